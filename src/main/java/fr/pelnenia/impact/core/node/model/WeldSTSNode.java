/*
 * Node over a WeldSTS value that exposes only its orientation, an EnumOrientationWeld read through
 * a generic child node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumOrientationWeld;
import fr.pelnenia.impact.uimodel.WeldSTS;

public class WeldSTSNode extends APropertyNode<WeldSTS> {
	public WeldSTSNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<WeldSTS> cl) {
		super(parentNode, keyProperty, cl);
	}

	public INode<EnumOrientationWeld> getOrientationNode() { return getChildNode("orientation", EnumOrientationWeld.class); } //$NON-NLS-1$
}
