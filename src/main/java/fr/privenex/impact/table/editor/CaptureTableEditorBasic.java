/*
 * Chooses a Swing renderer and cell editor for one capture attribute by matching its data type
 * against String, Boolean, Double and Integer. Row and header actions do nothing here, so
 * subclasses can override them. Renderers come from CaptureTableEditorUtil and read the context's
 * displayed model. Editors are built only when the attribute reports itself editable, and any
 * other type yields null.
 */
package fr.privenex.impact.table.editor;

import fr.privenex.impact.table.ICaptureTableColorProvider;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;
import fr.privenex.impact.table.attribut.ICaptureAttribut;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class CaptureTableEditorBasic implements ICaptureTableEditor {

	private final ICaptureAttribut attribut;

	public CaptureTableEditorBasic(ICaptureAttribut attribut) {
		this.attribut = attribut;
	}

	@Override
	public ICaptureAttribut getAttribut() {
		return attribut;
	}

	@Override
	public void action(ICaptureTableContext context, int col, int row, int[] rowsSelected) {
		// do nothing by default
	}

	@Override
	public void actionHeader(ICaptureTableContext context) {
		// do nothing by default
	}

	@Override
	public TableCellRenderer buildHeaderRenderer(JTable table, ICaptureTableContext tableContext,
			ICaptureTableColorProvider tableColorProvider, ICaptureTableColorProvider tableHeaderColorProvider,
			ICaptureTableSizingProvider tableProviderSizing) {
		// A null header renderer leaves the column's existing header renderer untouched, because
		// the builder installs only non-null components.
		return null;
	}

	@Override
	public TableCellRenderer buildRenderer(JTable table, ICaptureTableContext tableContext,
			ICaptureTableColorProvider tableColorProvider, ICaptureTableColorProvider tableHeaderColorProvider,
			ICaptureTableSizingProvider tableProviderSizing) {
		// Class identity comparison, so a primitive type such as int.class does not match
		// Integer.class and falls through to null.
		if (attribut.getDataType() == String.class) {
			return new CaptureTableEditorUtil.TableStringRenderer(tableContext.getTableModelToDisplay(), tableProviderSizing,
					tableColorProvider);
		} else if (attribut.getDataType() == Boolean.class) {
			return new CaptureTableEditorUtil.TableSelectionBoxRenderer(tableColorProvider);
		} else if (attribut.getDataType() == Double.class) {
			return new CaptureTableEditorUtil.TableDoubleRenderer(tableContext.getTableModelToDisplay(), tableProviderSizing,
					tableColorProvider);
		} else if (attribut.getDataType() == Integer.class) {
			return new CaptureTableEditorUtil.TableIntegerRenderer(tableContext.getTableModelToDisplay(), tableProviderSizing,
					tableColorProvider);
		} else {
			return null;
		}
	}

	@Override
	public TableCellEditor buildEditor(JTable table, ICaptureTableContext tableContext,
			ICaptureTableColorProvider tableColorProvider, ICaptureTableColorProvider tableHeaderColorProvider,
			ICaptureTableSizingProvider tableProviderSizing) {
		if (attribut.isEditable()) {
			if (attribut.getDataType() == String.class) {
				return new CaptureTableEditorUtil.TableStringEditor(tableContext);
			} else if (attribut.getDataType() == Boolean.class) {
				// Boolean columns get a checkbox renderer but never an editor, even when the
				// attribute is editable.
				return null;
			} else if (attribut.getDataType() == Double.class) {
				return new CaptureTableEditorUtil.TableDoubleEditor(tableContext);
			} else if (attribut.getDataType() == Integer.class) {
				return new CaptureTableEditorUtil.TableIntegerEditor(tableContext);
			} else {
				return null;
			}
		} else {
			// A read-only attribute gets no editor whatever its type, so the column keeps whatever
			// editor the table already has.
			return null;
		}
	}

}
