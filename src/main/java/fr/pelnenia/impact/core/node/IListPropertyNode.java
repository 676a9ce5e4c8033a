package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;

/**
 * List property node: one child property node per element.
 */
public interface IListPropertyNode<T> extends INode<ObservableListCore<T>> {
	/** Child node of element index, of model class cl (typed as the caller needs: RafaleNode, INode&lt;Double&gt;...). */
	<N extends INode<T>> N getNodeAt(Class<? extends T> cl, int index);

	IRONode<Integer> getSizeNode();

	int size();
}
