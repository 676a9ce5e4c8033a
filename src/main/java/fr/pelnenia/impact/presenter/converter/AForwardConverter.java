package fr.pelnenia.impact.presenter.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * One-way converter: only convertForward is implemented, convertReverse is not supported.
 */
public abstract class AForwardConverter<S, T> extends Converter<S, T> {
	@Override
	public S convertReverse(T value) {
		throw new UnsupportedOperationException("one-way converter");
	}
}
