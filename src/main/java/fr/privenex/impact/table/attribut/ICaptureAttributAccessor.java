package fr.privenex.impact.table.attribut;

import fr.privenex.impact.bart.table.RData;

/**
 * Reads and writes the value of one attribute on a line object.
 */
public interface ICaptureAttributAccessor {

    /** true when the accessor applies to this line object. */
    boolean accept(Object line);

    /** The value of the attribute for the line, written into cdata (value and formatted text). */
    RData getData(Object line, RData cdata);

    /** Writes an edited value to the line. */
    void setData(Object line, Object value);
}
