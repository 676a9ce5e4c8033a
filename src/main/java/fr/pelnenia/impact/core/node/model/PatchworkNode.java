/*
 * Node of a Patchwork model object; it adds no accessors, so only what APropertyNode provides
 * applies.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Patchwork;

public class PatchworkNode extends APropertyNode<Patchwork> {
	public PatchworkNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Patchwork> cl) {
		super(parentNode, keyProperty, cl);
	}

}
