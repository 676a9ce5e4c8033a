/*
 * One shared instance serves every binding, and MmInchConverter.useInch() is read on each call, so
 * a changed preference applies at the next conversion; null passes through unchanged in both
 * directions.
 */
package fr.pelnenia.impact.presenter.converter.unit;

import org.jdesktop.beansbinding.Converter;

/**
 * Density per centimetre -> per inch when the preferences ask for inches (x 2.54), unchanged
 * otherwise.
 */
public final class DensityCentimeterInchConverter extends Converter<Double, Double> {
	private static final DensityCentimeterInchConverter INSTANCE = new DensityCentimeterInchConverter();

	private DensityCentimeterInchConverter() {
	}

	public static DensityCentimeterInchConverter get() {
		return INSTANCE;
	}

	@Override
	public Double convertForward(Double value) {
		// MM_PER_INCH / 10 is 2.54, so 10 per cm shows as 25.4 per inch, and reverse turns 25.4
		// back into 10.
		return value == null ? null : MmInchConverter.useInch() ? value * MmInchConverter.MM_PER_INCH / 10. : value;
	}

	@Override
	public Double convertReverse(Double value) {
		return value == null ? null : MmInchConverter.useInch() ? value * 10. / MmInchConverter.MM_PER_INCH : value;
	}
}
