/*
 * Exposes the beam balancing and gate children of a multi-element amplitude calibration under
 * their own node classes, by casting what the inherited child lookup returns.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.Porte;

public class CalibrationAmplitudeMultiNode extends APropertyNode<CalibrationAmplitudeMulti> {
	public CalibrationAmplitudeMultiNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationAmplitudeMulti> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The cast holds only if the lookup builds a BeamBalancingNode for "beamBalancing"; a node of
	 * any other class throws ClassCastException here.
	 */
	public BeamBalancingNode getBeamBalancingNode() { return (BeamBalancingNode) getChildNode("beamBalancing", BeamBalancing.class); } //$NON-NLS-1$
	public PorteNode getPorteNode() { return (PorteNode) getChildNode("porte", Porte.class); } //$NON-NLS-1$
}
