/*
 * Wraps a DepthRange value as a property node whose two bounds are reached as double child nodes
 * under the keys start and end.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.DepthRange;

public class DepthRangeNode extends APropertyNode<DepthRange> {
	public DepthRangeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<DepthRange> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * No order between start and end is enforced here.
	 */
	public DoublePropertyNode getStartNode() { return getDoubleNode("start"); } //$NON-NLS-1$
	public DoublePropertyNode getEndNode() { return getDoubleNode("end"); } //$NON-NLS-1$
}
