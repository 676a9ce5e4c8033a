/*
 * Builds a Swing form for a wedge's reference settings, arranged in three areas. The top area has
 * a reference combo box above a picture. The middle area offers three conventions, A, B and C,
 * each with a picture, a radio button and two numeric fields in an H row and an L row. The bottom
 * area has two pictures, each with a radio button that chooses the numbering direction. Each
 * widget is made on the first call to its getter and then kept in a field, so later calls and
 * outside code get the same instance. initIHM assembles the six-row layout first and then builds
 * the height button group, which needs the radio buttons to exist already.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.node.model.EnumWedgeReference;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * Panel whose widgets exist only once their getters run; until initIHM or a getter is called, the
 * fields below stay null.
 */
public class UiRepereSabotIncline extends APanel {
	private ImpactImagePanel imgBeamReference;
	private ImpactImagePanel imgFrontReference;
	/**
	 * Picture shown under the reference combo box, filled in by getImpactImagePanelTOFD.
	 */
	private ImpactImagePanel imagePanelTOFD;

	private JPanel panelCoordinateProbeReference;
	private JLabel lblCoordinateProbeReference;

	/**
	 * Numbering-direction panel and its two radio buttons; the buttons have no getters of their
	 * own and are set only while getPnlInvert builds the panel.
	 */
	private JPanel pnlInvert;
	private JRadioButton rbFirstBottom;
	private JRadioButton rbFirstTop;
	private ImpactButtonGroup btnGroupInvert;

	/**
	 * Offers exactly two wedge references, in the order set by getCbbRepere.
	 */
	private ImpactComboBox<EnumWedgeReference> cbbRepere;

	/**
	 * Groups the A, B and C radio buttons so that one is selected at a time, keyed by
	 * EnumRepereConvention.
	 */
	private ImpactButtonGroup btnGroupHauteur;

	private JPanel panelOption;
	private JPanel panelHeaderOption;

	/**
	 * Widgets for convention A; ftfHa holds the value in the H row and ftfA the value in the L
	 * row, so the letter-only field name belongs to L.
	 */
	private ImpactImagePanel impactImagePanelHa;
	private JPanel panelLabelRadioA;
	private JRadioButton radioButtonHa;
	private JPanel panelRadioImageA;
	private NumberImpactTextField<Double> ftfHa;
	private JPanel panelHA;
	private NumberImpactTextField<Double> ftfA;
	private JPanel panelLA;
	private JPanel panelFtfLblA;
	private JPanel panelOptionA;

	/**
	 * Widgets for convention B, with ftfHb in the H row and ftfB in the L row.
	 */
	private ImpactImagePanel impactImagePanelHb;
	private JPanel panelLabelRadioB;
	private JRadioButton radioButtonHb;
	private JPanel panelRadioImageB;
	private NumberImpactTextField<Double> ftfHb;
	private JPanel panelHB;
	private NumberImpactTextField<Double> ftfB;
	private JPanel panelLB;
	private JPanel panelFtfLblB;
	private JPanel panelOptionB;

	/**
	 * Widgets for convention C, with ftfHc in the H row and ftfC in the L row.
	 */
	private ImpactImagePanel impactImagePanelHc;
	private JPanel panelLabelRadioC;
	private JRadioButton radioButtonHc;
	private JPanel panelRadioImageC;
	private NumberImpactTextField<Double> ftfHc;
	private JPanel panelHC;
	private NumberImpactTextField<Double> ftfC;
	private JPanel panelLC;
	private JPanel panelFtfLblC;
	private JPanel panelOptionC;

	/**
	 * Preferred size for all six numeric fields, 90 wide by 40 high; the 40 matches the height of
	 * the H and L rows in getPanelHeaderOption.
	 */
	private final Dimension ftfDimension = new Dimension(90, 40);
	/**
	 * Preferred size, 140 by 90, for the three convention pictures and the two numbering pictures.
	 */
	private final Dimension imageDimension = new Dimension(140, 90);

	/**
	 * Unit labels placed right of each field: the H labels pair with the ftfH fields and the L
	 * labels with the single-letter fields.
	 */
	private JLabel lblUnitHA;
	private JLabel lblUnitLA;
	private JLabel lblUnitHB;
	private JLabel lblUnitLB;
	private JLabel lblUnitHC;
	private JLabel lblUnitLC;

