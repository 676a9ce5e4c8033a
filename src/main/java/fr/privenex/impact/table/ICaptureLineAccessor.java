package fr.privenex.impact.table;

/**
 * Rows of a capture table: the line object of a row, the row of a line object, and the selection
 * box of each row.
 */
public interface ICaptureLineAccessor {

    int getCountLines();

    ICaptureLine getCaptureLines(int row);

    /** Row of the line object, or -1. */
    int getCaptureRowIndex(Object line);

    boolean isSelected(int row);

    void setSelected(int row, boolean selected);
}
