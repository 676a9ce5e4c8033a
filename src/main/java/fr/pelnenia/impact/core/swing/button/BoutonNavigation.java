package fr.pelnenia.impact.core.swing.button;

/**
 * Button of the main navigation bar (one per step); selected while its step is shown.
 */
public class BoutonNavigation extends JShapedToggleButton {

	public BoutonNavigation(String text) {
		super(text);
	}

	/** Draws the button again (after a change of state or of theme). */
	public void refresh() {
		revalidate();
		repaint();
	}
}
