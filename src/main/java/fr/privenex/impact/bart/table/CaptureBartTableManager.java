/*
 * Keeps one shared list of Bart channels and exposes it both as a Swing table model and as a
 * capture table context, so a generic capture table can show and edit it. The model reads and
 * writes cells through the attribute accessors from CaptureBartAttributUtil, one column each. The
 * context maps rows to channel objects, keeps ticked selection boxes by row index and publishes
 * the highlighted lines through a node. setChannelCount rebuilds the rows and applyStateActivation
 * toggles activation while honouring the E = R node; each change fires a model event so the view
 * repaints, and bartEnable derives the row colour from the activation flags.
 */
package fr.privenex.impact.bart.table;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.impact.table.ICaptureLine;
import fr.privenex.impact.table.ICaptureLineAccessor;
import fr.privenex.impact.table.ICaptureLineSelected;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableModel;
import fr.privenex.impact.table.ICaptureTableSelectionContext;
import fr.privenex.impact.table.attribut.ICaptureAttribut;
import fr.privenex.impact.table.editor.ICaptureTableEditorManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * The channels of the Bart test table and the table context over them (one line per channel, one
 * column per CaptureBartAttribut). When "E = R" is on, emission and reception of a channel are
 * switched together.
 */
public final class CaptureBartTableManager {

    /** Colour of the activation cells of a row. */
    public interface ICaptureBartEnable {
        Color getColor(int row);
    }

    /** Row colour of a channel active in emission and reception, partly active, inactive. */
    public static final Color COLOR_ACTIVE = new Color(120, 200, 120);
    public static final Color COLOR_PARTIAL = new Color(240, 200, 100);
    public static final Color COLOR_INACTIVE = new Color(200, 200, 200);

    /**
     * Created on the first getInstance call; the method is synchronized so that two concurrent
     * first calls cannot build two managers.
     */
    private static CaptureBartTableManager instance;

    public static synchronized CaptureBartTableManager getInstance() {
        if (instance == null) {
            instance = new CaptureBartTableManager();
        }
        return instance;
    }

    /**
     * Row i of both the model and the context is channels.get(i), and both inner classes read this
     * list directly, so any change to it must be followed by a model event.
     */
    private final List<CaptureBartChannel> channels = new ArrayList<>();
    /**
     * Starts true, so by default toggling one activation also switches the other.
     */
    private final INode<Boolean> eEqualRNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
    private final BartTableModel model = new BartTableModel(CaptureBartAttributUtil.buildAttributs());
    private final BartTableContext context = new BartTableContext();

    /**
     * Both flags true gives COLOR_ACTIVE, exactly one gives COLOR_PARTIAL and none gives
     * COLOR_INACTIVE; null counts as false, and a row outside the list is shown as inactive
     * instead of failing. Example: emission true and reception null give COLOR_PARTIAL.
     */
    private final ICaptureBartEnable bartEnable = new ICaptureBartEnable() {
        @Override
        public Color getColor(int row) {
            if (row < 0 || row >= channels.size()) {
                return COLOR_INACTIVE;
            }
            CaptureBartChannel channel = channels.get(row);
            boolean e = Boolean.TRUE.equals(channel.isEnableEmission());
            boolean r = Boolean.TRUE.equals(channel.isEnableReception());
            return e && r ? COLOR_ACTIVE : (e || r ? COLOR_PARTIAL : COLOR_INACTIVE);
        }
    };

    private CaptureBartTableManager() {
    }

    /** Replaces the channels by count channels numbered from 1, all active, no delay. */
    public void setChannelCount(int count) {
        // Selection boxes are stored by row index, so they are dropped before the rows are
        // replaced; otherwise a box would stay ticked on whichever new channel takes that index.
        channels.clear();
        context.selectedRows.clear();
        // A count of zero or less leaves the table empty.
        for (int i = 0; i < count; i++) {
            channels.add(new CaptureBartChannel(i + 1));
        }
        // Publishes an empty highlighted selection, so no view keeps pointing at a channel object
        // that has just been removed.
        context.getTableSelectionContext().selectMultiLines(Collections.emptyList());
        // A whole-table event is needed because the row count changes.
        model.fireTableDataChanged();
    }

    public List<CaptureBartChannel> getChannels() {
        // A read-only view of the live list: callers see later changes, but they can alter
        // channels only through the channel setters, and those fire no table event.
        return Collections.unmodifiableList(channels);
    }

    public ICaptureTableContext getContext() {
        return context;
    }

    public ICaptureBartEnable getBartEnable() {
        return bartEnable;
    }

    /** "E = R": emission and reception switched together. */
    public INode<Boolean> getEEqualRNode() {
        return eEqualRNode;
    }

    /**
     * Switches the emission (emission true) or reception activation of the channel at row, and
     * the other one too when E = R is on.
     */
    public void applyStateActivation(boolean emission, int row) {
        // Rows out of range are ignored without any error.
        if (row < 0 || row >= channels.size()) {
            return;
        }
        CaptureBartChannel channel = channels.get(row);
        // Read on every call, so switching E = R only affects later toggles; channels whose two
        // flags already differ are left as they are.
        boolean together = Boolean.TRUE.equals(eEqualRNode.getValue());
        if (emission) {
            // The new state is the inverse of the current one, with null treated as off, so a null
            // flag becomes true. Example with E = R on: emission true and reception false,
            // toggling emission, gives false for both, an inactive row.
            boolean state = !Boolean.TRUE.equals(channel.isEnableEmission());
            channel.setEnableEmission(state);
            if (together) {
                channel.setEnableReception(state);
            }
        } else {
            boolean state = !Boolean.TRUE.equals(channel.isEnableReception());
            channel.setEnableReception(state);
            if (together) {
                channel.setEnableEmission(state);
            }
        }
        // Only this row is refreshed, which repaints its cells and its colour.
        model.fireTableRowsUpdated(row, row);
    }

