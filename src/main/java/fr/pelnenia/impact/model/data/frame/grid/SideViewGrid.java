package fr.pelnenia.impact.model.data.frame.grid;

import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IImageGridInfoAccessor;

/**
 * Side view (cumulated D-scan) of TFM images during acquisition: one row per scanning position,
 * the frame whose depth echo profile is shown there.
 */
public class SideViewGrid extends CScanGrid {

	public SideViewGrid(IImageGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor) {
		super(gridInfoAccessor, dataInfoAccessor, 1);
	}
}
