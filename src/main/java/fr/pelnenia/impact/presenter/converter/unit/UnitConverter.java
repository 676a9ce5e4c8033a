package fr.pelnenia.impact.presenter.converter.unit;

import java.util.function.DoubleUnaryOperator;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.common.util.units.IUnit;

/**
 * Raw value -> value displayed in a unit (IUnit.getDisplayed). One-way unless given the way back.
 */
public class UnitConverter extends Converter<Double, Double> {
	private final IUnit unit;
	private final DoubleUnaryOperator raw;

	public UnitConverter(IUnit unit) {
		this(unit, null);
	}

	/** raw: displayed value -> raw value. */
	public UnitConverter(IUnit unit, DoubleUnaryOperator raw) {
		this.unit = unit;
		this.raw = raw;
	}

	@Override
	public Double convertForward(Double value) {
		return value == null ? null : unit.getDisplayed(value);
	}

	@Override
	public Double convertReverse(Double value) {
		if (raw == null)
			throw new UnsupportedOperationException("one-way converter");
		return value == null ? null : raw.applyAsDouble(value);
	}
}
