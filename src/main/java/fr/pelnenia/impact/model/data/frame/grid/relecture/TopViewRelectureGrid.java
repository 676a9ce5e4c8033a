/*
 * Builds, as a cancellable lazy task, a top-view grid for one increment index, with scanning
 * indices as rows and the pixel order of each frame's distance echo data as columns. Frames are
 * matched through their first shot's global index, which must be in range and carry the requested
 * increment. Every pixel of a matched frame is stored with its value and a time computed from the
 * start depth plus its vertical coordinate.
 */
package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IPixelData;

import java.util.List;

public class TopViewRelectureGrid extends ARelectureGrid {

    public TopViewRelectureGrid(int scanningMaxCount, int horizontalPixelCount) {
        super(scanningMaxCount, horizontalPixelCount);
    }
    public static ALazyTask<IProgressiveGrid> build(final IDataAccess dataAccess, final IIbstDataIndexer dataIndexer, final int incrementIndex,final float wavespeed){
        return new ALazyTask<IProgressiveGrid>() {
            @Override
            public IProgressiveGrid run() throws Exception {
                final int scanningMaxCount = dataIndexer.getScanningMaxCount();
                final int pixelCount = dataAccess.getHorizontalPixelCount();

                // Construction du pipeline de data remplissant la grille
                final TopViewRelectureGrid topViewRelectureGrid = new TopViewRelectureGrid(scanningMaxCount, pixelCount);
                for (final IntIterator iFrameId = dataAccess.getFrameIds().iterator(); iFrameId.hasNext(); ) {
                    final int frameId = iFrameId.next();
                    checkCancelled();
                    // Only shot 0 of each frame is used to find its scanning row and increment.
                    final int shotGlobalIndex = dataIndexer.getFrameShotGlobalIndex(dataAccess, frameId, 0);
                    if (shotGlobalIndex < dataIndexer.getGlobalIndexMaxCount() && dataIndexer.getIncrementIndex(shotGlobalIndex) == incrementIndex) {
                        final int scanningIndex = dataIndexer.getScanningIndex(shotGlobalIndex);
                        // A frame with no distance echo data adds nothing.
                        final IEchoData verticalProfileData = dataAccess.getDistanceEchoData(frameId);
                        if (verticalProfileData != null) {
                            final List<IPixelData> pixels = verticalProfileData.getPixels();
                            for (int i = 0; i < pixels.size(); i++) {
                                IPixelData pixelData=pixels.get(i);
                                final float value = pixelData.getValue();
                                // The start depth shifts every pixel before the division: start
                                // depth 5, coordinate 10 and wavespeed 6000 give (5 + 10) / 3 = 5.
                                final float time = (dataAccess.getStartDepth() + pixelData.getVerticalCoord()) / (wavespeed/(2000.0f));
                                // The pixel index fills both the column and the argument that the
                                // shot-based grids use for the shot index.
                                topViewRelectureGrid.setFrameData(scanningIndex, i, frameId, i, value, time);
                                topViewRelectureGrid.addInWindow(scanningIndex,i);
                            }
                        }
                    }
                }
                return topViewRelectureGrid;
            }
        };
    }
}
