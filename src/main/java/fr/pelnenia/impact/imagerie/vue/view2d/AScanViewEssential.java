/*
 * Supplies the A-scan flavour of a 2D view. The constructor hands the view context, accessor
 * factory, cursor and zoom managers, salvo, gate and view type to the parent view. When the parent
 * needs an algorithm, buildAlgo produces the one that turns the accessor factory's data into an
 * image.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
/**
 * A-scan view of a salvo and gate: the signal of the shot shown, as a curve (time, amplitude in % between -100 and 100).
 */
public class AScanViewEssential extends AImpactView2DViewEssential<IAlgoImpact<IAScanAccessor, ImageResult>, IAScanAccessor> {

	/**
	 * Salvo and gate select which shot signal the view shows. isRelecture is forwarded unchanged
	 * to the parent.
	 */
	public AScanViewEssential(IIbstViewContext viewContext, IAScanAccessorFactory accessorFactory, CursorGrObjNodeManager cursorNodeManager, ZoomNodeManager zoomManager,
			INode<Boolean> zoomLinkedNode, int salvoId, int gateId, ViewType viewType, boolean isRelecture) {
		// The two nulls and the constant false node are the same for every A-scan view; only this
		// constructor's own arguments differ between instances.
		super(viewContext, accessorFactory, null, null, cursorNodeManager, zoomManager, zoomLinkedNode, NodeFactory.getInstance().getFalseConstNode(), salvoId,
				gateId, viewType, isRelecture);
	}

	@Override
	protected IAlgoImpact<IAScanAccessor, ImageResult> buildAlgo(int imageID, IAccessorFactory<IAScanAccessor> accessorFactory, boolean isRelecture) {
		// The image id and the review flag are not used here, so every A-scan view gets its
		// algorithm from the accessor factory alone.
		return ImpactView2D.createAScanAlgo(accessorFactory);
	}
}
