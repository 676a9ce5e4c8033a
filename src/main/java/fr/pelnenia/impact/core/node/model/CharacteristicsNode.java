/*
 * Fixes the value type of APropertyNode to Characteristics and declares nothing but a constructor
 * that passes its arguments to super.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Characteristics;

public class CharacteristicsNode extends APropertyNode<Characteristics> {
	public CharacteristicsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Characteristics> cl) {
		super(parentNode, keyProperty, cl);
	}

}
