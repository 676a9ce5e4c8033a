package fr.pelnenia.impact.presenter.converter.unit;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Preferred distance unit -> unit in which speeds are labelled. The unit list has no speed units,
 * so a speed is labelled with its length unit: INCH stays INCH, any other unit gives MILIMETER.
 */
public final class SpeedUnitConverter extends Converter<EnumUnit, EnumUnit> {
	private static final SpeedUnitConverter INSTANCE = new SpeedUnitConverter();

	private SpeedUnitConverter() {
	}

	public static SpeedUnitConverter get() {
		return INSTANCE;
	}

	@Override
	public EnumUnit convertForward(EnumUnit distanceUnit) {
		return distanceUnit == EnumUnit.INCH ? EnumUnit.INCH : EnumUnit.MILIMETER;
	}

	@Override
	public EnumUnit convertReverse(EnumUnit value) {
		return value;
	}
}
