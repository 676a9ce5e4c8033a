/*
 * Gives every header component the same white text on dark grey whatever its selection, row or
 * column, and makes Swing components opaque so the background shows.
 */
package fr.privenex.impact.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

/**
 * Default colours of the table header: white text on dark grey.
 */
public class CaptureTableHeaderColorProvider implements ICaptureTableColorProvider {

    static final Color HEADER_BACKGROUND = new Color(70, 70, 70);

    @Override
    public Component colorComponent(Component component, boolean isSelected, int row, int column) {
        if (component instanceof JComponent) {
            ((JComponent) component).setOpaque(true);
        }
        component.setBackground(HEADER_BACKGROUND);
        component.setForeground(Color.WHITE);
        return component;
    }
}
