/*
 * Shows Dxf entries in a multi-select list that uses DxfBrowseCellRenderer, wrapped in a slider
 * pane, under a header panel that exposes a buttons panel. The constructor only passes the title.
 * The layout is built in initIHM after the base popup's own initialization. Every part is created
 * lazily by its getter, so callers can reach the list, the buttons panel and the delete
 * confirmation popup before or after the layout exists.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Popup for the specimen browse popup
 */
public class DxfFileBrowsePopup extends EmptyImpactPopupCancelValidEx 
{
	private JList<Dxf> jList;
	private JPanel pnlButtons;
	private JSliderLayeredPane<JList<Dxf>> sliderLayeredPane;

	private JPanel pnlInfo;
	private ImpactPopupCancelValid deletePopup;

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public DxfFileBrowsePopup(ILocalizedString title) 
	{
		super(title);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void initComponents() 
	{
		// Margins of 10 top, 12 left and right, and 15 bottom around the popup content.
		getContentPanel().setBorder(new EmptyBorder(10, 12, 15, 12));
		getContentPanel().setLayout(new BorderLayout(0, 0));
		getContentPanel().add(getPnlInfo(), BorderLayout.NORTH);
		// Creating the slider pane also creates the list it wraps, because getSliderLayeredPane
		// calls getSliderList.
		getContentPanel().add(getSliderLayeredPane(), BorderLayout.CENTER);	
		//Scroll bar space
		getSliderList().setBorder(new EmptyBorder(0, 7, 0, 20));
		
		//Header panel

		getPnlInfo().setLayout(new BorderLayout());
		// The buttons panel sits on the west side of the header, and getPnlButtons is public so
		// other code can place buttons in it.
		getPnlInfo().add(getPnlButtons(), BorderLayout.WEST);
		
		getPnlInfo().setBorder(new EmptyBorder(0, 0, 10, 20));
		
		// The preferred size is 300 by 450 pixels.
		setPreferredSize( new Dimension(300,450) );

		JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        // The cast assumes the factory panel uses a FlowLayout; any other layout would throw
        // ClassCastException here.
        FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		
		//Button panel link
		getButtonPanel().add(panel, BorderLayout.WEST);

	}

	private JPanel getPnlInfo() 
	{
		if (pnlInfo==null) {
			pnlInfo = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlInfo;
	}

	
	public void initIHM() {
		super.initIHM();
		initComponents();
	}
	

	
	// ===========================================================
	// Accessors
	// ===========================================================

	public JList<Dxf> getSliderList() 
	{
		if (jList==null) {
			// Multiple-interval selection lets the renderer's click toggling keep several rows
			// selected at once.
			jList = UiFactory.createSliderList();
			DxfBrowseCellRenderer browseCellRenderer = new DxfBrowseCellRenderer();
			jList.setCellRenderer(browseCellRenderer);
			jList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		
		return jList;
	}
	
	private JSliderLayeredPane<JList<Dxf>> getSliderLayeredPane() 
	{
		if (sliderLayeredPane==null)
		{
			// The slider pane wraps this popup's own list and is made transparent so the popup
			// background shows through.
			sliderLayeredPane = UiFactory.createSliderPane(getSliderList());
			sliderLayeredPane.setOpaque(false);
		}

		return sliderLayeredPane;
	}

	public JPanel getPnlButtons() 
	{
		if (pnlButtons==null) {
			pnlButtons = UiPanelFactoryUtils.createNonOpaquePanel();;
		}
		return pnlButtons;
	}



	
	public ImpactPopupCancelValid getDeletePopup() {
		if (  this.deletePopup == null)
		{
			// The confirmation popup is built once, titled with the specimen delete resource, and
			// reused on later calls.
			this.deletePopup = UiFactory.createImpactPopupCancelValid( new LocalizedString(ResourceService.getDefault().getBundle(),
																						   LocalizedResources.General.PopUp.Delete.LBL_DELETE_TITLE_SPECIMEN));
		}
		return deletePopup;
	}

	
}
