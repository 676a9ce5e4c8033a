package fr.pelnenia.impact.utils;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Shots of a salvo: sequences times shots of each sequence (1 without salvo, and for a TFM or ATFM salvo, whose frame holds one image). Follows the salvo.
 */
public class ShotCountNode extends AComputeNode<Integer> {

	private final RafaleNode rafaleNode;

	public ShotCountNode(RafaleNode rafaleNode) {
		super(Integer.class, rafaleNode);
		this.rafaleNode = rafaleNode;
	}

	@Override
	protected Integer computePropertyValue() {
		Rafale rafale = rafaleNode.getValue();
		return rafale == null || ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale) ? 1 : Math.max(1, ImpactTools.computeNbTirs(rafale));
	}
}
