package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Number node validated by the bounded validator it is built with: the validator checks this
 * node's value, and its number validator is this node's default validator.
 */
public class AutoNumberValidatedNode<N extends Number> extends ANumberNode<N> {
	private final BoundedNumberFieldValidatorNode<N> validatorNode;

	public AutoNumberValidatedNode(Class<N> type, BoundedNumberFieldValidatorNode<N> validatorNode, IActivity activity) {
		super(type, activity);
		this.validatorNode = validatorNode;
		validatorNode.setValidatedNode(this);
	}

	@Override
	public IValidatorNode<N> getValidatorNode() {
		return validatorNode;
	}

	@Override
	public INumberValidator<N> getDefaultValidator() {
		return validatorNode.getValidator();
	}
}
