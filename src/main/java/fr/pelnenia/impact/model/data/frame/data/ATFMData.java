package fr.pelnenia.impact.model.data.frame.data;

/**
 * Last adaptive TFM images of a salvo received from the device: the specimen image (inspection
 * zone) and the surface profile found in the profile image.
 */
public abstract class ATFMData {

	/** @return the pixels of the inspection zone image, row by row */
	public abstract float[] getGridInspection();

	/** @return the row count of the inspection zone image */
	public abstract int getHeightInspection();

	/** @return the row count of the profile zone image */
	public abstract int getHeightProfil();

	/** @return for each column of the profile zone, the depth of the specimen surface */
	public abstract float[] getProfilDepth();
}
