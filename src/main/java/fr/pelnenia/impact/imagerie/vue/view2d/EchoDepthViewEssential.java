/*
 * Builds the image of an echodynamic curve from an echo accessor, with each pixel's vertical
 * coordinate on X and its value on Y, scaled from 0 to AMPLITUDE_MAX (100). The accessor factory
 * reaches the base view through an unchecked cast, and each accessor given to the algorithm is
 * rendered with ImpactView2D.renderEcho.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessorFactory;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.base.IEchoAccessor;
/**
 * Echodynamic curve against depth of a salvo and gate (the maximum amplitude reached at each depth), drawn along the depth.
 */
public class EchoDepthViewEssential extends AImpactView2DViewEssential<IAlgoImpact<IAccessor, ImageResult>, IAccessor> {

	public EchoDepthViewEssential(IIbstViewContext viewContext, IEchoDepthAccessorFactory accessorFactory, CursorGrObjNodeManager cursorNodeManager, ZoomNodeManager zoomManager,
			INode<Boolean> zoomLinkedNode, int salvoId, int gateId, ViewType viewType, boolean isRelecture) {
		super(viewContext, ImpactView2D.anyFactory(accessorFactory), null, null, cursorNodeManager, zoomManager, zoomLinkedNode, NodeFactory.getInstance().getFalseConstNode(), salvoId,
				gateId, viewType, isRelecture);
	}

	@Override
	protected IAlgoImpact<IAccessor, ImageResult> buildAlgo(int imageID, IAccessorFactory<IAccessor> accessorFactory, boolean isRelecture) {
		// Each accessor must be an IEchoAccessor, or the cast fails while rendering. There is no
		// image when the echo data are missing, or when the last pixel's X is not above the
		// first's. A value of 50 lands on row round((1 - 50/100) x 511) = 256 of the 512-row
		// image.
		return new ImpactView2D.ImageAlgo<>(accessorFactory, acc -> ImpactView2D.renderEcho((IEchoAccessor) acc, IPixelData::getVerticalCoord, IPixelData::getValue, ImpactView2D.AMPLITUDE_MAX));
	}
}
