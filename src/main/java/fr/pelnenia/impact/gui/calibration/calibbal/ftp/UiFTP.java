package fr.pelnenia.impact.gui.calibration.calibbal.ftp;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;

/**
 * Parameters of a total focusing (TFM/FTP) scan: the reconstruction zone (width, height, X offset, resolution) and the aperture used (first element, element count).
 */
public class UiFTP extends APanel {

	private NumberImpactTextField<Double> txtLargeur;
	private NumberImpactTextField<Double> txtHauteur;
	private NumberImpactTextField<Double> txtOffsetX;
	private NumberImpactTextField<Double> txtResolution;
	private NumberImpactTextField<Integer> txtFirstElement;
	private NumberImpactTextField<Integer> txtAperture;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new java.awt.BorderLayout());
		ImpactMatrixPanel p = new ImpactMatrixPanel();
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Width (mm)")), 0, 0);
		p.addComponent(getTxtLargeur(), 1, 0);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Height (mm)")), 0, 1);
		p.addComponent(getTxtHauteur(), 1, 1);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("X offset (mm)")), 0, 2);
		p.addComponent(getTxtOffsetX(), 1, 2);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Resolution (mm)")), 0, 3);
		p.addComponent(getTxtResolution(), 1, 3);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("First element")), 0, 4);
		p.addComponent(getTxtFirstElement(), 1, 4);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Aperture")), 0, 5);
		p.addComponent(getTxtAperture(), 1, 5);
		add(p, java.awt.BorderLayout.NORTH);
	}

	public NumberImpactTextField<Double> getTxtLargeur() {
		if (txtLargeur == null) txtLargeur = UiFactory.createDoubleTextField();
		return txtLargeur;
	}

	public NumberImpactTextField<Double> getTxtHauteur() {
		if (txtHauteur == null) txtHauteur = UiFactory.createDoubleTextField();
		return txtHauteur;
	}

	public NumberImpactTextField<Double> getTxtOffsetX() {
		if (txtOffsetX == null) txtOffsetX = UiFactory.createDoubleTextField();
		return txtOffsetX;
	}

	public NumberImpactTextField<Double> getTxtResolution() {
		if (txtResolution == null) txtResolution = UiFactory.createDoubleTextField();
		return txtResolution;
	}

	public NumberImpactTextField<Integer> getTxtFirstElement() {
		if (txtFirstElement == null) txtFirstElement = UiFactory.createIntegerTextField();
		return txtFirstElement;
	}

	public NumberImpactTextField<Integer> getTxtAperture() {
		if (txtAperture == null) txtAperture = UiFactory.createIntegerTextField();
		return txtAperture;
	}
}
