/*
 * Wraps a RollScanCoder value as a node and exposes its axes, which are held in the list property
 * axe.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.RollScanCoder;

public class RollScanCoderNode extends APropertyNode<RollScanCoder> {
	public RollScanCoderNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<RollScanCoder> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Goes through the axe list node and returns its element node at index; getNodeAt decides how
	 * an out-of-range index is handled.
	 */
	public AxeCodeurNode<AxeCodeur> getAxeNode(int index) { return getChildListNode("axe", AxeCodeur.class).getNodeAt(AxeCodeur.class, index); } //$NON-NLS-1$
}
