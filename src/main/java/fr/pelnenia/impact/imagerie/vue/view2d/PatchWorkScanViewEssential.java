/*
 * Specializes the generic 2D view essential for patchwork images. The constructor only forwards
 * the view context, accessor factory, palette provider, specimen section, cursor and zoom
 * managers, zoom link, isometry, salvo, gate, view type and replay flag to the base class. The
 * single override supplies the image algorithm, so all other view behaviour comes from the base
 * class.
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
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
/**
 * Image of the signals of a salvo side by side (one column per shot, time downwards), coloured with the palette of the accessor.
 */
public class PatchWorkScanViewEssential extends AImpactView2DViewEssential<IAlgoImpact<IPatchWorkAccessor, ImageResult>, IPatchWorkAccessor> {

	public PatchWorkScanViewEssential(IIbstViewContext viewContext, IPatchWorkAccessorFactory accessorFactory, IColorScaleGrObjNodeProvider colorMapNodeProvider,
			ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider, CursorGrObjNodeManager cursorNodeManager, ZoomNodeManager zoomManager,
			INode<Boolean> zoomLinkedNode, IRONode<Boolean> isometryNode, int salvoId, int gateId, ViewType viewType, boolean isRelecture) {
		super(viewContext, accessorFactory, colorMapNodeProvider, specimenSectionNodeProvider, cursorNodeManager, zoomManager, zoomLinkedNode, isometryNode,
				salvoId, gateId, viewType, isRelecture);
	}

	@Override
	protected IAlgoImpact<IPatchWorkAccessor, ImageResult> buildAlgo(int imageID, IAccessorFactory<IPatchWorkAccessor> accessorFactory, boolean isRelecture) {
		// The image id and the replay flag are ignored: the algorithm depends only on the accessor
		// factory, so every image of this view gets the same kind of patchwork algorithm.
		return ImpactView2D.createPatchWorkAlgo(accessorFactory);
	}
}
