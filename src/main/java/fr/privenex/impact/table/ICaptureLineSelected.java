package fr.privenex.impact.table;

import java.util.List;

/**
 * The lines currently selected in a table context (line objects, in selection order).
 */
public interface ICaptureLineSelected {

    List<Object> getAllSelectedLines();
}
