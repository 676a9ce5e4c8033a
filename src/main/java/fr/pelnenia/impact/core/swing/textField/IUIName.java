package fr.pelnenia.impact.core.swing.textField;

/**
 * A component that carries the name it is registered under in the UI name registry.
 */
public interface IUIName {
	String getUiName();

	void setUiName(String uiName);
}
