/*
 * Wraps a FocalisationProfondeur value, exposing a start and end depth as two double child nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;

public class FocalisationProfondeurNode extends APropertyNode<FocalisationProfondeur> {
	public FocalisationProfondeurNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FocalisationProfondeur> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Start and end are independent nodes, so nothing here keeps profondeurDebut at or below
	 * profondeurFin.
	 */
	public DoublePropertyNode getProfondeurDebutNode() { return getDoubleNode("profondeurDebut"); } //$NON-NLS-1$
	public DoublePropertyNode getProfondeurFinNode() { return getDoubleNode("profondeurFin"); } //$NON-NLS-1$
}
