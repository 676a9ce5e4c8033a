/*
 * Binds an EnumDbDropThreshold value into the node tree as a plain property, with no children,
 * validation or derived values of its own.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;

public class EnumDbDropThresholdNode extends APropertyNode<EnumDbDropThreshold> {
	public EnumDbDropThresholdNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumDbDropThreshold> cl) {
		super(parentNode, keyProperty, cl);
	}

}
