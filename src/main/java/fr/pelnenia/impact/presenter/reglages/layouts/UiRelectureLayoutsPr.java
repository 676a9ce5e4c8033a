package fr.pelnenia.impact.presenter.reglages.layouts;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.gui.controle.UiAcquisition;
import fr.pelnenia.impact.gui.reglages.layouts.UiRelectureLayouts;

/**
 * Presenter of the analysis layouts editor (opened from the review): same rules as the
 * acquisition layouts, on the layouts of the analysis; validate and cancel go back to the review.
 */
public class UiRelectureLayoutsPr extends ALayoutsPr<UiRelectureLayouts> {

	private IMultiValidatorNode validatorLocalNode;

	public UiRelectureLayoutsPr(UiRelectureLayouts component) {
		super(component);
	}

	@Override
	protected IMultiValidatorNode getValidatorLocalNode() {
		if (validatorLocalNode == null) {
			validatorLocalNode = UiLayoutsPr.buildLayoutsValidatorNode(getContext().getLayoutAcquisitionNode().getLayoutsNode(),
					getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode());
		}
		return validatorLocalNode;
	}

	@Override
	public void addLayoutActions() {
		addAction("Analysis_Display_Validate", getComponent().getBtnValider());
		addAction("Analysis_Display_Cancel", getComponent().getBtnAnnuler());
		addAction("Analysis_Display_Save", getComponent().getBtnSaveLayout());
		addAction("Analysis_Display_Load", getComponent().getBtnLoadLayout());
	}

	@EventTopicSubscriber(topic = "Analysis_Display_Load")
	public void onLoad(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiChoixRelectureLayoutsPopUp());
	}

	@EventTopicSubscriber(topic = "Analysis_Display_Validate")
	public void onValider(String topic, Object data) {
		if (data == this) {
			valider();
			backToReview();
		}
	}

	@EventTopicSubscriber(topic = "Analysis_Display_Cancel")
	public void onAnnuler(String topic, Object data) {
		if (data == this) {
			annuler();
			backToReview();
		}
	}

	/** Back to the review (which shows the layouts again), in the analysis edition mode, as the end of the report wizard. */
	private void backToReview() {
		getFrameImpact().getUiAcquisition().showProcess(UiAcquisition.AcquisitionWizardType.AcquisitionImageur, true);
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
	}

	@EventTopicSubscriber(topic = "Analysis_Display_Save")
	public void onSave(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getLayoutSaveFileFolderPopup());
	}
}
