package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.TransducerReference;

/**
 * Reference (offsets and orientation) of one transducer.
 */
public abstract class ATransducerReferenceNode<T extends TransducerReference> extends APropertyNode<T> {
	public ATransducerReferenceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Value of the node (typed as the model class bound also when the node is used as a raw type). */
	@Override
	public T getValue() {
		return super.getValue();
	}

	public DoublePropertyNode getIndexOffsetNode() { return getDoubleNode("indexOffset"); } //$NON-NLS-1$
	public DoublePropertyNode getScanOffsetNode() { return getDoubleNode("scanOffset"); } //$NON-NLS-1$
	public DoublePropertyNode getOrientationNode() { return getDoubleNode("orientation"); } //$NON-NLS-1$
}
