package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;

public class VerificationSabotVitesseNode extends APropertyNode<VerificationSabotVitesse> {
	public VerificationSabotVitesseNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<VerificationSabotVitesse> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getVitesseNode() { return getDoubleNode("vitesse"); } //$NON-NLS-1$
}
