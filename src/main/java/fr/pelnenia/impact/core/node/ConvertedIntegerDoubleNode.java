package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Integer node (or a number node holding whole numbers) seen as a double number node, for double
 * text fields; a set value is rounded to the nearest integer. Its range is the integer node's
 * range, with the given resolution.
 */
public class ConvertedIntegerDoubleNode extends ANumberNode<Double> {
	private final INode<? extends Number> integerNode;
	private final IRONode<Double> resolutionNode;

	public ConvertedIntegerDoubleNode(INode<? extends Number> integerNode, IRONode<Double> resolutionNode, IActivity activity) {
		super(Double.class, activity);
		this.integerNode = integerNode;
		this.resolutionNode = resolutionNode;
		addDependencies(integerNode, resolutionNode);
	}

	@Override
	protected IPropertyManager<Double> createPropertyManager() {
		return new IPropertyManager<Double>() {
			@Override
			public Double getPropertyValue() {
				Number value = integerNode.getValue();
				return value == null ? null : (double) Math.round(value.doubleValue());
			}

			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void setPropertyValue(Double value) {
				Integer rounded = value == null ? null : (int) Math.round(value);
				if (integerNode.getType() == Double.class) ((INode) integerNode).setValue(rounded == null ? null : rounded.doubleValue());
				else ((INode) integerNode).setValue(rounded);
			}
		};
	}

	/** The integer node notifies the change. */
	@Override
	public void setValue(Double value) {
		getPropertyManager().setPropertyValue(value);
	}

	@Override
	public INumberValidator<Double> getDefaultValidator() {
		double resolution = resolutionNode == null || resolutionNode.getValue() == null ? 1. : resolutionNode.getValue();
		if (integerNode instanceof INumberNode<?>) {
			INumberValidator<?> v = ((INumberNode<?>) integerNode).getDefaultValidator();
			return new BasicDoubleValidator(v.getMaxValue().doubleValue(), v.getMinValue().doubleValue(), resolution);
		}
		return new BasicDoubleValidator(Integer.MAX_VALUE, Integer.MIN_VALUE, resolution);
	}
}
