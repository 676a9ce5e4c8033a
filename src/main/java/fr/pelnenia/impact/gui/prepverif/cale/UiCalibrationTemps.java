/*
 * Lays out the material velocity calibration step on the scan step base. The A-scan sits in the
 * centre; a grid on the right holds the transducer, wave type, block thickness, measured velocity
 * and measure status. Reset, Measure and 80% sit in the bottom band, and OK sits at the upper
 * right. Each widget is created lazily by its getter and has no listener in this class. The
 * measurement navigation parameters come from the measure node of the UiCalibrationTempsPr
 * context. The transducer comes from the calibration node of the global context.
 */
package fr.pelnenia.impact.gui.prepverif.cale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.calibration.calibbal.UiNavigationBalayageParameters;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.presenter.prepverif.cale.UiCalibrationTempsPr;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints.EnumMeasureMode;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;

/**
 * Material velocity calibration on a block, on the device: the A-scan of the transducer of the
 * calibration (loaded from the library), the wave type measured, the thickness of the block, the
 * velocity measured from two echoes and its status; Measure, Reset, 80% and OK.
 */
public class UiCalibrationTemps extends PanneauEtapeScan<UiNavigationBalayageParameters> {

	/**
	 * The bundle is resolved once, when the class loads, and every label of the screen shares it.
	 */
	private static final IResourceBundle BUNDLE = ResourceService.getDefault().getBundle();

	private JShapedButton btnLoadProbe;
	/**
	 * This chooser is not placed in the layout; it is only created when it is first requested.
	 */
	private UiChoixTraducteurTemps uiChoixTraducteurTemps;
	private ScanLayeredPane aScan;
	private JLabel lblTransducerName;
	private ImpactButtonGroup grpTypeOnde;
	private NumberImpactTextField<Double> txtThickness;
	private JLabel lblUnitThickness;
	private NumberImpactTextField<Double> txtSpeed;
	/**
	 * Shows one text and colour for each measure mode, set in getLblMeasureStatus.
	 */
	private ImpactLabelMulti<EnumMeasureMode> lblMeasureStatus;
	private JShapedButton btnMesurer;
	private JShapedButton btnRAZ;
	private JShapedButton btnPercent;
	private JShapedButton btnValider;

	public UiCalibrationTemps() {
		super(new LocalizedString(BUNDLE, LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_VELOCITY_CALIBRATION));
	}

	@Override
	public void initIHM() {
		// The base layout is built first. The bands and the central panel filled below belong to
		// the base.
		super.initIHM();
		getButtonBand_UpperRight().add(getBtnValider());
		getCentralPanel().setLayout(new BorderLayout(10, 0));
		getCentralPanel().add(getAScan(), BorderLayout.CENTER);
		JPanel measure = UiPanelFactoryUtils.createNonOpaquePanel();
		// The grid has any number of rows and three columns, so cells fill row by row. Row 1 is
		// the transducer label, name and load button. Row 2 is the wave type label and two radios.
		// Row 3 is thickness, field and unit. Row 4 is velocity, field and "m/s". The status label
		// sits alone in the first cell of row 5.
		measure.setLayout(new GridLayout(0, 3, 5, 5));
		measure.add(UiLabelFactory.createLabelParametre(new LocalizedString(BUNDLE, Velocity.LBL_TRANSDUCER)));
		measure.add(getLblTransducerName());
		measure.add(getBtnLoadProbe());
		measure.add(UiLabelFactory.createLabelParametre(new LocalizedString(BUNDLE, LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_WAVE_TYPE)));
		// Only the L and T wave types are offered, so exactly two radio buttons fill the last two
		// cells of the wave type row.
		for (EnumTypeOnde type : new EnumTypeOnde[] { EnumTypeOnde.ONDE_L, EnumTypeOnde.ONDE_T }) {
			getGrpTypeOnde().addButtonForKey(type, UiButtonFactory.createRadioButton(new LocalizedString(BUNDLE, type == EnumTypeOnde.ONDE_L
					? LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_SW : LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_LW)));
			measure.add(getGrpTypeOnde().getButtonForKey(type));
		}
		measure.add(UiLabelFactory.createLabelParametre(new LocalizedString(BUNDLE, Velocity.LBL_THICKNESS)));
		measure.add(getTxtThickness());
		measure.add(getLblUnitThickness());
		measure.add(UiLabelFactory.createLabelParametre(new LocalizedString(BUNDLE, Velocity.LBL_VELOCITY)));
		measure.add(getTxtSpeed());
		measure.add(UiLabelFactory.createUnlocalizedLabelParametre("m/s"));
		measure.add(getLblMeasureStatus());
		JPanel right = UiPanelFactoryUtils.createNonOpaquePanel();
		right.setLayout(new BorderLayout());
		// At NORTH the grid keeps its preferred height and stays at the top, instead of stretching
		// to the height of the A-scan.
		right.add(measure, BorderLayout.NORTH);
		getCentralPanel().add(right, BorderLayout.EAST);
		// The bottom band is centred and holds, in order, Reset, Measure and 80%.
		getButtonBand_BottomLeft().setLayout(new FlowLayout(FlowLayout.CENTER));
		getButtonBand_BottomLeft().add(getBtnRAZ());
		getButtonBand_BottomLeft().add(getBtnMesurer());
		getButtonBand_BottomLeft().add(getBtnPercent());
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// The navigation panel is the only lazy component this step registers.
		return new ILazyPanel[] { getPanelNavigation() };
	}

