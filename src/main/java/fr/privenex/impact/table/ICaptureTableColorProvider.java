package fr.privenex.impact.table;

import java.awt.Component;

/**
 * Colours a cell (or header) component for its state and position and returns the component to
 * paint.
 */
public interface ICaptureTableColorProvider {

    Component colorComponent(Component component, boolean isSelected, int row, int column);
}
