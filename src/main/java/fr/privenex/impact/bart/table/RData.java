package fr.privenex.impact.bart.table;

/**
 * A cell value read by an attribute accessor: the raw value and the text shown for it.
 */
public class RData {

    public Object value;

    public String valueFormat;

    public void resetData() {
        value = null;
        valueFormat = null;
    }
}
