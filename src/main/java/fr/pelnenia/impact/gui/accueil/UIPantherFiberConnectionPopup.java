/*
 * Builds the popup that walks a user through connecting a Panther device over fiber. The popup is
 * fixed at 850 wide, and its getBtnValider button shows a retry text. It holds a grid with an info
 * line, five instruction steps, a network-adapter combo box with a scan button and a read-only
 * adapter IP field, a sixth step, and then a Panther combo box with a detect button and an IP
 * field. initIHM runs the parent setup and then initComponent, which fetches every widget through
 * a lazy getter and adds the grid panel at the bottom of the content panel. The public getters
 * return those same instances, and this class fills neither combo box and attaches no actions to
 * the buttons.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer;
import fr.m2m.hal.platform.Network;
import fr.m2m.hal.platform.Panther;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class UIPantherFiberConnectionPopup extends ImpactPopupCancelValid {

	private ImpactLabel label_2;
	private ImpactLabel label_3;
	/**
	 * Holds the top info label built by getLabelInfo; like every widget field here, it stays null
	 * until its getter first runs.
	 */
	private ImpactLabel usbLabel;
	private ImpactLabel label_1;
	private ImpactLabel label_4;
	private ImpactLabel label_5;
	private ImpactLabel label_6;
	/**
	 * Widgets for the adapter rows (grid rows 6 and 7) and the Panther rows (grid rows 9 and 10).
	 */
	private ImpactLabel label_cbNetwork;
	private ImpactComboBox<Network> cbNetwork;
	private JShapedButton scanButton;
	private ImpactLabel label_tfNetworkIp;
	private ImpactTextField tfNetworkIp;
	private ImpactLabel label_tfPanther;
	private ImpactComboBox<Panther> cbPanther;
	private JShapedButton detectButton;
	private ImpactLabel label_tfPantherIp;
	private ImpactTextField tfPantherIp;

	public UIPantherFiberConnectionPopup(ILocalizedString localizedString) {
		super(localizedString);
		// The width is set in the constructor, before initIHM builds any content.
		this.setFixedWidth(850);
		// Replaces the text of the parent's getBtnValider button with the fiber retry string from
		// the resource bundle.
		this.getBtnValider().setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_RETRY));
	}

	@Override
	public void initIHM() {

		// The parent setup runs first because initComponent adds its grid into getContentPanel.
		super.initIHM();

		this.initComponent();
	}

	protected void initComponent() {
		
		// Each block below assigns a fresh GridBagConstraints, so settings such as gridwidth = 5
		// or fill = BOTH never carry over from one component to the next.
		GridBagConstraints gbc;

		JPanel jPanel = new JPanel();
		GridBagLayout screenPanelLayout = new GridBagLayout();
		// Column 0 is never used, column 1 holds field labels, column 2 (at least 140 wide) holds
		// combos and text fields, column 3 (at least 70) holds the detect button, and column 5
		// holds the scan button; all weights are 0, so no column takes spare width.
		screenPanelLayout.columnWidths = new int[] { 0, 0, 140, 70, 0, 0 };
		screenPanelLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		screenPanelLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		screenPanelLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };

		jPanel.setLayout(screenPanelLayout);

		// Step 0
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(2, 0, 10, 0);
			gbc.gridx = 1;
			gbc.gridy = 0;
			// The text spans columns 1 to 5, the full width of the form rows below it.
			gbc.gridwidth = 5;
			jPanel.add(this.getLabelInfo(), gbc);
		}

		// Step 1
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0, 0, 2, 0);
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 5;
			jPanel.add(this.getLabelStep1(), gbc);

		}

		// Step 2
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0, 0, 2, 0);
			gbc.gridx = 1;
			gbc.gridy = 2;
			gbc.gridwidth = 5;
			jPanel.add(this.getLabelStep2(), gbc);
		}

		// Step 3
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			// Steps 3 to 5 leave a 10-pixel gap below them, while steps 1 and 2 are packed with
			// only 2.
			gbc.insets = new Insets(0, 0, 10, 0);
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.gridwidth = 5;
			jPanel.add(this.getLabelStep3(), gbc);
		}

		// Step 4
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0, 0, 10, 0);
			gbc.gridx = 1;
			gbc.gridy = 4;
			gbc.gridwidth = 5;
			jPanel.add(this.getLabelStep4(), gbc);
		}

		// Step 5
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0, 0, 10, 0);
			gbc.gridx = 1;
			gbc.gridy = 5;
			gbc.gridwidth = 5;
			jPanel.add(this.getLabelStep5(), gbc);
		}

		// Network adapter
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			// Row 6 is the adapter row, with label, combo and scan button side by side.
			gbc.insets = new Insets(5, 0, 5, 5);
			gbc.gridx = 1;
			gbc.gridy = 6;
			jPanel.add(this.getLabelNetworkAdapter(), gbc);
		}

		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(5, 0, 5, 5);
			gbc.gridx = 2;
			gbc.gridy = 6;
			// The combo box spans columns 2 to 4, which pushes the scan button out to column 5 at
			// the far right.
			gbc.gridwidth = 3;
			jPanel.add(this.getCbNetwork(), gbc);
		}

		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5, 0, 5, 0);
			gbc.gridx = 5;
			gbc.gridy = 6;
			jPanel.add(this.getBtnScanButton(), gbc);
		}

		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			// fill = BOTH stretches the label to the cell's width and height, unlike the step
			// labels, which keep their natural size.
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(5, 0, 5, 5);
			gbc.gridx = 1;
			gbc.gridy = 7;
			jPanel.add(this.getLabelNetworkIp(), gbc);
		}

		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(5, 0, 5, 5);
			gbc.gridx = 2;
			gbc.gridy = 7;
			// The adapter IP field sits under the combo box but takes only column 2, with no
			// gridwidth.
			jPanel.add(this.getTfNetworkIp(), gbc);

		}

		// Step 6
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0, 0, 10, 0);
			gbc.gridx = 1;
			// Row 8 places step 6 between the adapter section and the Panther section.
			gbc.gridy = 8;
			gbc.gridwidth = 5;
			jPanel.add(this.getLabelStep6(), gbc);
		}

		// Panther device
		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0, 0, 5, 5);
			gbc.gridx = 1;
			gbc.gridy = 9;
			jPanel.add(this.getLabelPanther(), gbc);
		}

		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(5, 0, 5, 5);
			gbc.gridx = 2;
			gbc.gridy = 9;
			// The Panther combo box takes only column 2, so the detect button sits directly beside
			// it in column 3, unlike the scan button above.
			jPanel.add(this.getCbPanther(), gbc);
		}

		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(5, 0, 5, 0);
			gbc.gridx = 3;
			gbc.gridy = 9;
			jPanel.add(this.getBtnDetectButton(), gbc);
		}

		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0, 0, 5, 5);
			gbc.gridx = 1;
			gbc.gridy = 10;
			jPanel.add(this.getLabelPantherIp(), gbc);
		}

		{
			gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(5, 0, 5, 5);
			gbc.gridx = 2;
			gbc.gridy = 10;
			// Row 10 puts the Panther IP field in column 2, aligned with the adapter IP field in
			// row 7.
			jPanel.add(this.getTfPantherIp(), gbc);
		}

		// The whole grid goes into the PAGE_END region of the content panel.
		this.getContentPanel().add(jPanel, BorderLayout.PAGE_END);
	}

	public ImpactLabel getLabelInfo() {

		// Lazy creation: the first call builds the label from the bundle string, and later calls
		// return the same instance, so initComponent and outside callers share it.
		if (this.usbLabel == null) {
			this.usbLabel = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_INFO));
		}

		return this.usbLabel;
	}

	public ImpactLabel getLabelStep1() {

		if (this.label_1 == null) {
			this.label_1 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_INFO1));
		}

		return this.label_1;
	}

	public ImpactLabel getLabelStep2() {

		if (this.label_2 == null) {
			this.label_2 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_INFO2));
		}

		return this.label_2;
	}

	public ImpactLabel getLabelStep3() {

		if (this.label_3 == null) {
			this.label_3 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_INFO3));
		}

		return this.label_3;
	}

	public ImpactLabel getLabelStep4() {

		if (this.label_4 == null) {
			this.label_4 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_INFO4));
		}

		return this.label_4;
	}

	public ImpactLabel getLabelStep5() {

		if (this.label_5 == null) {
			this.label_5 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_INFO5));
		}

		return this.label_5;
	}

	public ImpactLabel getLabelStep6() {

		if (this.label_6 == null) {
			this.label_6 = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_INFO6));
		}

		return this.label_6;
	}

	/* NETWORK */

	private ImpactLabel getLabelNetworkAdapter() {

		if (this.label_cbNetwork == null) {
			this.label_cbNetwork = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_NETWORK));
		}

		return this.label_cbNetwork;
	}

	public ImpactComboBox<Network> getCbNetwork() {

		if (this.cbNetwork == null) {
			this.cbNetwork = UiFactory.createComboBox();
			// A custom renderer shows each Network entry by its getName text instead of the combo
			// box's default rendering.
			this.cbNetwork.setRenderer(new ImpactComboBoxCellRenderer<Network>() {
				@Override
				protected ILocalizedString getTextForLabel(Network value) {
					// The adapter name is wrapped as a fixed string, not looked up in the resource
					// bundle.
					return new LocalizedStringConstant(value.getName());
				};
			});
		}

		return this.cbNetwork;
	}

	public JShapedButton getBtnScanButton() {

		if (this.scanButton == null) {
			this.scanButton = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_SCAN));
			// The scan and detect buttons both get a height of 41 through setHauteur, so they
			// match in their rows.
			this.scanButton.setHauteur(41);
		}

		return this.scanButton;
	}

	private ImpactLabel getLabelNetworkIp() {

		if (this.label_tfNetworkIp == null) {
			this.label_tfNetworkIp = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_NETWORK_IP));
		}

		return this.label_tfNetworkIp;
	}

	public ImpactTextField getTfNetworkIp() {

		if (this.tfNetworkIp == null) {
			this.tfNetworkIp = UiFactory.createStringTextField();
			// Read-only, so the user cannot type the adapter IP; only code calling the field's
			// setters can change it.
			this.tfNetworkIp.setEditable(false);
		}

		return this.tfNetworkIp;
	}

	/* PANTHER */

	private ImpactLabel getLabelPanther() {

		if (this.label_tfPanther == null) {
			this.label_tfPanther = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_SN));
		}

		return this.label_tfPanther;
	}

	public ImpactComboBox<Panther> getCbPanther() {

		if (this.cbPanther == null) {
			this.cbPanther = UiFactory.createComboBox();
			this.cbPanther.setRenderer(new ImpactComboBoxCellRenderer<Panther>() {
				@Override
				protected ILocalizedString getTextForLabel(Panther value) {
					// Entries are labelled with a prefix plus the serial; a device whose getSn
					// gives 1234 appears as "Panther-1234".
					return new LocalizedStringConstant("Panther-" + value.getSn());
				};
			});
		}

		return this.cbPanther;
	}

	public JShapedButton getBtnDetectButton() {

		if (this.detectButton == null) {
			this.detectButton = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_DETECT_IP));
			this.detectButton.setHauteur(41);
		}

		return this.detectButton;
	}

	private ImpactLabel getLabelPantherIp() {

		if (this.label_tfPantherIp == null) {
			this.label_tfPantherIp = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_IP));
		}

		return this.label_tfPantherIp;
	}

	public ImpactTextField getTfPantherIp() {

		if (this.tfPantherIp == null) {
			// Unlike tfNetworkIp, this field is not made read-only here.
			this.tfPantherIp = UiFactory.createStringTextField();
		}

		return this.tfPantherIp;
	}
}
