package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;

/**
 * C-scan of a mapping recording: one row per scanning index, one column per increment index (second axis), each cell the highest peak of the shots of the skew found there.
 */
public class CScanCartoRelectureGrid extends ARelectureGrid {

	private CScanCartoRelectureGrid(int scanningMaxCount, int incrementMaxCount) {
		super(scanningMaxCount, incrementMaxCount);
	}

	public static ALazyTask<IProgressiveGrid> build(final IDataAccess dataAccess, final IIbstDataIndexer dataIndexer, final int skewIndex) {
		return new ALazyTask<IProgressiveGrid>() {
			@Override
			public IProgressiveGrid run() throws Exception {
				CScanCartoRelectureGrid grid = new CScanCartoRelectureGrid(dataIndexer.getScanningMaxCount(), dataIndexer.getIncrementMaxCount());
				fillScanningIncrementGrid(grid, dataAccess, dataIndexer, skewIndex, (indexer, globalIndex) -> true);
				return grid;
			}
		};
	}
}
