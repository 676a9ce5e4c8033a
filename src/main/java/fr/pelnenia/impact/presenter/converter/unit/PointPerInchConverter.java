package fr.pelnenia.impact.presenter.converter.unit;

import org.jdesktop.beansbinding.Converter;

/**
 * Resolution in points per millimetre -> points per inch when the preferences ask for inches
 * (x 25.4), unchanged otherwise.
 */
public final class PointPerInchConverter extends Converter<Double, Double> {
	private static final PointPerInchConverter INSTANCE = new PointPerInchConverter();

	private PointPerInchConverter() {
	}

	public static PointPerInchConverter get() {
		return INSTANCE;
	}

	@Override
	public Double convertForward(Double value) {
		return value == null ? null : MmInchConverter.useInch() ? value * MmInchConverter.MM_PER_INCH : value;
	}

	@Override
	public Double convertReverse(Double value) {
		return value == null ? null : MmInchConverter.useInch() ? value / MmInchConverter.MM_PER_INCH : value;
	}
}
