/*
 * Selects one of several list nodes by the current value of a key node and exposes that list, its
 * elements and its size. A key with no registered list reads as a new empty list with size 0, and
 * element access throws IndexOutOfBoundsException.
 */
package fr.pelnenia.impact.core.node;

import java.util.HashMap;
import java.util.Map;

import fr.pelnenia.impact.core.ObservableListCore;

/**
 * Shows the list node registered (addRefNode) for the current value of the key node; an empty list
 * when none is registered for it.
 */
public class SwitchedListRONode<K, T> extends AComputeNode<ObservableListCore<T>> implements IListRONode<T> {
	private final IRONode<K> keyNode;
	private final Map<K, IListRONode<T>> refNodes = new HashMap<>();
	private IRONode<Integer> sizeNode;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public SwitchedListRONode(IRONode<K> keyNode) {
		super((Class) ObservableListCore.class, keyNode);
		this.keyNode = keyNode;
	}

	/**
	 * Registering under the same key again replaces the previous list and drops the dependency on
	 * it. The invalidate makes readers see the new selection at once.
	 */
	public void addRefNode(K key, IListRONode<T> node) {
		IListRONode<T> old = refNodes.put(key, node);
		if (old != null) removeDependencies(old);
		addDependency(node);
		invalidate();
	}

	private IListRONode<T> selected() {
		return refNodes.get(keyNode.getValue());
	}

	@Override
	protected ObservableListCore<T> computePropertyValue() {
		IListRONode<T> node = selected();
		return node == null ? new ObservableListCore<>() : node.getValue();
	}

	@Override
	public T getValueAt(int index) {
		IListRONode<T> node = selected();
		if (node == null) throw new IndexOutOfBoundsException(index);
		return node.getValueAt(index);
	}

	@Override
	public IRONode<Integer> getSizeNode() {
		// Built once on first request and made to depend on this node. It reads 0 when no list is
		// selected or when that list's size is null.
		if (sizeNode == null) sizeNode = addToInternal(new AComputeNode<Integer>(Integer.class, this) {
			@Override
			protected Integer computePropertyValue() {
				IListRONode<T> node = selected();
				Integer size = node == null ? null : node.getSizeNode().getValue();
				return size == null ? 0 : size;
			}
		});
		return sizeNode;
	}
}
