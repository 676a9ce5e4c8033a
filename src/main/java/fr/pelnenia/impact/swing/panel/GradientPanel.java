/*
 * Fills its whole area with a top-to-bottom gradient from the theme's brighter to its darker
 * background colour, then paints normally.
 */
package fr.pelnenia.impact.swing.panel;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import fr.pelnenia.impact.core.theme.UiColorFactory;

/**
 * Panel painted with the vertical background gradient of the theme.
 */
public class GradientPanel extends JPanel {

	public GradientPanel() {
		// Non-opaque, because the gradient is painted by hand.
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Painting on a copy keeps the paint change out of the graphics that is passed on.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(new GradientPaint(0, 0, UiColorFactory.Specific.Background.BRIGHTER_GRADIENT, 0, getHeight(), UiColorFactory.Specific.Background.DARKER_GRADIENT));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
		super.paintComponent(g);
	}
}
