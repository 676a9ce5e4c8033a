package fr.pelnenia.impact.presenter.converter.unit;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.common.util.units.IUnit;

/**
 * Raw value -> value displayed in a unit (IUnit.getDisplayed). One-way.
 */
public class UnitConverter extends Converter<Double, Double> {
	private final IUnit unit;

	public UnitConverter(IUnit unit) {
		this.unit = unit;
	}

	@Override
	public Double convertForward(Double value) {
		return value == null ? null : unit.getDisplayed(value);
	}

	@Override
	public Double convertReverse(Double value) {
		throw new UnsupportedOperationException("one-way converter");
	}
}
