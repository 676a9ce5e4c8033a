/*
 * Lays out the four reconstruction-zone fields, decimals in millimetres, as a label/field matrix
 * at the top, with the TFM mode panel filling the space below. The panel neither fills nor reads
 * any value: it only exposes its components through getters. Each getter creates its component on
 * first call, so values may be set before or after initIHM on the same instances.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub.UiFTPPanelMode;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;

/**
 * Parameters of a total focusing (TFM/FTP) scan: the reconstruction zone (width, height, depth, X offset) and the TFM
 * mode (wave type and mode images); the grid, mode and aperture options are in UiFTPOptions.
 */
public class UiFTP extends APanel {

	/**
	 * Width, height, depth and X offset of the zone, in the order of rows 0 to 3.
	 */
	private NumberImpactTextField<Double> txtLargeur;
	private NumberImpactTextField<Double> txtHauteur;
	private NumberImpactTextField<Double> txtProfondeur;
	private NumberImpactTextField<Double> txtOffsetX;
	private UiFTPPanelMode panelMode;

	@Override
	public void initIHM() {
		setOpaque(false);
		// The matrix in NORTH keeps its preferred height, while the mode panel in CENTER takes
		// whatever height is left.
		setLayout(new java.awt.BorderLayout());
		ImpactMatrixPanel p = new ImpactMatrixPanel();
		// Column 0 holds the label and column 1 the field; the second index is the row.
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Width (mm)")), 0, 0);
		p.addComponent(getTxtLargeur(), 1, 0);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Height (mm)")), 0, 1);
		p.addComponent(getTxtHauteur(), 1, 1);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Depth (mm)")), 0, 2);
		p.addComponent(getTxtProfondeur(), 1, 2);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("X offset (mm)")), 0, 3);
		p.addComponent(getTxtOffsetX(), 1, 3);
		add(p, java.awt.BorderLayout.NORTH);
		add(getPanelMode(), java.awt.BorderLayout.CENTER);
	}

	public NumberImpactTextField<Double> getTxtLargeur() {
		if (txtLargeur == null) txtLargeur = UiFactory.createDoubleTextField();
		return txtLargeur;
	}

	public NumberImpactTextField<Double> getTxtHauteur() {
		if (txtHauteur == null) txtHauteur = UiFactory.createDoubleTextField();
		return txtHauteur;
	}

	public NumberImpactTextField<Double> getTxtProfondeur() {
		if (txtProfondeur == null) txtProfondeur = UiFactory.createDoubleTextField();
		return txtProfondeur;
	}

	public NumberImpactTextField<Double> getTxtOffsetX() {
		if (txtOffsetX == null) txtOffsetX = UiFactory.createDoubleTextField();
		return txtOffsetX;
	}

	/**
	 * UiFTPPanelMode builds its content in its own constructor and selects wave type L, so it is
	 * ready as soon as this getter returns.
	 */
	public UiFTPPanelMode getPanelMode() {
		if (panelMode == null) panelMode = new UiFTPPanelMode();
		return panelMode;
	}
}
