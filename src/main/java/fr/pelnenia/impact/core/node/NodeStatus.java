package fr.pelnenia.impact.core.node;

/**
 * State of a node computed in the background.
 */
public enum NodeStatus {
	ComputeInProgress,
	PostCompute
}
