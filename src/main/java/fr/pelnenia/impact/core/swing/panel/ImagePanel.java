package fr.pelnenia.impact.core.swing.panel;

import java.awt.image.BufferedImage;

/**
 * Panel showing a buffered image (scaled to fit).
 */
public class ImagePanel extends ImpactImagePanel {

	public ImagePanel(BufferedImage image) {
		super(image);
	}

	public void setImage(BufferedImage image) {
		super.setImage(image);
	}
}
