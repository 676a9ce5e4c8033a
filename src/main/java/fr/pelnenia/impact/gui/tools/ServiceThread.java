package fr.pelnenia.impact.gui.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Executor;

/**
 * The service thread of the GUI: one background (daemon) thread running, in order, the tasks that
 * must not block the event dispatch thread.
 */
public enum ServiceThread implements Executor {
	SERVICE;

	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "ServiceThread");
		t.setDaemon(true);
		return t;
	});

	@Override
	public void execute(Runnable command) {
		executor.execute(command);
	}
}
