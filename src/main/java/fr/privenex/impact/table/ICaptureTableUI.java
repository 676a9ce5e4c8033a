package fr.privenex.impact.table;

import fr.pelnenia.impact.core.swing.table.JSliderTable;

/**
 * A capture table as the screens see it: the Swing table, its listeners, and release() to detach
 * it from its context and from the event bus.
 */
public interface ICaptureTableUI {

    JSliderTable getTable();

    void addTableListener(ICaptureTableListener tableListener);

    void removeTableListener(ICaptureTableListener tableListener);

    void release();
}
