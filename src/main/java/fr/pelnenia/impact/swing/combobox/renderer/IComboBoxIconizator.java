package fr.pelnenia.impact.swing.combobox.renderer;

import javax.swing.Icon;

/**
 * Icon shown for an item of a selector.
 */
public interface IComboBoxIconizator<T> {
	Icon getIconFor(T item);
}
