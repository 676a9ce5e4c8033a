/*
 * Specialises GeometrieSabotNode for SabotPlat values; beyond the inherited geometry accessors it
 * adds only the hauteur double child, read by name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.SabotPlat;

public class SabotPlatNode extends GeometrieSabotNode<SabotPlat> {
	public SabotPlatNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SabotPlat> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getHauteurNode() { return getDoubleNode("hauteur"); } //$NON-NLS-1$
}
