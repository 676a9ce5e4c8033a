/*
 * Supplies Swing cell editors and renderers for a capture table that holds strings, integers,
 * doubles and booleans. The editors extend ATableObjectEditor, which keeps one Struct per editor
 * instance holding the edited row, the starting value and the field built for the current edit.
 * Each getTableCellEditorComponent call replaces that field, and getCellEditorValue later reads
 * its text. Every editor commits on Enter. When the context's mode node is true, an editor also
 * commits on focus loss; when it is false, it sends a proxy field over EventBus that writes values
 * back into the cell field. The number and string renderers build a new field per cell, widen the
 * column's minimum width from the sizing provider and the value's length, and return what the
 * color provider gives back.
 */
package fr.privenex.impact.table.editor;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.ImpactActionMouseAdapter;
import fr.pelnenia.impact.swing.UiFactory;
import fr.privenex.impact.table.ICaptureTableColorProvider;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableModel;
import fr.privenex.impact.table.ICaptureTableSizingProvider;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import org.bushe.swing.event.EventBus;

public final class CaptureTableEditorUtil {

    /**
     * The private constructor prevents instances, since the class only holds nested types.
     */
    private CaptureTableEditorUtil() {
    }

    /*
     ***********************************************************
     * INNER ITERFACES, CLASSES, ...
     ***********************************************************
     */

    /**
     * Helpers are : This help to get mutualize part between editor of Double or Integer
     *
     * @see TableDoubleEditor
     * @see TableIntegerEditor
     */
    public static abstract class ATableNumberEditor extends ATableObjectEditor {

        public ATableNumberEditor(ICaptureTableContext tableContext) {
            super(tableContext);
        }

        /**
         * Build the component use for the cell editor. This component is both for computer and touchscreen
         * specificity. The precision is not define.
         *
         * @return
         * @see ATableNumberEditor#buildNumberImpactTextField()
         */
        protected abstract NumberImpactTextField<?> buildComponent();

        /**
         * Build the component use for the cell editor for touchscreen.
         * Usually, it's an ImpactTextField with a default precision.
         * Before it's shown, its precision will be defined with its rules
         *
         * @return
         */
        protected abstract NumberImpactTextField<?> buildNumberImpactTextField();

