/*
 * Wraps a ScanLimitations value as a node whose limitations property is a list, handed out as a
 * ListPropertyNode of ScanLimitation.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.uimodel.ScanLimitations;

public class ScanLimitationsNode extends APropertyNode<ScanLimitations> {
	public ScanLimitationsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanLimitations> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Individual limitation nodes are not exposed here; they come from the returned list node.
	 */
	public ListPropertyNode<ScanLimitation> getListLimitationsNode() { return getChildListNode("limitations", ScanLimitation.class); } //$NON-NLS-1$
}
