package fr.pelnenia.impact.presenter.converter.unit;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Preferred distance unit -> unit in which densities are labelled. The unit list has no density units,
 * so a density is labelled with its length unit: INCH stays INCH, any other unit gives MILIMETER.
 */
public final class DensityUnitConverter extends Converter<EnumUnit, EnumUnit> {
	private static final DensityUnitConverter INSTANCE = new DensityUnitConverter();

	private DensityUnitConverter() {
	}

	public static DensityUnitConverter get() {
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
