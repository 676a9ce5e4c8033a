package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;

/**
 * Offset of a transducer along a scanner axis of the trajectory: its scan offset on the first axis
 * ("firstAxis"), its index offset on the second one; 0 while the axis is not an encoded or
 * increment axis (a time axis or no axis has no position to offset) or the reference is missing.
 */
public class ScanningTransducerOffsetNode extends AComputeNode<Double> {

	private final TrajectoryAxisNode axisNode;
	private final ATransducerReferenceNode<?> referenceNode;

	public ScanningTransducerOffsetNode(TrajectoryAxisNode axisNode, ATransducerReferenceNode<?> referenceNode) {
		super(Double.class, axisNode, axisNode.getTypeNode(), referenceNode);
		this.axisNode = axisNode;
		this.referenceNode = referenceNode;
	}

	@Override
	protected Double computePropertyValue() {
		TrajectoryAxisNode.TrajectoryAxisType type = axisNode.getTypeNode().getValue();
		if (referenceNode == null || referenceNode.getValue() == null
				|| (type != TrajectoryAxisNode.TrajectoryAxisType.Encoded && type != TrajectoryAxisNode.TrajectoryAxisType.Increment)) {
			return 0.0;
		}
		IRONode<?> key = axisNode.getKeyNode();
		boolean firstAxis = key == null || "firstAxis".equals(key.getValue()); //$NON-NLS-1$
		Double offset = firstAxis ? referenceNode.getScanOffsetNode().getValue() : referenceNode.getIndexOffsetNode().getValue();
		return offset == null ? 0.0 : offset;
	}
}
