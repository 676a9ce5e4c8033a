/*
 * Typed node over a BeamBalancing bean that gives prf, depart and profondeur as double nodes, and
 * its gate and gain as a PorteNode and a GainNode. It also implements INavigationParameterNodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;

public class BeamBalancingNode extends APropertyNode<BeamBalancing> implements INavigationParameterNodes {
	public BeamBalancingNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BeamBalancing> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * These use the same property names as CalibrationAmplitudeMonoNode, which implements the same
	 * interface.
	 */
	public DoublePropertyNode getPRFNode() { return getDoubleNode("prf"); } //$NON-NLS-1$
	public DoublePropertyNode getDepartNode() { return getDoubleNode("depart"); } //$NON-NLS-1$
	public DoublePropertyNode getProfondeurNode() { return getDoubleNode("profondeur"); } //$NON-NLS-1$
	/**
	 * The gate child is read from the "gate" property typed Porte, whereas the calibration node
	 * reads "porte".
	 */
	public PorteNode getGateNode() { return (PorteNode) getChildNode("gate", Porte.class); } //$NON-NLS-1$
	public GainNode getGainNode() { return (GainNode) getChildNode("gain", Gain.class); } //$NON-NLS-1$
}
