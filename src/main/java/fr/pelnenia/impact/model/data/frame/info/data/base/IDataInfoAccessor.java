package fr.pelnenia.impact.model.data.frame.info.data.base;

/**
 * What the frames of a salvo hold for one gate or image during acquisition.
 */
public interface IDataInfoAccessor {

	int getSalvoId();

	/** @return true when each shot has a peak (echo) */
	boolean isShotEchoAvailable();

	/** @return true when each frame has a distance (horizontal) echo profile */
	boolean isDistanceEchoAvailable();

	/** @return true when each frame has a depth (vertical) echo profile */
	boolean isDepthEchoAvailable();

	/** @return true when each shot has a sampled signal */
	boolean isSignalAvailable();
}
