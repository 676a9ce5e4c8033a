package fr.pelnenia.impact.model.data.frame.grid;

import fr.pelnenia.impact.model.data.frame.grid.accessor.base.IShotIndexAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IImageGridInfoAccessor;

/**
 * D-scan of the shot given by a shot accessor during acquisition: one row per scanning position,
 * the frame of that shot in each; the other shots are not kept.
 */
public class DScanIndexGrid extends CScanGrid {

	private final IShotIndexAccessor shotIndexAccessor;

	public DScanIndexGrid(IImageGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor, IShotIndexAccessor shotIndexAccessor) {
		super(gridInfoAccessor, dataInfoAccessor, 1);
		this.shotIndexAccessor = shotIndexAccessor;
	}

	@Override
	public synchronized void putFrameData(int x, int y, int frameId, int shotIndex, double value, double time) {
		if (shotIndex == shotIndexAccessor.getShotIndex()) super.putFrameData(x, 0, frameId, shotIndex, value, time);
	}
}
