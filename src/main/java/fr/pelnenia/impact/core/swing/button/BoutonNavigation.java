package fr.pelnenia.impact.core.swing.button;

import fr.m2m.resources.ILocalizedString;

/**
 * Button of the main navigation bar (one per step); selected while its step is shown.
 */
public class BoutonNavigation extends JShapedToggleButton {

	private ILocalizedString localizedString;

	public BoutonNavigation(String text) {
		super(text);
	}

	public BoutonNavigation(ILocalizedString localizedString) {
		this(localizedString == null ? null : localizedString.getValue());
		this.localizedString = localizedString;
	}

	/** Reads the text again (language change) and draws the button again. */
	public void refresh() {
		if (localizedString != null) setText(localizedString.getValue());
		revalidate();
		repaint();
	}
}
