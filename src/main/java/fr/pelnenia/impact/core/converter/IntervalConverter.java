package fr.pelnenia.impact.core.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Linear map of the interval [start, end] onto [0, 1]: start gives 0, end gives 1 (start may be
 * above end for a reversed scale). convertReverse maps back.
 */
public class IntervalConverter extends Converter<Double, Double> {
	private final double start;
	private final double end;

	public IntervalConverter(double start, double end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public Double convertForward(Double value) {
		return value == null ? null : end == start ? 0. : (value - start) / (end - start);
	}

	@Override
	public Double convertReverse(Double value) {
		return value == null ? null : start + value * (end - start);
	}
}
