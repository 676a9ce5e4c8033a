/*
 * Lays out a two-column Swing panel: a fixed-width left form and a 2x2 grid of four scan panes
 * titled Ch1 to Ch4. The form holds pulser voltage and pulse-width fields, two test-type radio
 * buttons, emission and reception channel combo boxes, and a slider-wrapped editor pane for
 * measurement gate information. Each widget is built by its getter on first use and cached in a
 * field, so the layout code and outside callers always work on the same instances. The layout is
 * built by initComponents, which runs from the Void constructor or from initIHM; the public
 * no-argument constructor builds nothing.
 */
package fr.pelnenia.impact.gui.calibration.bart;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.EnumEmissionChannelConv;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Widgets live in fields that stay null until their getter runs. infoPortePane is the exception:
 * it is assigned only while the left panel is built, so it stays null until initComponents has
 * run.
 */
public class UiTestConv extends APanel
{
    /** Champs de paramètres Pulseur */
    private JFormattedTextField ftfTension;
    /**
     * Pulse width entry, shown next to a nanoseconds unit label; ftfTension above it sits next to
     * a volt unit label.
     */
    private JFormattedTextField ftfLargeurPulse;

    /** Combobox Voie Emission */
    private ImpactComboBox<EnumEmissionChannelConv> cbbChannelEmission;

    /** ScanPanes pour chaque voie */
    private ScanLayeredPane northWestScanPane;
    /**
     * Together with northWestScanPane under Ch1, these fill the right-hand grid cells titled Ch2,
     * Ch3 and Ch4, in that order.
     */
    private ScanLayeredPane northEastScanPane;
    private ScanLayeredPane southWestScanPane;
    private ScanLayeredPane southEastScanPane;

	// Boutons / Combobox
    private ImpactButtonGroup bgTypeTest;
    /**
     * Radio buttons for the two test types, laid out in rows 5 and 6 of the left form, with
     * E_X_R_One on top.
     */
    private JRadioButton rdBtnTest_E_One_R_One;
    private JRadioButton rdBtnTest_E_X_R_One;

    /**
     * Label and combo box for the reception channel, placed together on one row whose minimum
     * height is forced to 42 pixels.
     */
    private JLabel lblChReception;
    private NumberImpactComboBox<Integer> cbbChannelReception;

    /** Zone Mesure */
    private JSliderLayeredPane<JEditorPane> slider;

    /** Infos d'une porte de mesure d'intensité */
    private JPanel infoPortePane;
    /**
     * Editor pane shown inside slider, which is in turn the only content of infoPortePane.
     */
    private JEditorPane infoPorteEditorPane;

    /**
     * Builds the layout straight after the parent constructor runs, unlike the public constructor.
     */
    protected UiTestConv(Void noParam)
    {
        super(noParam);
        initComponents();
    }

    /**
     * Creates no components; nothing is laid out until initIHM is called.
     */
    public UiTestConv()
    {
    }

    /**
     * Builds the layout for instances made with the no-argument constructor by delegating to
     * initComponents.
     */
    @Override
    public void initIHM()
    {
        initComponents();
    }

    /**
     * Initialisation des composants
     */
    private void initComponents()
    {
        // Column 0 holds the left form with a minimum width of 320 pixels and weight 0, while
        // column 1 has weight 1.0, so all extra width goes to the scan grid. The single row has
        // weight 1.0, so both sides stretch to the full height.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] {320, 0};
        gridBagLayout.rowHeights = new int[] {0};
        gridBagLayout.columnWeights = new double[] {0.0, 1.0};
        gridBagLayout.rowWeights = new double[] {1.0};
        setLayout(gridBagLayout);

        GridBagConstraints gbc_leftPanel = new GridBagConstraints();
        gbc_leftPanel.fill = GridBagConstraints.BOTH;
        gbc_leftPanel.gridy = 0;
        gbc_leftPanel.gridx = 0;
        // createLeftPanel fills the cached widget fields and assigns infoPortePane as a side
        // effect.
        this.add(createLeftPanel(), gbc_leftPanel);

        GridBagConstraints gbc_rightPanel = new GridBagConstraints();
        gbc_rightPanel.gridy = 0;
        gbc_rightPanel.gridx = 1;
        gbc_rightPanel.fill = GridBagConstraints.BOTH;
        this.add(createRightPanel(), gbc_rightPanel);
    }

