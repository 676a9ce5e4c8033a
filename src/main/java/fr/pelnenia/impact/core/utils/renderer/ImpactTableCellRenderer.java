/*
 * Draws table text cells with alternating row backgrounds, 5-pixel side padding and no focus
 * border.
 */
package fr.pelnenia.impact.core.utils.renderer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import fr.pelnenia.impact.core.theme.UiColorFactory;

/**
 * Table cell renderer of the program: padded text, alternate row colours, no focus frame.
 */
public class ImpactTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// hasFocus is passed as false so the base renderer never draws a focus border.
		super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		if (!isSelected) {
			// Even rows take the table background and odd rows light gray, while selected rows
			// keep the selection colour the base call set.
			setBackground(row % 2 == 0 ? table.getBackground() : UiColorFactory.IMPACT_LIGHT_GRAY);
		}
		// Set on every call because the base call replaces the border each time.
		setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		return this;
	}
}
