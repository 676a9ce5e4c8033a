package fr.pelnenia.impact.model.data.frame.grid;

import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IImageGridInfoAccessor;

/**
 * C-scan of a mapping recording during acquisition: one row per scanning position, one column per
 * increment position.
 */
public class CScanCartoGrid extends CScanGrid {

	public CScanCartoGrid(IImageGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor) {
		super(gridInfoAccessor, dataInfoAccessor, gridInfoAccessor.getIncrementCount());
	}
}
