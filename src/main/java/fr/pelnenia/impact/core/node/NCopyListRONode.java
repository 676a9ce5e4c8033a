package fr.pelnenia.impact.core.node;

/**
 * List of count copies of the value of a node.
 */
public class NCopyListRONode<T> extends AListRONode<T> {
	private final IRONode<? extends T> valueNode;

	public NCopyListRONode(IRONode<? extends T> valueNode, IRONode<Integer> countNode) {
		super(countNode);
		this.valueNode = valueNode;
		addDependency(valueNode);
	}

	@Override
	protected T computeValueAt(int index) {
		return valueNode.getValue();
	}
}
