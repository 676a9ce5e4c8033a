/*
 * Specialises LayoutNode for LayoutConfigurable values, adding only the type property as an
 * EnumLayoutConfigurableTypeNode, obtained by casting the child node the base node builds for it.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;

public class LayoutConfigurableNode extends LayoutNode<LayoutConfigurable> {
	public LayoutConfigurableNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<LayoutConfigurable> cl) {
		super(parentNode, keyProperty, cl);
	}

	public EnumLayoutConfigurableTypeNode getEnumLayoutConfigurableTypeNode() { return (EnumLayoutConfigurableTypeNode) getChildNode("type", EnumLayoutConfigurableType.class); } //$NON-NLS-1$
}
