package fr.pelnenia.impact.core.swing.panel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.ImageObserver;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import fr.pelnenia.impact.core.imaging.ImageAdviserListener;

/**
 * Panel showing an image scaled to fit (ratio kept) and centred. Images loading asynchronously
 * are drawn when they arrive; the image adviser listeners are told when their size and their whole
 * image arrive (an image already loaded when set tells them nothing).
 */
public class ImpactImagePanel extends JPanel {

	private Image image;
	private final List<ImageAdviserListener> listeners = new CopyOnWriteArrayList<>();

	public ImpactImagePanel() {
		this(null);
	}

	public ImpactImagePanel(Image image) {
		setOpaque(false);
		setImage(image);
	}

	public void setImage(Image image) {
		this.image = image;
		revalidate();
		repaint();
	}

	public Image getImage() {
		return image;
	}

	/** The image as given (it is only scaled when painted). */
	public Image getOriginalImage() {
		return image;
	}

	public void addImageAdviserListener(ImageAdviserListener l) {
		listeners.add(l);
	}

	@Override
	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		if (img == image) {
			if ((flags & (ImageObserver.WIDTH | ImageObserver.HEIGHT)) != 0 && w > 0 && h > 0) {
				for (ImageAdviserListener l : listeners) l.imageSizeLoaded(img, w, h);
			}
			if ((flags & ImageObserver.ALLBITS) != 0) {
				for (ImageAdviserListener l : listeners) l.imageFullyLoaded(img, img.getWidth(null), img.getHeight(null));
			}
		}
		return super.imageUpdate(img, flags, x, y, w, h);
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet() || image == null) return super.getPreferredSize();
		int w = image.getWidth(this), h = image.getHeight(this);
		return w > 0 && h > 0 ? new Dimension(w, h) : super.getPreferredSize();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) return;
		int iw = image.getWidth(this), ih = image.getHeight(this);
		if (iw <= 0 || ih <= 0) return;
		java.awt.Insets in = getInsets();
		int aw = getWidth() - in.left - in.right, ah = getHeight() - in.top - in.bottom;
		if (aw <= 0 || ah <= 0) return;
		double scale = Math.min((double) aw / iw, (double) ah / ih);
		int w = (int) Math.round(iw * scale), h = (int) Math.round(ih * scale);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.drawImage(image, in.left + (aw - w) / 2, in.top + (ah - h) / 2, w, h, this);
		g2.dispose();
	}
}
