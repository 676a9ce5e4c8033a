/*
 * Node of a ProfondeurBE model object with a single double property, profondeur, fetched by name
 * through the inherited getDoubleNode helper.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ProfondeurBE;

public class ProfondeurBENode extends APropertyNode<ProfondeurBE> {
	public ProfondeurBENode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ProfondeurBE> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getProfondeurNode() { return getDoubleNode("profondeur"); } //$NON-NLS-1$
}
