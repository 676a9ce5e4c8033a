/*
 * Builds the review top-view accessor. The base factory supplies all shared settings, and this
 * class adds the choice of the displayed data type. The data-type node is a pre-build dependency,
 * so a change of type is tracked like the data settings. newAccessor reads it once and captures it
 * in an anonymous SideViewAccessorRelecture that overrides only getDataType. The salvo node comes
 * from the caller and may be null, in which case the base uses the view context's salvo.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.top_view.rel;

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
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumDataType;

/**
 * Top view in the review: columns along the scanning positions, rows along the projected
 * distance (the same row step as the depth), values of the data type chosen for the view
 * (amplitude, time of flight...).
 */
public class TopViewAccessorRelectureFactory extends AProgressiveScanAccessorRelectureFactory {

	/**
	 * Typed IRONode<?>, so its value is checked with instanceof at build time rather than cast.
	 */
	private final IRONode<?> dataTypeNode;

	public TopViewAccessorRelectureFactory(IIbstViewContextImpact viewContext, INode<Boolean> dataLossEnabledNode, boolean isTofd, PieceParametriqueNode pieceNode,
			RafaleNode rafaleNode, IDataAccess dataAccess, IRaypathProvider raypathProvider, IRONode<IAxisPositionAccessor> scanPositionAccessorNode,
			LazyNode<IProgressiveGrid> gridNode, IRONode<?> dataTypeNode, IColorScaleGrObjNodeProvider colorMapNodeProvider) {
		super(viewContext, dataLossEnabledNode, isTofd, pieceNode, rafaleNode, dataAccess, raypathProvider, scanPositionAccessorNode, gridNode, colorMapNodeProvider);
		this.dataTypeNode = dataTypeNode;
		// Registered after super, as the base requires for dependencies added by subclasses.
		addPreBuildDependency(dataTypeNode);
	}

	@Override
	protected IProgressiveScanAccessor newAccessor(boolean dataLossEnabled, boolean isCylindreLongi, double radius, IAxisPositionAccessor xPositionAccessor,
			double depthStep, float echRef, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold, MagFilter magFilter,
			Future<IProgressiveGrid> grid) {
		Object type = dataTypeNode.getValue();
		// Any value that is not an EnumDataType, null included, falls back to AMPLITUDE.
		final EnumDataType dataType = type instanceof EnumDataType ? (EnumDataType) type : EnumDataType.AMPLITUDE;
		return new SideViewAccessorRelecture(dataAccess, raypathProvider, dataLossEnabled, isTofd, isCylindreLongi, radius, xPositionAccessor, depthStep,
				echRef, colorModel, minColorThreshold, maxColorThreshold, magFilter, grid) {
			@Override
			public EnumDataType getDataType() {
				return dataType;
			}
		};
	}
}
