/*
 * Binds the OK button to the Validate topic. Its handler, while the presenter is active, replaces
 * this popup with the offline licence manager popup reached through getUiInfoSystem.
 */
package fr.pelnenia.impact.presenter.licensing;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.licensing.UiLicenseOfflinePopup;
import fr.pelnenia.impact.presenter.tools.APresenter;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the offline licence procedure: OK goes on to the offline licence manager.
 */
public class UiLicenseOfflinePopupPr extends APresenter<UiLicenseOfflinePopup> {

	public UiLicenseOfflinePopupPr(IGlobalContext context, UiLicenseOfflinePopup component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		addAction("License_OfflinePopup_Validate", getComponent().getBtnValider());
	}

	@EventTopicSubscriber(topic = "License_OfflinePopup_Validate")
	public void onLicenseOfflineValidate(String topic, Object data) {
		if (isActive()) {
			// This popup is removed first and the manager popup is put afterwards, so the two are
			// not shown together.
			getFrameImpact().removePanel(getComponent());
			getFrameImpact().putPanel(getFrameImpact().getUiImpact().getUiInfoSystem().getUiLicenseOfflineManagerPopup());
		}
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
