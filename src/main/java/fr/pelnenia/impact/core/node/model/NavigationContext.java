package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;

/**
 * Gain nodes the analysis navigation writes into: the three components of the gain of the salvo
 * being navigated.
 */
public class NavigationContext {
	private final IGainNode gainNode;

	public NavigationContext(IGainNode gainNode) {
		this.gainNode = gainNode;
	}

	public DoublePropertyNode getGainAnaNode() { return gainNode.getGainAnaElementaireNode(); }
	public DoublePropertyNode getGainNumSommeNode() { return gainNode.getGainNumSommeNode(); }
	public DoublePropertyNode getGainAjustementNode() { return gainNode.getGainNumAjustementNode(); }
}
