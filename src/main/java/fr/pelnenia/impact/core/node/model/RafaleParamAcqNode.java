/*
 * Exposes a salvo's acquisition parameters as child nodes and implements
 * INavigationParameterNodes, so that code written against that interface gets the depart,
 * profondeur, gain and PRF nodes from here.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;

/**
 * Acquisition parameters of a salvo: start, range, gain, PRF and data compression.
 */
public class RafaleParamAcqNode extends APropertyNode<RafaleParamAcq> implements INavigationParameterNodes {
	public RafaleParamAcqNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<RafaleParamAcq> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * These four overrides carry the INavigationParameterNodes contract; PortesNode has depart,
	 * profondeur and gain children of its own under the same names.
	 */
	@Override public DoublePropertyNode getDepartNode() { return getDoubleNode("depart"); } //$NON-NLS-1$
	@Override public DoublePropertyNode getProfondeurNode() { return getDoubleNode("profondeur"); } //$NON-NLS-1$
	@Override public GainNode getGainNode() { return (GainNode) getChildNode("gain", Gain.class); } //$NON-NLS-1$
	@Override public DoublePropertyNode getPRFNode() { return getDoubleNode("prf"); } //$NON-NLS-1$
	/**
	 * factorCompression is an integer and prfCalculationMode an auto/manual enum; neither belongs
	 * to the navigation interface.
	 */
	public IntegerPropertyNode getFactorCompressionNode() { return getIntegerNode("factorCompression"); } //$NON-NLS-1$
	public INode<EnumAutoManualMode> getPrfCalculationModeNode() { return getChildNode("prfCalculationMode", EnumAutoManualMode.class); } //$NON-NLS-1$
}
