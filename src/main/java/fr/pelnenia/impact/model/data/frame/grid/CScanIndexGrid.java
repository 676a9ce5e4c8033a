package fr.pelnenia.impact.model.data.frame.grid;

import fr.pelnenia.impact.model.data.frame.grid.accessor.ShotIndexCursorAccessor;
import fr.pelnenia.impact.model.data.frame.grid.accessor.base.IShotIndexAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IImageGridInfoAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;

/**
 * C-scan of the shot under the shot cursor during acquisition: one row per scanning position, one
 * column per increment position; only the data of the cursor's shot are kept.
 */
public class CScanIndexGrid extends CScanGrid {

	private final IShotIndexAccessor shotIndexAccessor;

	public CScanIndexGrid(IImageGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor, CursorGrObjNodeManager cursorNodeManager,
			int salvoId, int gateId) {
		super(gridInfoAccessor, dataInfoAccessor, gridInfoAccessor.getIncrementCount());
		this.shotIndexAccessor = new ShotIndexCursorAccessor(cursorNodeManager, salvoId, gateId);
	}

	@Override
	public synchronized void putFrameData(int x, int y, int frameId, int shotIndex, double value, double time) {
		if (shotIndex == shotIndexAccessor.getShotIndex()) super.putFrameData(x, y, frameId, shotIndex, value, time);
	}
}
