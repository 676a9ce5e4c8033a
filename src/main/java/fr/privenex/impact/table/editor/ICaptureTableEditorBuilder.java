package fr.privenex.impact.table.editor;

import fr.privenex.impact.table.ICaptureTableColorProvider;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;

import javax.swing.JTable;

/**
 * Installs an editor on its column of a table and keeps it installed.
 */
public interface ICaptureTableEditorBuilder {

    String getIdentifiant();

    Class<?> getType();

    boolean isEditable();

    ICaptureTableEditorManager.ICaptureTableExtendedBehaviour getTableExtendedBehaviour();

    void customizeTable(JTable table, ICaptureTableContext tableContext,
            ICaptureTableColorProvider tableColorProvider, ICaptureTableColorProvider tableHeaderColorProvider,
            ICaptureTableSizingProvider tableProviderSizing);

    /** Ends the edit in progress, if any. */
    void notifyCommit();
}
