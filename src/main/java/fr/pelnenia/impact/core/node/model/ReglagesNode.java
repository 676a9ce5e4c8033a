/*
 * Wraps a Reglages value as a property node and adds nothing to APropertyNode except its typed
 * constructor.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;

public class ReglagesNode extends APropertyNode<Reglages> {
	public ReglagesNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Reglages> cl) {
		super(parentNode, keyProperty, cl);
	}

}