	/**
	 * Builds nothing itself; the widgets appear when initIHM runs or a getter is first called.
	 */
	public UiRepereSabotIncline() {
		super();
	}
	
	/**
	 * @return the ftfA
	 */
	public NumberImpactTextField<Double> getFtfA() {
		// Creates the double field on the first call and sets its size, then returns that cached
		// field on every later call; the five other field getters below follow the same pattern.
		if (ftfA == null) {
			ftfA = UiFactory.createDoubleTextField();
			ftfA.setPreferredSize(ftfDimension);
		}
		return ftfA;
	}

	/**
	 * @return the ftfB
	 */
	public NumberImpactTextField<Double> getFtfB() {
		if (ftfB == null) {
			ftfB = UiFactory.createDoubleTextField();
			ftfB.setPreferredSize(ftfDimension);
		}
		return ftfB;
	}

	/**
	 * @return the ftfC
	 */
	public NumberImpactTextField<Double> getFtfC() {
		if (ftfC == null) {
			ftfC = UiFactory.createDoubleTextField();
			ftfC.setPreferredSize(ftfDimension);
		}
		return ftfC;
	}

	/**
	 * @return the ftfHa
	 */
	public NumberImpactTextField<Double> getFtfHa() {
		if (ftfHa == null) {
			ftfHa = UiFactory.createDoubleTextField();
			ftfHa.setPreferredSize(ftfDimension);
		}
		return ftfHa;
	}

	/**
	 * @return the ftfHb
	 */
	public NumberImpactTextField<Double> getFtfHb() {
		if (ftfHb == null) {
			ftfHb = UiFactory.createDoubleTextField();
			ftfHb.setPreferredSize(ftfDimension);
		}
		return ftfHb;
	}

	/**
	 * @return the ftfHc
	 */
	public NumberImpactTextField<Double> getFtfHc() {
		if (ftfHc == null) {
			ftfHc = UiFactory.createDoubleTextField();
			ftfHc.setPreferredSize(ftfDimension);
		}
		return ftfHc;
	}

	/**
	 * @return the btnGroupHauteur
	 */
	public ImpactButtonGroup getBtnGroupHauteur() {
		// Builds the group on demand; initBtnGroupHauteur creates the three radio buttons through
		// their getters if they are not there yet.
		if (btnGroupHauteur == null) {
			initBtnGroupHauteur();
		}
		return btnGroupHauteur;
	}

	@Override
	public void initIHM() {
		// Assembles the whole form, so it should run once, before the panel is shown.
		initComponents();
	}

	private void initComponents() {
		this.setOpaque(false);
		// One column and six rows, all with weight 1.0, so extra height is shared equally among
		// the rows and the single column stretches to the full width.
		int[] columnWidths = { 0 };
		double[] columnWeights = { 1.0 };
		int[] rowHeights = { 0, 0, 0, 0, 0, 0 };
		double[] rowWeights = { 1.0, 1.0, 1.0, 1.0, 1.0, 1.0 };
		ImpactMatrixPanel mainPanel = new ImpactMatrixPanel(true, columnWidths, rowHeights, columnWeights, rowWeights);

		// The row arguments run from 0 to 5, one per row weight: reference, separator,
		// normalized-height label, A/B/C options, separator, numbering.
		mainPanel.addComponent(getPanelCoordinateProbeReference(), 0, 0, 1, 1, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL);
		mainPanel.addHSeparator(0, 1, 1);
		// getNormalizedHeightLabel makes a new label on each call; only this call places one.
		mainPanel.addComponent(getNormalizedHeightLabel(), 0, 2, 1, 1, GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH);
		mainPanel.addComponent(getPanelOption(), 0, 3, 1, 1, GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL);
		mainPanel.addHSeparator(0, 4, 1);
		mainPanel.addComponent(getPnlInvert(), 0, 5, 1, 1, GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH);

		// Runs after getPanelOption has created the three radio buttons. It builds a new group and
		// selects A, replacing any group that getBtnGroupHauteur made earlier.
		initBtnGroupHauteur();

		// Adds of the panels on the window
		this.add(mainPanel);
	}

