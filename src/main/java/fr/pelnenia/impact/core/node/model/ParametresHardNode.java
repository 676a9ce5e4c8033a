/*
 * Node of a ParametresHard model object with one child: resetPosition, exposed as a list node of
 * doubles rather than as a single value, built by the inherited getDoubleListNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.ParametresHard;

public class ParametresHardNode extends APropertyNode<ParametresHard> {
	public ParametresHardNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ParametresHard> cl) {
		super(parentNode, keyProperty, cl);
	}

	public ListPropertyNode<Double> getResetPositionListNode() { return getDoubleListNode("resetPosition"); } //$NON-NLS-1$
}
