/*
 * Paints one Image, resized on every paint; setImage swaps it, fires the "image" change and
 * repaints.
 */
package fr.pelnenia.impact.presenter.tools;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Non-opaque component drawing an image (bean property "image") centred in its bounds, scaled to
 * fit; with keepRatio the image keeps its proportions and is never enlarged.
 */
@SuppressWarnings("serial")
public class ImageContainer extends JComponent {
	private Image image;
	private final boolean keepRatio;

	public ImageContainer(Image image, boolean keepRatio) {
		this.image = image;
		this.keepRatio = keepRatio;
		setOpaque(false);
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		Image old = this.image;
		this.image = image;
		firePropertyChange("image", old, image);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) return;
		int iw = image.getWidth(this), ih = image.getHeight(this);
		// Image.getWidth/getHeight return -1 while the size is unknown; passing this as observer
		// makes the component repaint once it is known.
		if (iw <= 0 || ih <= 0) return;
		int w = getWidth(), h = getHeight();
		int dw = w, dh = h;
		if (keepRatio) {
			// Example: a 400x100 image in a 200x100 area gives scale min(1, 0.5, 1) = 0.5, so it
			// is drawn 200x50 at (0, 25).
			double scale = Math.min(1.0, Math.min((double) w / iw, (double) h / ih));
			dw = (int) Math.round(iw * scale);
			dh = (int) Math.round(ih * scale);
		}
		// The hint goes on a copy, disposed afterwards, so the caller's Graphics is left
		// unchanged.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.drawImage(image, (w - dw) / 2, (h - dh) / 2, dw, dh, this);
		g2.dispose();
	}
}