	/**
	 * This method initializes the option panel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelOption() {
		// Built once: the header with the H and L labels sits on the west side, and the three
		// option columns fill the rest.
		if (panelOption == null) {
			panelOption = UiPanelFactoryUtils.createNonOpaquePanel();
			panelOption.setLayout(new BorderLayout(0, 5));

			JPanel optionPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			// Zero rows tells GridLayout to derive the row count, so the three children give one
			// row of three equal columns with 5 pixels between them.
			optionPanel.setLayout(new GridLayout(0, 3, 5, 0));
			optionPanel.add(getPanelOptionA());
			optionPanel.add(getPanelOptionB());
			optionPanel.add(getPanelOptionC());

			JPanel optionHeaderPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			optionHeaderPanel.setLayout(new BorderLayout());
			optionHeaderPanel.add(getPanelHeaderOption(), BorderLayout.WEST);
			optionHeaderPanel.add(optionPanel, BorderLayout.CENTER);

			panelOption.add(optionHeaderPanel, BorderLayout.CENTER);
		}
		return panelOption;
	}

	private JLabel getNormalizedHeightLabel() {
		// Not cached; each call returns a new bold localized label.
		JLabel LblNormalizedHeight = UiLabelFactory.createLabelParametreBold(
				new LocalizedString(ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_NORMALIZED_HEIGHT));
		return LblNormalizedHeight;
	}

	/**
	 * This method initializes the header panel with the H and L labels
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelHeaderOption() {
		if (panelHeaderOption == null) {
			panelHeaderOption = UiPanelFactoryUtils.createNonOpaquePanel();
			final GridBagLayout gbl = new GridBagLayout();
			// A single 12-pixel column. The 135-pixel first row stays empty, which pushes the H
			// and L labels in rows 1 and 2 down beside the two 40-pixel field rows of each option
			// column.
			gbl.columnWidths = new int[] { 12 };
			gbl.rowHeights = new int[] { 135, 40, 40 };
			panelHeaderOption.setLayout(gbl);

			final GridBagConstraints gbc_LabelH = new GridBagConstraints();
			gbc_LabelH.gridx = 0;
			// Row 1 holds H, anchored east so the label sits close to the first field row.
			gbc_LabelH.gridy = 1;
			gbc_LabelH.anchor = GridBagConstraints.EAST;
			panelHeaderOption.add(
					UiLabelFactory.createLabelParametreBold(
							new LocalizedString(ResourceService.getDefault().getBundle(),
									LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_H)),
					gbc_LabelH);

			final GridBagConstraints gbc_LabelL = new GridBagConstraints();
			gbc_LabelL.gridx = 0;
			// Row 2 holds L, level with the second field row.
			gbc_LabelL.gridy = 2;
			gbc_LabelL.anchor = GridBagConstraints.EAST;
			panelHeaderOption.add(
					UiLabelFactory.createLabelParametreBold(
							new LocalizedString(ResourceService.getDefault().getBundle(),
									LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_L)),
					gbc_LabelL);
		}
		return panelHeaderOption;
	}

	private void initBtnGroupHauteur() {
		btnGroupHauteur = UiFactory.createImpactButtonGroup();
		// Binds each convention key to its radio button, so reading or setting the group's
		// selected item maps to A, B or C.
		btnGroupHauteur.addButtonForKey(EnumRepereConvention.A, getRadioButtonHa());
		btnGroupHauteur.addButtonForKey(EnumRepereConvention.B, getRadioButtonHb());
		btnGroupHauteur.addButtonForKey(EnumRepereConvention.C, getRadioButtonHc());
		// A is the default each time the group is built.
		btnGroupHauteur.setSelectedItem(EnumRepereConvention.A);
	}

	/**
	 * This method initializes the option A panel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelOptionA() {
		// Picture and radio button fill the centre, and the H/L field rows go below them in the
		// south.
		if (panelOptionA == null) {
			panelOptionA = UiPanelFactoryUtils.createNonOpaquePanel();
			panelOptionA.setLayout(new BorderLayout(15,0));
			panelOptionA.add(getPanelRadioImageA(), BorderLayout.CENTER);
			panelOptionA.add(getPanelFtfLblA(), BorderLayout.SOUTH);
		}
		return panelOptionA;
	}

	/**
	 * This method initializes a panel
	 *
	 * @return A JPanel
	 */
	private JPanel getPanelRadioImageA() {
		if (panelRadioImageA == null) {
			panelRadioImageA = UiPanelFactoryUtils.createNonOpaquePanel();
			panelRadioImageA.setLayout(new BorderLayout(0, 5));
			// Picture above, with the letter and radio button centred beneath it, 5 pixels lower.
			panelRadioImageA.add(getImpactImagePanelHa(), BorderLayout.CENTER);
			panelRadioImageA.add(getPanelLabelRadioA(), BorderLayout.SOUTH);
		}
		return panelRadioImageA;
	}

