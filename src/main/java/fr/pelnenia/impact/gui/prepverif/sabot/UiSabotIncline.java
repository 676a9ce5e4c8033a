/*
 * Builds the form for an angled wedge: angle and refraction fields with degree units, a choice of
 * wave type between two radio buttons, and height, length and width fields with distance units.
 * All components sit on one GridBagLayout grid, separated by light grey rules. Every field, unit
 * label, radio button and the button group is created lazily by its public getter and cached. The
 * layout code adds those same instances, so callers reading or wiring a getter after layout get
 * the component shown on screen. The layout is built once the Void constructor or initIHM calls
 * initComponents.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class UiSabotIncline extends APanel {
	private static final long serialVersionUID = -1650779473566211631L;

	/**
	 * Ftf angle
	 */
	private NumberImpactTextField<Double> ftfAngle;
	
	/**
	 * Ftf height
	 */
	private NumberImpactTextField<Double> ftfHeight;

	/**
	 * FTF length
	 */
	private NumberImpactTextField<Double> ftfLength;

	/**
	 * FTF width
	 */
	private NumberImpactTextField<Double> ftfWidth;

	/**
	 * Distance unit labels for height, length and width. Their getters create them lazily, and
	 * layout places each in column 2 beside its field.
	 */
	private JLabel lblUnitHeight;
	private JLabel lblUnitLength;
	private JLabel lblUnitWidth;
	/**
	 * Constraints of the "(A)" marker. This field is assigned only inside initComponents.
	 */
	private GridBagConstraints gbc_lblA;
	/**
	 * Set only by initComponents and not lazily created, so it stays null until the layout has
	 * been built.
	 */
	private JLabel lblConfigurationRepere;
	/**
	 * Refraction angle field; its getter attaches a number validator, unlike the other fields.
	 */
	private NumberImpactTextField<Double> ftfRefraction;
	/**
	 * Wave type radio buttons. In the button group, rdbtnL is keyed to EnumTypeOnde.ONDE_L and
	 * rdBtnT to ONDE_T.
	 */
	private JRadioButton rdbtnL;
	private JRadioButton rdBtnT;
	
	/**
	 * Holds the two radio buttons side by side in row 1 of the grid.
	 */
	private JPanel pnlTypeOndeRdBtn;
	
	/**
	 * Shared group that maps each EnumTypeOnde key to its radio button; created on first call to
	 * its getter.
	 */
	private ImpactButtonGroup typeOndeButtonGroup;

	/**
	 * Constructor
	 * 
	 * @param dummy
	 */
	@SuppressWarnings("unused")
	protected UiSabotIncline(Void dummy) {
		// Passes the marker argument to APanel and builds the layout at once, unlike the
		// no-argument constructor.
		super(dummy);
		initComponents();
	}

	/**
	 * Builds nothing itself; the components appear only when initIHM is called.
	 */
	public UiSabotIncline() {
	}

	/**
	 * Lazily creates the group through UiFactory, so initComponents and outside callers register
	 * and read buttons on the same instance.
	 */
	public ImpactButtonGroup getTypeOndeButtonGroup() {
		if (typeOndeButtonGroup == null) {
			typeOndeButtonGroup = UiFactory.createImpactButtonGroup();
		}
		return typeOndeButtonGroup;
	}
	
	/**
	 * Backs the angle row at the top left; the field it returns and caches is ftfAngle.
	 */
	public NumberImpactTextField<Double> getFtfIncidence() {
		if (ftfAngle == null) {
			ftfAngle = UiFactory.createDoubleTextField();
		}
		return ftfAngle;
	}

	/**
	 * The height field is made non-editable and disabled on creation, so it shows a value but the
	 * user cannot type into it.
	 */
	public NumberImpactTextField<Double> getFtfHeight() {
		if (ftfHeight == null) {
			ftfHeight = UiFactory.createDoubleTextField();
			ftfHeight.setEditable(false);
			ftfHeight.setEnabled(false);
		}
		return ftfHeight;
	}

	/**
	 * Lays out the rows top to bottom: row 0 angle and refraction, row 1 wave type, row 2 a rule,
	 * row 3 height with the "(A)" marker, row 4 length and width, and row 6 a closing rule.
	 */
	private void initComponents() {
		setOpaque(false);

		GridBagLayout gbl_panel_2 = new GridBagLayout();
		// Minimum widths for the eight grid columns; the two 8-wide separators span all of them.
		gbl_panel_2.columnWidths = new int[] { 125, 73, 40, 20, 70, 70, 70, 10 };
		gbl_panel_2.rowHeights = new int[] { 0, 0 };
		// Only column 3 has a positive weight, so any extra horizontal width goes to that column,
		// which holds the "(A)" marker.
		gbl_panel_2.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE, 0.0, 0.0, 0.0, 0.0 };
		// Nine row weights declare more rows than the seven used (0 to 6), so GridBagLayout adds
		// rows up to 8. Row 8 alone has a positive weight and absorbs extra height, keeping the
		// form at the top.
		gbl_panel_2.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gbl_panel_2);

		JLabel lblIncidence = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_ANGLE));
		GridBagConstraints gbc_lblIncidence = new GridBagConstraints();
		gbc_lblIncidence.anchor = GridBagConstraints.EAST;
		gbc_lblIncidence.insets = new Insets(2, 5, 2, 5);
		gbc_lblIncidence.gridx = 0;
		gbc_lblIncidence.gridy = 0;
		add(lblIncidence, gbc_lblIncidence);

		GridBagConstraints gbc_ftfIncidence = new GridBagConstraints();
		gbc_ftfIncidence.insets = new Insets(2, 5, 2, 5);
		gbc_ftfIncidence.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfIncidence.gridx = 1;
		gbc_ftfIncidence.gridy = 0;
		// Added through the getter rather than the field, so the cached instance is created here
		// if no caller asked for it earlier.
		add(getFtfIncidence(), gbc_ftfIncidence);

		JLabel lblUnitIncidence = UnitStringUtilities.createLabelUniteDegreeUnit();
		GridBagConstraints gbc_lblUnitIncidence = new GridBagConstraints();
		gbc_lblUnitIncidence.anchor = GridBagConstraints.WEST;
		gbc_lblUnitIncidence.insets = new Insets(2, 5, 2, 5);
		gbc_lblUnitIncidence.gridx = 2;
		gbc_lblUnitIncidence.gridy = 0;
		add(lblUnitIncidence, gbc_lblUnitIncidence);

		JLabel lblRefraction = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_REFRACTION));
		GridBagConstraints gbc_lblRefraction = new GridBagConstraints();
		gbc_lblRefraction.anchor = GridBagConstraints.EAST;
		gbc_lblRefraction.insets = new Insets(2, 5, 2, 5);
		gbc_lblRefraction.gridx = 4;
		gbc_lblRefraction.gridy = 0;
		add(lblRefraction, gbc_lblRefraction);

		GridBagConstraints gbc_ftfRefraction = new GridBagConstraints();
		gbc_ftfRefraction.insets = new Insets(2, 5, 2, 5);
		gbc_ftfRefraction.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfRefraction.gridx = 5;
		gbc_ftfRefraction.gridy = 0;
		// Creating this field calls getFacade() for a validator, so the facade is consulted while
		// the layout is being built.
		add(getFtfRefraction(), gbc_ftfRefraction);

		JLabel lblUnitRefraction = UnitStringUtilities.createLabelUniteDegreeUnit();
		GridBagConstraints gbc_lblUnitRefraction = new GridBagConstraints();
		gbc_lblUnitRefraction = new GridBagConstraints();
		gbc_lblUnitRefraction.insets = new Insets(2, 5, 2, 5);
		gbc_lblUnitRefraction.anchor = GridBagConstraints.WEST;
		gbc_lblUnitRefraction.gridx = 6;
		gbc_lblUnitRefraction.gridy = 0;
		add(lblUnitRefraction, gbc_lblUnitRefraction);
		
		JLabel lblTypeOnde = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_WAVE_TYPE));
		GridBagConstraints gbc_lblTypeOnde = new GridBagConstraints();
		gbc_lblTypeOnde.anchor = GridBagConstraints.EAST;
		gbc_lblTypeOnde.insets = new Insets(2, 5, 2, 5);
		gbc_lblTypeOnde.gridx = 0;
		gbc_lblTypeOnde.gridy = 1;
		add(lblTypeOnde, gbc_lblTypeOnde);
		
		// Non-opaque sub-panel so the parent's background shows behind the radio buttons.
		pnlTypeOndeRdBtn = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagConstraints gbc_pnlTypeOndeRdBtn = new GridBagConstraints();
		gbc_pnlTypeOndeRdBtn.anchor = GridBagConstraints.WEST;
		// Spans columns 1 to 4 of row 1, anchored left, so the two buttons can extend past the
		// narrow field column.
		gbc_pnlTypeOndeRdBtn.gridwidth = 4;
		gbc_pnlTypeOndeRdBtn.insets = new Insets(2, 5, 2, 5);
		gbc_pnlTypeOndeRdBtn.fill = GridBagConstraints.VERTICAL;
		gbc_pnlTypeOndeRdBtn.gridx = 1;
		gbc_pnlTypeOndeRdBtn.gridy = 1;
		add(pnlTypeOndeRdBtn, gbc_pnlTypeOndeRdBtn);
		// One row of two equal cells: L in the first, T in the second, in the order they are added
		// below.
		pnlTypeOndeRdBtn.setLayout(new GridLayout(1, 2, 0, 0));
		
		pnlTypeOndeRdBtn.add(getRdbtnL());
		// Registering each button under its enum key lets the group select or report the wave type
		// by EnumTypeOnde value rather than by button.
		getTypeOndeButtonGroup().addButtonForKey(EnumTypeOnde.ONDE_L, getRdbtnL());
		
		pnlTypeOndeRdBtn.add(getRdBtnT());
		getTypeOndeButtonGroup().addButtonForKey(EnumTypeOnde.ONDE_T, getRdBtnT());

		JSeparator separator_1 = new JSeparator();
		separator_1.setForeground(new Color(197, 197, 197));
		GridBagConstraints gbc_separator_1 = new GridBagConstraints();
		gbc_separator_1.fill = GridBagConstraints.BOTH;
		// gridwidth 8 makes the rule cross every column, and BOTH fill stretches it across them.
		gbc_separator_1.gridwidth = 8;
		gbc_separator_1.insets = new Insets(0, 10, 5, 10);
		gbc_separator_1.gridx = 0;
		gbc_separator_1.gridy = 2;
		add(separator_1, gbc_separator_1);

		JLabel lblHeight = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_HEIGHT));
		GridBagConstraints gbc_lblHeight = new GridBagConstraints();
		gbc_lblHeight.insets = new Insets(2, 5, 2, 5);
		gbc_lblHeight.anchor = GridBagConstraints.EAST;
		gbc_lblHeight.gridx = 0;
		gbc_lblHeight.gridy = 3;
		add(lblHeight, gbc_lblHeight);

		GridBagConstraints gbc_ftfHeight = new GridBagConstraints();
		gbc_ftfHeight.insets = new Insets(2, 5, 2, 5);
		gbc_ftfHeight.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfHeight.gridx = 1;
		gbc_ftfHeight.gridy = 3;
		add(getFtfHeight(), gbc_ftfHeight);

		GridBagConstraints gbc_lblUnitHeight = new GridBagConstraints();
		gbc_lblUnitHeight.anchor = GridBagConstraints.WEST;
		gbc_lblUnitHeight.insets = new Insets(2, 5, 2, 5);
		gbc_lblUnitHeight.gridx = 2;
		gbc_lblUnitHeight.gridy = 3;
		add(getLblUnitHeight(), gbc_lblUnitHeight);

		// Fixed, unlocalized marker drawn in light grey in the narrow column 3, to the right of
		// the height unit.
		lblConfigurationRepere = UiLabelFactory.createUnlocalizedLabelData("(A)");
		lblConfigurationRepere.setForeground(Color.LIGHT_GRAY);
		gbc_lblA = new GridBagConstraints();
		gbc_lblA.anchor = GridBagConstraints.WEST;
		gbc_lblA.insets = new Insets(2, 5, 2, 5);
		gbc_lblA.gridx = 3;
		gbc_lblA.gridy = 3;
		add(lblConfigurationRepere, gbc_lblA);

		JLabel lblLength = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_LENGTH));
		GridBagConstraints gbc_lblLength = new GridBagConstraints();
		gbc_lblLength.insets = new Insets(2, 5, 2, 5);
		gbc_lblLength.anchor = GridBagConstraints.EAST;
		gbc_lblLength.gridx = 0;
		gbc_lblLength.gridy = 4;
		add(lblLength, gbc_lblLength);

		GridBagConstraints gbc_ftfLength = new GridBagConstraints();
		gbc_ftfLength.insets = new Insets(2, 5, 2, 5);
		gbc_ftfLength.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfLength.gridx = 1;
		gbc_ftfLength.gridy = 4;
		add(getFtfLength(), gbc_ftfLength);

		GridBagConstraints gbc_lblUnitLength = new GridBagConstraints();
		gbc_lblUnitLength.anchor = GridBagConstraints.WEST;
		gbc_lblUnitLength.insets = new Insets(2, 5, 2, 5);
		gbc_lblUnitLength.gridx = 2;
		gbc_lblUnitLength.gridy = 4;
		add(getLblUnitLength(), gbc_lblUnitLength);

		JLabel lblWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_WIDTH));
		GridBagConstraints gbc_lblWidth = new GridBagConstraints();
		gbc_lblWidth.insets = new Insets(2, 5, 2, 5);
		gbc_lblWidth.anchor = GridBagConstraints.EAST;
		gbc_lblWidth.gridx = 4;
		gbc_lblWidth.gridy = 4;
		add(lblWidth, gbc_lblWidth);

		GridBagConstraints gbc_ftfWidth = new GridBagConstraints();
		gbc_ftfWidth.insets = new Insets(2, 5, 2, 5);
		gbc_ftfWidth.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfWidth.gridx = 5;
		gbc_ftfWidth.gridy = 4;
		add(getFtfWidth(), gbc_ftfWidth);

		GridBagConstraints gbc_lblUnitWidth = new GridBagConstraints();
		gbc_lblUnitWidth.anchor = GridBagConstraints.WEST;
		gbc_lblUnitWidth.insets = new Insets(2, 5, 2, 5);
		gbc_lblUnitWidth.gridx = 6;
		gbc_lblUnitWidth.gridy = 4;
		add(getLblUnitWidth(), gbc_lblUnitWidth);

		JSeparator separator = new JSeparator();
		separator.setForeground(new Color(197, 197, 197));
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.BOTH;
		gbc_separator.gridwidth = 8;
		gbc_separator.insets = new Insets(5, 10, 5, 10);
		gbc_separator.gridx = 0;
		// Placed at row 6, so row 5 stays empty between the length/width row and this closing
		// rule.
		gbc_separator.gridy = 6;
		add(separator, gbc_separator);
	}

	/**
	 * Each unit label getter returns an ImpactDistanceUnitLabel, created on first call and reused
	 * afterwards.
	 */
	public JLabel getLblUnitHeight() {
		if (lblUnitHeight == null) {
			lblUnitHeight = new ImpactDistanceUnitLabel();
		}
		return lblUnitHeight;
	}

	public JLabel getLblUnitLength() {
		if (lblUnitLength == null) {
			lblUnitLength = new ImpactDistanceUnitLabel();
		}
		return lblUnitLength;
	}

	public JLabel getLblUnitWidth() {
		if (lblUnitWidth == null) {
			lblUnitWidth = new ImpactDistanceUnitLabel();
		}
		return lblUnitWidth;
	}

	/**
	 * Validator comes from the facade, keyed on the SabotIncline class, its "angle" property and
	 * Double values.
	 */
	public NumberImpactTextField<Double> getFtfRefraction() {
		if (ftfRefraction == null) {
			ftfRefraction = UiFactory.createDoubleTextField(getFacade().getNumberValidator(SabotIncline.class, "angle", Double.class));
		}
		return ftfRefraction;
	}

	/**
	 * Returns null if called before initComponents has run.
	 */
	public JLabel getLblConfigurationRepere() {
		return lblConfigurationRepere;
	}

	/**
	 * Rebuilds the layout by calling initComponents; this is how an instance made with the
	 * no-argument constructor gets its components.
	 */
	@Override
	public void initIHM() {
		initComponents();
	}

	public NumberImpactTextField<Double> getFtfWidth() {
		if (ftfWidth == null) {
			ftfWidth = UiFactory.createDoubleTextField();
		}
		return ftfWidth;
	}

	public NumberImpactTextField<Double> getFtfLength() {
		if (ftfLength == null) {
			ftfLength = UiFactory.createDoubleTextField();
		}
		return ftfLength;
	}

	/**
	 * Created once with a localized caption from the resource bundle, then reused for both the
	 * panel and the button group.
	 */
	public JRadioButton getRdbtnL() {
		if (rdbtnL == null) {
			rdbtnL = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_SW));
		}
		return rdbtnL;
	}

	/**
	 * Same lazy pattern as getRdbtnL; this button is the one registered under ONDE_T.
	 */
	public JRadioButton getRdBtnT() {
		if (rdBtnT == null) {
			rdBtnT = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_LW));
		}
		return rdBtnT;
	}
}
