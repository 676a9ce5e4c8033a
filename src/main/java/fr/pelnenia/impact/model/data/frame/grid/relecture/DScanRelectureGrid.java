/*
 * Builds, as a cancellable lazy task, a grid of full signals for one chosen increment, sequence
 * and shot. Each row is a scanning index and each column is a time tick counted from the earliest
 * start time in the data. A frame and shot are kept only when their global index is in range and
 * its increment, sequence and shot indices all match the requested ones. Each kept signal's
 * samples are laid out from that signal's start tick. Null signals add nothing.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

public class DScanRelectureGrid extends ARelectureGrid implements IProgressiveGrid {

    private DScanRelectureGrid(int scanningMaxCount, int ticMaxCount) {
        super(scanningMaxCount, ticMaxCount);
    }

    public static ALazyTask<IProgressiveGrid> build(final IDataAccess dataAccess, final IIbstDataIndexer dataIndexer, final int incrementIndex, final int shotIndex, final int skewIndex) {
        return new ALazyTask<IProgressiveGrid>() {
            @Override
            public IProgressiveGrid run() throws Exception {
                // Skew and shot index are combined and then split by shot max count: with max 4,
                // skew 1 and shot 3, realIndex is 7, tirIndex is 3 and sequenceIndex is 1.
                final int realIndex = dataIndexer.getShotMaxCount() * skewIndex + shotIndex;
                final int tirIndex = realIndex % dataIndexer.getShotMaxCount();
                final int sequenceIndex = realIndex / dataIndexer.getShotMaxCount();
                final int scanningMaxCount = dataIndexer.getScanningMaxCount();
                // The columns cover the full time range, rounded up: min start 0, max end 4.2 and
                // step 0.5 give ceil(8.4) = 9.
                final int ticMaxCount = (int) Math.ceil((dataAccess.getMaxTimeEnd() - dataAccess.getMinStartTime()) / dataAccess.getTimeStep());
                final DScanRelectureGrid dScanRelectureGrid = new DScanRelectureGrid(scanningMaxCount, ticMaxCount);
                final int shotCount = dataAccess.getShotCount();
                for (final IntIterator iFrameId = dataAccess.getFrameIds().iterator(); iFrameId.hasNext(); ) {
                    final int frameId = iFrameId.next();
                    for (int i = 0; i < shotCount; i++) {
                        checkCancelled();
                        final int shotGlobalIndex = dataIndexer.getFrameShotGlobalIndex(dataAccess, frameId, i);
                        // The range test short-circuits, so the indexer's per-index getters are
                        // only called for global indices below getGlobalIndexMaxCount().
                        if (shotGlobalIndex < dataIndexer.getGlobalIndexMaxCount() && dataIndexer.getIncrementIndex(shotGlobalIndex) == incrementIndex && dataIndexer.getSequenceIndex(shotGlobalIndex) == sequenceIndex && dataIndexer.getShotIndex(shotGlobalIndex) == tirIndex) {
                            final int shotScanningIndex = dataIndexer.getScanningIndex(shotGlobalIndex);
                            final ISignalData signal = dataAccess.getSignalData(frameId, i);
                            if (signal != null) {
                                // The offset is truncated, not rounded: start 1.9 with min 1 and
                                // step 0.5 gives 1.8, so the signal begins at column 1.
                                final int ticOffset = (int) ((signal.getStartTime() - dataAccess.getMinStartTime()) / dataAccess.getTimeStep());
                                // No more than ticMaxCount samples of a signal are copied.
                                final int sampleCount = Math.min(ticMaxCount, signal.getSamples().size());
                                for (int iSample = 0; iSample < sampleCount; ++iSample) {
                                    final ISampleData sampleData = signal.getSamples().get(iSample);
                                    dScanRelectureGrid.setFrameData(shotScanningIndex, ticOffset + iSample, frameId, i, sampleData.getValue(), sampleData.getTime());
                                    dScanRelectureGrid.addInWindow(shotScanningIndex, ticOffset + iSample);
                                }
                            }
                        }
                    }
                }
                return dScanRelectureGrid;
            }
        };
    }

}
