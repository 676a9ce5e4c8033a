/*
 * Renders each Dxf entry of a list as a bordered row holding a checkbox and the entry's name. A
 * click toggles that row's selection, so rows are added to or removed from the selection one at a
 * time. The label, checkbox and content panel are fields, so every row painted by one instance
 * uses the same components. update must therefore reset the text, check state, colours and border
 * on every call.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Renderer for the Specimen browse panel
 */
public class DxfBrowseCellRenderer extends ADefaultSliderCellRenderer<Dxf>    
 {

	// ===========================================================
	// Attributes
	// ===========================================================

	private JPanel contentPanel;
	private JLabel label;
	private ImpactCheckBox checkbox;

	// ===========================================================
	// Constructors
	// ===========================================================

	public DxfBrowseCellRenderer() 
	{
		super();
		initComponents();
	}
	
	// ===========================================================
	// Methods
	// ===========================================================

	private void initComponents() 
	{
	    setOpaque(false);
		setDrawSeparator(false);
		// The 10-pixel bottom gap separates consecutive rows.
		setBorder(new EmptyBorder(0, 0, 10, 0));
		setLayout(new BorderLayout());
		
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Column 1 is 10 pixels wide for the checkbox, and column 2 is at least 320 pixels wide
		// and takes any extra width. Rows 0 and 2 split spare height equally, which keeps the
		// 45-pixel middle row vertically centred.
		gbl_contentPanel.columnWidths = new int[]{0, 10, 320, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 45, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{1.0, 0.0, 1.0, Double.MIN_VALUE};
		getContentPanel().setLayout(gbl_contentPanel);
		
		GridBagConstraints gbc_checkBox = new GridBagConstraints();
		gbc_checkBox.insets = new Insets(0, 5, 0, 5);
		gbc_checkBox.anchor = GridBagConstraints.EAST;
		gbc_checkBox.fill = GridBagConstraints.BOTH;
		gbc_checkBox.gridx = 1;
		gbc_checkBox.gridy = 1;
		getContentPanel().add(getCheckbox(), gbc_checkBox);
		
		GridBagConstraints gbc_lbl = new GridBagConstraints();
		gbc_lbl.anchor = GridBagConstraints.EAST;
		gbc_lbl.fill = GridBagConstraints.BOTH;
		gbc_lbl.gridx = 2;
		gbc_lbl.gridy = 1;
		getContentPanel().add(getLabel(), gbc_lbl);
		
		add(getContentPanel(), BorderLayout.CENTER);
		
	}

	private JPanel getContentPanel()
	{
		if (contentPanel==null) {
			contentPanel = UiPanelFactoryUtils.createBasicPanel();
			contentPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		}
		return contentPanel;
	}
	
	/**
	 * Toggles only the clicked index in the list's selection. For example, with rows 0 and 2
	 * selected, clicking row 2 leaves only row 0 selected, and clicking row 1 then selects rows 0
	 * and 1.
	 */
	protected boolean checkNormalModeMouseEvent(MouseEvent e, Point hitPoint, Object value, int index)  
	{
		if (list.isSelectedIndex(index)==true) {
			list.removeSelectionInterval(index, index);
		}
		else {
			list.addSelectionInterval(index, index);
		}
		
		return false;
	}
	

	@Override
	protected void update(JList<? extends Dxf> list, Dxf value, int index, boolean isSelected, boolean cellHasFocus) 
	{
		// Selected rows get white text on light grey, and unselected rows get grey text on white.
		// The checkbox mirrors isSelected.
		Color fgColor = isSelected ? Color.WHITE : Color.GRAY;
		
		getLabel().setText(value.getName());
		
		getCheckbox().setSelected(isSelected);
		
		getLabel().setForeground(fgColor);
		
		getContentPanel().setBackground(isSelected ? Color.LIGHT_GRAY : Color.WHITE);
		// The border is set again on every render, so each row looks the same whatever state the
		// shared panel was left in.
		getContentPanel().setBorder(new LineBorder(Color.LIGHT_GRAY));
		
	}	  
	
	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public JLabel getLabel() 
	{
		if (label == null) {
			// Starts with an empty localized string; update sets the real text for each row.
			label = UiLabelFactory.createClassicLabel(LocalizedStringEmpty.INSTANCE);
		}
		
		return label;
	}
	
	public ImpactCheckBox getCheckbox() 
	{
		if (checkbox==null) {
			checkbox = UiFactory.createCheckBox("");
		}
		return checkbox;
	}
	
}
