/*
 * Builds a Swing capture table around a JSliderTable and keeps its row selection in step with a
 * shared selection node in the context. Presses on cells and headers go through the inner
 * SelectionManagement, which logs each command. It sends columns with an extended behaviour to the
 * editor manager and applies a plain multi-line selection for the others. The same handlers run
 * when EventBus messages carrying this table's identity arrive. Cell and header renderers read
 * widths from a sizing provider and colours from two colour providers on every paint, and release
 * removes the node listener and bus subscriptions.
 */
package fr.privenex.impact.table;

import fr.pelnenia.impact.core.swing.table.JSliderTable;
import fr.privenex.impact.table.editor.CaptureTableEditorManager;
import fr.privenex.impact.table.editor.ICaptureTableEditor;
import fr.privenex.impact.table.editor.ICaptureTableEditorManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Class graphic for describe Capture Table.
 */
public class CaptureTableUI implements ICaptureTableUI {

    /** The context. */
    private final ICaptureTableContext context;

    /** The j table. */
    private final JSliderTable jTable;

    /** The listener tables. */
    private final List<ICaptureTableListener> listenerTables = new ArrayList<>();

    /**
     * Colours body cells in the String renderer and is also handed to the editor manager in init.
     */
    private final ICaptureTableColorProvider tableColorProvider;

    /**
     * Colours header cells through MyRenderer and is also handed to the editor manager in init.
     */
    private final ICaptureTableColorProvider tableHeaderColorProvider;

    /**
     * Shared width store keyed by column id: renderers read minimum and maximum widths from it,
     * and the String renderer writes a wider minimum back when a text value needs it.
     */
    private final ICaptureTableSizingProvider tableProviderSizing;

    /**
     * Built once from model-contributed and caller-supplied editors; decides per column id whether
     * a cell click takes the extended path.
     */
    private final ICaptureTableEditorManager tableManager;

    /**
     * Created with the table identity, it subscribes to the event bus as soon as it is built, so
     * release must be called to unsubscribe it.
     */
    private final SelectionManagement selectionManagement;

    /**
     * Constructor.
     *
     * @param context
     *            the context
     */
    public CaptureTableUI(final ICaptureTableContext context) {
        // Passes no caller editors and default colour and sizing providers; editors contributed by
        // the model are still collected by the full constructor.
        this(context, new ArrayList<ICaptureTableEditor>(), new CaptureTableColorProvider(), new CaptureTableHeaderColorProvider(), new CaptureTableSizingProvider());
    }

    public CaptureTableUI(final ICaptureTableContext context, final List<ICaptureTableEditor> captureTableEditors) {
        this(context, captureTableEditors, new CaptureTableColorProvider(), new CaptureTableHeaderColorProvider(), new CaptureTableSizingProvider());

    }

    /**
     * Constructor.
     *
     * @param context
     *            the context
     */
    public CaptureTableUI(final ICaptureTableContext context, final List<ICaptureTableEditor> captureTableEditors,
            final ICaptureTableColorProvider tableColorProvider, final ICaptureTableColorProvider tableHeaderColorProvider) {
        this(context, captureTableEditors, tableColorProvider, tableHeaderColorProvider, new CaptureTableSizingProvider());
    }

