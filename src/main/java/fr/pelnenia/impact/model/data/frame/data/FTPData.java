package fr.pelnenia.impact.model.data.frame.data;

/**
 * Last TFM image of a salvo received from the device: pixels row by row.
 */
public class FTPData {

	private final float[] image;
	private final int width;
	private final int height;

	public FTPData(float[] image, int width, int height) {
		this.image = image;
		this.width = width;
		this.height = height;
	}

	public float[] getImage() {
		return image;
	}

	/** @return the column count */
	public int getWidth() {
		return width;
	}

	/** @return the row count */
	public int getHeight() {
		return height;
	}
}
