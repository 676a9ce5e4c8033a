package fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld;

import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Panel of weld profile parameters. Each value is laid out as a row of name label, numeric field
 * and unit label, in two side-by-side groups.
 */
public abstract class UiNozzleWeldProfile extends APanelEx {

	/**
	 * Resolved once, when the class loads, from the default resource service. All labels in every
	 * instance share it.
	 */
	private final static IResourceBundle bundle = ResourceService.getDefault().getBundle();

	/** Label of the Angle 1. */
	private JLabel lblAngle1;
	/** Label of Angle 2. */
	private JLabel lblAngle2;
	/** Label of the gap. */
	private JLabel lblGap;
	/** Label of height. */
	private JLabel lblHeight;
	/** Label of heel. */
	private JLabel lblHeel;
	/** Label of penetration. */
	private JLabel lblPenetration;
	/** Label of the Weld angle. */
	private JLabel lblAngle;
	/** Label of the length.*/
	private JLabel lblLength;
	/** Label of the throat. */
	private JLabel lblThroat;

	/** FormattedTextField of angle 1.*/
	private NumberImpactTextField<Double> ftfAngle1;
	/** FormattedTextField of angle 2. */
	private NumberImpactTextField<Double> ftfAngle2;
	/** FormattedTextField of the gap. */
	private NumberImpactTextField<Double> ftfGap;
	/** FormattedTextField of the height. */
	private NumberImpactTextField<Double> ftfHeight;
	/** FormattedTextField of heel.*/
	private NumberImpactTextField<Double> ftfHeel;
	/** FormattedTextField of penetration. */
	private NumberImpactTextField<Double> ftfPenetration;
	/** FormattedTextField of the Weld angle. */
	private NumberImpactTextField<Double> ftfAngle;
	/** FormattedTextField of length. */
	private NumberImpactTextField<Double> ftfLength;
	/** FormattedTextField of the throat. */
	private NumberImpactTextField<Double> ftfThroat;

	/** Label of the Angle 1 unit. */
	private ImpactLabel lblUnitAngle1;
	/** Label of Angle 2 unit. */
	private ImpactLabel lblUnitAngle2;
	/** Label of the gap unit. */
	private ImpactLabel lblUnitGap;
	/** Label of height unit. */
	private ImpactLabel lblUnitHeight;
	/** Label of heel unit. */
	private ImpactLabel lblUnitHeel;
	/** Label of penetration unit. */
	private ImpactLabel lblUnitPenetration;
	/** Label of the Weld angle unit. */
	private ImpactLabel lblUnitAngle;
	/** Label of the length unit.*/
	private ImpactLabel lblUnitLength;
	/** Label of the throat unit. */
	private ImpactLabel lblUnitThroat;

	/** Variable angle CheckBox. */
	private ImpactCheckBox chbVariableAngle;

	/**
	 * The layout is built here, not in a constructor, so every component comes from the lazy
	 * getters below.
	 */
	@Override
	public void initIHM() {
		initComponents();
	}

