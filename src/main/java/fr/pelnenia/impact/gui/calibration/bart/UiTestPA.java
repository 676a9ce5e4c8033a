/*
 * Builds a Swing panel for setting up a PA test. The left column holds the pulser voltage and
 * pulse width, an emission offset and three radio buttons that choose the emission/reception test
 * type, followed by an information editor pane. The right column stacks two scan panes. Every
 * widget is created lazily by a getter and cached in a field, so the layout and outside callers
 * always work on the same instances. The button group that maps test types to radio buttons is
 * built only when getBgTypeTest is first called. Building the layout itself is not lazy: it runs
 * from the Void constructor or from initIHM.
 */
package fr.pelnenia.impact.gui.calibration.bart;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.EnumTypeTest;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.LocalizedString;

/**
 * A panel for defining a PA test a given pulser settings, and emission / reception activation roles
 * 
 *
 */
public class UiTestPA extends APanel
{

	/**
	 * Test-type radio buttons, created by the private getters below. The same cached instance is
	 * placed in the left panel and registered in the button group.
	 */
	private javax.swing.JRadioButton rdBtnTest_E_All_R_One;
	private javax.swing.JRadioButton rdBtnTest_E_None_R_One;
	private javax.swing.JRadioButton rdBtnTest_E_One_R_One;
	/**
	 * Editor pane inside infoPortePane. It is exposed through getInfoGateMeasureEditorPane so
	 * callers can set the information text shown under the test settings.
	 */
	private javax.swing.JEditorPane infoPorteEditorPane;
	private javax.swing.JPanel infoPortePane;
	/**
	 * Integer field for the pulse width, shown with a nanoseconds unit label. The voltage field
	 * below is also Integer, while the emission offset is the only Double field.
	 */
	private fr.pelnenia.impact.core.swing.textField.NumberImpactTextField<Integer> ftfLargeurPulse;
	private fr.pelnenia.impact.core.swing.textField.NumberImpactTextField<Integer> ftfTension;
	/**
	 * Scan panes stacked in the right column. Each one is created empty with a BorderLayout so
	 * callers can put a single view in its centre.
	 */
	private ScanLayeredPane topRightScanPane;
	private ScanLayeredPane bottomScanPane;
	private fr.pelnenia.impact.core.swing.textField.NumberImpactTextField<Double> ftfEmissionOffset;

	/**
	 * Null until getBgTypeTest is first called. Building the layout never creates it, so the radio
	 * buttons are not grouped until then.
	 */
	private fr.pelnenia.impact.core.swing.button.ImpactButtonGroup bgTypeTest;
	
	/**
	 * Constructor taking an unused parameter, passed on to the parent
	 * @param unused
	 */
	protected UiTestPA(Void unused)
	{
		// Builds all widgets right after the parent constructor. The public no-argument
		// constructor does not, and leaves building to initIHM.
		super(unused);
		initComponents();
	}
	
	/**
	 * Default constructor
	 */
	public UiTestPA()
	{
	}
	
	/**
	 * Builds the widgets on request, which is how a panel made with the no-argument constructor
	 * gets its content.
	 */
	@Override
	public void initIHM()
	{
		initComponents();
	}

	/**
	 * Places the left settings panel and the right scan panel side by side in the single row of a
	 * two-column GridBagLayout.
	 */
	private void initComponents()
	{
		java.awt.GridBagConstraints gridBagConstraints;
		
		// Column 0 is fixed at 320 px with weight 0 and column 1 has weight 1. On a 1000 px wide
		// panel the left column keeps 320 px and the right column receives the remaining 680 px.
		// The single row has weight 1, so both columns get all the height.
		java.awt.GridBagLayout gridBagLayout = new java.awt.GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 320, 0 };
		gridBagLayout.rowHeights = new int[] { 0 };
		gridBagLayout.columnWeights = new double[] { 0.0D, 1.0D };
		gridBagLayout.rowWeights = new double[] { 1.0D };
		setLayout(gridBagLayout);

