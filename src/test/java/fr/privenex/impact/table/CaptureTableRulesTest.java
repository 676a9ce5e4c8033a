/*
 * Checks the capture table classes over a small in-test table. TestContext is one object that acts
 * as table model, table context, line accessor and selection context, reading the outer lines list
 * and boxes array. The selection-box editor writes to boxes through setSelected and counts
 * notifyBoxedChanged calls, and CaptureTableUI follows and sets the highlighted lines through the
 * context's selected-lines node. Swing work runs on the event thread through invokeAndWait. The
 * application is started once for the class, and each test gets a new context.
 */
package fr.privenex.impact.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.privenex.impact.bart.table.RData;
import fr.privenex.impact.table.attribut.ICaptureAttribut;
import fr.privenex.impact.table.attribut.ICaptureAttributAccessor;
import fr.privenex.impact.table.editor.CaptureTableEditorBasic;
import fr.privenex.impact.table.editor.CaptureTableEditorManager;
import fr.privenex.impact.table.editor.CaptureTableEditorSelection;
import fr.privenex.impact.table.editor.ICaptureTableEditor;
import fr.privenex.impact.table.editor.ICaptureTableEditorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The capture table rules, through the first-commit table classes (CaptureTableUI, the editor
 * manager and the selection-box editor) over a table of three lines "a", "b", "c" with a selection
 * box column and a name column.
 */
class CaptureTableRulesTest {

    /**
     * Row index equals list index; the lines are the objects that selection and double-click
     * report.
     */
    private final List<String> lines = Arrays.asList("a", "b", "c");
    /**
     * Column 0 shows this array and isSelected/setSelected write it, so the editors change the box
     * state here. JUnit's default per-method instances give each test a new, all-false array.
     */
    private final boolean[] boxes = new boolean[3];
    /**
     * Counts notifyBoxedChanged calls made by the selection editor.
     */
    private int boxedNotifications;
    private TestContext context;

    @BeforeAll
    static void application() {
        // Called once, before any table class is built.
        TestApplication.start();
    }

    @BeforeEach
    void setUp() {
        // A new context publishes an empty selection from its constructor, so the selected node is
        // never empty.
        context = new TestContext();
    }

    @Test
    void editorManagerGivesEditorsByIdAndDefaultsForOtherColumns() {
        final List<Object> actions = new ArrayList<>();
        // Overrides action to record the clicked row, so the test can tell whether a click reached
        // this editor.
        ICaptureTableEditor nameEditor = new CaptureTableEditorBasic(attribut("name", String.class, true)) {
            @Override
            public void action(ICaptureTableContext c, int col, int row, int[] rows) {
                actions.add(row);
            }
        };
        // Only the "name" column gets an editor; every other id falls back to the manager's
        // defaults.
        ICaptureTableEditorManager manager = CaptureTableEditorManager.build(Collections.singletonList(nameEditor));

        assertTrue(manager.isTableExtendedBehaviour("name"));
        assertTrue(manager.isAttributEditableFromId("name"));
        // Row 2 is recorded, proving the behaviour for "name" is this editor.
        manager.getTableExtendedBehaviour("name").action(context, 1, 2, new int[] { 2 });
        assertEquals(Collections.singletonList(2), actions);
        // a column without editor: plain text, not editable, clicks do nothing
        assertFalse(manager.isTableExtendedBehaviour("other"));
        assertFalse(manager.isAttributEditableFromId("other"));
        assertEquals(String.class, manager.getTypeAttributFromId("other"));
        // The default behaviour does nothing, so the list stays at one entry.
        manager.getTableExtendedBehaviour("other").action(context, 0, 0, new int[] { 0 });
        assertEquals(1, actions.size());
        // two editors may not claim the same column
        assertThrows(RuntimeException.class,
                () -> CaptureTableEditorManager.build(Arrays.asList(nameEditor, new CaptureTableEditorBasic(attribut("name", String.class, false)))));
    }

    @Test
    void selectionBoxClickTogglesTheHighlightedLinesOrElseTheClickedRows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The editor is built on a non-editable "sel" attribute and still changes boxes
            // through the context.
            CaptureTableEditorSelection editor = new CaptureTableEditorSelection(attribut("sel", Boolean.class, false));
            context.selectMultiLines(Arrays.<Object>asList("a", "c"));
            // Line c starts checked, so the first click shows whether the highlighted set follows
            // its first line or each line flips on its own.
            boxes[2] = true;

