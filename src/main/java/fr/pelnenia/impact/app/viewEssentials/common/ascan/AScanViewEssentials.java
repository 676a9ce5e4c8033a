package fr.pelnenia.impact.app.viewEssentials.common.ascan;

import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IModelImpact;

/**
 * A-scan of the acquisition-side screens (test bench): the signal of the shot shown, read by the
 * accessors of the factory, for the model of the salvo: a 2D view drawing it as a curve, without
 * cursors nor zoom.
 */
public class AScanViewEssentials implements IViewEssentialsBase<IIbstViewContextImpact> {

	private final IModelImpact model;
	private final IAScanAccessorFactory accessorFactory;
	private final IIbstViewContextImpact viewContext;
	private final boolean isRelecture;

	public AScanViewEssentials(IModelImpact model, IAScanAccessorFactory accessorFactory, IIbstViewContextImpact viewContext, boolean isRelecture) {
		this.model = model;
		this.accessorFactory = accessorFactory;
		this.viewContext = viewContext;
		this.isRelecture = isRelecture;
	}

	public IModelImpact getModel() {
		return model;
	}

	@Override
	public IIbstViewContextImpact getViewContext() {
		return viewContext;
	}

	@Override
	public IViewType getViewType() {
		return ViewType.AScan;
	}

	@Override
	public IView createView() {
		return new ImpactView2D<>("AScan_" + (isRelecture ? "rel" : "acq"), this, ImpactView2D.createAScanAlgo(accessorFactory), null,
				NodeFactory.getInstance().getFalseConstNode(), NodeFactory.getInstance().createExternalNode(Boolean.FALSE), true,
				NodeFactory.getInstance().getTrueConstNode());
	}
}
