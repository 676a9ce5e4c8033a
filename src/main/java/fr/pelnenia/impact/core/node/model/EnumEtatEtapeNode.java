package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

/** State of a step; its validator holds only when the step is VALIDE (pending or not valid block the next step). */
public class EnumEtatEtapeNode extends APropertyNode<EnumEtatEtape> {
	public EnumEtatEtapeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumEtatEtape> cl) {
		super(parentNode, keyProperty, cl);
	}

	@Override
	protected boolean verifyValue(EnumEtatEtape value) {
		return value == EnumEtatEtape.VALIDE;
	}
}
