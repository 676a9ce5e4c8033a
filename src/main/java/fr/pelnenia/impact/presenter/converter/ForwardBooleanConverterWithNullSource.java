package fr.pelnenia.impact.presenter.converter;

/**
 * Boolean shown as it is, a null source value counting as false.
 */
public class ForwardBooleanConverterWithNullSource extends AForwardConverterWithNullSource<Boolean, Boolean> {
	@Override
	public Boolean convertForward(Boolean value) {
		return Boolean.TRUE.equals(value);
	}

	@Override
	public Boolean getValueIfSourceNull() {
		return false;
	}
}
