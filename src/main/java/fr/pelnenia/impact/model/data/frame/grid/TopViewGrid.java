package fr.pelnenia.impact.model.data.frame.grid;

import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IImageGridInfoAccessor;

/**
 * Top view of TFM images during acquisition: one row per scanning position, the frame whose
 * distance echo profile is shown there.
 */
public class TopViewGrid extends CScanGrid {

	public TopViewGrid(IImageGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor) {
		super(gridInfoAccessor, dataInfoAccessor, 1);
	}
}
