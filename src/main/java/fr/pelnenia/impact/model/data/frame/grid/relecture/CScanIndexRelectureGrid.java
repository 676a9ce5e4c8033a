package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;

/**
 * C-scan of one shot: one row per scanning index, one column per increment index, each cell the peak of that shot (of the skew) at that position.
 */
public class CScanIndexRelectureGrid extends ARelectureGrid {

	private CScanIndexRelectureGrid(int scanningMaxCount, int incrementMaxCount) {
		super(scanningMaxCount, incrementMaxCount);
	}

	public static ALazyTask<IProgressiveGrid> build(final IDataAccess dataAccess, final IIbstDataIndexer dataIndexer, final int shotIndex, final int skewIndex) {
		return new ALazyTask<IProgressiveGrid>() {
			@Override
			public IProgressiveGrid run() throws Exception {
				CScanIndexRelectureGrid grid = new CScanIndexRelectureGrid(dataIndexer.getScanningMaxCount(), dataIndexer.getIncrementMaxCount());
				fillScanningIncrementGrid(grid, dataAccess, dataIndexer, skewIndex, (indexer, globalIndex) -> indexer.getShotIndex(globalIndex) == shotIndex);
				return grid;
			}
		};
	}
}