        /**
         * A new field is built for every edit, so listeners added by an earlier edit stay on the
         * earlier field. Enter commits the typed text and stops editing. A ParseException restores
         * the starting value and cancels, so the model keeps its old value. The mode node then
         * chooses between keyboard focus with commit on focus loss, and a slider or keypad glass
         * pane.
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int column) {
            // The starting value is kept so that getCellEditorValueInternal can return it when the
            // text cannot be turned into a number.
            struct.row = row;
            struct.mem = value;

            struct.ftfFileName = buildComponent();
            struct.ftfFileName.setFont(table.getFont());
            struct.ftfFileName.setValue(value);
            struct.ftfFileName.setFocused(true);

            // On rentre les caractères et appuie sur entrée
            struct.ftfFileName.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        struct.ftfFileName.commitEdit();
                        stopCellEditing();
                    } catch (ParseException e1) {
                        // Putting the starting value back before cancelling leaves the field
                        // showing what the model holds. Cancelling means JTable does not read
                        // getCellEditorValue for this edit.
                        struct.ftfFileName.setValue(value);
                        cancelCellEditing();
                    }
                }
            });
            if (modePcNode.getValue()) {
                // Focus is requested now and again through invokeLater because JTable adds the
                // returned component to the table only after this method returns. The deferred
                // request runs once the field is in the table.
                struct.ftfFileName.setFocusable(true);
                struct.ftfFileName.requestFocusInWindow();
                // Losing focus, for example by clicking another cell, commits exactly as Enter
                // does, and a parse failure likewise restores the starting value and cancels.
                struct.ftfFileName.addFocusListener(
                        new FocusListener() {
                            public void focusLost(FocusEvent e) {
                                try {
                                    struct.ftfFileName.commitEdit();
                                    stopCellEditing();
                                } catch (ParseException e1) {
                                    struct.ftfFileName.setValue(value);
                                    cancelCellEditing();
                                }
                            }

                            public void focusGained(FocusEvent e) {
                            }
                        }
                );
                SwingUtilities.invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                struct.ftfFileName.requestFocusInWindow();
                            }
                        }
                );
            }
            else {
                // A second field, separate from the cell field, is handed to the glass pane. The
                // subclass's buildNumberImpactTextField makes its setValue and getValue act on
                // struct.ftfFileName, so the pane edits the cell through it. Its precision and
                // editor type come from how the subclass builds it.
                final NumberImpactTextField<?> textFieldTmp = buildNumberImpactTextField();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The slider panel's precision is set from the proxy before any event is
                        // published.
                        GekkoUtil.getFrame().getUiSliderPanel().setPrecision(
                                textFieldTmp.getPrecision()
                        );
                        // An editor type other than SLIDER or KEYPAD publishes no event.
                        switch (textFieldTmp.getEditor()) {
                            case SLIDER:
                                EventBus.publish("SliderGlassPaneEnter", textFieldTmp);
                                break;
                            case KEYPAD:
                                EventBus.publish("NumericPadGlassPaneEnter", textFieldTmp);
                                break;
                        }
                    }
                };
                // The adapter is given the same runnable, so a mouse action on the cell field sets
                // the precision and publishes the event again during the same edit.
                struct.ftfFileName.addMouseListener(
                        new ImpactActionMouseAdapter(struct.ftfFileName, runnable)
                );
                // The runnable also runs once immediately, so the event goes out as soon as
                // editing starts, without waiting for a mouse action.
                runnable.run();
            }
            return struct.ftfFileName;
        }
    }
    /**
     * Base for every editor here. It holds the shared Struct and the mode node. getCellEditorValue
     * is final and delegates, so each subclass only decides how to turn the field's content into a
     * value.
     */
    public static abstract class ATableObjectEditor extends AbstractCellEditor implements TableCellEditor {
        protected final IRONode<Boolean> modePcNode;
        /**
         * State of the current edit, overwritten at the start of each edit. mem is the starting
         * value and is set only by the number editors. row is the edited row, and ftfFileName is
         * the field returned to the table. One editor instance therefore serves one edit at a
         * time.
         */
        final class Struct{
            Object mem;
            int row;
            ImpactTextField ftfFileName;
        }
        protected final Struct struct = new Struct();
        /**
         * The node itself is stored and its value is read again at each edit, so the branch taken
         * depends on the value at the moment editing starts.
         */
        public ATableObjectEditor(ICaptureTableContext tableContext) {
            modePcNode = tableContext.getModePCNode();
        }

        @Override
        public final Object getCellEditorValue() {
            return getCellEditorValueInternal();
        }
        /**
         * JTable reads getCellEditorValue after stopCellEditing, and every implementation reads
         * struct.ftfFileName. So it must only run after getTableCellEditorComponent has set that
         * field.
         */
        protected abstract Object getCellEditorValueInternal();
    }
    /**
     * Edits strings and returns the field's raw text, so whatever is typed, including empty text,
     * becomes the value. No starting value is stored, and a ParseException from commitEdit is
     * rethrown as a RuntimeException rather than cancelling the edit.
     */
    public static class TableStringEditor extends ATableObjectEditor{

        public TableStringEditor(ICaptureTableContext tableContext) {
            super(tableContext);
        }

        @Override
        protected String getCellEditorValueInternal() {
            return struct.ftfFileName.getText();
        }

