package fr.pelnenia.impact.presenter.calibration.calibamp.manual;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiCalibrationAmplitudeManual;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiEditPointPopup.EditPointMode;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiCellList;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.util.ImpactCalibrationTools.TypeMode;

import javax.swing.DefaultListModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the manual TCG tab: the list shows the points of the curve entered by hand (the
 * first curve of the salvo's multi-element calibration, sent for every shot), added or edited in
 * the point popup, deleted from the list; Apply puts the TCG in use. The TCG summary (InfoTcg)
 * asks it whether the tab is shown.
 */
public class UiCalibrationAmplitudeManualPr extends APresenter<UiCalibrationAmplitudeManual> {

	private final DefaultListModel<IDacPoint> points = new DefaultListModel<>();

	public UiCalibrationAmplitudeManualPr(IGlobalContext context, UiCalibrationAmplitudeManual component) {
		super(context, component);
	}

	private CalibrationAmplitudeNode getCalibrationAmplitudeNode() {
		return getCurrentRafaleNode().getCalibrationAmplitudeNode();
	}

	@Override
	public void install() {
		super.install();
		UiCellList ui = getComponent().getUiCellList();
		ui.getList().setModel(points);
		addAction("Settings_AmplitudeManual_AddPoint", ui.getBtnAddPoint());
		addAction("Settings_AmplitudeManual_EditPoint", ui.getBtnEditPoint());
		addAction("Settings_AmplitudeManual_DeletePoint", ui.getBtnDelete());
		addAction("Settings_AmplitudeManual_Apply", ui.getBtnApply());
		AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				UiEditPointPopupPr.listPoints(getCalibrationAmplitudeNode(), points);
			}
		};
		trigger.addDependency(getCalibrationAmplitudeNode());
		addActivityUpdate(trigger);
	}

	private UiEditPointPopupPr getEditPointPopupPr() {
		return getUiPresenter(getFrameImpact().getUiCalibration().getUiResumeCalibration().getEditPointPopup(), UiEditPointPopupPr.class);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeManual_AddPoint")
	public void onAddPoint(String topic, Object data) {
		getEditPointPopupPr().open(EditPointMode.ADD_POINT, TypeMode.MANUAL, 0);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeManual_EditPoint")
	public void onEditPoint(String topic, Object data) {
		int i = getComponent().getUiCellList().getList().getSelectedIndex();
		if (i >= 0) getEditPointPopupPr().open(EditPointMode.EDIT_POINT, TypeMode.MANUAL, i + 1);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeManual_DeletePoint")
	public void onDeletePoint(String topic, Object data) {
		UiEditPointPopupPr.deletePoint(getCalibrationAmplitudeNode(), getComponent().getUiCellList().getList().getSelectedIndex());
	}

	/** The TCG entered is put in use (calibration on). */
	@EventTopicSubscriber(topic = "Settings_AmplitudeManual_Apply")
	public void onApply(String topic, Object data) {
		getCalibrationAmplitudeNode().getOnNode().setValue(Boolean.TRUE);
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
