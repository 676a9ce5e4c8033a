/*
 * Drives the mono-element DAC page around the first curve of the current salvo's amplitude
 * calibration. The points list model is rebuilt from that curve on each page entry and whenever a
 * trigger on the calibration node fires. Add and edit open the point popup presenter, while delete
 * and Detect change the curve through that presenter's static helpers and then commit it to the
 * DAC node. Detect reads the last frame, so it is enabled only while the device plays; Apply and
 * Reset switch the calibration's on flag, and Reset also clears the DAC. buildValidatorNode is a
 * static validity check for a given salvo.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.mono;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeMonoNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiEditPointPopup.EditPointMode;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiCalibrationAmplitudeMono;
import fr.pelnenia.impact.presenter.calibration.CalibrationDeviceSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.CalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibAmpHomePr;
import fr.pelnenia.impact.presenter.calibration.calibamp.manual.UiEditPointPopupPr;
import fr.pelnenia.impact.presenter.calibration.ACalibrationDevicePr;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.util.ImpactCalibrationTools.TypeMode;

import javax.swing.DefaultListModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the mono-element DAC/TCG page: the list shows the points of the salvo's DAC curve
 * (in time order), added or edited in the point popup, deleted from the list; Detect adds the
 * highest echo of the last frame (in the calibration gate, else in the window) as a point whose
 * gain brings it to the gain threshold; Apply puts the curve in use, Reset drops it. Play and Stop
 * run the device in the mode of the page (its A-scan shows the frames); the TCG is saved to and
 * loaded from the TCG library.
 */
public class UiCalibrationAmplitudeMonoPr extends ACalibrationDevicePr<UiCalibrationAmplitudeMono> {

	/**
	 * Shared with the page's list; listPoints refills it in curve order, so a selected row index
	 * is the index of that point in the curve's time and gain lists.
	 */
	private final DefaultListModel<IDacPoint> points = new DefaultListModel<>();

	public UiCalibrationAmplitudeMonoPr(IGlobalContext context, UiCalibrationAmplitudeMono component) {
		super(context, component);
	}

	/**
	 * Resolved from the current salvo at every call, whereas install resolves it once for the
	 * trigger, the selector synchro and the support.
	 */
	private CalibrationAmplitudeNode getCalibrationAmplitudeNode() {
		return getCurrentRafaleNode().getCalibrationAmplitudeNode();
	}

	@Override
	protected CalibrationAmplitudeMonoNode getNavigationNodes() {
		return getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode();
	}

