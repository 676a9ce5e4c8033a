/*
 * Configures a 2D view of a rectangular zone image for one salvo and gate, with a colour scale and
 * a specimen section overlay. The base works on plain IAccessor. So the constructor widens the
 * rectangle factory, and buildAlgo casts each accessor back to IRectangleAccessor before
 * ImpactView2D.renderRectangle draws it.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessorFactory;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
/**
 * Image of a rectangular zone of a salvo (FTP/TFM image): its pixels over the zone, coloured with the accessor's palette.
 */
public class RectangleScanViewEssential extends AImpactView2DViewEssential<IAlgoImpact<IAccessor, ImageResult>, IAccessor> {

	public RectangleScanViewEssential(IIbstViewContext viewContext, IRectangleAccessorFactory accessorFactory, IColorScaleGrObjNodeProvider colorMapNodeProvider,
			ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider, CursorGrObjNodeManager cursorNodeManager, ZoomNodeManager zoomManager,
			INode<Boolean> zoomLinkedNode, IRONode<Boolean> isometryNode, int salvoId, int gateId, ViewType viewType, boolean isRelecture) {
		// ImpactView2D.anyFactory adapts the IRectangleAccessorFactory to the
		// IAccessorFactory<IAccessor> type the base expects. This is why the class is typed on
		// IAccessor rather than on IRectangleAccessor.
		super(viewContext, ImpactView2D.anyFactory(accessorFactory), colorMapNodeProvider, specimenSectionNodeProvider, cursorNodeManager, zoomManager, zoomLinkedNode, isometryNode,
				salvoId, gateId, viewType, isRelecture);
	}

	@Override
	protected IAlgoImpact<IAccessor, ImageResult> buildAlgo(int imageID, IAccessorFactory<IAccessor> accessorFactory, boolean isRelecture) {
		// The cast relies on every accessor coming from the rectangle factory given to the
		// constructor. An accessor of another kind reaching this lambda would throw
		// ClassCastException.
		return new ImpactView2D.ImageAlgo<>(accessorFactory, acc -> ImpactView2D.renderRectangle((IRectangleAccessor) acc));
	}
}
