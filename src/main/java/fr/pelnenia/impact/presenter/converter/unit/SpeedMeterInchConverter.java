package fr.pelnenia.impact.presenter.converter.unit;

import org.jdesktop.beansbinding.Converter;

/**
 * Speed in metres per second -> inches per second when the preferences ask for inches (1 m =
 * 1000 / 25.4 in), unchanged otherwise.
 */
public final class SpeedMeterInchConverter extends Converter<Double, Double> {
	private static final SpeedMeterInchConverter INSTANCE = new SpeedMeterInchConverter();

	private SpeedMeterInchConverter() {
	}

	public static SpeedMeterInchConverter get() {
		return INSTANCE;
	}

	@Override
	public Double convertForward(Double speed) {
		return speed == null ? null : MmInchConverter.useInch() ? speed * 1000. / MmInchConverter.MM_PER_INCH : speed;
	}

	@Override
	public Double convertReverse(Double value) {
		return value == null ? null : MmInchConverter.useInch() ? value * MmInchConverter.MM_PER_INCH / 1000. : value;
	}
}
