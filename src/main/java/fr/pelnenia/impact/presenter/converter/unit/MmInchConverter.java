package fr.pelnenia.impact.presenter.converter.unit;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.util.ImpactUnitTools;

/**
 * Length in millimetres -> length in the preferred distance unit (millimetres or inches, 25.4 mm
 * per inch), read from the preferences at each conversion.
 */
public final class MmInchConverter extends Converter<Double, Double> {
	static final double MM_PER_INCH = 25.4;
	private static final MmInchConverter INSTANCE = new MmInchConverter();

	private MmInchConverter() {
	}

	public static MmInchConverter get() {
		return INSTANCE;
	}

	/** True when the preferences ask for inches; without an application, millimetres are used. */
	static boolean useInch() {
		try {
			return ImpactUnitTools.get().useInch();
		}
		catch (RuntimeException e) {
			return false;
		}
	}

	@Override
	public Double convertForward(Double mm) {
		return mm == null ? null : useInch() ? mm / MM_PER_INCH : mm;
	}

	@Override
	public Double convertReverse(Double value) {
		return value == null ? null : useInch() ? value * MM_PER_INCH : value;
	}
}
