package fr.pelnenia.impact.presenter.converter;

/**
 * True when the source value exists (is not null), e.g. to show a panel only when there is
 * something to show.
 */
public class ObjectExistenceConverter extends AForwardConverterWithNullSource<Object, Boolean> {
	@Override
	public Boolean convertForward(Object value) {
		return value != null;
	}

	@Override
	public Boolean getValueIfSourceNull() {
		return false;
	}
}
