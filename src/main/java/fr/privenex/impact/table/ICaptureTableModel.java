package fr.privenex.impact.table;

import fr.privenex.impact.table.attribut.ICaptureAttribut;
import fr.privenex.impact.table.editor.ICaptureTableEditorManager;

import javax.swing.table.TableModel;

/**
 * Table model whose columns are capture attributes, each with a unique identifier.
 */
public interface ICaptureTableModel extends TableModel {

    /** Identifier of the attribute shown in the column. */
    String getColumnId(int column);

    /** Column of the attribute with this identifier, or -1 when it is not shown. */
    int getColumnId(String id);

    ICaptureAttribut getCaptureAttribut(int column);

    /** Gives the editors the model itself contributes to the table (none by default). */
    void enhanceTableEditorProvider(ICaptureTableEditorManager.ICaptureTableEditorContributor contributor);
}
