package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferK;

public class ChamferKNode<T extends ChamferK> extends APropertyNode<T> {
	public ChamferKNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Value of the node (typed as the model class bound also when the node is used as a raw type). */
	@Override
	public T getValue() {
		return super.getValue();
	}

	public DoublePropertyNode getAngle1Node() { return getDoubleNode("angle1"); } //$NON-NLS-1$
	public DoublePropertyNode getAngle2Node() { return getDoubleNode("angle2"); } //$NON-NLS-1$
	public DoublePropertyNode getSpacingNode() { return getDoubleNode("spacing"); } //$NON-NLS-1$
	public DoublePropertyNode getHNode() { return getDoubleNode("h"); } //$NON-NLS-1$
	public DoublePropertyNode getSNode() { return getDoubleNode("s"); } //$NON-NLS-1$
}
