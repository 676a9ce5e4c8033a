package fr.pelnenia.impact.swing.combobox.renderer;

import fr.m2m.resources.ILocalizedString;

/**
 * Text shown for an item of a selector.
 */
public interface IComboBoxLocalizator<T> {
	ILocalizedString getTextFor(T item);
}
