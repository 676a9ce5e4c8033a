package fr.pelnenia.impact.presenter.tools.bonds;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.ScanPlanSettingsNode;
import fr.pelnenia.impact.gui.tools.bonds.UiScanPlanSettingsPopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the scan plan settings popup: the dB drop of the beams drawn in the 3D view (their characteristics
 * are computed again), set in the layout of the inspection by OK; Cancel leaves it.
 */
public class UiScanPlanSettingsPopupPr extends APresenter<UiScanPlanSettingsPopup> {

	public UiScanPlanSettingsPopupPr(IGlobalContext context, UiScanPlanSettingsPopup component) {
		super(context, component);
	}

	private ScanPlanSettingsNode settings() {
		return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode();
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
		addAction("_Display_ScanPlanSettings_Popup_Validate", getComponent().getBtnValider());
		addAction("_Display_ScanPlanSettings_Popup_Cancel", getComponent().getBtnAnnuler());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getComponent().getCbbDropTreshold().setSelectedItem(settings().getEnumDBDropTresholdNode().getValue());
	}

	@EventTopicSubscriber(topic = "_Display_ScanPlanSettings_Popup_Validate")
	public void onValidate(String topic, Object data) {
		settings().getEnumDBDropTresholdNode().setValue((EnumDbDropThreshold) getComponent().getCbbDropTreshold().getSelectedItem());
		onCancel(topic, data);
	}

	@EventTopicSubscriber(topic = "_Display_ScanPlanSettings_Popup_Cancel")
	public void onCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent());
	}
}
