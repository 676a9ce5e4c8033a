/*
 * Builds the review C-scan accessor for a two-axis mechanical scan. Columns come from the scan
 * position accessor handled by the base factory, and rows come from a second, increment-axis
 * position accessor. The increment node is added to the pre-build dependencies next to the base's
 * data settings. newAccessor, called from the base create(), reads the increment accessor once and
 * captures it in an anonymous SideViewAccessorRelecture that overrides only getYIndex.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.rel;

import java.awt.image.IndexColorModel;
import java.util.concurrent.Future;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.rel.AProgressiveScanAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.rel.SideViewAccessorRelecture;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;

/**
 * C-scan of a mechanical (two-axis) scan in the review: columns along the scanning positions,
 * rows along the increment positions.
 */
public class CScanMecaAccessorRelectureFactory extends AProgressiveScanAccessorRelectureFactory {

	/**
	 * Read at each newAccessor call; the accessor built then keeps the value it got.
	 */
	private final IRONode<IAxisPositionAccessor> incrementPositionAccessorNode;

	public CScanMecaAccessorRelectureFactory(IIbstViewContextImpact viewContext, INode<Boolean> dataLossEnabledNode, boolean isTofd, PieceParametriqueNode pieceNode,
			IDataAccess dataAccess, IRaypathProvider raypathProvider, IRONode<IAxisPositionAccessor> scanPositionAccessorNode,
			IRONode<IAxisPositionAccessor> incrementPositionAccessorNode, LazyNode<IProgressiveGrid> gridNode, IColorScaleGrObjNodeProvider colorMapNodeProvider) {
		super(viewContext, dataLossEnabledNode, isTofd, pieceNode, null, dataAccess, raypathProvider, scanPositionAccessorNode, gridNode, colorMapNodeProvider);
		this.incrementPositionAccessorNode = incrementPositionAccessorNode;
		// Without this, a change of the increment accessor would not appear among the pre-build
		// dependencies the base exposes.
		addPreBuildDependency(incrementPositionAccessorNode);
	}

	@Override
	protected IProgressiveScanAccessor newAccessor(boolean dataLossEnabled, boolean isCylindreLongi, double radius, IAxisPositionAccessor xPositionAccessor,
			double depthStep, float echRef, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold, MagFilter magFilter,
			Future<IProgressiveGrid> grid) {
		// Read here rather than inside getYIndex, so the accessor keeps the increment axis it was
		// built with even if the node changes afterwards.
		final IAxisPositionAccessor incrementAccessor = incrementPositionAccessorNode.getValue();
		return new SideViewAccessorRelecture(dataAccess, raypathProvider, dataLossEnabled, isTofd, isCylindreLongi, radius, xPositionAccessor, depthStep,
				echRef, colorModel, minColorThreshold, maxColorThreshold, magFilter, grid) {
			@Override
			public double getYIndex(double y) {
				// Converts an increment position into a fractional row through that accessor, as
				// the base does for columns with the scan axis.
				return incrementAccessor.getIndex(y);
			}
		};
	}
}
