package fr.pelnenia.impact.presenter.tools.navigation.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Time to sound path at constant speeds, without ray path: the time (µs) is a round trip, the sound
 * path (mm) is measured in the specimen from the wedge exit; the wedge (height in mm, speed in
 * m/s) is crossed first, so times inside it give negative sound paths. Speeds in m/s.
 */
public class TimeToSoundpathConverter extends ATimeToSoundpathConverter {
	/** Round-trip time spent in the wedge (µs). */
	private final double wedgeTime;
	/** Sound path per microsecond of round trip in the specimen (mm/µs). */
	private final double specimenMmPerMicrosecond;

	private TimeToSoundpathConverter(double wedgeTime, double specimenSpeed) {
		this.wedgeTime = wedgeTime;
		this.specimenMmPerMicrosecond = specimenSpeed * 1e-3 / 2;
	}

	/** No wedge: the sound path starts at time 0. */
	public static Converter<Double, Double> build(double specimenSpeed) {
		return new TimeToSoundpathConverter(0, specimenSpeed);
	}

	/** A wedge of the given height is crossed before the specimen (height 0: start at the wedge). */
	public static Converter<Double, Double> build(double wedgeHeight, double wedgeSpeed, double specimenSpeed) {
		double wedgeTime = wedgeSpeed > 0 ? 2 * wedgeHeight / (wedgeSpeed * 1e-3) : 0;
		return new TimeToSoundpathConverter(wedgeTime, specimenSpeed);
	}

	@Override
	public Double convertForward(Double time) {
		return time == null ? null : (time - wedgeTime) * specimenMmPerMicrosecond;
	}

	@Override
	public Double convertReverse(Double soundpath) {
		return soundpath == null || specimenMmPerMicrosecond == 0 ? null : soundpath / specimenMmPerMicrosecond + wedgeTime;
	}
}
