/*
 * Combo box for numbers whose items are drawn right-aligned by a CellRenderer.
 */
package fr.pelnenia.impact.swing.combobox;

import javax.swing.SwingConstants;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.swing.renderer.CellRenderer;

/**
 * Combo box of numbers (right-aligned).
 */
public class NumberImpactComboBox<N extends Number> extends ImpactComboBox<N> {

	public NumberImpactComboBox() {
		CellRenderer<N> renderer = new CellRenderer<>(SwingConstants.RIGHT);
		// The renderer is tied back to this box before it is installed.
		renderer.setParent(this);
		setRenderer(renderer);
	}
}
