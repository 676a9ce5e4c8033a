package fr.pelnenia.impact.presenter.licensing;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupUpdate;

/**
 * Presenter of the edition of the end user's contact (system information page).
 */
public class UiUserContactPopupUpdatePr extends AUiUserContactPopupPr<UiUserContactPopupUpdate> {

	public UiUserContactPopupUpdatePr(IGlobalContext context, UiUserContactPopupUpdate component) {
		super(context, component);
	}

	@Override
	protected void afterValidate() {
	}
}
