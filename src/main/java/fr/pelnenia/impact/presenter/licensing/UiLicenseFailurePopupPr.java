package fr.pelnenia.impact.presenter.licensing;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.licensing.UiLicenseFailurePopup;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoLicense;
import fr.pelnenia.impact.presenter.tools.APresenter;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the licence failure popup shown at start: the licence state, Manage opens the
 * licence manager of the home page, Refresh asks the licence server again (a refusal is shown with
 * the server's message).
 */
public class UiLicenseFailurePopupPr extends APresenter<UiLicenseFailurePopup> {

	public UiLicenseFailurePopupPr(IGlobalContext context, UiLicenseFailurePopup component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		addSynchro(InfoFactory.createInfoSynchro(this, InfoLicense.class, getContext().getImpactNode(), getComponent().getInfoLicensePanel()));
		addAction("License_FailurePopup_Manage", getComponent().getBtnLicenseManage());
		addAction("License_FailurePopup_Refresh", getComponent().getBtnLicenseRefresh());
	}

	@EventTopicSubscriber(topic = "License_FailurePopup_Manage")
	public void onLicenseFailureManage(String topic, Object data) {
		if (isActive()) {
			getFrameImpact().putPanel(getFrameImpact().getUiImpact().getUiAccueil().getUiLicenseManagerPopup());
		}
	}

	@EventTopicSubscriber(topic = "License_FailurePopup_Refresh")
	public void onLicenseFailureRefresh(String topic, Object data) {
		if (isActive()) {
			UiLicenseManagerPopupPr.licensingRefresh(getFrameImpact());
		}
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
