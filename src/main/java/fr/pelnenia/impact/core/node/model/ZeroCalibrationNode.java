/*
 * Node over a ZeroCalibration value giving the zero calibration's parameters: prf, depart and
 * profondeur as double nodes, gain and porte as GainNode and PorteNode, the emission and reception
 * channels as integer nodes, and the connector. Like the two Sabot checks, it implements
 * INavigationParameterNodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.ZeroCalibration;

public class ZeroCalibrationNode extends APropertyNode<ZeroCalibration> implements INavigationParameterNodes {
	public ZeroCalibrationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ZeroCalibration> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getPRFNode() { return getDoubleNode("prf"); } //$NON-NLS-1$
	public DoublePropertyNode getDepartNode() { return getDoubleNode("depart"); } //$NON-NLS-1$
	public DoublePropertyNode getProfondeurNode() { return getDoubleNode("profondeur"); } //$NON-NLS-1$
	public GainNode getGainNode() { return (GainNode) getChildNode("gain", Gain.class); } //$NON-NLS-1$
	public PorteNode getPorteNode() { return (PorteNode) getChildNode("porte", Porte.class); } //$NON-NLS-1$
	public IntegerPropertyNode getEmissionChannelNode() { return getIntegerNode("emissionChannel"); } //$NON-NLS-1$
	public IntegerPropertyNode getReceptionChannelNode() { return getIntegerNode("receptionChannel"); } //$NON-NLS-1$
	/**
	 * Returned as a generic INode; no node class specific to EnumConnector is cast here, as in
	 * VerificationSabotVitesseNode.
	 */
	public INode<EnumConnector> getEnumConnectorNode() { return getChildNode("connector", EnumConnector.class); } //$NON-NLS-1$
}
