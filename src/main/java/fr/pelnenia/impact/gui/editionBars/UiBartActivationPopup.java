/*
 * A small popup dialog with a Yes/No pair of radio buttons and a checkbox, built on the
 * EmptyImpactPopupCancelValid base. initIHM first runs the base setup and then lays the widgets
 * out in a grid inside the content panel. Every widget comes from a lazy getter that creates it
 * once and caches it. Layout code and outside callers therefore share the same instances.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class UiBartActivationPopup extends EmptyImpactPopupCancelValid{


	
	/**
	 * Keyed group tying each radio button to a SelectionType value; it is created on the first
	 * getBgSelection call.
	 */
	private ImpactButtonGroup bgSelection;
	private JRadioButton rdbSelectionYes;
	private JRadioButton rdbSelectionNo;
	
	/**
	 * Created on the first getCbState call; its label comes from the localized resource bundle.
	 */
	private ImpactCheckBox selectBox;
	
	



	
	public UiBartActivationPopup() {
		super();
	}


	@Override
	public void initIHM() {
		// The base setup runs before initComponents, so the widgets here are added on top of
		// whatever the base popup has already prepared.
		super.initIHM();
		initComponents();
	}

	private void initComponents() {		
		setFixedWidth(370);

		getContentPanel().setBorder(new EmptyBorder(12, 12, 12, 12));
		getContentPanel().setLayout(new BorderLayout());//pour notreList

		JPanel listPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagLayout gbl_listPanel = new GridBagLayout();
		// Four declared columns, and only the last has weight 1. It takes all leftover width,
		// which keeps the radios pinned left in the 150-pixel first column.
		gbl_listPanel.columnWidths = new int[] {150,0,0,0};
		gbl_listPanel.rowHeights = new int[] {0,0};
		gbl_listPanel.columnWeights = new double[]{0.0,0.0,0.0,1.0};
		gbl_listPanel.rowWeights = new double[]{0.0,1.0};
		listPanel.setLayout(gbl_listPanel);
		//Yes
		GridBagConstraints gbc_1 = new GridBagConstraints();
		gbc_1.insets = new Insets(0, 0, 5, 5);
		gbc_1.anchor = GridBagConstraints.WEST;
		gbc_1.gridwidth = 2;
		gbc_1.gridx = 0;
		gbc_1.gridy = 0;
		listPanel.add(getRdbSelectionYes(),gbc_1);
		//No
		GridBagConstraints gbc_2 = new GridBagConstraints();
		gbc_2.insets = new Insets(0, 0, 5, 0);
		gbc_2.anchor = GridBagConstraints.WEST;
		gbc_2.gridwidth = 2;
		gbc_2.gridx = 0;
		gbc_2.gridy = 1;
		listPanel.add(getRdbSelectionNo(), gbc_2);
		
		GridBagConstraints gbc_3 = new GridBagConstraints();
		gbc_3.insets = new Insets(0, 0, 5, 0);
		gbc_3.fill = GridBagConstraints.BOTH;
		// The checkbox goes in column 4, to the right of the radio column on the first row, and
		// fills its cell.
		gbc_3.gridx = 4;
		gbc_3.gridy = 0;
		listPanel.add(getCbState(), gbc_3);
		
		


		// The getters return the cached buttons, so the buttons keyed here are the very ones
		// already placed in the panel.
		getBgSelection().addButtonForKey(UiBartActivationPopup.SelectionType.Selected, getRdbSelectionYes());
		
		getBgSelection().addButtonForKey(UiBartActivationPopup.SelectionType.NoSelected, getRdbSelectionNo());
		getContentPanel().add(listPanel,BorderLayout.NORTH);
	}
	
	

	
	
	
	/**
	 * Keys for the Yes/No radio group. UiBartOperationPopup registers its own radios with these
	 * same values.
	 */
	public enum SelectionType {

		Selected,

		NoSelected 

	}

	public ImpactCheckBox getCbState() {
		if (selectBox == null) {
			
			selectBox = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Settings.Bart.Interior.Popup.LBL_POPUP_STATE_SELECTION));
		}
		return selectBox;
	}
	
	public ImpactButtonGroup getBgSelection() {
		if (bgSelection == null) {
			bgSelection = UiFactory.createImpactButtonGroup();
		}
		return bgSelection;
	}
	
	public JRadioButton getRdbSelectionYes() {
		if (rdbSelectionYes == null) {
			rdbSelectionYes = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Settings.Bart.Interior.Popup.LBL_POPUP_YES_SELECTION));
			// Set only at creation, so a fresh popup starts with the Yes choice, the Selected key.
			rdbSelectionYes.setSelected(true);
		}
		return rdbSelectionYes;
	}
	
	public JRadioButton getRdbSelectionNo() {
		if (rdbSelectionNo == null) {
			rdbSelectionNo = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Settings.Bart.Interior.Popup.LBL_POPUP_NO_SELECTION));
		}
		return rdbSelectionNo;
	}



}
