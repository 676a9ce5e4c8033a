/*
 * Node over an encoded trajectory axis. It exposes start, end, step, distance and preset as double
 * nodes, the input as an integer node and the unit as an EnumUnitNode. All of them are read
 * through the APropertyNode base by property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;

public class TrajectoryEncodedAxisNode extends APropertyNode<TrajectoryEncodedAxis> {
	public TrajectoryEncodedAxisNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TrajectoryEncodedAxis> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getStartNode() { return getDoubleNode("start"); } //$NON-NLS-1$
	public DoublePropertyNode getEndNode() { return getDoubleNode("end"); } //$NON-NLS-1$
	public DoublePropertyNode getStepNode() { return getDoubleNode("step"); } //$NON-NLS-1$
	public IntegerPropertyNode getInputNode() { return getIntegerNode("input"); } //$NON-NLS-1$
	public DoublePropertyNode getDistanceNode() { return getDoubleNode("distance"); } //$NON-NLS-1$
	public DoublePropertyNode getPresetNode() { return getDoubleNode("preset"); } //$NON-NLS-1$
	/**
	 * Cast to EnumUnitNode, so the base must build that class for an EnumUnit child. The other
	 * getters here return the base's generic double and integer nodes.
	 */
	public EnumUnitNode getUnitNode() { return (EnumUnitNode) getChildNode("unit", EnumUnit.class); } //$NON-NLS-1$
}