	/**
	 * @return the impactImagePanelHa
	 */
	public ImpactImagePanel getImpactImagePanelHa() {
		if (impactImagePanelHa == null) {
			impactImagePanelHa = new ImpactImagePanel();
			// Loads the picture by file name through ResourceService and sizes it with the shared
			// imageDimension.
			impactImagePanelHa.setImage(ResourceService.getImageFor("AngleWedgeCalibrationHaFront.png"));
			impactImagePanelHa.setPreferredSize(imageDimension);
			impactImagePanelHa.setOpaque(false);
			impactImagePanelHa.setBorder(null);
		}
		return impactImagePanelHa;
	}

	/**
	 * This method initializes a panel
	 *
	 * @return A JPanel
	 */
	private JPanel getPanelLabelRadioA() {
		if (panelLabelRadioA == null) {
			panelLabelRadioA = UiPanelFactoryUtils.createNonOpaquePanel();
			panelLabelRadioA.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
			// The plain letter label comes first because the radio button itself is created with
			// no text.
			panelLabelRadioA.add(UiLabelFactory.createUnlocalizedLabelForRadioButton("A"));
			panelLabelRadioA.add(getRadioButtonHa());
		}
		return panelLabelRadioA;
	}

	/**
	 * This method initializes a radio button
	 *
	 * @return A JRadioButton
	 */
	public JRadioButton getRadioButtonHa() {
		if (radioButtonHa == null) {
			// Created with empty text; the letter beside it comes from getPanelLabelRadioA.
			radioButtonHa = UiButtonFactory.createUnlocalizedRadioButton("");
		}
		return radioButtonHa;
	}

	/**
	 * This method initializes a panel
	 *
	 * @return A JPanel
	 */
	private JPanel getPanelFtfLblA() {
		if (panelFtfLblA == null) {
			panelFtfLblA = UiPanelFactoryUtils.createNonOpaquePanel();
			// Two rows and a derived column count, so the two children stack with the H row above
			// the L row, 10 pixels apart.
			panelFtfLblA.setLayout(new GridLayout(2, 0, 0, 10));
			panelFtfLblA.add(getPanelFtfLblHA());
			panelFtfLblA.add(getPanelFtfLblLA());
		}
		return panelFtfLblA;
	}

	/**
	 * @return the lblUnitHA
	 */
	public JLabel getLblUnitHA() {
		if (lblUnitHA == null) {
			lblUnitHA = new ImpactDistanceUnitLabel();
		}
		return lblUnitHA;
	}

	/**
	 *
	 * @return the panel with Hxx value
	 */
	private JPanel getPanelFtfLblHA() {
		// H-row cell: ftfHa followed by its unit label, centred with 5 pixels between them.
		if (panelHA == null) {
			panelHA = UiPanelFactoryUtils.createNonOpaquePanel();
			panelHA.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			panelHA.add(getFtfHa());
			panelHA.add(getLblUnitHA());
		}
		return panelHA;
	}

	/**
	 * @return the lblUnitLA
	 */
	public JLabel getLblUnitLA() {
		if (lblUnitLA == null) {
			lblUnitLA = new ImpactDistanceUnitLabel();
		}
		return lblUnitLA;
	}

	/**
	 * @return the panel with Lxx value
	 */
	private JPanel getPanelFtfLblLA() {
		// L-row cell: ftfA, not ftfHa, goes here with its unit label.
		if (panelLA == null) {
			panelLA = UiPanelFactoryUtils.createNonOpaquePanel();
			panelLA.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			panelLA.add(getFtfA());
			panelLA.add(getLblUnitLA());
		}
		return panelLA;
	}

	/**
	 * This method initializes the option B panel
	 *
	 * @return javax.swing.JPanel
	 */
	public JPanel getPanelOptionB() {
		// Same structure as option A, using the B widgets.
		if (panelOptionB == null) {
			panelOptionB = UiPanelFactoryUtils.createNonOpaquePanel();
			panelOptionB.setLayout(new BorderLayout(15, 0));
			panelOptionB.add(getPanelRadioImageB(), BorderLayout.CENTER);
			panelOptionB.add(getPanelFtfLblB(), BorderLayout.SOUTH);
		}
		return panelOptionB;
	}

