package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.MotionTrajectory;

/**
 * Positions of the increment indexes, from the second axis of the trajectory (an encoded or an
 * increment axis from its start to its end by its step); a single position 0 without second axis.
 * Follows the coder, trajectory, transducer orientation and salvo nodes.
 */
public class IncrementPositionAccessorNode extends AComputeNode<IAxisPositionAccessor> {

	private final MotionTrajectoryNode trajectoryNode;

	public IncrementPositionAccessorNode(CodeurNode codeurNode, MotionTrajectoryNode trajectoryNode, IRONode<? extends Number> orientationNode,
			RafaleNode rafaleNode) {
		super(IAxisPositionAccessor.class, codeurNode, trajectoryNode, orientationNode, rafaleNode);
		this.trajectoryNode = trajectoryNode;
	}

	@Override
	protected IAxisPositionAccessor computePropertyValue() {
		MotionTrajectory trajectory = trajectoryNode.getValue();
		return ScanningPositionAccessorNode.buildAccessor(trajectory == null ? null : trajectory.getSecondAxis());
	}
}
