/*
 * Configures a 2D top-echo view for one salvo and gate. Its image algorithm is an
 * ImpactView2D.ImageAlgo that draws each top-echo accessor through ImpactView2D.renderTopEcho.
 * Compared with the progressive scan view, it takes fewer settings and fills the rest with fixed
 * values.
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
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveTopEchoAccessor;
/**
 * Top echo view of a salvo and gate: the grid of the gate data (one cell per scan position and shot).
 */
public class ProgressiveTopEchoViewEssential extends AImpactView2DViewEssential<IAlgoImpact<IProgressiveTopEchoAccessor, ImageResult>, IProgressiveTopEchoAccessor> {

	public ProgressiveTopEchoViewEssential(IIbstViewContext viewContext, IAccessorFactory<IProgressiveTopEchoAccessor> accessorFactory, CursorGrObjNodeManager cursorNodeManager, ZoomNodeManager zoomManager,
			INode<Boolean> zoomLinkedNode, int salvoId, int gateId, ViewType viewType, boolean isRelecture) {
		// No colour scale provider and no specimen section provider are given. The isometry input
		// is the factory's shared constant-false node, so this view never receives a changing
		// isometry value.
		super(viewContext, accessorFactory, null, null, cursorNodeManager, zoomManager, zoomLinkedNode, NodeFactory.getInstance().getFalseConstNode(), salvoId,
				gateId, viewType, isRelecture);
	}

	@Override
	protected IAlgoImpact<IProgressiveTopEchoAccessor, ImageResult> buildAlgo(int imageID, IAccessorFactory<IProgressiveTopEchoAccessor> accessorFactory, boolean isRelecture) {
		// Each call builds a new ImageAlgo that pairs the accessor factory with
		// ImpactView2D.renderTopEcho.
		return new ImpactView2D.ImageAlgo<>(accessorFactory, ImpactView2D::renderTopEcho);
	}
}
