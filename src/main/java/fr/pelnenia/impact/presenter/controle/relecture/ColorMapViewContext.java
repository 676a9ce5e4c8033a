package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.us.ibst.session.AIbstViewContextProxy;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;

/** View context of a salvo / gate / skew, sharing the data and settings of its parent context. */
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

	/** Dynamic the views of the context are painted with (the parent context's). */
	@Override
	public IRONode<Double> getDynamicNode() {
		return new XToolsValueNode<>(getDynamiqueNode(), Double.class);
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