    /**
     * Order matters here: the selection manager, JTable and editor manager must all exist before
     * init, which ends by calling customizeTable on the manager. The selection listener field is
     * already set at this point because field initialisers run before this body.
     */
    public CaptureTableUI(final ICaptureTableContext context, final List<ICaptureTableEditor> captureTableEditors,
            final ICaptureTableColorProvider tableColorProvider, final ICaptureTableColorProvider tableHeaderColorProvider,
            final ICaptureTableSizingProvider tableProviderSizing) {
        this.context = context;
        this.tableColorProvider = tableColorProvider;
        this.tableHeaderColorProvider = tableHeaderColorProvider;
        this.tableProviderSizing = tableProviderSizing;
        this.selectionManagement = new SelectionManagement(context.getTableIdentity());
        jTable = new JSliderTable(context.getTableModelToDisplay());

        // Editors contributed by the model are gathered first and caller-supplied ones are
        // appended after, so the list handed to build keeps that order.
        final List<ICaptureTableEditor> editorInternal = new ArrayList<>();
        context.getTableModelToDisplay().enhanceTableEditorProvider(new ICaptureTableEditorManager.ICaptureTableEditorContributor() {
            @Override
            public void enhance(final ICaptureTableEditor editor) {
                editorInternal.add(editor);

            }
        });
        editorInternal.addAll(captureTableEditors);
        tableManager = CaptureTableEditorManager.build(editorInternal);

        // From here on, every change of the node's "value" property re-applies the selection to
        // the JTable until release removes the listener.
        context.getTableSelectionContext().getLineSelectedNode().addPropertyChangeListener("value", listenerSelectionIndication); //$NON-NLS-1$

        init();
    }

    /**
     * Copies the shared selection into the JTable. The event argument is never read, which lets
     * extendedSelect call it with null to force a resync.
     */
    private final PropertyChangeListener listenerSelectionIndication = new PropertyChangeListener() {

        @Override
        public void propertyChange(final PropertyChangeEvent evt) {

            final ICaptureLineSelected lineSelected = (ICaptureLineSelected) context.getTableSelectionContext().getLineSelectedNode().getValue();
            // Clearing first drops rows no longer in the node; each selected line then becomes a
            // one-row interval at the index the line accessor gives, e.g. lines at rows 2 and 5
            // give intervals [2,2] and [5,5].
            jTable.getSelectionModel().clearSelection();
            for (final Object object : lineSelected.getAllSelectedLines()) {
                final int index = context.getLineAccessor().getCaptureRowIndex(object);
                jTable.getSelectionModel().addSelectionInterval(index, index);
            }
        }
    };

    /*
     * (non-Javadoc)
     * 
     * @see fr.privenex.impact.table.ICaptureTableUI#release()
     */
    @Override
    public void release() {
        // Undoes what the constructor registered: the node listener, the table listeners and the
        // bus subscriptions, so the released table no longer follows the shared selection.
        context.getTableSelectionContext().getLineSelectedNode().removePropertyChangeListener("value", listenerSelectionIndication); //$NON-NLS-1$
        listenerTables.clear();
        selectionManagement.release();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * fr.privenex.impact.table.ICaptureTableUI#addTableListener(fr.privenex.impact.table
     * .ICaptureTableListener)
     */
    @Override
    public void addTableListener(final ICaptureTableListener tableListener) {
        // contains uses equals, so registering an equal listener a second time throws instead of
        // notifying it twice.
        if (listenerTables.contains(tableListener)) {
            throw new RuntimeException("exist"); //$NON-NLS-1$
        }

        listenerTables.add(tableListener);
    }

    @Override
    public void removeTableListener(final ICaptureTableListener tableListener) {
        // Removing a listener that was never added changes nothing.
        listenerTables.remove(tableListener);

    }

    @Override
    public JSliderTable getTable() {
        return jTable;
    }

