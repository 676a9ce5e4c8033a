/*
 * Wraps one ICaptureTableEditor and installs its renderer, header renderer and cell editor on the
 * JTable column whose index the displayed model gives for the attribute's identifier.
 * customizeTable must run first. It does four things: it registers a listener that recomputes that
 * index into columnIdNode whenever the attribute provider node fires "value"; it builds the three
 * components; it adds a column-model listener that reapplies them when columns are added; and it
 * installs them on the column present now. An index of -1 means the attribute has no column, and
 * installation is then skipped. Row and header clicks are forwarded to the wrapped editor.
 */
package fr.privenex.impact.table.editor;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.impact.table.ICaptureTableColorProvider;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableModel;
import fr.privenex.impact.table.ICaptureTableSizingProvider;
import fr.privenex.impact.table.attribut.ICaptureAttribut;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class CaptureTableEditorBuilder implements ICaptureTableEditorBuilder {

	private final ICaptureAttribut attribut;
	private final ICaptureTableEditor editor;

	/**
	 * Column index of the attribute, shared by both listeners. It holds 0 until customizeTable
	 * sets it, and -1 means the attribute is not displayed.
	 */
	private final INode<Integer> columnIdNode;

	/**
	 * Created on first request and then reused, so every caller gets the same forwarding object.
	 */
	private ICaptureTableEditorManager.ICaptureTableExtendedBehaviour tableExtendedBehaviour;

	/**
	 * Created once. Later calls to getTableListener return this same listener, which keeps the
	 * table captured on the first call.
	 */
	private TableColumnModelListener columnListener;

	/**
	 * Created once. It keeps the model passed on the first call, even if a later call passes
	 * another.
	 */
	private PropertyChangeListener attributListener;

	/**
	 * These three components stay null until customizeTable builds them, so a column addition
	 * before that installs nothing.
	 */
	private transient TableCellRenderer cellRenderer;
	private transient TableCellRenderer cellHeaderRenderer;
	private transient TableCellEditor cellEditor;

	public CaptureTableEditorBuilder(ICaptureTableEditor editor) {
		this.attribut = editor.getAttribut();
		this.editor = editor;
		columnIdNode = NodeFactory.getInstance().createExternalNode(0);
	}

	@Override
	public ICaptureTableEditorManager.ICaptureTableExtendedBehaviour getTableExtendedBehaviour() {
		if (tableExtendedBehaviour == null) {
			tableExtendedBehaviour = new ICaptureTableEditorManager.ICaptureTableExtendedBehaviour() {

				@Override
				public void action(ICaptureTableContext context, int col, int row, int[] rows) {
					editor.action(context, col, row, rows);
				}

				@Override
				public void actionHeader(ICaptureTableContext context) {
					editor.actionHeader(context);
				}
			};
		}
		return tableExtendedBehaviour;
	}

	@Override
	public String getIdentifiant() {
		return attribut.getIdentifiant();
	}

	private TableColumnModelListener getTableListener(final JTable table) {
		if (columnListener == null) {
			columnListener = new TableColumnModelListener() {

				@Override
				public void columnSelectionChanged(ListSelectionEvent e) {
					// do nothing
				}

				@Override
				public void columnRemoved(TableColumnModelEvent e) {
					// do nothing
				}

				@Override
				public void columnMoved(TableColumnModelEvent e) {
					// do nothing
				}

				@Override
				public void columnMarginChanged(ChangeEvent e) {
					// do nothing
				}

				@Override
				public void columnAdded(TableColumnModelEvent e) {
					// New TableColumn objects carry no custom editor or renderer, so this handler
					// reapplies the stored components on every addition.
					int columnId = columnIdNode.getValue();
					if (columnId == -1) {
						return;
					}
					// Skips additions while the column count does not yet exceed the stored index;
					// for example, index 3 is filled only once a fourth column exists.
					if (table.getColumnModel().getColumnCount() > columnId) {
						if (cellEditor != null) {
							table.getColumnModel().getColumn(columnId).setCellEditor(cellEditor);
						}
						if (cellRenderer != null) {
							table.getColumnModel().getColumn(columnId).setCellRenderer(cellRenderer);
						}
						if (cellHeaderRenderer != null) {
							table.getColumnModel().getColumn(columnId).setHeaderRenderer(cellHeaderRenderer);
						}
					}
				}
			};
		}
		return columnListener;
	}

	public PropertyChangeListener getAttributListener(final ICaptureTableModel tableModelToDisplay) {
		if (attributListener == null) {
			attributListener = new PropertyChangeListener() {

				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					// Only updates the index. The components move to the new column on the next
					// columnAdded event, not here.
					columnIdNode.setValue(tableModelToDisplay.getColumnId(getIdentifiant()));
				}
			};
		}
		return attributListener;
	}

	@Override
	public void customizeTable(JTable table, ICaptureTableContext tableContext,
			ICaptureTableColorProvider tableColorProvider, ICaptureTableColorProvider tableHeaderColorProvider,
			ICaptureTableSizingProvider tableProviderSizing) {
		tableContext.getAttributProviderNode()
				.addPropertyChangeListener("value", getAttributListener(tableContext.getTableModelToDisplay()));
		// The lookup may return -1 if the displayed model has no column for this identifier.
		int columnId = tableContext.getTableModelToDisplay().getColumnId(getIdentifiant());
		columnIdNode.setValue(columnId);

		cellEditor = editor.buildEditor(table, tableContext, tableColorProvider, tableHeaderColorProvider,
				tableProviderSizing);
		cellRenderer = editor.buildRenderer(table, tableContext, tableColorProvider, tableHeaderColorProvider,
				tableProviderSizing);
		cellHeaderRenderer = editor.buildHeaderRenderer(table, tableContext, tableColorProvider,
				tableHeaderColorProvider, tableProviderSizing);

		table.getColumnModel().addColumnModelListener(getTableListener(table));

		// Installs on the column already present, which the column listener does not cover because
		// it reacts only to later additions.
		if (cellEditor != null && columnId != -1) {
			table.getColumnModel().getColumn(columnId).setCellEditor(cellEditor);
		}
		if (cellRenderer != null && columnId != -1) {
			table.getColumnModel().getColumn(columnId).setCellRenderer(cellRenderer);
		}
		if (cellHeaderRenderer != null && columnId != -1) {
			table.getColumnModel().getColumn(columnId).setHeaderRenderer(cellHeaderRenderer);
		}
	}

	@Override
	public Class<?> getType() {
		return attribut.getDataType();
	}

	@Override
	public boolean isEditable() {
		return attribut.isEditable();
	}

	@Override
	public void notifyCommit() {
		if (cellEditor != null) {
			// Standard Swing stopCellEditing ends an edit in progress and tries to keep the
			// partially edited value; with no editor built, nothing happens.
			cellEditor.stopCellEditing();
		}
	}
}
