/*
 * Wraps a FocalisationParcoursUT value, exposing its single profondeurTrajet setting as a double
 * child node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;

public class FocalisationParcoursUTNode extends APropertyNode<FocalisationParcoursUT> {
	public FocalisationParcoursUTNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FocalisationParcoursUT> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Looked up by the key profondeurTrajet, with no bounds checked here.
	 */
	public DoublePropertyNode getProfondeurTrajetNode() { return getDoubleNode("profondeurTrajet"); } //$NON-NLS-1$
}
