/*
 * Typed node over a BatteriesInfo bean that gives acPowerStatus as an EnumACPowerStatusNode and
 * globalLevel as an integer node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.BatteriesInfo;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;

public class BatteriesInfoNode extends APropertyNode<BatteriesInfo> {
	public BatteriesInfoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BatteriesInfo> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The getter is named after EnumACPowerStatus, but the bean property it reads is
	 * acPowerStatus.
	 */
	public EnumACPowerStatusNode getEnumACPowerStatusNode() { return (EnumACPowerStatusNode) getChildNode("acPowerStatus", EnumACPowerStatus.class); } //$NON-NLS-1$
	public IntegerPropertyNode getGlobalLevelNode() { return getIntegerNode("globalLevel"); } //$NON-NLS-1$
}
