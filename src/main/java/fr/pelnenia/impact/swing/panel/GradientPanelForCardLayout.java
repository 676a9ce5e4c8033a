package fr.pelnenia.impact.swing.panel;

import java.awt.CardLayout;

/**
 * Gradient panel whose children are cards (one shown at a time).
 */
public class GradientPanelForCardLayout extends GradientPanel {

	public GradientPanelForCardLayout() {
		setLayout(new CardLayout());
	}
}
