package fr.pelnenia.impact.presenter.calibration.calibbal;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.gui.calibration.calibbal.ChooseInspectionFacePopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the inspection face popup of the focal-law wizard: it shows the face of the specimen
 * the emission probe of the current salvo inspects from; Validate places the probe on the face
 * chosen (the laws computed for the other face are dropped), Cancel keeps it.
 */
public class ChooseInspectionFacePopupPr extends APresenter<ChooseInspectionFacePopup> {

	public ChooseInspectionFacePopupPr(IGlobalContext context, ChooseInspectionFacePopup component) {
		super(context, component);
	}

	private EnumInspectionFaceNode getInspectionFaceNode() {
		return getCurrentRafaleNode().getTransducerEmissionNode().getTransducerPositionningNode().getEnumInspectionFaceNode();
	}

	@Override
	public void install() {
		super.install();
		addAction("Settings_FocalLaws_InspectionFacePopup_Validate", getComponent().getBtnValider());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getComponent().getGroup().setSelectedItem(getInspectionFaceNode().getValue());
	}

	@EventTopicSubscriber(topic = "Settings_FocalLaws_InspectionFacePopup_Validate")
	public void onValider(String topic, Object data) {
		if (data == this && getComponent().getGroup().getSelectedItem() != null) getInspectionFaceNode().setValue((EnumInspectionFace) getComponent().getGroup().getSelectedItem());
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
