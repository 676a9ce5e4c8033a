package fr.pelnenia.impact.presenter.accueil.preferences;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.gui.accueil.preferences.UiPrefSystem;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the general preferences page: it edits the preferences of the application
 * (authentication, items without licence hidden); validating or saving writes them. The upgrade
 * buttons (this page, system information page) open the upgrade popup; the touch screen and restart
 * buttons and the way back home of the navigation bar go to the home presenter.
 */
public class UiPrefSystemPr extends AManageContextPresenter<UiPrefSystem, PreferencesContext> {

	public UiPrefSystemPr(UiPrefSystem component) {
		super(component);
	}

	@Override
	protected PreferencesContext createContext() {
		return new PreferencesContext();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public void install() {
		super.install();
		addSynchro(getContext().getPreferencesNode().getAuthentificationNode().createSynchro(getComponent().getChkAuthentification(), "selected"));
		addSynchro(getContext().getPreferencesNode().getHideItemWithoutLicenseNode().createSynchro(getComponent().getChkHideItemWithoutLicense(), "selected"));
		addAction("Home_GeneralSettings_Upgrade", getComponent().getBtnUpgrade());
		addAction("Home_TouchScreenActivation", getComponent().getBtnTouchScreen());
		addAction("Home_RestartCapture", getComponent().getBtnRestart());
		addAction("Home", getFrameImpact().getUiImpact().getImpactNavigationPanel().getBtnPrefSystemHome());
	}

	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		onValidate();
	}

	/** Opens the upgrade popup (from this page or the system information page). */
	@EventTopicSubscriber(topic = "Home_GeneralSettings_Upgrade")
	public void onUpgrade(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getUiUpgradePopup());
	}

	/** Keeps the preferences edited (the page's validate button). */
	public void valider() {
		onValidate();
	}

	/** Writes the preferences (on leaving the home screen). */
	public void onSave() {
		onValidate();
	}
}
