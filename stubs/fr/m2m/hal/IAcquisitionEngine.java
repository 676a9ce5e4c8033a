// Stand-in for the acquisition device library (fr.m2m.hal): the acquisition engine: runs, pauses and stops an acquisition and records its frames.
package fr.m2m.hal;

import fr.m2m.hal.access.IFrameAccess;

import java.io.File;

public interface IAcquisitionEngine {

	void start(EAcquisitionMode mode);

	void pause();

	void resume();

	void stop();

	boolean isPaused();

	EAcquisitionMode getCurrentMode();

	/** Fires one shot sequence (one frame) now. */
	void doOneTrigger();

	void setCoderValue(int input, int value);

	void incrementCoderValue(int input, int step);

	void decrementCoderValue(int input, int step);

	void enableExternalAcquisitionEvents(boolean enable);

	void setFifoMaxFrameCount(int frameCount);

	void resetFifoMaxFrameCount();

	boolean acquisitionFileExists();

	/** Copies the last recorded acquisition to that file. */
	void saveAcquisitionFile(File acquisitionFile);

	void deleteAcquisitionFile();

	/** Writes the frames waiting in memory to that folder. */
	void exportAllBuffers(File folder);

	/**
	 * The frames of the acquisition in progress as the device delivers them: those recorded since the start (the
	 * count grows while acquiring), readable while the next ones arrive; a new object at each start, null before the
	 * first one.
	 */
	IFrameAccess getAcquisitionFrameAccess();
}
