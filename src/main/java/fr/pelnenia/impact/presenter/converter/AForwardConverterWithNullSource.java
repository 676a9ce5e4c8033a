package fr.pelnenia.impact.presenter.converter;

/**
 * One-way converter that gives getValueIfSourceNull() for a null source value (synchros call it
 * instead of convertForward).
 */
public abstract class AForwardConverterWithNullSource<S, T> extends AForwardConverter<S, T> {
	public abstract T getValueIfSourceNull();
}
