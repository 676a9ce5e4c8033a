/*
 * Runs the amplitude balancing screen on the device check base class, with no gate and no measure
 * tool. On entry, a default balancing is installed unless a usable one is already kept. Balance
 * measures one peak per timeslot, then fills the per-channel coefficients, the defective list and
 * a status. That status is shown in a label and passed to the channel status popup. Reset empties
 * the coefficients, the disabled channels and the defects. The other buttons raise the gain, show
 * the instructions or return to the probe.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EquilibrageNode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibrage;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.CalibrationDeviceSupport;
import fr.pelnenia.impact.presenter.prepverif.ADeviceCheckPr;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints.EnumMeasureMode;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Zone1D;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the element balancing of the current array on the device (one element fired per
 * shot): Balance reads the highest echo of each element in the zone of the balancing and gives
 * each element the coefficient bringing it to the strongest one (an element without echo is
 * defective: coefficient 0, "Ko"); the channel status popup shows the coefficients in dB and
 * (de)activates elements; Reset drops the balancing.
 */
public class UiEquilibragePr extends ADeviceCheckPr<UiEquilibrage> {

	/**
	 * Measure status shown in the label. It starts as the select-echo prompt and is set by Balance
	 * and Reset.
	 */
	private final INode<EnumMeasureMode> statusNode = NodeFactory.getInstance().createExternalNode(EnumMeasureMode.SelectOneOrManyEcho);
	/**
	 * Timeslot indexes that had no echo at the last Balance. The list lives in this presenter
	 * only, not in the model, and is cleared by Reset.
	 */
	private final List<Integer> defective = new ArrayList<>();

	public UiEquilibragePr(IGlobalContext context, UiEquilibrage component) {
		super(context, component);
	}

	private EquilibrageNode getEquilibrageNode() {
		return getContext().getCurrentTransducerNode().getEquilibrageNode();
	}

	@Override
	protected ModelMode getMode() {
		return ModelMode.PrepVerif_Equilibrage;
	}

	@Override
	protected INavigationParameterNodes getCheckNode() {
		return getEquilibrageNode();
	}

	@Override
	protected INode<Porte> getGateNode() {
		return null;
	}

	@Override
	protected ScanLayeredPane getAScanPane() {
		return (ScanLayeredPane) getComponent().getAScanPane();
	}

	@Override
	protected ScanLayeredPane getBScanPane() {
		return (ScanLayeredPane) getComponent().getBScanPane();
	}

	@Override
	protected MeasureNPoints getMeasure() {
		return null;
	}

	@Override
	public void install() {
		super.install();
		addAction("Equipment_Probe_AmplitudeBalancing_Balance", getComponent().getBtnBalance());
		addAction("Equipment_Probe_AmplitudeBalancing_Reset", getComponent().getBtnReset());
		addAction("Equipment_Probe_AmplitudeBalancing_ChannelStatus", getComponent().getBtnAfficher());
		addAction("Equipment_Probe_AmplitudeBalancing_80Percent", getComponent().getBtnPercent());
		addAction("Equipment_Probe_AmplitudeBalancing_Instructions", getComponent().getBtnInstructions());
		addAction("Equipment_Probe_AmplitudeBalancing_Validate", getComponent().getBtnValider());
		addSynchro(statusNode.createUniSynchro(getComponent().getLblMeasureStatus(), "value"));
	}

	/** A first balancing (or one whose coefficients are not one per element fired of this probe): window and zone of 0 to 50 µs. */
	@Override
	protected void preEntryRoutine() {
		super.preEntryRoutine();
		Equilibrage kept = getEquilibrageNode().getValue();
		// A kept balancing is reused when it has no coefficients or exactly one per timeslot. For
		// example, 32 coefficients with 64 timeslots cause it to be replaced by a fresh one.
		if (kept != null && (kept.getAmplicationParVoie().isEmpty() || kept.getAmplicationParVoie().size() == getModelImpact().getTimeslotCount())) return;
		Equilibrage equilibrage = getFacade().getFactoryModel().createEquilibrage();
		// The depth and the zone length both get 50, so the default zone spans the default window
		// from the zone's default start.
		equilibrage.setProfondeur(50);
		equilibrage.setPrf(1000);
		equilibrage.setGain(new Gain());
		Zone1D zone = new Zone1D();
		zone.setLength(50);
		equilibrage.setBound(zone);
		// The balancing is set on the transducer model object. The transducer node is then
		// invalidated so that nodes bound to it see the new balancing.
		getContext().getCurrentTransducerNode().getValue().setEquilibrage(equilibrage);
		getContext().getCurrentTransducerNode().invalidate();
	}

