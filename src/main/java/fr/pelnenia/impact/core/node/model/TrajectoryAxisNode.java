/*
 * Node over a TrajectoryAxis that exposes its step and one child node for each concrete axis kind
 * (time, encoded, increment). The axis-kind children are looked up by model class alone, with no
 * property name. The type node is built once and cached in typeNode. It pairs each
 * TrajectoryAxisType constant with an axis class, so that a kind can be read and chosen through a
 * single enum node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;

/**
 * Axis of the trajectory: none, time, encoded or increment axis.
 */
public class TrajectoryAxisNode extends APropertyNode<TrajectoryAxis> {
	public TrajectoryAxisNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TrajectoryAxis> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Cast to the node class, so the base must create a TrajectoryEncodedAxisNode for a
	 * TrajectoryEncodedAxis child; the same holds for the increment and time getters.
	 */
	public TrajectoryEncodedAxisNode getEncodedAxisNode() { return (TrajectoryEncodedAxisNode) getChildNode(TrajectoryEncodedAxis.class); }
	public TrajectoryIncrementAxisNode getIncrementAxisNode() { return (TrajectoryIncrementAxisNode) getChildNode(TrajectoryIncrementAxis.class); }
	public TrajectoryTimeAxisNode getTimeAxisNode() { return (TrajectoryTimeAxisNode) getChildNode(TrajectoryTimeAxis.class); }
	public DoublePropertyNode getStepNode() { return getDoubleNode("step"); } //$NON-NLS-1$
	public static enum TrajectoryAxisType { None, Time, Encoded, Increment }
	private INode<TrajectoryAxisType> typeNode;
	/** Kind of axis; setting it replaces the axis by a new one of that kind (None removes it). */
	public INode<TrajectoryAxisType> getTypeNode() {
		// Created on first call, then reused. After the enum class and this node, the arguments
		// are pairs of constant and model class. None is paired with null, the case with no axis,
		// while Time, Encoded and Increment each name their axis class.
		if (typeNode == null) typeNode = new ClassTypeNode<TrajectoryAxisType>(TrajectoryAxisType.class, this, TrajectoryAxisType.None, null, TrajectoryAxisType.Time, TrajectoryTimeAxis.class, TrajectoryAxisType.Encoded, TrajectoryEncodedAxis.class, TrajectoryAxisType.Increment, TrajectoryIncrementAxis.class);
		return typeNode;
	}
}
