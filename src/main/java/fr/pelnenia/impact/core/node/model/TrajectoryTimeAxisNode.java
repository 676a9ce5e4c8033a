/*
 * Node over a time trajectory axis, exposing its duration and step as double nodes read by
 * property name. Unlike the encoded and increment axes, it has no start, end or unit.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;

public class TrajectoryTimeAxisNode extends APropertyNode<TrajectoryTimeAxis> {
	public TrajectoryTimeAxisNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TrajectoryTimeAxis> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getDurationNode() { return getDoubleNode("duration"); } //$NON-NLS-1$
	public DoublePropertyNode getStepNode() { return getDoubleNode("step"); } //$NON-NLS-1$
}
