package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Integer property of a model value; its default validator is the range configured for that
 * property of the model class (constraint files), or an unbounded one.
 */
public class IntegerPropertyNode extends APropertyNode<Integer> implements INumberNode<Integer> {
	public IntegerPropertyNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Integer> cl) {
		super(parentNode, keyProperty, cl);
	}

	@Override
	public INumberValidator<Integer> getDefaultValidator() {
		return NodeFactory.getInstance().getNumberValidator(this, Integer.class);
	}
}
