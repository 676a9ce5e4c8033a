package fr.pelnenia.impact.swing.renderer;

import javax.swing.SwingConstants;

/**
 * Left-aligned renderer of the items of a combo box model.
 */
public class DefaultComboBoxModelRenderer<T> extends CellRenderer<T> {

	public DefaultComboBoxModelRenderer() {
		super(SwingConstants.LEFT);
	}
}