    private final class BartTableModel extends AbstractTableModel implements ICaptureTableModel {

        private final List<ICaptureAttribut> attributs;

        BartTableModel(List<ICaptureAttribut> attributs) {
            this.attributs = attributs;
        }

        @Override
        public int getRowCount() {
            return channels.size();
        }

        @Override
        public int getColumnCount() {
            return attributs.size();
        }

        @Override
        public String getColumnName(int column) {
            return attributs.get(column).getLocalizedLabelWithUnit();
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return attributs.get(column).getDataType();
        }

        @Override
        public Object getValueAt(int row, int column) {
            ICaptureAttribut attribut = attributs.get(column);
            // The accessor fills a fresh RData from the channel; a column typed String shows the
            // formatted text, and any other column shows the raw value for its column-class
            // renderer.
            RData data = attribut.getAttributAccessor().getData(channels.get(row), new RData());
            return attribut.getDataType() == String.class ? data.valueFormat : data.value;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return attributs.get(column).isEditable();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // The write goes through the same accessor as the read; only this cell is then
            // announced as changed.
            attributs.get(column).getAttributAccessor().setData(channels.get(row), value);
            fireTableCellUpdated(row, column);
        }

        @Override
        public String getColumnId(int column) {
            return attributs.get(column).getIdentifiant();
        }

        @Override
        public int getColumnId(String id) {
            // Linear search in which the first column with that identifier wins; -1 when the
            // attribute is not shown.
            for (int i = 0; i < attributs.size(); i++) {
                if (attributs.get(i).getIdentifiant().equals(id)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public ICaptureAttribut getCaptureAttribut(int column) {
            return attributs.get(column);
        }

        @Override
        public void enhanceTableEditorProvider(ICaptureTableEditorManager.ICaptureTableEditorContributor contributor) {
            // the Bart editors are given by CaptureBartTableUtil
        }
    }

    /**
     * One object serves as table context, line accessor and selection context, so those getters
     * return this; it reads the enclosing manager's channels and model.
     */
    private final class BartTableContext implements ICaptureTableContext, ICaptureLineAccessor, ICaptureTableSelectionContext {

        /**
         * Row indices of ticked selection boxes, kept apart from the highlighted lines in
         * lineSelectedNode; package-visible so that setChannelCount can clear it.
         */
        final Set<Integer> selectedRows = new HashSet<>();
        private final INode<ICaptureLineSelected> lineSelectedNode = NodeFactory.getInstance().createExternalNode(ICaptureLineSelected.class);
        /**
         * Holds a constant that the manager never changes, so the attribute set, and with it the
         * columns, stays fixed.
         */
        private final INode<Object> attributProviderNode = NodeFactory.getInstance().createExternalNode((Object) "bart");
        /**
         * True selects keyboard and mouse input rather than touchscreen input panels.
         */
        private final INode<Boolean> modePCNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);

        BartTableContext() {
            // Gives the node an empty selection from the start, so readers get a value rather than
            // null.
            lineSelectedNode.setValue(lines(Collections.emptyList()));
        }

        private ICaptureLineSelected lines(List<Object> lines) {
            // The copy keeps the published selection unchanged if the caller later edits its own
            // list.
            final List<Object> copy = new ArrayList<>(lines);
            return new ICaptureLineSelected() {
                @Override
                public List<Object> getAllSelectedLines() {
                    return copy;
                }
            };
        }

        @Override
        public ICaptureTableModel getTableModelToDisplay() {
            return model;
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
            return attributProviderNode;
        }

        @Override
        public IRONode<Boolean> getModePCNode() {
            return modePCNode;
        }

        @Override
        public String getTableIdentity() {
            return "BartTable";
        }

        @Override
        public int getCountLines() {
            return channels.size();
        }

        @Override
        public ICaptureLine getCaptureLines(final int row) {
            // The channel is looked up when getCaptureLine is called, not here, so a line kept
            // across setChannelCount reads whatever sits at that row then, or throws if the row is
            // gone.
            return new ICaptureLine() {
                @Override
                public Object getCaptureLine() {
                    return channels.get(row);
                }
            };
        }

        @Override
        public int getCaptureRowIndex(Object line) {
            // indexOf compares with equals, which CaptureBartChannel does not override, so only
            // the same object matches; anything else gives -1.
            return channels.indexOf(line);
        }

        @Override
        public boolean isSelected(int row) {
            return selectedRows.contains(row);
        }

        @Override
        public void setSelected(int row, boolean selected) {
            if (selected) {
                selectedRows.add(row);
            } else {
                selectedRows.remove(row);
            }
        }

        @Override
        public INode<ICaptureLineSelected> getLineSelectedNode() {
            return lineSelectedNode;
        }

        @Override
        public void selectOnlyLine(Object line) {
            lineSelectedNode.setValue(lines(Collections.singletonList(line)));
        }

        @Override
        public void selectMultiLines(List<Object> lines) {
            lineSelectedNode.setValue(lines(lines));
        }

        @Override
        public void notifyBoxedChanged() {
            // Refreshes every row, since any number of boxes may have changed.
            model.fireTableRowsUpdated(0, channels.size() - 1);
        }
    }
}