	/** The highest echo of each element in the zone; the coefficients bring each to the strongest. */
	@EventTopicSubscriber(topic = "Equipment_Probe_AmplitudeBalancing_Balance")
	public void onBalance(String topic, Object data) {
		IImmutableModelImpact model = getModelImpact().getImmutableModelImpactNode().getValue();
		Zone1D zone = getEquilibrageNode().getBoundNode().getValue();
		double[] amplitudes = new double[model.getTimeslotCount()];
		// Amplitudes are clamped at 0, so max starts at 0 and stays 0 when no element has an echo.
		double max = 0;
		for (int shot = 0; shot < amplitudes.length; shot++) {
			double[] peak = CalibrationDeviceSupport.detectPeak(getFrameReaderManager(), model, shot, zone.getStart(), zone.getStart() + zone.getLength());
			// A null peak on any shot aborts the whole balance, leaving the coefficients, defects
			// and status as they were.
			if (peak == null) return;
			amplitudes[shot] = Math.max(0, peak[1]);
			max = Math.max(max, amplitudes[shot]);
		}
		List<Double> coefficients = getEquilibrageNode().getValue().getAmplicationParVoie();
		coefficients.clear();
		defective.clear();
		for (int i = 0; i < amplitudes.length; i++) {
			// Each coefficient is the strongest amplitude divided by the element's own amplitude.
			// For example, amplitudes 80, 40 and 0 give max 80 and coefficients 1, 2 and 0, with
			// element 2 defective.
			coefficients.add(amplitudes[i] > 0 ? max / amplitudes[i] : 0);
			if (amplitudes[i] <= 0) defective.add(i);
		}
		getEquilibrageNode().invalidate();
		// Done only when some echo was found and no element lacked one. A single defective element
		// makes the whole measure fail.
		statusNode.setValue(max > 0 && defective.isEmpty() ? EnumMeasureMode.MeasureDone : EnumMeasureMode.MeasureFailed);
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_AmplitudeBalancing_Reset")
	public void onReset(String topic, Object data) {
		// Cleared in place and then invalidated, as in Balance, and the status returns to the
		// starting prompt.
		getEquilibrageNode().getValue().getAmplicationParVoie().clear();
		getEquilibrageNode().getValue().getDisabledChannels().clear();
		getEquilibrageNode().invalidate();
		defective.clear();
		statusNode.setValue(EnumMeasureMode.SelectOneOrManyEcho);
	}

	/** The channel status popup: coefficients in dB, defective and deactivated elements. */
	@EventTopicSubscriber(topic = "Equipment_Probe_AmplitudeBalancing_ChannelStatus")
	public void onChannelStatus(String topic, Object data) {
		Equilibrage equilibrage = getEquilibrageNode().getValue();
		// The popup is reinitialised before each fill, then receives the coefficients, defects,
		// disabled channels and status.
		getComponent().getPopupInfo().init();
		getComponent().getPopupInfo().setCoeffs(equilibrage.getAmplicationParVoie(), defective, equilibrage.getDisabledChannels(), statusNode.getValue());
		getFrameImpact().putPanel(getComponent().getPopupInfo());
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_AmplitudeBalancing_80Percent")
	public void on80Percent(String topic, Object data) {
		gainTo80Percent();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_AmplitudeBalancing_Validate")
	public void onValider(String topic, Object data) {
		backToProbe(data);
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_AmplitudeBalancing_Instructions")
	public void onInstructions(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getEquilibrageInstructions());
	}
}
