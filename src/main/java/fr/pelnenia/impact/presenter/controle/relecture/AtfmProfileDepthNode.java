package fr.pelnenia.impact.presenter.controle.relecture;

import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.relecture.EchoDistanceAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;

/**
 * Depth of the ATFM profile shown by a view context (gate 30), as the live profile point gives it: in the recorded
 * frame under the context's cursors, the depth of the profile zone's brightest pixel in the column of its shot cursor
 * (the frame's echo profile), less the water height of the emission wedge, times 500 over the wedge's speed (0 while no
 * frame is recorded there). Computed again whenever the cursors or the context change.
 */
public class AtfmProfileDepthNode extends AComputeNode<Double> {

	private final IIbstViewContext viewContext;
	private final EchoDistanceAccessorRelectureFactory profileFactory;
	private final float startDepth;
	private final GeometrieSabotNode<?> wedgeNode;

	public AtfmProfileDepthNode(IIbstViewContext viewContext) {
		super(Double.class);
		this.viewContext = viewContext;
		IIbstViewContextImpact context = (IIbstViewContextImpact) viewContext;
		RelectureViewUtilities utilities = RelectureViewProvider.getSingleton().getUtilities();
		EmbeddedControlUS control = utilities.getControl(context.getSalvoId());
		CaptureIbstApplication profile = control.getApplication(30);
		profileFactory = new EchoDistanceAccessorRelectureFactory(context, profile.getDataIndexer(), profile.getDataAccess(), profile, control.getResetDataNode(30));
		startDepth = profile.getDataAccess().getStartDepth();
		wedgeNode = utilities.getRafaleNode(context.getSalvoId()).getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode();
		for (INodeBinding<?> cursor : profileFactory.getPreBuildDependencies()) {
			addDependency(cursor);
		}
		viewContext.getContextChangedNode().addPropertyChangeListener(e -> invalidate());
	}

	public IIbstViewContext getViewContext() {
		return viewContext;
	}

	@Override
	protected Double computePropertyValue() {
		IEchoData profile = profileFactory.create().getEchoData();
		if (profile == null) {
			return 0.0;
		}
		double depth = startDepth + profile.getPixels().get(viewContext.getCurseurs()[3].getValue()).getVerticalCoord();
		double waterHeight = wedgeNode.getSabotPlatNode().getValue() != null ? wedgeNode.getSabotPlatNode().getHauteurNode().getValue()
				: wedgeNode.getSabotInclineNode().getHcNode().getValue();
		return (depth - waterHeight) * 500 / wedgeNode.getVitesseNode().getValue();
	}
}
