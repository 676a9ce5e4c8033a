package fr.pelnenia.impact.core.node;

import java.util.List;

/**
 * Index of the value of an element node in the value of a list node (the same object), -1 when it
 * is not in the list.
 */
public class ElementIndexNode<T> extends AComputeNode<Integer> {
	private final IRONode<? extends T> elementNode;
	private final IRONode<? extends List<? extends T>> listNode;

	public ElementIndexNode(IRONode<? extends T> elementNode, IRONode<? extends List<? extends T>> listNode) {
		super(Integer.class, elementNode, listNode);
		this.elementNode = elementNode;
		this.listNode = listNode;
	}

	@Override
	protected Integer computePropertyValue() {
		T element = elementNode.getValue();
		List<? extends T> list = listNode.getValue();
		if (list != null) for (int i = 0; i < list.size(); i++) if (list.get(i) == element) return i;
		return -1;
	}
}
