package fr.pelnenia.impact.core.swing.button;

/**
 * One item of a choice selector (BoolChoiceSelector, OneChoiceSelector): a toggle button in the
 * selector's group.
 */
public class SelectItemButton extends JShapedToggleButton {

	public SelectItemButton(String text) {
		super(text);
	}
}
