package fr.privenex.impact.table;

/**
 * Column widths of a capture table, by column identifier: the minimum width (grown as wider
 * values are painted) and an optional maximum.
 */
public interface ICaptureTableSizingProvider {

    /** Width of the column; a column not sized yet gets a width computed from its label. */
    int getSizeColumn(String id, String label);

    void setSizeColumn(String id, int size);

    boolean hasSizeMax(String id);

    int getSizeMax(String id);

    void setSizeMax(String id, int size);
}