            // row 0 is highlighted: the whole highlighted set takes the inverse of its first line
            editor.action(context, 0, 0, new int[] { 0 });
            assertTrue(boxes[0]);
            assertTrue(boxes[2]);
            assertFalse(boxes[1]);

            // row 1 is not highlighted: only the clicked rows change
            editor.action(context, 0, 1, new int[] { 1 });
            assertTrue(boxes[1]);
            // Two clicks gave two notifications in total.
            assertEquals(2, boxedNotifications);

            // header: every line follows the header box, which starts unchecked
            editor.actionHeader(context);
            assertTrue(boxes[0] && boxes[1] && boxes[2]);
            editor.actionHeader(context);
            assertFalse(boxes[0] || boxes[1] || boxes[2]);
        });
    }

    @Test
    void tableFollowsTheLineSelectionAndDoubleClickSelectsTheLineForTheListeners() throws Exception {
        final List<Object> doubleClicked = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // The UI is built over the context, which already has a selection, so the table starts
            // from the context's state.
            CaptureTableUI ui = new CaptureTableUI(context);
            // The listener records the lines reported by a double-click.
            ui.addTableListener(doubleClicked::add);
            JTable table = ui.getTable();

            // lines highlighted elsewhere (another view) are selected in the table
            context.selectMultiLines(Arrays.<Object>asList("a", "c"));
            assertArrayEquals(new int[] { 0, 2 }, table.getSelectedRows());

            // double-click on a row: that line only is highlighted, then the listeners are told
            table.getSelectionModel().setSelectionInterval(1, 1);
            // The expected line is b although the point (5, 5) lies in the first row, so the line
            // comes from the table selection set just before; the click count of 2 makes it a
            // double-click.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1));
            // The double-click replaces the a and c selection with b alone.
            assertEquals(Collections.singletonList("b"), context.getLineSelectedNode().getValue().getAllSelectedLines());
            assertEquals(Collections.singletonList("b"), doubleClicked);

            // released: the table no longer follows the context
            ui.release();
            context.selectMultiLines(Arrays.<Object>asList("c"));
            // The table keeps row 1 and does not move to c, showing that release detached it from
            // the context.
            assertArrayEquals(new int[] { 1 }, table.getSelectedRows());
        });
    }

    @Test
    void numberEditorKeepsANumberTypedWithTheDecimalCommaOfTheLocale() throws Exception {
        // The default locale is saved so the finally block can restore it for the tests that run
        // afterwards.
        Locale locale = Locale.getDefault();
        // The French locale uses a comma as decimal separator, which "12,5" below relies on.
        Locale.setDefault(Locale.FRANCE);
        try {
            SwingUtilities.invokeAndWait(() -> {
                JTable table = new JTable(context);
                // The extra arguments are null; only the table, the context and a Double attribute
                // are needed to get a text editor.
                TableCellEditor editor = new CaptureTableEditorBasic(attribut("d", Double.class, true)).buildEditor(table, context, null, null, null);
                // The editor for row 0, column 1, opened on the value 1.0; its component is a text
                // field.
                JTextComponent field = (JTextComponent) editor.getTableCellEditorComponent(table, 1.0, false, 0, 1);
                field.setText("12,5");
                // The comma input is read as the number 12.5, not as text and not as 125.
                assertEquals(12.5, editor.getCellEditorValue());
            });
        } finally {
            Locale.setDefault(locale);
        }
    }

    // ------------------------------------------------------------------ test table

    private static ICaptureAttribut attribut(final String id, final Class<?> type, final boolean editable) {
        // A minimal attribute: every label is the id, there is no unit, and the type and editable
        // flag are as given.
        return new ICaptureAttribut() {
            @Override
            public String getIdentifiant() {
                return id;
            }

            @Override
            public String getLocalizedLabel() {
                return id;
            }

            @Override
            public String getLocalizedLabelWithUnit() {
                return id;
            }

            @Override
            public String getLocalizedUnit() {
                return "";
            }

            @Override
            public EnumUnit getEnumUnit() {
                return null;
            }

            @Override
            public Class<?> getDataType() {
                return type;
            }

            @Override
            public boolean isEditable() {
                return editable;
            }

            @Override
            public ICaptureAttributAccessor getAttributAccessor() {
                // Accepts every line; getData reports the line itself as the value and its text as
                // the format. setData drops what it receives, and the box changes go through
                // setSelected instead.
                return new ICaptureAttributAccessor() {
                    @Override
                    public boolean accept(Object line) {
                        return true;
                    }

                    @Override
                    public RData getData(Object line, RData cdata) {
                        cdata.value = line;
                        cdata.valueFormat = String.valueOf(line);
                        return cdata;
                    }

                    @Override
                    public void setData(Object line, Object value) {
                    }
                };
            }
        };
    }

    /**
     * Every getter for the model, line accessor and selection context returns this same object, so
     * the editors and the UI all see one state.
     */
    private final class TestContext extends AbstractTableModel
            implements ICaptureTableContext, ICaptureTableModel, ICaptureLineAccessor, ICaptureTableSelectionContext {

        /**
         * Column 0 is the Boolean selection box and column 1 the editable name; the order must
         * match getValueAt and getColumnId(String).
         */
        private final List<ICaptureAttribut> attributs = Arrays.asList(attribut("sel", Boolean.class, false), attribut("name", String.class, true));
        /**
         * Holds the current highlighted lines; CaptureTableUI follows it and writes to it.
         */
        private final INode<ICaptureLineSelected> selected = NodeFactory.getInstance().createExternalNode(ICaptureLineSelected.class);
        /**
         * Starts and stays TRUE, since no test changes it.
         */
        private final INode<Boolean> modePC = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
        private final INode<Object> attributsNode = NodeFactory.getInstance().createExternalNode((Object) "attributs");

        TestContext() {
            // Publishes an empty selection so the node has a value before the first test step
            // reads it.
            selectMultiLines(Collections.emptyList());
        }

        @Override
        public int getRowCount() {
            return lines.size();
        }

        @Override
        public int getColumnCount() {
            return attributs.size();
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Column 0 reads the box of the row, and any other column reads the line name.
            return column == 0 ? boxes[row] : lines.get(row);
        }

        @Override
        public String getColumnId(int column) {
            return attributs.get(column).getIdentifiant();
        }

        @Override
        public int getColumnId(String id) {
            // Unknown ids give -1.
            return id.equals("sel") ? 0 : id.equals("name") ? 1 : -1;
        }

        @Override
        public ICaptureAttribut getCaptureAttribut(int column) {
            return attributs.get(column);
        }

        @Override
        public void enhanceTableEditorProvider(ICaptureTableEditorManager.ICaptureTableEditorContributor contributor) {
        }

        @Override
        public ICaptureTableModel getTableModelToDisplay() {
            return this;
        }

        @Override
        public ICaptureLineAccessor getLineAccessor() {
            return this;
        }

        @Override
        public ICaptureTableSelectionContext getTableSelectionContext() {
            return this;
        }

        @Override
        public IRONode<?> getAttributProviderNode() {
            return attributsNode;
        }

        @Override
        public IRONode<Boolean> getModePCNode() {
            return modePC;
        }

        @Override
        public String getTableIdentity() {
            return "T";
        }

        @Override
        public int getCountLines() {
            return lines.size();
        }

        @Override
        public ICaptureLine getCaptureLines(int row) {
            // The line object is the string of that row.
            return () -> lines.get(row);
        }

        @Override
        public int getCaptureRowIndex(Object line) {
            // Gives -1 for a line that is not in the list.
            return lines.indexOf(line);
        }

        @Override
        public boolean isSelected(int row) {
            return boxes[row];
        }

        @Override
        public void setSelected(int row, boolean value) {
            boxes[row] = value;
        }

        @Override
        public INode<ICaptureLineSelected> getLineSelectedNode() {
            return selected;
        }

        @Override
        public void selectOnlyLine(Object line) {
            selectMultiLines(Collections.singletonList(line));
        }

        @Override
        public void selectMultiLines(List<Object> objects) {
            // The list is copied, so the selection keeps these lines even if the caller later
            // changes its list.
            final List<Object> copy = new ArrayList<>(objects);
            selected.setValue(() -> copy);
        }

        @Override
        public void notifyBoxedChanged() {
            // Read by the selection-box test after its clicks.
            boxedNotifications++;
        }
    }
}
