package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Settable switched node: a set value goes into the node registered for the current key.
 */
public class SwitchedNode<K, T> extends SwitchedRONode<K, T> {
	public SwitchedNode(Class<T> type, IRONode<K> keyNode) {
		super(type, keyNode);
	}

	public SwitchedNode(Class<T> type, IRONode<K> keyNode, IActivity activity) {
		super(type, keyNode, activity);
	}

	@Override
	public boolean isSettable() {
		return getSelectedNode() instanceof INode<?>;
	}

	/** The selected node notifies the change. */
	@Override
	public void setValue(T value) {
		getPropertyManager().setPropertyValue(value);
	}
}
