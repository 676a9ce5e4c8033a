package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.us.ibst.session.AIbstViewContextProxy;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.imagerie.ibst.DynamiqueNode;
import fr.pelnenia.impact.imagerie.ibst.GainSoftAdapterNode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

/**
 * View context of a salvo / gate / skew, sharing the data and settings of its parent context; its views are painted
 * with the salvo's soft gain and dynamic of the layouts.
 */
public class ColorMapViewContext extends AIbstViewContextProxy implements IIbstViewContextImpact {

	private final int salvoId;
	private final int gateId;
	private final int skewId;

	public ColorMapViewContext(int salvoId, int gateId, int skewId, IIbstViewContext viewContext) {
		super(viewContext);
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.skewId = skewId;
	}

	@Override
	public int getSalvoId() {
		return salvoId;
	}

	@Override
	public int getGateId() {
		return gateId;
	}

	@Override
	public int getSkewId() {
		return skewId;
	}

	/** Gain of the views: the soft gain (dB) of the salvo, as a factor. */
	@Override
	protected IDoubleNode buildGainNode() {
		return new GainSoftAdapterNode(getLayoutAcquisitionNode().getGainSoftListNode().getNodeAt(Double.class, salvoId));
	}

	/** Dynamic of the views: the salvo's one (full scale of its recorded amplitudes). */
	@Override
	protected IValueNode<Double> buildDynamiqueNode() {
		IRONode<Double> dynamic = getLayoutAcquisitionNode().getDynamicListNode().getNodeAt(Double.class, salvoId);
		ValueNode<Double> salvoDynamic = new ValueNode<>(dynamic.getValue());
		dynamic.addListener(o -> salvoDynamic.setValue(dynamic.getValue()));
		return new DynamiqueNode(getSourceNode(), getGainNode(), salvoDynamic);
	}

	private static LayoutAcquisitionNode getLayoutAcquisitionNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
	}

	/**
	 * Dynamic the amplitude palette shows the thresholds of the views with (as the reference 1 / dynamic): the
	 * thresholds are recorded amplitudes, whose full scale (the dynamic the views are painted with) is 100 %.
	 */
	@Override
	public IRONode<Double> getDynamicNode() {
		IRONode<Double> dynamique = new XToolsValueNode<>(getDynamiqueNode(), Double.class);
		return new AComputeNode<Double>(Double.class, dynamique) {
			@Override
			protected Double computePropertyValue() {
				return 1 / dynamique.getValue();
			}
		};
	}

	@Override
	public IIbstViewContextImpact cloneViewContext(int idPorte) {
		return new ColorMapViewContext(salvoId, idPorte, skewId, getParentIbstViewContext());
	}

	@Override
	public void releaseResources() {
		// The parent context owns the resources.
	}
}
