/*
 * Builds the review D-scan accessor for one salvo and gate. Columns run along the positions of the
 * given accessor node, and rows run along the time of the signals. The salvo node is looked up by
 * id and handed to the base. No colour-scale provider is passed, so the base uses that salvo's
 * amplitude palette and thresholds. newAccessor wraps the base settings in a side-view accessor
 * whose getYIndex turns a time into a sample row. The salvo and gate ids are only stored and
 * returned by their getters.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.rel;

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

/**
 * D-scan in the review: columns along the scanning positions, rows along the soundpath (the time steps of the signals from the
 * earliest start). The palette is the salvo's amplitude palette.
 */
public class DScanAccessorRelectureFactory extends AProgressiveScanAccessorRelectureFactory {

	private final int salvoId;
	private final int gateId;

	public DScanAccessorRelectureFactory(IIbstViewContextImpact viewContext, int salvoId, int gateId, INode<Boolean> dataLossEnabledNode, boolean isTofd,
			PieceParametriqueNode pieceNode, IRaypathProvider raypathProvider, IDataAccess dataAccess, IRONode<IAxisPositionAccessor> positionAccessorNode,
			LazyNode<IProgressiveGrid> gridNode) {
		// salvo(...) is static, so it can run inside the super call before any field is set; the
		// null provider selects the salvo palette.
		super(viewContext, dataLossEnabledNode, isTofd, pieceNode, salvo(salvoId), dataAccess, raypathProvider, positionAccessorNode, gridNode, null);
		this.salvoId = salvoId;
		this.gateId = gateId;
	}

	@Override
	protected IProgressiveScanAccessor newAccessor(boolean dataLossEnabled, boolean isCylindreLongi, double radius, IAxisPositionAccessor xPositionAccessor,
			double depthStep, float echRef, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold, MagFilter magFilter,
			Future<IProgressiveGrid> grid) {
		return new SideViewAccessorRelecture(dataAccess, raypathProvider, dataLossEnabled, isTofd, isCylindreLongi, radius, xPositionAccessor, depthStep,
				echRef, colorModel, minColorThreshold, maxColorThreshold, magFilter, grid) {
			@Override
			public double getYIndex(double time) {
				// Row equals (time minus earliest start) divided by the time step. For example,
				// start 10, step 0.5 and time 12 give row 4.0. Times between samples give
				// fractional rows, and both values are read from dataAccess at each call.
				return (time - dataAccess.getMinStartTime()) / dataAccess.getTimeStep();
			}
		};
	}

	public int getSalvoId() {
		return salvoId;
	}

	public int getGateId() {
		return gateId;
	}
}