    /**
     * Builds a 2x2 GridLayout with 10-pixel gaps; GridLayout places children in add order, row by
     * row, so the first two panels added form the top row.
     */
    private JPanel createRightPanel()
    {
        JPanel rightPanel = new JPanel();
        rightPanel.setOpaque(false);
        // 10 pixels of padding top, right and bottom with no left inset; the gap from the form
        // comes from the left panel's 15-pixel right padding.
        rightPanel.setBorder(new EmptyBorder(10, 0, 10, 10));
        rightPanel.setLayout(new GridLayout(2, 2, 10, 10));

        // Ligne 1
        JPanel panelNW = UiPanelFactoryUtils.createNonOpaquePanel();
		panelNW.setLayout(new BorderLayout(0, 0));
		rightPanel.add(panelNW);

		// Channel titles are plain unlocalized strings, unlike the resource-bundle labels of the
		// left form.
		JLabel lblNW = UiLabelFactory.createUnlocalizedLabelParametreBold("Ch1");
		panelNW.add(lblNW, BorderLayout.NORTH);

		panelNW.add(getNorthWestScanPane(), BorderLayout.CENTER);

        JPanel panelNE = UiPanelFactoryUtils.createNonOpaquePanel();
		panelNE.setLayout(new BorderLayout(0, 0));
		rightPanel.add(panelNE);

		JLabel lblNE = UiLabelFactory.createUnlocalizedLabelParametreBold("Ch2");
		panelNE.add(lblNE, BorderLayout.NORTH);

		panelNE.add(getNorthEastScanPane(), BorderLayout.CENTER);

		// Ligne 2
        JPanel panelSW = UiPanelFactoryUtils.createNonOpaquePanel();
		panelSW.setLayout(new BorderLayout(0, 0));
		rightPanel.add(panelSW);

		JLabel lblSW = UiLabelFactory.createUnlocalizedLabelParametreBold("Ch3");
		panelSW.add(lblSW, BorderLayout.NORTH);

		panelSW.add(getSouthWestScanPane(), BorderLayout.CENTER);

        // This panel is added before its BorderLayout is set. The order does not matter, because
        // neither layout runs until the panel is laid out, and as the fourth child it lands in the
        // bottom-right cell.
        JPanel panelSE = UiPanelFactoryUtils.createNonOpaquePanel();
		rightPanel.add(panelSE);
		panelSE.setLayout(new BorderLayout(0, 0));

		JLabel lblSE = UiLabelFactory.createUnlocalizedLabelParametreBold("Ch4");
		panelSE.add(lblSE, BorderLayout.NORTH);

		panelSE.add(getSouthEastScanPane(), BorderLayout.CENTER);

        return rightPanel;
    }

