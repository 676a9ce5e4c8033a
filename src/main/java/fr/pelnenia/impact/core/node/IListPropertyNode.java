package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;

/**
 * List property node: one child property node per element.
 */
public interface IListPropertyNode<T> extends INode<ObservableListCore<T>> {
	<C extends T> INode<C> getNodeAt(Class<C> cl, int index);

	IRONode<Integer> getSizeNode();

	int size();
}
