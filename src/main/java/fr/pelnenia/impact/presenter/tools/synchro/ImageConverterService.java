package fr.pelnenia.impact.presenter.tools.synchro;

import java.awt.Image;

import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;

/**
 * Gives the picture of a model object (probe, wedge, material) for the image of a choice screen;
 * no picture without object.
 */
public abstract class ImageConverterService<T> extends AForwardConverterWithNullSource<T, Image> {
	@Override
	public Image getValueIfSourceNull() {
		return null;
	}
}
