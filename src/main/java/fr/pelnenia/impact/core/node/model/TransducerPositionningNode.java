/*
 * Node over a TransducerPositionning value. It exposes the inspection face and the step state as
 * their own enum node classes, and offset, pcs and orientation as double nodes. TransducerNode
 * obtains these nodes either from a salvo positioning map or from its own transducerPositionning
 * child.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.TransducerPositionning;

public class TransducerPositionningNode extends APropertyNode<TransducerPositionning> {
	public TransducerPositionningNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TransducerPositionning> cl) {
		super(parentNode, keyProperty, cl);
	}

	public EnumInspectionFaceNode getEnumInspectionFaceNode() { return (EnumInspectionFaceNode) getChildNode("inspectionFace", EnumInspectionFace.class); } //$NON-NLS-1$
	public DoublePropertyNode getOffsetNode() { return getDoubleNode("offset"); } //$NON-NLS-1$
	public DoublePropertyNode getPcsNode() { return getDoubleNode("pcs"); } //$NON-NLS-1$
	public DoublePropertyNode getOrientationNode() { return getDoubleNode("orientation"); } //$NON-NLS-1$
	/**
	 * Cast to EnumEtatEtapeNode, the same state node class that TransducersNode uses for its
	 * validation step.
	 */
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
}
