/*
 * Node of a set-in V nozzle weld, adding length, penetration and throat doubles to the V weld
 * node; length and throat carry the same names as in the set-in K node, though the two classes
 * meet only at NozzleWeldNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;

public class NozzleWeldSetInVNode extends NozzleWeldVNode<NozzleWeldSetInV> {
	public NozzleWeldSetInVNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<NozzleWeldSetInV> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getLengthNode() { return getDoubleNode("length"); } //$NON-NLS-1$
	public DoublePropertyNode getPenetrationNode() { return getDoubleNode("penetration"); } //$NON-NLS-1$
	public DoublePropertyNode getThroatNode() { return getDoubleNode("throat"); } //$NON-NLS-1$
}
