/*
 * Shows a popup table with one row per channel: the channel number counted from 1, the coefficient
 * converted to decibels, and a ChannelState cell that flips between active and deactivated on each
 * left click. setCoeffs needs the scroll pane that initIHM builds through initComponents, because
 * it installs a new table with scrollPane.setView and forwards mouse events to that pane. Each
 * row's ChannelState object is changed in place and written back to the model. Every model change
 * runs switchButtonFromModel, which ticks the select-all checkbox only when all rows are active
 * and turns off the validate button when all are deactivated.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.table.JSliderTable;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.renderer.ImpactTableBooleanCellRenderer;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints.EnumMeasureMode;
import fr.pelnenia.impact.resources.LocalizedResources.General;
import fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public final class UiEquilibragePopupInfo extends EmptyImpactPopupCancelValid {

    private JSliderLayeredPane<JSliderTable> scrollPane;
    private JSliderTable table;
    private JButton btnDeactivateAll;
    private JButton btnActivateAll;
    private final static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    private TableModelListener tableModelListener;
    private JCheckBox selectAllCheckbox;
    /**
     * Index of the third column, which holds the ChannelState objects; the column class, the click
     * toggle and every all-rows loop read this index.
     */
    private final static int elementColumnNumber = 2;

    public UiEquilibragePopupInfo() {
        super(new LocalizedString(ResourceService.getDefault().getBundle(),
                Equipment.Probe.Interior.AmplitudeBalancing.LBL_CHANNEL_STATUS));
    }

    @Override
    public void initIHM() {
        super.initIHM();
        initComponents();
    }

    /**
     * A null coeffs gives an empty table; otherwise both index lists are searched for every row,
     * so they must be non-null and hold row indices counted from zero. Each call builds a fresh
     * table, renderer and listener.
     */
    public void setCoeffs(List<Double> coeffs, List<Integer> voiesDefectueuses, List<Integer> voiesDesactivees,
                          EnumMeasureMode enumMeasureMode) {
        String[] columNames = {
                resourceBundle.getString(Equipment.Probe.Interior.AmplitudeBalancing.TBLTITLE_CHANNEL),
                resourceBundle.getString(Equipment.Probe.Interior.AmplitudeBalancing.TBLTITLE_COEFF),
                resourceBundle.getString(Equipment.Probe.Interior.AmplitudeBalancing.TBLTITLE_ACTIVED)
        };

        Object[][] dataTable = new Object[(coeffs != null ? coeffs.size() : 0)][];
        // The pattern keeps at most two decimals and drops trailing zeros, so 2.5 is shown as
        // "2.5", not "2.50".
        DecimalFormat format = new DecimalFormat("#.##");
        for (int i = 0; i < dataTable.length; i++) {
            ChannelState cs = new ChannelState(voiesDefectueuses.contains(i), voiesDesactivees.contains(i));
            // For example, coefficient 10 gives 20 dB, shown as "20", and 0.5 gives about -6.0206,
            // shown as "-6.02". A coefficient of 0 gives negative infinity, which is replaced by
            // "NA" below.
            double gainValue = 20 * Math.log10(coeffs.get(i));
            String formattedValue = format.format(gainValue);
            if (Double.isInfinite(gainValue)) {
                formattedValue = "NA";
            }
            // The displayed label is i + 1, so row 0 shows "1". The index lists and
            // setActivatedElement still use the zero-based row.
            dataTable[i] = new Object[]{String.valueOf(i + 1),
                    formattedValue,
                    cs
            };
        }

        // onCheckboxClick and setActivatedElement cast this field to MyJTable, so the table must
        // be built from that class.
        table = new MyJTable(dataTable, columNames);
        //Sets values to center for the column channel and coeffs
        DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
        dtcr.setHorizontalAlignment(SwingConstants.CENTER);
        // getColumn finds the column by its header identifier, so these lookups must use the same
        // bundle keys as columNames. The third column instead takes the renderer registered below
        // for ChannelState.class, because MyJTable reports that class for it.
        table.getColumn(resourceBundle.getString(Equipment.Probe.Interior.AmplitudeBalancing.TBLTITLE_CHANNEL))
                .setCellRenderer(dtcr);
        table.getColumn(resourceBundle.getString(Equipment.Probe.Interior.AmplitudeBalancing.TBLTITLE_COEFF))
                .setCellRenderer(dtcr);
        table.setDefaultRenderer(ChannelState.class, new MyBooleanTableRender(enumMeasureMode));
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.getColumnModel().getColumn(elementColumnNumber).setPreferredWidth(20);
        table.setRowHeight(40);
        table.getTableHeader().setReorderingAllowed(false);
        table.setFont(new Font("Dialog", Font.BOLD, 14));
        table.getTableHeader().setFont(new Font("Dialog", Font.BOLD, 14));
        // Runs on every setValueAt against the model, including one event per row during a bulk
        // switch.
        tableModelListener = new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                switchButtonFromModel(model);
            }
        };

        // Drag events go to the slider pane's own mouse listener, so dragging over the table moves
        // the pane rather than the table.
        table.addMouseMotionListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseDragged(java.awt.event.MouseEvent e) {
                scrollPane.getPane().getCustomMouseListener().mouseDragged(e);
            }

            public void mouseReleased(MouseEvent e) {
                scrollPane.getPane().getCustomMouseListener().mouseReleased(e);
            }
        });

        // Runs once before the listener is attached, so the checkbox and validate button match the
        // initial states. For example, if every channel comes in deactivated, validate starts
        // disabled.
        switchButtonFromModel(table.getModel());
        table.getModel().addTableModelListener(tableModelListener);
        // Replaces the view inside the pane that initComponents already placed in the content
        // panel.
        scrollPane.setView(table);
        repaint();
    }

    private void initComponents() {
        getContentPanel().setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPanel().setLayout(new BorderLayout(0, 5));
        getContentPanel().add(getScrollPane(), BorderLayout.CENTER);
        getContentPanel().add(getSelectAllCheckbox(), BorderLayout.PAGE_END);
        getContentPanel().setPreferredSize(new Dimension(200, 500));
    }

    /**
     * Built lazily around whatever table holds at that moment. When initComponents calls this
     * before any setCoeffs, table is still null, and setCoeffs later installs the real table
     * through setView.
     */
    public JSliderLayeredPane<JSliderTable> getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JSliderLayeredPane<JSliderTable>(table);
        }
        return scrollPane;
    }


    /**
     * Makes two passes over the rows. The checkbox follows isAllActivated, and validate stays
     * enabled while at least one row is active. An empty model leaves both flags true, so the
     * checkbox ends up ticked and validate disabled.
     */
    private void switchButtonFromModel(TableModel model) {
        //Checks the checkbox status
        getSelectAllCheckbox().setSelected(isAllActivated(model));
        boolean isAllDeactivated = true;
        for (int i = 0; i < model.getRowCount(); i++) {
            ChannelState actualCs = (ChannelState) model.getValueAt(i, elementColumnNumber);
            if (!actualCs.isDeactivated) {
                isAllDeactivated = false;
            }
        }
        // For three rows with only one active, isAllDeactivated becomes false, so validate is
        // enabled and the checkbox is cleared.
        getBtnValider().setEnabled(!isAllDeactivated);
    }


    public JButton getBtnDeactivateAll() {
        if (btnDeactivateAll == null) {
            btnDeactivateAll = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    Equipment.Probe.Interior.AmplitudeBalancing.BTN_DEACTIVATE_ALL));
        }
        return btnDeactivateAll;
    }

    public JButton getBtnActivateAll() {
        if (btnActivateAll == null) {
            btnActivateAll = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    Equipment.Probe.Interior.AmplitudeBalancing.BTN_ACTIVATE_ALL));
        }
        return btnActivateAll;
    }

    public JCheckBox getSelectAllCheckbox() {
        if (selectAllCheckbox == null) {
            selectAllCheckbox = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(),
                    General.PopUp.Generic.LBL_SELECT_ALL));
        }
        return selectAllCheckbox;
    }

    /**
     * Works as a toggle. If every row is already active, all rows are deactivated; otherwise all
     * rows are activated. The model listener then resets the checkbox to the resulting state.
     */
    public void onCheckboxClick() {
        final MyJTable myTable = (MyJTable) table;
        myTable.switchAllActivations(!isAllActivated(table.getModel()));
    }

    /**
     * Returns true for an empty model, because no row can clear the flag.
     */
    public boolean isAllActivated(TableModel tableModel) {
        boolean isAllActivated = true;
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            ChannelState actualCs = (ChannelState) tableModel.getValueAt(i, elementColumnNumber);
            if (actualCs.isDeactivated) {
                isAllActivated = false;
            }
        }
        return isAllActivated;
    }

    /**
     * index is the zero-based row. The shared ChannelState is changed and then written back
     * through setValueAt, so the model fires an event and the checkbox and validate button are
     * refreshed.
     */
    public void setActivatedElement(int index, boolean isActivated) {
        final MyJTable myTable = (MyJTable) table;
        final ChannelState newCs = (ChannelState) myTable.getModel().getValueAt(index, elementColumnNumber);
        newCs.isDeactivated = !isActivated;
        myTable.setValueAt(newCs, index, elementColumnNumber);
    }

    /**
     * Cells are never editable, so a state can change only through the release handling in
     * processMouseEvent or through the bulk methods.
     */
    public class MyJTable extends JSliderTable {
        boolean pressed;
        /**
         * Last row toggled by a click; it is used only in the log message.
         */
        int currSRow = -1;

        public MyJTable() {

        }

        public MyJTable(Object[][] dataTable, String[] columnNames) {
            super(dataTable, columnNames);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return columnIndex == elementColumnNumber ? ChannelState.class : super.getColumnClass(columnIndex);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Enter, exit and press events are sent to the slider pane and returned early, so the
         * JTable superclass never receives a press. Release and click events fall through to the
         * toggle logic and then to the superclass.
         */
        @Override
        protected void processMouseEvent(MouseEvent e) {
            if (e.getID() == java.awt.event.MouseEvent.MOUSE_ENTERED) {
                getScrollPane().setMouseEntered(true);
                return;
            } else if (e.getID() == java.awt.event.MouseEvent.MOUSE_EXITED) {
                getScrollPane().setMouseEntered(false);
                return;
            } else if (e.getID() == java.awt.event.MouseEvent.MOUSE_PRESSED) {
                getScrollPane().getPane().getCustomMouseListener().mousePressed(e);
                return;
            }

            int row = rowAtPoint(e.getPoint());
            int col = columnAtPoint(e.getPoint());

            if (SwingUtilities.isLeftMouseButton(e) && row != -1) {
                // pressed is true only for MOUSE_RELEASED. The MOUSE_CLICKED event that follows a
                // release sets it back to false, so one click toggles a row once, not twice.
                pressed = (e.getID() == MouseEvent.MOUSE_RELEASED);

                if (pressed && col == elementColumnNumber) {
                    currSRow = row;

                    final ChannelState newCs = (ChannelState) super.getModel().getValueAt(row, col);
                    newCs.isDeactivated = !newCs.isDeactivated;
                    if (newCs.isDeactivated) {
                        // Logs a command line with the row index and the current time in
                        // milliseconds; the command name depends on whether the row was just
                        // deactivated or reactivated.
                        Logger.getLogger("").info("COMMAND Equipment_ProbePA_AmplitudeBalancing_Info_element_Unselection " + Integer.class.getName() + " " + currSRow + " TIME " + System.currentTimeMillis());
                    } else {
                        Logger.getLogger("").info("COMMAND Equipment_ProbePA_AmplitudeBalancing_Info_Element_Selection " + Integer.class.getName() + " " + currSRow + " TIME " + System.currentTimeMillis());
                    }

                    // Writing the same object back still fires a model event, which the popup's
                    // listener uses to update the checkbox and validate button.
                    super.getModel().setValueAt(newCs, row, col);
                }
            }
            super.processMouseEvent(e);
        }

        /**
         * Sets every row to the same state. Because each row is written separately,
         * switchButtonFromModel runs once per row, not once per call.
         */
        public void switchAllActivations(boolean activated) {

            int maxRow = getRowCount();
            for (int i = 0; i < maxRow; i++) {
                final ChannelState newCs = (ChannelState) super.getModel().getValueAt(i, elementColumnNumber);
                newCs.isDeactivated = !activated;
                super.getModel().setValueAt(newCs, i, elementColumnNumber);
            }
        }
    }

    /**
     * Mutable state for each row. isDefective comes from the input list and only changes the cell
     * colour; isDeactivated is what clicks and the bulk methods flip.
     */
    public class ChannelState {
        public boolean isDefective, isDeactivated;

        public ChannelState(boolean isDefective, boolean isDeactivated) {
            this.isDefective = isDefective;
            this.isDeactivated = isDeactivated;
        }
    }

    /**
     * Draws the state cell as a selectable control, using the inverse of isDeactivated as the
     * selected value, so an active channel appears selected.
     */
    public static class MyBooleanTableRender extends ImpactTableBooleanCellRenderer {

        private EnumMeasureMode enumMeasureMode;

        public MyBooleanTableRender(String text, boolean selected) {
            super(text, selected);

            setIcon(ResourceService.getDefault().getIconFor("iconEtapeActive.png", true));
            setSelectedIcon(ResourceService.getDefault().getIconFor("iconEtapeValid.png", true));
            setDisabledIcon(ResourceService.getDefault().getIconFor("iconEtapeActiveDisabled.png", true));
            setDisabledSelectedIcon(ResourceService.getDefault().getIconFor("iconEtapeValidDisabled.png", true));
        }

        MyBooleanTableRender(EnumMeasureMode enumMeasureMode) {
            this("", true);
            this.enumMeasureMode = enumMeasureMode;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            final ChannelState cs = (ChannelState) value;
            final Component component = super.getTableCellRendererComponent(table, !cs.isDeactivated, isSelected, hasFocus, row, column);

            // In the activation column, unless the mode is SelectOneOrManyEcho, the background
            // shows three states, with deactivated taking priority over defective. In any other
            // case, only deactivated rows are recoloured, and active rows keep the base renderer's
            // background.
            if (table.getColumnName(column) == resourceBundle.getString(Equipment.Probe.Interior.AmplitudeBalancing.TBLTITLE_ACTIVED)
                    && this.enumMeasureMode != EnumMeasureMode.SelectOneOrManyEcho
            ) {
                if (cs.isDeactivated)
                    component.setBackground(UiColorFactory.General.Validation.Disabled.BACKGROUND);
                else if (cs.isDefective) {
                    component.setBackground(UiColorFactory.General.Validation.Failure.BACKGROUND_FAILURE);
                } else {
                    component.setBackground(UiColorFactory.General.Validation.Success.BACKGROUND_SUCCESS);
                }
            } else if (cs.isDeactivated) {
                component.setBackground(UiColorFactory.General.Validation.Disabled.BACKGROUND);
            }

            return component;
        }
    }
}
