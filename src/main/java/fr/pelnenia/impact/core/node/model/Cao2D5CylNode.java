/*
 * Fixes the value type of APropertyNode to Cao2D5Cyl and declares no accessors beyond its
 * constructor.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;

public class Cao2D5CylNode extends APropertyNode<Cao2D5Cyl> {
	public Cao2D5CylNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Cao2D5Cyl> cl) {
		super(parentNode, keyProperty, cl);
	}

}
