/*
 * Gives a whole-list compute node element access and a lazily built size node. The size node
 * depends on this list, so each list invalidation reaches it, and addToInternal ties its closing
 * to this node's close.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.utils.IActivity;

/**
 * List computed as a whole from its dependencies (computePropertyValue), cached like any compute
 * node.
 */
public abstract class AComputeListNode<T> extends AComputeNode<ObservableListCore<T>> implements IListRONode<T> {
	private IRONode<Integer> sizeNode;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public AComputeListNode() {
		super((Class) ObservableListCore.class);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public AComputeListNode(IActivity activity) {
		super((Class) ObservableListCore.class, activity);
	}

	@Override
	public T getValueAt(int index) {
		// Computes or reuses the whole cached list even to read one element.
		return getValue().get(index);
	}

	@Override
	public IRONode<Integer> getSizeNode() {
		if (sizeNode == null) sizeNode = addToInternal(new AComputeNode<Integer>(Integer.class, this) {
			@Override
			protected Integer computePropertyValue() {
				ObservableListCore<T> list = AComputeListNode.this.getValue();
				return list == null ? 0 : list.size();
			}
		});
		return sizeNode;
	}
}
