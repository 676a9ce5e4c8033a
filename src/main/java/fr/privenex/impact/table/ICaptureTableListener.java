package fr.privenex.impact.table;

/**
 * Notified when a line of a capture table is double-clicked (the line object, not its row).
 */
public interface ICaptureTableListener {

    void onActionDoubleClicked(Object line);
}
