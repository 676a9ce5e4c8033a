/*
 * Lays out the material tab as a two-column grid of label and field pairs: the material name, the
 * longitudinal and transverse wave speeds in m/s, then the load, save and velocity calibration
 * buttons. Each component is built lazily by its getter, so initIHM both creates and places them,
 * and the order of its add calls fixes each component's cell. The library chooser is built on
 * demand by its own getter and is not placed in the grid.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import java.awt.GridLayout;

import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;

/**
 * Material tab of the specimen: name, longitudinal and transverse wave speeds (m/s), the buttons
 * loading a material from the library and saving it, and the velocity calibration on a block.
 */
public class UiMateriau extends APanelEx {

	private ImpactLabel lblName;
	private ImpactTextField ftfName;
	private NumberImpactTextField<Double> ftfVitesseL;
	private NumberImpactTextField<Double> ftfVitesseT;
	private JShapedButton btnLoad;
	private JShapedButton btnSave;
	private JShapedButton btnVelocityCalibration;
	private UiChoixMateriau uiChoixMateriau;

	@Override
	public void initIHM() {
		setOpaque(false);
		// Zero rows lets the grid grow with its content. The nine components added below fill (9 +
		// 2 - 1) / 2 = 5 rows, and the last row holds only the calibration button, in the left
		// column. The 10 and 5 are the horizontal and vertical gaps in pixels.
		setLayout(new GridLayout(0, 2, 10, 5));
		add(getLblName());
		add(getFtfName());
		// The unit labels are literal text rather than resource keys, so they read the same in
		// every language.
		add(UiLabelFactory.createUnlocalizedLabelParametre("L (m/s)"));
		add(getFtfVitesseL());
		add(UiLabelFactory.createUnlocalizedLabelParametre("T (m/s)"));
		add(getFtfVitesseT());
		// Load and save share the fourth row; adding a component before them shifts every later
		// cell, the calibration button included.
		add(getBtnLoad());
		add(getBtnSave());
		add(getBtnVelocityCalibration());
	}

	public ImpactLabel getLblName() {
		if (lblName == null) lblName = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Navigation.LBL_MATERIAL));
		return lblName;
	}

	/** Name of the material. */
	public ImpactTextField getFtfName() {
		if (ftfName == null) ftfName = UiFactory.createStringTextField();
		return ftfName;
	}

	public NumberImpactTextField<Double> getFtfVitesseL() {
		if (ftfVitesseL == null) ftfVitesseL = UiFactory.createDoubleTextField();
		return ftfVitesseL;
	}

	public NumberImpactTextField<Double> getFtfVitesseT() {
		if (ftfVitesseT == null) ftfVitesseT = UiFactory.createDoubleTextField();
		return ftfVitesseT;
	}

	public JShapedButton getBtnLoad() {
		if (btnLoad == null) btnLoad = UiButtonFactory.createImpactButtonIcon("open.png");
		return btnLoad;
	}

	public JShapedButton getBtnSave() {
		if (btnSave == null) btnSave = UiButtonFactory.createImpactButtonIcon("save.png");
		return btnSave;
	}

	/** Opens the velocity calibration of the material on a block. */
	public JShapedButton getBtnVelocityCalibration() {
		if (btnVelocityCalibration == null) btnVelocityCalibration = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_VELOCITY_CALIBRATION));
		return btnVelocityCalibration;
	}

	/** Library chooser of the materials. */
	public UiChoixMateriau getUiChoixMateriau() {
		// Built with createUi, unlike the createUiEx used for the panels shown inline as tabs, and
		// never added to this panel.
		if (uiChoixMateriau == null) uiChoixMateriau = UiFactory.createUi(UiChoixMateriau.class);
		return uiChoixMateriau;
	}
}