    /**
     * Initializes the table header, renderers, mouse listeners and fonts.
     */
    private void init() {

        jTable.getTableHeader().setVisible(true);
        // A fixed column order keeps view column indexes equal to model indexes, which the
        // renderers and mouse handlers pass straight to getColumnId.
        jTable.getTableHeader().setReorderingAllowed(false);

        // Wraps the look-and-feel header renderer, so its text and border remain while colour and
        // width are applied on top.
        jTable.getTableHeader().setDefaultRenderer(new MyRenderer(jTable.getTableHeader().getDefaultRenderer()));
        jTable.getTableHeader().addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(final MouseEvent e) {
                // columnAtPoint returns -1 outside every column, such as the empty header area
                // right of the last column.
                final int col = jTable.columnAtPoint(e.getPoint());
                if (col != -1) {
                    // CAPTURE MODE TABLE
                    selectionManagement.extendedHeaderSelect(col);
                }
            }

        });

        jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Personnalisation graphique de la table

        // show grid horizontal
        jTable.setShowHorizontalLines(true);

        // show grid vertical
        jTable.setShowVerticalLines(true);

        // resize mode off
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        jTable.setAutoscrolls(true);

        // Used only for columns whose class is String, and it adjusts the column's widths each
        // time one of its cells is painted.
        jTable.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {

            {

                setHorizontalAlignment(SwingConstants.CENTER);

            }

            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
                    final int row, final int column) {
                final Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                final String id = context.getTableModelToDisplay().getColumnId(column);

                // Minimum width from the sizing provider, looked up by column id with the column's
                // localized label as the second argument.
                int size = tableProviderSizing.getSizeColumn(id, context.getTableModelToDisplay().getCaptureAttribut(column).getLocalizedLabel());

                // The width is written back only when it differs from the current minimum.
                if (size != table.getColumnModel().getColumn(column).getMinWidth()) {
                    table.getColumnModel().getColumn(column).setMinWidth(size);
                }

                if (value instanceof String) {
                    final String valString = (String) value;
                    size = table.getColumnModel().getColumn(column).getMinWidth();
                    // Estimates nine pixels per character: a 12-character value gives 108, which
                    // replaces a 90-pixel minimum and is stored in the provider, so later renders
                    // of this column keep it.
                    final int taille = valString.length() * 9;

                    if (taille > size) {
                        table.getColumnModel().getColumn(column).setMinWidth(taille);
                        tableProviderSizing.setSizeColumn(id, taille);

                    }

                }

                // When the provider holds a maximum for the column, it caps the width on every
                // render.
                if (tableProviderSizing.hasSizeMax(id)) {
                    table.getColumnModel().getColumn(column).setMaxWidth(tableProviderSizing.getSizeMax(id));

                }

                // The component returned by the colour provider is the one painted, so the
                // provider may alter or replace c.
                return tableColorProvider.colorComponent(c, isSelected, row, column);

            }
        });

        jTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {

                // Only a single left press is handled; the second press of a double click has a
                // count of 2 and is left to mouseClicked.
                if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {

                    final int col = jTable.columnAtPoint(e.getPoint());
                    final int row = jTable.rowAtPoint(e.getPoint());

                    // The rows selected in the JTable when this handler runs are sent on as the
                    // row list.
                    final int[] selectRow = jTable.getSelectedRows();

                    final String id = context.getTableModelToDisplay().getColumnId(col);
                    // Columns with an extended behaviour get the clicked cell together with the
                    // selection; other columns get only the selected rows.
                    if (tableManager.isTableExtendedBehaviour(id)) {

                        // CAPTURE MODE TABLE
                        selectionManagement.extendedSelect(col, row, selectRow);
                    } else {

                        // CAPTURE MODE TABLE
                        selectionManagement.select(selectRow);
                    }
                    // Both header and body are invalidated and repainted, since either path can
                    // change what both show.
                    jTable.getTableHeader().invalidate();
                    jTable.getTableHeader().repaint();
                    jTable.invalidate();
                    jTable.repaint();

                }

            }

            @Override
            public void mouseClicked(final MouseEvent e) {
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    // getSelectedRow gives the first selected row, or -1 when nothing is selected,
                    // in which case nothing happens.
                    final int selectRow = jTable.getSelectedRow();
                    if (selectRow != -1) {
                        // The row's capture line becomes the only selected line in the context,
                        // then each registered listener receives it in registration order.
                        final Object line = context.getLineAccessor().getCaptureLines(selectRow).getCaptureLine();
                        context.getTableSelectionContext().selectOnlyLine(line);
                        for (final ICaptureTableListener listenerTable : listenerTables) {
                            listenerTable.onActionDoubleClicked(line);
                        }
                    }
                }
            }

        });
        // Row height 28 matches the height MyRenderer gives header components.
        jTable.setRowHeight(28);
        jTable.setFont(new Font("Arial", Font.BOLD, 12));
        jTable.getTableHeader().setFont(new Font("Arial", Font.BOLD, 12));
        // CAPTURE MODE TABLE
        tableManager.customizeTable(jTable, context, tableColorProvider, tableHeaderColorProvider, tableProviderSizing);

    }

    /**
     * Header renderer that colours the default header component and sets its column's widths on
     * every header paint.
     */
    private class MyRenderer implements TableCellRenderer {

        private final TableCellRenderer defaultRenderer;

        MyRenderer(final TableCellRenderer defaultRenderer) {
            this.defaultRenderer = defaultRenderer;
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
                final int row, final int col) {
            // The header colour provider's return value is not used, so only its changes made to c
            // itself take effect.
            final Component c = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            // COLOR
            tableHeaderColorProvider.colorComponent(c, isSelected, row, col);

            final String id = context.getTableModelToDisplay().getColumnId(col);
            final int size = tableProviderSizing.getSizeColumn(id, context.getTableModelToDisplay().getCaptureAttribut(col).getLocalizedLabel());

            // Sizing
            if (size != table.getColumnModel().getColumn(col).getMinWidth()) {
                table.getColumnModel().getColumn(col).setMinWidth(size);
            }

            if (tableProviderSizing.hasSizeMax(id)) {
                table.getColumnModel().getColumn(col).setMaxWidth(tableProviderSizing.getSizeMax(id));

            }

            // With a maximum, the header's maximum and preferred width is that maximum; otherwise
            // its minimum and preferred width is the provider's minimum, always 28 pixels high.
            if (tableProviderSizing.hasSizeMax(id)) {

                c.setMaximumSize(new Dimension(tableProviderSizing.getSizeMax(id), 28));
                c.setPreferredSize(new Dimension(tableProviderSizing.getSizeMax(id), 28));

            } else {
                c.setMinimumSize(new Dimension(size, 28));
                c.setPreferredSize(new Dimension(size, 28));

            }
            return c;
        }
    }

    /**
     * The Class SelectionManagement.
     */
    private class SelectionManagement {

        /**
         * Messages whose first field is not this identity are ignored, so several tables can share
         * the same topics.
         */
        private final String identity;

        public SelectionManagement(final String identity) {
            this.identity = identity;
            // Registers this instance's @EventTopicSubscriber methods with the EventBus; they keep
            // receiving messages until release unprocesses it.
            AnnotationProcessor.process(this);
        }

        public void release() {
            AnnotationProcessor.unprocess(this);
        }

        // CAPTURE MODE TABLE
        // TableUiExtendedSelection
        /**
         * Applies an extended selection received on the event bus.
         * 
         * @param topic
         *            the topic
         * @param fullFilename
         *            the message
         */
        @EventTopicSubscriber(topic = "Table_Ui_Extended_Selection")
        public void onTableUiExtendedSelection(final String topic, final String fullFilename) {

            // Expects "identity:col:row:count;r1;r2…". Example: "T1:3:5:2;4;7" splits into T1, 3,
            // 5 and "2;4;7", giving col 3, row 5 and rows {4, 7}.
            final String[] value = fullFilename.split(":"); //$NON-NLS-1$

            // Fewer than four colon-separated fields ends the handler without changing anything.
            if (value == null || value.length < 4) {
                return;
            }
            final String id = value[0];
            if (!id.equals(identity)) {
                return;
            }

            // Integer.parseInt throws NumberFormatException on a non-numeric field, and nothing
            // here catches it.
            final int col = Integer.parseInt(value[1]);
            final int row = Integer.parseInt(value[2]);

            final String[] valueRows = value[3].split(";");

            if (valueRows == null || valueRows.length == 0) {
                return;
            }

            // The first entry is the row count and sizes the array; the remaining entries fill it
            // in order.
            final int[] val = new int[Integer.parseInt(valueRows[0])];

            for (int i = 1; i < valueRows.length; i++) {
                val[i - 1] = Integer.parseInt(valueRows[i]);
            }

            // Applied through the same path as a local click, then repainted here since no mouse
            // handler does it on this path.
            extendedSelect(col, row, val);

            jTable.getTableHeader().invalidate();
            jTable.getTableHeader().repaint();
            jTable.invalidate();
            jTable.repaint();

        }

        // CAPTURE MODE TABLE
        /**
         * Select.
         * It is called to synchronize.
         * @param col
         *            the col
         * @param row
         *            the row
         * @param selectRow
         *            the select row
         */
        public void extendedSelect(final int col, final int row, final int[] selectRow) {

            // Builds the "identity:col:row:count;r1;r2" form read by onTableUiExtendedSelection,
            // here only written to the log; identity T1, col 3, row 5 and rows {4, 7} give
            // "T1:3:5:2;4;7", and no rows give "T1:3:5:0;".
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(identity);

            stringBuilder.append(":");//$NON-NLS-1$
            stringBuilder.append(col);
            stringBuilder.append(":");//$NON-NLS-1$
            stringBuilder.append(row);

            stringBuilder.append(":");//$NON-NLS-1$
            stringBuilder.append(selectRow.length);

            stringBuilder.append(";");//$NON-NLS-1$
            for (int i = 0; i < selectRow.length; i++) {
                stringBuilder.append(selectRow[i]);
                if (i != (selectRow.length - 1)) {
                    stringBuilder.append(";");//$NON-NLS-1$
                }
            }
            final String infoLog = stringBuilder.toString();
            Logger.getLogger(null)
            .info("COMMAND Table_Ui_Extended_Selection " + String.class.getName() + " " + infoLog + " TIME "
                    + System.currentTimeMillis()); //$NON-NLS-1$

            // The behaviour is found from the clicked column's id; the mouse path checks
            // isTableExtendedBehaviour before calling here, while the bus path calls it directly.
            final String id = context.getTableModelToDisplay().getColumnId(col);
            final ICaptureTableEditorManager.ICaptureTableExtendedBehaviour behaviour = tableManager.getTableExtendedBehaviour(id);
            behaviour.action(context, col, row, selectRow);
            // After the behaviour has acted on the context, the JTable selection is reloaded from
            // the node so it shows whatever the behaviour changed.
            listenerSelectionIndication.propertyChange(null);
        }

        // TableUiExtendedHeaderSelection

        /**
         * Applies an extended header selection received on the event bus.
         * 
         * @param topic
         *            the topic
         * @param fullFilename
         *            the message
         */
        @EventTopicSubscriber(topic = "Table_Ui_Extended_Header_Selection")
        public void onTableUiExtendedHeaderSelection(final String topic, final String fullFilename) {

            // Expects "identity:col", e.g. "T1:3" selects header column 3 on table T1.
            final String[] value = fullFilename.split(":"); //$NON-NLS-1$

            if (value == null || value.length < 2) {
                return;
            }
            final String id = value[0];
            if (!id.equals(identity)) {
                return;
            }

            final int col = Integer.parseInt(value[1]);

            extendedHeaderSelect(col);
        }

        // CAPTURE MODE TABLE
        /**
         * Select a header.
         * It is called to synchronize.
         * @param col
         *            the col
         */
        public void extendedHeaderSelect(final int col) {

            // Logs "identity:col", the same form onTableUiExtendedHeaderSelection reads.
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(identity);

            stringBuilder.append(":");//$NON-NLS-1$
            stringBuilder.append(col);
            final String infoLog = stringBuilder.toString();

            Logger.getLogger(null)
            .info("COMMAND Table_Ui_Extended_Header_Selection " + String.class.getName() + " " + infoLog
                    + " TIME " + System.currentTimeMillis()); //$NON-NLS-1$

            // notifyCommit runs on every header selection, before the check and whether or not the
            // column has an extended behaviour.
            tableManager.notifyCommit();
            final String id = context.getTableModelToDisplay().getColumnId(col);

            if (tableManager.isTableExtendedBehaviour(id)) {
                tableManager.getTableExtendedBehaviour(id).actionHeader(context);
            }

            jTable.getTableHeader().invalidate();
            jTable.getTableHeader().repaint();
            jTable.invalidate();
            jTable.repaint();

        }

        /**
         * Encodes the selected rows as "identity;count;row1;row2...".
         * 
         * @param selectedRows
         *            the selected rows
         * @return the string
         */
        private String parse(final int[] selectedRows) {
            // Produces "identity;count;r1;r2…"; T1 with rows {4, 7} gives "T1;2;4;7", the form
            // decode reads back.
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(identity);
            stringBuilder.append(";");//$NON-NLS-1$
            stringBuilder.append(selectedRows.length);
            stringBuilder.append(";");//$NON-NLS-1$
            for (int i = 0; i < selectedRows.length; i++) {
                stringBuilder.append(selectedRows[i]);
                if (i != (selectedRows.length - 1)) {
                    stringBuilder.append(";");//$NON-NLS-1$
                }
            }
            return stringBuilder.toString();
        }

        /**
         * Decode.
         * 
         * @param fullFilename
         *            the full filename
         * @return the int[]
         */
        private int[] decode(final String fullFilename) {
            // Reverses parse: "T1;2;4;7" gives {4, 7}, while a message for another identity gives
            // an empty array.
            final String[] value = fullFilename.split(";");//$NON-NLS-1$
            if (value == null || value.length == 0) {
                return new int[] {};
            }
            final String id = value[0];
            if (!id.equals(identity)) {
                return new int[] {};
            }

            // The second field is the count and sizes the array; row indexes start at the third
            // field.
            final int[] val = new int[Integer.parseInt(value[1])];

            for (int i = 2; i < value.length; i++) {
                val[i - 2] = Integer.parseInt(value[i]);
            }
            return val;
        }

        /**
         * Applies a standard selection received on the event bus.
         * 
         * @param topic
         *            the topic
         * @param fullFilename
         *            the message
         */
        // TableUiSelection
        @EventTopicSubscriber(topic = "Table_Ui_Selection")
        public void onTableUiSelection(final String topic, final String fullFilename) {

            // Decoded rows go through select, so they are logged and applied like a local click;
            // an empty array from another identity still reaches select.
            final int[] selectRow = decode(fullFilename);
            select(selectRow);
        }

        /**
         * Select.
         * It is called to synchronize.
         * 
         * @param selectRow
         *            the select row
         */
        public void select(final int[] selectRow) {
            final String infoLog = parse(selectRow);

            Logger.getLogger(null)
            .info("COMMAND Table_Ui_Selection " + String.class.getName() + " " + infoLog + " TIME "
                    + System.currentTimeMillis()); //$NON-NLS-1$

            selectStandard(selectRow);
        }

        /**
         * Select.
         * 
         * @param selectRow
         *            the select row
         */
        private void selectStandard(final int[] selectRow) {
            // Each row index is mapped to its capture line, and the full list replaces the
            // context's multi-line selection in one call; an empty array gives an empty list.
            if (selectRow != null) {

                final List<Object> objects = new ArrayList<Object>();
                for (int i = 0; i < selectRow.length; i++) {
                    objects.add(context.getLineAccessor().getCaptureLines(selectRow[i]).getCaptureLine());
                }
                context.getTableSelectionContext().selectMultiLines(objects);

            }
        }

    }

}
