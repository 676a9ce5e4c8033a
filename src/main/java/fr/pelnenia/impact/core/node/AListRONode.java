package fr.pelnenia.impact.core.node;

import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.impact.core.ObservableListCore;

/**
 * Read-only list whose size is given by a node and whose elements are computed one by one, on
 * demand (computeValueAt), and cached until the next invalidation (of the size node or of any
 * dependency).
 */
public abstract class AListRONode<T> extends AComputeNode<ObservableListCore<T>> implements IListRONode<T> {
	private final IRONode<Integer> sizeNode;
	private final List<Object> elements = new ArrayList<>();
	private static final Object NOT_COMPUTED = new Object();

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public AListRONode(IRONode<Integer> sizeNode) {
		super((Class) ObservableListCore.class, sizeNode);
		this.sizeNode = sizeNode;
	}

	protected abstract T computeValueAt(int index);

	@Override
	public IRONode<Integer> getSizeNode() {
		return sizeNode;
	}

	private int size() {
		Integer size = sizeNode.getValue();
		return size == null ? 0 : size;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getValueAt(int index) {
		if (index < 0 || index >= size()) throw new IndexOutOfBoundsException(index);
		while (elements.size() <= index) elements.add(NOT_COMPUTED);
		Object value = elements.get(index);
		if (value == NOT_COMPUTED) {
			value = computeValueAt(index);
			elements.set(index, value);
		}
		return (T) value;
	}

	@Override
	protected ObservableListCore<T> computePropertyValue() {
		ObservableListCore<T> list = new ObservableListCore<>();
		for (int i = 0, n = size(); i < n; i++) list.add(getValueAt(i));
		return list;
	}

	@Override
	public void invalidate() {
		elements.clear();
		super.invalidate();
	}
}
