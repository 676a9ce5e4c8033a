/*
 * Node of a Parallelepipede model object that exposes a single double property, epaisseur, fetched
 * by name through the inherited getDoubleNode helper.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Parallelepipede;

public class ParallelepipedeNode extends APropertyNode<Parallelepipede> {
	public ParallelepipedeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Parallelepipede> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getEpaisseurNode() { return getDoubleNode("epaisseur"); } //$NON-NLS-1$
}
