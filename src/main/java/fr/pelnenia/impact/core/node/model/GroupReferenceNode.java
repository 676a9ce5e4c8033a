/*
 * Exposes the scanOffset and indexOffset properties of a GroupReference value as double property
 * nodes, each fetched from the base node by its property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.GroupReference;

public class GroupReferenceNode extends APropertyNode<GroupReference> {
	public GroupReferenceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<GroupReference> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getScanOffsetNode() { return getDoubleNode("scanOffset"); } //$NON-NLS-1$
	public DoublePropertyNode getIndexOffsetNode() { return getDoubleNode("indexOffset"); } //$NON-NLS-1$
}
