package fr.pelnenia.impact.core.swing.textField;

/**
 * A component that shows a validity state (valid, warning, invalid).
 */
public interface IValidityStateSupport {
	enum EnumValidityState {
		VALID, WARNING, INVALID
	}
}
