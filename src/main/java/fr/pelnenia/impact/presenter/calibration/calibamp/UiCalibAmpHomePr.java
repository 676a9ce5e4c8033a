package fr.pelnenia.impact.presenter.calibration.calibamp;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafaleParamAcqNode;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibAmpHome;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibAmpHome.EnumTab;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitude;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.IPresenter;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.util.ImpactCalibrationTools;

import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the multi-element amplitude calibration page (TCG multi, TCG manual and AVG tabs)
 * and the amplitude calibration rule: a calibration in use needs a curve, each curve with
 * increasing times and no more points than the device's TCG columns.
 */
public class UiCalibAmpHomePr extends APresenter<UiCalibAmpHome> {

	public UiCalibAmpHomePr(IGlobalContext context, UiCalibAmpHome component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		addAction("Settings_AmplitudeCalibration_BeamBalancing", getComponent().getBtnBeamBalancing());
		addAction("Settings_AmplitudeCalibration_Instructions", getComponent().getBtnInstructions());
		addAction("Settings_AmplitudeCalibration_Instructions", getComponent().getBtnInstructionsManual());
		addAction("Settings_AmplitudeCalibration_SaveTcg", getComponent().getBtnSaveTcgMulti());
		addAction("Settings_AmplitudeCalibration_SaveTcg", getComponent().getBtnSaveTcgManual());
		addAction("Settings_AmplitudeCalibration_LoadTcg", getComponent().getBtnLoadTcgMulti());
		addAction("Settings_AmplitudeCalibration_LoadTcg", getComponent().getBtnLoadTcgManual());
		addAction("Settings_AmplitudeCalibration_Reset", getComponent().getBtnRAZ());
		addAction("Settings_AmplitudeCalibration_Percent", getComponent().getBtnPercent());
		addAction("Settings_AmplitudeCalibration_ComputeRef", getComponent().getBtnComputeRef());
		// the buttons of the tab shown
		getComponent().getTabbedCardPanel().addPropertyChangeListener("selectedItem", e -> showTabButtons());
		showTabButtons();
	}

	private void showTabButtons() {
		EnumTab tab = getComponent().getTabbedCardPanel().getSelectedItem();
		getComponent().getPanelButtonTCGMulti().setVisible(tab == null || tab == EnumTab.TCG_MULTI);
		getComponent().getPanelButtonTCGManual().setVisible(tab == EnumTab.TCG_MANUAL);
		getComponent().getPanelButtonAVG().setVisible(tab == EnumTab.AVG);
		enterTab(!isActive() ? null : tab == null ? EnumTab.TCG_MULTI : tab);
	}

	/** The screens of the tab shown (none: null) are in use, the others' left first (leaving stops the device). */
	private void enterTab(EnumTab tab) {
		UiCalibrationAmplitude multi = getComponent().getUiCalibrationAmplitude();
		APanel[] screens = { getComponent().getUiCalibrationAmplitudeManual(), multi.getStep1(), multi.getStep2(), getComponent().getUiAVG() };
		boolean[] shown = { tab == EnumTab.TCG_MANUAL, tab == EnumTab.TCG_MULTI && multi.getSelectedStep() == UiCalibrationAmplitude.Step.STEP1,
				tab == EnumTab.TCG_MULTI && multi.getSelectedStep() == UiCalibrationAmplitude.Step.STEP2, tab == EnumTab.AVG };
		for (int i = 0; i < screens.length; i++) if (!shown[i]) show(screens[i], false);
		for (int i = 0; i < screens.length; i++) if (shown[i]) show(screens[i], true);
	}

	private static void show(APanel panel, boolean shown) {
		IPresenter<?> presenter = panel.getPresenter();
		if (shown) panel.doShow();
		else if (presenter != null) presenter.leave();
	}

	@Override
	protected void preEntryRoutine() {
		takeSalvoAcquisition(getCurrentRafaleNode());
	}

