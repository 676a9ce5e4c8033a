package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Switched node whose value is a number: the value of the number node registered (addRefNode) for
 * the current key.
 */
public class SwitchedNumberNode<K, T extends Number> extends SwitchedNode<K, T> {
	public SwitchedNumberNode(Class<T> type, IRONode<K> keyNode) {
		super(type, keyNode);
	}

	public SwitchedNumberNode(Class<T> type, IRONode<K> keyNode, IActivity activity) {
		super(type, keyNode, activity);
	}
}
