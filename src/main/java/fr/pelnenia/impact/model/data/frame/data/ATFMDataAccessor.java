package fr.pelnenia.impact.model.data.frame.data;

/**
 * Gives the last adaptive TFM data received for each salvo.
 */
public abstract class ATFMDataAccessor {

	/** @return the last data of the salvo, null before the first frame */
	public abstract ATFMData getAtfmData(int salvoId);
}
