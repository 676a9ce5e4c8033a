package fr.pelnenia.impact.swing.combobox.renderer;

import java.awt.Color;

/**
 * Text colour of an item of a selector.
 */
public interface IComboBoxColorizator<T> {
	Color getColorFor(T item);
}
