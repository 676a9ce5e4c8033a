package fr.pelnenia.impact.app;

/**
 * Reading of the frames the device delivers during an acquisition.
 */
public interface IFrameReaderManager {
	/** Frames read since the acquisition started. */
	long getReadFrameCount();
}
