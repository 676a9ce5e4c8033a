/*
 * Lazily builds one shared factory and caches two converters that turn a Boolean into a validity
 * state. Each getter creates its converter on the first call and returns that same instance
 * afterwards. Both converters map true to VALID and differ only in the state used for false.
 */
package fr.pelnenia.impact.core.converter;

import fr.pelnenia.impact.core.swing.textField.IValidityStateSupport;

/**
 * Converter factory.
 */
public class ConverterFactory {

	/**
	 * Created on the first call to getValidationColorConverter and reused afterwards; maps false
	 * to INVALID.
	 */
	private ForwardConverter<Boolean, IValidityStateSupport.EnumValidityState> validationColorConverter;

	/**
	 * Cached the same way by getWarningColorConverter; maps false to WARNING.
	 */
	private ForwardConverter<Boolean, IValidityStateSupport.EnumValidityState> warningColorConverter;

	private static ConverterFactory singleton = null;

	/**
	 * Convertir FactoryConstructor
	 */
	private ConverterFactory() {
	}

	/**
	 * @return the shared factory, created lazily
	 */
	public static ConverterFactory getSingleton() {
		// The first call creates the instance; every later call returns it.
		if (ConverterFactory.singleton == null) {
			ConverterFactory.singleton = new ConverterFactory();
		}
		return ConverterFactory.singleton;
	}

	/**
	 * @return Validation color converter
	 */
	public ForwardConverter<Boolean, IValidityStateSupport.EnumValidityState> getValidationColorConverter() {
		if (this.validationColorConverter == null) {
			this.validationColorConverter = new ForwardConverter<Boolean, IValidityStateSupport.EnumValidityState>() {
				@Override
				public IValidityStateSupport.EnumValidityState convertForward(Boolean value) {
					// Unboxing means a null value throws NullPointerException; true gives VALID,
					// false gives INVALID.
					return value.booleanValue() ? IValidityStateSupport.EnumValidityState.VALID
							: IValidityStateSupport.EnumValidityState.INVALID;
				}
			};
		}
		return this.validationColorConverter;
	}

	/**
	 * @return Warning color converter
	 */
	public ForwardConverter<Boolean, IValidityStateSupport.EnumValidityState> getWarningColorConverter() {
		if (this.warningColorConverter == null) {
			this.warningColorConverter = new ForwardConverter<Boolean, IValidityStateSupport.EnumValidityState>() {
				@Override
				public IValidityStateSupport.EnumValidityState convertForward(Boolean value) {
					// true gives VALID, while false gives WARNING.
					return value.booleanValue() ? IValidityStateSupport.EnumValidityState.VALID
							: IValidityStateSupport.EnumValidityState.WARNING;
				}
			};
		}
		return this.warningColorConverter;
	}
}
