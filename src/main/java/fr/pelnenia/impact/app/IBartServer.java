package fr.pelnenia.impact.app;

/**
 * Server answering bart clients on the bart server port of the settings.
 */
public interface IBartServer {
	boolean isRunning();

	void stop();
}
