/*
 * Builds the image of the ATFM profile curve of a salvo. Each pixel's horizontal coordinate goes
 * on X. On Y goes its vertical coordinate offset by the start depth of the salvo's profile zone,
 * scaled between that zone's start and end depths.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessorFactory;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.base.IEchoAccessor;
/**
 * Echodynamic curve against distance of the ATFM profile of a salvo (the profile gate): the depth of its highest amplitude, drawn along the distance
 * over the profile zone's depths.
 */
public class EchoDistanceAtfmProfilViewEssential extends AImpactView2DViewEssential<IAlgoImpact<IAccessor, ImageResult>, IAccessor> {

	public EchoDistanceAtfmProfilViewEssential(IIbstViewContext viewContext, IEchoDistanceAccessorFactory accessorFactory, CursorGrObjNodeManager cursorNodeManager, ZoomNodeManager zoomManager,
			INode<Boolean> zoomLinkedNode, int salvoId, int gateId, ViewType viewType, boolean isRelecture) {
		super(viewContext, ImpactView2D.anyFactory(accessorFactory), null, null, cursorNodeManager, zoomManager, zoomLinkedNode, NodeFactory.getInstance().getFalseConstNode(), salvoId,
				gateId, viewType, isRelecture);
	}

	@Override
	protected IAlgoImpact<IAccessor, ImageResult> buildAlgo(int imageID, IAccessorFactory<IAccessor> accessorFactory, boolean isRelecture) {
		fr.pelnenia.impact.uimodel.Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
		// The zone's depths are read from the global impact once, when the algorithm is built, and
		// every later rendering by this algorithm reuses them.
		double start = CaptureAtfmUtil.getProfileAreaStartDepth(impact, getSalvoId());
		double end = CaptureAtfmUtil.getProfileAreaEndDepth(impact, getSalvoId());
		return new ImpactView2D.ImageAlgo<>(accessorFactory, acc -> { // each pixel's depth from the zone's start, as its data access gives it
			IEchoData echo = ((IEchoAccessor) acc).getEchoData();
			// There is no image when the echo data are missing, when the end depth is not above
			// the start, or when the last pixel's horizontal coordinate is not above the first's.
			// With depths 10 to 30, a vertical coordinate of 5 gives 15, drawn on row round((1 -
			// 5/20) x 511) = 383.
			return echo == null ? null : ImpactView2D.renderCurve(echo.getPixels(), IPixelData::getHorizontalCoord, p -> start + p.getVerticalCoord(), start, end,
					ImpactView2D.CURVE_WIDTH, ImpactView2D.CURVE_HEIGHT, ImpactView2D.CURVE_COLOR);
		});
	}
}
