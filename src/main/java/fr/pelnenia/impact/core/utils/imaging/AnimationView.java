package fr.pelnenia.impact.core.utils.imaging;

import fr.pelnenia.impact.core.imaging.ImageProviderManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Shows a list of images in turn, centred. While animated it steps every resolution milliseconds
 * through the images from the first to the last used index; stopped, it shows the stopped image.
 */
public class AnimationView extends JComponent {

	private final List<Image> images;
	private final Timer timer;
	private int firstImage;
	private int lastImage;
	private int stoppedImage;
	private int current;

	public AnimationView(List<Image> images) {
		this.images = new ArrayList<Image>(images);
		this.lastImage = images.size() - 1;
		setOpaque(false);
		timer = new Timer(100, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				current = (current < firstImage || current >= lastImage) ? firstImage : current + 1;
				repaint();
			}
		});
		int w = 0;
		int h = 0;
		for (Image image : images) {
			w = Math.max(w, ImageProviderManager.getImageWidth(image));
			h = Math.max(h, ImageProviderManager.getImageHeight(image));
		}
		setPreferredSize(new Dimension(w, h));
	}

	/** Milliseconds between two images. */
	public void setAnimationResolution(int milliseconds) {
		timer.setDelay(milliseconds);
	}

	/** The animation runs through the images first..last (both included). */
	public void setUsedModuloImage(int first, int last) {
		this.firstImage = first;
		this.lastImage = last;
		if (timer.isRunning()) {
			current = first;
			repaint();
		}
	}

	/** The image shown while the animation is stopped. */
	public void setAnimationStoppedImage(int index) {
		this.stoppedImage = index;
		if (!timer.isRunning()) {
			current = index;
			repaint();
		}
	}

	public void startAnimation() {
		current = firstImage;
		timer.start();
		repaint();
	}

	public void stopAnimation() {
		timer.stop();
		current = stoppedImage;
		repaint();
	}

	public boolean isAnimated() {
		return timer.isRunning();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (current < 0 || current >= images.size()) {
			return;
		}
		final Image image = images.get(current);
		final int w = ImageProviderManager.getImageWidth(image);
		final int h = ImageProviderManager.getImageHeight(image);
		g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, this);
	}
}
