package fr.pelnenia.impact.presenter.reglages.jobdetails;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.context.JobDetailsContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiRecording;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;

/**
 * Presenter of the recording and job details screen: its context (the working copy of the job
 * details) is shared by the data file, job information and report preview presenters; validate
 * writes it into the model, cancel reloads it.
 */
public class UiRecordingPr extends AManageContextPresenter<UiRecording, JobDetailsContext> {

	public UiRecordingPr(UiRecording component) {
		super(component);
	}

	/** Validity of the job details: the recording settings (see UiDataFilePr.buildValidatorNode). */
	public static IMultiValidatorNode buildValidatorNode(JobDetailsNode jobDetailsNode, RafalesNode rafalesNode, CodeurNode codeurNode) {
		return UiDataFilePr.buildValidatorNode(jobDetailsNode.getJobRecordingNode(), rafalesNode, codeurNode);
	}

	@Override
	protected JobDetailsContext createContext() {
		return new JobDetailsContext();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public void install() {
		super.install();
		addAction("Configuration_JobDetails_InformationTab_Edit", getComponent().getUiTestReport().getBtnEdit());
		addAction("Configuration_JobDetails_Preview", getComponent().getUiTestReport().getBtnPreview());
		addAction("Configuration_JobDetails_Validate", getComponent().getBtnValider());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getContext().undo();
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_Edit")
	public void onEditInformation(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiTestReport().getUiJobInformation().getBrowserPopup());
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_Preview")
	public void onPreview(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiTestReport().getPreviewReportPopup());
	}

	/** Validate writes the job details into the model and goes back to the summary. */
	@EventTopicSubscriber(topic = "Configuration_JobDetails_Validate")
	public void onValider(String topic, Object data) {
		if (data != this) return;
		onValidate();
		getFrameImpact().getUiReglage().showCard(UiReglage.EnumCardReglage.RESUME);
	}
}
