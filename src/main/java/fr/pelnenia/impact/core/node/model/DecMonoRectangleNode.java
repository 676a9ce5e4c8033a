/*
 * Gives the "longueur" and "largeur" of a DecMonoRectangle value as double property nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;

public class DecMonoRectangleNode extends APropertyNode<DecMonoRectangle> {
	public DecMonoRectangleNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<DecMonoRectangle> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * DecMonoNode reads "longueur" for getLongueur, and "largeur" for both getLargeur and getPitch
	 * of a rectangular element.
	 */
	public DoublePropertyNode getLongueurNode() { return getDoubleNode("longueur"); } //$NON-NLS-1$
	public DoublePropertyNode getLargeurNode() { return getDoubleNode("largeur"); } //$NON-NLS-1$
}
