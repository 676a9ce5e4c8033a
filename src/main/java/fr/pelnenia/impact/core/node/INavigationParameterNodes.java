package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.node.model.GainNode;

/**
 * Acquisition parameters shown by the navigation panels: start, depth, gain and PRF of the current
 * salvo.
 */
public interface INavigationParameterNodes {
	INumberNode<Double> getDepartNode();

	INumberNode<Double> getProfondeurNode();

	GainNode getGainNode();

	INumberNode<Double> getPRFNode();
}
