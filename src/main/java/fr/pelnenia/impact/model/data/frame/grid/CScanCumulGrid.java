package fr.pelnenia.impact.model.data.frame.grid;

import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IImageGridInfoAccessor;

/**
 * C-scan of all the shots during acquisition: one row per scanning position, one column per
 * increment position, each cell keeping the highest peak placed in it.
 */
public class CScanCumulGrid extends CScanGrid {

	public CScanCumulGrid(IImageGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor) {
		super(gridInfoAccessor, dataInfoAccessor, gridInfoAccessor.getIncrementCount());
	}

	@Override
	public synchronized void putFrameData(int x, int y, int frameId, int shotIndex, double value, double time) {
		if (!isInWindow(x, y) || value > getValue(x, y)) super.putFrameData(x, y, frameId, shotIndex, value, time);
	}
}
