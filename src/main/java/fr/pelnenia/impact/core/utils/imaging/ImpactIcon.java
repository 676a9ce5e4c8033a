/*
 * Wraps an image as a Swing icon, drawn shifted right by an adjustable gap, so the reported width
 * is the gap plus the image width.
 */
package fr.pelnenia.impact.core.utils.imaging;

import fr.pelnenia.impact.core.imaging.ImageProviderManager;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;

/** An icon showing an image, with an optional gap in pixels before it. */
public class ImpactIcon implements Icon {

	private final Image img;
	private int iconXGap;

	public ImpactIcon(Image img) {
		this.img = img;
	}

	public Image getImg() {
		return img;
	}

	public int getIconXGap() {
		return iconXGap;
	}

	public void setIconXGap(int iconXGap) {
		this.iconXGap = iconXGap;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.drawImage(img, x + iconXGap, y, c);
	}

	@Override
	public int getIconWidth() {
		// A negative image width counts as 0, so with a gap of 4 and a width of -1 the icon is 4
		// pixels wide.
		return iconXGap + Math.max(0, ImageProviderManager.getImageWidth(img));
	}

	@Override
	public int getIconHeight() {
		return Math.max(0, ImageProviderManager.getImageHeight(img));
	}
}
