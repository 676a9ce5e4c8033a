package fr.pelnenia.impact.gui.licensing;

/**
 * Edition of the contact details of the end user (system information page).
 */
@SuppressWarnings("serial")
public class UiUserContactPopupUpdate extends AUiUserContactPopup {

	public UiUserContactPopupUpdate() {
		super();
	}
}
