/*
 * Builds and drives the Swing table of capture indications, and keeps the table's row selection in
 * step with the shared indication selection. The constructor registers one property-change
 * listener on the persistent selection and on the data, characteristic and multi-selection nodes.
 * Whenever that listener fires, it rebuilds the table selection from the shared context selection.
 * Input flows the other way: custom mouse and arrow-key handlers turn gestures into row arrays and
 * pass them to SelectionManagement, which logs a COMMAND line and either writes the selection to
 * the model or runs a column's extended behaviour. SelectionManagement also takes event-bus topics
 * carrying the same encoded row lists, and header clicks cycle sorting or run a header action
 * before resyncing the selection.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.table.JSliderTable;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationSelection;
import fr.pelnenia.impact.resources.ResourceService;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Holds the table, its renderers and its input handlers, plus the listeners told about double
 * clicks.
 */
public class CaptureIndicationEditor implements ICaptureIndicationEditor {

    /**
     * Its view is the table; the mouse handlers also report enter and exit to it and forward
     * press, drag, release and click events to its pane's custom listener.
     */
    private final JSliderLayeredPane<JSliderTable> scrollPane;
    private final ICaptureIndicationModel indicationModel;
    private final JSliderTable jTable;
    private final ICaptureProviderTableColor providerTableColor;
    private final ICaptureProviderTableHeaderColor providerTableHeaderColor;
    private final ICaptureIndicationSelection captureIndicationSelection;
    /**
     * Notified in registration order on a double click; addListenerTable rejects an entry that
     * equals one already here.
     */
    private final List<ICaptureListenerTable> captureListenerTables = new ArrayList<>();
    private final ICaptureProviderTableSizing captureProviderTableSizing;
    /**
     * Building it subscribes it to the event-bus topics, so it exists for the life of the editor.
     */
    private final SelectionManagement selectionManagement;
    private final ICaptureCharacteristicTableEditorProvider charaProvider;

    public static ICaptureIndicationEditor 
        createCaptureIndicationEditor(ICaptureIndicationManager captureIndicationManager,
            JSliderLayeredPane<JSliderTable> scrollPane) {
        // Only the manager's indication model is used; the manager reaches the constructor again
        // through the model's getIndicationManager.
        return new CaptureIndicationEditor(captureIndicationManager.getIndicationModel(), scrollPane);
    }

    public CaptureIndicationEditor(ICaptureIndicationModel captureIndicationModel,
            JSliderLayeredPane<JSliderTable> scrollPane){ 
        this.indicationModel = captureIndicationModel;
        // listenerSelectionIndication is a field initializer, so it has already run and is
        // non-null here even though it is declared below the constructor.
        this.captureIndicationSelection = captureIndicationModel
                .getIndicationManager().getIndicationSelection();
        this.captureIndicationSelection.addListenerPersistantSelection(
                this.listenerSelectionIndication);       
        this.jTable = new JSliderTable(captureIndicationModel.getTableModelToDisplay());        
        // Removing every mouse listener the table was built with disables JTable's own
        // click-to-select, so row selection changes only through the handlers added in init and
        // through the model.
        MouseListener[] mouseL = this.jTable.getMouseListeners();
        for(int i=0;i<mouseL.length;i++){
            this.jTable.removeMouseListener(mouseL[i]);
        }
        this.captureProviderTableSizing = new CaptureProviderTableSizing();
        this.providerTableColor = new CaptureProviderTableColor();
        this.providerTableHeaderColor = new CaptureProviderTableColor.
            CaptureProviderTableHeaderColor();        
        // The same listener serves all these "value" changes, because after new data, new
        // characteristics or a multi-selection change the row indexes of the selected indications
        // have to be worked out again.
        captureIndicationModel.getDataChangedNode().addPropertyChangeListener("value",
                listenerSelectionIndication);
        captureIndicationModel.getTableCharacteristicManager().
                getCharacteristicProviderNode().addPropertyChangeListener("value",
                listenerSelectionIndication);
        captureIndicationModel.getTableModelToDisplay().getMultiSelectionNode().addPropertyChangeListener("value",listenerSelectionIndication);  
        this.selectionManagement = new SelectionManagement();
        this.charaProvider =  captureIndicationModel.getTableModelToDisplay().getCharaTableEditorProvider();
        // init reads the sizing, colour providers, selectionManagement and charaProvider, so it
        // must run after they are assigned.
        this.init();    
        // Assigning this after init is enough, because the handlers in init read scrollPane only
        // when events arrive.
        this.scrollPane = scrollPane;
        scrollPane.setView(this.jTable);        
    }

