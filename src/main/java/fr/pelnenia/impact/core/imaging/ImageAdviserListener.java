package fr.pelnenia.impact.core.imaging;

import java.awt.Image;

/** Told by ImageProviderManager as an image it gives out gets loaded. */
public interface ImageAdviserListener {

	/** The size of the image is known. */
	void imageSizeLoaded(Image image, int width, int height);

	/** The properties of the image are known. */
	void imagePropertiesLoaded(Image originalImage, int width, int height);

	/** All the pixels of the image are loaded. */
	void imageFullyLoaded(Image unscaledImage, int originalImageWidth, int originalImageHeight);

	/** A scaled copy of the image is ready. */
	void imageScaledLoaded(Image scaledImage, Image originalImage, int width, int height);
}