        /**
         * Follows the same two paths as the number editor, with two differences. Focus is
         * requested at once in both modes. When the mode node is false, the proxy is a plain
         * ImpactTextField sent with "KeyboardGlassPaneEnter", with no precision step.
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            struct.row = row;

            struct.ftfFileName = UiFactory.createStringTextField(false);
            // The value must be a String or null; any other type throws ClassCastException here.
            struct.ftfFileName.setText((String)value);
            struct.ftfFileName.setFocused(true);
            struct.ftfFileName.requestFocusInWindow();

            // On rentre les caractères et appuie sur entrée
            struct.ftfFileName.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        struct.ftfFileName.commitEdit();
                        stopCellEditing();
                    } catch (ParseException e1) {
                        throw new RuntimeException(e1);
                    }
                }
            });
            if (modePcNode.getValue()) {
                struct.ftfFileName.addFocusListener(
                        new FocusListener() {
                            public void focusLost(FocusEvent e) {
                                try {
                                    struct.ftfFileName.commitEdit();
                                    stopCellEditing();
                                } catch (ParseException e1) {throw new RuntimeException(e1);}
                            }

                            public void focusGained(FocusEvent e) {
                            }
                        }
                );
                SwingUtilities.invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                struct.ftfFileName.requestFocusInWindow();
                            }
                        }
                );
            }
            else {
                // Proxy handed to the keyboard pane. Its setValue writes the text into the cell
                // field, commits and stops editing at once, so the first value set through it ends
                // the edit. getValue returns the cell field's current text.
                final ImpactTextField textFieldTmp = new ImpactTextField() {
                    @Override
                    public void setValue(Object value) {
                        struct.ftfFileName.setText((String)value);
                        try {
                            struct.ftfFileName.commitEdit();
                            stopCellEditing();
                        } catch (ParseException e1) {
                            throw new RuntimeException(e1);
                        }
                    }

                    @Override
                    public Object getValue() {
                        return struct.ftfFileName.getText();
                    }
                };
                struct.ftfFileName.addMouseListener(
                        new ImpactActionMouseAdapter(struct.ftfFileName, new Runnable() {
                            @Override
                            public void run() {
                                EventBus.publish("KeyboardGlassPaneEnter", textFieldTmp);
                            }
                        })
                );

                // Published immediately so the event goes out as soon as the edit starts; the
                // mouse adapter above republishes it on later mouse actions.
                EventBus.publish("KeyboardGlassPaneEnter", textFieldTmp);
            }
            return struct.ftfFileName;
        }
    }
    /**
     * We used Integer and not int to be able to use NumberImpactTextField on typing Integer.
     * And NumberImpactTextField manages only Number object.
     */
    public static class TableIntegerEditor extends ATableNumberEditor {
        public TableIntegerEditor(ICaptureTableContext tableContext) {
            super(tableContext);
        }

        @Override
        protected NumberImpactTextField<?> buildComponent() {
            return UiFactory.createIntegerTextField(false);
        }

        /**
         * Parses the raw text with Integer.parseInt rather than with the field's formatter. "42"
         * gives 42 and "-7" gives -7. Text such as "", "4.5" or "1,000" throws, and the starting
         * value stored in struct.mem is returned instead.
         */
        @Override
        protected Integer getCellEditorValueInternal() {
            try {
                return Integer.parseInt(struct.ftfFileName.getText());
            } catch (Exception e) {
                return (Integer)struct.mem;
            }
        }

        /**
         * Proxy for the glass pane, built with Integer.class and a format from the language
         * manager using the pattern "0.#". Its setValue writes into the cell field and commits. It
         * stops editing only when the slider panel is not open, so values set while that panel is
         * open update the cell but leave the edit running. A ParseException becomes a
         * RuntimeException, and getValue reads the cell field.
         */
        @Override
        protected NumberImpactTextField<?> buildNumberImpactTextField() {
            return new NumberImpactTextField<Integer>(
                    Integer.class,
                    GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#")
            ) {
                @Override
                public void setValue(Object value) {
                    struct.ftfFileName.setValue(value);
                    try {
                        struct.ftfFileName.commitEdit();
                        if (!GekkoUtil.getFrame().getUiSliderPanel().isOpen()) {
                            stopCellEditing();
                        }
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public Object getValue() {
                    return struct.ftfFileName.getValue();
                }
            };
        }
    }
    /**
     * Edits doubles with the same flow as the integer editor. It differs in the field's borders
     * and in reading the value through the field's formatter instead of a plain parse.
     */
    public static class TableDoubleEditor extends ATableNumberEditor {
        public TableDoubleEditor(ICaptureTableContext tableContext) {
            super(tableContext);
        }

        @Override
        protected NumberImpactTextField<?> buildComponent() {
            // Both borders are a 2-pixel matte line on every side around an empty border,
            // differing only in colour. Both are passed to createDoubleTextField.
            Border border = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UiColorFactory.BORDER2_CHECK_COMBO_BOX), BorderFactory.createEmptyBorder());
            Border enabledBorder = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UiColorFactory.BORDER1_CHECK_COMBO_BOX_ENABLED), BorderFactory.createEmptyBorder());
            return UiFactory.createDoubleTextField(false, border, enabledBorder);
        }

