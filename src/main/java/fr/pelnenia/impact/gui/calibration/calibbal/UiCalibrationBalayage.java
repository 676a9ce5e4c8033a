/*
 * Builds the Swing view for the focal-law scan calibration step as a PanneauEtapeScan page whose
 * components are created lazily by their getters on first call and then cached. initIHM runs the
 * base initialisation and then fills three areas in a fixed order: the upper-right band with the
 * grid verification button, the central area with a two-page layered pane (a tabbed parameter
 * panel and a 3D view), and the bottom-left band with the burst selector, action buttons and
 * On/Off selectors. Message popups are built on demand, and all but the grid-verification cancel
 * popup are cached. The navigation parameter and transducer nodes are read from the current burst
 * node of the global context.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.ImpactMultiLabelButton;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.JShapedCheckableButton;
import fr.pelnenia.impact.core.swing.button.SelectItemButton;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.JPanelWithConstraint;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTPOptions;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNo;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.gui.tools.navigation.ANavigationParameter;
import fr.pelnenia.impact.gui.tools.popup.CancelTCGYesNoPopup;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.swing.panel.FormulairePanelImage3d;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class UiCalibrationBalayage extends PanneauEtapeScan<UiNavigationBalayageParameters>
{

	private static final long serialVersionUID = 2733280584724656487L;

	/**
	 * Keys for the two labels of the compute button; each constant wraps a bundle key and getKey
	 * delegates to it, and getBtnCalcLois registers the same two keys as label values.
	 */
	public enum EnumTypeRafale implements IResourceBundleKey
	{
		BALAYAGE_SECTORIEL_ELECTRONIQUE(LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_COMPUTE_LAWS),
		FTP(LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_COMPUTE_LAWS_TFM);

		private IResourceBundleKey bundleKey;

		EnumTypeRafale(IResourceBundleKey bundleKey)
		{
			this.bundleKey = bundleKey;
		}

		@Override
		public String getKey()
		{
			return bundleKey.getKey();
		}
	};

	/**
	 * Scan types, each with a mutable active flag. Because enum constants are singletons, a call
	 * to setActive changes the flag for every user of that constant across the application, not
	 * just for this view.
	 */
	public enum EnumTypeBalayage implements IActivable, ILicenseInfo, IResourceBundleKey
	{
		ELECTRONIQUE(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_LINEAR_SCAN),
		SECTORIEL(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_SECTOR_SCAN),
		FTP(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_TFM),
		CIVA_LAWS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_CIVA_LAWS),
		COMPOUND(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_COMPOUND_SCAN),
		ATFM(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ATFM);

		private IResourceBundleKey bundleKey;
		/**
		 * Starts true for every constant, so a scan type counts as active until setActive(false)
		 * is called on it.
		 */
		private boolean active = true;

		EnumTypeBalayage(IResourceBundleKey bundleKey)
		{
			this.bundleKey = bundleKey;
		}

		@Override
		public String getKey()
		{
			return bundleKey.getKey();
		}

		@Override
		public boolean isActive()
		{
			return active;
		}

		public void setActive(boolean active)
		{
			this.active = active;
		}

		/**
		 * Returns true for every constant, so a license check based on this method never excludes
		 * a scan type.
		 */
		@Override
		public boolean isLicenseAvailable()
		{
			return true;
		}
	};

	/**
	 * Identifies the three tabs added to panelParametre; the same keys are used to fetch each
	 * tab's toggle button in getBtnConfiguration, getBtnFocusing and getBtnFTPOptions.
	 */
	public enum EnumLawsTab implements IResourceBundleKey
	{
		CONFIGURATION(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_CONFIGURATION_TAB),
		FOCUSING(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_FOCUSING_TAB),
		TFM_OPTIONS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_TFM_OPTIONS_TAB);

		private IResourceBundleKey bundleKey;

		EnumLawsTab(IResourceBundleKey bundleKey)
		{
			this.bundleKey = bundleKey;
		}

		@Override
		public String getKey()
		{
			return bundleKey.getKey();
		}
	}

	/**
	 * Resolved once at class load and shared by all instances; used for the compute button labels,
	 * the gain button reset and the compute-error popup messages.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * Step title passed to the base constructor; it is static so that it already exists when
	 * super(...) runs, before any instance field could be set.
	 */
	private static final ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(),
																			LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_DELAY_LAWS);

	/**
	 * Set only by getPageLayeredPane; getScrollPanePrincipal reads this field directly and so
	 * returns null until that getter has run.
	 */
	private JPageLayeredPane pageLayeredPane;
	private FormulairePanelImage3d formulaireImage3D;

	private EnumTabbedCardPanel<EnumLawsTab> panelParametre;
	private ImpactMultiLabelButton<EnumTypeRafale> btnCalcLois;
	private JShapedButton btnAdjustGAin;
	private JShapedButton btnConfigRafale;
	private DynamicSelectOneButton selectableRafales;
	private ANavigationParameter<BoolChoiceSelector<Boolean>> btnEnvelope;
	private ANavigationParameter<BoolChoiceSelector<Boolean>> pciParameter;
	private ANavigationParameter<BoolChoiceSelector<Boolean>> pciFilterParameter;
	private CancelTCGYesNoPopup cancelTCGYesNoPopup;

	private ChooseInspectionFacePopup chooseInspectionFacePopup;
	private UiScanConfiguration uiScanConfiguration;
	private UiScanFocusing uiScanFocusing;
	private UiFTPOptions uiFTPOptions;

	private MessagePopupOK computeErrorPopupOk;
	private MessagePopupOK tooManySamplesPopupOk;
	private MessagePopupYesNo cancelPciTcgYesNoPopup;

	private JShapedCheckableButton btnGridVerification;
	private JPanelWithConstraint pnlGridVerification;

	public UiCalibrationBalayage()
	{
		super(localizedString);
	}

	/**
	 * Builds the tabbed panel on first call, which in turn creates the configuration, focusing and
	 * TFM option views through their own getters. Tabs are added in enum order, CONFIGURATION is
	 * made the default, and the panel is then registered with the base class through
	 * setAutoTabDisplay.
	 */
	public EnumTabbedCardPanel<EnumLawsTab> getPanelParametreBalayage()
	{
		if (panelParametre == null)
		{
			panelParametre = new EnumTabbedCardPanel<EnumLawsTab>();
			panelParametre.addTab(getUiScanConfiguration(), EnumLawsTab.CONFIGURATION);
			panelParametre.addTab(getUiScanFocusing(), EnumLawsTab.FOCUSING);
			panelParametre.addTab(getUiFTPOptions(), EnumLawsTab.TFM_OPTIONS);
			panelParametre.setDefaultTab(EnumLawsTab.CONFIGURATION);

			this.setAutoTabDisplay(panelParametre);
		}
		return panelParametre;
	}

	public JToggleButton getBtnFocusing()
	{
		// Calling any of the three tab button getters forces the tabbed panel and all three
		// sub-views to be created if they do not exist yet.
		return getPanelParametreBalayage().getButtonForKey(EnumLawsTab.FOCUSING);
	}

	public JToggleButton getBtnConfiguration()
	{
		return getPanelParametreBalayage().getButtonForKey(EnumLawsTab.CONFIGURATION);
	}

	public JToggleButton getBtnFTPOptions()
	{
		return getPanelParametreBalayage().getButtonForKey(EnumLawsTab.TFM_OPTIONS);
	}

	/**
	 * Retourne le bouton d'ajustement du gain
	 * @return Le bouton
	 */
	public JButton getBtnAdjustGain()
	{
		// Created once with the BTN_ADJUST label; later calls return the same button.
		if (btnAdjustGAin == null)
			btnAdjustGAin = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.BTN_ADJUST));
		return btnAdjustGAin;
	}

	/**
	 * Réinitialise le texte du bouton d'ajustement du gain
	 */
	public void resetBtnRefValue()
	{
		// Rewrites the button text from the bundle's BTN_ADJUST entry, replacing whatever text
		// other code has put on the button since it was created.
		getBtnAdjustGain().setText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.BTN_ADJUST));
	}

	/**
	 * @return the uiScanConfiguration
	 */
	public UiScanConfiguration getUiScanConfiguration()
	{
		// Each sub-view getter delegates creation to UiFactory and caches the result, so the
		// tabbed panel and external callers share one instance.
		if (uiScanConfiguration == null)
			uiScanConfiguration = UiFactory.createUiScanConfiguration();
		return uiScanConfiguration;
	}

	public UiScanFocusing getUiScanFocusing()
	{
		if (uiScanFocusing == null)
			uiScanFocusing = UiFactory.createUiScanFocusing();
		return uiScanFocusing;
	}

	/**
	 * @return the uiFTPOptions
	 */
	public UiFTPOptions getUiFTPOptions()
	{
		if (uiFTPOptions == null)
			uiFTPOptions = UiFactory.createUiFTPOptions();
		return uiFTPOptions;
	}

	/**
	 * @return the formulaireImage3D
	 */
	public FormulairePanelImage3d getFormulaireImage3D()
	{
		if (formulaireImage3D == null)
		{
			formulaireImage3D = UiPanelFactory.createFormulairePanelImage3D(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_3D_VISUALIZATION));
		}
		return formulaireImage3D;
	}

	public JPageLayeredPane getScrollPanePrincipal()
	{
		// Unlike the other getters this does not create the pane; it relies on fillCentralPanel
		// having called getPageLayeredPane during initIHM.
		return pageLayeredPane;
	}

	/**
	 * Remplit la {@link #getButtonBand_UpperRight()}
	 */
	private void fillButtonBand_UpperRight()
	{
		// One weighted column and row plus a trailing Double.MIN_VALUE entry, so the single cell
		// takes all spare space and the EAST anchor pushes the grid verification panel to the
		// right edge.
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		getButtonBand_UpperRight().setLayout(gridBagLayout);

		final GridBagConstraints gbc_btnInstructions = new GridBagConstraints();
		gbc_btnInstructions.insets = new Insets(3, 0, 0, 0);
		gbc_btnInstructions.anchor = GridBagConstraints.EAST;
		gbc_btnInstructions.gridx = 0;
		gbc_btnInstructions.gridy = 0;
		getButtonBand_UpperRight().add(this.getPnlGridVerification(), gbc_btnInstructions);
	}

	/**
	 * Remplit la {@link #getButtonBand_BottomLeft()}
	 */
	private void fillButtonBand_BottomLeft()
	{
		// Read once to choose the column layout; the same property is read again before the PCI
		// filter selector is added, and both reads must agree for that selector to land in a
		// declared column.
		boolean isShowPCIFilter = getAppProperties().isShowPCIFilter();

		final GridBagLayout gridBagLayout = new GridBagLayout();

		if(isShowPCIFilter)
		{
			// With the filter shown there are ten columns, column 8 holds the filter selector, and
			// the gain button column (5) is 120 px wide. Without it there are eight columns and
			// column 5 widens to 180 px.
			gridBagLayout.columnWidths = new int[] {30, 0, 18, 0, 0, 120, 0, 0, 0, 0};
			gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		}
		else
		{
			gridBagLayout.columnWidths = new int[] {30, 0, 18, 0, 0, 180, 0, 0};
			gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		}
		gridBagLayout.rowHeights = new int[] {0};
		gridBagLayout.rowWeights = new double[]{0.0};

		getButtonBand_BottomLeft().setLayout(gridBagLayout);

		// Placement starts at gridx 1 because column 0 is kept empty as a 30 px left margin.
		final GridBagConstraints gbc_selectableRafales = new GridBagConstraints();
		gbc_selectableRafales.anchor =  GridBagConstraints.WEST;
		gbc_selectableRafales.insets = new Insets(0, 0, 0, 5);
		gbc_selectableRafales.gridx = 1;
		gbc_selectableRafales.gridy = 0;
		getButtonBand_BottomLeft().add(getSelectableRafales(), gbc_selectableRafales);

		// Separator image in column 2, filling the 18 px column set in the layout; made non-opaque
		// and borderless so only the image shows against the band.
		final JPanel imagePanelSpace = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("separatorImage.png"));
		imagePanelSpace.setOpaque(false);
		imagePanelSpace.setBorder(null);
		final GridBagConstraints gbc_imagePanelSpace = new GridBagConstraints();
		gbc_imagePanelSpace.anchor =  GridBagConstraints.WEST;
		gbc_imagePanelSpace.fill = GridBagConstraints.BOTH;
		gbc_imagePanelSpace.insets = new Insets(0, 0, 0, 5);
		gbc_imagePanelSpace.gridx = 2;
		gbc_imagePanelSpace.gridy = 0;
		getButtonBand_BottomLeft().add(imagePanelSpace, gbc_imagePanelSpace);

		final GridBagConstraints gbc_btnConfigRafale = new GridBagConstraints();
		gbc_btnConfigRafale.anchor =  GridBagConstraints.WEST;
		gbc_btnConfigRafale.insets = new Insets(0, 0, 0, 5);
		gbc_btnConfigRafale.gridx = 3;
		gbc_btnConfigRafale.gridy = 0;
		// The configuration button is added here but was created invisible in getBtnConfigRafale,
		// so it takes no visible space until other code shows it.
		getButtonBand_BottomLeft().add(getBtnConfigRafale(), gbc_btnConfigRafale);

		final GridBagConstraints gbc_btnCalcLois = new GridBagConstraints();
		gbc_btnCalcLois.anchor =  GridBagConstraints.WEST;
		gbc_btnCalcLois.insets = new Insets(0, 0, 0, 5);
		gbc_btnCalcLois.gridx = 4;
		gbc_btnCalcLois.gridy = 0;
		getButtonBand_BottomLeft().add(getBtnCalcLois(), gbc_btnCalcLois);

		final GridBagConstraints gbc_btnRef = new GridBagConstraints();
		gbc_btnRef.anchor =  GridBagConstraints.WEST;
		gbc_btnRef.insets = new Insets(0, 0, 0, 5);
		gbc_btnRef.gridx = 5;
		gbc_btnRef.gridy = 0;
		getButtonBand_BottomLeft().add(getBtnAdjustGain(), gbc_btnRef);

		// The On/Off selectors are centred with a 10 px bottom inset, unlike the WEST-anchored
		// buttons before them, which raises them within the row.
		final GridBagConstraints gbc_bcsEnvelope = new GridBagConstraints();
		gbc_bcsEnvelope.anchor =  GridBagConstraints.CENTER;
		gbc_bcsEnvelope.insets = new Insets(0, 0, 10, 5);
		gbc_bcsEnvelope.gridx = 6;
		gbc_bcsEnvelope.gridy = 0;
		getButtonBand_BottomLeft().add(this.getEnvelopeParameter(), gbc_bcsEnvelope);

		final GridBagConstraints gbc_bcsPCI = new GridBagConstraints();
		gbc_bcsPCI.anchor =  GridBagConstraints.CENTER;
		gbc_bcsPCI.insets = new Insets(0, 0, 10, 5);
		gbc_bcsPCI.gridx = 7;
		gbc_bcsPCI.gridy = 0;
		getButtonBand_BottomLeft().add(this.getPCIParameter(), gbc_bcsPCI);

		// Must match the branch above: if this were true while the eight-column layout had been
		// chosen, GridBagLayout would add the filter in an undeclared column 8 with default
		// sizing.
		if(getAppProperties().isShowPCIFilter())
		{
			final GridBagConstraints gbc_bcsPCIFilter = new GridBagConstraints();
			gbc_bcsPCIFilter.anchor =  GridBagConstraints.CENTER;
			gbc_bcsPCIFilter.insets = new Insets(0, 0, 10, 5);
			gbc_bcsPCIFilter.gridx = 8;
			gbc_bcsPCIFilter.gridy = 0;
			getButtonBand_BottomLeft().add(this.getPCIFilterParameter(), gbc_bcsPCIFilter);
		}
	}

	/**
	 * Remplit la partie centrale
	 */
	private void fillCentralPanel()
	{
		// The parameter panel is added as the first page with a 512 width constraint, then the 3D
		// view as the second page. The pane's page navigation viewer is moved into the base
		// class's navigation viewer panel, and the pane fills the centre.
		getCentralPanel().setLayout(new BorderLayout(0, 0));
		getPageLayeredPane().addPageWidth(getPanelParametreBalayage(), 0, 512, true);
		getPageLayeredPane().addPage(getFormulaireImage3D());
		getPageLayeredPane().getPageNavigationViewer().setAlignmentX(Component.CENTER_ALIGNMENT);
		getPanelNavigationViewer().add(getPageLayeredPane().getPageNavigationViewer());
		getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);
	}

	/**
	 * Initialisation de l'IHM
	 */
	@Override
	public void initIHM()
	{
		// Runs the base initialisation first; the fill methods then add components into the bands
		// and central panel exposed by the base class.
		super.initIHM();
		initComponents();
	}

	public ImpactMultiLabelButton<EnumTypeRafale> getBtnCalcLois()
	{
		if (btnCalcLois == null)
		{
			// Multi-label button keyed by EnumTypeRafale, with one localized label registered per
			// constant; which label is shown is chosen by the code that drives this button.
			btnCalcLois = UiButtonFactory.createImpactMultiLabelButton(EnumTypeRafale.class, true);
			btnCalcLois.addValue(EnumTypeRafale.BALAYAGE_SECTORIEL_ELECTRONIQUE, new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_COMPUTE_LAWS));
			btnCalcLois.addValue(EnumTypeRafale.FTP, new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_COMPUTE_LAWS_TFM));
		}
		return btnCalcLois;
	}

	/**
	 * @return the pageLayeredPane
	 */
	public JPageLayeredPane getPageLayeredPane()
	{
		if (pageLayeredPane == null)
			pageLayeredPane = UiPanelFactoryUtils.createPageLayeredPane(2, false, 0);
		return pageLayeredPane;
	}

	/**
	 * Initialisation des composants de l'IHM
	 */
	private void initComponents()
	{
		// Order is upper-right band, then central panel, then bottom-left band; every component
		// each step needs is created lazily by its getter.
		fillButtonBand_UpperRight();
		fillCentralPanel();
		fillButtonBand_BottomLeft();
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents()
	{
		// Only the navigation panel and the tabbed parameter panel are registered; calling this
		// also builds the parameter panel if it does not exist yet.
		return new ILazyPanel[] {getPanelNavigation(), getPanelParametreBalayage()};
	}

	/**
	 * Retourne le sélecteur de rafales.
	 * @return Le sélecteur.
	 */
	public DynamicSelectOneButton getSelectableRafales()
	{
		if (selectableRafales==null)
			selectableRafales = new DynamicSelectOneButton(1);
		return selectableRafales;
	}
	/**
	 * Retourne le groupe de boutons du sélecteur de rafales
	 * @return L'ImpactButtonGroup
	 */
	public ImpactButtonGroup getSelectableRafalesGrp()
	{
		// Creates the selector if needed, so the group is available before initIHM has run.
		return getSelectableRafales().getGroup();
	}

	/**
	 * Retourne le bouton de configuration de la rafale.
	 * @return : Le bouton
	 */
	public final JButton getBtnConfigRafale()
	{
		if (btnConfigRafale == null)
		{
			// Created with height 48 and hidden; it stays invisible in the bottom band until other
			// code calls setVisible(true).
			btnConfigRafale = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newControl.png");
			btnConfigRafale.setHauteur(48);
			btnConfigRafale.setVisible(false);
		}
		return btnConfigRafale;
	}

	/**
	 * @return computeErrorPopupOk
	 */
	public MessagePopupOK getComputeErrorMsgPopup()
	{
		// Both compute-error popups come from createComputeErrorMsgPopup and differ only in
		// message key; each one is cached in its own field.
		if (computeErrorPopupOk == null)
			computeErrorPopupOk = createComputeErrorMsgPopup(LocalizedResources.Specific.Settings.FocalLaws.Interior.MSG_POPUP_COMPUTE_ERROR);
		return computeErrorPopupOk;
	}

	/**
	 * @return tooManySamplesPopupOk
	 */
	public MessagePopupOK getTooManySamplesPopupOk()
	{
		if (tooManySamplesPopupOk == null)
			tooManySamplesPopupOk = createComputeErrorMsgPopup(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PopUp.ComputeError.MSG_POPUP_COMPUTE_TO_MANY_SAMPLE_ERROR);
		return tooManySamplesPopupOk;
	}

	private MessagePopupOK createComputeErrorMsgPopup(IResourceBundleKey msgKey)
	{
		// Both popups built here share this identifier string and the
		// LBL_POPUP_COMPUTE_ERROR_TITLE title; only the message text differs.
		MessagePopupOK msg = new MessagePopupOK("Settings_FocalLaws_ComputeLaws_ErrorPopupOK", new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_POPUP_COMPUTE_ERROR_TITLE));
		msg.setMessage(new LocalizedString(resourceBundle, msgKey));
		return msg;
	}

	/**
	 * Instancie le Popup de confirmation/annulation de la vérification de la grille
	 * @param callbackYes l'action déclenchée au clic sur Oui
	 * @param callbackNo l'action déclenchée au clic sur Non
	 * @return Le popup
	 */
	public MessagePopupYesNo createCancelGridVerifYesNoPopup(Runnable callbackYes, Runnable callbackNo)
	{
		// Not cached: each call builds a new popup bound to the given callbacks, so each caller
		// gets its own Yes and No actions.
		MessagePopupYesNo cancelGridVerifYesNoPopup = new MessagePopupYesNo(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.PopUp.Generic.LBL_SIGNALFORM_CANCEL_GRID_VERIF), "Settings_CancelGridVerifPopup_Yes", "Settings_CancelGridVerifPopup_No", callbackYes,callbackNo);
		cancelGridVerifYesNoPopup.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF));
		return cancelGridVerifYesNoPopup;
	}

	/**
	 * @return cancelPciTcgYesNoPopup
	 */
	public MessagePopupYesNo getCancelPciTcgYesNoPopup()
	{
		// Cached after the first call and built with title and message only, unlike the
		// grid-verification popup, which takes callbacks.
		if(cancelPciTcgYesNoPopup == null)
		{
			cancelPciTcgYesNoPopup = new MessagePopupYesNo(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.PopUp.Generic.LBL_PCI_TCG_POPUP));
			cancelPciTcgYesNoPopup.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.PopUp.Generic.MSG_PCI_TCG_POPUP));
		}

		return cancelPciTcgYesNoPopup;
	}

	public void setLblStepTitle(ILocalizedString lsTitle)
	{
		// Replaces the localized string on the base class's step title label; the title given to
		// the constructor is only the initial value.
		getLblStepTitle().setLocalizedString(lsTitle);
	}

	@Override
	protected INavigationParameterNodes getNavigationParametersNode()
	{
		// Resolves the current burst node, then its firing calibration node, then its scan
		// calibration node; a missing current burst node makes this call fail.
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}

	@Override
	protected TransducerNode getTransducerNode()
	{
		// Uses the burst's reception transducer node for this step.
		return getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode();
	}

	@Override
	public UiNavigationBalayageParameters buildPanelNavigation(UiNavigationDefaultContext context)
	{
		// Builds the step's navigation panel from the given context through UiFactory.
		return UiFactory.createUiNavigationBalayageParameters(context);
	}

	public ChooseInspectionFacePopup getChooseInspectionFacePopup()
	{
		if(chooseInspectionFacePopup == null)
			chooseInspectionFacePopup = UiFactory.createUi(ChooseInspectionFacePopup.class);

		return chooseInspectionFacePopup;
	}

	public JShapedCheckableButton getBtnGridVerification()
	{
		if(btnGridVerification == null)
		{
			// Checkable text button labelled from BTN_GRID_VERIFICATION; getPnlGridVerification
			// places it in the upper-right band.
			btnGridVerification = UiButtonFactory.createImpactCheckableTextButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_GRID_VERIFICATION));
		}
		return btnGridVerification;
	}

	/**
	 * @return le pnlGridVerification
	 */
	public JPanelWithConstraint getPnlGridVerification()
	{
		if(pnlGridVerification == null)
		{
			// Five-column layout where only column 0 has weight, so it takes all spare width;
			// columns 1 and 2 stay empty and the button sits in column 3, anchored EAST with a 4
			// px top inset.
			pnlGridVerification = UiPanelFactoryUtils.createNonOpaquePanelWithConstraint();
			final GridBagLayout gbl_pnl = new GridBagLayout();
			gbl_pnl.columnWidths = new int[] {0, 0, 0, 0, 0};
			gbl_pnl.rowHeights = new int[] {0, 0};
			gbl_pnl.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
			gbl_pnl.rowWeights = new double[]{1.0, Double.MIN_VALUE};

			pnlGridVerification.setLayout(gbl_pnl);

			final GridBagConstraints gbc_btn = new GridBagConstraints();
			gbc_btn.insets = new Insets(4, 0, 0, 0);
			gbc_btn.anchor = GridBagConstraints.EAST;
			gbc_btn.gridx = 3;
			gbc_btn.gridy = 0;
			pnlGridVerification.add(getBtnGridVerification(), gbc_btn);
		}
		return pnlGridVerification;
	}

	public ANavigationParameter<BoolChoiceSelector<Boolean>> getEnvelopeParameter()
	{
		if(btnEnvelope == null)
		{
			// The envelope, PCI and PCI filter parameters are built the same way: an anonymous
			// subclass supplies a BoolChoiceSelector that maps TRUE to the On label and FALSE to
			// the Off label, and the field label is painted white.
			btnEnvelope = new ANavigationParameter<BoolChoiceSelector<Boolean>>(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ENVELOPE), true)
			{
				@Override
				protected BoolChoiceSelector<Boolean> createMainComponent()
				{
					return new BoolChoiceSelector<Boolean>(Boolean.TRUE, new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.LBL_ON), Boolean.FALSE, new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.LBL_OFF));
				}
			};
			btnEnvelope.getLblField().setForeground(Color.WHITE);
		}
		return btnEnvelope;
	}

	public BoolChoiceSelector<Boolean> getBtnEnvelope()
	{
		// Goes through getEnvelopeParameter, so the parameter and its selector are created if
		// needed.
		return this.getEnvelopeParameter().getMainComponent();
	}

	public SelectItemButton getBtnEnvelopeOn()
	{
		// The boolean is autoboxed to the Boolean key given to the selector, so true returns the
		// On button and false the Off button; the PCI and PCI filter getters below look up their
		// buttons the same way.
		return this.getBtnEnvelope().getButtons().get(true);
	}

	public SelectItemButton getBtnEnvelopeOff()
	{
		return this.getBtnEnvelope().getButtons().get(false);
	}

	public ANavigationParameter<BoolChoiceSelector<Boolean>> getPCIParameter()
	{
		if(pciParameter == null)
		{
			pciParameter = new ANavigationParameter<BoolChoiceSelector<Boolean>>(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PCI), true)
			{
				@Override
				protected BoolChoiceSelector<Boolean> createMainComponent()
				{
					return new BoolChoiceSelector<Boolean>(Boolean.TRUE, new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.LBL_ON), Boolean.FALSE, new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.LBL_OFF));
				}
			};
			pciParameter.getLblField().setForeground(Color.WHITE);
		}
		return pciParameter;
	}

	public ANavigationParameter<BoolChoiceSelector<Boolean>> getPCIFilterParameter()
	{
		if(pciFilterParameter == null)
		{
			pciFilterParameter = new ANavigationParameter<BoolChoiceSelector<Boolean>>(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PCI_FILTER), true)
			{
				@Override
				protected BoolChoiceSelector<Boolean> createMainComponent()
				{
					return new BoolChoiceSelector<Boolean>(Boolean.TRUE, new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.LBL_ON), Boolean.FALSE, new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.LBL_OFF));
				}
			};
			pciFilterParameter.getLblField().setForeground(Color.WHITE);
		}
		return pciFilterParameter;
	}

	public BoolChoiceSelector<Boolean> getBtnPCI()
	{
		return this.getPCIParameter().getMainComponent();
	}

	public SelectItemButton getBtnPCIOn()
	{
		return this.getBtnPCI().getButtons().get(true);
	}

	public SelectItemButton getBtnPCIOff()
	{
		return this.getBtnPCI().getButtons().get(false);
	}

	public BoolChoiceSelector<Boolean> getBtnPCIFilter()
	{
		// Works even when the PCI filter selector is not shown in the bottom band, because the
		// parameter is created on demand here.
		return this.getPCIFilterParameter().getMainComponent();
	}

	public SelectItemButton getBtnPCIFilterOn()
	{
		return this.getBtnPCIFilter().getButtons().get(true);
	}

	public SelectItemButton getBtnPCIFilterOff()
	{
		return this.getBtnPCIFilter().getButtons().get(false);
	}

	public CancelTCGYesNoPopup getCancelTCGYesNoPopup()
	{
		if(cancelTCGYesNoPopup == null)
			cancelTCGYesNoPopup = new CancelTCGYesNoPopup();

		return cancelTCGYesNoPopup;
	}
}
