/*
 * Forwards reads and writes to the node registered for the key node's current value. The value is
 * recomputed when the key or any registered node changes. An unregistered key reads as null and
 * refuses writes. The node reports itself as not settable, and only subclasses such as
 * SwitchedNode allow setting.
 */
package fr.pelnenia.impact.core.node;

import java.util.HashMap;
import java.util.Map;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Shows the value of the node registered (addRefNode) for the current value of the key node; null
 * when none is registered for it.
 */
public class SwitchedRONode<K, T> extends ANode<T> {
	private final IRONode<K> keyNode;
	private final Map<K, IRONode<? extends T>> refNodes = new HashMap<>();

	public SwitchedRONode(Class<T> type, IRONode<K> keyNode) {
		this(type, keyNode, null);
	}

	public SwitchedRONode(Class<T> type, IRONode<K> keyNode, IActivity activity) {
		super(type, activity);
		this.keyNode = keyNode;
		addDependency(keyNode);
	}

	/**
	 * Registering again under the same key replaces the node and drops the dependency on the old
	 * one. The invalidate makes readers see the new selection even when the key stays the same.
	 */
	public void addRefNode(K key, IRONode<? extends T> node) {
		IRONode<? extends T> old = refNodes.put(key, node);
		if (old != null) removeDependencies(old);
		addDependency(node);
		invalidate();
	}

	/**
	 * Removing a key that has no node changes nothing and skips the invalidate.
	 */
	public void removeRefNode(K key) {
		IRONode<? extends T> old = refNodes.remove(key);
		if (old != null) {
			removeDependencies(old);
			invalidate();
		}
	}

	/** The node selected by the current key, null if none. */
	protected IRONode<? extends T> getSelectedNode() {
		return refNodes.get(keyNode.getValue());
	}

	@Override
	protected IPropertyManager<T> createPropertyManager() {
		return new IPropertyManager<T>() {
			@Override
			public T getPropertyValue() {
				IRONode<? extends T> node = getSelectedNode();
				return node == null ? null : node.getValue();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void setPropertyValue(T value) {
				IRONode<? extends T> node = getSelectedNode();
				// An unregistered key or a read-only selected node gives
				// UnsupportedOperationException, and the message names the key.
				if (!(node instanceof INode<?>)) throw new UnsupportedOperationException("no settable node for key " + keyNode.getValue());
				((INode<T>) node).setValue(value);
			}
		};
	}

	@Override
	public boolean isSettable() {
		return false;
	}
}
