/*
 * Holds what a B-scan view needs and builds it: an ImpactView2D over a patchwork algorithm made
 * from the given accessor factory. The view type comes from the caller, so one class serves
 * several B-scan types. That type is both returned by getViewType and used to name the view.
 */
package fr.pelnenia.impact.app.viewEssentials.common.bscan;

import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;

/**
 * B-scan of the acquisition-side screens (test bench): the signals of the shots side by side, read
 * by the accessors of the factory, without cursors nor zoom.
 */
public class BScanViewEssentials implements IViewEssentialsBase<IIbstViewContextImpact> {

	private final IPatchWorkAccessorFactory accessorFactory;
	private final IIbstViewContextImpact viewContext;
	private final ViewType viewType;
	private final boolean isRelecture;

	public BScanViewEssentials(IPatchWorkAccessorFactory accessorFactory, IIbstViewContextImpact viewContext, ViewType viewType, boolean isRelecture) {
		this.accessorFactory = accessorFactory;
		this.viewContext = viewContext;
		this.viewType = viewType;
		this.isRelecture = isRelecture;
	}

	@Override
	public IIbstViewContextImpact getViewContext() {
		return viewContext;
	}

	@Override
	public IViewType getViewType() {
		return viewType;
	}

	@Override
	public IView createView() {
		// The name is the type name plus "_rel" for a review or "_acq" for an acquisition; a type
		// named BScan in a review gives "BScan_rel". The sixth argument is false here, where the
		// A-scan essentials pass true.
		return new ImpactView2D<>(viewType.name() + (isRelecture ? "_rel" : "_acq"), this, ImpactView2D.createPatchWorkAlgo(accessorFactory), null,
				NodeFactory.getInstance().getFalseConstNode(), NodeFactory.getInstance().createExternalNode(Boolean.FALSE), false,
				NodeFactory.getInstance().getTrueConstNode());
	}
}
