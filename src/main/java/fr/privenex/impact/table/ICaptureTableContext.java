package fr.privenex.impact.table;

import fr.pelnenia.impact.core.node.IRONode;

/**
 * Everything a capture table needs: the model shown, the rows, the selection, the node that
 * changes when the set of attributes changes, the input mode and the table identity (used to
 * route the bus messages of this table).
 */
public interface ICaptureTableContext {

    ICaptureTableModel getTableModelToDisplay();

    ICaptureLineAccessor getLineAccessor();

    ICaptureTableSelectionContext getTableSelectionContext();

    IRONode<?> getAttributProviderNode();

    /** true: keyboard and mouse input; false: touchscreen input panels. */
    IRONode<Boolean> getModePCNode();

    String getTableIdentity();
}