		gridBagConstraints = new java.awt.GridBagConstraints();
		// The 5 px right inset separates the two columns. Component placement uses
		// GridBagConstraints.RELATIVE, so the order of the two add calls decides which panel is on
		// the left.
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(createLeftPanel(), gridBagConstraints);


		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(createRightPanel(), gridBagConstraints);
	}


	/**
	 * Creates a transparent container for the two scan panes from getTopRightScanPane and
	 * getBottomRightScanPane.
	 */
	private javax.swing.JPanel createRightPanel()
	{
		javax.swing.JPanel rightPanel = new javax.swing.JPanel();

		// There is no left padding, because the left panel already ends with a 15 px border plus a
		// 5 px inset.
		javax.swing.border.EmptyBorder emptyBorder = new javax.swing.border.EmptyBorder(10, 0, 10, 10);
		rightPanel.setBorder(emptyBorder);
		// Zero rows and one column means one row per added component. The two scan panes each take
		// half the height, minus the 10 px gap between them.
		rightPanel.setLayout(new java.awt.GridLayout(0, 1, 10, 10));
		rightPanel.setOpaque(false);
		rightPanel.add(getTopRightScanPane());
		rightPanel.add(getBottomRightScanPane());

		return rightPanel;
	}

	/**
	 * Lays out the settings in a three-column grid: label, field, unit. The row index goes from 0
	 * to 9 and is incremented after each logical row, so inserting a row means moving everything
	 * below it.
	 */
	private javax.swing.JPanel createLeftPanel()
	{
		int rowIdx = 0;

		javax.swing.JPanel leftPanel = new javax.swing.JPanel();
		leftPanel.setBorder(new javax.swing.border.EmptyBorder(10, 10, 10, 15));
		leftPanel.setOpaque(false);

		// Ten row heights match the ten rows filled below. Only the last row, the information
		// pane, has weight 1 and takes any extra height. Only column 1, the fields, stretches
		// horizontally.
		java.awt.GridBagLayout gbl_leftPanel = new java.awt.GridBagLayout();
		gbl_leftPanel.columnWidths = new int[] { 0, 0, 0 };
		gbl_leftPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_leftPanel.columnWeights = new double[] { 0.0D, 1.0D, 0.0D };
		gbl_leftPanel.rowWeights = new double[] { 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0D };
		leftPanel.setLayout(gbl_leftPanel);

		// Row 0 is a bold pulser title spanning the label and field columns.
		javax.swing.JLabel lblPulser = UiLabelFactory.createLabelParametreBold(
			new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.LBL_PULSER));
		java.awt.GridBagConstraints gbc_lblPulser = new java.awt.GridBagConstraints();
		gbc_lblPulser.anchor = java.awt.GridBagConstraints.WEST;
		gbc_lblPulser.gridwidth = 2;
		gbc_lblPulser.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblPulser.gridx = 0;
		gbc_lblPulser.gridy = rowIdx;
		leftPanel.add(lblPulser, gbc_lblPulser);
		rowIdx++;

		// Row 1 holds the voltage: label anchored right, integer field filling column 1, volt unit
		// on the left of column 2.
		javax.swing.JLabel lblTension = UiLabelFactory.createLabelParametre(
			new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.LBL_VOLTAGE));
		java.awt.GridBagConstraints gbc_lblTension = new java.awt.GridBagConstraints();
		gbc_lblTension.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblTension.anchor = java.awt.GridBagConstraints.EAST;
		gbc_lblTension.gridx = 0;
		gbc_lblTension.gridy = rowIdx;
		leftPanel.add(lblTension, gbc_lblTension);

		java.awt.GridBagConstraints gbc_ftfTension = new java.awt.GridBagConstraints();
		gbc_ftfTension.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_ftfTension.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_ftfTension.gridx = 1;
		gbc_ftfTension.gridy = rowIdx;
		// Goes through the getter so the field added here is the cached instance that outside
		// callers read and write.
		leftPanel.add(getFtfTension(), gbc_ftfTension);
		
		javax.swing.JLabel lblTensionUnit = UiLabelFactory.createUnlocalizedLabelUnite(UnitStringUtilities.createLocalizedUnit(EnumUnit.VOLT));
		java.awt.GridBagConstraints gbc_lblTensionUnit = new java.awt.GridBagConstraints();
		gbc_lblTensionUnit.anchor = java.awt.GridBagConstraints.WEST;
		gbc_lblTensionUnit.insets = new java.awt.Insets(0, 0, 5, 0);
		gbc_lblTensionUnit.gridx = 2;
		gbc_lblTensionUnit.gridy = rowIdx;
		leftPanel.add(lblTensionUnit, gbc_lblTensionUnit);

		rowIdx++;

		// Row 2 holds the pulse width in the same label / field / unit pattern, with nanoseconds
		// as the unit.
		javax.swing.JLabel lblLargeurPulse = UiLabelFactory.createLabelParametre(
			new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.LBL_PULSE_WIDTH));
		java.awt.GridBagConstraints gbc_lblLargeurPulse = new java.awt.GridBagConstraints();
		gbc_lblLargeurPulse.anchor = java.awt.GridBagConstraints.EAST;
		gbc_lblLargeurPulse.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblLargeurPulse.gridx = 0;
		gbc_lblLargeurPulse.gridy = rowIdx;
		leftPanel.add(lblLargeurPulse, gbc_lblLargeurPulse);

		java.awt.GridBagConstraints gbc_ftfLargeurPulse = new java.awt.GridBagConstraints();
		gbc_ftfLargeurPulse.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_ftfLargeurPulse.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_ftfLargeurPulse.gridx = 1;
		gbc_ftfLargeurPulse.gridy = rowIdx;
		leftPanel.add(getFtfLargeurPulse(), gbc_ftfLargeurPulse);

		javax.swing.JLabel lblLargeurPulseUnit = UiLabelFactory.createUnlocalizedLabelUnite(UnitStringUtilities.createLocalizedUnit(EnumUnit.NANOSECONDS));
		java.awt.GridBagConstraints gbc_lblLargeurPulseUnit = new java.awt.GridBagConstraints();
		gbc_lblLargeurPulseUnit.insets = new java.awt.Insets(0, 0, 5, 0);
		gbc_lblLargeurPulseUnit.anchor = java.awt.GridBagConstraints.WEST;
		gbc_lblLargeurPulseUnit.gridx = 2;
		gbc_lblLargeurPulseUnit.gridy = rowIdx;
		leftPanel.add(lblLargeurPulseUnit, gbc_lblLargeurPulseUnit);

		rowIdx++;

		// Row 3 is a separator spanning all three columns, with 10 px above and 15 px below.
		javax.swing.JSeparator separator_2 = new javax.swing.JSeparator();
		separator_2.setForeground(UiColorFactory.PAINT_SEPARATOR);
		java.awt.GridBagConstraints gbc_separator_2 = new java.awt.GridBagConstraints();
		gbc_separator_2.insets = new java.awt.Insets(10, 0, 15, 0);
		gbc_separator_2.fill = java.awt.GridBagConstraints.BOTH;
		gbc_separator_2.gridwidth = 3;
		gbc_separator_2.gridx = 0;
		gbc_separator_2.gridy = rowIdx;
		leftPanel.add(separator_2, gbc_separator_2);

		rowIdx++;

		// Row 4 holds the bold test-sequence title in column 0 and the emission offset label in
		// column 1, so that label sits above its field on the next row.
		javax.swing.JLabel lblSeqTest = UiLabelFactory.createLabelParametreBold(
			new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_SEQUENCES));
		java.awt.GridBagConstraints gbc_lblSeqTest = new java.awt.GridBagConstraints();
		gbc_lblSeqTest.anchor = java.awt.GridBagConstraints.WEST;
		gbc_lblSeqTest.gridwidth = 1;
		gbc_lblSeqTest.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblSeqTest.gridx = 0;
		gbc_lblSeqTest.gridy = rowIdx;
		leftPanel.add(lblSeqTest, gbc_lblSeqTest);

		javax.swing.JLabel lblEmissionOffset = UiLabelFactory.createLabelParametre(
			new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.LBL_EMISSIONDELAYOFFSET));
		java.awt.GridBagConstraints gbc_lblEmissionOffset = new java.awt.GridBagConstraints();
		gbc_lblSeqTest.anchor = java.awt.GridBagConstraints.WEST;
		gbc_lblEmissionOffset.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_lblEmissionOffset.gridwidth = 1;
		gbc_lblEmissionOffset.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblEmissionOffset.gridx = 1;
		gbc_lblEmissionOffset.gridy = rowIdx;
		leftPanel.add(lblEmissionOffset, gbc_lblEmissionOffset);

		rowIdx++;

		// Row 5 puts the one-emitter / one-receiver radio button beside the emission offset field
		// and its nanoseconds unit. The other two radio buttons take rows 6 and 7 alone.
		java.awt.GridBagConstraints gbc_rdbtnRegTest = new java.awt.GridBagConstraints();
		gbc_rdbtnRegTest.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_rdbtnRegTest.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_rdbtnRegTest.gridx = 0;
		gbc_rdbtnRegTest.gridy = rowIdx;
		leftPanel.add(getRdBtnTest_E_One_R_One(), gbc_rdbtnRegTest);
		
		java.awt.GridBagConstraints gbc_ftfEmissionOffset = new java.awt.GridBagConstraints();
		gbc_ftfEmissionOffset.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_ftfEmissionOffset.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_ftfEmissionOffset.gridx = 1;
		gbc_ftfEmissionOffset.gridy = rowIdx;
		leftPanel.add(getFtfEmissionOffset(), gbc_ftfEmissionOffset);
		
		javax.swing.JLabel lblEmissionOffsetUnit = UiLabelFactory.createUnlocalizedLabelUnite(UnitStringUtilities.createLocalizedUnit(EnumUnit.NANOSECONDS));
		java.awt.GridBagConstraints gbc_lblEmissionOffsetUnit = new java.awt.GridBagConstraints();
		gbc_lblEmissionOffsetUnit.insets = new java.awt.Insets(0, 0, 5, 0);
		gbc_lblEmissionOffsetUnit.anchor = java.awt.GridBagConstraints.WEST;
		gbc_lblEmissionOffsetUnit.gridx = 2;
		gbc_lblEmissionOffsetUnit.gridy = rowIdx;
		leftPanel.add(lblEmissionOffsetUnit, gbc_lblEmissionOffsetUnit);
		
		rowIdx++;

		java.awt.GridBagConstraints gbc_rdbtnTirUni = new java.awt.GridBagConstraints();
		gbc_rdbtnTirUni.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_rdbtnTirUni.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_rdbtnTirUni.gridx = 0;
		gbc_rdbtnTirUni.gridy = rowIdx;
		// Row 6 holds the all-emitters / one-receiver radio button.
		leftPanel.add(getRdBtnTest_E_All_R_One(), gbc_rdbtnTirUni);
		rowIdx++;

		java.awt.GridBagConstraints gbc_rdbtnReceptionOnly = new java.awt.GridBagConstraints();
		gbc_rdbtnReceptionOnly.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc_rdbtnReceptionOnly.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_rdbtnReceptionOnly.gridx = 0;
		gbc_rdbtnReceptionOnly.gridy = rowIdx;
		// Row 7 holds the no-emitter / one-receiver radio button.
		leftPanel.add(getRdBtnTest_E_None_R_One(), gbc_rdbtnReceptionOnly);

		rowIdx++;

		// Row 8 is a second full-width separator, closing the test-sequence block.
		javax.swing.JSeparator separator_3 = new javax.swing.JSeparator();
		separator_3.setForeground(UiColorFactory.PAINT_SEPARATOR);
		java.awt.GridBagConstraints gbc_separator = new java.awt.GridBagConstraints();
		gbc_separator.fill = java.awt.GridBagConstraints.BOTH;
		gbc_separator.gridwidth = 3;
		gbc_separator.insets = new java.awt.Insets(10, 0, 15, 0);
		gbc_separator.gridx = 0;
		gbc_separator.gridy = rowIdx;
		leftPanel.add(separator_3, gbc_separator);

		rowIdx++;

		// Information panel
		infoPortePane = UiPanelFactoryUtils.createBasicPanel();
		// Row 9 is a light grey bordered box with the information editor pane filling its centre.
		infoPortePane.setBackground(new java.awt.Color(240, 240, 240));
		infoPortePane.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(180, 180, 180)));
		infoPortePane.setLayout(new java.awt.BorderLayout(0, 0));
		infoPortePane.add(getInfoGateMeasureEditorPane(), java.awt.BorderLayout.CENTER);

		java.awt.GridBagConstraints gbc_infoPortePane = new java.awt.GridBagConstraints();
		// fill BOTH combined with the weight-1 last row makes this box absorb all vertical space
		// left below the settings.
		gbc_infoPortePane.fill = java.awt.GridBagConstraints.BOTH;
		gbc_infoPortePane.insets = new java.awt.Insets(0, 0, 1, 1);
		gbc_infoPortePane.gridx = 0;
		gbc_infoPortePane.gridy = rowIdx;
		gbc_infoPortePane.gridwidth = 3;
		leftPanel.add(infoPortePane, gbc_infoPortePane);

		return leftPanel;
	}

	/**
	 * Returns the top right scan pane
	 * @return the top right scan pane
	 */
	public ScanLayeredPane getTopRightScanPane()
	{
		// The same lazy create-and-cache pattern is used by every getter in this class. The first
		// call creates the widget and later calls return that same object. This is what lets the
		// layout code and external callers share one instance.
		if (topRightScanPane == null)
		{
			topRightScanPane = UiPanelFactory.createEmptyScanPane();
			topRightScanPane.setLayout(new java.awt.BorderLayout(0, 0));
		}

		return (topRightScanPane);
	}

	/**
	 * Returns the bottom right scan pane
	 * @return the bottom right scan pane
	 */
	public ScanLayeredPane getBottomRightScanPane()
	{
		if (bottomScanPane == null)
		{
			bottomScanPane = UiPanelFactory.createEmptyScanPane();
			bottomScanPane.setLayout(new java.awt.BorderLayout(0, 0));
		}

		return (bottomScanPane);
	}

	/**
	 * Returns the voltage entry field
	 * @return the voltage entry field
	 */
	public fr.pelnenia.impact.core.swing.textField.NumberImpactTextField<Integer> getFtfTension()
	{
		if (ftfTension == null)
		{
			// Voltage is entered as an Integer, so fractional volts cannot be represented by this
			// field.
			ftfTension = UiFactory.createIntegerTextField();
		}

		return (ftfTension);
	}

	/**
	 * Returns the pulse width entry field
	 * @return the pulse width entry field
	 */
	public fr.pelnenia.impact.core.swing.textField.NumberImpactTextField<Integer> getFtfLargeurPulse()
	{
		if (ftfLargeurPulse == null)
		{
			ftfLargeurPulse = UiFactory.createIntegerTextField();
		}

		return (ftfLargeurPulse);
	}

	/**
	 * Returns the field for entering an optional emission delay
	 * @return the pulse emission delay entry field
	 */

	public NumberImpactTextField<Double> getFtfEmissionOffset()
	{
		if (ftfEmissionOffset == null)
		{
			// Unlike voltage and pulse width, the offset field holds a Double, allowing fractional
			// nanoseconds.
			ftfEmissionOffset = UiFactory.createDoubleTextField();
		}
		return (ftfEmissionOffset);
	}

	/**
	 * Returns the {@link ImpactButtonGroup} for selecting the active probes for a test
	 * @return the {@link ImpactButtonGroup} for selecting the active probes
	 */
	public fr.pelnenia.impact.core.swing.button.ImpactButtonGroup getBgTypeTest()
	{
		// On first call, registers each radio button under its EnumTypeTest key. Callers can then
		// select or read the test type by key. The buttons come from the cached getters, so these
		// are the same buttons already shown in the left panel.
		if (bgTypeTest == null)
		{
			bgTypeTest = UiFactory.createImpactButtonGroup();
			bgTypeTest.addButtonForKey(EnumTypeTest.E_ALL_R_ONE, getRdBtnTest_E_All_R_One());
			bgTypeTest.addButtonForKey(EnumTypeTest.E_ONE_R_ONE, getRdBtnTest_E_One_R_One());
			
			// E_NONE_R_ONE is the reception-only case: no emitter and one receiver.
			bgTypeTest.addButtonForKey(EnumTypeTest.E_NONE_R_ONE, getRdBtnTest_E_None_R_One());
		}
		return (bgTypeTest);
	}
	
	/**
	 * Private because callers are expected to reach the test-type buttons through getBgTypeTest
	 * and its keys.
	 */
	private javax.swing.JRadioButton getRdBtnTest_E_One_R_One()
	{
		if (rdBtnTest_E_One_R_One == null)
		{
			// The label comes from the default resource bundle under the E1/R1 key.
			rdBtnTest_E_One_R_One = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Settings.Bart.Interior.RDB_E1_R1));
		}
		return (rdBtnTest_E_One_R_One);
	}

	private javax.swing.JRadioButton getRdBtnTest_E_All_R_One()
	{
		if (rdBtnTest_E_All_R_One == null)
		{
			rdBtnTest_E_All_R_One = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Settings.Bart.Interior.RDB_Eall_R1));
		}
		return (rdBtnTest_E_All_R_One);
	}

	private javax.swing.JRadioButton getRdBtnTest_E_None_R_One()
	{
		if (rdBtnTest_E_None_R_One == null)
		{
			rdBtnTest_E_None_R_One = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Settings.Bart.Interior.RDB_E0_R1));
		}
		return (rdBtnTest_E_None_R_One);
	}

	/**
	 * Returns the information measure editor pane
	 * @return the information measure editor pane
	 */
	public javax.swing.JEditorPane getInfoGateMeasureEditorPane()
	{
		if (infoPorteEditorPane == null)
		{
			// The 5 px margin keeps the text off the grey box's border.
			infoPorteEditorPane = UiPanelFactoryUtils.createEditorPane();
			infoPorteEditorPane.setMargin(new java.awt.Insets(5, 5, 5, 5));
		}

		return (infoPorteEditorPane);
	}
}