	private void initComponents() {
		// Lets the parent's background show through the panel.
		setOpaque(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Six columns form two groups of label, field and unit, so the right-hand group starts at
		// gridx 3 with the same 50, 100 and 35 pixel minimum widths as the left.
		gridBagLayout.columnWidths = new int[]{50, 100, 35, 50, 100, 35};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
		// Only the seventh row takes extra height. Because rowHeights lists seven rows,
		// GridBagLayout adds that empty row, and it pushes the used rows 0 to 4 to the top of the
		// panel.
		gridBagLayout.rowWeights = new double[]{0, 0, 0, 0, 0, 0, 1};
		setLayout(gridBagLayout);

		// One Insets instance serves every constraint: 5 pixels below and to the right of each
		// cell.
		Insets insets = new Insets(0, 0, 5, 5);

		// Labels hug the right edge of column 0 or 3, next to their field.
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = insets;
		gbc_label.anchor = GridBagConstraints.EAST;
		gbc_label.gridwidth = 1;
		gbc_label.gridheight = 1;
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;

		// Fields fill their whole cell, so the 100 pixel columns set their width.
		GridBagConstraints gbc_numberImpactTextField = new GridBagConstraints();
		gbc_numberImpactTextField.insets = insets;
		gbc_numberImpactTextField.fill = GridBagConstraints.BOTH;
		gbc_numberImpactTextField.gridwidth = 1;
		gbc_numberImpactTextField.gridheight = 1;
		gbc_numberImpactTextField.gridx = 1;
		gbc_numberImpactTextField.gridy = 0;

		// Unit labels hug the left edge of column 2 or 5, next to their field.
		GridBagConstraints gbc_labelUnit = new GridBagConstraints();
		gbc_labelUnit.insets = insets;
		gbc_labelUnit.anchor = GridBagConstraints.WEST;
		gbc_labelUnit.gridwidth = 1;
		gbc_labelUnit.gridheight = 1;
		gbc_labelUnit.gridx = 2;
		gbc_labelUnit.gridy = 0;

		// The left group fills rows 0 to 4 in this order: gap, angle 1, weld angle, throat,
		// height.
		add(getLblGap(), gbc_label);
		add(getFtfGap(), gbc_numberImpactTextField);
		add(getLblUnitGap(), gbc_labelUnit);

		// GridBagLayout stores a copy of the constraints on each add, so moving the shared
		// constraint objects to the next row does not move components already added.
		gbc_label.gridy++;
		gbc_numberImpactTextField.gridy++;
		gbc_labelUnit.gridy++;

		add(getLblAngle1(), gbc_label);
		add(getFtfAngle1(), gbc_numberImpactTextField);
		add(getLblUnitAngle1(), gbc_labelUnit);

		gbc_label.gridy++;
		gbc_numberImpactTextField.gridy++;
		gbc_labelUnit.gridy++;

		add(getLblAngle(), gbc_label);
		add(getFtfAngle(), gbc_numberImpactTextField);
		add(getLblUnitAngle(), gbc_labelUnit);

		gbc_label.gridy++;
		gbc_numberImpactTextField.gridy++;
		gbc_labelUnit.gridy++;

		add(getLblThroat(), gbc_label);
		add(getFtfThroat(), gbc_numberImpactTextField);
		add(getLblUnitThroat(), gbc_labelUnit);

		gbc_label.gridy++;
		gbc_numberImpactTextField.gridy++;
		gbc_labelUnit.gridy++;

		add(getLblHeight(), gbc_label);
		add(getFtfHeight(), gbc_numberImpactTextField);
		add(getLblUnitHeight(), gbc_labelUnit);

		gbc_label.gridy++;
		gbc_numberImpactTextField.gridy++;
		gbc_labelUnit.gridy++;

		// Moves all three constraints to the second group, e.g. label column 0 becomes 3, field 1
		// becomes 4 and unit 2 becomes 5.
		gbc_label.gridx += 3;
		gbc_numberImpactTextField.gridx += 3;
		gbc_labelUnit.gridx += 3;

		// The right-hand group restarts at the top row beside the gap field. Without this reset it
		// would continue from row 5, below the left group.
		gbc_label.gridy = 0;
		gbc_numberImpactTextField.gridy = 0;
		gbc_labelUnit.gridy = 0;

		// The right group fills rows 0 to 3: heel, angle 2, the variable-angle checkbox, length.
		add(getLblHeel(), gbc_label);
		add(getFtfHeel(), gbc_numberImpactTextField);
		add(getLblUnitHeel(), gbc_labelUnit);

		gbc_label.gridy++;
		gbc_numberImpactTextField.gridy++;
		gbc_labelUnit.gridy++;

		add(getLblAngle2(), gbc_label);
		add(getFtfAngle2(), gbc_numberImpactTextField);
		add(getLblUnitAngle2(), gbc_labelUnit);

		gbc_label.gridy++;
		gbc_numberImpactTextField.gridy++;
		gbc_labelUnit.gridy++;

		// The checkbox copies gbc_label so it keeps the EAST anchor, insets and current row.
		// Widening only the copy to 3 keeps gbc_label at width 1 for the length label below it.
		GridBagConstraints gbc_chbVariableAngle = (GridBagConstraints) gbc_label.clone();

		// Spans label, field and unit columns 3 to 5. With the EAST anchor it sits at the right of
		// that span.
		gbc_chbVariableAngle.gridwidth = 3;
		add(getChbVariableAngle(),gbc_chbVariableAngle);

		// Skips the checkbox row, so length lands in row 3 of the right-hand group.
		gbc_label.gridy++;
		gbc_numberImpactTextField.gridy++;
		gbc_labelUnit.gridy++;

		add(getLblLength(), gbc_label);
		add(getFtfLength(), gbc_numberImpactTextField);
		add(getLblUnitLength(), gbc_labelUnit);
	}

	/**
	 * Return the label of Angle 1.
	 * @return the lblAngle1
	 */
	public JLabel getLblAngle1() {
		if (lblAngle1 == null) {
			lblAngle1 = UiLabelFactory.createLabelParametre(new LocalizedString(bundle, 
					LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_ANGLE_1));
		}
		return lblAngle1;
	}
	/**
	 * Return the label of Angle 2.
	 * @return the lblAngle2
	 */
	public JLabel getLblAngle2() {
		if (lblAngle2 == null) {
			lblAngle2 = UiLabelFactory.createLabelParametre(new LocalizedString(bundle, 
					LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_ANGLE_2));
		}
		return lblAngle2;
	}
	/**
	 * Return the label of the gap.
	 * @return the lblGap
	 */
	public JLabel getLblGap() {
		if (lblGap == null) {
			lblGap = UiLabelFactory.createLabelParametre(new LocalizedString(bundle, 
					LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_GAP));
		}
		return lblGap;
	}
	/**
	 * Return the label of the height.
	 * @return the lblHeight
	 */
	public JLabel getLblHeight() {
		if (lblHeight == null) {
			lblHeight = UiLabelFactory.createLabelParametre(new LocalizedString(bundle, 
					LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_HEIGHT));
		}
		return lblHeight;
	}
	/**
	 * Return the label of the heel.
	 * @return the lblHeel
	 */
	public JLabel getLblHeel() {
		if (lblHeel == null) {
			lblHeel = UiLabelFactory.createLabelParametre(new LocalizedString(bundle, 
					LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_HEEL));
		}
		return lblHeel;
	}
	/**
	 * Return the label of the penetration.
	 * @return the lblPenetration
	 */
	public JLabel getLblPenetration() {
		if (lblPenetration == null) {
			lblPenetration = UiLabelFactory.createLabelParametre(new LocalizedString(bundle, 
					LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_PENETRATION));
		}
		return lblPenetration;
	}
	/**
	 * Return the label of the weld angle.
	 * @return the lblAngle
	 */
	public JLabel getLblAngle() {
		if (lblAngle == null) {
			lblAngle = UiLabelFactory.createLabelParametre(new LocalizedString(bundle, 
					LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_ANGLE));
		}
		return lblAngle;
	}
	/**
	 * Return the label of the length.
	 * @return the lblLength
	 */
	public JLabel getLblLength() {
		if (lblLength == null) {
			lblLength = UiLabelFactory.createLabelParametre(new LocalizedString(bundle, 
					LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_LENGTH));
		}
		return lblLength;
	}
	/**
	 * Return the label of the throat.
	 * @return the lblThroat
	 */
	public JLabel getLblThroat() {
		if (lblThroat == null) {
			lblThroat = UiLabelFactory.createLabelParametre(new LocalizedString(bundle, 
					LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_THROAT));
		}
		return lblThroat;
	}
	/**
	 * Return the FormattedTextField of angle 1.
	 * @return the ftfAngle1
	 */
	public NumberImpactTextField<Double> getFtfAngle1() {
		// Each getter creates its component on the first call and returns that same instance
		// afterwards. The layout and outside callers therefore work on one shared component.
		if (ftfAngle1 == null) {
			ftfAngle1 = UiFactory.createDoubleTextField();
			ftfAngle1.setModifyOnAdjusting(false);
		}
		return ftfAngle1;
	}
	/**
	 * Return the FormattedTextField of angle 2.
	 * @return the ftfAngle2
	 */
	public NumberImpactTextField<Double> getFtfAngle2() {
		if (ftfAngle2 == null) {
			ftfAngle2 = UiFactory.createDoubleTextField();
			ftfAngle2.setModifyOnAdjusting(false);
		}
		return ftfAngle2;
	}
	/**
	 * Return the FormattedTextField of the gap.
	 * @return the ftfGap
	 */
	public NumberImpactTextField<Double> getFtfGap() {
		if (ftfGap == null) {
			ftfGap = UiFactory.createDoubleTextField();
			ftfGap.setModifyOnAdjusting(false);
		}
		return ftfGap;
	}
	/**
	 * Return the FormattedTextField of the height.
	 * @return the ftfHeight
	 */
	public NumberImpactTextField<Double> getFtfHeight() {
		if (ftfHeight == null) {
			ftfHeight = UiFactory.createDoubleTextField();
			ftfHeight.setModifyOnAdjusting(false);
		}
		return ftfHeight;
	}
	/**
	 * Return the FormattedTextField of the heel.
	 * @return the ftfHeel
	 */
	public NumberImpactTextField<Double> getFtfHeel() {
		if (ftfHeel == null) {
			ftfHeel = UiFactory.createDoubleTextField();
			ftfHeel.setModifyOnAdjusting(false);
		}
		return ftfHeel;
	}
	/**
	 * Return the FormattedTextField of the penetration.
	 * @return the ftfPenetration
	 */
	public NumberImpactTextField<Double> getFtfPenetration() {
		if (ftfPenetration == null) {
			ftfPenetration = UiFactory.createDoubleTextField();
			ftfPenetration.setModifyOnAdjusting(false);
		}
		return ftfPenetration;
	}
	/**
	 * Return the FormattedTextField of weld angle.
	 * @return the ftfAngle
	 */
	public NumberImpactTextField<Double> getFtfAngle() {
		if (ftfAngle == null) {
			ftfAngle = UiFactory.createDoubleTextField();
			ftfAngle.setModifyOnAdjusting(false);
		}
		return ftfAngle;
	}
	/**
	 * Return the FormattedTextField of the length.
	 * @return the ftfLength
	 */
	public NumberImpactTextField<Double> getFtfLength() {
		if (ftfLength == null) {
			ftfLength = UiFactory.createDoubleTextField();
			ftfLength.setModifyOnAdjusting(false);
		}
		return ftfLength;
	}
	/**
	 * Return the FormattedTextField of the throat.
	 * @return the ftfThroat
	 */
	public NumberImpactTextField<Double> getFtfThroat() {
		if (ftfThroat == null) {
			ftfThroat = UiFactory.createDoubleTextField();
			ftfThroat.setModifyOnAdjusting(false);
		}
		return ftfThroat;
	}
	/**
	 * Return the label of the Angle 1 unit.
	 * @return the lblUnitAngle1
	 */
	public ImpactLabel getLblUnitAngle1() {
		if (lblUnitAngle1 == null) {
			// Angle units use the degree label. Gap, height, heel, penetration, length and throat
			// use the distance unit label.
			lblUnitAngle1 = UnitStringUtilities.createLabelParametreDegreeUnit();
			// The text sits at the right of the label's own bounds, while the cell itself is
			// anchored WEST.
			lblUnitAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitAngle1;
	}
	/**
	 * Return the label of the Angle 2 unit.
	 * @return the lblUnitAngle2
	 */
	public ImpactLabel getLblUnitAngle2() {
		if (lblUnitAngle2 == null) {
			lblUnitAngle2 = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblUnitAngle2.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitAngle2;
	}
	/**
	 * Return the label of the gap unit.
	 * @return the lblUnitGap
	 */
	public ImpactLabel getLblUnitGap() {
		if (lblUnitGap == null) {
			lblUnitGap = new ImpactDistanceUnitLabel();
			lblUnitGap.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitGap;
	}
	/**
	 * Return the label of the height unit.
	 * @return the lblUnitHeight
	 */
	public ImpactLabel getLblUnitHeight() {
		if (lblUnitHeight == null) {
			lblUnitHeight = new ImpactDistanceUnitLabel();
			lblUnitHeight.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitHeight;
	}
	/**
	 * Return the label of the penetration unit.
	 * @return the lblUnitPenetration
	 */
	public ImpactLabel getLblUnitPenetration() {
		if (lblUnitPenetration == null) {
			lblUnitPenetration = new ImpactDistanceUnitLabel();
			lblUnitPenetration.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitPenetration;
	}
	/**
	 * Return the label of the weld angle unit.
	 * @return the lblUnitAngle
	 */
	public ImpactLabel getLblUnitAngle() {
		if (lblUnitAngle == null) {
			lblUnitAngle = UnitStringUtilities.createLabelParametreDegreeUnit();
			lblUnitAngle.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitAngle;
	}
	/**
	 * Return the label of the heel unit.
	 * @return the lblUnitHeel
	 */
	public ImpactLabel getLblUnitHeel() {
		if (lblUnitHeel == null) {
			lblUnitHeel = new ImpactDistanceUnitLabel();
			lblUnitHeel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitHeel;
	}
	/**
	 * Return the label of the length unit.
	 * @return the lblUnitLength
	 */
	public ImpactLabel getLblUnitLength() {
		if (lblUnitLength == null) {
			lblUnitLength = new ImpactDistanceUnitLabel();
			lblUnitLength.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitLength;
	}
	/**
	 * Return the label of the throat unit.
	 * @return the lblUnitThroat
	 */
	public ImpactLabel getLblUnitThroat() {
		if (lblUnitThroat == null) {
			lblUnitThroat = new ImpactDistanceUnitLabel();
			lblUnitThroat.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblUnitThroat;
	}

	/**
	 * Return the variable-angle checkbox. It is created on the first call and reused afterwards,
	 * and is typed as JCheckBox although it is built through UiFactory.
	 */
	public JCheckBox getChbVariableAngle(){
		if(chbVariableAngle == null){
			chbVariableAngle = UiFactory.createCheckBox(new LocalizedString(bundle, LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_VARIABLE_ANGLE));
		}
		return chbVariableAngle;
	}
}
