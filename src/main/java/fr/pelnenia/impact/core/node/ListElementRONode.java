package fr.pelnenia.impact.core.node;

/**
 * Element of a list node at the index given by a node; null when the index is null or out of the
 * list.
 */
public class ListElementRONode<T> extends AComputeNode<T> {
	private final IListRONode<T> listNode;
	private final IRONode<Integer> indexNode;

	public ListElementRONode(Class<T> type, IListRONode<T> listNode, IRONode<Integer> indexNode) {
		super(type, listNode, indexNode);
		this.listNode = listNode;
		this.indexNode = indexNode;
	}

	@Override
	protected T computePropertyValue() {
		Integer index = indexNode.getValue();
		Integer size = listNode.getSizeNode().getValue();
		return index == null || index < 0 || size == null || index >= size ? null : listNode.getValueAt(index);
	}
}
