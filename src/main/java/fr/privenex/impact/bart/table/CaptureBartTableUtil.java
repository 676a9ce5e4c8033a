package fr.privenex.impact.bart.table;

import fr.privenex.impact.table.CaptureTableUI;
import fr.privenex.impact.table.ICaptureTableUI;

/**
 * Builds the Swing table of the Bart channels.
 */
public final class CaptureBartTableUtil {

    private CaptureBartTableUtil() {
    }

    /** A table over the manager's context, with the editors of the Bart attributes. */
    public static ICaptureTableUI buildBartTableUI(CaptureBartTableManager manager) {
        return new CaptureTableUI(manager.getContext(), CaptureBartAttributUtil.buildEditor());
    }
}
