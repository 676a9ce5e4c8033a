package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;

/**
 * C-scan of all the shots: one row per scanning index, one column per increment index, each cell the highest peak of the shots of the skew at that position.
 */
public class CScanCumulRelectureGrid extends ARelectureGrid {

	private CScanCumulRelectureGrid(int scanningMaxCount, int incrementMaxCount) {
		super(scanningMaxCount, incrementMaxCount);
	}

	public static ALazyTask<IProgressiveGrid> build(final IDataAccess dataAccess, final IIbstDataIndexer dataIndexer, final int skewIndex) {
		return new ALazyTask<IProgressiveGrid>() {
			@Override
			public IProgressiveGrid run() throws Exception {
				CScanCumulRelectureGrid grid = new CScanCumulRelectureGrid(dataIndexer.getScanningMaxCount(), dataIndexer.getIncrementMaxCount());
				fillScanningIncrementGrid(grid, dataAccess, dataIndexer, skewIndex, (indexer, globalIndex) -> true);
				return grid;
			}
		};
	}
}
