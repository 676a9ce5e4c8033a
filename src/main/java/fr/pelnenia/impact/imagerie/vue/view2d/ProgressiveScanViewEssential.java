/*
 * Configures a 2D view whose image is built from a progressive-scan accessor for one salvo and
 * gate. The constructor forwards its settings to the shared 2D view base. buildAlgo supplies the
 * image algorithm: an ImpactView2D.ImageAlgo that draws each accessor through
 * ImpactView2D.renderProgressive.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
/**
 * Image of a grid filled progressively with the data of a salvo and gate (C-scan, D-scan, top and side views): one cell per grid cell, coloured with the palette of the accessor.
 */
public class ProgressiveScanViewEssential extends AImpactView2DViewEssential<IAlgoImpact<IProgressiveScanAccessor, ImageResult>, IProgressiveScanAccessor> {

	public ProgressiveScanViewEssential(IIbstViewContext viewContext, IProgressiveScanAccessorFactory accessorFactory, IColorScaleGrObjNodeProvider colorMapNodeProvider,
			CursorGrObjNodeManager cursorNodeManager, ZoomNodeManager zoomManager, INode<Boolean> zoomLinkedNode, IRONode<Boolean> isometryNode, int salvoId,
			int gateId, ViewType viewType, boolean isRelecture) {
		// Passes null in the slot where RectangleScanViewEssential passes its specimen section
		// provider. The colour scale provider, cursor and zoom managers, zoom link and isometry
		// node are forwarded unchanged.
		super(viewContext, accessorFactory, colorMapNodeProvider, null, cursorNodeManager, zoomManager, zoomLinkedNode, isometryNode, salvoId, gateId,
				viewType, isRelecture);
	}

	@Override
	protected IAlgoImpact<IProgressiveScanAccessor, ImageResult> buildAlgo(int imageID, IAccessorFactory<IProgressiveScanAccessor> accessorFactory, boolean isRelecture) {
		// Each call builds a new ImageAlgo that pairs the accessor factory with
		// ImpactView2D.renderProgressive as its rendering step.
		return new ImpactView2D.ImageAlgo<>(accessorFactory, ImpactView2D::renderProgressive);
	}
}
