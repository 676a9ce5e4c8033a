/*
 * Sets up a JTable for drag-scrolled display. Each constructor builds the superclass, then calls
 * init(), so the parameter font, 28-pixel rows, single selection and themed, fixed header apply
 * whichever data or model is given.
 */
package fr.pelnenia.impact.core.swing.table;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;

/**
 * Table shown in a JSliderLayeredPane (scrolled by dragging): parameter font, taller rows, single
 * row selection, theme header.
 */
public class JSliderTable extends JTable {

	public JSliderTable() {
		super();
		init();
	}

	public JSliderTable(TableModel model) {
		super(model);
		init();
	}

	public JSliderTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		init();
	}

	private void init() {
		setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
		setRowHeight(28);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The table stretches to the viewport's height even with few rows, so the area below the
		// last row still belongs to the table.
		setFillsViewportHeight(true);
		// Columns cannot be reordered by dragging their headers.
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setBackground(UiColorFactory.PAINT_SEPARATOR);
	}
}
