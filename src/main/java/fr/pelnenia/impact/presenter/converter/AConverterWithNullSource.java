package fr.pelnenia.impact.presenter.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Two-way converter that gives getValueIfSourceNull() for a null source value (synchros call it
 * instead of convertForward).
 */
public abstract class AConverterWithNullSource<S, T> extends Converter<S, T> {
	public abstract T getValueIfSourceNull();
}
