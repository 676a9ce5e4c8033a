package fr.pelnenia.impact.app;

/**
 * Acquisition events the acquisition sequence reports to the application.
 */
public interface IAcquisitionEvents {
	void acquisitionRecordingStopped();

	void acquisitionRecordingPause();

	void acquisitionRecordingResume();
}