    /**
     * Builds the left form on a GridBagLayout, advancing rowIdx after each logical row: 0 pulser
     * title, 1 voltage, 2 pulse width, 3 separator, 4 sequence title with emission label, 5 first
     * radio with emission combo, 6 second radio, 7 reception label and combo, 8 separator, 9 gate
     * info pane.
     */
    private JPanel createLeftPanel()
    {
        JPanel leftPanel = new JPanel();
        leftPanel.setOpaque(false);
        leftPanel.setBorder(new EmptyBorder(10, 10, 2, 15));
        GridBagLayout gbl_leftPanel = new GridBagLayout();
        gbl_leftPanel.columnWidths = new int[] {0, 0, 0, 0};
        gbl_leftPanel.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Column 2, which holds the unit labels, has weight 1.0 and takes the extra width. Row 9,
        // the gate info row, is the only row given a nonzero weight, so the extra height goes to
        // it even though its weight is only Double.MIN_VALUE.
        gbl_leftPanel.columnWeights = new double[] {0.0, 0.0, 1.0, Double.MIN_VALUE};
        gbl_leftPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        leftPanel.setLayout(gbl_leftPanel);

	        // ---------------------------------------------------------------------
	        // Ligne
	        int rowIdx = 0;

	        // ---------------------------------------------------------------------
	        // <titre parametres Pulseur>
	        JLabel lblPulser = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
																					LocalizedResources.Specific.Settings.Bart.Interior.LBL_PULSER));
	        // The title spans columns 0 and 1 and is anchored left; the 2-pixel bottom and 5-pixel
	        // right insets recur on most rows of this form.
	        GridBagConstraints gbc_lblPulser = new GridBagConstraints();
	        gbc_lblPulser.anchor = GridBagConstraints.WEST;
	        gbc_lblPulser.gridwidth = 2;
	        gbc_lblPulser.insets = new Insets(0, 0, 2, 5);
	        gbc_lblPulser.gridx = 0;
	        gbc_lblPulser.gridy = rowIdx;
	        leftPanel.add(lblPulser, gbc_lblPulser);
	        rowIdx++;

	        // ---------------------------------------------------------------------
	        // <Tension>
	        JLabel lblTension = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
																					LocalizedResources.Specific.Settings.Bart.Interior.LBL_VOLTAGE));
	        GridBagConstraints gbc_lblTension = new GridBagConstraints();
	        gbc_lblTension.insets = new Insets(0, 0, 2, 5);
	        // Field labels anchor EAST in column 0 so they sit flush against their fields in
	        // column 1; units follow in column 2, anchored WEST.
	        gbc_lblTension.anchor = GridBagConstraints.EAST;
	        gbc_lblTension.gridx = 0;
	        gbc_lblTension.gridy = rowIdx;
	        leftPanel.add(lblTension, gbc_lblTension);

	        GridBagConstraints gbc_ftfTension = new GridBagConstraints();
	        gbc_ftfTension.insets = new Insets(0, 0, 2, 5);
	        gbc_ftfTension.fill = GridBagConstraints.HORIZONTAL;
	        gbc_ftfTension.gridx = 1;
	        gbc_ftfTension.gridy = rowIdx;
	        leftPanel.add(getFtfTension(), gbc_ftfTension);
	        // Ten columns drive the field's preferred width, and column 1, having weight 0, never
	        // grows beyond its widest component.
	        getFtfTension().setColumns(10);

	        JLabel lblTensionUnit = UiLabelFactory.createUnlocalizedLabelUnite(UnitStringUtilities.createLocalizedUnit(EnumUnit.VOLT));
	        GridBagConstraints gbc_lblTensionUnit = new GridBagConstraints();
	        gbc_lblTensionUnit.anchor = GridBagConstraints.WEST;
	        gbc_lblTensionUnit.insets = new Insets(0, 0, 2, 0);
	        gbc_lblTensionUnit.gridx = 2;
	        gbc_lblTensionUnit.gridy = rowIdx;
	        leftPanel.add(lblTensionUnit, gbc_lblTensionUnit);

	        rowIdx++;

	        // ---------------------------------------------------------------------
	        // <Largeur Pulse>
	        JLabel lblLargeurPulse = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Settings.Bart.Interior.LBL_PULSE_WIDTH));
	        GridBagConstraints gbc_lblLargeurPulse = new GridBagConstraints();
	        gbc_lblLargeurPulse.anchor = GridBagConstraints.EAST;
	        // This row drops the 2-pixel bottom inset used on the voltage row.
	        gbc_lblLargeurPulse.insets = new Insets(0, 0, 0, 5);
	        gbc_lblLargeurPulse.gridx = 0;
	        gbc_lblLargeurPulse.gridy = rowIdx;
	        leftPanel.add(lblLargeurPulse, gbc_lblLargeurPulse);

	        GridBagConstraints gbc_ftfLargeurPulse = new GridBagConstraints();
	        gbc_ftfLargeurPulse.insets = new Insets(0, 0, 0, 5);
	        gbc_ftfLargeurPulse.fill = GridBagConstraints.HORIZONTAL;
	        gbc_ftfLargeurPulse.gridx = 1;
	        gbc_ftfLargeurPulse.gridy = rowIdx;
	        leftPanel.add(getFtfLargeurPulse(), gbc_ftfLargeurPulse);

	        JLabel lblLargeurPulseUnit = UiLabelFactory.createUnlocalizedLabelUnite(UnitStringUtilities.createLocalizedUnit(EnumUnit.NANOSECONDS));
	        GridBagConstraints gbc_lblLargeurPulseUnit = new GridBagConstraints();
	        gbc_lblLargeurPulseUnit.insets = new Insets(0, 0, 0, 0);
	        gbc_lblLargeurPulseUnit.anchor = GridBagConstraints.WEST;
	        gbc_lblLargeurPulseUnit.gridx = 2;
	        gbc_lblLargeurPulseUnit.gridy = rowIdx;
	        leftPanel.add(lblLargeurPulseUnit, gbc_lblLargeurPulseUnit);
	        rowIdx++;

	        // ---------------------------------------------------------------------
	        // <Separator>
	        JSeparator separator_1 = new JSeparator();
	        separator_1.setForeground(UiColorFactory.PAINT_SEPARATOR);
	        GridBagConstraints gbc_separator_1 = new GridBagConstraints();
	        gbc_separator_1.fill = GridBagConstraints.BOTH;
	        // Spans and fills all three used columns, with 5 pixels of space above and below.
	        gbc_separator_1.gridwidth = 3;
	        gbc_separator_1.insets = new Insets(5, 0, 5, 0);
	        gbc_separator_1.gridx = 0;
	        gbc_separator_1.gridy = rowIdx;
	        leftPanel.add(separator_1, gbc_separator_1);
	        rowIdx++;

	        // ---------------------------------------------------------------------
	        // <titre sequence test>
	        JLabel lblSeqTest = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
																					LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_SEQUENCES));
	        GridBagConstraints gbc_lblSeqTest = new GridBagConstraints();
	        gbc_lblSeqTest.anchor = GridBagConstraints.WEST;
	        gbc_lblSeqTest.gridwidth = 2;
	        gbc_lblSeqTest.insets = new Insets(0, 0, 2, 5);
	        gbc_lblSeqTest.gridx = 0;
	        gbc_lblSeqTest.gridy = rowIdx;
	        leftPanel.add(lblSeqTest, gbc_lblSeqTest);

	        // Canal d'emission
	        JLabel lblChannelEmission = UiLabelFactory
					        		.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
					        				LocalizedResources.Specific.Settings.Bart.Interior.LBL_CHANNEL_EMISSION));
			GridBagConstraints gbc_lblChannelEmission = new GridBagConstraints();
			gbc_lblChannelEmission.anchor = GridBagConstraints.WEST;
			gbc_lblChannelEmission.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblChannelEmission.gridwidth = 1;
			// The 10-pixel left inset matches the emission combo on the next row, so the label and
			// the combo line up in column 1.
			gbc_lblChannelEmission.insets = new Insets(0, 10, 2, 5);
			gbc_lblChannelEmission.gridx = 1;
			gbc_lblChannelEmission.gridy = rowIdx;
			leftPanel.add(lblChannelEmission, gbc_lblChannelEmission);

	        rowIdx++;

	        // ---------------------------------------------------------------------
	        // <Radio Buttons>
	        GridBagConstraints gbc_rdbtnTirUni = new GridBagConstraints();
	        // NORTH anchoring keeps this radio and the emission combo top-aligned within row 5.
	        gbc_rdbtnTirUni.anchor = GridBagConstraints.NORTH;
	        gbc_rdbtnTirUni.fill = GridBagConstraints.HORIZONTAL;
	        gbc_rdbtnTirUni.insets = new Insets(0, 0, 0, 5);
	        gbc_rdbtnTirUni.gridx = 0;
	        gbc_rdbtnTirUni.gridy = rowIdx;
	        // Row 5 pairs this radio with the emission channel combo, so the emission channel
	        // choice sits beside the E_X_R_One option.
	        leftPanel.add(getRdBtnTest_E_X_R_One(), gbc_rdbtnTirUni);

	        GridBagConstraints gbc_cbbChannelEmission = new GridBagConstraints();
	        gbc_cbbChannelEmission.anchor = GridBagConstraints.NORTH;
	        gbc_cbbChannelEmission.fill = GridBagConstraints.HORIZONTAL;
	        gbc_cbbChannelEmission.insets = new Insets(0, 10, 0, 5);
	        gbc_cbbChannelEmission.gridx = 1;
	        gbc_cbbChannelEmission.gridwidth = 1;
	        gbc_cbbChannelEmission.gridy = rowIdx;
			leftPanel.add(getCbbChannelEmission(), gbc_cbbChannelEmission);

			rowIdx++;

	        GridBagConstraints gbc_rdbtnRegTest = new GridBagConstraints();
	        gbc_rdbtnRegTest.fill = GridBagConstraints.HORIZONTAL;
	        gbc_rdbtnRegTest.insets = new Insets(0, 0, 0, 5);
	        gbc_rdbtnRegTest.gridx = 0;
	        gbc_rdbtnRegTest.gridy = rowIdx;
	        leftPanel.add(getRdBtnTest_E_One_R_One(), gbc_rdbtnRegTest);

	        // ---------------------------------------------------------------------
	        // Canal de réception
	        rowIdx++;

	        GridBagConstraints gbc_lblChEm = new GridBagConstraints();
	        gbc_lblChEm.insets = new Insets(0, 0, 0, 5);
	        gbc_lblChEm.anchor = GridBagConstraints.EAST;
	        gbc_lblChEm.gridx = 0;
	        gbc_lblChEm.gridy = rowIdx;
			leftPanel.add(getLblChReception(), gbc_lblChEm);

	        GridBagConstraints gbc_cbbChEm = new GridBagConstraints();
	        gbc_cbbChEm.fill = GridBagConstraints.BOTH;
	        gbc_cbbChEm.insets = new Insets(0, 0, 2, 5);
	        gbc_cbbChEm.gridx = 1;
	        gbc_cbbChEm.gridy = rowIdx;
	        leftPanel.add(getCbbChannelReception(), gbc_cbbChEm);
	        // Raises the minimum height of row 7 to 40 + 0 + 2 = 42 pixels. The change reaches the
	        // layout even after setLayout, because GridBagLayout reads its rowHeights array each
	        // time it lays out and this is that same array.
	        gbl_leftPanel.rowHeights[rowIdx] = 40 + gbc_cbbChEm.insets.top + gbc_cbbChEm.insets.bottom;
	        rowIdx++;

	        // ---------------------------------------------------------------------
	        // <Separator>
	        JSeparator separator_3 = new JSeparator();
	        separator_3.setForeground(UiColorFactory.PAINT_SEPARATOR);
	        GridBagConstraints gbc_separator = new GridBagConstraints();
	        gbc_separator.fill = GridBagConstraints.BOTH;
	        gbc_separator.gridwidth = 3;
	        gbc_separator.insets = new Insets(5, 0, 5, 0);
	        gbc_separator.gridx = 0;
	        gbc_separator.gridy = rowIdx;
	        leftPanel.add(separator_3, gbc_separator);
	        rowIdx++;

	        // ---------------------------------------------------------------------
	        // <MeasureGate>
	        getSlider().setView(getInfoGateMeasureEditorPane());
	        infoPortePane = UiPanelFactoryUtils.createBasicPanel();
	        // Light grey fill with a darker grey one-pixel line border.
	        infoPortePane.setBackground(new Color(240, 240, 240));
	        infoPortePane.setBorder(new LineBorder(new Color(180, 180, 180)));
	        infoPortePane.setLayout(new BorderLayout(0, 0));
	        infoPortePane.add(getSlider(), BorderLayout.CENTER);

	        GridBagConstraints gbc_infoPortePane = new GridBagConstraints();
	        gbc_infoPortePane.fill = GridBagConstraints.BOTH;
	        // Spans all three columns in row 9, the row that receives the extra height, with a
	        // one-pixel inset at the bottom and right.
	        gbc_infoPortePane.insets = new Insets(0, 0, 1, 1);
	        gbc_infoPortePane.gridx = 0;
	        gbc_infoPortePane.gridy = rowIdx;
	        gbc_infoPortePane.gridwidth = 3;
	        leftPanel.add(infoPortePane, gbc_infoPortePane);

        return leftPanel;
    }

	/**
	 * Creates the reception channel label from the resource bundle on the first call and returns
	 * the cached one afterwards; it is exposed as Component rather than JLabel.
	 */
	public Component getLblChReception() {
        if (lblChReception == null) {
            lblChReception = UiLabelFactory
					.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                    		LocalizedResources.Specific.Settings.Bart.Interior.LBL_CONV_CH_RECEPTION));
        }
		return lblChReception;
	}

    /**
     * Creates an empty scan pane on the first call, gives it a BorderLayout and caches it; the
     * other three scan pane getters follow the same pattern.
     */
    public ScanLayeredPane getNorthWestScanPane() {
        if (northWestScanPane == null) {
            northWestScanPane = UiPanelFactory.createEmptyScanPane();
            northWestScanPane.setLayout(new BorderLayout(0, 0));
        }
        return northWestScanPane;
    }

    public ScanLayeredPane getNorthEastScanPane() {
        if (northEastScanPane == null) {
            northEastScanPane = UiPanelFactory.createEmptyScanPane();
            northEastScanPane.setLayout(new BorderLayout(0, 0));
        }
        return northEastScanPane;
    }

    public ScanLayeredPane getSouthWestScanPane() {
        if (southWestScanPane == null) {
            southWestScanPane = UiPanelFactory.createEmptyScanPane();
            southWestScanPane.setLayout(new BorderLayout(0, 0));
        }
        return southWestScanPane;
    }

    public ScanLayeredPane getSouthEastScanPane() {
        if (southEastScanPane == null) {
            southEastScanPane = UiPanelFactory.createEmptyScanPane();
            southEastScanPane.setLayout(new BorderLayout(0, 0));
        }
        return southEastScanPane;
    }

	/**
	 * Created by UiFactory.createIntegerTextField on the first call and shared between the form
	 * and callers; the same holds for the pulse-width field.
	 */
	public JFormattedTextField getFtfTension() {
        if (ftfTension == null) {
            ftfTension = UiFactory.createIntegerTextField();
        }
		return ftfTension;
	}

	public JFormattedTextField getFtfLargeurPulse() {
        if (ftfLargeurPulse == null) {
            ftfLargeurPulse = UiFactory.createIntegerTextField();
        }
		return ftfLargeurPulse;
	}

	/**
	 * On the first call, builds the button group and registers E_ONE_R_ONE and E_X_R_ONE against
	 * their radio buttons, creating the buttons if the layout has not already done so. Later calls
	 * return the same group without registering again.
	 */
	public ImpactButtonGroup getBgTypeTest() {
        if (bgTypeTest == null) {
            bgTypeTest = UiFactory.createImpactButtonGroup();
            bgTypeTest.addButtonForKey(EnumTypeTestConv.E_ONE_R_ONE, getRdBtnTest_E_One_R_One());
            bgTypeTest.addButtonForKey(EnumTypeTestConv.E_X_R_ONE, getRdBtnTest_E_X_R_One());
        }
		return bgTypeTest;
	}

	/**
	 * Private: outside code reaches this button only through the group from getBgTypeTest.
	 */
	private JRadioButton getRdBtnTest_E_One_R_One() {
        if (rdBtnTest_E_One_R_One == null) {
            rdBtnTest_E_One_R_One = UiButtonFactory.createRadioButton(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.PE_RDB_E1_R1));
        }
		return rdBtnTest_E_One_R_One;
	}

	private JRadioButton getRdBtnTest_E_X_R_One() {
        if (rdBtnTest_E_X_R_One == null) {
            rdBtnTest_E_X_R_One = UiButtonFactory.createRadioButton(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.PE_RDB_EX_R1));
        }
		return rdBtnTest_E_X_R_One;
	}

	/**
	 * The reception channel combo holds Integer values and is created once by
	 * UiFactory.createNumberComboBox.
	 */
	public NumberImpactComboBox<Integer> getCbbChannelReception() {
        if (cbbChannelReception == null) {
            cbbChannelReception = UiFactory.createNumberComboBox();
        }
		return cbbChannelReception;
	}

	/**
	 * Editor pane for gate measurement details, with 5-pixel left and right margins; it is created
	 * once and then reused as the slider's view.
	 */
	public JEditorPane getInfoGateMeasureEditorPane() {
        if (infoPorteEditorPane == null) {
            infoPorteEditorPane = UiPanelFactoryUtils.createEditorPane();
            infoPorteEditorPane.setMargin(new Insets(0, 5, 0, 5));
        }
		return infoPorteEditorPane;
	}

	/**
	 * The slider is typed to JEditorPane views and is given getInfoGateMeasureEditorPane during
	 * the left-panel layout.
	 */
	public JSliderLayeredPane<JEditorPane> getSlider() {
        if (slider == null) {
            slider = UiFactory.createSliderPane();
        }
		return slider;
	}

	/**
	 * Emission channel combo typed to EnumEmissionChannelConv, built once by
	 * UiFactory.createComboBox(false) and returned unchanged afterwards.
	 */
	public ImpactComboBox<EnumEmissionChannelConv> getCbbChannelEmission() {
        if (cbbChannelEmission == null) {
            cbbChannelEmission = UiFactory.createComboBox(false);
        }
		return cbbChannelEmission;
	}

}
