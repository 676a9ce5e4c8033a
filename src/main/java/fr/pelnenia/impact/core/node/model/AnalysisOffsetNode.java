/*
 * Typed node over an AnalysisOffset bean that gives its trajectory, mapTransducerReference and
 * groupReference properties as typed child nodes, each requested by property name and model class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.MapAnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.MotionTrajectory;

/**
 * Offsets applied in analysis: trajectory, group reference and one reference per transducer.
 */
public class AnalysisOffsetNode extends APropertyNode<AnalysisOffset> {
	public AnalysisOffsetNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AnalysisOffset> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Each getter casts the node built for the property's model class to the matching node class;
	 * if the factory builds a different class, the cast raises ClassCastException.
	 */
	public MotionTrajectoryNode getTrajectoryNode() { return (MotionTrajectoryNode) getChildNode("trajectory", MotionTrajectory.class); } //$NON-NLS-1$
	public MapAnalysisTransducerReferenceNode getMapTransducerReferenceNode() { return (MapAnalysisTransducerReferenceNode) getChildNode("mapTransducerReference", MapAnalysisTransducerReference.class); } //$NON-NLS-1$
	public GroupReferenceNode getGroupReferenceNode() { return (GroupReferenceNode) getChildNode("groupReference", GroupReference.class); } //$NON-NLS-1$
}
