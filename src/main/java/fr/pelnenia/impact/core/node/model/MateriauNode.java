/*
 * Exposes the vitesseOndeL and vitesseOndeT properties of a Materiau value as double property
 * nodes; cloneValue returns a ModelCopy deep copy of the value, or null when there is none.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Materiau;

public class MateriauNode extends APropertyNode<Materiau> {
	public MateriauNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Materiau> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Deep copy of the value (null without value). */
	public Materiau cloneValue() { return ModelCopy.deepCopy(getValue()); }
	public DoublePropertyNode getVitesseOndeLNode() { return getDoubleNode("vitesseOndeL"); } //$NON-NLS-1$
	public DoublePropertyNode getVitesseOndeTNode() { return getDoubleNode("vitesseOndeT"); } //$NON-NLS-1$
}
