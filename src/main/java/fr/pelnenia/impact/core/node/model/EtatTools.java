package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

/**
 * Validity of a step that can be switched off: valid when there is no value, when the step is
 * off, or when its state is VALIDE.
 */
final class EtatTools {
	private EtatTools() {
	}

	static AComputeNode<Boolean> enabledEtatValidator(final IRONode<?> node, final IRONode<Boolean> onNode, final IRONode<EnumEtatEtape> etatNode) {
		return new AComputeNode<Boolean>(Boolean.class, node, onNode, etatNode) {
			@Override
			protected Boolean computePropertyValue() {
				if (node.getValue() == null || !Boolean.TRUE.equals(onNode.getValue())) return true;
				return etatNode.getValue() == EnumEtatEtape.VALIDE;
			}
		};
	}
}
