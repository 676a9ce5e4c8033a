package fr.pelnenia.impact.app;

/**
 * Server answering bart clients on the bart server port of the settings.
 */
public interface IBartServer {
	/** Starts listening (nothing when already listening). */
	void open();

	void close();

	boolean isOpen();
}
