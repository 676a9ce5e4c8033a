/*
 * Wraps a TeeWeldChamfer value as a node exposing its a and hc values as double children.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.TeeWeldChamfer;

public class TeeWeldChamferNode extends APropertyNode<TeeWeldChamfer> {
	public TeeWeldChamferNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TeeWeldChamfer> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * TeeWeldNode reaches these two getters through each of its chamfer children.
	 */
	public DoublePropertyNode getANode() { return getDoubleNode("a"); } //$NON-NLS-1$
	public DoublePropertyNode getHCNode() { return getDoubleNode("hc"); } //$NON-NLS-1$
}
