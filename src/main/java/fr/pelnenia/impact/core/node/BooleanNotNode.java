package fr.pelnenia.impact.core.node;

/**
 * Negation of a boolean node (a null value gives true).
 */
public class BooleanNotNode extends AComputeNode<Boolean> {
	private final IRONode<Boolean> node;

	public BooleanNotNode(IRONode<Boolean> node) {
		super(Boolean.class, node);
		this.node = node;
	}

	@Override
	protected Boolean computePropertyValue() {
		return !Boolean.TRUE.equals(node.getValue());
	}
}
