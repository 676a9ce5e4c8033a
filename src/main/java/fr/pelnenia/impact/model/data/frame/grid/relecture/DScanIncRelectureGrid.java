/*
 * Builds, as a cancellable lazy task, a grid of full signals for one chosen scanning position,
 * sequence and shot. Each row is an increment index and each column is a time tick counted from
 * the earliest start time in the data. A frame and shot are kept only when their global index is
 * in range and its scanning, sequence and shot indices match the requested ones. Each kept
 * signal's samples are written from the tick where that signal starts, with value, time, frame and
 * shot passed per cell. Shots with no signal add nothing.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

public class DScanIncRelectureGrid extends ARelectureGrid {

    private DScanIncRelectureGrid(int incrementMaxCount, int ticMaxCount) {
        super(incrementMaxCount, ticMaxCount);
    }

    public static ALazyTask<IProgressiveGrid> build(final IDataAccess dataAccess, final IIbstDataIndexer dataIndexer, final int scanningIndex, final int shotIndex,  final int skewIndex) {
        return new ALazyTask<IProgressiveGrid>() {
            @Override
            public IProgressiveGrid run() throws Exception {
                // The skew index picks the sequence: with shot max count 4, skew 2 and shot 1,
                // realIndex is 9, giving tirIndex 1 and sequenceIndex 2. A shot index of 5 would
                // carry over to tirIndex 1 and sequenceIndex 3.
                final int realIndex = dataIndexer.getShotMaxCount() * skewIndex + shotIndex;
                final int tirIndex = realIndex % dataIndexer.getShotMaxCount();
                final int sequenceIndex = realIndex / dataIndexer.getShotMaxCount();
                final int incrementMaxCount = dataIndexer.getIncrementMaxCount();
                // The tick count spans the whole time range, rounded up: a range from 0 to 10.5
                // with step 1 gives 11 columns.
                final int ticMaxCount = (int) Math.ceil((dataAccess.getMaxTimeEnd() - dataAccess.getMinStartTime()) / dataAccess.getTimeStep());
                final DScanIncRelectureGrid dScanIncCapture = new DScanIncRelectureGrid(incrementMaxCount, ticMaxCount);
                final int shotCount = dataAccess.getShotCount();
                for (final IntIterator iFrameId = dataAccess.getFrameIds().iterator(); iFrameId.hasNext(); ) {
                    final int frameId = iFrameId.next();
                    for (int i = 0; i < shotCount; i++) {
                        // Checked before each shot, so a cancel is seen within a frame.
                        checkCancelled();
                        final int shotGlobalIndex = dataIndexer.getFrameShotGlobalIndex(dataAccess, frameId, i);
                        if (shotGlobalIndex < dataIndexer.getGlobalIndexMaxCount() && dataIndexer.getScanningIndex(shotGlobalIndex) == scanningIndex && dataIndexer.getSequenceIndex(shotGlobalIndex) == sequenceIndex && dataIndexer.getShotIndex(shotGlobalIndex) == tirIndex) {
                            final int shotIncrementIndex = dataIndexer.getIncrementIndex(shotGlobalIndex);
                            final ISignalData signal = dataAccess.getSignalData(frameId, i);
                            if (signal != null) {
                                // The start tick is truncated toward zero: a signal starting at
                                // 2.7 with minimum 0 and step 1 begins at column 2.
                                final int ticOffset = (int) ((signal.getStartTime() - dataAccess.getMinStartTime()) / dataAccess.getTimeStep());
                                // At most ticMaxCount samples are copied from each signal.
                                final int sampleCount = Math.min(ticMaxCount, signal.getSamples().size());
                                for (int iSample = 0; iSample < sampleCount; ++iSample) {
                                    final ISampleData sampleData = signal.getSamples().get(iSample);
                                    dScanIncCapture.setFrameData(shotIncrementIndex, ticOffset + iSample, frameId, i, sampleData.getValue(), sampleData.getTime());
                                    dScanIncCapture.addInWindow(shotIncrementIndex, ticOffset + iSample);
                                }
                            }
                        }
                    }
                }

                return dScanIncCapture;
            }
        };
    }

}
