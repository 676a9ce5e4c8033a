package fr.pelnenia.impact.core.node;

/**
 * True when every given node is true (a null value counts as false).
 */
public class BooleanAndNode extends AComputeNode<Boolean> {
	private final IRONode<Boolean>[] nodes;

	@SafeVarargs
	public BooleanAndNode(IRONode<Boolean>... nodes) {
		super(Boolean.class, nodes);
		this.nodes = nodes;
	}

	@Override
	protected Boolean computePropertyValue() {
		for (IRONode<Boolean> n : nodes) if (!Boolean.TRUE.equals(n.getValue())) return false;
		return true;
	}
}
