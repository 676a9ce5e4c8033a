/*
 * Wraps a FocalisationDistance value, exposing a start distance and an inclination angle as two
 * double child nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.FocalisationDistance;

public class FocalisationDistanceNode extends APropertyNode<FocalisationDistance> {
	public FocalisationDistanceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FocalisationDistance> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Both are looked up by key, and no range is enforced on either here.
	 */
	public DoublePropertyNode getDistanceDebutNode() { return getDoubleNode("distanceDebut"); } //$NON-NLS-1$
	public DoublePropertyNode getAngleInclinaisonNode() { return getDoubleNode("angleInclinaison"); } //$NON-NLS-1$
}
