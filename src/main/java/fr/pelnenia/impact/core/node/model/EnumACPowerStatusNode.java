/*
 * Binds an EnumACPowerStatus value into the node tree as a plain property, adding no children,
 * checks or derived values.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;

public class EnumACPowerStatusNode extends APropertyNode<EnumACPowerStatus> {
	public EnumACPowerStatusNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumACPowerStatus> cl) {
		super(parentNode, keyProperty, cl);
	}

}
