package fr.privenex.impact.table.editor;

import fr.privenex.impact.table.ICaptureTableColorProvider;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;
import fr.privenex.impact.table.attribut.ICaptureAttribut;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Editor of one attribute column: its renderers and cell editor (null keeps the table default),
 * and what a click on one of its cells or on its header does.
 */
public interface ICaptureTableEditor {

    ICaptureAttribut getAttribut();

    void action(ICaptureTableContext context, int col, int row, int[] rowsSelected);

    void actionHeader(ICaptureTableContext context);

    TableCellRenderer buildHeaderRenderer(JTable table, ICaptureTableContext tableContext,
            ICaptureTableColorProvider tableColorProvider, ICaptureTableColorProvider tableHeaderColorProvider,
            ICaptureTableSizingProvider tableProviderSizing);

    TableCellRenderer buildRenderer(JTable table, ICaptureTableContext tableContext,
            ICaptureTableColorProvider tableColorProvider, ICaptureTableColorProvider tableHeaderColorProvider,
            ICaptureTableSizingProvider tableProviderSizing);

    TableCellEditor buildEditor(JTable table, ICaptureTableContext tableContext,
            ICaptureTableColorProvider tableColorProvider, ICaptureTableColorProvider tableHeaderColorProvider,
            ICaptureTableSizingProvider tableProviderSizing);
}