        @Override
        protected Object getCellEditorValueInternal() {
            try {
                // The text is parsed by the field's localized formatter. Text it rejects,
                // including empty text, yields the starting value unchanged.
                struct.ftfFileName.commitEdit();
                // The result is always a Double, whatever Number type the formatter produced: a
                // Long 3 becomes 3.0. A null value after the commit throws NullPointerException,
                // which the catch below handles.
                return ((Number) struct.ftfFileName.getValue()).doubleValue();
            } catch (Exception e) {
                // The starting value is returned exactly as the table passed it, so its type is
                // whatever the model held, not necessarily Double.
                return struct.mem;
            }
        }

        /**
         * Same proxy as the integer editor but typed Double, with the same slider-panel check
         * before stopping the edit.
         */
        @Override
        protected NumberImpactTextField<?> buildNumberImpactTextField() {
            return new NumberImpactTextField<Double>(
                    Double.class,
                    GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#")
            ) {
                @Override
                public void setValue(Object value) {
                    struct.ftfFileName.setValue(value);
                    try {
                        struct.ftfFileName.commitEdit();
                        if (!GekkoUtil.getFrame().getUiSliderPanel().isOpen()) {
                            stopCellEditing();
                        }
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public Object getValue() {
                    return struct.ftfFileName.getValue();
                }
            };
        }
    }
    /**
     * Helpers are : This help to get mutualize part between renderer of Double or Integer
     *
     * @see TableDoubleRenderer
     * @see TableIntegerRenderer
     */
    public static abstract class ATableNumberRenderer extends DefaultTableCellRenderer {
        final ICaptureTableModel tableModel;
        final ICaptureTableSizingProvider tableSizingProvider;
        final ICaptureTableColorProvider tableColorProvider;

        public ATableNumberRenderer(ICaptureTableModel tableModel, ICaptureTableSizingProvider tableSizingProvider, ICaptureTableColorProvider tableColorProvider) {
            this.tableModel = tableModel;
            this.tableSizingProvider = tableSizingProvider;
            this.tableColorProvider = tableColorProvider;
        }

        /**
         * Build the component use for the cell renderer.
         *
         * @return
         */
        protected abstract NumberImpactTextField<?> buildComponent();

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // A new field is created for every cell painted, so no state carries from one cell to
            // the next.
            ImpactTextField ftfFileName = buildComponent();
            ftfFileName.setValue(value);
            ftfFileName.setFont(table.getFont());

            // Ajuster la taille de la colonne si nécessaire
            String id = tableModel.getColumnId(column);
            // The provider's width for this column is looked up by column id and the attribute's
            // localized label. It is applied first whenever it differs from the column's minimum
            // width, so the column follows the provider before any widening.
            int size = tableSizingProvider.getSizeColumn(
                    id, tableModel.getCaptureAttribut(column).getLocalizedLabel()
            );
            if (size != table.getColumnModel().getColumn(column).getMinWidth()) {
                table.getColumnModel().getColumn(column).setMinWidth(size);
            }
            // The width estimate is 9 pixels per character of toString(). For example, 12345.67
            // gives "12345.67", and 8 × 9 = 72. If 72 exceeds the current minimum, say 60, the
            // column minimum becomes 72 and is also written to the provider. Shorter values never
            // shrink the column, and values that are not numbers skip this step.
            if (value != null && (value instanceof Number)) {
                Number val = (Number) value;
                size = table.getColumnModel().getColumn(column).getMinWidth();
                int taille = val.toString().length() * 9;
                if (taille > size) {
                    table.getColumnModel().getColumn(column).setMinWidth(taille);
                    tableSizingProvider.setSizeColumn(id, taille);
                }
            }

            // The color provider receives the field together with isSelected, row and column, and
            // its return value is the component actually painted.
            return tableColorProvider.colorComponent(
                    ftfFileName, isSelected, row, column
            );
        }
    }

