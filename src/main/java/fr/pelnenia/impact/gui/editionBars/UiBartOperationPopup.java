/*
 * A popup dialog combining the Yes/No radio pair with a decimal number field and four operator
 * toggle buttons (plus, minus, mult, div), on the EmptyImpactPopupCancelValid base. initIHM runs
 * the base setup and then builds a grid: the radios sit on the left, and the number field sits on
 * the right above a 2x2 block of operator buttons. The radios are keyed in an ImpactButtonGroup by
 * UiBartActivationPopup.SelectionType. The toggles share a plain ButtonGroup, so at most one
 * operator is selected at a time. Every widget is created lazily by its getter and cached.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.ShapeToggleButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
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

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class UiBartOperationPopup extends EmptyImpactPopupCancelValid{


	
	private ImpactButtonGroup bgSelection;
	private JRadioButton rdbSelectionYes;
	private JRadioButton rdbSelectionNo;
	



	
	/**
	 * Decimal input field, created on the first getNumberTxtField call.
	 */
	private NumberImpactTextField<Double> number;
	
	private ShapeToggleButton tbPlus;
	
	private ShapeToggleButton tbMinus;
	
	private ShapeToggleButton tbMult;
	
	private ShapeToggleButton tbDiv;
	
	/**
	 * Holds the four operator toggles. Selecting one in a ButtonGroup deselects whichever was
	 * selected before.
	 */
	private ButtonGroup tbGroup;
	
	

	
	public UiBartOperationPopup() {
		super();
	}


	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}

	private void initComponents() {		
		setFixedWidth(370);

		getContentPanel().setBorder(new EmptyBorder(12, 12, 12, 12));
		getContentPanel().setLayout(new BorderLayout());//pour notreList

		JPanel listPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagLayout gbl_listPanel = new GridBagLayout();
		// Six columns. Column 0 gives the radios 150 pixels, column 3 (weight 1) absorbs spare
		// width, and columns 4 and 5 are 26 pixels each for the operator buttons. Rows 2 and 3 are
		// 26 high, the same 26 passed to setHauteur.
		gbl_listPanel.columnWidths = new int[] {150,0,0,40,26,26};
		gbl_listPanel.rowHeights = new int[] {0,0,26,26};
		gbl_listPanel.columnWeights = new double[]{0.0,0.0,0.0,1.0,0.0,0.0};
		gbl_listPanel.rowWeights = new double[]{0.0,0.0,0.0,0.0};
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
		//TxtField
		GridBagConstraints gbc_22 = new GridBagConstraints();
		gbc_22.insets = new Insets(0, 0, 5, 0);
		gbc_22.fill = GridBagConstraints.BOTH;
		// Spanning columns 4 and 5 makes the field as wide as the two operator buttons stacked
		// below it.
		gbc_22.gridwidth =2;
		gbc_22.gridx = 4;
		gbc_22.gridy = 0;
		listPanel.add(getNumberTxtField(), gbc_22);
		//Plus
		GridBagConstraints gbc_3 = new GridBagConstraints();
		gbc_3.insets = new Insets(0, 0, 5, 0);
		gbc_3.fill = GridBagConstraints.BOTH;
		gbc_3.gridx = 4;
		gbc_3.gridy = 2;
		// Plus and Minus fill row 2, and Mult and Div fill row 3, forming the 2x2 operator block
		// under the number field.
		listPanel.add(getTBPLus(), gbc_3);
		//Minus
		GridBagConstraints gbc_4 = new GridBagConstraints();
		gbc_4.insets = new Insets(0, 0, 5, 0);
		gbc_4.fill = GridBagConstraints.BOTH;
		gbc_4.gridx = 5;
		gbc_4.gridy = 2;
		listPanel.add(getTBMinus(), gbc_4);
		//Mult
		GridBagConstraints gbc_5 = new GridBagConstraints();
		gbc_5.insets = new Insets(0, 0, 5, 0);
		gbc_5.fill = GridBagConstraints.BOTH;
		gbc_5.gridx = 4;
		gbc_5.gridy = 3;
		listPanel.add(getTBMult(), gbc_5);
		//Div
		GridBagConstraints gbc_6 = new GridBagConstraints();
		gbc_6.insets = new Insets(0, 0, 5, 0);
		gbc_6.fill = GridBagConstraints.BOTH;
		gbc_6.gridx = 5;
		gbc_6.gridy = 3;
		listPanel.add(getTBDiv(), gbc_6);



		// The keys are borrowed from UiBartActivationPopup's enum, so both popups report their
		// Yes/No choice with the same values.
		getBgSelection().addButtonForKey(UiBartActivationPopup.SelectionType.Selected, getRdbSelectionYes());
		
		getBgSelection().addButtonForKey(UiBartActivationPopup.SelectionType.NoSelected, getRdbSelectionNo());
		getContentPanel().add(listPanel,BorderLayout.NORTH);
	}
	
	


	
	


	public NumberImpactTextField<Double> getNumberTxtField()
	{
		if (number == null)
		{
			// Built once with the "0.##" pattern, then centered and left editable for user input.
			number = UiFactory.createDoubleTextField("0.##");
			number.setHorizontalAlignment(SwingConstants.CENTER);
			number.setEditable(true);
		}

		return number;
	}
	
	public ButtonGroup getTGroup()
	{
		if(tbGroup==null)
		{
			// Created on demand by the first operator getter that runs, so it exists before any
			// toggle is added to it.
			tbGroup = new ButtonGroup();
		}
		
		return tbGroup;
	}
	
	public ShapeToggleButton getTBPLus()
	{
		if(tbPlus == null)
		{
			tbPlus = UiButtonFactory.createImpactToggleButton("plus.png");
			tbPlus.setHauteur(26);
			// The add sits inside the null check, so each toggle joins tbGroup exactly once, no
			// matter how often its getter is called.
			getTGroup().add(tbPlus);
		}
		
		return tbPlus;
	}
	
	public ShapeToggleButton getTBMinus()
	{
		if(tbMinus == null)
		{
			tbMinus = UiButtonFactory.createImpactToggleButton("minus.png");
			tbMinus.setHauteur(26);
			getTGroup().add(tbMinus);
		}
		
		return tbMinus;
	}
	
	public ShapeToggleButton getTBMult()
	{
		if(tbMult == null)
		{
			tbMult = UiButtonFactory.createImpactToggleButton("mult.png");
			tbMult.setHauteur(26);
			getTGroup().add(tbMult);
		}
		
		return tbMult;
	}
	
	public ShapeToggleButton getTBDiv()
	{
		if(tbDiv == null)
		{
			tbDiv = UiButtonFactory.createImpactToggleButton("div.png");
			tbDiv.setHauteur(26);
			getTGroup().add(tbDiv);
		}
		
		return tbDiv;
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
			// Set only at creation, so the popup opens with Yes (Selected) chosen.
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
