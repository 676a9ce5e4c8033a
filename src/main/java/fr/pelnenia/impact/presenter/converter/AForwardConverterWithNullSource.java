package fr.pelnenia.impact.presenter.converter;

/**
 * One-way converter that gives getValueIfSourceNull() (null unless overridden) for a null source value (synchros call it
 * instead of convertForward).
 */
public abstract class AForwardConverterWithNullSource<S, T> extends AForwardConverter<S, T> {
	public T getValueIfSourceNull() {
		return null;
	}
}
