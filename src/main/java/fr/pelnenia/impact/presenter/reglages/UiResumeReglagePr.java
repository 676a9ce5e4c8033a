package fr.pelnenia.impact.presenter.reglages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.reglages.UiReglage.EnumCardReglage;
import fr.pelnenia.impact.gui.reglages.UiResumeReglage;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.MotionTrajectory;

/**
 * Presenter of the configuration summary: the motion and layouts of the model are summed up on
 * entry; Modify opens the motion, layouts or recording screen; Save as saves the application;
 * Validate & next goes to the inspection.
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
		addAction("Configuration_Resume_ModifyMotion", getComponent().getBtnModifierDistance());
		addAction("Configuration_Resume_ModifyLayouts", getComponent().getBtnModifierLayout());
		addAction("Configuration_Resume_ModifyRecording", getComponent().getResumeRecording().getBtnModifier());
		addAction("Configuration_SaveAs", getComponent().getBtnSaveAs());
		addAction("Configuration_Resume_ValidateNext", getComponent().getBtnValiderSuivant());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getComponent().getEPDistance().setText(describeTrajectory(getContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getValue()));
		getComponent().getEPLayouts().setText(describeLayouts(getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getValue()));
	}

	static String describeTrajectory(MotionTrajectory trajectory) {
		if (trajectory == null) return "";
		StringBuilder sb = new StringBuilder("<html>");
		if (trajectory.getTypeTrajectory() != null) sb.append("<b>").append(trajectory.getTypeTrajectory()).append("</b><br>");
		if (trajectory.getFirstAxis() != null) sb.append("1: ").append(trajectory.getFirstAxis().getClass().getSimpleName()).append("<br>");
		if (trajectory.getSecondAxis() != null) sb.append("2: ").append(trajectory.getSecondAxis().getClass().getSimpleName());
		return sb.append("</html>").toString();
	}

	static String describeLayouts(LayoutAcquisition layoutAcquisition) {
		if (layoutAcquisition == null || layoutAcquisition.getLayouts() == null) return "";
		StringBuilder sb = new StringBuilder("<html>");
		for (Layout layout : layoutAcquisition.getLayouts()) {
			sb.append(layout.getNom() == null ? "" : layout.getNom().replace("<", "&lt;")).append(" (").append(layout.getScans() == null ? 0 : layout.getScans().size()).append(")<br>");
		}
		return sb.append("</html>").toString();
	}

	private UiReglage getUiReglage() {
		return getFrameImpact().getUiReglage();
	}

	@EventTopicSubscriber(topic = "Configuration_Resume_ModifyMotion")
	public void onModifyMotion(String topic, Object data) {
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
		if (data == this) EventBus.publish("Inspection", null);
	}
}
