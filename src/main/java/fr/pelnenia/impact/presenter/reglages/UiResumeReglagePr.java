/*
 * Drives the configuration summary page. install binds five buttons to event topics and enables
 * Validate & next only while the configuration state's validator passes. It also fills three
 * information panels and the job-details logo from model nodes. Each handler acts only when the
 * event's data is this presenter; it then either shows a card of the Configuration page or
 * publishes the Inspection topic.
 */
package fr.pelnenia.impact.presenter.reglages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.ReglageNode;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.reglages.UiReglage.EnumCardReglage;
import fr.pelnenia.impact.gui.reglages.UiResumeReglage;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoJobDetails;
import fr.pelnenia.impact.presenter.infos.InfoLayouts;
import fr.pelnenia.impact.presenter.infos.InfoReglagesDistanceResume;
import fr.pelnenia.impact.presenter.reglages.jobdetails.UiRecordingPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;

/**
 * Presenter of the configuration summary: the motion, layouts and job details of the model are
 * summed up (their information sheets, and the logo of the job details); Modify opens the motion,
 * layouts or recording screen; Save as saves the application; Validate & next goes to the
 * inspection (while the configuration is valid, as the Inspection button).
 */
public class UiResumeReglagePr extends APresenter<UiResumeReglage> {

	public UiResumeReglagePr(IGlobalContext context, UiResumeReglage component) {
		super(context, component);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}

	@Override
	public void install() {
		super.install();
		// These topic names must match the @EventTopicSubscriber topics below, or the buttons
		// reach no handler.
		addAction("Configuration_Resume_ModifyMotion", getComponent().getBtnModifierDistance());
		addAction("Configuration_Resume_ModifyLayouts", getComponent().getBtnModifierLayout());
		addAction("Configuration_Resume_ModifyRecording", getComponent().getResumeRecording().getBtnModifier());
		addAction("Configuration_SaveAs", getComponent().getBtnSaveAs());
		addAction("Configuration_Resume_ValidateNext", getComponent().getBtnValiderSuivant());

		ReglageNode reglageNode = getContext().getImpactNode().getReglageNode();
		// The button follows the validator of the configuration state, so it is disabled while any
		// part of the configuration is invalid.
		addGuiConstraint(getComponent().getBtnValiderSuivant(), GuiConstraintType.Enabled, reglageNode.getEtatNode().getValidatorNode());
		// Each information sheet is built from its model node: the motion of the configuration,
		// the acquisition layouts of the application family, and the job details. The same editor
		// pane is passed to the factory and to the synchro that shows it.
		addSynchro(new SynchroInfoPanel<>(InfoFactory.createInfo(this, InfoReglagesDistanceResume.class, reglageNode.getMotionNode(), getComponent().getEPDistance()), getComponent().getEPDistance()));
		addSynchro(new SynchroInfoPanel<>(InfoFactory.createInfo(this, InfoLayouts.class, getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode(), getComponent().getEPLayouts()), getComponent().getEPLayouts()));
		addSynchro(new SynchroInfoPanel<>(InfoFactory.createInfo(this, InfoJobDetails.class, reglageNode.getJobDetailsNode(), getComponent().getResumeRecording().getEditorPane()), getComponent().getResumeRecording().getEditorPane()));
		// Uses the recording screen's logo node, so the summary shows the same picture. The
		// default logo is used when the logo name is null or empty, or when no such file exists in
		// the logo library.
		addSynchro(UiRecordingPr.buildLogoImageNode(reglageNode.getJobDetailsNode().getJobLogoPathNode()).createUniSynchro(getComponent().getImagePanelJobDetails(), "image"));
	}

	/**
	 * This is the Configuration page that holds this summary card as well as the motion, layouts
	 * and job details cards.
	 */
	private UiReglage getUiReglage() {
		return getFrameImpact().getUiReglage();
	}

	@EventTopicSubscriber(topic = "Configuration_Resume_ModifyMotion")
	public void onModifyMotion(String topic, Object data) {
		// The data == this test makes a handler ignore events on its topic that another publisher
		// sends with other data.
		if (data == this) getUiReglage().showCard(EnumCardReglage.DISTANCE);
	}

	@EventTopicSubscriber(topic = "Configuration_Resume_ModifyLayouts")
	public void onModifyLayouts(String topic, Object data) {
		if (data == this) getUiReglage().showCard(EnumCardReglage.LAYOUTS);
	}

	@EventTopicSubscriber(topic = "Configuration_Resume_ModifyRecording")
	public void onModifyRecording(String topic, Object data) {
		if (data == this) getUiReglage().showCard(EnumCardReglage.JOB_DETAILS);
	}

	@EventTopicSubscriber(topic = "Configuration_Resume_ValidateNext")
	public void onValidateNext(String topic, Object data) {
		// Leaves the configuration through the Inspection topic with no data, rather than by
		// showing a card of the Configuration page.
		if (data == this) EventBus.publish("Inspection", null);
	}
}
