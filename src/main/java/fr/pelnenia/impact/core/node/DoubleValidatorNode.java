package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Bounded validator of a double node: (max node, min node, resolution node, activity). The
 * validated node is the node it is given to (see AutoNumberValidatedNode).
 */
public class DoubleValidatorNode extends BoundedNumberFieldValidatorNode<Double> {
	public DoubleValidatorNode(IRONode<Double> maxNode, IRONode<Double> minNode, IRONode<Double> resolutionNode, IActivity activity) {
		super(Double.class, null, maxNode, minNode, resolutionNode, activity);
	}
}
