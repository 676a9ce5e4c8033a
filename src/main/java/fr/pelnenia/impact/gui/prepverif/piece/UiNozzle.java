/*
 * Shows an editor pane above a nozzle configuration button in a two-column grid whose left column
 * stays empty. The layout is built only when initIHM runs. The configuration button, an icon-only
 * advanced button, the configuration popup and the editor pane are each created on first request
 * by their getters, and later calls reuse that instance.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.UiNozzleConfigurationPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;

/**
 * View for Nozzle configuration
 */
public class UiNozzle extends APanelEx 
{
	// ===========================================================
	// Properties
	// ===========================================================

	private JShapedButton btnNozzleConfiguration;
	private JShapedButton btnAdvancedConfiguration;
	private UiNozzleConfigurationPopup uiNozzleConfigurationPopup;
	private JEditorPane editorPane;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void initIHM() 
	{
		initComponents();
	}

	// ===========================================================
	// Private
	// ===========================================================

	private void initComponents() 
	{
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a fixed 150-pixel gutter with no content, so everything starts 150 pixels
		// from the left. Column 1 takes all extra width. Row 0 is at least 100 pixels high for the
		// editor pane, and row 1 takes all extra height.
		gridBagLayout.columnWidths = new int[]{150, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{100, 0};
		gridBagLayout.rowWeights = new double[]{0.0, 1.0};
		setLayout(gridBagLayout);
		
		GridBagConstraints gbc_panelInformation = new GridBagConstraints();
		// The editor pane fills its cell, inset 25 pixels from the top and 15 pixels from the
		// bottom.
		gbc_panelInformation.insets = new Insets(25, 0, 15, 0);
		gbc_panelInformation.fill = GridBagConstraints.BOTH;
		gbc_panelInformation.gridx = 1;
		gbc_panelInformation.gridy = 0;
		add(getEditorPane(), gbc_panelInformation);
		
		GridBagConstraints gbc_btnConfigureNozzle = new GridBagConstraints();
		// Without a fill, the button keeps its preferred size and sits in the top-left corner of
		// the stretching bottom cell.
		gbc_btnConfigureNozzle.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnConfigureNozzle.gridx = 1;
		gbc_btnConfigureNozzle.gridy = 1;
		add(getBtnNozzleConfiguration(), gbc_btnConfigureNozzle);
		
	}

	// ===========================================================
	// Accessors
	// ===========================================================

	public JShapedButton getBtnNozzleConfiguration() 
	{
		if (this.btnNozzleConfiguration == null) 
		{
			this.btnNozzleConfiguration = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
																											LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_NOZZLE_CONFIGURATION),true);
		}
		return this.btnNozzleConfiguration;
	}

	public JShapedButton getBtnAdvancedConfiguration() 
	{
		if (this.btnAdvancedConfiguration == null) 
		{
			// The icon-only button is created from the "optionsButton.png" resource.
			this.btnAdvancedConfiguration = UiButtonFactory.createImpactButtonIconRegularShape("optionsButton.png");
		}
		return this.btnAdvancedConfiguration;
	}

	public UiNozzleConfigurationPopup getUiNozzleConfigurationPopup()
	{
		if (this.uiNozzleConfigurationPopup == null)
		{
			// The popup is created through UiFactory.createUiEx on first request and cached.
			this.uiNozzleConfigurationPopup = UiFactory.createUiEx(UiNozzleConfigurationPopup.class);
		}

		return this.uiNozzleConfigurationPopup;
	}

	public JEditorPane getEditorPane() 
	{
		if (editorPane==null) {
			editorPane = UiPanelFactoryUtils.createEditorPane();;
			// Making the editor pane non-opaque lets the panel's background show behind its text.
			editorPane.setOpaque(false);
		}
		return editorPane;
	}

}
