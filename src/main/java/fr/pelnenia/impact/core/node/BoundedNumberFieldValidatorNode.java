/*
 * Decides whether a number lies between the current values of a min node and a max node, and
 * recomputes when the validated node or either bound node notifies a change. The inner validator
 * gives the same check to number text fields, along with the bounds, resolution and type, and
 * calls back into this node's verify so both paths agree.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Validator of a number node whose bounds and resolution are nodes: valid when min <= value <= max
 * (bounds read at each check). getValidator gives the same rule to number text fields.
 */
public class BoundedNumberFieldValidatorNode<N extends Number> extends AValidatorNode<N> {
	private final IRONode<N> maxNode;
	private final IRONode<N> minNode;
	private final IRONode<N> resolutionNode;
	private final Class<N> numberType;
	private final INumberValidator<N> validator = new INumberValidator<N>() {
		@Override
		public boolean verify(N value) {
			return BoundedNumberFieldValidatorNode.this.verify(value);
		}

		@Override
		public N getMinValue() {
			return minNode.getValue();
		}

		@Override
		public N getMaxValue() {
			return maxNode.getValue();
		}

		@Override
		public N getResolution() {
			// The resolution node is optional, unlike the bounds.
			return resolutionNode == null ? null : resolutionNode.getValue();
		}

		@SuppressWarnings("unchecked")
		@Override
		public N formatValue(Number value) {
			if (value == null) return null;
			// An Integer type truncates through intValue, so 2.7 gives 2; any other type gets a
			// Double.
			if (numberType == Integer.class) return (N) Integer.valueOf(value.intValue());
			return (N) Double.valueOf(value.doubleValue());
		}

		@Override
		public Class<? extends N> getType() {
			return numberType;
		}
	};

	public BoundedNumberFieldValidatorNode(Class<N> numberType, IRONode<N> validatedNode, IRONode<N> maxNode, IRONode<N> minNode, IRONode<N> resolutionNode, IActivity activity) {
		super(validatedNode, activity);
		this.numberType = numberType;
		this.maxNode = maxNode;
		this.minNode = minNode;
		this.resolutionNode = resolutionNode;
		// The super constructor already depends on the validated node; adding the bounds makes a
		// bound change re-validate.
		addDependencies(maxNode, minNode);
	}

	public INumberValidator<N> getValidator() {
		return validator;
	}

	@Override
	public boolean verify(N value) {
		// A null value is invalid, while a null bound leaves that side open: with no min and a max
		// of 10, 12 fails and -5 passes.
		if (value == null) return false;
		N min = minNode.getValue();
		N max = maxNode.getValue();
		double v = value.doubleValue();
		return (min == null || v >= min.doubleValue()) && (max == null || v <= max.doubleValue());
	}
}
