package fr.pelnenia.impact.core.swing.panel;

import javax.swing.JPanel;

/**
 * Transparent panel whose children are added with layout constraints (GridBagLayout).
 */
public class JPanelWithConstraint extends JPanel {

	public JPanelWithConstraint() {
		setOpaque(false);
	}
}
