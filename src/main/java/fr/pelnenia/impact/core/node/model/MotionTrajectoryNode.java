/*
 * Exposes the settings of a MotionTrajectory value: two axes, the auto and autoStop flags, the
 * trigger, the orientation and the trajectory type. Composite parts and the orientation come back
 * as their specific node classes by casting. The flags come back as boolean property nodes, and
 * the trajectory type as a plain generic node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.MotionTrigger;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;

public class MotionTrajectoryNode extends APropertyNode<MotionTrajectory> {
	public MotionTrajectoryNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<MotionTrajectory> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * firstAxis and secondAxis share the model class TrajectoryAxis, so only the property name
	 * tells the two child nodes apart.
	 */
	public TrajectoryAxisNode getFirstAxisNode() { return (TrajectoryAxisNode) getChildNode("firstAxis", TrajectoryAxis.class); } //$NON-NLS-1$
	public TrajectoryAxisNode getSecondAxisNode() { return (TrajectoryAxisNode) getChildNode("secondAxis", TrajectoryAxis.class); } //$NON-NLS-1$
	public BooleanPropertyNode getAutoNode() { return getBooleanNode("auto"); } //$NON-NLS-1$
	public BooleanPropertyNode getAutoStopNode() { return getBooleanNode("autoStop"); } //$NON-NLS-1$
	public MotionTriggerNode getTriggerNode() { return (MotionTriggerNode) getChildNode("trigger", MotionTrigger.class); } //$NON-NLS-1$
	public EnumOrientationNode getOrientationNode() { return (EnumOrientationNode) getChildNode("orientation", EnumOrientation.class); } //$NON-NLS-1$
	public INode<EnumTypeTrajectory> getTypeTrajectoryNode() { return getChildNode("typeTrajectory", EnumTypeTrajectory.class); } //$NON-NLS-1$
}
