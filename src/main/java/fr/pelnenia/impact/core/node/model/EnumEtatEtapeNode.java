package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class EnumEtatEtapeNode extends APropertyNode<EnumEtatEtape> {
	public EnumEtatEtapeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumEtatEtape> cl) {
		super(parentNode, keyProperty, cl);
	}

}
