/*
 * Builds a popup that lists job fields in a slider list, with new and delete buttons and two
 * sub-popups: one to name a new field and one to confirm a deletion. Each component is made on the
 * first call of its getter, kept in a field, and returned unchanged after that. initIHM has to run
 * before the popup is laid out, because it places the info strip, the slider pane and the button
 * row into the base popup's panels. Each list item is a JobFieldItem, a JobField paired with a
 * checked flag that JobFieldCellRenderer draws and toggles. This class gives the list no model.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.uimodel.JobField;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Popup de choix des champs des détails du job.<br/>
 * 
 */
public class JobDetailsElementBrowsePopup extends EmptyImpactPopupCancelValidEx
{

	// ==========================
	// Attributs
	// ==========================
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle(); 

	/**
	 * The same list instance is wrapped by sliderLayeredPane. Both getters must therefore keep
	 * returning this one object, or the pane would show a list that callers do not fill.
	 */
	private JList<JobFieldItem> jList;
	private JPanel pnlButtons;
	private JSliderLayeredPane<JList<JobFieldItem>> sliderLayeredPane;
	private JPanel pnlInfo;
	private JShapedButton btnNew;
	private JShapedButton btnDelete;
	/**
	 * Created on first request with a localized title and message, then reused for every later
	 * "new field" prompt.
	 */
	private AddNewJobDetailElementPopup addNewJobDetailElementPopup;
	private ImpactPopupCancelValid deletePopup;

	
	// ==========================
	// Constructeurs
	// ==========================
	
	/**
	 * Constructeur
	 * 
	 * @param localizedString
	 */
	public JobDetailsElementBrowsePopup(final ILocalizedString localizedString)
	{
		// Only the title is passed on here. The child components are built later, in initIHM.
		super(localizedString);
	}
	
	
	// ==========================
	// Méthodes privées
	// ==========================
	private void initComponents()
	{
		// Insets are 10 px at the top, 12 px on each side and 15 px at the bottom, around the info
		// strip (north) and the list (centre).
		getContentPanel().setBorder(new EmptyBorder(10, 12, 15, 12));
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(getPnlInfo(), BorderLayout.NORTH);
		// getSliderLayeredPane calls getSliderList, so the list is created at this point if
		// nothing has asked for it yet.
		getContentPanel().add(getSliderLayeredPane(), BorderLayout.CENTER);

		// Insets the rows 7 px from the left and 20 px from the right inside the slider pane.
		getSliderList().setBorder(new EmptyBorder(0, 7, 0, 20));
		
		getPnlInfo().setLayout(new BorderLayout());
		// pnlButtons receives no children in this class. It sits at the west of the info strip,
		// which has 10 px below it and 20 px on its right.
		getPnlInfo().add(getPnlButtons(), BorderLayout.WEST);
		getPnlInfo().setBorder(new EmptyBorder(0, 0, 10, 20));
		setPreferredSize(new Dimension(300, 450));

		// The cast assumes that the factory's non-opaque panel uses a FlowLayout. Any other layout
		// would throw a ClassCastException here.
		JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		panel.add(getBtnNew());
		panel.add(getBtnDelete());
		
		// The new and delete buttons go in the west slot of the base popup's button panel, aligned
		// to the left.
		getButtonPanel().add(panel, BorderLayout.WEST); 
	}	
	
	private JPanel getPnlInfo()
	{
		if (pnlInfo == null)
		{
			pnlInfo = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlInfo;
	}
	
	// ==========================
	// Méthodes publiques
	// ==========================

	/**
	 * Init IHM
	 */
	@Override
	public void initIHM()
	{
		// The base setup runs first, so this class adds its components only after the parent popup
		// has done its own initialisation.
		super.initIHM();
		initComponents();
	}

	// ==========================
	// getters et setters
	// ==========================

	public JList<JobFieldItem> getSliderList()
	{
		if (jList == null)
		{
			// UiFactory supplies the slider-styled list, and the renderer shows each item's
			// checkbox and name.
			jList = UiFactory.createSliderList();
			
			JobFieldCellRenderer browseCellRenderer = new JobFieldCellRenderer();
			jList.setCellRenderer(browseCellRenderer);
			// Row selection allows one contiguous range. It is separate from each item's checked
			// flag, which lives in JobFieldItem.
			jList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		}
		
		return jList;
	}
	
	/**
	 * 
	 * @return sliderLayeredPane
	 */
	private JSliderLayeredPane<JList<JobFieldItem>> getSliderLayeredPane()
	{
		if (sliderLayeredPane == null)
		{
			// Wraps the list returned by getSliderList, so this call also creates the list if
			// needed. Making the pane non-opaque lets the popup background show through.
			sliderLayeredPane = UiFactory.createSliderPane(getSliderList());
			sliderLayeredPane.setOpaque(false);
		}
		return sliderLayeredPane;
	}

	public JPanel getPnlButtons()
	{
		if (pnlButtons == null)
		{
			pnlButtons = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlButtons;
	}

	/**
	 * 
	 * @return btnNew
	 */
	public JShapedButton getBtnNew()
	{
		if (btnNew == null)
		{
			// Both action buttons are icon buttons with a height of 53.
			btnNew = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("plusButton.png");
			btnNew.setHauteur(53);
		}
		return btnNew; 
	}
	

	/**
	 * 
	 * @return btnDelete
	 */
	public JShapedButton getBtnDelete()
	{
		if (btnDelete == null)
		{
			btnDelete = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png"); 
			btnDelete.setHauteur(53);
		}
		return btnDelete; 
	}
	
	public AddNewJobDetailElementPopup getAddNewJobDetailElementPopup()
	{

		if (addNewJobDetailElementPopup == null)
		{
			// The title and message come from the class-wide bundle. UiFactory.createUi then
			// builds the popup from these two strings.
			LocalizedString title = new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_NEW_FIELD_TITLE);

			LocalizedString msg = new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_NEW_FIELD_MSG);

			addNewJobDetailElementPopup = UiFactory.createUi(AddNewJobDetailElementPopup.class, title, msg);
		}
		return addNewJobDetailElementPopup;
	}
	
	public ImpactPopupCancelValid getDeletePopup()
	{
		if (deletePopup == null)
		{
			// Only a title is given, and it is read from the default bundle at call time. The
			// popup is created once and reused for every delete confirmation.
			deletePopup = UiFactory.createImpactPopupCancelValid(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_DELETE_FIELD_TITLE));
		}
		
		return deletePopup;
	}
	
	/**
	 * Jobfield etat item
	 */
	public static class JobFieldItem
	{
		/**
		 * A list entry. The field is fixed for the life of the item, while the checked flag
		 * changes on every click handled by JobFieldCellRenderer.
		 */
		private final JobField jobField;
		private boolean isSelected;

		/**
		 * Constructeur
		 * 
		 * @param jobField
		 * @param isSelected
		 */
		public JobFieldItem(JobField jobField, boolean isSelected)
		{
			this.jobField = jobField;
			this.isSelected = isSelected;
		}

		/**
		 * @return the jobField
		 */
		public JobField getJobField()
		{
			return jobField;
		}

		/**
		 * @param isSelected
		 *            the isSelected to set
		 */
		public void setSelected(boolean isSelected)
		{
			this.isSelected = isSelected;
		}

		/**
		 * @return the isSelected
		 */
		public boolean isSelected()
		{
			return isSelected;
		}
	}
}
