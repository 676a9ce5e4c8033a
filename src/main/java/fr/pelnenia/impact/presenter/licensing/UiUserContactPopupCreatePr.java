package fr.pelnenia.impact.presenter.licensing;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupCreate;

import org.bushe.swing.event.EventBus;

/**
 * Presenter of the end user's contact asked before the online licence request, which goes on
 * once the contact is given.
 */
public class UiUserContactPopupCreatePr extends AUiUserContactPopupPr<UiUserContactPopupCreate> {

	public UiUserContactPopupCreatePr(IGlobalContext context, UiUserContactPopupCreate component) {
		super(context, component);
	}

	@Override
	protected void afterValidate() {
		EventBus.publish("License_ManagerPopup_Request", null);
	}
}
