package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.BeamBalancingNode;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;

/**
 * Context of the beam balancing step (multi-element amplitude calibration): the beam balancing
 * settings of the current salvo (start and depth of the A-scan, gain, gate, mode, beams).
 */
public class BeamBalancingContext extends AGlobalContextDelegate {

	public BeamBalancingNode getBeamBalancingNode() {
		return getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode();
	}

	public DoublePropertyNode getDepartNode() {
		return getBeamBalancingNode().getDepartNode();
	}

	public DoublePropertyNode getProfondeurNode() {
		return getBeamBalancingNode().getProfondeurNode();
	}

	/** Balancing of N beams or of all the beams. */
	public INode<EnumBeamBalancingMode> getModeNode() {
		return getBeamBalancingNode().getChildNode("mode", EnumBeamBalancingMode.class); //$NON-NLS-1$
	}
}
