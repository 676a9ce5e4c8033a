package fr.pelnenia.impact.core.swing.button;

/**
 * Toggle button showing an icon (tool buttons that stay pressed).
 */
public class ShapeToggleButton extends JShapedToggleButton {

	public ShapeToggleButton() {
		super();
	}
}
