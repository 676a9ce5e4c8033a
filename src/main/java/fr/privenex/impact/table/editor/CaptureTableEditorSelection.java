/*
 * Turns an attribute column into a checkbox selection column. Clicking a row flips the "selected"
 * flag of the clicked rows, or of the whole line selection, through the context's line accessor.
 * Clicking the header sets every line to the new header state. One ImpactCheckBox serves both the
 * header action and the header renderer, and the renderer resets it on each paint from whether all
 * lines are selected. Each change ends with notifyBoxedChanged on the selection context.
 */
package fr.privenex.impact.table.editor;

import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.swing.UiFactory;
import fr.privenex.impact.table.ICaptureLineSelected;
import fr.privenex.impact.table.ICaptureTableColorProvider;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;
import fr.privenex.impact.table.attribut.ICaptureAttribut;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CaptureTableEditorSelection extends CaptureTableEditorBasic {

  /**
   * Shared with SelectionHeaderRenderer. Its checked state at the time of a header click decides
   * which way all lines flip.
   */
  private final ImpactCheckBox component;

  public CaptureTableEditorSelection(ICaptureAttribut attribut) {
    super(attribut);
    component = UiFactory.createCheckBox("", false);
    component.setOpaque(true);
    component.setSelected(false);
  }

  @Override
  public void action(ICaptureTableContext context, int col, int row, int[] rowsSelected) {

    ICaptureLineSelected lineSelected = context.getTableSelectionContext().getLineSelectedNode().getValue();

    // A null row array does nothing at all, not even a change notification.
    if (rowsSelected != null) {
      boolean setSelectedindication = false;
      // on vérifie si les lignes sélectionné correspondes à des lignes independantes
      for (int i = 0; i < rowsSelected.length; i++) {
        // One clicked row whose capture line belongs to the line selection is enough to switch to
        // the line-selection branch.
        if (lineSelected.getAllSelectedLines()
            .contains(context.getLineAccessor().getCaptureLines(rowsSelected[i]).getCaptureLine())) {
          setSelectedindication = true;
          break;
        }
      }
      // Si la ligne appartient au line selection, on ne modifie que les lignes selected multi
      if (setSelectedindication) {
        // The first line of the selection decides the new state as the inverse of its current
        // state, and every line then takes that value. For example, if the first line is
        // unselected, all lines become selected.
        Boolean selectionMulti = null;
        for (Object object : lineSelected.getAllSelectedLines()) {
          int rowIndex = context.getLineAccessor().getCaptureRowIndex(object);
          if (selectionMulti == null) {
            selectionMulti = !context.getLineAccessor().isSelected(rowIndex);
          }
          context.getLineAccessor().setSelected(rowIndex, selectionMulti);
        }
      }
      // si la ligne n'appartient pas au line selection, on modifie toutes les lignes seleccionnées
      else {
        // The same rule applies to the clicked rows. For rows [2, 5] where 2 is selected and 5 is
        // not, both become unselected.
        Boolean selectionMulti = null;
        for (int i = 0; i < rowsSelected.length; i++) {
          boolean selected = context.getLineAccessor().isSelected(rowsSelected[i]);
          if (selectionMulti == null) {
            selectionMulti = !selected;
          }
          context.getLineAccessor().setSelected(rowsSelected[i], selectionMulti);
        }
      }
      // A single notification after all rows have changed, rather than one per row.
      context.getTableSelectionContext().notifyBoxedChanged();
    }
  }

  @Override
  public void actionHeader(ICaptureTableContext context) {
    // Flips the shared checkbox, then copies its new state to every line; with zero lines, only
    // the checkbox flips.
    component.setSelected(!component.isSelected());
    for (int i = 0; i < context.getLineAccessor().getCountLines(); i++) {
      context.getLineAccessor().setSelected(i, component.isSelected());
    }
    context.getTableSelectionContext().notifyBoxedChanged();
  }

  @Override
  public TableCellRenderer buildHeaderRenderer(JTable table, ICaptureTableContext tableContext,
      ICaptureTableColorProvider tableColorProvider, ICaptureTableColorProvider tableHeaderColorProvider,
      ICaptureTableSizingProvider tableProviderSizing) {
    // Caps this column at 36 pixels by identifier; the header renderer applies the cap as the
    // column's maximum width on each paint.
    tableProviderSizing.setSizeMax(getAttribut().getIdentifiant(), 36);
    return new SelectionHeaderRenderer(component, tableContext, getAttribut(), tableHeaderColorProvider,
        tableProviderSizing);
  }

  public static class SelectionHeaderRenderer extends JCheckBox implements TableCellRenderer {

    private final ICaptureTableColorProvider providerTableColor;
    private final ICaptureTableSizingProvider captureProviderTableSizing;
    private final ICaptureTableContext tableContext;
    private final ICaptureAttribut attribut;
    private final ImpactCheckBox component;

    public SelectionHeaderRenderer(ImpactCheckBox component, ICaptureTableContext tableContext,
        ICaptureAttribut attribut, ICaptureTableColorProvider providerTableColor,
        ICaptureTableSizingProvider captureProviderTableSizing) {
      this.component = component;
      this.tableContext = tableContext;
      this.attribut = attribut;
      this.providerTableColor = providerTableColor;
      this.captureProviderTableSizing = captureProviderTableSizing;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
      // Colors and returns the shared checkbox, not the JCheckBox this class extends, so the
      // header always shows that one component.
      providerTableColor.colorComponent(component, isSelected, row, column);
      if (captureProviderTableSizing.hasSizeMax(attribut.getIdentifiant())) {
        table.getColumnModel().getColumn(column)
            .setMaxWidth(captureProviderTableSizing.getSizeMax(attribut.getIdentifiant()));
      }

      // Becomes true only when every line is selected, and stops at the first unselected line.
      // With zero lines, the loop never runs and the header stays unchecked.
      boolean alLSelected = false;
      for (int i = 0; i < tableContext.getLineAccessor().getCountLines(); i++) {
        alLSelected = true;
        if (!tableContext.getLineAccessor().isSelected(i)) {
          alLSelected = false;
          break;
        }
      }
      component.setSelected(alLSelected);
      return component;
    }
  }
}
