/*
 * Gives the "diametre" property of a DecMonoCirculaire value as a double property node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;

public class DecMonoCirculaireNode extends APropertyNode<DecMonoCirculaire> {
	public DecMonoCirculaireNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<DecMonoCirculaire> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * DecMonoNode returns this single value as the length, the width and so the pitch of a
	 * circular element.
	 */
	public DoublePropertyNode getDiametreNode() { return getDoubleNode("diametre"); } //$NON-NLS-1$
}
