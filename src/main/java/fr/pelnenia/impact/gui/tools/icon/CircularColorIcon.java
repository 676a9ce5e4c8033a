/*
 * Paints a filled, antialiased disc of one colour as a Swing icon whose width and height both
 * equal size.
 */
package fr.pelnenia.impact.gui.tools.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/** An icon showing a disc of one colour, size pixels wide and high. */
public class CircularColorIcon implements Icon {

	private final Color color;
	private final int size;

	public CircularColorIcon(Color color, int size) {
		this.color = color;
		this.size = size;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Works on a copy of the Graphics so the antialiasing hint and the colour do not leak to
		// the caller; dispose then releases the copy.
		final Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(color);
		// The diameter is size - 1, for example 9 for size 10, so the disc stays inside the
		// size-wide area the icon reports.
		g2d.fillOval(x, y, size - 1, size - 1);
		g2d.dispose();
	}

	@Override
	public int getIconWidth() {
		return size;
	}

	@Override
	public int getIconHeight() {
		return size;
	}
}
