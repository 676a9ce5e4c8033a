package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Double property of a model value; its default validator is the range configured for that
 * property of the model class (constraint files), or an unbounded one.
 */
public class DoublePropertyNode extends APropertyNode<Double> implements INumberNode<Double> {
	public DoublePropertyNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Double> cl) {
		super(parentNode, keyProperty, cl);
	}

	@Override
	public INumberValidator<Double> getDefaultValidator() {
		return NodeFactory.getInstance().getNumberValidator(this, Double.class);
	}
}
