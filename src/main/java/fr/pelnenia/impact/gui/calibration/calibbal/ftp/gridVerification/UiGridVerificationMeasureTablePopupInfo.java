/*
 * Shows a read-only table of grid-verification measures in an OK-only popup, with an editor pane
 * above the table for free text. initIHM lays out the content panel and creates the slider scroll
 * pane. The caller then passes rows, headers and a cell colour to setTable, which builds a new
 * table with its own model and shows it in that pane. setTable reads the scrollPane field
 * directly, so initIHM must have run before it.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.table.JSliderTable;
import fr.pelnenia.impact.core.utils.renderer.ImpactTableCellRenderer;
import fr.pelnenia.impact.gui.tools.PopUpOK;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

public class UiGridVerificationMeasureTablePopupInfo  extends PopUpOK
{
	private JSliderLayeredPane<JSliderTable> scrollPane;
	private JEditorPane parametersInfoPane;

	private JSliderTable table;
	private static final int WIDTH=500;
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	
	/**
	 * The title comes from the shared bundle, and the width is pinned at WIDTH (500) before
	 * initIHM lays anything out.
	 */
	public UiGridVerificationMeasureTablePopupInfo()
	{
		super(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.TTL_GRID_VERIFICATION_TABLE));
		setFixedWidth(WIDTH);
	}
	
	 @Override
     public void initIHM() {
         super.initIHM();
         initComponents();
     }
	 
	 private void initComponents()
	 {
		getContentPanel().setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPanel().setLayout(new BorderLayout(0, 5));
		getContentPanel().setBackground(new java.awt.Color(242,242,242));
		
		// The info pane sits above the table. getParametersInfoPane returns the same lazily made
		// instance that callers fill, so text set before or after layout lands in this pane.
		getContentPanel().add(getParametersInfoPane(), BorderLayout.NORTH);
		getContentPanel().add(getScrollPane(), BorderLayout.CENTER);
		
        getContentPanel().setPreferredSize(new Dimension(400, 500));
        
        getButtonPanel().setLayout(new FlowLayout(FlowLayout.RIGHT));
        getButtonPanel().add(getBtnOK());

	 }
	
	/**
	 * Built only once. At that moment table holds whatever setTable last stored, or null if
	 * setTable has not run yet. Later tables are swapped in through setView rather than by
	 * rebuilding the pane.
	 */
	private JSliderLayeredPane<JSliderTable> getScrollPane() {
        if (scrollPane == null) {
            scrollPane = UiFactory.createSliderTable(table);
        }
        return scrollPane;
    }
	
	/**
	 * Overrides the OK button factory so the popup's OK button uses the valid-style button with
	 * the generic localized label.
	 */
	protected JButton createButtonOK() {
        return UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.PopUp.Generic.LBL_OK));
    }
	
	public JEditorPane getParametersInfoPane() {
        if (parametersInfoPane == null) {
            parametersInfoPane = UiPanelFactoryUtils.createEditorPane();
        }
        return parametersInfoPane;
	}
	
	/**
	 * Each call replaces the table outright. Rows may be shorter than columnNames, and their
	 * missing cells read as "-". columnNames must hold at least two entries, because the column
	 * widths below divide by the column count minus one.
	 */
	public void setTable(Object[][] dataTable, String[] columnNames, Color backgroundColor)
	{
		table = new JSliderTable(dataTable, columnNames);
		
		// Paints every cell with the caller's colour, whether selected or focused, after the base
		// renderer has prepared it.
		ImpactTableCellRenderer dtcr = new ImpactTableCellRenderer()
		{
			@Override
	          public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	        		                boolean hasFocus, int row, int column)
	          {
	              Component cell = super.getTableCellRendererComponent(table, value, isSelected,
	        		hasFocus, row, column);

	            cell.setBackground(backgroundColor);

	             return cell;
	         }
	     };
	      dtcr.setHorizontalAlignment(SwingConstants.CENTER);
	      // Registered for Object.class. The anonymous model reports that class for every column
	      // through AbstractTableModel's default, so this renderer covers all cells.
	      table.setDefaultRenderer(Object.class, dtcr);
	      // The model reads the caller's arrays by reference. Edits are refused, and setValueAt
	      // does nothing.
	      table.setModel(new AbstractTableModel() {
	            @Override
	            public String getColumnName(int col) {
	                return columnNames[col].toString();
	            }
	            @Override
	            public int getRowCount() {
	                return dataTable.length;
	            }
	            @Override
	            public int getColumnCount() {
	                return columnNames.length;
	            }
	            @Override
	            public Object getValueAt(int row, int col) {
	            	// Handles ragged rows: with four headers and a row {"P1", 1.5}, columns 2 and
	            	// 3 show "-".
	            	if (dataTable[row].length > col)
	            		return dataTable[row][col];
	            	else
	            		return "-";
	            }
	            @Override
	            public boolean isCellEditable(int row, int col) {
	                return false;
	            }
	            @Override
	            public void setValueAt(Object value, int row, int col) {
	            }
	        });
	      
	      // Width limits come after setModel because a new model makes JTable recreate its column
	      // objects, which would drop any limits set earlier.
	      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	      table.getColumnModel().getColumn(0).setMaxWidth(100);
	      // The remaining columns share 400 pixels. With 5 columns, columns 1 to 4 each get at
	      // most 400/4 = 100. Integer division drops the remainder, so with 4 columns the last
	      // three get 133 each.
	      int columnSize = 400/(table.getColumnCount() - 1 );
	      for (int  i = 1; i < table.getColumnCount(); i++)
	    	  table.getColumnModel().getColumn(i).setMaxWidth(columnSize);
	      
	      table.getTableHeader().setPreferredSize(new Dimension(30, 30));
	      table.getTableHeader().setBackground(new Color(191, 191, 191));
	      table.setColumnSelectionAllowed(false);
	      // Needs scrollPane from initIHM, and replaces whatever table the pane showed before.
	      scrollPane.setView(table);
	      repaint();
		
	}

}
