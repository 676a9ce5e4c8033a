package fr.pelnenia.impact.presenter.controle.relecture.roi;

import fr.pelnenia.impact.core.node.IRONode;

/** Consigne de creation d'une region : la consigne (segmentation...) lue au moment de la creation. */
public class CaptureConsignCreationROI {

	private final Object consign;

	private CaptureConsignCreationROI(Object consign) {
		this.consign = consign;
	}

	public static CaptureConsignCreationROI build(IRONode<?> consignNode) {
		return new CaptureConsignCreationROI(consignNode == null ? null : consignNode.getValue());
	}

	public Object getConsign() {
		return consign;
	}
}