    /**
     * Draw cell content for double value.
     * Adjust cell size if its content need it.
     */
    public static class TableDoubleRenderer extends ATableNumberRenderer {
        public TableDoubleRenderer(ICaptureTableModel tableModel, ICaptureTableSizingProvider tableSizingProvider, ICaptureTableColorProvider tableColorProvider) {
            super(tableModel, tableSizingProvider, tableColorProvider);
        }

        /**
         * Built with the same two borders as TableDoubleEditor.buildComponent, so edited and
         * rendered double cells look alike.
         */
        protected NumberImpactTextField<?> buildComponent() {
            Border border = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UiColorFactory.BORDER2_CHECK_COMBO_BOX), BorderFactory.createEmptyBorder());
            Border enabledBorder = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UiColorFactory.BORDER1_CHECK_COMBO_BOX_ENABLED), BorderFactory.createEmptyBorder());
            return UiFactory.createDoubleTextField(false, border, enabledBorder);
        }
    }
    /**
     * Draw cell content for integer value.
     * Adjust cell size if its content need it.
     */
    public static class TableIntegerRenderer extends ATableNumberRenderer {
        public TableIntegerRenderer(ICaptureTableModel tableModel, ICaptureTableSizingProvider tableSizingProvider, ICaptureTableColorProvider tableColorProvider) {
            super(tableModel, tableSizingProvider, tableColorProvider);
        }

        /**
         * Uses the no-argument createIntegerTextField, whereas the integer editor passes false.
         */
        protected NumberImpactTextField<?> buildComponent() {
            return UiFactory.createIntegerTextField();
        }
    }
    /**
     * Draw cell content as a check box, selected when the value is a true Boolean.
     */
    public static class TableSelectionBoxRenderer extends DefaultTableCellRenderer {
        final ICaptureTableColorProvider tableColorProvider;

        public TableSelectionBoxRenderer(ICaptureTableColorProvider tableColorProvider) {
            setHorizontalAlignment(CENTER);
            this.tableColorProvider = tableColorProvider;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // A new check box is made for every cell. Boolean.TRUE selects it, while null,
            // Boolean.FALSE or any other type leaves it unselected.
            ImpactCheckBox componentLocal = UiFactory.createCheckBox("", false);

            if (value instanceof Boolean) {
                componentLocal.setSelected((Boolean) value);
            }

            return tableColorProvider.colorComponent(
                    componentLocal, isSelected, row, column
            );
        }
    }


    /**
     * Draw cell content for String value.
     * Adjust cell size if its content need it.
     */
    public static class TableStringRenderer extends DefaultTableCellRenderer {
        final ICaptureTableModel tableModel;
        final ICaptureTableSizingProvider tableSizingProvider;
        final ICaptureTableColorProvider tableColorProvider;

        public TableStringRenderer(ICaptureTableModel tableModel, ICaptureTableSizingProvider tableSizingProvider, ICaptureTableColorProvider tableColorProvider) {
            this.tableModel = tableModel;
            this.tableSizingProvider = tableSizingProvider;
            this.tableColorProvider = tableColorProvider;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            //Resultat final
            JFormattedTextField ftfFileName = UiFactory.createStringTextField();
            // The value is set as it is. The width step below needs it to be a String or null.
            ftfFileName.setValue(value);

            // Ajuster la taille de la colonne si nécessaire
            String id = tableModel.getColumnId(column);
            int size = tableSizingProvider.getSizeColumn(
                    id, tableModel.getCaptureAttribut(column).getLocalizedLabel()
            );
            if (size != table.getColumnModel().getColumn(column).getMinWidth()) {
                table.getColumnModel().getColumn(column).setMinWidth(size);
            }
            // Same width estimate as the number renderer, applied to the string's length: "Sample
            // A" has 8 characters, giving 72. An empty string gives 0 and never widens the column.
            // A non-null value that is not a String throws ClassCastException at the cast.
            if (value != null) {
                String val = (String) value;
                size = table.getColumnModel().getColumn(column).getMinWidth();
                int taille = val.toString().length() * 9;
                if (taille > size) {
                    table.getColumnModel().getColumn(column).setMinWidth(taille);
                    tableSizingProvider.setSizeColumn(id, taille);
                }
            }

            // Cohérence avec la gestion couleur générique
            return tableColorProvider.colorComponent(
                    ftfFileName, isSelected, row, column
            );
        }
    }


}
