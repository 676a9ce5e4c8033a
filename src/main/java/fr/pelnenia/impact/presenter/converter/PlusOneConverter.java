package fr.pelnenia.impact.presenter.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Shows a 0-based index as a 1-based number (channel 0 is displayed 1) and back.
 */
public final class PlusOneConverter extends Converter<Integer, Integer> {
	public static final PlusOneConverter INSTANCE = new PlusOneConverter();

	private PlusOneConverter() {
	}

	@Override
	public Integer convertForward(Integer value) {
		return value == null ? null : value + 1;
	}

	@Override
	public Integer convertReverse(Integer value) {
		return value == null ? null : value - 1;
	}
}
