package fr.pelnenia.impact.presenter.reglages.layouts;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model offering a fixed selection of items (each combo gets its own model, the
 * selection being kept in the model).
 */
public class SelectionComboBoxModel<T> extends DefaultComboBoxModel<T> {

	public SelectionComboBoxModel(T[] items) {
		super(items);
	}
}
