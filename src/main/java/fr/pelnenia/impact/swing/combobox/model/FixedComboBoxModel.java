package fr.pelnenia.impact.swing.combobox.model;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model of a fixed list of items (the first one selected).
 */
public class FixedComboBoxModel<T> extends DefaultComboBoxModel<T> {

	public FixedComboBoxModel(T[] items) {
		super(items);
	}
}
