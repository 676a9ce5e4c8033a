/*
 * Binds an EnumUnit value into the node tree as a plain property with no children or checks of its
 * own.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class EnumUnitNode extends APropertyNode<EnumUnit> {
	public EnumUnitNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumUnit> cl) {
		super(parentNode, keyProperty, cl);
	}

}
