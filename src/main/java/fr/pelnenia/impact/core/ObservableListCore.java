package fr.pelnenia.impact.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;
import java.util.concurrent.CopyOnWriteArrayList;

import fr.pelnenia.impact.core.node.ObservableListSingleAdapter;

/**
 * List whose modifications are notified to its ObservableListSingleAdapter listeners. It stores its
 * elements in a backing list: its own, a copy of a given list, or the given list itself.
 */
public class ObservableListCore<T> extends AbstractList<T> implements RandomAccess {
	private final List<T> elements;
	private final List<ObservableListSingleAdapter> listeners = new CopyOnWriteArrayList<>();

	public ObservableListCore() {
		this.elements = new ArrayList<>();
	}

	/**
	 * @param elements initial elements
	 * @param shared true to work directly on the given list, false to copy it
	 */
	public ObservableListCore(List<T> elements, boolean shared) {
		this.elements = elements == null ? new ArrayList<>() : shared ? elements : new ArrayList<>(elements);
	}

	@Override
	public T get(int index) {
		return elements.get(index);
	}

	@Override
	public int size() {
		return elements.size();
	}

	@Override
	public T set(int index, T element) {
		T old = elements.set(index, element);
		fireChanged();
		return old;
	}

	@Override
	public void add(int index, T element) {
		elements.add(index, element);
		modCount++;
		fireChanged();
	}

	@Override
	public T remove(int index) {
		T old = elements.remove(index);
		modCount++;
		fireChanged();
		return old;
	}

	public void addObservableListListener(ObservableListSingleAdapter listener) {
		listeners.add(listener);
	}

	protected void fireChanged() {
		for (ObservableListSingleAdapter l : listeners) l.routine();
	}
}
