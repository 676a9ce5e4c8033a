package fr.pelnenia.impact.app;

/**
 * Server accepting remote commands on the command ports of the settings.
 */
public interface ICommandGuiServer {
	boolean isRunning();

	void stop();
}
