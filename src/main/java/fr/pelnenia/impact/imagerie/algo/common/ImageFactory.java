package fr.pelnenia.impact.imagerie.algo.common;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Creates images in the screen's pixel layout (fast to paint); without a screen, plain RGB/ARGB images.
 */
public final class ImageFactory {

	private ImageFactory() {
	}

	/**
	 * @param transparency {@link Transparency#OPAQUE}, {@link Transparency#BITMASK} or {@link Transparency#TRANSLUCENT}
	 */
	public static Image createCompatibleImage(int width, int height, int transparency) {
		if (!GraphicsEnvironment.isHeadless()) {
			GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
			return gc.createCompatibleImage(width, height, transparency);
		}
		return new BufferedImage(width, height, transparency == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
	}
}
