/*
 * Paints a solid rectangle of one colour, width by height pixels, as a Swing icon at the position
 * Swing passes in.
 */
package fr.pelnenia.impact.gui.tools.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** An icon showing a rectangle of one colour. */
public class RectangularColorIcon implements Icon {

	private final Color color;
	private final int width;
	private final int height;

	public RectangularColorIcon(Color color, int width, int height) {
		this.color = color;
		this.width = width;
		this.height = height;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// The caller's colour is saved and restored so this icon does not change what the shared
		// Graphics draws next.
		final Color old = g.getColor();
		g.setColor(color);
		g.fillRect(x, y, width, height);
		g.setColor(old);
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}
}
