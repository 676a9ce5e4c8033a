/*
 * Lays out nine decimal fields as one label/field matrix at the top of the panel. Rows 0 to 3 hold
 * the inspection zone (width, height, depth, X offset), rows 4 to 7 the profile zone (width,
 * height, depth, X offset), and row 8 the profile gain in dB. Each getter creates its field on
 * first call, and initIHM calls all nine, so after it every field exists. Values are neither read
 * nor written here, only exposed through the getters. The declaration order of the fields differs
 * from the row order, so go by initIHM when matching a field to its row.
 */
package fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;

/**
 * Parameters of an adaptive total focusing (ATFM) scan: the inspection zone (width, height, depth of its centre, X offset) and the profile zone
 * (width, height, depth of its centre, X offset, gain).
 */
public class UiATFM extends APanel {

	/**
	 * Inspection zone fields, in millimetres per their labels; on screen depth (row 2) comes
	 * before X offset (row 3).
	 */
	private NumberImpactTextField<Double> txtZoneInspectionWidth;
	private NumberImpactTextField<Double> txtZoneInspectionHeight;
	private NumberImpactTextField<Double> txtZoneInspectionXOffset;
	private NumberImpactTextField<Double> txtZoneInspectionDepth;
	/**
	 * Profile zone fields, in millimetres; on screen width is row 4, height row 5, depth row 6 and
	 * X offset row 7.
	 */
	private NumberImpactTextField<Double> txtZoneProfileHeight;
	private NumberImpactTextField<Double> txtZoneProfileDepth;
	private NumberImpactTextField<Double> txtZoneProfileWidth;
	private NumberImpactTextField<Double> txtZoneProfileXOffset;
	/**
	 * The only field in dB rather than millimetres; shown last, in row 8.
	 */
	private NumberImpactTextField<Double> txtGainNumZoneProfile;

	@Override
	public void initIHM() {
		setOpaque(false);
		// The matrix goes in NORTH of a BorderLayout, so it keeps its preferred height at the top
		// instead of stretching over the panel.
		setLayout(new java.awt.BorderLayout());
		ImpactMatrixPanel p = new ImpactMatrixPanel();
		// Column 0 holds the label and column 1 the field; the second index is the row, so
		// inserting a row means shifting every later index by one.
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Inspection width (mm)")), 0, 0);
		p.addComponent(getTxtZoneInspectionWidth(), 1, 0);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Inspection height (mm)")), 0, 1);
		p.addComponent(getTxtZoneInspectionHeight(), 1, 1);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Inspection depth (mm)")), 0, 2);
		p.addComponent(getTxtZoneInspectionDepth(), 1, 2);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Inspection X offset (mm)")), 0, 3);
		p.addComponent(getTxtZoneInspectionXOffset(), 1, 3);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Profile width (mm)")), 0, 4);
		p.addComponent(getTxtZoneProfileWidth(), 1, 4);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Profile height (mm)")), 0, 5);
		p.addComponent(getTxtZoneProfileHeight(), 1, 5);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Profile depth (mm)")), 0, 6);
		p.addComponent(getTxtZoneProfileDepth(), 1, 6);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Profile X offset (mm)")), 0, 7);
		p.addComponent(getTxtZoneProfileXOffset(), 1, 7);
		// Last row; a new parameter would go at index 9.
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Profile gain (dB)")), 0, 8);
		p.addComponent(getTxtGainNumZoneProfile(), 1, 8);
		add(p, java.awt.BorderLayout.NORTH);
	}

	/**
	 * Lazy getter: calling it before initIHM creates the field that initIHM then places, so a
	 * presenter may bind early.
	 */
	public NumberImpactTextField<Double> getTxtZoneInspectionWidth() {
		if (txtZoneInspectionWidth == null) txtZoneInspectionWidth = UiFactory.createDoubleTextField();
		return txtZoneInspectionWidth;
	}

	public NumberImpactTextField<Double> getTxtZoneInspectionHeight() {
		if (txtZoneInspectionHeight == null) txtZoneInspectionHeight = UiFactory.createDoubleTextField();
		return txtZoneInspectionHeight;
	}

	public NumberImpactTextField<Double> getTxtZoneInspectionXOffset() {
		if (txtZoneInspectionXOffset == null) txtZoneInspectionXOffset = UiFactory.createDoubleTextField();
		return txtZoneInspectionXOffset;
	}

	public NumberImpactTextField<Double> getTxtZoneInspectionDepth() {
		if (txtZoneInspectionDepth == null) txtZoneInspectionDepth = UiFactory.createDoubleTextField();
		return txtZoneInspectionDepth;
	}

	public NumberImpactTextField<Double> getTxtZoneProfileHeight() {
		if (txtZoneProfileHeight == null) txtZoneProfileHeight = UiFactory.createDoubleTextField();
		return txtZoneProfileHeight;
	}

	public NumberImpactTextField<Double> getTxtZoneProfileDepth() {
		if (txtZoneProfileDepth == null) txtZoneProfileDepth = UiFactory.createDoubleTextField();
		return txtZoneProfileDepth;
	}

	public NumberImpactTextField<Double> getTxtZoneProfileWidth() {
		if (txtZoneProfileWidth == null) txtZoneProfileWidth = UiFactory.createDoubleTextField();
		return txtZoneProfileWidth;
	}

	public NumberImpactTextField<Double> getTxtZoneProfileXOffset() {
		if (txtZoneProfileXOffset == null) txtZoneProfileXOffset = UiFactory.createDoubleTextField();
		return txtZoneProfileXOffset;
	}

	public NumberImpactTextField<Double> getTxtGainNumZoneProfile() {
		if (txtGainNumZoneProfile == null) txtGainNumZoneProfile = UiFactory.createDoubleTextField();
		return txtGainNumZoneProfile;
	}
}