	/**
	 * This method initializes a panel
	 *
	 * @return A JPanel
	 */
	private JPanel getPanelRadioImageB() {
		if (panelRadioImageB == null) {
			panelRadioImageB = UiPanelFactoryUtils.createNonOpaquePanel();
			panelRadioImageB.setLayout(new BorderLayout(0, 5));
			panelRadioImageB.add(getImpactImagePanelHb(), BorderLayout.CENTER);
			panelRadioImageB.add(getPanelLabelRadioB(), BorderLayout.SOUTH);
		}
		return panelRadioImageB;
	}

	/**
	 * @return the impactImagePanelHb
	 */
	public ImpactImagePanel getImpactImagePanelHb() {
		if (impactImagePanelHb == null) {
			impactImagePanelHb = new ImpactImagePanel();
			// Same setup as the A picture, with the B image file.
			impactImagePanelHb.setImage(ResourceService.getImageFor("AngleWedgeCalibrationHbFront.png"));
			impactImagePanelHb.setPreferredSize(imageDimension);
			impactImagePanelHb.setOpaque(false);
			impactImagePanelHb.setBorder(null);
		}
		return impactImagePanelHb;
	}

	/**
	 * This method initializes a panel
	 *
	 * @return A JPanel
	 */
	private JPanel getPanelLabelRadioB() {
		if (panelLabelRadioB == null) {
			panelLabelRadioB = UiPanelFactoryUtils.createNonOpaquePanel();
			panelLabelRadioB.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
			// Letter B placed before its text-less radio button.
			panelLabelRadioB.add(UiLabelFactory.createUnlocalizedLabelForRadioButton("B"));
			panelLabelRadioB.add(getRadioButtonHb());
		}
		return panelLabelRadioB;
	}

	/**
	 * This method initializes a radio button
	 *
	 * @return A JRadioButton
	 */
	public JRadioButton getRadioButtonHb() {
		if (radioButtonHb == null) {
			// The cast chooses the String overload for the null text.
			radioButtonHb = UiButtonFactory.createUnlocalizedRadioButton((String) null);
		}
		return radioButtonHb;
	}

	/**
	 * This method initializes a panel
	 *
	 * @return A JPanel
	 */
	private JPanel getPanelFtfLblB() {
		if (panelFtfLblB == null) {
			panelFtfLblB = UiPanelFactoryUtils.createNonOpaquePanel();
			// Stacks the B H row above the B L row, 10 pixels apart.
			panelFtfLblB.setLayout(new GridLayout(2, 0, 0, 10));
			panelFtfLblB.add(getPanelFtfLblHB());
			panelFtfLblB.add(getPanelFtfLblLB());
		}
		return panelFtfLblB;
	}

	/**
	 * @return the lblUnitHB
	 */
	public JLabel getLblUnitHB() {
		if (lblUnitHB == null) {
			lblUnitHB = new ImpactDistanceUnitLabel();
		}
		return lblUnitHB;
	}

	/**
	 *
	 * @return the panel with Hxx value
	 */
	private JPanel getPanelFtfLblHB() {
		if (panelHB == null) {
			panelHB = UiPanelFactoryUtils.createNonOpaquePanel();
			panelHB.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			// H-row cell for B: ftfHb and its unit label.
			panelHB.add(getFtfHb());
			panelHB.add(getLblUnitHB());
		}
		return panelHB;
	}

	/**
	 * @return the lblUnitLB
	 */
	public JLabel getLblUnitLB() {
		if (lblUnitLB == null) {
			lblUnitLB = new ImpactDistanceUnitLabel();
		}
		return lblUnitLB;
	}

	/**
	 * @return the panel with Lxx value
	 */
	private JPanel getPanelFtfLblLB() {
		if (panelLB == null) {
			panelLB = UiPanelFactoryUtils.createNonOpaquePanel();
			panelLB.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			// L-row cell for B: ftfB and its unit label.
			panelLB.add(getFtfB());
			panelLB.add(getLblUnitLB());
		}
		return panelLB;
	}

