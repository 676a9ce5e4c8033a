/*
 * Wraps a StandardAperture value as a node exposing elementCount and firstElement as
 * IntegerPropertyNode children.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.StandardAperture;

public class StandardApertureNode extends APropertyNode<StandardAperture> {
	public StandardApertureNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<StandardAperture> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Both are plain integer children, and this class does not check one against the other.
	 */
	public IntegerPropertyNode getElementCountNode() { return getIntegerNode("elementCount"); } //$NON-NLS-1$
	public IntegerPropertyNode getFirstElementNode() { return getIntegerNode("firstElement"); } //$NON-NLS-1$
}
