/*
 * Builds the ATFM scan-calibration step: a page pane with the ATFM parameter tab and a 3D view, a
 * beam-computation button at the top right, and a bottom-left band holding the rafale selector,
 * configuration, compute, gain-adjust and envelope on/off controls. Nearly every widget is created
 * lazily on the first call to its getter, so presenters and layout code share the same instances
 * whatever order they ask in. initIHM runs the base setup and then fills the bands and the central
 * panel. The parameter and transducer nodes come from the global context's current rafale node,
 * and helpers build error popups from bundle keys.
 */
package fr.pelnenia.impact.gui.calibration.calibbalatfm;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.JShapedToggleButton;
import fr.pelnenia.impact.core.swing.button.SelectItemButton;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm.UiATFM;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.gui.tools.navigation.ANavigationParameter;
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

public class UiCalibrationBalayageATFM extends PanneauEtapeScan<UiNavigationBalayageATFMParameters>
{
	/** identifiant de serialisation */
	private static final long serialVersionUID = -1L;

	/**
	 * Each constant wraps a bundle key and forwards getKey to it, so the enum itself can be passed
	 * wherever a resource key is expected.
	 */
	public enum EnumTypeRafale implements IResourceBundleKey
	{
	    ATFM(LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_COMPUTE_LAWS_ATFM);


		private IResourceBundleKey bundleKey;

		EnumTypeRafale(IResourceBundleKey bundleKey)
		{
			this.bundleKey = bundleKey;
		}

		public String getKey()
		{
			return bundleKey.getKey();
		}
	}

	/**
	 * Same delegation as EnumTypeRafale; its single constant keys the only tab of the parameter
	 * panel.
	 */
	public enum EnumTypeBalayage implements IResourceBundleKey
	{
	    ATFM(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ATFM);

		private IResourceBundleKey bundleKey;

		EnumTypeBalayage(IResourceBundleKey bundleKey)
		{
			this.bundleKey = bundleKey;
		}

		public String getKey() { return bundleKey.getKey(); }
	}

