/*
 * A panel for choosing a reference position among front, middle and back, with a second layout
 * that shows a fixed image instead. getRefPanel builds a card panel keyed by EnumRefPanel:
 * REF_NORMAL holds the label plus three image and radio-button rows, and REF_PC holds the label
 * plus one image. When each radio button is created, it registers in the shared repereGroup under
 * an EnumRepereSabot key, so callers read or set the choice through getBtnGroupRepere. Every child
 * is created on its first getter call and cached. The Void constructor builds the components at
 * once, while the no-argument one leaves that to initIHM.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.m2m.resources.LocalizedString;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class UiRepereSabotDefault extends APanel {

	/**
	 * Final and created with the instance, so it exists before any radio-button getter adds its
	 * button under a key.
	 */
	private final ImpactButtonGroup repereGroup = UiFactory.createImpactButtonGroup();

	private JRadioButton rdbtnMilieu;
	private JRadioButton rdbtnArriere;
	private JRadioButton rdbtnAvant;
	private ImpactImagePanel impactImagePanel_1;
	private ImpactImagePanel impactImagePanel_2;
	private ImpactImagePanel impactImagePanel_3;
	private CardPanel<EnumRefPanel> refPanel;
	private ImpactMatrixPanel mainPanel;
	public JPanel referencePanel;
	private ImpactImagePanel imagePanelRefCentre;
	private ImpactMatrixPanel refCentrePanel;

	public enum EnumRefPanel {
		REF_NORMAL,
		REF_PC;
	}

	/**
	 * Constructeur construisant immédiatement les composants.
	 * @param unused Inutilisé
	 */
	protected UiRepereSabotDefault(Void unused) {
		super(unused);
		// Building here means the panel is filled as soon as this constructor returns.
		initComponents();
	}

	/**
	 * Create the panel.
	 */
	public UiRepereSabotDefault() {
	}

	@Override
	public void initIHM() {
		initComponents();
	}

	public ImpactButtonGroup getBtnGroupRepere() {
		return repereGroup;
	}

	public CardPanel<EnumRefPanel> getRefPanel() {
		if (refPanel == null) {
			refPanel = new CardPanel<>();
			refPanel.setOpaque(false);
			// REF_NORMAL shows the radio-button layout and REF_PC the image layout.
			refPanel.add(this.getRefNormalPanel(), EnumRefPanel.REF_NORMAL);
			refPanel.add(this.getRefPCPanel(), EnumRefPanel.REF_PC);
		}
		return refPanel;
	}

	private void initComponents() {
		// Only the card panel is added directly; both matrix layouts reach the screen through it.
		add(this.getRefPanel());
	}

	public ImpactMatrixPanel getRefNormalPanel() {
		if (mainPanel == null) {

			// -------------- Declaring Col & Row matrix -----------------------
			final int[] columnWidths = new int[] { 152, 350, 10 };
			final int[] rowHeights = new int[] { 50, 440 };
			// Every weight is 1.0, so no column or row is favoured over another.
			final double[] columnWeights = new double[] { 1.0, 1.0, 1.0 };
			final double[] rowWeights = new double[] { 1.0, 1.0 };

			final JLabel lblNewLabel = UiLabelFactory.createLabelParametreBold(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_REFERENCE));
			// TRAILING puts the text at the end of the label, on the right in a left-to-right
			// locale.
			lblNewLabel.setHorizontalAlignment(SwingConstants.TRAILING);

			this.mainPanel = new ImpactMatrixPanel(true, columnWidths, rowHeights, columnWeights, rowWeights);
			// -------------- Adding value to  panel -----------------------
			this.mainPanel.addComponent(lblNewLabel, 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
			this.mainPanel.addComponent(getReferencePanel(), 0, 1, 2, 1, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH);

		}
		return this.mainPanel;
	}

	public JPanel getReferencePanel() {
		if (referencePanel == null) {
			referencePanel = UiPanelFactoryUtils.createNonOpaquePanel();
			// Three rows, two columns, no horizontal gap and 15 pixels between rows; GridLayout
			// fills row by row, so each image sits left of its button in the order front, middle,
			// back.
			referencePanel.setLayout(new GridLayout(3, 2, 0, 15));
			referencePanel.add(getImpactImagePanel_1());
			referencePanel.add(getRdbtnAvant());
			referencePanel.add(getImpactImagePanel_2());
			referencePanel.add(getRdbtnMilieu());
			referencePanel.add(getImpactImagePanel_3());
			referencePanel.add(getRdbtnArriere());

		}
		return referencePanel;
	}

	public JRadioButton getRdbtnAvant() {
		if (rdbtnAvant == null) {
			rdbtnAvant = UiButtonFactory.createRadioButton(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_FRONT));
			// Creating the button registers it under AVANT, so the group knows it before it is
			// ever shown.
			this.repereGroup.addButtonForKey(EnumRepereSabot.AVANT, rdbtnAvant);
		}
		return rdbtnAvant;
	}

	public JRadioButton getRdbtnMilieu() {
		if (rdbtnMilieu == null) {
			rdbtnMilieu = UiButtonFactory.createRadioButton(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_MIDDLE));
			// The middle button is registered under EMERGENCE.
			this.repereGroup.addButtonForKey(EnumRepereSabot.EMERGENCE, rdbtnMilieu);
		}
		return rdbtnMilieu;
	}

	public JRadioButton getRdbtnArriere() {
		if (rdbtnArriere == null) {
			rdbtnArriere = UiButtonFactory.createRadioButton(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_BACK));
			// The back button is registered under ARRIERE.
			this.repereGroup.addButtonForKey(EnumRepereSabot.ARRIERE, rdbtnArriere);
		}
		return rdbtnArriere;
	}

	public ImpactImagePanel getImpactImagePanel_1() {
		if (impactImagePanel_1 == null) {
			// No image is assigned here, unlike the REF_PC image panel; the panel starts empty,
			// borderless and transparent.
			impactImagePanel_1 = new ImpactImagePanel();
			impactImagePanel_1.setBorder(null);
			impactImagePanel_1.setOpaque(false);
		}
		return impactImagePanel_1;
	}

	public ImpactImagePanel getImpactImagePanel_2() {
		if (impactImagePanel_2 == null) {
			impactImagePanel_2 = new ImpactImagePanel();
			impactImagePanel_2.setBorder(null);
			impactImagePanel_2.setOpaque(false);
		}
		return impactImagePanel_2;
	}

	public ImpactImagePanel getImpactImagePanel_3() {
		if (impactImagePanel_3 == null) {
			impactImagePanel_3 = new ImpactImagePanel();
			impactImagePanel_3.setBorder(null);
			impactImagePanel_3.setOpaque(false);
		}
		return impactImagePanel_3;
	}

	public ImpactImagePanel getImagePanelRefCentre() {
		if (imagePanelRefCentre == null) {
			imagePanelRefCentre = new ImpactImagePanel();
			// This is the only image loaded from resources in this panel; it is fetched by file
			// name and given a preferred size of 400 by 150.
			imagePanelRefCentre.setImage(ResourceService.getImageFor("tofd_onlyprobes.png"));
			imagePanelRefCentre.setPreferredSize(new Dimension(400, 150));
			imagePanelRefCentre.setOpaque(false);
			imagePanelRefCentre.setBorder(null);
		}
		return imagePanelRefCentre;
	}

	public ImpactMatrixPanel getRefPCPanel() {
		if (refCentrePanel == null) {

			// -------------- Declaring Col & Row matrix -----------------------
			final int[] columnWidths = new int[] { 152, 350, 10 };
			// The second row is 180 high, enough for the 150-high image, so this layout totals 50
			// + 180 = 230.
			final int[] rowHeights = new int[] { 50, 180 };
			final double[] columnWeights = new double[] { 1.0, 1.0, 1.0 };
			final double[] rowWeights = new double[] { 1.0, 1.0 };

			final JLabel lblNewLabel = UiLabelFactory.createLabelParametreBold(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_REFERENCE));
			lblNewLabel.setHorizontalAlignment(SwingConstants.TRAILING);

			this.refCentrePanel = new ImpactMatrixPanel(true, columnWidths, rowHeights, columnWeights, rowWeights);
			// -------------- Adding value to  panel -----------------------
			this.refCentrePanel.addComponent(lblNewLabel, 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
			this.refCentrePanel.addComponent(getImagePanelRefCentre(), 0, 1, 2, 1, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH);

		}
		return this.refCentrePanel;
	}

}
