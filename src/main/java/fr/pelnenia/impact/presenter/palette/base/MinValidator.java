/*
 * Checks a lower-bound value of a range: it must lie between the converted minimum limit and the
 * converted current maximum. With inverted set, the bounds swap roles for converters that reverse
 * order. Bounds are read and converted at each call, so the range tracks live node and converter
 * changes.
 */
package fr.pelnenia.impact.presenter.palette.base;

import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import org.jdesktop.beansbinding.Converter;

/**
 * A validator computing min value according to maxBound. 
 */
public class MinValidator implements INumberValidator<Double> {
	final private INumberNode<Double> maxNode;
	final private INumberNode<Double> minRangeNode;
	final private IRONode<Double> resolutionNode;
	final private IRONode<? extends Converter<Double, Double>> converterNode;
	final private boolean inverted;


	/** Constructor
	 * 
	 * @param minRangeNode minRange limit allowed.
	 * @param maxNode max Double node.
	 * @param resolutionNode resolution value.
	 */
	public MinValidator(final INumberNode<Double> minRangeNode, final INumberNode<Double> maxNode, final IRONode<? extends Converter<Double, Double>> converterNode, final IRONode<Double> resolutionNode, final boolean inverted) {
		// The constructor takes the range limit first and the max node second, which is the
		// reverse of MaxValidator's argument roles.
		this.maxNode = maxNode;
		this.minRangeNode = minRangeNode;
		this.converterNode = converterNode;
		this.resolutionNode = resolutionNode;
		this.inverted = inverted;
	}


	@Override
	public boolean verify(final Double value) {
		if (this.inverted)
			return value >= this.converterNode.getValue().convertForward(this.maxNode.getValue()) && value <= this.converterNode.getValue().convertForward(this.minRangeNode.getValue());
		else
			return value <= this.converterNode.getValue().convertForward(this.maxNode.getValue()) && value >= this.converterNode.getValue().convertForward(this.minRangeNode.getValue());
	}

	@Override
	public Double getMinValue() {
		// Swapped when inverted, matching the bounds used by verify.
		return this.converterNode.getValue().convertForward(this.inverted ? this.maxNode.getValue() : this.minRangeNode.getValue());
	}

	@Override
	public Double getMaxValue() {
		return this.converterNode.getValue().convertForward(this.inverted ? this.minRangeNode.getValue() : this.maxNode.getValue());
	}

	@Override
	public Double getResolution() {
		return this.resolutionNode.getValue();
	}

	@Override
	public Double formatValue(final Number value) {
		// Casts rather than converts, so a Number that is not a Double throws ClassCastException.
		return (Double) value;
	}


	@Override
	public Class<? extends Double> getType() {
		return Double.class;
	}
}
