package fr.pelnenia.impact.presenter.reglages.layouts;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.gui.reglages.layouts.UiRelectureLayouts;

/**
 * Presenter of the analysis layouts editor (opened from the review): same rules as the
 * acquisition layouts, on the layouts of the analysis.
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
	}

	@EventTopicSubscriber(topic = "Analysis_Display_Validate")
	public void onValider(String topic, Object data) {
		if (data == this) valider();
	}

	@EventTopicSubscriber(topic = "Analysis_Display_Cancel")
	public void onAnnuler(String topic, Object data) {
		if (data == this) annuler();
	}

	@EventTopicSubscriber(topic = "Analysis_Display_Save")
	public void onSave(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getLayoutSaveFileFolderPopup());
	}
}
