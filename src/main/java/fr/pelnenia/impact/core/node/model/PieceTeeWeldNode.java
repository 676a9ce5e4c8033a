/*
 * Node of a PieceTeeWeld model object exposing seven double properties, each fetched by its own
 * literal name: an angle, four values l1 to l4 and two values e1 and e2. All seven come back as
 * DoublePropertyNode, so callers can bind them in the same way.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;

public class PieceTeeWeldNode extends APropertyNode<PieceTeeWeld> {
	public PieceTeeWeldNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<PieceTeeWeld> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getAngleNode() { return getDoubleNode("angle"); } //$NON-NLS-1$
	public DoublePropertyNode getL1Node() { return getDoubleNode("l1"); } //$NON-NLS-1$
	public DoublePropertyNode getL2Node() { return getDoubleNode("l2"); } //$NON-NLS-1$
	public DoublePropertyNode getL3Node() { return getDoubleNode("l3"); } //$NON-NLS-1$
	public DoublePropertyNode getL4Node() { return getDoubleNode("l4"); } //$NON-NLS-1$
	public DoublePropertyNode getE1Node() { return getDoubleNode("e1"); } //$NON-NLS-1$
	public DoublePropertyNode getE2Node() { return getDoubleNode("e2"); } //$NON-NLS-1$
}
