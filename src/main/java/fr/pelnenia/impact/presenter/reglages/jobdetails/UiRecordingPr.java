package fr.pelnenia.impact.presenter.reglages.jobdetails;

import java.awt.Image;
import java.io.File;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.JobDetailsContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiRecording;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;

/**
 * Presenter of the recording and job details screen: its context (the working copy of the job
 * details) is shared by the data file, job information and report preview presenters; validate
 * writes it into the model, cancel reloads it. A click on the logo opens the logo chooser; its
 * validation sets the logo of the job details. The report tab's check boxes set the report built at the end of a recording
 * and the insertion of the calibration table.
 */
public class UiRecordingPr extends AManageContextPresenter<UiRecording, JobDetailsContext> {

	public UiRecordingPr(UiRecording component) {
		super(component);
	}

	/** Validity of the job details: the recording settings (see UiDataFilePr.buildValidatorNode). */
	public static IMultiValidatorNode buildValidatorNode(JobDetailsNode jobDetailsNode, RafalesNode rafalesNode, CodeurNode codeurNode) {
		return UiDataFilePr.buildValidatorNode(jobDetailsNode.getJobRecordingNode(), rafalesNode, codeurNode);
	}

	/** Picture of the logo named in the job details: from the logo library, the default logo when absent. */
	public static IRONode<Image> buildLogoImageNode(final INode<String> jobLogoPathNode) {
		return new AComputeNode<Image>(Image.class, jobLogoPathNode) {
			@Override
			protected Image computePropertyValue() {
				String logo = jobLogoPathNode.getValue();
				File file = new File(GekkoUtil.getApplication().getAppProperties().getLogoLibraryPath(), logo == null ? "" : logo);
				return ImageProviderManager.getImageFor(logo == null || logo.isEmpty() || !file.exists() ? GekkoUtil.getApplication().getAppProperties().getDefaultLogoPath() : file.getPath());
			}
		};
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
		addAction("Configuration_JobDetails_Logo_Validate", getComponent().getImageChooserPopup().getBtnValider());
		addAction("Configuration_JobDetails_Logo_Cancel", getComponent().getImageChooserPopup().getBtnAnnuler());
		getComponent().getIPJobInformation().setEditAction(() -> EventBus.publish("Configuration_JobDetails_Logo_Edit", this));
		addSynchro(buildLogoImageNode(getContext().getJobDetailsNode().getJobLogoPathNode()).createUniSynchro(getComponent().getIPJobInformation(), "image"));
		addSynchro(getContext().getJobDetailsNode().getJobRecordingNode().getBuildAutoReportNode().createSynchro(getComponent().getUiTestReport().getChbBuildAutoReport(), "selected"));
		addSynchro(getContext().getJobDetailsNode().getJobRecordingNode().getInsertCalibTableNode().createSynchro(getComponent().getUiTestReport().getChbInsertTable(), "selected"));
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getContext().getModelModeNode().setValue(ModelMode.Reglage_Deplacement);
		getContext().undo();
		// the data size of the recording is computed from what the device tells of the present settings
		getApplication().updateAcquisitionInformation();
	}

	/** The tabs entered with the screen (UiRecording.doShow) leave with it. */
	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		getComponent().getUiDataFile().getPresenter().leave();
		getComponent().getUiTestReport().getUiJobInformation().getPresenter().leave();
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_Edit")
	public void onEditInformation(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiTestReport().getUiJobInformation().getBrowserPopup());
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_Preview")
	public void onPreview(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiTestReport().getPreviewReportPopup());
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_Logo_Edit")
	public void onEditLogo(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getImageChooserPopup());
	}

	/** The logo chosen becomes the logo of the job details (its file name). */
	@EventTopicSubscriber(topic = "Configuration_JobDetails_Logo_Validate")
	public void onValidateLogo(String topic, Object data) {
		if (data != this) return;
		getContext().getJobDetailsNode().getJobLogoPathNode().setValue(getComponent().getImageChooserPopup().getSelectedFile().getName());
		getFrameImpact().removePanel(getComponent().getImageChooserPopup());
	}

	@EventTopicSubscriber(topic = "Configuration_JobDetails_Logo_Cancel")
	public void onCancelLogo(String topic, Object data) {
		if (data == this) getFrameImpact().removePanel(getComponent().getImageChooserPopup());
	}

	/** Validate writes the job details into the model and goes back to the summary. */
	@EventTopicSubscriber(topic = "Configuration_JobDetails_Validate")
	public void onValider(String topic, Object data) {
		if (data != this) return;
		onValidate();
		getFrameImpact().getUiReglage().showCard(UiReglage.EnumCardReglage.RESUME);
	}
}
