/*
 * Gives typed access to a CylindreExterne value: the "orientation" child as an
 * EnumOrientationNode, and "rayonExterne" and "epaisseur" as double property nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumOrientation;

public class CylindreExterneNode extends APropertyNode<CylindreExterne> {
	public CylindreExterneNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CylindreExterne> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Only the orientation is cast to a node subclass, so a child of any other class here throws
	 * ClassCastException.
	 */
	public EnumOrientationNode getOrientationNode() { return (EnumOrientationNode) getChildNode("orientation", EnumOrientation.class); } //$NON-NLS-1$
	public DoublePropertyNode getRayonExterneNode() { return getDoubleNode("rayonExterne"); } //$NON-NLS-1$
	public DoublePropertyNode getEpaisseurNode() { return getDoubleNode("epaisseur"); } //$NON-NLS-1$
}