	/** A calibration (multi or mono) without a gain takes the window, PRF and gain of the salvo's acquisition (else no gain to play with). */
	public static void takeSalvoAcquisition(RafaleNode rafaleNode) {
		CalibrationAmplitudeNode node = rafaleNode.getCalibrationAmplitudeNode();
		RafaleParamAcqNode acq = rafaleNode.getRafaleParamAcqNode();
		if (node.getValue() == null || node.getGainNode().getValue() != null || acq.getValue() == null) return;
		node.getDepartNode().setValue(acq.getDepartNode().getValue());
		node.getProfondeurNode().setValue(acq.getProfondeurNode().getValue());
		node.getPRFNode().setValue(acq.getPRFNode().getValue());
		Gain gain = new Gain(), salvo = acq.getGainNode().getValue();
		if (salvo != null) {
			gain.setGainAnaElementaire(salvo.getGainAnaElementaire());
			gain.setGainNumSomme(salvo.getGainNumSomme());
			gain.setGainNumAjustement(salvo.getGainNumAjustement());
		}
		node.getGainNode().setValue(gain);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		showTabButtons();
	}

	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		enterTab(null);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_Instructions")
	public void onInstructions(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getCalibAmpInstructions());
	}

	/** The save popup of the program, in TCG mode: the current salvo is saved under the name typed. */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_SaveTcg")
	public void onSaveTcg(String topic, Object data) {
		SaveFileFolderPopup popup = getFrameImpact().getUiImpact().getSaveFileFolderPopup();
		popup.setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.TCG);
		getFrameImpact().putPanel(popup);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_LoadTcg")
	public void onLoadTcg(String topic, Object data) {
		getFrameImpact().putPanel(getFrameImpact().getUiCalibration().getUiResumeCalibration().getUiChoixTcgPopup());
	}

	/** The curves and the AVG are dropped and the calibration no longer in use. */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_Reset")
	public void onReset(String topic, Object data) {
		getCurrentRafaleNode().getCalibrationAmplitudeNode().getAVGNode().setValue(null);
		getCurrentRafaleNode().getCalibrationAmplitudeNode().getOnNode().setValue(Boolean.FALSE);
		getCurrentRafaleNode().getCalibrationAmplitudeNode().getDacNode().setValue(null);
	}

	/** Goes to the beam balancing page of the Settings page holding this one. */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing")
	public void onBeamBalancing(String topic, Object data) {
		UiCalibration page = (UiCalibration) SwingUtilities.getAncestorOfClass(UiCalibration.class, getComponent());
		if (page != null) page.showProcess(UiCalibration.CalibrationWizardType.BeamBalancing, true);
	}

	/** A curve is usable: as many gains as times, times increasing, within the device's TCG columns. */
	public static boolean isCurveValid(Curve curve) {
		List<Double> tofs = curve.getTofs();
		List<Double> gains = curve.getGains();
		if (tofs.size() != gains.size() || tofs.size() > HardwarePropertiesManager.getCountOfColumnTcgMax()) return false;
		for (int i = 1; i < tofs.size(); i++) if (tofs.get(i) <= tofs.get(i - 1)) return false;
		return true;
	}

	/** An amplitude calibration is valid when it is off, or on with only valid curves and a curve or balanced beams. */
	public static boolean isCalibrationAmplitudeValid(CalibrationAmplitude calibration) {
		if (calibration == null || !calibration.isOn()) return true;
		if (!ImpactCalibrationTools.hasDac(calibration))
			return calibration instanceof CalibrationAmplitudeMulti && ImpactCalibrationTools.hasBalancedBeam((CalibrationAmplitudeMulti) calibration);
		for (Curve c : calibration.getDac().getCurve()) if (!isCurveValid(c)) return false;
		return true;
	}

	/** Validity of the multi-element amplitude calibration of the salvo (valid when it has none). */
	public static IMultiValidatorNode buildMultiValidatorNode(final RafaleNode rafaleNode) {
		IMultiValidatorNode result = NodeFactory.getInstance().createMultiValidatorNode();
		result.addValidatorNode(new AComputeNode<Boolean>(Boolean.class, rafaleNode.getCalibrationAmplitudeNode()) {
			@Override
			protected Boolean computePropertyValue() {
				Object c = rafaleNode.getCalibrationAmplitudeNode().getValue();
				return !(c instanceof CalibrationAmplitudeMulti) || isCalibrationAmplitudeValid((CalibrationAmplitude) c);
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