	/**
	 * This method initializes the option C panel
	 *
	 * @return javax.swing.JPanel
	 */
	public JPanel getPanelOptionC() {
		// Same structure as option A, using the C widgets.
		if (panelOptionC == null) {
			panelOptionC = UiPanelFactoryUtils.createNonOpaquePanel();
			panelOptionC.setLayout(new BorderLayout(15, 0));
			panelOptionC.add(getPanelRadioImageC(), BorderLayout.CENTER);
			panelOptionC.add(getPanelFtfLblC(), BorderLayout.SOUTH);
		}
		return panelOptionC;
	}

	/**
	 * This method initializes a panel
	 *
	 * @return A JPanel
	 */
	private JPanel getPanelRadioImageC() {
		if (panelRadioImageC == null) {
			panelRadioImageC = UiPanelFactoryUtils.createNonOpaquePanel();
			panelRadioImageC.setLayout(new BorderLayout(0, 5));
			panelRadioImageC.add(getImpactImagePanelHc(), BorderLayout.CENTER);
			panelRadioImageC.add(getPanelLabelRadioC(), BorderLayout.SOUTH);
		}
		return panelRadioImageC;
	}

	/**
	 * @return the impactImagePanelHc
	 */
	public ImpactImagePanel getImpactImagePanelHc() {
		if (impactImagePanelHc == null) {
			impactImagePanelHc = new ImpactImagePanel();
			// Same setup as the A picture, with the C image file.
			impactImagePanelHc.setImage(ResourceService.getImageFor("AngleWedgeCalibrationHcFront.png"));
			impactImagePanelHc.setPreferredSize(imageDimension);
			impactImagePanelHc.setOpaque(false);
			impactImagePanelHc.setBorder(null);
		}
		return impactImagePanelHc;
	}

	/**
	 * This method initializes a panel
	 *
	 * @return A JPanel
	 */
	private JPanel getPanelLabelRadioC() {
		if (panelLabelRadioC == null) {
			panelLabelRadioC = UiPanelFactoryUtils.createNonOpaquePanel();
			panelLabelRadioC.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
			// Letter C placed before its text-less radio button.
			panelLabelRadioC.add(UiLabelFactory.createUnlocalizedLabelForRadioButton("C"));
			panelLabelRadioC.add(getRadioButtonHc());
		}
		return panelLabelRadioC;
	}

	/**
	 * This method initializes a radio button
	 *
	 * @return A JRadioButton
	 */
	public JRadioButton getRadioButtonHc() {
		if (radioButtonHc == null) {
			// The cast chooses the String overload for the null text.
			radioButtonHc = UiButtonFactory.createUnlocalizedRadioButton((String) null);
		}
		return radioButtonHc;
	}

	/**
	 * This method initializes a panel
	 *
	 * @return A JPanel
	 */
	private JPanel getPanelFtfLblC() {
		if (panelFtfLblC == null) {
			panelFtfLblC = UiPanelFactoryUtils.createNonOpaquePanel();
			// Stacks the C H row above the C L row, 10 pixels apart.
			panelFtfLblC.setLayout(new GridLayout(2, 0, 0, 10));
			panelFtfLblC.add(getPanelFtfLblHC());
			panelFtfLblC.add(getPanelFtfLblLC());
		}
		return panelFtfLblC;
	}

	/**
	 * @return the lblUnitHC
	 */
	public JLabel getLblUnitHC() {
		if (lblUnitHC == null) {
			lblUnitHC = new ImpactDistanceUnitLabel();
		}
		return lblUnitHC;
	}

	/**
	 *
	 * @return the panel with Hxx value
	 */
	private JPanel getPanelFtfLblHC() {
		if (panelHC == null) {
			panelHC = UiPanelFactoryUtils.createNonOpaquePanel();
			panelHC.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			// H-row cell for C: ftfHc and its unit label.
			panelHC.add(getFtfHc());
			panelHC.add(getLblUnitHC());
		}
		return panelHC;
	}

	/**
	 * @return the lblUnitLC
	 */
	public JLabel getLblUnitLC() {
		if (lblUnitLC == null) {
			lblUnitLC = new ImpactDistanceUnitLabel();
		}
		return lblUnitLC;
	}

	/**
	 * @return the panel with Lxx value
	 */
	private JPanel getPanelFtfLblLC() {
		if (panelLC == null) {
			panelLC = UiPanelFactoryUtils.createNonOpaquePanel();
			panelLC.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
			// L-row cell for C: ftfC and its unit label.
			panelLC.add(getFtfC());
			panelLC.add(getLblUnitLC());
		}
		return panelLC;
	}

