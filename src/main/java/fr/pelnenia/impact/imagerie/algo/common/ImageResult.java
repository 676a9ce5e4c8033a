package fr.pelnenia.impact.imagerie.algo.common;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Result of a 2D image algorithm: the image and the area it covers in user (data) coordinates.
 */
public class ImageResult {

	private BufferedImage image;
	private final Rectangle2D userBounds = new Rectangle2D.Double();

	public ImageResult(BufferedImage image, Rectangle2D userBounds) {
		this.image = image;
		this.userBounds.setRect(userBounds);
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public Rectangle2D getUserBounds() {
		return (Rectangle2D) userBounds.clone();
	}

	public void setUserBounds(Rectangle2D bounds) {
		userBounds.setRect(bounds);
	}
}
