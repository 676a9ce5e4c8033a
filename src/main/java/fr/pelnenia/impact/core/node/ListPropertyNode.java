package fr.pelnenia.impact.core.node;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.stream.Stream;

import fr.pelnenia.impact.core.ObservableListCore;

/**
 * List property of a model value (or a standalone list when built without parent). getNodeAt gives
 * the child node of an element (key: the element index), built through NodeFactory and kept.
 * The node is also the List of its current value (empty without value): changes made through it
 * notify the tree like a set value.
 */
public class ListPropertyNode<T> extends APropertyNode<ObservableListCore<T>> implements IListPropertyNode<T>, IListRONode<T>, List<T> {
	private final java.util.Map<Integer, INode<?>> elementNodes = new java.util.HashMap<>();
	private IRONode<Integer> sizeNode;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ListPropertyNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> elementClass) {
		super(parentNode, keyProperty, (Class) ObservableListCore.class);
	}

	/** Standalone list node holding the given list (may be null). */
	public ListPropertyNode(ObservableListCore<T> list, Class<T> elementClass) {
		this(null, null, elementClass);
		getPropertyManager().setPropertyValue(list);
	}

	/** The model may hold a plain List: it is then seen through an ObservableListCore working on it. */
	@SuppressWarnings("unchecked")
	@Override
	public ObservableListCore<T> getValue() {
		Object value = getPropertyManager().getPropertyValue();
		if (value == null || value instanceof ObservableListCore) return (ObservableListCore<T>) value;
		return new ObservableListCore<>((List<T>) value, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <N extends INode<T>> N getNodeAt(Class<? extends T> cl, int index) {
		INode<?> node = elementNodes.get(index);
		if (node == null) {
			node = NodeFactory.getInstance().createPropertyNode(this, NodeFactory.getInstance().createConstNode(index), cl);
			elementNodes.put(index, node);
		}
		return (N) node;
	}

	@Override
	public int size() {
		return list().size();
	}

	@Override
	public IRONode<Integer> getSizeNode() {
		if (sizeNode == null) sizeNode = addToInternal(new AComputeNode<Integer>(Integer.class, this) {
			@Override
			protected Integer computePropertyValue() {
				return size();
			}
		});
		return sizeNode;
	}

	@Override
	public Stream<T> stream() {
		return list().stream();
	}

	// LIST VIEW OF THE CURRENT VALUE

	private List<T> list() {
		ObservableListCore<T> list = getValue();
		return list == null ? Collections.emptyList() : list;
	}

	private <R> R changed(R result) {
		invalidateTree();
		return result;
	}

	@Override
	public boolean isEmpty() {
		return list().isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return list().contains(o);
	}

	@Override
	public Iterator<T> iterator() {
		return list().iterator();
	}

	@Override
	public Object[] toArray() {
		return list().toArray();
	}

	@Override
	public <A> A[] toArray(A[] a) {
		return list().toArray(a);
	}

	@Override
	public boolean add(T e) {
		return changed(list().add(e));
	}

	@Override
	public boolean remove(Object o) {
		return changed(list().remove(o));
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return list().containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		return changed(list().addAll(c));
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> c) {
		return changed(list().addAll(index, c));
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return changed(list().removeAll(c));
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return changed(list().retainAll(c));
	}

	@Override
	public void clear() {
		list().clear();
		invalidateTree();
	}

	@Override
	public T get(int index) {
		return list().get(index);
	}

	/** Element at index (null out of range), as a read-only list node. */
	@Override
	public T getValueAt(int index) {
		List<T> l = list();
		return l == null || index < 0 || index >= l.size() ? null : l.get(index);
	}

	@Override
	public T set(int index, T element) {
		return changed(list().set(index, element));
	}

	@Override
	public void add(int index, T element) {
		list().add(index, element);
		invalidateTree();
	}

	@Override
	public T remove(int index) {
		return changed(list().remove(index));
	}

	@Override
	public int indexOf(Object o) {
		return list().indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
		return list().lastIndexOf(o);
	}

	@Override
	public ListIterator<T> listIterator() {
		return list().listIterator();
	}

	@Override
	public ListIterator<T> listIterator(int index) {
		return list().listIterator(index);
	}

	@Override
	public List<T> subList(int fromIndex, int toIndex) {
		return list().subList(fromIndex, toIndex);
	}

	/** The current list (null without value). */
	public ObservableListCore<T> getObservableList() {
		return getValue();
	}

	/** Copy of the list (the elements are shared). */
	public ObservableListCore<T> cloneValue() {
		ObservableListCore<T> list = getValue();
		return list == null ? null : new ObservableListCore<>(list, false);
	}

	/** Listens to the modifications of the current list. */
	public void addObservableListListener(ObservableListSingleAdapter listener) {
		ObservableListCore<T> list = getValue();
		if (list != null) list.addObservableListListener(listener);
		addListener(o -> listener.routine());
	}

	@Override
	public void close() {
		for (INode<?> n : elementNodes.values()) n.close();
		elementNodes.clear();
		super.close();
	}
}
