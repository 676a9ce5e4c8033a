package fr.pelnenia.impact.gui.tools;

/**
 * Chooser of the picture illustrating an application (home screen), in APPLICATION_IMAGES mode;
 * Import is bound by its presenter, Validate and Cancel by the home presenter.
 */
@SuppressWarnings("serial")
public class ApplicationImageChooserPopup extends ImageChooserPopup {
	public ApplicationImageChooserPopup() {
		setMode(ImageChooserMode.APPLICATION_IMAGES);
	}
}
