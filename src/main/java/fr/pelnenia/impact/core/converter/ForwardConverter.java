package fr.pelnenia.impact.core.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * One-way converter; subclasses give convertForward (the base one passes the value through),
 * convertReverse is not supported.
 */
public class ForwardConverter<S, T> extends Converter<S, T> {
	@SuppressWarnings("unchecked")
	@Override
	public T convertForward(S value) {
		return (T) value;
	}

	@Override
	public S convertReverse(T value) {
		throw new UnsupportedOperationException("one-way converter");
	}
}
