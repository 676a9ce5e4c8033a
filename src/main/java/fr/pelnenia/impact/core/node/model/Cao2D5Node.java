/*
 * Gives typed access to the Cao2D5Cyl child of a Cao2D5 value.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;

public class Cao2D5Node extends APropertyNode<Cao2D5> {
	public Cao2D5Node(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Cao2D5> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Looked up by model class alone, with no property name, and cast to Cao2D5CylNode.
	 */
	public Cao2D5CylNode getCao2D5CylNode() { return (Cao2D5CylNode) getChildNode(Cao2D5Cyl.class); }
}
