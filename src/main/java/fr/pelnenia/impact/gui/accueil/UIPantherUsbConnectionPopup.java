/*
 * Builds the popup that guides a user through connecting a Panther device over USB. The popup is
 * fixed at 650 wide, its getBtnValider button shows a retry text, and it holds an info line above
 * three instruction lines. initIHM runs the parent setup and then initComponent, which places the
 * four labels, each created lazily by its getter, in a GridBagLayout panel added at the bottom of
 * the content panel.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class UIPantherUsbConnectionPopup extends ImpactPopupCancelValid {

	private ImpactLabel label_2;
	private ImpactLabel label_3;
	private ImpactLabel usbLabel;
	private ImpactLabel label_1;

	public UIPantherUsbConnectionPopup(ILocalizedString localizedString) {
		super(localizedString);
		// Set before initIHM builds any content; it is narrower than the fiber popup's 850 because
		// there are no form fields here.
		this.setFixedWidth(650);
		// Replaces the text of the parent's getBtnValider button with the USB retry string.
		this.getBtnValider().setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_RETRY));
	}

	@Override
	public void initIHM() {

		super.initIHM();

		// This runs after super.initIHM because initComponent adds its grid into getContentPanel.
		this.initComponent();
	}

	protected void initComponent() {
		
		GridBagConstraints gbc;

		JPanel jPanel = new JPanel();
		GridBagLayout screenPanelLayout = new GridBagLayout();
		screenPanelLayout.columnWidths = new int[] { 0, 0, 120 };
		// Column 2 is at least 120 wide and, with weight 1.0, is the only column that takes spare
		// width when the panel grows.
		screenPanelLayout.columnWeights = new double[] { 0.0, 0.0, 1.0 };
		screenPanelLayout.rowHeights = new int[] { 0, 0, 0, 0 };
		screenPanelLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0 };

		jPanel.setLayout(screenPanelLayout);

		// Step 0
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(2, 0, 10, 0);
			// The info line starts at column 0, while the steps start at column 1, which indents
			// the steps under it.
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 3;
			jPanel.add(this.getLabelInfo(), gbc);
		}

		// Step 1
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0, 0, 2, 0);
			// Each step line spans three columns starting at column 1, with only a 2-pixel gap
			// below it.
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 3;
			jPanel.add(this.getLabelStep1(), gbc);

		}

		// Step 2
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0, 0, 2, 0);
			gbc.gridx = 1;
			gbc.gridy = 2;
			gbc.gridwidth = 3;
			jPanel.add(this.getLabelStep2(), gbc);
		}

		// Step 3
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0, 0, 2, 0);
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.gridwidth = 3;
			jPanel.add(this.getLabelStep3(), gbc);
		}

		// The grid goes into the PAGE_END region of the content panel.
		this.getContentPanel().add(jPanel, BorderLayout.PAGE_END);
	}

	public ImpactLabel getLabelInfo() {

		// Lazy creation: the first call builds the label from the bundle string, and later calls
		// return that same instance, the one already placed in the grid.
		if (this.usbLabel == null) {
			this.usbLabel = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_INFO));
		}

		return this.usbLabel;
	}

	public ImpactLabel getLabelStep1() {

		if (this.label_1 == null) {
			this.label_1 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_INFO1));
		}

		return this.label_1;
	}

	public ImpactLabel getLabelStep2() {

		if (this.label_2 == null) {
			this.label_2 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_INFO2));
		}

		return this.label_2;
	}

	public ImpactLabel getLabelStep3() {

		if (this.label_3 == null) {
			this.label_3 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_INFO3));
		}

		return this.label_3;
	}
}
