/*
 * Wraps a RepereTransducer value as a node whose only extra accessor returns the repereSabot
 * child.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.RepereTransducer;

public class RepereTransducerNode extends APropertyNode<RepereTransducer> {
	public RepereTransducerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<RepereTransducer> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Returned as a plain INode with no cast, so callers reach the enum value through the generic
	 * node interface.
	 */
	public INode<EnumRepereSabot> getEnumRepereSabotNode() { return getChildNode("repereSabot", EnumRepereSabot.class); } //$NON-NLS-1$
}
