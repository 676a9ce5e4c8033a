package fr.pelnenia.impact.app;

/**
 * Server accepting remote commands on the command ports of the settings.
 */
public interface ICommandGuiServer {
	/** Starts listening (nothing when already listening). */
	void open();

	void close();

	boolean isOpen();
}
