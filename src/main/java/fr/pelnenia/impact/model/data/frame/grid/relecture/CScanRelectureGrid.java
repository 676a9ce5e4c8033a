/*
 * Builds, as a cancellable lazy task, a grid with one peak sample per shot, where rows are
 * scanning indices and columns are the shot index wrapped to a column count. When run, the task
 * walks every frame and every shot and maps each one to a global index. It keeps only the shots
 * inside the indexer's range that pass the filter built for the given skew index. For each kept
 * shot it stores the peak value and time and marks the cell in the window.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.review.data.standard.ISampleData;

public class CScanRelectureGrid extends ARelectureGrid implements IProgressiveGrid {

    private CScanRelectureGrid(int scanningMaxCount, int tirMaxCount){
        super(scanningMaxCount, tirMaxCount);
    }

    public static ALazyTask<IProgressiveGrid> build(final IDataAccess dataAccess, final IIbstDataIndexer dataIndexer,  final int skewIndex) {
        return new ALazyTask<IProgressiveGrid>() {
            @Override
            public IProgressiveGrid run() throws Exception {
                final ARelectureGrid.IFilter dataPredicate= ARelectureGrid.buildFilter(dataIndexer,skewIndex);
                final int tirMaxCount = computeNbTrajets(dataIndexer, dataAccess);
                final int scanningMaxCount = dataIndexer.getScanningMaxCount();
                final CScanRelectureGrid cScanDataGrid = new CScanRelectureGrid(scanningMaxCount, tirMaxCount);
                final int shotCount = dataAccess.getShotCount();
                for (final IntIterator iFrameId = dataAccess.getFrameIds().iterator(); iFrameId.hasNext(); ) {
                    final int frameId = iFrameId.next();
                    // Cancellation is checked once per frame, so a cancel is only seen between
                    // frames.
                    checkCancelled();
                    for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
                        final int globalIndex = dataIndexer.getFrameShotGlobalIndex(dataAccess, frameId, shotIndex);
                        // The range test comes first, so the filter is never called for a global
                        // index at or past getGlobalIndexMaxCount().
                        if (globalIndex < dataIndexer.getGlobalIndexMaxCount() && dataPredicate.filter(dataIndexer, globalIndex)) {
                            final int scanningIndex = dataIndexer.getScanningIndex(globalIndex);
                            final ISampleData peakData = dataAccess.getPeakData(frameId, shotIndex);
                            // The column wraps the shot index: with 8 shots and tirMaxCount 4,
                            // shot 5 goes to column 1, while the unwrapped shot index 5 is still
                            // passed along.
                            cScanDataGrid.setFrameData(scanningIndex, shotIndex % tirMaxCount, frameId, shotIndex, peakData.getValue(), peakData.getTime());
                            cScanDataGrid.addInWindow(scanningIndex, shotIndex % tirMaxCount);
                        }
                    }
                }
                return cScanDataGrid;
            }
        };
    }



    /**
     * The column count is the indexer's shot max count when both its sequence and shot max counts
     * differ from 1 (sequence 3 and shot 4 give 4); otherwise it is the data access shot count.
     */
    private static int computeNbTrajets(IIbstDataIndexer dataIndexer, IDataAccess dataAccess) {
        if (dataIndexer.getSequenceMaxCount() != 1 && dataIndexer.getShotMaxCount() != 1) {
            return dataIndexer.getShotMaxCount();
        }
        return dataAccess.getShotCount();
    }
}
