package fr.pelnenia.impact.gui.prepverif.sabot;

import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactSpeedUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.CustomedBoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiSabotGeometrie extends APanel {

	/** sabotage droit ou incliné */
	public enum EnumSabot implements IResourceBundleKey {
		/** incliné */
		INCLINE(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_ANGLED),
		/** plat */
		PLAT(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_L0);

		/** ressource key */
		private IResourceBundleKey resourceBundleKey;

		EnumSabot(IResourceBundleKey resourceBundleKey) {
			this.resourceBundleKey = resourceBundleKey;
		}

		/**
		 * @see IResourceBundleKey#getKey()
		 */
		@Override
		public String getKey() {
			return this.resourceBundleKey.getKey();
		}
	}

	/**
	 * Le bouton de choix de la bibliothèque de sabot
	 */
	private JShapedButton wedgeChoiceBtn;

	/**
	 * Le bouton d'enregistrement du sabot
	 */
	private JShapedButton wedgeSaveBtn;

	/**
	 * Le sabot Angulaire droit ou incliné
	 *
	 * @generated
	 */
	private BoolChoiceSelector<EnumSabot> bcsTypeSabot;

	/**
	 * Le sélecteur avec ou sans sabot
	 *
	 * @generated
	 */
	private CustomedBoolChoiceSelector selectWithSabotOrNot;

	/**
	 * Le panel switchant entre angle incliné ou droit
	 *
	 * @generated
	 */
	private CardPanel<EnumSabot> panelWedges;

	/**
	 * configuration Sonde TOFD, TRL, simple émission
	 *
	 * @generated
	 */
	private CardPanel<EnumConfigSonde> pnlTRLWedge;

	/**
	 * Le sabot Angulaire incliné
	 *
	 * @generated
	 */
	private UiSabotIncline uiSabotIncline;

	/**
	 * Le sabot Angulaire plat
	 *
	 * @generated
	 */
	private UiSabotPlat uiSabotPlat;

	/**
	 * La popup de choix de la bibliothèque de sabot
	 *
	 * @generated
	 */
	private EmptyImpactPopupCancelValid choixSabotPopUp;

	/**
	 * Le sabot TRL
	 *
	 * @generated
	 */
	private UiTRLWedge uiTRLWedge;

	/** Le panel de sabotage */
	private JPanel panelWithWedge;
	private JLabel lblSpeed;
	private NumberImpactTextField<Double> ftfSpeed;
	private JLabel lblUnitSpeed;
	/** le panel de fin après les boutons radios */
	private JPanel lastPanel;

	/**
	 * instancie la classe
	 *
	 * @param unused
	 *            Void
	 * @generated NOT
	 */
	protected UiSabotGeometrie(Void unused) {
		super(unused);
		this.initComponents();
	}

	public UiSabotGeometrie() {}

	/**
	 * Retourne le panneau contenant le sabot.
	 *
	 * @return le panneau contenant le sabot
	 */
	public JPanel getPanelWithWedge() {
		return this.panelWithWedge;
	}

	/**
	 * @generated Initialization de la page
	 */
	private void initComponents() {
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		this.setLayout(gridBagLayout);
		final GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(10, 0, 10, 0);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridwidth = 2;
		gbc_panel.gridy = 0;
		this.panelWithWedge = UiPanelFactoryUtils.createNonOpaquePanel();
		final GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 125, 73, 30, 0, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 0d, 0d, 0d, 0d, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0d, 0d, 0d, 0d, 0d, Double.MIN_VALUE, 0d };
		this.panelWithWedge.setLayout(gbl_panel);
		this.add(this.panelWithWedge, gbc_panel);
		final GridBagConstraints gbc_selectWithSabotOrNot = new GridBagConstraints();
		gbc_selectWithSabotOrNot.insets = new Insets(0, 0, 5, 5);
		gbc_selectWithSabotOrNot.fill = GridBagConstraints.HORIZONTAL;
		gbc_selectWithSabotOrNot.gridx = 1;
		gbc_selectWithSabotOrNot.gridy = 0;
		this.panelWithWedge.add(this.getSelectWithSabotOrNot(), gbc_selectWithSabotOrNot);

		final GridBagConstraints gbc_CbbTypeSabot = new GridBagConstraints();
		gbc_CbbTypeSabot.fill = GridBagConstraints.BOTH;
		gbc_CbbTypeSabot.insets = new Insets(0, 0, 5, 5);
		gbc_CbbTypeSabot.gridx = 1;
		gbc_CbbTypeSabot.gridy = 2;
		this.panelWithWedge.add(this.getBcsTypeSabot(), gbc_CbbTypeSabot);
		final GridBagConstraints gbc_panelWedge = new GridBagConstraints();
		gbc_panelWedge.insets = new Insets(0, 0, 5, 0);
		gbc_panelWedge.fill = GridBagConstraints.BOTH;
		gbc_panelWedge.gridwidth = 5;
		gbc_panelWedge.gridx = 0;
		gbc_panelWedge.gridy = 3;
		this.panelWithWedge.add(this.getPanelWedges(), gbc_panelWedge);

		final GridBagConstraints gbc_pnlWedgeTRL = new GridBagConstraints();
		gbc_pnlWedgeTRL.insets = new Insets(0, 0, 5, 0);
		gbc_pnlWedgeTRL.fill = GridBagConstraints.BOTH;
		gbc_pnlWedgeTRL.gridwidth = 5;
		gbc_pnlWedgeTRL.gridx = 0;
		gbc_pnlWedgeTRL.gridy = 4;

		this.panelWithWedge.add(this.getPnlTRLWedge(), gbc_pnlWedgeTRL);

		final GridBagConstraints gbc_panelSpeed = new GridBagConstraints();
		gbc_panelSpeed.insets = new Insets(0, 0, 5, 0);
		gbc_panelSpeed.fill = GridBagConstraints.BOTH;
		gbc_panelSpeed.gridwidth = 5;
		gbc_panelSpeed.gridx = 0;
		gbc_panelSpeed.gridy = 5;

		this.panelWithWedge.add(this.getLastPanel(), gbc_panelSpeed);

	}

	/**
	 * retourne le label de vitesse
	 *
	 * @return lblSpeed
	 */
	public JLabel getLblSpeed() {
		if (this.lblSpeed == null) {
			this.lblSpeed = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_VELOCITY));
		}
		return this.lblSpeed;
	}

	/**
	 * retourne le label d'unité de vitesse
	 *
	 * @return lblUnitSpeed
	 */
	public JLabel getLblUnitSpeed() {
		if (this.lblUnitSpeed == null) {
			this.lblUnitSpeed = new ImpactSpeedUnitLabel();
		}
		return this.lblUnitSpeed;
	}

	/**
	 * retourne le panel contenant les éléments de fin de fenêtre
	 *
	 * @return lastPanel
	 */
	public JPanel getLastPanel() {
		if (this.lastPanel == null) {
			this.lastPanel = UiPanelFactoryUtils.createNonOpaquePanel();

			final GridBagLayout gbl_panel_2 = new GridBagLayout();
			gbl_panel_2.columnWidths = new int[] { 125, 73, 40, 20, 70, 70, 70, 10 };
			gbl_panel_2.rowHeights = new int[] { 0, 0 };
			gbl_panel_2.columnWeights = new double[] { 0d, 0d, 0d, Double.MIN_VALUE, 0d, 0d, 0d, 0d };
			gbl_panel_2.rowWeights = new double[] { Double.MIN_VALUE, 0d };
			this.lastPanel.setLayout(gbl_panel_2);

			final GridBagConstraints gbc_lblSpeed = new GridBagConstraints();
			gbc_lblSpeed.insets = new Insets(2, 5, 2, 5);
			gbc_lblSpeed.anchor = GridBagConstraints.EAST;
			gbc_lblSpeed.gridx = 0;
			gbc_lblSpeed.gridy = 1;
			this.lastPanel.add(this.getLblSpeed(), gbc_lblSpeed);

			final GridBagConstraints gbc_ftfSpeed = new GridBagConstraints();
			gbc_ftfSpeed.insets = new Insets(2, 5, 2, 5);
			gbc_ftfSpeed.fill = GridBagConstraints.HORIZONTAL;
			gbc_ftfSpeed.gridx = 1;
			gbc_ftfSpeed.gridy = 1;
			this.lastPanel.add(this.getFtfSpeed(), gbc_ftfSpeed);

			final GridBagConstraints gbc_lblUnitSpeed = new GridBagConstraints();
			gbc_lblUnitSpeed.insets = new Insets(2, 5, 2, 5);
			gbc_lblUnitSpeed.anchor = GridBagConstraints.WEST;
			gbc_lblUnitSpeed.gridx = 2;
			gbc_lblUnitSpeed.gridy = 1;
			this.lastPanel.add(this.getLblUnitSpeed(), gbc_lblUnitSpeed);
			
			final GridBagConstraints gbc_BtnChoixSabot = new GridBagConstraints();
			gbc_BtnChoixSabot.insets = new Insets(2, 5, 2, 5);
			gbc_BtnChoixSabot.fill = GridBagConstraints.BOTH;
			gbc_BtnChoixSabot.gridx = 5;
			gbc_BtnChoixSabot.gridy = 1;
			this.lastPanel.add(this.getWedgeChoiceBtn(), gbc_BtnChoixSabot);

			final GridBagConstraints gbc_WedgeSaveBtn = new GridBagConstraints();
			gbc_WedgeSaveBtn.insets = new Insets(2, 5, 2, 5);
			gbc_WedgeSaveBtn.fill = GridBagConstraints.BOTH;
			gbc_WedgeSaveBtn.gridx = 6;
			gbc_WedgeSaveBtn.gridy = 1;
			this.lastPanel.add(this.getWedgeSaveBtn(), gbc_WedgeSaveBtn);

		}
		return this.lastPanel;
	}

	@Override
	public void initIHM() {
		this.initComponents();
	}

	/**
	 * Le bouton de choix de la bibliothèque de sabot
	 *
	 * @return la JShapedButton le bouton de choix de la bibliothèque de sabot
	 * @generated NOT
	 */
	public JShapedButton getWedgeChoiceBtn() {
		if (this.wedgeChoiceBtn == null) {
			this.wedgeChoiceBtn = UiButtonFactory.createImpactButtonIcon("libraryFolder.png");
		}
		return this.wedgeChoiceBtn;
	}

	/**
	 * Le bouton d'enregistrement du sabot
	 *
	 * @return la JShapedButton le bouton d'enregistrement du sabot
	 * @generated NOT
	 */
	public JShapedButton getWedgeSaveBtn() {
		if (this.wedgeSaveBtn == null) {
			this.wedgeSaveBtn = UiButtonFactory.createImpactButtonIcon("save.png");
		}
		return this.wedgeSaveBtn;
	}

	
	/**
	 * Le sabot droit ou incliné
	 *
	 * @return la BoolChoiceSelector le sabot Angulaire droit ou incliné
	 * @generated
	 */
	public BoolChoiceSelector<EnumSabot> getBcsTypeSabot() {
		if (this.bcsTypeSabot == null) {
			this.bcsTypeSabot = new BoolChoiceSelector<EnumSabot>(EnumSabot.PLAT, EnumSabot.INCLINE);
			this.setBcsAllSize(this.bcsTypeSabot);
		}
		return this.bcsTypeSabot;
	}

	/**
	 * retourne le buttongroup contenant les boutons radio droit / incliné
	 *
	 * @return getBcsTypeSabot().getGroup()
	 */
	public ImpactButtonGroup getBcsTypeSabotBtnGrp() {
		return this.getBcsTypeSabot().getGroup();
	}

	/**
	 * Le sélecteur avec ou sans sabot
	 *
	 * @return la CustomedBoolChoiceSelector avec ou sans sabot
	 */
	public CustomedBoolChoiceSelector getSelectWithSabotOrNot() {
		if (this.selectWithSabotOrNot == null) {
			this.selectWithSabotOrNot = new CustomedBoolChoiceSelector(CustomedBoolChoiceSelector.PredefinedMode.WITH_WITHOUT_MODE);
			this.setBcsAllSize(this.selectWithSabotOrNot);
		}
		return this.selectWithSabotOrNot;
	}

	/**
	 * défini la taille du sélecteur
	 *
	 * @param bcs
	 *            le sélecteur dont les tailles sont à définir
	 */
	private void setBcsAllSize(BoolChoiceSelector<?> bcs) {
		Dimension bcsDimension = new Dimension(200, 50);
		bcs.setPreferredSize(bcsDimension);
		bcs.setMinimumSize(bcsDimension);
		bcs.setMaximumSize(bcsDimension);
		bcs.setSize(bcsDimension);
	}

	/**
	 * Le panel switchant entre angle incliné ou droit
	 *
	 * @return le panel switchant entre angle incliné ou droit
	 * @generated
	 */
	public CardPanel<EnumSabot> getPanelWedges() {
		if (this.panelWedges == null) {
			this.panelWedges = new CardPanel<>();
			this.panelWedges.setOpaque(false);
			this.panelWedges.add(this.getUiSabotPlat(), EnumSabot.PLAT);
			this.panelWedges.add(this.getUiSabotIncline(), EnumSabot.INCLINE);
		}
		return this.panelWedges;
	}

	/**
	 * Le panel switchant entre TOFD ou TRL ou simple émission
	 *
	 * @return le panel switchant entre TOFD ou TRL ou simple émission
	 * @generated
	 */
	public CardPanel<EnumConfigSonde> getPnlTRLWedge() {
		if (this.pnlTRLWedge == null) {
			this.pnlTRLWedge = new CardPanel<>();
			this.pnlTRLWedge.setOpaque(false);
			this.pnlTRLWedge.add(this.getUiTRLWedge(), EnumConfigSonde.ConfigSondeTRL);
			// ajout de panels vides correspondant aux cartes non utilisées
			JPanel pnl1 = new JPanel();
			pnl1.setOpaque(false);
			this.pnlTRLWedge.add(pnl1, EnumConfigSonde.ConfigSondeTOFD);
			JPanel pnl2 = new JPanel();
			pnl2.setOpaque(false);
			this.pnlTRLWedge.add(pnl2, EnumConfigSonde.ConfigSondeSimple);
		}
		return this.pnlTRLWedge;
	}

	
	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[] { this.getPanelWedges(), this.getPnlTRLWedge() };
	}

	/**
	 * Le sabot plat
	 *
	 * @return le sabot Angulaire d'hep plat
	 * @generated
	 */

	public UiSabotPlat getUiSabotPlat() {
		if (this.uiSabotPlat == null) {
			this.uiSabotPlat = UiFactory.createUiSabotPlat();
			this.uiSabotPlat.setOpaque(false);
		}
		return this.uiSabotPlat;
	}

	/**
	 * Le sabot incliné
	 *
	 * @return le sabot Angulaire d'hep incliné
	 * @generated
	 */
	public UiSabotIncline getUiSabotIncline() {
		if (this.uiSabotIncline == null) {
			this.uiSabotIncline = UiFactory.createUiSabotIncline();
			this.uiSabotIncline.setOpaque(false);
		}
		return this.uiSabotIncline;
	}

	/**
	 * Le sabot pour tir TRL
	 *
	 * @return le sabot Angulaire TRL
	 * @generated
	 */
	public UiTRLWedge getUiTRLWedge() {
		if (this.uiTRLWedge == null) {
			this.uiTRLWedge = UiFactory.createUi(UiTRLWedge.class);
			this.uiTRLWedge.setOpaque(false);
		}
		return this.uiTRLWedge;
	}
	/**
	 * La popup de la bibliothèque des sabots
	 *
	 * @return la EmptyImpactPopupCancelValid la popup de la bibliothèque des sabots
	 * @generated NOT
	 */
	public EmptyImpactPopupCancelValid getUiChoixSabotPopUp() {
		if (this.choixSabotPopUp == null) {
			this.choixSabotPopUp = UiFactory.createUi(UiChoixSabot.class);
		}
		return this.choixSabotPopUp;
	}

	/**
	 * La popup d'enregistrement des sabots de la bibliothèque (mode WEDGE)
	 *
	 * @return la SaveFileFolderPopup la popup d'enregistrement des sabots de la
	 *         bibliothèque (mode WEDGE)
	 */
	public SaveFileFolderPopup getSaveFileFolderPopup() {
		this.getFrameImpact().getUiImpact().getSaveFileFolderPopup()
		.setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.WEDGE);
		return this.getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}
	

	/**
	 * Permets de modifier la vitesse
	 *
	 * @return ftfSpeed
	 */
	public NumberImpactTextField<Double> getFtfSpeed() {
		if (this.ftfSpeed == null) {
			this.ftfSpeed = UiFactory.createDoubleTextField();
		}
		return this.ftfSpeed;
	}


}
