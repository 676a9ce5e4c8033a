package fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing;

import fr.pelnenia.impact.context.BeamBalancingContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.BeamBalancingNode;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing.BeamRenderer;
import fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing.UiBeamBalancing;
import fr.pelnenia.impact.presenter.calibration.CalibrationDeviceSupport;
import fr.pelnenia.impact.presenter.calibration.ACalibrationDevicePr;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

import javax.swing.DefaultListModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the beam balancing step: its context gives the beam balancing settings of the
 * current salvo (created from the salvo's acquisition settings when it has none), which the model
 * of the step (ModelImpact in Calibration_BeamBalancing) reads. Play runs the device in that mode
 * (B-scan of the shots, A-scan of the beam selected); the beams (shots) are added, edited and
 * deleted in N beams mode, all the shots are beams in all beams mode; Detect measures the highest
 * echo of each beam in the gate (else the window) of the last frame, Balance adds to each beam the
 * gain bringing its echo to the highest one (the others are interpolated) and puts the
 * calibration in use, or tells the failure when a beam has no echo; Reset drops the gains. A TCG
 * in place is cancelled first, on the user's word.
 */
public class UiBeamBalancingPr extends ACalibrationDevicePr<UiBeamBalancing> {

	private final DefaultListModel<BeamRenderer> beams = new DefaultListModel<>();
	/** Beam edited in the beam popup, -1 for a new one. */
	private int editedBeam = -1;

	public UiBeamBalancingPr(IGlobalContext context, UiBeamBalancing component) {
		super(context, component);
	}

	@Override
	protected IGlobalContext createContext() {
		return new BeamBalancingContext();
	}

	@Override
	public BeamBalancingContext getContext() {
		return (BeamBalancingContext) super.getContext();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public void install() {
		super.install();
		final UiBeamBalancing ui = getComponent();
		ui.getList().setModel(beams);
		addAction("Settings_AmplitudeCalibration_BeamBalancing_AddBeam", ui.getBtnAdd());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_EditBeam", ui.getBtnEditBeam());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_DeleteBeam", ui.getBtnDelete());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_EditBeamPopup_Validate", ui.getEditPointPopup().getBtnValider());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Play", ui.getBtnPlay());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Stop", ui.getBtnStop());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Detect", ui.getBtnDetect());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_ResetPersistence", ui.getBtnResetPersistence());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Balance", ui.getBtnBalance());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Reset", ui.getBtnResetAll());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Next", ui.getBtnNext());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Instructions", ui.getBtnInstructions());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_CancelTcg_Yes", ui.getCancelTCGYesNoPopup().getBtnYes());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_CancelTcg_No", ui.getCancelTCGYesNoPopup().getBtnNo());
		addSynchro(getContext().getModeNode().createSynchro(ui.getBeamModeSelector().getGroup(), "selectedItem")); //$NON-NLS-1$
		bindPlayStop(ui.getBtnPlay(), ui.getBtnStop());
		addGuiConstraint(ui.getBtnDetect(), GuiConstraintType.Enabled, playingNode);
		AComputeNode<Boolean> nBeamsNode = new AComputeNode<Boolean>(Boolean.class, getContext().getModeNode()) {
			@Override
			protected Boolean computePropertyValue() {
				return getContext().getModeNode().getValue() != EnumBeamBalancingMode.ALL_BEAMS;
			}
		};
		addGuiConstraint(ui.getBtnAdd(), GuiConstraintType.Enabled, nBeamsNode);
		addGuiConstraint(ui.getBtnEditBeam(), GuiConstraintType.Enabled, nBeamsNode);
		addGuiConstraint(ui.getBtnDelete(), GuiConstraintType.Enabled, nBeamsNode);
		// the A-scan shows the shot of the beam selected
		ui.getList().addListSelectionListener(e -> {
			BeamRenderer beam = ui.getList().getSelectedValue();
			if (beam != null && viewContext != null) viewContext.getCurseurs()[3].setValue(beam.getShotIndex());
		});
		AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				refreshList();
			}
		};
		trigger.addDependency(getContext().getBeamBalancingNode());
		addActivityUpdate(trigger);
	}

	/** A salvo without beam balancing settings gets them, from its acquisition settings. */
	@Override
	protected void preEntryRoutine() {
		BeamBalancingNode node = getContext().getBeamBalancingNode();
		if (node.getValue() == null) node.setValue(createBeamBalancing(getCurrentRafaleNode().getValue()));
	}

	private static BeamBalancing createBeamBalancing(Rafale rafale) {
		BeamBalancing result = getFacade().getFactoryModel().createBeamBalancing();
		result.setMode(EnumBeamBalancingMode.N_BEAMS);
		RafaleParamAcq acq = rafale.getRafaleParamAcq();
		Gain gain = new Gain();
		if (acq != null) {
			result.setDepart(acq.getDepart());
			result.setProfondeur(acq.getProfondeur());
			result.setPrf(acq.getPrf());
			if (acq.getGain() != null) {
				gain.setGainAnaElementaire(acq.getGain().getGainAnaElementaire());
				gain.setGainNumSomme(acq.getGain().getGainNumSomme());
				gain.setGainNumAjustement(acq.getGain().getGainNumAjustement());
			}
		}
		result.setGain(gain);
		return result;
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		refreshList();
		createScans(getComponent().getAScanLayerPane(), getComponent().getBScanLayerPane());
		if (ImpactCalibrationTools.hasTCG((CalibrationAmplitudeMulti) getCurrentRafaleNode().getCalibrationAmplitudeNode().getValue()))
			getFrameImpact().putPanel(getComponent().getCancelTCGYesNoPopup());
	}

	@Override
	protected ModelMode getModelMode() {
		return ModelMode.Calibration_BeamBalancing;
	}

	@Override
	protected BeamBalancingNode getNavigationNodes() {
		return getContext().getBeamBalancingNode();
	}

	private BeamBalancing getBeamBalancing() {
		return getContext().getBeamBalancingNode().getValue();
	}

	/** The beam balancing edited is written back (the nodes are invalidated). */
	private void commit(BeamBalancing beamBalancing) {
		getContext().getBeamBalancingNode().setValue(beamBalancing);
	}

	private void refreshList() {
		int selected = getComponent().getList().getSelectedIndex();
		beams.clear();
		BeamBalancing bb = getBeamBalancing();
		Rafale rafale = getCurrentRafaleNode().getValue();
		if (bb == null || rafale == null) return;
		boolean sector = !ImpactTools.isBalayageElectronique(rafale) && ImpactTools.getBalayage(rafale) != null;
		for (Beam b : bb.getBeam()) {
			String text = "Shot " + (b.getShotId() + 1) //$NON-NLS-1$
					+ (sector ? String.format(" (%.1f°)", ImpactModelUtilities.getAngle(ImpactTools.getBalayage(rafale), b.getShotId())) : "") //$NON-NLS-1$ //$NON-NLS-2$
					+ String.format("   %.1f %%   %+.1f dB", b.getAmplitude(), b.getGain()); //$NON-NLS-1$
			beams.addElement(new BeamRenderer(b.getShotId(), text));
		}
		if (selected < beams.size()) getComponent().getList().setSelectedIndex(selected);
	}

	/** Index in the list of the beam of the shot, or where it goes (-index - 1). */
	private static int find(List<Beam> list, int shot) {
		int i = 0;
		while (i < list.size() && list.get(i).getShotId() < shot) i++;
		return i < list.size() && list.get(i).getShotId() == shot ? i : -i - 1;
	}

	private static Beam newBeam(int shot) {
		Beam beam = getFacade().getFactoryModel().createBeam();
		beam.setShotId(shot);
		return beam;
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_AddBeam")
	public void onAddBeam(String topic, Object data) {
		editedBeam = -1;
		getComponent().getEditPointPopup().getTxtShot().setValue(null);
		getFrameImpact().putPanel(getComponent().getEditPointPopup());
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_EditBeam")
	public void onEditBeam(String topic, Object data) {
		editedBeam = getComponent().getList().getSelectedIndex();
		if (editedBeam < 0) return;
		getComponent().getEditPointPopup().getTxtShot().setValue(getBeamBalancing().getBeam().get(editedBeam).getShotId() + 1);
		getFrameImpact().putPanel(getComponent().getEditPointPopup());
	}

	/** The shot typed (from 1) becomes a beam, in shot order; a shot outside the salvo or already a beam is refused. */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_EditBeamPopup_Validate")
	public void onEditBeamValidate(String topic, Object data) {
		Object value = getComponent().getEditPointPopup().getTxtShot().getValue();
		int typed = value instanceof Number ? ((Number) value).intValue() : 0;
		BeamBalancing bb = getBeamBalancing();
		if (typed < 1 || typed > ImpactTools.computeNbTirs(getCurrentRafaleNode().getValue())) return;
		int at = find(bb.getBeam(), typed - 1);
		if (at >= 0) return;
		if (editedBeam >= 0 && editedBeam < bb.getBeam().size()) {
			bb.getBeam().remove(editedBeam);
			at = find(bb.getBeam(), typed - 1);
		}
		bb.getBeam().add(-at - 1, newBeam(typed - 1));
		commit(bb);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_DeleteBeam")
	public void onDeleteBeam(String topic, Object data) {
		int i = getComponent().getList().getSelectedIndex();
		if (i < 0 || i >= getBeamBalancing().getBeam().size()) return;
		getBeamBalancing().getBeam().remove(i);
		commit(getBeamBalancing());
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Play")
	public void onPlay(String topic, Object data) {
		play();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Stop")
	public void onStop(String topic, Object data) {
		stop();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_ResetPersistence")
	public void onResetPersistence(String topic, Object data) {
		getResetScansNode().reset();
	}

	/** The highest echo of each beam (every shot in all beams mode) in the gate of the last frame. */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Detect")
	public void onDetect(String topic, Object data) {
		BeamBalancing bb = getBeamBalancing();
		double start = bb.getDepart(), end = bb.getDepart() + bb.getProfondeur();
		if (bb.getGate() != null && bb.getGate().getRange() instanceof SoundpathRange) {
			start = ((SoundpathRange) bb.getGate().getRange()).getStart();
			end = ((SoundpathRange) bb.getGate().getRange()).getEnd();
		}
		if (bb.getMode() == EnumBeamBalancingMode.ALL_BEAMS)
			for (int shot = 0; shot < ImpactTools.computeNbTirs(getCurrentRafaleNode().getValue()); shot++) {
				int at = find(bb.getBeam(), shot);
				if (at < 0) bb.getBeam().add(-at - 1, newBeam(shot));
			}
		for (Beam b : bb.getBeam()) {
			double[] peak = CalibrationDeviceSupport.detectPeak(getFrameReaderManager(), getModelImpact().getImmutableModelImpactNode().getValue(), b.getShotId(), start, end);
			b.setAmplitude(peak == null ? 0 : peak[1]);
		}
		commit(bb);
	}

	/** Each beam gets the gain bringing its echo to the highest one; without a beam or with a beam without echo, the failure is told. */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Balance")
	public void onBalance(String topic, Object data) {
		BeamBalancing bb = getBeamBalancing();
		double reference = 0;
		for (Beam b : bb.getBeam()) reference = Math.max(reference, b.getAmplitude());
		for (Beam b : bb.getBeam()) if (b.getAmplitude() <= 0) reference = 0;
		if (reference <= 0) {
			getFrameImpact().putPanel(getComponent().getBalancingFailurePopup());
			return;
		}
		for (Beam b : bb.getBeam()) {
			b.setGain(b.getGain() + 20 * Math.log10(reference / b.getAmplitude()));
			b.setAmplitude(reference);
		}
		commit(bb);
		getCurrentRafaleNode().getCalibrationAmplitudeNode().getOnNode().setValue(Boolean.TRUE);
	}

	/** The gains and the echoes measured are dropped (the beams stay). */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Reset")
	public void onReset(String topic, Object data) {
		BeamBalancing bb = getBeamBalancing();
		for (Beam b : bb.getBeam()) {
			b.setGain(0);
			b.setAmplitude(0);
		}
		commit(bb);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Next")
	public void onNext(String topic, Object data) {
		getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibAmpHome, true);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Instructions")
	public void onInstructions(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getUiPopUpInstructions());
	}

	/** The TCG in place is cancelled: curves dropped, calibration no longer in use. */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_CancelTcg_Yes")
	public void onCancelTcgYes(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getCancelTCGYesNoPopup());
		cancelTcg();
	}

	/** The salvo's TCG is cancelled: curves dropped, calibration no longer in use (so too before its laws are computed again). */
	public static void cancelTcg() {
		getCurrentRafaleNode().getCalibrationAmplitudeNode().getOnNode().setValue(Boolean.FALSE);
		getCurrentRafaleNode().getCalibrationAmplitudeNode().getDacNode().setValue(null);
	}

	/** The TCG is kept: back to the amplitude calibration. */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_CancelTcg_No")
	public void onCancelTcgNo(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getCancelTCGYesNoPopup());
		onNext(topic, data);
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return new IScanLayeredPane[] { getComponent().getAScanLayerPane(), getComponent().getBScanLayerPane() };
	}

	@Override
	protected void validateModel() {
	}
}
