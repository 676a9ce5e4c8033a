package fr.privenex.impact.table.editor;

import fr.privenex.impact.table.ICaptureTableColorProvider;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;

import javax.swing.JTable;

/**
 * The editors of a table, by attribute identifier.
 */
public interface ICaptureTableEditorManager {

    /** What a click on a cell or on the header of a column with an editor does. */
    interface ICaptureTableExtendedBehaviour {

        void action(ICaptureTableContext context, int col, int row, int[] rows);

        void actionHeader(ICaptureTableContext context);
    }

    /** Receives the editors a table model contributes. */
    interface ICaptureTableEditorContributor {

        void enhance(ICaptureTableEditor editor);
    }

    Class<?> getTypeAttributFromId(String id);

    void customizeTable(JTable table, ICaptureTableContext tableContext,
            ICaptureTableColorProvider tableColorProvider, ICaptureTableColorProvider tableHeaderColorProvider,
            ICaptureTableSizingProvider tableProviderSizing);

    boolean isTableExtendedBehaviour(String id);

    ICaptureTableExtendedBehaviour getTableExtendedBehaviour(String id);

    boolean isAttributEditableFromId(String id);

    void notifyCommit();
}
