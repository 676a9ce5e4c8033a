/*
 * Checks that the type node of a trajectory's first axis creates or removes the model's axis
 * object. It also checks that a compute node built in advance on the encoded-axis start node
 * follows that value once an encoded axis exists.
 */
package fr.pelnenia.impact.core.node.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode.TrajectoryAxisType;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;

/**
 * The axis type chosen on the trajectory screen replaces the axis of the model, whose fields then
 * become editable through the typed axis node.
 */
class TrajectoryNodesTest {

	@Test
	void axisTypeNodeReplacesTheAxisAndItsFieldsBecomeEditable() {
		MotionTrajectory trajectory = new MotionTrajectory();
		MotionTrajectoryNode trajectoryNode = (MotionTrajectoryNode) NodeFactory.getInstance().createPropertyNode(null, null, MotionTrajectory.class);
		trajectoryNode.setValue(trajectory);
		final TrajectoryAxisNode firstAxisNode = trajectoryNode.getFirstAxisNode();
		// Built while no axis exists yet: the encoded-axis node and its start node are reached
		// anyway, and their value stays null until an encoded axis is created.
		IRONode<Double> startNode = new AComputeNode<Double>(Double.class, firstAxisNode.getEncodedAxisNode().getStartNode()) {
			@Override
			protected Double computePropertyValue() {
				return firstAxisNode.getEncodedAxisNode().getStartNode().getValue();
			}
		};
		assertEquals(TrajectoryAxisType.None, firstAxisNode.getTypeNode().getValue());
		assertNull(startNode.getValue());

		// Choosing Encoded puts a new TrajectoryEncodedAxis into the model, so the start edit just
		// after lands in it as 12.5.
		firstAxisNode.getTypeNode().setValue(TrajectoryAxisType.Encoded);
		firstAxisNode.getEncodedAxisNode().getStartNode().setValue(12.5);

		assertTrue(trajectory.getFirstAxis() instanceof TrajectoryEncodedAxis);
		assertEquals(12.5, ((TrajectoryEncodedAxis) trajectory.getFirstAxis()).getStart(), 0.0);
		assertEquals(TrajectoryAxisType.Encoded, firstAxisNode.getTypeNode().getValue());
		assertEquals(12.5, startNode.getValue(), 0.0);

		// Going back to None removes the axis from the model instead of leaving the encoded one in
		// place.
		firstAxisNode.getTypeNode().setValue(TrajectoryAxisType.None);
		assertNull(trajectory.getFirstAxis());
	}
}
