package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;

/**
 * Read-only list node: the list, its elements and its size as a node.
 */
public interface IListRONode<T> extends IRONode<ObservableListCore<T>> {
	T getValueAt(int index);

	IRONode<Integer> getSizeNode();
}