    /** Resource bundle pour les str localisés */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Step title handed to the base constructor; built once and shared by all instances.
	 */
	private static final ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ATFM_SETTINGS);

    private ANavigationParameter<BoolChoiceSelector<Boolean>> btnEnvelope;
    private JButton btnBeamComputation;
	private JPageLayeredPane pageLayeredPane;
	private FormulairePanelImage3d formulaireImage3D;
	/** Parametre Panel focale calcule */
	private EnumTabbedCardPanel<EnumTypeBalayage> panelParametre;
    private UiATFM uiATFM;
    private JShapedButton btnCalcLois;
	private JShapedButton btnAdjustGain;
    private JShapedButton btnConfigRafale;
    private DynamicSelectOneButton selectableRafales;

    /** Constructeur **/
	public UiCalibrationBalayageATFM()
	{
		super(localizedString);
	}

	public EnumTabbedCardPanel<EnumTypeBalayage> getPanelParametreBalayage()
	{
		if (panelParametre == null)
		{
			// Only the ATFM tab is added; getBtnATFM reads its tab button back by the same enum
			// key.
			panelParametre = new EnumTabbedCardPanel<EnumTypeBalayage>();
            // ATFM Panel
            panelParametre.addTab(getUiATFM(), EnumTypeBalayage.ATFM);
        }
		return panelParametre;
	}
    /** Button Parametre Ref **/
    public JButton getBtnAdjustGain()
    {
        if (btnAdjustGain == null)
        {

            btnAdjustGain = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.BTN_ADJUST));
        }
        return btnAdjustGain;
    }

    public void resetBtnRefValue()
    {
        // Restores the button text from the same key used at creation, as the bundle string
        // resolved at the time of the call.
        getBtnAdjustGain().setText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.BTN_ADJUST));
    }

    public JShapedToggleButton getBtnATFM()
    {
        // Goes through getPanelParametreBalayage, so calling this first also creates the parameter
        // panel and its ATFM tab.
        return getPanelParametreBalayage().getButtonForKey(EnumTypeBalayage.ATFM);
    }


    /**
     * Panel Setting ATFM
     */
     public  UiATFM getUiATFM()
     {
        if (uiATFM == null)
            uiATFM = UiFactory.createUiATFM();
        return uiATFM;
    }
    /**
     * Formulaire pour l'image 3D
     */
    public FormulairePanelImage3d getFormulaireImage3D()
    {
        if (formulaireImage3D == null)
            formulaireImage3D = UiPanelFactory.createFormulairePanelImage3D(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_3D_VISUALIZATION));
        return formulaireImage3D;
	}

    /**
     * Panneau de navigation pour la visionneuse de l'image 3d et le panneau de parametre
     */
	public JPageLayeredPane getScrollPanePrincipal()
	{
        // Returns the field as it is, so the result is null until getPageLayeredPane has run,
        // which fillCentralPanel does during initIHM.
        return pageLayeredPane;
	}

    // =========================================================
    // Partie Haute droite (Parametre Feuille 2/3)
    // Initialisation des composants
    // =========================================================
    /** Methode permettant d'initialiser la bande superieur droite */
	private void fillButtonBand_UpperRight()
	{
        // One cell that takes all spare space; the button is anchored to its right edge with a
        // 3-pixel top gap.
        GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0};
		gridBagLayout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {1.0, Double.MIN_VALUE};
		getButtonBand_UpperRight().setLayout(gridBagLayout);

		GridBagConstraints gbc_btnInstructions = new GridBagConstraints();
		gbc_btnInstructions.insets = new Insets(3, 0, 0, 0);
		gbc_btnInstructions.anchor = GridBagConstraints.EAST;
		gbc_btnInstructions.gridx = 0;
		gbc_btnInstructions.gridy = 0;
		getButtonBand_UpperRight().add(getBtnBeanComputation(), gbc_btnInstructions);
	}

	public JButton getBtnBeanComputation(){
        if (btnBeamComputation == null)
        {
            btnBeamComputation = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_BEAM_COMPUTATION));
            // Starts hidden, though it is still placed in the upper-right band.
            btnBeamComputation.setVisible(false);
        }
        return btnBeamComputation;
    }

    /** Methode permettant d'initialiser la bande inferieur gauche en y placant les boutons de controle */
	private void fillButtonBand_BottomLeft()
	{
        GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns: 0 is a 30-pixel leading gap, then 1 rafale selector, 2 separator, 3
		// configuration, 4 compute, 5 gain adjust (at least 180 pixels wide) and 6 envelope. Zero
		// weights keep each column from taking spare width.
		gridBagLayout.columnWidths = new int[] {30, 0, 18, 0, 0, 180, 0, 0};
		gridBagLayout.rowHeights = new int[] {0};
		gridBagLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {0.0};
		getButtonBand_BottomLeft().setLayout(gridBagLayout);


        GridBagConstraints gbc_selectableRafales = new GridBagConstraints();
        gbc_selectableRafales.anchor = GridBagConstraints.WEST;
        gbc_selectableRafales.insets = new Insets(0, 0, 0, 5);
        gbc_selectableRafales.gridx = 1;
        gbc_selectableRafales.gridy = 0;
        getButtonBand_BottomLeft().add(getSelectableRafales(), gbc_selectableRafales);


		/** Image de separation des boutons */
		JPanel imagePanelSpace = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("separatorImage.png"));
		// Transparent and borderless, so only the separator image shows between the selector and
		// the buttons.
		imagePanelSpace.setOpaque(false);
		imagePanelSpace.setBorder(null);
		GridBagConstraints gbc_imagePanelSpace = new GridBagConstraints();
		gbc_imagePanelSpace.anchor = GridBagConstraints.WEST;
		gbc_imagePanelSpace.fill = GridBagConstraints.BOTH;
		gbc_imagePanelSpace.insets = new Insets(0, 0, 0, 5);
		gbc_imagePanelSpace.gridx = 2;
		gbc_imagePanelSpace.gridy = 0;
		getButtonBand_BottomLeft().add(imagePanelSpace, gbc_imagePanelSpace);

        GridBagConstraints gbc_btnConfigRafale = new GridBagConstraints();
        gbc_btnConfigRafale.anchor = GridBagConstraints.WEST;
        gbc_btnConfigRafale.insets = new Insets(0, 0, 0, 5);
        gbc_btnConfigRafale.gridx = 3;
        gbc_btnConfigRafale.gridy = 0;
        getButtonBand_BottomLeft().add(getBtnConfigRafale(), gbc_btnConfigRafale);

		/** Bouton Calculation */
		GridBagConstraints gbc_btnCalcLois = new GridBagConstraints();
		gbc_btnCalcLois.anchor = GridBagConstraints.WEST;
		gbc_btnCalcLois.insets = new Insets(0, 0, 0, 5);
		gbc_btnCalcLois.gridx = 4;
		gbc_btnCalcLois.gridy = 0;
		getButtonBand_BottomLeft().add(getBtnCalcLois(), gbc_btnCalcLois);


        GridBagConstraints gbc_btnRef = new GridBagConstraints();
		gbc_btnRef.anchor = GridBagConstraints.WEST;
        gbc_btnRef.insets = new Insets(0, 0, 0, 5);
        gbc_btnRef.gridx = 5;
        gbc_btnRef.gridy = 0;
		getButtonBand_BottomLeft().add(getBtnAdjustGain(), gbc_btnRef);

		GridBagConstraints gbc_bcsEnvelope = new GridBagConstraints();
		gbc_bcsEnvelope.anchor = GridBagConstraints.WEST;
		// Unlike the other cells, the envelope control gets a 10-pixel bottom inset, which shifts
		// it upward relative to the buttons in the same row.
		gbc_bcsEnvelope.insets = new Insets(0, 0, 10, 5);
		gbc_bcsEnvelope.gridx = 6;
		gbc_bcsEnvelope.gridy = 0;
		getButtonBand_BottomLeft().add(getEnvelopeParameter(), gbc_bcsEnvelope);
	}


    // =====================================================================================
    // Partie Centrale de la feuille 2/3
    // =====================================================================================
    /**
     * Methode permettant d'initialiser le Panel central
     */

    private void fillCentralPanel()
	{

        getCentralPanel().setLayout(new BorderLayout(0, 0));

        // Ajout des panels (paramètreGroupePanel + Parametre Panel) => Partie haute gauche
        getPageLayeredPane().addPageWidth(getPanelParametreBalayage(), 0, 512, true);
        // Ajout de l'image 3d => Partie haute droite
        getPageLayeredPane().addPage(getFormulaireImage3D());
        // Navigation AU SEIN DES 2 panels (paramètreGroupePanel + Parametre Panel), ET DE L'IMAGE 3D (FormulairePanelImage3d)
        getPageLayeredPane().getPageNavigationViewer().setAlignmentX(0.5f);
        getPanelNavigationViewer().add(getPageLayeredPane().getPageNavigationViewer());

        getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);
    }

    /**
     * Methode permettant d'initialiser les IHM
     */
    @Override
	public void initIHM()
	{
		// The constructor only passes the title, so all bands and pages are filled here, after the
		// base setup.
		super.initIHM();
		initComponents();
	}

    /** Bouton Calcule */
	public JShapedButton getBtnCalcLois()
	{
        if (btnCalcLois == null)
        {
            // Labelled with the same key that EnumTypeRafale.ATFM wraps.
            btnCalcLois = UiButtonFactory.createImpactButton(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_COMPUTE_LAWS_ATFM), true);

        }
        return btnCalcLois;
    }

    /** register PageLayeredPane */
    public JPageLayeredPane getPageLayeredPane()
    {
        if (pageLayeredPane == null)
        {
            pageLayeredPane = UiPanelFactoryUtils.createPageLayeredPane(2, false, 0);
        }
        return pageLayeredPane;
    }

    private void initComponents()
    {
        // Replaces any UiATFM that getUiATFM made earlier. Because fillCentralPanel runs next, a
        // parameter panel first created there gets this instance; a panel created before initIHM
        // keeps the instance it already holds.
        uiATFM = UiFactory.createUiATFM();
        // Fills the upper-right band, the central panel and the bottom-left band in that order;
        // each fill sets its container's layout before adding to it.
        fillButtonBand_UpperRight();
        fillCentralPanel();
        fillButtonBand_BottomLeft();
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents()
    {
        // Reports the navigation panel and the parameter panel as lazy components;
        // getPanelParametreBalayage creates the latter if needed.
        return new ILazyPanel[] { getPanelNavigation(), getPanelParametreBalayage() };
    }

    /** Boutons de selection des rafales */
    public DynamicSelectOneButton getSelectableRafales()
    {
        if (selectableRafales == null)
            selectableRafales = new DynamicSelectOneButton(1);
        return selectableRafales;
    }

    /** Groupe des boutons de selection des rafales */
    public ImpactButtonGroup getSelectableRafalesGrp()
    {
        // Creates the selector first if needed, then returns its group.
        return getSelectableRafales().getGroup();
    }

    public final JButton getBtnConfigRafale()
    {
        if (btnConfigRafale == null)
        {
            // Icon-only button using newControl.png, with its height set to 48 pixels; it starts
            // hidden.
            btnConfigRafale = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newControl.png");
            btnConfigRafale.setHauteur(48);
            btnConfigRafale.setVisible(false);
        }

        return btnConfigRafale;
    }

    public MessagePopupOK createComputeErrorMsgPopup()
    {
        return createComputeErrorMsgPopup(LocalizedResources.Specific.Settings.FocalLaws.Interior.MSG_POPUP_COMPUTE_ERROR);
    }

    public MessagePopupOK createComputeErrorFTPMsgPopup(boolean bTooManySampleErr)
    {
        // A too-many-samples failure gets its own message; any other failure uses the standard TFM
        // compute-error text.
        if (bTooManySampleErr)
            return createComputeErrorMsgPopup(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PopUp.ComputeError.MSG_POPUP_COMPUTE_TO_MANY_SAMPLE_ERROR);
        // Standard error
        return createComputeErrorMsgPopup(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PopUp.ComputeError.MSG_POPUP_COMPUTE_ERROR);
    }

    private MessagePopupOK createComputeErrorMsgPopup(IResourceBundleKey msgKey)
    {
        // Every error popup shares the same identifier and title, and only the message key
        // differs; the no-argument overload passes the general interior compute-error key.
        final MessagePopupOK msg = new MessagePopupOK("Settings_FocalLaws_ComputeLaws_ErrorPopupOK", new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_POPUP_COMPUTE_ERROR_TITLE));
        msg.setMessage(new LocalizedString(resourceBundle, msgKey));
        return msg;
    }

    /** Set LblStepTitle **/
    public void setLblStepTitle(final ILocalizedString lsTitle)
    {
        getLblStepTitle().setLocalizedString(lsTitle);
    }

    @Override
    protected INavigationParameterNodes getNavigationParametersNode()
    {
        // Parameters are read from the calibration balayage node under the current rafale's
        // calibration tirs node, looked up again on each call.
        return this.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
    }

    @Override
    protected TransducerNode getTransducerNode()
    {
        // Uses the reception transducer of the current rafale, looked up on each call.
        return this.getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode();
    }

    @Override
    public UiNavigationBalayageATFMParameters buildPanelNavigation(UiNavigationDefaultContext context)
    {
        return UiFactory.createUiNavigationBalayageATFMParameters(context);
    }

    public ANavigationParameter<BoolChoiceSelector<Boolean>> getEnvelopeParameter()
    {
        if (btnEnvelope == null)
        {
            // The anonymous subclass supplies the main component: a two-choice selector mapping
            // true to the On label and false to Off. The field label is drawn white.
            btnEnvelope = new ANavigationParameter<BoolChoiceSelector<Boolean>>(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ENVELOPE))
            {
                @Override
                protected BoolChoiceSelector<Boolean> createMainComponent()
                {
                    return new BoolChoiceSelector<Boolean>(true, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_ON), false, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_OFF));
                }
            };
            btnEnvelope.getLblField().setForeground(Color.WHITE);
        }
        return btnEnvelope;
    }

    @SuppressWarnings("unchecked")
    public BoolChoiceSelector<Boolean> getBtnEnvelope()
    {
        // The main component is the selector built in createMainComponent above, so the unchecked
        // cast matches what was created.
        return (BoolChoiceSelector<Boolean>) getEnvelopeParameter().getMainComponent();
    }

    public SelectItemButton getBtnEnvelopeOn()
    {
        // The buttons map is keyed by the Boolean choice values, so true gives the On button and
        // false the Off one; each entry is cast to SelectItemButton.
        return (SelectItemButton) getBtnEnvelope().getButtons().get(true);
    }

    public SelectItemButton getBtnEnvelopeOff()
    {
        return (SelectItemButton) getBtnEnvelope().getButtons().get(false);
    }
}
