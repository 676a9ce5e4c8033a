package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.ApplicationImageChooserPopup;

/**
 * Presenter of the chooser of the picture illustrating an application (home screen): the pictures
 * of the application images library, Import copying one into it; Validate and Cancel are bound by
 * the home presenter.
 */
public class ApplicationImageChooserPopupPr extends ImageChooserPopupPr<ApplicationImageChooserPopup> {

	public ApplicationImageChooserPopupPr(final IGlobalContext globalContext, final ApplicationImageChooserPopup imageChooserPopup) {
		super(globalContext, imageChooserPopup);
	}
}
