package fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;

/**
 * Parameters of an adaptive total focusing (ATFM) scan: the inspection zone (width, height, X offset) and the profile zone (width, X offset, gain).
 */
public class UiATFM extends APanel {

	private NumberImpactTextField<Double> txtZoneInspectionWidth;
	private NumberImpactTextField<Double> txtZoneInspectionHeight;
	private NumberImpactTextField<Double> txtZoneInspectionXOffset;
	private NumberImpactTextField<Double> txtZoneProfileWidth;
	private NumberImpactTextField<Double> txtZoneProfileXOffset;
	private NumberImpactTextField<Double> txtGainNumZoneProfile;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new java.awt.BorderLayout());
		ImpactMatrixPanel p = new ImpactMatrixPanel();
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Inspection width (mm)")), 0, 0);
		p.addComponent(getTxtZoneInspectionWidth(), 1, 0);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Inspection height (mm)")), 0, 1);
		p.addComponent(getTxtZoneInspectionHeight(), 1, 1);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Inspection X offset (mm)")), 0, 2);
		p.addComponent(getTxtZoneInspectionXOffset(), 1, 2);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Profile width (mm)")), 0, 3);
		p.addComponent(getTxtZoneProfileWidth(), 1, 3);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Profile X offset (mm)")), 0, 4);
		p.addComponent(getTxtZoneProfileXOffset(), 1, 4);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Profile gain (dB)")), 0, 5);
		p.addComponent(getTxtGainNumZoneProfile(), 1, 5);
		add(p, java.awt.BorderLayout.NORTH);
	}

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
