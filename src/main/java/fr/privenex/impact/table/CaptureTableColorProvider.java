/*
 * Paints a table cell with black text over a background chosen from its selection state and the
 * parity of its row; the column is not used.
 */
package fr.privenex.impact.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

/**
 * Default colours of the table cells: selected rows highlighted, other rows alternating white and
 * light grey.
 */
public class CaptureTableColorProvider implements ICaptureTableColorProvider {

    static final Color SELECTED_BACKGROUND = new Color(184, 207, 229);
    static final Color EVEN_BACKGROUND = Color.WHITE;
    static final Color ODD_BACKGROUND = new Color(240, 240, 240);

    @Override
    public Component colorComponent(Component component, boolean isSelected, int row, int column) {
        // Made opaque so that the background set below is actually painted; a component that is
        // not a JComponent gets its colours without this step.
        if (component instanceof JComponent) {
            ((JComponent) component).setOpaque(true);
        }
        component.setForeground(Color.BLACK);
        if (isSelected) {
            component.setBackground(SELECTED_BACKGROUND);
        } else {
            // Counted on the row index passed in: row 0 is white, row 1 light grey, row 2 white
            // again, and so on.
            component.setBackground(row % 2 == 0 ? EVEN_BACKGROUND : ODD_BACKGROUND);
        }
        return component;
    }
}
