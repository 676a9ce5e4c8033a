/*
 * Wraps a DistanceAndDepthRange value, exposing a start and end distance and a start and end depth
 * as four separate double child nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;

public class DistanceAndDepthRangeNode extends APropertyNode<DistanceAndDepthRange> {
	public DistanceAndDepthRangeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<DistanceAndDepthRange> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Each bound is its own node, looked up by its key, and no ordering between start and end
	 * values is checked here.
	 */
	public DoublePropertyNode getStartDistanceNode() { return getDoubleNode("startDistance"); } //$NON-NLS-1$
	public DoublePropertyNode getEndDistanceNode() { return getDoubleNode("endDistance"); } //$NON-NLS-1$
	public DoublePropertyNode getStartDepthNode() { return getDoubleNode("startDepth"); } //$NON-NLS-1$
	public DoublePropertyNode getEndDepthNode() { return getDoubleNode("endDepth"); } //$NON-NLS-1$
}
