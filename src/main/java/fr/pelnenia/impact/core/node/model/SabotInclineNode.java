/*
 * Specialises GeometrieSabotNode for SabotIncline values by adding the typeOnde enum child and
 * four double children (angle, a, hc, ha), each fetched by property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.SabotIncline;

public class SabotInclineNode extends GeometrieSabotNode<SabotIncline> {
	public SabotInclineNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SabotIncline> cl) {
		super(parentNode, keyProperty, cl);
	}

	public INode<EnumTypeOnde> getTypeOndeNode() { return getChildNode("typeOnde", EnumTypeOnde.class); } //$NON-NLS-1$
	/**
	 * Each double getter differs only in the string it passes, and that string must match the
	 * SabotIncline property name exactly because the compiler does not check it.
	 */
	public DoublePropertyNode getAngleNode() { return getDoubleNode("angle"); } //$NON-NLS-1$
	public DoublePropertyNode getANode() { return getDoubleNode("a"); } //$NON-NLS-1$
	public DoublePropertyNode getHcNode() { return getDoubleNode("hc"); } //$NON-NLS-1$
	public DoublePropertyNode getHaNode() { return getDoubleNode("ha"); } //$NON-NLS-1$
}
