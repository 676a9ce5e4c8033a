package fr.pelnenia.impact.core.node;

/**
 * Value of a node that may be missing or empty: the node's value, or the default value when the
 * node is null or holds null.
 */
public class OptionalRONode<T> extends AComputeNode<T> {
	private final IRONode<? extends T> node;
	private final T defaultValue;

	public OptionalRONode(Class<T> type, IRONode<? extends T> node, T defaultValue) {
		super(type, node);
		this.node = node;
		this.defaultValue = defaultValue;
	}

	@Override
	protected T computePropertyValue() {
		T value = node == null ? null : node.getValue();
		return value == null ? defaultValue : value;
	}
}
