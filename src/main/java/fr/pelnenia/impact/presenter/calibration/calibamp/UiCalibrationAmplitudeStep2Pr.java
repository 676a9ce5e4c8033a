package fr.pelnenia.impact.presenter.calibration.calibamp;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitudeStep2;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.ACalibrationDevicePr;
import fr.pelnenia.impact.presenter.calibration.CalibrationDeviceSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.manual.UiEditPointPopupPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Zone2D;

import javax.swing.DefaultListModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the second step (computation) of the multi-element TCG: the device runs in the mode
 * of the TCG while the step is shown (its B-scan of the shots and A-scan show the frames). A zone
 * covers all the shots over the calibration gate (else the window); Compute makes one curve a
 * shot (a TFM salvo's, up to the device's TCG columns, as the model sends them), a point a zone at the highest echo of the last frame, of the gain bringing it to the gain
 * threshold, and puts the TCG in use; no TCG is made while a shot has no point. Info shows the
 * instructions.
 */
public class UiCalibrationAmplitudeStep2Pr extends ACalibrationDevicePr<UiCalibrationAmplitudeStep2> {

	private final DefaultListModel<Zone2D> zones = new DefaultListModel<>();

	public UiCalibrationAmplitudeStep2Pr(IGlobalContext context, UiCalibrationAmplitudeStep2 component) {
		super(context, component);
	}

	private CalibrationAmplitudeNode getCalibrationAmplitudeNode() {
		return getCurrentRafaleNode().getCalibrationAmplitudeNode();
	}

	private CalibrationAmplitudeMulti getCalibration() {
		return (CalibrationAmplitudeMulti) getCalibrationAmplitudeNode().getValue();
	}

	@Override
	public void install() {
		super.install();
		getComponent().getList().setModel(zones);
		addAction("Settings_AmplitudeMulti_AddZone", getComponent().getBtnAddZone());
		addAction("Settings_AmplitudeMulti_DeleteZone", getComponent().getBtnDelete());
		addAction("Settings_AmplitudeMulti_Compute", getComponent().getBtnCalculate());
		addAction("Settings_AmplitudeCalibration_Instructions", getComponent().getInfoButton());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		refresh();
		createScans(getComponent().getUiPanelEchoDyn(), getComponent().getUiPanelSscan2Step());
		play();
	}

	@Override
	protected ModelMode getModelMode() {
		return ModelMode.Calibration_AmplitudeMultiTCG;
	}

	private void refresh() {
		zones.clear();
		getCalibration().getZones().forEach(zones::addElement);
		Dac dac = getCalibration().getDac();
		getComponent().getTcgValue().setText(ResourceService.getDefault().getBundle().getString(dac != null && !dac.getCurve().isEmpty()
				? LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.LBL_COMPUTED
				: LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.LBL_NOT_COMPUTED));
	}

	/** @return {start, end} (µs) of the gate, or of the window of the calibration without one */
	public static double[] range(CalibrationAmplitude cal, Porte gate) {
		if (gate != null && gate.getRange() instanceof SoundpathRange)
			return new double[] { ((SoundpathRange) gate.getRange()).getStart(), ((SoundpathRange) gate.getRange()).getEnd() };
		return new double[] { cal.getDepart(), cal.getDepart() + cal.getProfondeur() };
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMulti_AddZone")
	public void onAddZone(String topic, Object data) {
		double[] r = range(getCalibration(), getCalibration().getPorte());
		Zone2D zone = new Zone2D();
		zone.setLengthX(getModelImpact().getNbTirs());
		zone.setStartY(r[0]);
		zone.setLengthY(r[1] - r[0]);
		getCalibration().getZones().add(zone);
		refresh();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMulti_DeleteZone")
	public void onDeleteZone(String topic, Object data) {
		int i = getComponent().getList().getSelectedIndex();
		if (i >= 0) getCalibration().getZones().remove(i);
		refresh();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMulti_Compute")
	public void onCompute(String topic, Object data) {
		IImmutableModelImpact model = getModelImpact().getImmutableModelImpactNode().getValue();
		double threshold = getFacade().getPreferencesNode().getSeuilGainNode().getValue();
		Dac dac = new Dac();
		int curves = model.isFTP() ? Math.min(model.getNbTirs(), HardwarePropertiesManager.getCountOfColumnTcgMax()) : model.getNbTirs();
		for (int shot = 0; shot < curves; shot++) {
			Curve c = new Curve();
			c.setIdTir(shot);
			for (Zone2D z : getCalibration().getZones()) {
				if (shot < z.getStartX() || shot >= z.getStartX() + z.getLengthX()) continue;
				double[] peak = CalibrationDeviceSupport.detectPeak(getFrameReaderManager(), model, shot, z.getStartY(), z.getStartY() + z.getLengthY());
				if (peak != null && peak[1] > 0 && !c.getTofs().contains(peak[0])) UiEditPointPopupPr.addPoint(c, peak[0], threshold + 20 * Math.log10(100 / peak[1]));
			}
			if (c.getTofs().isEmpty()) return;
			c.setNbPoints(c.getTofs().size());
			dac.getCurve().add(c);
		}
		getCalibration().setTcgPrf((int) Math.round(getCalibration().getPrf())); // the PRF the TCG is measured at, in its summary
		getCalibrationAmplitudeNode().getDacNode().setValue(dac);
		getCalibrationAmplitudeNode().getOnNode().setValue(Boolean.TRUE);
		refresh();
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return new IScanLayeredPane[] { getComponent().getUiPanelEchoDyn(), getComponent().getUiPanelSscan2Step() };
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
