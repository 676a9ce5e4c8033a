package fr.pelnenia.impact.core.swing.button;

import fr.m2m.resources.ILocalizedString;

/**
 * Button of the main navigation bar (one per step); selected while its step is shown.
 */
public class BoutonNavigation extends JShapedToggleButton {

	private ILocalizedString localizedString;
	private boolean stepDisabled;
	private boolean barDisabled;

	public BoutonNavigation(String text) {
		super(text);
	}

	public BoutonNavigation(ILocalizedString localizedString) {
		this(localizedString == null ? null : localizedString.getValue());
		this.localizedString = localizedString;
	}

	/** Enabled as its step allows (step gating), while the navigation bar is enabled. */
	@Override
	public void setEnabled(boolean enabled) {
		stepDisabled = !enabled;
		super.setEnabled(!stepDisabled && !barDisabled);
	}

	/** Enables or disables the navigation bar of the button; the state its step gives it is kept. */
	public void setBarEnabled(boolean enabled) {
		barDisabled = !enabled;
		super.setEnabled(!stepDisabled && !barDisabled);
	}

	/** Reads the text again (language change) and draws the button again. */
	public void refresh() {
		if (localizedString != null) setText(localizedString.getValue());
		revalidate();
		repaint();
	}
}
