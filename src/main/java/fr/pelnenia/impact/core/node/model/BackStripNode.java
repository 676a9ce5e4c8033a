/*
 * Typed node over a BackStrip bean that gives its two numeric properties, l and h, as double
 * nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.BackStrip;

public class BackStripNode extends APropertyNode<BackStrip> {
	public BackStripNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BackStrip> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The single-letter strings must match the BackStrip property names.
	 */
	public DoublePropertyNode getLNode() { return getDoubleNode("l"); } //$NON-NLS-1$
	public DoublePropertyNode getHNode() { return getDoubleNode("h"); } //$NON-NLS-1$
}
