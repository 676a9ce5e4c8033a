package fr.pelnenia.impact.util.threads;

import javax.swing.SwingUtilities;

/**
 * Runs work on the Swing event thread.
 */
public final class ThreadTools {

	private ThreadTools() {
	}

	/** Runs r now when on the event thread, else later on it. */
	public static void invokeLater(Runnable r) {
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}
}
