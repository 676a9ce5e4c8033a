/*
 * Binds an EnumLayoutConfigurableType value into the node tree as a plain property, with no
 * children, validation or derived values of its own.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;

public class EnumLayoutConfigurableTypeNode extends APropertyNode<EnumLayoutConfigurableType> {
	public EnumLayoutConfigurableTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumLayoutConfigurableType> cl) {
		super(parentNode, keyProperty, cl);
	}

}
