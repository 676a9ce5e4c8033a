package fr.pelnenia.impact.core.node.operators;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Sum of the values of number nodes (a null value counts as 0), computed again when one of them
 * changes while the activity is active.
 */
public class SummationNode extends AComputeNode<Double> {

	private final IRONode<? extends Number>[] nodes;

	@SafeVarargs
	public SummationNode(IActivity activity, IRONode<? extends Number>... nodes) {
		super(Double.class, activity, nodes);
		this.nodes = nodes;
	}

	@Override
	protected Double computePropertyValue() {
		double sum = 0;
		for (IRONode<? extends Number> node : nodes) {
			Number value = node == null ? null : node.getValue();
			if (value != null) {
				sum += value.doubleValue();
			}
		}
		return sum;
	}
}
