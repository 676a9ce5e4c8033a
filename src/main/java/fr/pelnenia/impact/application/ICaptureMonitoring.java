package fr.pelnenia.impact.application;

/**
 * Monitoring of the running program (memory, frame rate) shown over the main window.
 */
public interface ICaptureMonitoring {
	/** Used heap, in bytes. */
	long getUsedMemory();

	/** Maximum heap, in bytes. */
	long getMaxMemory();
}