    /**
     * Ignores its event, which lets the rest of the class call it with null to force a resync.
     * Clearing first and then adding one single-row interval per indication makes the table
     * selection match the context selection exactly.
     */
    private final PropertyChangeListener listenerSelectionIndication = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
                ICaptureContextSelection contextSelection = (ICaptureContextSelection)
                        captureIndicationSelection.getContextSelectionNode().getValue();
                jTable.getSelectionModel().clearSelection();
                for (ICaptureIndication indication : contextSelection.getAllSelectedIndications()) {
                    // The accessor gives the current table row of an indication, so this stays
                    // right after sorting has moved rows.
                    int index = indicationModel.getIndicationAccessor()
                            .getCaptureRowIndex(indication);
                    jTable.getSelectionModel().addSelectionInterval(index, index);
                }
        }
    };

    @Override
    public void forceSelectionIndication(ICaptureIndication indication) {
        // Re-applies the whole shared selection to the table, not only the given indication.
        this.listenerSelectionIndication.propertyChange(null);
    }

    @Override
    public void addListenerTable(ICaptureListenerTable listenerTable) {
        // contains uses equals, so a second registration of an equal listener fails with a
        // RuntimeException instead of causing double notifications.
        if (this.captureListenerTables.contains(listenerTable)) {
            throw new RuntimeException("exist");
        }
        this.captureListenerTables.add(listenerTable);
    }

    @Override
    public void removeListenerTable(ICaptureListenerTable listenerTable) {
        // Removes the first equal entry; an unknown listener is ignored.
        this.captureListenerTables.remove(listenerTable);
    }

    @Override
    public JSliderTable getTable() {
        return this.jTable;
    }    

    private void init(){
        this.jTable.getTableHeader().setVisible(true);
        // With reordering off, view column indexes equal model column indexes, which the handlers
        // rely on when they pass columnAtPoint results straight to getColumnId.
        this.jTable.getTableHeader().setReorderingAllowed(false);
        // Wraps the look-and-feel header renderer so sort arrows, colours and widths can be added
        // on top of it.
        this.jTable.getTableHeader().setDefaultRenderer(new MyRenderer(this.jTable.getTableHeader().getDefaultRenderer()));        
        this.jTable.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int col = jTable.columnAtPoint(e.getPoint());
                if (col != -1) {
                    // Commits any edit in progress before the header click can re-sort or change
                    // the rows under the editor.
                    indicationModel.getTableModelToDisplay().getCharaTableEditorProvider().
                            notifyCommit();
                    String id = indicationModel.getTableModelToDisplay().getColumnId(col);
                    // A click on a sortable column sorts it; otherwise a column with an extended
                    // behaviour gets its header action; any other click does nothing.
                    if (id!=null && indicationModel.getProviderSorter().
                        isSortable(charaProvider.
                                getTypeCharacteristicFromId(id))) {
                        indicationModel.getProviderSorter().setIdSorted(col);
                        // Each click on the sorted column moves on to the type nextSortedType
                        // returns for the current one, so repeated clicks cycle through the sort
                        // states.
                        indicationModel.getProviderSorter().setTypeSorted(
                                ICaptureProviderSorter.
                                SortedType.nextSortedType(
                                    indicationModel.getProviderSorter().getTypeSorted()));
                        indicationModel.getProviderSorter().notifyNewSorted();
                        jTable.getTableHeader().invalidate();
                        jTable.getTableHeader().repaint();
                        // Sorting moves rows, so the table selection is rebuilt from the shared
                        // selection to follow the same indications.
                        listenerSelectionIndication.propertyChange(null);
                    } else if(indicationModel.getTableModelToDisplay().
                            getCharaTableEditorProvider().isExtendedBehaviour(id)) {
                        indicationModel.getTableModelToDisplay().
                            getCharaTableEditorProvider().getExtendedBehaviour(id).actionHeader();
                        jTable.getTableHeader().invalidate();
                        jTable.getTableHeader().repaint();
                        jTable.invalidate();
                        jTable.repaint();
                        // The header action may change the selected indications, so the table
                        // selection is rebuilt afterwards.
                        listenerSelectionIndication.propertyChange(null);
                    }
                }
            }
        });

        this.jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        this.jTable.setShowHorizontalLines(true);
        this.jTable.setShowVerticalLines(true);
        // Autoresize is off because the renderers set each column's width themselves.
        this.jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.jTable.setAutoscrolls(true);
        // Used for String columns: cells are centred, column widths grow to fit content, and
        // colours come from the row indication's state.
        this.jTable.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {

            {
                this.setHorizontalAlignment(CENTER);
            }

            @Override
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                int size;
                String id = indicationModel.getTableModelToDisplay().getColumnId(column);
                // The sizing provider gives a base width from the column id and its localized
                // label; it is applied only when it differs from the current minimum, to avoid
                // needless column-model updates.
                size = captureProviderTableSizing.getSizeColumn(id, indicationModel.getTableModelToDisplay().getCaptureCharacteristic(column).getLocalizedLabel());
                if (size != table.getColumnModel().getColumn(column).getMinWidth()) {
                    table.getColumnModel().getColumn(column).setMinWidth(size);
                }
                if (value instanceof String) {
                    String valString = (String)value;
                    size = table.getColumnModel().getColumn(column).getMinWidth();
                    // Estimates 9 pixels per character: a 12-character value needs 108, so a
                    // column whose minimum is 90 is widened to 108.
                    int taille = valString.length()*9;
                    if (taille > size) {
                        table.getColumnModel().getColumn(column).setMinWidth(taille);
                        // Storing the new width in the sizing provider keeps it as the base width
                        // for later cells, so the column does not shrink back.
                        captureProviderTableSizing.setSizeColumn(id,taille);
                    }
                }
                // A declared maximum is applied after the minimum has been set.
                if (captureProviderTableSizing.hasSizeMax(id)) {
                    table.getColumnModel().getColumn(column).setMaxWidth(captureProviderTableSizing.getSizeMax(id));
                }
                // Looks up the indication shown at this row so the colour provider can tint the
                // cell by its state.
                CaptureIndicationTools.StateIndication state = indicationModel.
                        getIndicationAccessor().getCaptureIndications(row).getCaptureIndication().
                        getStateIndication();
                return providerTableColor.colorComponent(c, isSelected, row, column,state);
            }
        });

        // Only key releases matter; the table's key bindings still move the selection, and this
        // just reports the result.
        this.jTable.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
                if ((e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_DOWN)) {
                    // After an Up or Down key has moved the table selection, the selected rows are
                    // pushed to the model through select so the shared selection follows the
                    // keyboard.
                    int[] selectRow = CaptureIndicationEditor.this.jTable.getSelectedRows();
                    CaptureIndicationEditor.this.selectionManagement.select(selectRow);
                    CaptureIndicationEditor.this.jTable.getTableHeader().invalidate();
                    CaptureIndicationEditor.this.jTable.getTableHeader().repaint();
                    CaptureIndicationEditor.this.jTable.invalidate();
                    CaptureIndicationEditor.this.jTable.repaint();
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }
        });

        // Replaces the removed default listeners: it forwards events to the scroll pane and
        // performs the row selection itself.
        this.jTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                scrollPane.setMouseEntered(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                scrollPane.setMouseEntered(false);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                try{
                    // whenPressed comes from mousePressed, so this is how long the button was
                    // held.
                    long timeBetween = e.getWhen() - whenPressed;
                    scrollPane.getPane().getCustomMouseListener().mouseReleased(e);
                    // Only a single left click selects rows; double clicks are handled in
                    // mouseClicked.
                    if ((e.getClickCount() != 1) || (e.getButton() != MouseEvent.BUTTON1)) {
                        return;
                    }
                    // a long drag is not treated as a click
                    if (dragged && (timeBetween>=150)) {
                        return;
                    }
                    boolean ctrl = e.isControlDown();
                    boolean shift = e.isShiftDown();
                    int col = jTable.columnAtPoint(e.getPoint());
                    int row = jTable.rowAtPoint(e.getPoint());
                    // A click below the last row gives -1 and selects nothing.
                    if (row != -1 ) {
                        int[] selectRow;
                        // Ctrl adds the clicked row to the rows already selected in the table.
                        if(ctrl){
                            int[] values = jTable.getSelectedRows();
                            selectRow  = new int[values.length+1];
                            for(int i=0;i<values.length;i++){
                                selectRow[i]=values[i];
                            }
                            selectRow[selectRow.length-1]=row;
                        }else if(shift){
                            int[] values =  jTable.getSelectedRows();
                            // Shift selects a range only when exactly one row is selected: with
                            // row 5 selected and row 2 clicked, min is 2 and max is 5, giving rows
                            // 2, 3, 4 and 5. In any other case it acts as a plain click.
                            if(values.length == 1){
                                int min = Math.min(values[0], row);
                                int max = Math.max(values[0], row);
                                selectRow = new int[max-min+1];
                                int  val = 0;
                                for(int i=min;i<=max;i++){
                                    selectRow[val++]=i;
                                }

                            }else{
                                selectRow  = new int[1];
                                selectRow[0] = row;
                            }
                        }else{
                            selectRow  = new int[1];
                            selectRow[0] = row;
                        }
                        String id = indicationModel.getTableModelToDisplay().getColumnId(col);
                        // A column with an extended behaviour starts editing the clicked cell and
                        // gives the rows to that behaviour; any other column makes them the shared
                        // selection.
                        if(charaProvider.isExtendedBehaviour(id)){
                            jTable.editCellAt(row, col);
                            selectionManagement.extendedSelect(col, row, selectRow);
                        }else{   
                            selectionManagement.select(selectRow);
                        }

                        jTable.getTableHeader().invalidate();
                        jTable.getTableHeader().repaint();
                        jTable.invalidate();
                        jTable.repaint();
                    }             
                }finally{
                    // Resets the drag flag on every release, including the early returns, so the
                    // next click starts clean.
                    dragged = false;
                } 
            }     
        
            @Override
            public void mousePressed(MouseEvent e) {
                scrollPane.getPane().getCustomMouseListener().mousePressed(e);
                // Marks the start of a possible click or drag, used by mouseReleased.
                whenPressed = e.getWhen();
                dragged = false;
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                scrollPane.getPane().getCustomMouseListener().mouseClicked(e);
                // A double left click makes the first selected row the only selected indication,
                // then tells every registered table listener about it.
                if ((e.getClickCount() == 2) && (e.getButton() == MouseEvent.BUTTON1)) {
                   int selectRow = jTable.getSelectedRow();
                    if (selectRow != -1) {
                        ICaptureIndication captureIndication = indicationModel.getIndicationAccessor().
                                getCaptureIndications(selectRow).getCaptureIndication();
                        captureIndicationSelection.selectOnlyIndication(captureIndication);
                        for (ICaptureListenerTable listenerTable : captureListenerTables) {
                            listenerTable.onActionDoubleClicked(captureIndication);
                        }
                    }
                }
            }
        });
        
        this.jTable.addMouseMotionListener(new MouseAdapter(){

            @Override
            public void mouseDragged(MouseEvent e) {
                scrollPane.getPane().getCustomMouseListener().mouseDragged(e);
                // Setting this lets mouseReleased tell a drag from a click.
                dragged=true;
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                scrollPane.getPane().getCustomMouseListener().mouseReleased(e);
            }
        
        });
        // Rows are 40 pixels high, matching the 40-pixel header height the header renderer uses.
        this.jTable.setRowHeight(40);
        this.jTable.setFont(new Font("Dialog",Font.PLAIN,14));
        this.jTable.getTableHeader().setFont(new Font("Dialog",Font.BOLD,14));
        // Runs last, so any setting the characteristic provider makes on the table replaces the
        // defaults set above.
        this.charaProvider.customizeTable(this.jTable,
                indicationModel.getTableModelToDisplay(),
                providerTableColor, providerTableHeaderColor,
                captureProviderTableSizing);
    }  

    /**
     * Makes a 16 by 16 swatch filled by the header colour provider; the header shows it on columns
     * that carry no sort arrow.
     */
    static ImageIcon buildIcon(ICaptureProviderTableHeaderColor headerColor2) {
        BufferedImage bufferedImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        headerColor2.fillImage(bufferedImage);
        return new ImageIcon(bufferedImage);
    }

    /**
     * Header renderer: it expects the wrapped default renderer to return a JLabel, as the casts
     * assume.
     */
    private class MyRenderer implements TableCellRenderer {

        private final Icon icon1;
        private final Icon icon2;
        private final ImageIcon icon3;
        private final TableCellRenderer defaultRenderer;

        MyRenderer(TableCellRenderer defaultRenderer) {
            this.defaultRenderer = defaultRenderer;
            this.icon1 = ResourceService.getDefault().getIconFor("downArrow_dark.png");
            this.icon2 = ResourceService.getDefault().getIconFor("upArrow_dark.png");
            // Built from providerTableHeaderColor, so the editor must assign that field before
            // init creates this renderer.
            this.icon3 = buildIcon(providerTableHeaderColor);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            Component c = this.defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus,row,col);
            // The swatch icon is set first and is replaced by an arrow only on the sorted column.
            providerTableHeaderColor.colorComponent(c, isSelected, row, col);
            ((JLabel) c).setIcon(this.icon3);
            int size;
            String id = indicationModel.getTableModelToDisplay().getColumnId(col);
            // Applies the same base and maximum column widths as the cell renderer, so the header
            // and the cells agree.
            size = captureProviderTableSizing.getSizeColumn(id,indicationModel.getTableModelToDisplay().getCaptureCharacteristic(col).getLocalizedLabel());
            if (size != table.getColumnModel().getColumn(col).getMinWidth()) {
                table.getColumnModel().getColumn(col).setMinWidth(size);
            }
            if (captureProviderTableSizing.hasSizeMax(id)) {
                table.getColumnModel().getColumn(col).setMaxWidth(captureProviderTableSizing.getSizeMax(id));
            }
            // With no sort active, the header cell is sized to the column's maximum width if it
            // has one, otherwise to its minimum, and keeps the swatch.
            if (!indicationModel.getProviderSorter().isSorted()) {
                  if (captureProviderTableSizing.hasSizeMax(id)) {
                    c.setMaximumSize(new Dimension(captureProviderTableSizing.getSizeMax(id), 40));
                    c.setPreferredSize(new Dimension(captureProviderTableSizing.getSizeMax(id), 40));
                    return c;
                }else{
                    c.setMinimumSize(new Dimension(size, 40));
                    c.setPreferredSize(new Dimension(size, 40));
                    return c;
                } 
            }
            // Only the sorted column gets an arrow, chosen from the current sort type.
            if (indicationModel.getProviderSorter().getIdSorted() == col) {
                switch (indicationModel.getProviderSorter().getTypeSorted()) {
                    case Down:
                        ((JLabel) c).setIcon(this.icon1);
                        break;
                    case UP:
                        ((JLabel) c).setIcon(this.icon2);
                        break;
                    default:
                        // Any type other than Down or UP stops rendering with a RuntimeException,
                        // so while sorting is active the sorter has to report one of these two.
                        throw new RuntimeException("");
                }

            }
            c.setMinimumSize(new Dimension(size, 40));
            c.setPreferredSize(new Dimension(size, 40));
            return c;
        }
    }

    /**
     * Shared by the press, drag and release handlers to tell clicks from drags.
     */
    boolean dragged;
    long whenPressed;

    /**
     * Turns row selections into log lines and model updates, and takes the same selections from
     * event-bus topics.
     */
    public class SelectionManagement {

        public SelectionManagement() {
            // Subscribes the annotated methods below to their event-bus topics.
            AnnotationProcessor.process(this);
        }
        
        @EventTopicSubscriber(topic = "Table_Item_Select_All") 
        public void onTableViewSelectAll(String topic, String fullFilename) {
            jTable.getTableHeader().invalidate();
            jTable.getTableHeader().repaint();
            jTable.invalidate();
            jTable.repaint();
        }
        
        // payload format: col:row:count;row1;row2;...
        @EventTopicSubscriber(topic = "Table_Item_Selection_Box") 
        public void onTableViewCheckBoxSelection(String topic, String fullFilename) {        
            // Fewer than three colon-separated parts means the payload is ignored.
            String[] value = fullFilename.split(":");
            if(value==null || value.length < 3){
                return;
            }
            int col = Integer.parseInt(value[0]);
            int row = Integer.parseInt(value[1]);
            String[] valueRows = value[2].split(";");
            if(valueRows==null || valueRows.length==0){
                return;
            }
            // The leading count sets the array size, so it must be at least the number of rows
            // that follow; for "3:7:2;7;8" this gives col 3, row 7 and rows 7 and 8.
            int[] val = new int[Integer.parseInt(valueRows[0])];
            for(int i=1;i<valueRows.length;i++){
                val[i-1]=Integer.parseInt(valueRows[i]);
            }
            // Goes through the same extendedSelect path as a mouse click, so the extended
            // behaviour runs and the table is resynced.
            extendedSelect(col,row,val);
            jTable.getTableHeader().invalidate();
            jTable.getTableHeader().repaint();
            jTable.invalidate();
            jTable.repaint();
        }
        
        /**
         * Builds a payload in the col:row:count;rows format that onTableViewCheckBoxSelection
         * parses, e.g. col 3, row 7 and rows [7, 8] give "3:7:2;7;8".
         */
        public void extendedSelect(int col,int row,int[] selectRow){
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(col);
            stringBuilder.append(":");
            stringBuilder.append(row);
            stringBuilder.append(":");
            stringBuilder.append(selectRow.length);
            stringBuilder.append(";");
            for (int i = 0; i < selectRow.length; i++) {
                stringBuilder.append(selectRow[i]);
                if (i != selectRow.length - 1) {
                    stringBuilder.append(";");
                }
            }
            String infoLog = stringBuilder.toString();
            // Logs the topic name, the payload type and the payload, in the same form as the
            // event-bus topic and its payload.
            Logger.getLogger(CaptureIndicationEditor.class.getName()).info("COMMAND " + 
                        "Table_Item_Selection_Box " + String.class.getName()
                        + " " + infoLog + " TIME " + System.currentTimeMillis());
            
            String id = indicationModel.getTableModelToDisplay().getColumnId(col);
            // Expects the column to have an extended behaviour; the click path checks
            // isExtendedBehaviour before calling this.
            ICaptureCharacteristicTableEditorProvider.IExtendedBehaviour behaviour = charaProvider.getExtendedBehaviour(id);
            behaviour.action(col, row, selectRow);
            // The behaviour may change the selected indications, so the table selection is rebuilt
            // from the shared selection.
            listenerSelectionIndication.propertyChange(null);
        }

        /**
         * Encodes rows as count;row;row, e.g. [2, 5] gives "2;2;5" and an empty array gives "0;".
         */
        private String parse(int[] selectedRows) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(selectedRows.length);
            stringBuilder.append(";");
            for (int i = 0; i < selectedRows.length; i++) {
                stringBuilder.append(selectedRows[i]);
                if (i != selectedRows.length - 1) {
                    stringBuilder.append(";");
                }
            }
            return stringBuilder.toString();
        }
        
        /**
         * Reverses parse: "2;2;5" gives [2, 5], and "0;" gives an empty array because split drops
         * trailing empty strings.
         */
        private int[] decode(String fullFilename){
            String[] value = fullFilename.split(";");
            if(value==null || value.length==0){
                return new int[0];
            }
            int[] val = new int[Integer.parseInt(value[0])];
            for(int i=1;i<value.length;i++){
                val[i-1]=Integer.parseInt(value[i]);
            }
            return val;
        }
        
        @EventTopicSubscriber(topic = "Table_Item_Selection") 
        public void onTableViewSelection(String topic, String fullFilename) {     
           int[] selectRow = decode(fullFilename);
           select(selectRow);           
        }
        
        /**
         * Every table-driven selection passes here, so each one is logged before it reaches the
         * model.
         */
        public void select(int[] selectRow) {            
            String infoLog = parse(selectRow);
            Logger.getLogger(CaptureIndicationEditor.class.getName()).info("COMMAND " + 
                        "Table_Item_Selection " + String.class.getName()
                        + " " + infoLog + " TIME " + System.currentTimeMillis());
            // The logged payload uses the same format that onTableViewSelection decodes.
            selectStandard(selectRow);               
        }

        private void selectStandard(int[] selectRow) {
            // A null array changes nothing; an empty array passes an empty list to the model.
            if (selectRow != null) {
                List<ICaptureIndication> captureIndications = new ArrayList<>();
                for (int i = 0; i < selectRow.length; i++) {
                    captureIndications.add(indicationModel.getIndicationAccessor().
                            getCaptureIndications(selectRow[i]).getCaptureIndication());
                }
                // Rows become indications through the accessor, so the model keeps the indications
                // themselves, not row positions that sorting can change.
                captureIndicationSelection.selectMultiIndication(captureIndications);
            }
        }
    }
    
}
