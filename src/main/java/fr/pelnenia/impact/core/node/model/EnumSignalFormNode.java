/*
 * Binds an EnumSignalForm value into the node tree as a plain property with no children, checks or
 * derived values.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

public class EnumSignalFormNode extends APropertyNode<EnumSignalForm> {
	public EnumSignalFormNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumSignalForm> cl) {
		super(parentNode, keyProperty, cl);
	}

}
