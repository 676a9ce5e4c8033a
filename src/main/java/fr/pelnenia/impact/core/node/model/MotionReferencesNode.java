/*
 * Groups the references a motion depends on: the group reference with its scan and index offsets,
 * the specimen reference, and the map from each transducer to its acquisition reference. Each
 * getter casts the child node built for the property name and model class to its specific node
 * class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.MapAcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.MotionReferences;
import fr.pelnenia.impact.uimodel.SpecimenReference;

public class MotionReferencesNode extends APropertyNode<MotionReferences> {
	public MotionReferencesNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<MotionReferences> cl) {
		super(parentNode, keyProperty, cl);
	}

	public GroupReferenceNode getGroupReferenceNode() { return (GroupReferenceNode) getChildNode("groupReference", GroupReference.class); } //$NON-NLS-1$
	public SpecimenReferenceNode getSpecimenReferenceNode() { return (SpecimenReferenceNode) getChildNode("specimenReference", SpecimenReference.class); } //$NON-NLS-1$
	public MapAcquisitionTransducerReferenceNode getMapTransducerReferenceNode() { return (MapAcquisitionTransducerReferenceNode) getChildNode("mapTransducerReference", MapAcquisitionTransducerReference.class); } //$NON-NLS-1$
}
