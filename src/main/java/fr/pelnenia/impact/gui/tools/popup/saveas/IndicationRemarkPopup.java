package fr.pelnenia.impact.gui.tools.popup.saveas;

import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFormattedTextField;

/**
 * Impact panel that allows the user to save remarks related to the analysis.
 */
@SuppressWarnings("serial")
public class IndicationRemarkPopup extends EmptyImpactPopupCancelValid
{

	/** The remark field. */
	private JFormattedTextField ftfName;

	/**
	 * Constructor.
	 */
	public IndicationRemarkPopup()
	{
		// Only a title is passed, so no height is given to the parent.
		super(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.General.PopUp.Generic.LBL_INDICATION_REMARK));
	}

	/**
	 * Initializes component display.
	 */
	private void initComponents()
	{
		GridBagLayout gridBagLayout = new GridBagLayout();
		// A single cell, 200 px wide and 41 px high, that the remark field fills in both
		// directions.
		gridBagLayout.columnWidths = new int[] { 200 };
		gridBagLayout.rowHeights = new int[] { 41 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.rowWeights = new double[] { 1.0 };
		getContentPanel().setLayout(gridBagLayout);
		GridBagConstraints gbc_ftfName = new GridBagConstraints();
		gbc_ftfName.fill = GridBagConstraints.BOTH;
		gbc_ftfName.gridx = 0;
		gbc_ftfName.gridy = 0;
		getContentPanel().add(getFtfName(), gbc_ftfName);
	}

	/**
	 * Getter for the formatted text field used for the intput of the remark.
	 * 
	 * @return the formatted text fields.
	 */
	public JFormattedTextField getFtfName()
	{
		// Created on first call. Every later call returns the same instance.
		if (ftfName == null)
		{
			ftfName = UiFactory.createStringTextField();
		}
		return ftfName;
	}

	@Override
	public void initIHM()
	{
		// The parent initialization runs first. The field is then added to the content panel.
		super.initIHM();
		initComponents();
	}
}
