package fr.pelnenia.impact.gui.licensing;

/**
 * Contact details of the end user, asked before the first online licence request.
 */
@SuppressWarnings("serial")
public class UiUserContactPopupCreate extends AUiUserContactPopup {

	public UiUserContactPopupCreate() {
		super();
	}
}
