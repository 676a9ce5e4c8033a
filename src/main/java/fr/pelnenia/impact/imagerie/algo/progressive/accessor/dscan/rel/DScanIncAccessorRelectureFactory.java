package fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.rel;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;

/**
 * D-scan along the increment axis in the review: columns along the increment positions, rows along the soundpath as the D-scan's.
 * The palette is the salvo's amplitude palette.
 */
public class DScanIncAccessorRelectureFactory extends DScanAccessorRelectureFactory {

	public DScanIncAccessorRelectureFactory(IIbstViewContextImpact viewContext, int salvoId, int gateId, INode<Boolean> dataLossEnabledNode, boolean isTofd,
			PieceParametriqueNode pieceNode, IRaypathProvider raypathProvider, IDataAccess dataAccess, IRONode<IAxisPositionAccessor> positionAccessorNode,
			LazyNode<IProgressiveGrid> gridNode) {
		super(viewContext, salvoId, gateId, dataLossEnabledNode, isTofd, pieceNode, raypathProvider, dataAccess, positionAccessorNode, gridNode);
	}
}
