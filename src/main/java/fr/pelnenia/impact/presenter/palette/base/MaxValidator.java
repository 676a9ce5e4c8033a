/*
 * Checks an upper-bound value of a range: it must lie between the converted current minimum and
 * the converted maximum limit. With inverted set, the two bounds swap roles for converters that
 * reverse order. Every bound is read from its node and converted at each call, so the accepted
 * range follows live changes to the nodes and the converter.
 */
package fr.pelnenia.impact.presenter.palette.base;

import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import org.jdesktop.beansbinding.Converter;

/**
 * A validator computing max value according to minBound. 
 */
public class MaxValidator implements INumberValidator<Double> {
	final private INumberNode<Double> minNode;
	final private INumberNode<Double> maxRangeNode;
	final private IRONode<? extends Converter<Double, Double>> converterNode;
	final private IRONode<Double> resolutionNode;
	final private boolean inverted;


	/** Constructor
	 * 
	 * @param minNode min Double node.
	 * @param maxRangeNode maxRange limit allowed.
	 * @param resolutionNode resolution value.
	 */
	public MaxValidator(final INumberNode<Double> minNode, final INumberNode<Double> maxRangeNode, final IRONode<? extends Converter<Double, Double>> converterNode, final IRONode<Double> resolutionNode, final boolean inverted) {
		this.minNode = minNode;
		this.maxRangeNode = maxRangeNode;
		this.converterNode = converterNode;
		this.resolutionNode = resolutionNode;
		this.inverted = inverted;
	}


	@Override
	public boolean verify(final Double value) {
		if (this.inverted)
			return value <= this.converterNode.getValue().convertForward(this.minNode.getValue()) && value>= this.converterNode.getValue().convertForward(this.maxRangeNode.getValue());
		else
			return value >= this.converterNode.getValue().convertForward(this.minNode.getValue()) && value <= this.converterNode.getValue().convertForward(this.maxRangeNode.getValue());
	}

	@Override
	public Double getMinValue() {
		// Swapped when inverted, matching the bounds used by verify.
		return this.converterNode.getValue().convertForward(this.inverted ? this.maxRangeNode.getValue() : this.minNode.getValue());
	}

	@Override
	public Double getMaxValue() {
		return this.converterNode.getValue().convertForward(this.inverted ? this.minNode.getValue() : this.maxRangeNode.getValue());
	}

	@Override
	public Double getResolution() {
		// The resolution is returned as is, without passing through the converter.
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