	/**
	 * @return the panelCoordinateProbeReference
	 */
	public JPanel getPanelCoordinateProbeReference() {
		if (panelCoordinateProbeReference == null) {
			panelCoordinateProbeReference = UiPanelFactoryUtils.createNonOpaquePanel();
			panelCoordinateProbeReference.setLayout(new BorderLayout());

			JPanel titlePanel = UiPanelFactoryUtils.createNonOpaquePanel();
			// Label and combo box on one leading-aligned line with no gaps; the label's border
			// supplies the spacing.
			titlePanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
			titlePanel.add(getLblCoordinateProbeReference());
			titlePanel.add(getCbbRepere());
			panelCoordinateProbeReference.add(titlePanel, BorderLayout.NORTH);
			// The TOFD picture takes the centre, below the title line.
			panelCoordinateProbeReference.add(getImpactImagePanelTOFD(), BorderLayout.CENTER);
		}
		return panelCoordinateProbeReference;
	}

	/**
	 * @return the lblCoordinateProbeReference
	 */
	public JLabel getLblCoordinateProbeReference() {
		if (lblCoordinateProbeReference == null) {
			lblCoordinateProbeReference = UiLabelFactory.createLabelParametreBold(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_REFERENCE));
			// Adds 15 pixels on the right only, which separates the label from the combo box
			// because the title FlowLayout uses no gap.
			lblCoordinateProbeReference.setBorder(new EmptyBorder(0, 0, 0, 15));
		}
		return lblCoordinateProbeReference;
	}

	/**
	 * @return the cbbRepere
	 */
	public ImpactComboBox<EnumWedgeReference> getCbbRepere() {
		if (cbbRepere == null) {
			cbbRepere = UiFactory.createComboBox(new DefaultComboBoxModelRenderer());
			// DefaultComboBoxModel built from a non-empty array selects its first element, so
			// FrontReference is shown first and BeamExit second.
			cbbRepere.setModel(new DefaultComboBoxModel<EnumWedgeReference>(
					new EnumWedgeReference[] { EnumWedgeReference.FrontReference, EnumWedgeReference.BeamExit }));
			// Preferred and minimum sizes are both 180 by 40, so layouts cannot shrink the combo
			// box below that.
			cbbRepere.setPreferredSize(new Dimension(180, 40));
			cbbRepere.setMinimumSize(new Dimension(180, 40));
		}
		return cbbRepere;
	}

	/**
	 * @return the btnGroupInvert
	 */
	public ImpactButtonGroup getBtnGroupInvert() {
		// Creating the group here relies on getPnlInvert having already set rbFirstBottom and
		// rbFirstTop.
		if (btnGroupInvert == null) {
			initBtnGroupInvert();
		}
		return btnGroupInvert;
	}

	/**
	 * Key false maps to the direct-numbering button under the bottom picture, and key true to the
	 * inverted one under the top picture. No selection is made here, so neither button starts
	 * selected.
	 */
	private void initBtnGroupInvert() {
		btnGroupInvert = UiFactory.createImpactButtonGroup();
		btnGroupInvert.addButtonForKey(false, rbFirstBottom);
		btnGroupInvert.addButtonForKey(true, rbFirstTop);
	}

	/**
	 * This method initializes pnlInvert
	 *
	 * @return javax.swing.JPanel
	 */
	public JPanel getPnlInvert() {
		if (pnlInvert == null) {
			pnlInvert = UiPanelFactoryUtils.createNonOpaquePanel();
			pnlInvert.setLayout(new BorderLayout());
			// Preferred size of 450 by 150 for the whole numbering area, title included.
			pnlInvert.setPreferredSize(new Dimension(450, 150));

			JPanel titlePanel = UiPanelFactoryUtils.createNonOpaquePanel();
			titlePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
			JLabel title = UiLabelFactory.createLabelParametreBold(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_NUMBERING));
			titlePanel.add(title);

			JPanel wedgePanel = UiPanelFactoryUtils.createNonOpaquePanel();
			// Two columns, so the direct and inverted choices sit side by side in the order they
			// are added.
			wedgePanel.setLayout(new GridLayout(0, 2, 0, 0));
			JPanel pnlFirstBottom = UiPanelFactoryUtils.createNonOpaquePanel();
			pnlFirstBottom.setLayout(new BorderLayout(0, 0));

			ImpactImagePanel imgWedgeFirstElementBottom = new ImpactImagePanel();
			imgWedgeFirstElementBottom.setImage(ResourceService.getImageFor("AngleWedge_1_bottom_small.png"));
			imgWedgeFirstElementBottom.setPreferredSize(imageDimension);
			imgWedgeFirstElementBottom.setOpaque(false);
			imgWedgeFirstElementBottom.setBorder(null);

			// Localized direct-numbering text, centred under its picture and aligned to the top of
			// its cell.
			rbFirstBottom = UiButtonFactory.createRadioButton(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_NUMBERING_DIRECT));
			rbFirstBottom.setHorizontalAlignment(JLabel.CENTER);
			rbFirstBottom.setVerticalAlignment(JLabel.TOP);
			pnlFirstBottom.add(imgWedgeFirstElementBottom, BorderLayout.CENTER);
			pnlFirstBottom.add(rbFirstBottom, BorderLayout.SOUTH);

			JPanel pnlFirstTop = UiPanelFactoryUtils.createNonOpaquePanel();
			pnlFirstTop.setLayout(new BorderLayout(0, 0));

			ImpactImagePanel imgWedgeFirstElementTop = new ImpactImagePanel();
			imgWedgeFirstElementTop.setImage(ResourceService.getImageFor("AngleWedge_1_top_small.png"));
			imgWedgeFirstElementTop.setPreferredSize(imageDimension);
			imgWedgeFirstElementTop.setOpaque(false);
			imgWedgeFirstElementTop.setBorder(null);

			// Localized inverted-numbering text, laid out like the direct button.
			rbFirstTop = UiButtonFactory.createRadioButton(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_NUMBERING_INVERTED));
			rbFirstTop.setHorizontalAlignment(JLabel.CENTER);
			rbFirstTop.setVerticalAlignment(JLabel.TOP);
			pnlFirstTop.add(imgWedgeFirstElementTop, BorderLayout.CENTER);
			pnlFirstTop.add(rbFirstTop, BorderLayout.SOUTH);

			wedgePanel.add(pnlFirstBottom);
			wedgePanel.add(pnlFirstTop);

			// The numbering group is created only at the end of this block, after both radio
			// buttons exist, so it binds real buttons.
			pnlInvert.add(titlePanel, BorderLayout.NORTH);
			pnlInvert.add(wedgePanel, BorderLayout.CENTER);

			// Init buttons groups
			initBtnGroupInvert();
		}
		return pnlInvert;
	}

	/**
	 * @return the imgBeamReference
	 */
	public ImpactImagePanel getImgBeamReference() {
		// Picture panel built on demand with no preferred size set; initComponents does not place
		// it.
		if (imgBeamReference == null) {
			imgBeamReference = new ImpactImagePanel();
			imgBeamReference.setImage(ResourceService.getImageFor("AngleWedgeCalibrationWedgeBackOrfrontEmergence.png"));
			imgBeamReference.setOpaque(false);
			imgBeamReference.setBorder(null);
		}
		return imgBeamReference;
	}

	/**
	 * @return the imgFrontReference
	 */
	public ImpactImagePanel getImgFrontReference() {
		// Built like getImgBeamReference, but with the front-reference image.
		if (imgFrontReference == null) {
			imgFrontReference = new ImpactImagePanel();
			imgFrontReference.setImage(ResourceService.getImageFor("AngleWedgeCalibrationWedgeBackOrfrontFront.png"));
			imgFrontReference.setOpaque(false);
			imgFrontReference.setBorder(null);
		}
		return imgFrontReference;
	}

	/**
	 * @return the impactImagePanelTOFD
	 */
	public ImpactImagePanel getImpactImagePanelTOFD() {
		// Larger than the option pictures, at 400 by 150, and shown under the reference combo box.
		if (imagePanelTOFD == null) {
			imagePanelTOFD = new ImpactImagePanel();
			imagePanelTOFD.setImage(ResourceService.getImageFor("tofd_onlyprobes.png"));
			imagePanelTOFD.setPreferredSize(new Dimension(400, 150));
			imagePanelTOFD.setOpaque(false);
			imagePanelTOFD.setBorder(null);
		}
		return imagePanelTOFD;
	}

}
