/*
 * Builds, as a cancellable lazy task, a side-view grid for one increment index. Rows are scanning
 * indices and columns follow the pixel order of each frame's depth echo data. Each frame is
 * located through its first shot only, and only frames whose global index is in range and whose
 * increment matches contribute pixels. Each pixel is stored with its value, a time derived from
 * its vertical coordinate and the wave speed, and a horizontal position in distance steps.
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

public class SideViewRelectureGrid extends ARelectureGrid {

    public SideViewRelectureGrid(int scanningMaxCount, int ticCount) {
        super(scanningMaxCount, ticCount);
    }

    public static ALazyTask<IProgressiveGrid> build(final IDataAccess dataAccess, final IIbstDataIndexer dataIndexer, final int incrementIndex,final float wavespeed){
        return new ALazyTask<IProgressiveGrid>() {
            @Override
            public IProgressiveGrid run() throws Exception {
                final int scanningMaxCount = dataIndexer.getScanningMaxCount();
                final int verticalCount = dataAccess.getVerticalPixelCount();

                // Construction du pipeline de data remplissant la grille
                final SideViewRelectureGrid sideViewRelectureGrid = new SideViewRelectureGrid(scanningMaxCount, verticalCount);
                for (final IntIterator iFrameId = dataAccess.getFrameIds().iterator(); iFrameId.hasNext(); ) {
                    final int frameId = iFrameId.next();
                    checkCancelled();
                    // Shot 0 alone decides whether a frame is kept and which scanning row it
                    // fills.
                    final int shotGlobalIndex = dataIndexer.getFrameShotGlobalIndex(dataAccess, frameId, 0);
                    if (shotGlobalIndex < dataIndexer.getGlobalIndexMaxCount() && dataIndexer.getIncrementIndex(shotGlobalIndex) == incrementIndex) {
                        final int scanningIndex = dataIndexer.getScanningIndex(shotGlobalIndex);
                        final IEchoData verticalProfileData = dataAccess.getDepthEchoData(frameId);
                        if (verticalProfileData != null) {
                            final List<IPixelData> pixels = verticalProfileData.getPixels();
                            for (int i = 0; i < pixels.size(); i++) {
                                IPixelData pixelData=pixels.get(i);
                                final float value = pixelData.getValue();
                                final float pixelVerticalCoordinate = pixelData.getVerticalCoord();
                                // Time is the vertical coordinate divided by wavespeed/2000: with
                                // wavespeed 6000 the divisor is 3, so a coordinate of 30 gives 10.
                                final float time = (float)(pixelVerticalCoordinate / (wavespeed/(2000.0f)));
                                // The horizontal coordinate is converted to distance steps and
                                // rounded to nearest: 12.4 with step 2 gives 6.2, so 6.
                                final int pixelHorizontalCoordinate = (int) Math.round((pixelData.getHorizontalCoord()/dataAccess.getDistanceStep()));
                                // The pixel's position in the list, not its coordinate, picks the
                                // column; the step count goes in the argument slot that the
                                // shot-based grids use for the shot index.
                                sideViewRelectureGrid.setFrameData(scanningIndex, i , frameId, pixelHorizontalCoordinate, value, time);
                                sideViewRelectureGrid.addInWindow(scanningIndex, i);
                            }
                        }
                    }
                }
                return sideViewRelectureGrid;
            }
        };
    }
}