	@Override
	public UiNavigationBalayageParameters buildPanelNavigation(UiNavigationDefaultContext navigationContext) {
		// The navigation panel is built from the context the base passes in.
		return UiFactory.createUiNavigationBalayageParameters(navigationContext);
	}

	/** Start, depth, gain and PRF of the measurement (context of the presenter). */
	@Override
	protected INavigationParameterNodes getNavigationParametersNode() {
		// The measurement parameters are taken from the presenter's measure node, not from the
		// transducer node.
		return APresenterEx.getUiPresenterEx(this, UiCalibrationTempsPr.class).getContext().getMeasureNode();
	}

	@Override
	protected TransducerNode getTransducerNode() {
		// The transducer loaded for the calibration lives in the global context, under the
		// prep-verif calibration node.
		return getGlobalContext().getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getTransducerNode();
	}

	public JShapedButton getBtnLoadProbe() {
		if (btnLoadProbe == null) btnLoadProbe = UiButtonFactory.createImpactButtonIcon("open.png");
		return btnLoadProbe;
	}

	/** Library chooser of the transducer of the measurement. */
	public UiChoixTraducteurTemps getUiChoixTraducteurTemps() {
		if (uiChoixTraducteurTemps == null) uiChoixTraducteurTemps = UiFactory.createUi(UiChoixTraducteurTemps.class);
		return uiChoixTraducteurTemps;
	}

	public ScanLayeredPane getAScan() {
		// An empty scan pane with no buttons of its own.
		if (aScan == null) aScan = UiPanelFactory.createEmptyScanPaneWithoutButton();
		return aScan;
	}

	public JLabel getLblTransducerName() {
		// Empty until a transducer name is set on it.
		if (lblTransducerName == null) lblTransducerName = UiLabelFactory.createUnlocalizedLabelParametre("");
		return lblTransducerName;
	}

	/** Wave type measured (L or T). */
	public ImpactButtonGroup getGrpTypeOnde() {
		if (grpTypeOnde == null) grpTypeOnde = UiFactory.createImpactButtonGroup();
		return grpTypeOnde;
	}

	/** Thickness of the block. */
	public NumberImpactTextField<Double> getTxtThickness() {
		if (txtThickness == null) txtThickness = UiFactory.createDoubleTextField();
		return txtThickness;
	}

	public JLabel getLblUnitThickness() {
		if (lblUnitThickness == null) lblUnitThickness = new ImpactDistanceUnitLabel();
		return lblUnitThickness;
	}

	/** Velocity measured (read only). */
	public NumberImpactTextField<Double> getTxtSpeed() {
		if (txtSpeed == null) {
			txtSpeed = UiFactory.createDoubleTextField();
			// Disabled so the user cannot type a velocity; the value is only ever set by code.
			txtSpeed.setEnabled(false);
		}
		return txtSpeed;
	}

	public ImpactLabelMulti<EnumMeasureMode> getLblMeasureStatus() {
		if (lblMeasureStatus == null) {
			lblMeasureStatus = UiLabelFactory.createLabelMulti(EnumMeasureMode.class);
			// Black is used for the two echo selection prompts, dark green when the measure
			// succeeds and red when it fails.
			lblMeasureStatus.addValue(EnumMeasureMode.SelectOneOrManyEcho, new LocalizedString(BUNDLE, Velocity.LBL_SELECT_ECHO), Color.BLACK);
			lblMeasureStatus.addValue(EnumMeasureMode.SelectSecondEcho, new LocalizedString(BUNDLE, Velocity.LBL_SELECT_SECOND_ECHO), Color.BLACK);
			lblMeasureStatus.addValue(EnumMeasureMode.MeasureDone, new LocalizedString(BUNDLE, Velocity.LBL_MEASURE_SUCCESSFUL), Color.GREEN.darker());
			lblMeasureStatus.addValue(EnumMeasureMode.MeasureFailed, new LocalizedString(BUNDLE, Velocity.LBL_MEASURE_FAILED), Color.RED);
		}
		return lblMeasureStatus;
	}

	public JShapedButton getBtnMesurer() {
		if (btnMesurer == null) btnMesurer = UiButtonFactory.createImpactButton(new LocalizedString(BUNDLE, Velocity.BTN_MEASURE));
		return btnMesurer;
	}

	public JShapedButton getBtnRAZ() {
		if (btnRAZ == null) btnRAZ = UiButtonFactory.createImpactButton(new LocalizedString(BUNDLE, Velocity.BTN_RAZ));
		return btnRAZ;
	}

	public JShapedButton getBtnPercent() {
		if (btnPercent == null) btnPercent = UiButtonFactory.createImpactButton(new LocalizedString(BUNDLE, LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.BTN_80_PERCENT));
		return btnPercent;
	}

	/** Back to the specimen screen. */
	public JShapedButton getBtnValider() {
		// OK is built by the validate button factory and placed in the upper right band.
		if (btnValider == null) btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(BUNDLE, LocalizedResources.General.PopUp.Generic.LBL_OK));
		return btnValider;
	}
}