	@Override
	public void install() {
		super.install();
		getComponent().getList().setModel(points);
		addAction("Settings_AmplitudeMono_AddPoint", getComponent().getBtnAddPoint());
		addAction("Settings_AmplitudeMono_EditPoint", getComponent().getBtnEditPoint());
		addAction("Settings_AmplitudeMono_DeletePoint", getComponent().getBtnDelete());
		addAction("Settings_AmplitudeMono_Apply", getComponent().getBtnApply());
		addAction("Settings_AmplitudeMono_ResetDac", getComponent().getBtnResetDAC());
		addAction("Settings_AmplitudeMono_Detect", getComponent().getBtnDetect());
		addAction("Settings_AmplitudeMono_Play", getComponent().getBtnPlay());
		addAction("Settings_AmplitudeMono_Stop", getComponent().getBtnStop());
		addAction("Settings_AmplitudeMono_ResetPersistence", getComponent().getBtnResetPersistence());
		addAction("Settings_AmplitudeMono_SaveTcg", getComponent().getBtnSaveTcg());
		addAction("Settings_AmplitudeMono_LoadTcg", getComponent().getBtnLoadTcg());
		addAction("Settings_AmplitudeMono_Instructions", getComponent().getBtnInstructions());
		bindPlayStop(getComponent().getBtnPlay(), getComponent().getBtnStop());
		// Detection reads the last frame, so the button follows playingNode and is enabled only
		// while the device plays.
		addGuiConstraint(getComponent().getBtnDetect(), GuiConstraintType.Enabled, playingNode);
		CalibrationAmplitudeNode node = getCalibrationAmplitudeNode();
		addSynchro(node.getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().createSynchro(getComponent().getDacTcgSelector(), "selectedItem"));
		// Only the salvo and the calibration window's start and depth are passed to the support;
		// its computed DAC node is shown in the label.
		CalibrationAmplitudeSupport support = new CalibrationAmplitudeSupport(this, null, null, null, null, null, null, null, getCurrentRafaleNode(),
				node.getDepartNode(), node.getProfondeurNode(), null, null, null, null);
		addSynchro(support.getComputedDacNode().createUniSynchro(getComponent().getLblDacComputed(), "value"));
		// Rebuilds the list whenever the calibration node it depends on is invalidated, so points
		// committed by the popup, delete or Detect appear in the list.
		AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				refreshList();
			}
		};
		trigger.addDependency(node);
		addActivityUpdate(trigger);
	}

	@Override
	protected void preEntryRoutine() {
		UiCalibAmpHomePr.takeSalvoAcquisition(getCurrentRafaleNode());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// The list is rebuilt on each entry as well, then the A-scan is created on the page's
		// pane, the same pane createArrayOfInternalScanLayeredPanes returns.
		refreshList();
		createScans(getComponent().getAScanLayerPane(), null);
	}

	@Override
	protected ModelMode getModelMode() {
		// The mode the device runs in for this page while Play is active.
		return ModelMode.Calibration_AmplitudeMono;
	}

	private void refreshList() {
		UiEditPointPopupPr.listPoints(getCalibrationAmplitudeNode(), points);
	}

	/**
	 * The popup belongs to the calibration summary panel; the manual TCG tab opens the same
	 * presenter, and TypeMode tells the two callers apart.
	 */
	private UiEditPointPopupPr getEditPointPopupPr() {
		return getUiPresenter(getFrameImpact().getUiCalibration().getUiResumeCalibration().getEditPointPopup(), UiEditPointPopupPr.class);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_AddPoint")
	public void onAddPoint(String topic, Object data) {
		// The point id is not used for ADD_POINT: open sets it to the curve's point count plus
		// one.
		getEditPointPopupPr().open(EditPointMode.ADD_POINT, TypeMode.MONO, 0);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_EditPoint")
	public void onEditPoint(String topic, Object data) {
		// The selected index is -1 with no selection; the popup's point id counts from 1, so row 2
		// opens point 3, which the popup reads back as index 2 of the curve.
		int i = getComponent().getList().getSelectedIndex();
		if (i >= 0) getEditPointPopupPr().open(EditPointMode.EDIT_POINT, TypeMode.MONO, i + 1);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_DeletePoint")
	public void onDeletePoint(String topic, Object data) {
		// An index of -1 or beyond the curve is ignored by deletePoint; otherwise the point is
		// removed and the curve committed.
		UiEditPointPopupPr.deletePoint(getCalibrationAmplitudeNode(), getComponent().getList().getSelectedIndex());
	}

	/** The curve is put in use (calibration on). */
	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_Apply")
	public void onApply(String topic, Object data) {
		// Only the on flag changes; the curve stays as last committed.
		getCalibrationAmplitudeNode().getOnNode().setValue(Boolean.TRUE);
	}

	/** The curve is dropped and the calibration no longer in use. */
	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_ResetDac")
	public void onResetDac(String topic, Object data) {
		// With the DAC null, getCurve returns null, so the list empties and a later add or Detect
		// starts a new DAC and curve.
		getCalibrationAmplitudeNode().getOnNode().setValue(Boolean.FALSE);
		getCalibrationAmplitudeNode().getDacNode().setValue(null);
	}

	/** The highest echo of the last frame in the gate becomes a point of the curve, of the gain bringing it to the threshold. */
	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_Detect")
	public void onDetect(String topic, Object data) {
		CalibrationAmplitude cal = (CalibrationAmplitude) getCalibrationAmplitudeNode().getValue();
		// The search window defaults to the calibration window: a departure of 10 and a depth of
		// 40 give 10 to 50.
		double start = cal.getDepart(), end = cal.getDepart() + cal.getProfondeur();
		Porte gate = cal.getPorte();
		// A gate whose range is a soundpath range replaces both bounds with its own start and end.
		if (gate != null && gate.getRange() instanceof SoundpathRange) {
			start = ((SoundpathRange) gate.getRange()).getStart();
			end = ((SoundpathRange) gate.getRange()).getEnd();
		}
		// peak[0] is used as the time of the new point and peak[1] as the amplitude of the echo.
		double[] peak = CalibrationDeviceSupport.detectPeak(getFrameReaderManager(), getModelImpact().getImmutableModelImpactNode().getValue(), 0, start, end);
		// No peak, or an amplitude of zero or less, adds nothing; this also keeps 100 / peak[1]
		// finite and positive for the logarithm below.
		if (peak == null || peak[1] <= 0) return;
		// Created if missing, so the first detection builds the DAC and its curve.
		Curve c = UiEditPointPopupPr.getCurve(getCalibrationAmplitudeNode(), true);
		// Times stay unique, as the popup also requires: an existing point at exactly this time
		// (Double equality) is replaced instead of doubled.
		int same = c.getTofs().indexOf(peak[0]);
		if (same >= 0) UiEditPointPopupPr.removePoint(c, same);
		// Gain in dB is threshold + 20·log10(100 / amplitude): with a 6 dB threshold and amplitude
		// 50, 6 + 20·log10(2) ≈ 12.02 dB, while amplitude 100 gives the threshold itself. addPoint
		// keeps the points in time order.
		UiEditPointPopupPr.addPoint(c, peak[0], getFacade().getPreferencesNode().getSeuilGainNode().getValue() + 20 * Math.log10(100 / peak[1]));
		// Sets each curve's point count and writes the DAC node back; the trigger on the
		// calibration node then rebuilds the list.
		UiEditPointPopupPr.commit(getCalibrationAmplitudeNode());
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_Play")
	public void onPlay(String topic, Object data) {
		play();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_Stop")
	public void onStop(String topic, Object data) {
		stop();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_ResetPersistence")
	public void onResetPersistence(String topic, Object data) {
		getResetScansNode().reset();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_SaveTcg")
	public void onSaveTcg(String topic, Object data) {
		// Save opens the page's own folder popup, whereas load opens the TCG choice popup of the
		// calibration summary panel.
		getFrameImpact().putPanel(getComponent().getTcgSaveFileFolderPopup());
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_LoadTcg")
	public void onLoadTcg(String topic, Object data) {
		getFrameImpact().putPanel(getFrameImpact().getUiCalibration().getUiResumeCalibration().getUiChoixTcgPopup());
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeMono_Instructions")
	public void onInstructions(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getCalibrationAmplitudeMonoInstructions());
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		// Only the A-scan pane, the same one createScans fills on entry.
		return new IScanLayeredPane[] { getComponent().getAScanLayerPane() };
	}

	/** Validity of the mono-element amplitude calibration of the salvo (valid when it has none). */
	public static IMultiValidatorNode buildValidatorNode(final RafaleNode rafaleNode) {
		IMultiValidatorNode result = NodeFactory.getInstance().createMultiValidatorNode();
		// True when the salvo's calibration is not mono-element, including when there is none,
		// since instanceof fails on null; otherwise the calibration's own validity decides. It is
		// recomputed when the calibration node changes.
		result.addValidatorNode(new AComputeNode<Boolean>(Boolean.class, rafaleNode.getCalibrationAmplitudeNode()) {
			@Override
			protected Boolean computePropertyValue() {
				Object c = rafaleNode.getCalibrationAmplitudeNode().getValue();
				return !(c instanceof CalibrationAmplitudeMono) || UiCalibAmpHomePr.isCalibrationAmplitudeValid((CalibrationAmplitude) c);
			}
		});
		return result;
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
