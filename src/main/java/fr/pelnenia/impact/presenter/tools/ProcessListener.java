package fr.pelnenia.impact.presenter.tools;

/**
 * Told by a ProcessNotificator when the process it watches has ended (called on the watching
 * thread, not on the Swing thread).
 */
public abstract class ProcessListener {
	public abstract void processFinished(Process process);
}
