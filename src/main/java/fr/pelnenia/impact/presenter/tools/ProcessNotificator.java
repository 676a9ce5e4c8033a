package fr.pelnenia.impact.presenter.tools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Watches an external process: start() waits for its end on a daemon thread, then tells each
 * listener (processFinished, on that thread).
 */
public class ProcessNotificator {
	private final Process process;
	private final List<ProcessListener> listeners = new CopyOnWriteArrayList<>();

	public ProcessNotificator(Process process) {
		this.process = process;
	}

	public void addProcessListener(ProcessListener listener) {
		listeners.add(listener);
	}

	public void start() {
		Thread t = new Thread(() -> {
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			for (ProcessListener l : listeners) {
				try {
					l.processFinished(process);
				} catch (RuntimeException e) {
					Logger.getLogger(ProcessNotificator.class.getName()).log(Level.WARNING, "process listener failed", e);
				}
			}
		}, "ProcessNotificator");
		t.setDaemon(true);
		t.start();
	}
}
