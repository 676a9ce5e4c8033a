package fr.pelnenia.impact.gui.licensing;

/**
 * Contact details of the end user, asked before an offline activation request is written.
 */
@SuppressWarnings("serial")
public class UiUserContactPopupCreateOffline extends AUiUserContactPopup {

	public UiUserContactPopupCreateOffline() {
		super();
	}
}
