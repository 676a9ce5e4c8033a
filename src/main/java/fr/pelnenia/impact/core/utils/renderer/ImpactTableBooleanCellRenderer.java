package fr.pelnenia.impact.core.utils.renderer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import fr.pelnenia.impact.core.theme.UiColorFactory;

/**
 * Table cell renderer of a boolean: a centred check box (its icons may be replaced), selected for
 * true. Selected rows get the table's selection colours.
 */
public class ImpactTableBooleanCellRenderer extends JCheckBox implements TableCellRenderer {

	public ImpactTableBooleanCellRenderer(String text, boolean selected) {
		super(text, selected);
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(false);
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setSelected(Boolean.TRUE.equals(value));
		setBackground(isSelected ? table.getSelectionBackground() : (row % 2 == 0 ? table.getBackground() : UiColorFactory.IMPACT_LIGHT_GRAY));
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		return this;
	}
}
