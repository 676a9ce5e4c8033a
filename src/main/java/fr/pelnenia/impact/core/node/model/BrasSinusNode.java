/*
 * Property node whose value is typed as the BrasSinus model class; it adds no child accessors or
 * behaviour of its own to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.BrasSinus;

public class BrasSinusNode extends APropertyNode<BrasSinus> {
	public BrasSinusNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BrasSinus> cl) {
		super(parentNode, keyProperty, cl);
	}

}
