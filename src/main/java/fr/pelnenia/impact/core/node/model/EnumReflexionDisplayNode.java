/*
 * Binds an EnumReflexionDisplay value into the node tree as a plain property, with no children,
 * validation or derived values of its own.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;

public class EnumReflexionDisplayNode extends APropertyNode<EnumReflexionDisplay> {
	public EnumReflexionDisplayNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumReflexionDisplay> cl) {
		super(parentNode, keyProperty, cl);
	}

}
