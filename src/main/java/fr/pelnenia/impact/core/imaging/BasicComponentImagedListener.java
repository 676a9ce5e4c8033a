/*
 * Adapts an IRedrawableComponent to ImageAdviserListener: of the four notices, only the full-load
 * and scaled-copy ones trigger a repaint.
 */
package fr.pelnenia.impact.core.imaging;

import java.awt.Image;

/** Repaints its component once an image it shows is fully loaded or scaled. */
public class BasicComponentImagedListener implements ImageAdviserListener {

	private final IRedrawableComponent component;

	public BasicComponentImagedListener(IRedrawableComponent component) {
		this.component = component;
	}

	/**
	 * ImageProviderManager sends the size and properties notices just before the full-load notice,
	 * which already repaints, so these two stay empty.
	 */
	@Override
	public void imageSizeLoaded(Image image, int width, int height) {
	}

	@Override
	public void imagePropertiesLoaded(Image originalImage, int width, int height) {
	}

	@Override
	public void imageFullyLoaded(Image unscaledImage, int originalImageWidth, int originalImageHeight) {
		component.repaint();
	}

	@Override
	public void imageScaledLoaded(Image scaledImage, Image originalImage, int width, int height) {
		component.repaint();
	}
}
