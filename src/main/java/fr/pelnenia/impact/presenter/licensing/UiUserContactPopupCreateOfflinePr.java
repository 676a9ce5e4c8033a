package fr.pelnenia.impact.presenter.licensing;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupCreateOffline;

import org.bushe.swing.event.EventBus;

/**
 * Presenter of the end user's contact asked before an offline activation request, whose export
 * goes on once the contact is given.
 */
public class UiUserContactPopupCreateOfflinePr extends AUiUserContactPopupPr<UiUserContactPopupCreateOffline> {

	public UiUserContactPopupCreateOfflinePr(IGlobalContext context, UiUserContactPopupCreateOffline component) {
		super(context, component);
	}

	@Override
	protected void afterValidate() {
		EventBus.publish("License_Offline_Manager_BrowsePopup", null);
	}
}
