package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Gain;

/**
 * Node of the shots calibration of a salvo: PE, scanning (balayage) or TOFD calibration.
 */
public class CalibrationTirsNode<T extends CalibrationTirs> extends APropertyNode<T> implements INavigationParameterNodes {
	public CalibrationTirsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Value of the node (typed as the model class bound also when the node is used as a raw type). */
	@Override
	public T getValue() {
		return super.getValue();
	}

	public DoublePropertyNode getPRFNode() { return getDoubleNode("prf"); } //$NON-NLS-1$
	public CalibrationBalayageNode getCalibrationBalayageNode() { return (CalibrationBalayageNode) getChildNode(CalibrationBalayage.class); }
	public CalibrationPENode getCalibrationPENode() { return (CalibrationPENode) getChildNode(CalibrationPE.class); }
	public CalibrationTofdConvNode getCalibrationTofdConvNode() { return (CalibrationTofdConvNode) getChildNode(CalibrationTofdConv.class); }
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
	public DoublePropertyNode getDepartNode() { return getDoubleNode("depart"); } //$NON-NLS-1$
	public DoublePropertyNode getProfondeurNode() { return getDoubleNode("profondeur"); } //$NON-NLS-1$
	public GainNode getGainNode() { return (GainNode) getChildNode("gain", Gain.class); } //$NON-NLS-1$
}
