/*
 * Binds an EnumOrientation value into the node tree as a plain property, adding no children,
 * checks or derived values.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumOrientation;

public class EnumOrientationNode extends APropertyNode<EnumOrientation> {
	public EnumOrientationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumOrientation> cl) {
		super(parentNode, keyProperty, cl);
	}

}
