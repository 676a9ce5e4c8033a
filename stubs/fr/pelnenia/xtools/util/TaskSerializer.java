// Stand-in for the toolkit task serializer (fr.pelnenia.xtools.util): runs background tasks one after the other
// on an executor; a new task (retry) cancels the one pending or running, call() runs in the background and
// postProcess(result) on the Swing event thread, unless the task was aborted meanwhile.
package fr.pelnenia.xtools.util;

import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class TaskSerializer<T> {
	private static final Logger logger = Logger.getLogger(TaskSerializer.class.getName());

	public interface BackgroundTask<T> {
		T call() throws Exception;

		void postProcess(T result);
	}

	private final Executor executor;
	private final Object lock = new Object();
	private long generation;
	private Thread running;

	public TaskSerializer(Executor executor) {
		this.executor = executor;
	}

	/** Throws InterruptedException when the current task was cancelled. */
	public static void checkInterrupt() throws InterruptedException {
		if (Thread.currentThread().isInterrupted()) {
			throw new InterruptedException();
		}
	}

	public void retry(BackgroundTask<T> task) {
		retry(task, true);
	}

	public void retry(final BackgroundTask<T> task, boolean mayInterruptIfRunning) {
		final long id;
		synchronized (lock) {
			abortLocked(mayInterruptIfRunning);
			id = generation;
		}
		executor.execute(() -> run(task, id));
	}

	public void abort(boolean mayInterruptIfRunning) {
		synchronized (lock) {
			abortLocked(mayInterruptIfRunning);
		}
	}

	private void abortLocked(boolean mayInterruptIfRunning) {
		generation++;
		if (mayInterruptIfRunning && running != null) {
			running.interrupt();
		}
	}

	private void run(final BackgroundTask<T> task, long id) {
		synchronized (lock) {
			if (id != generation) {
				return;
			}
			running = Thread.currentThread();
		}
		try {
			final T result = task.call();
			SwingUtilities.invokeLater(() -> {
				synchronized (lock) {
					if (id != generation) {
						return;
					}
				}
				task.postProcess(result);
			});
		} catch (InterruptedException e) {
			// cancelled
		} catch (Exception e) {
			logger.log(Level.WARNING, "background task failed", e);
		} finally {
			synchronized (lock) {
				if (running == Thread.currentThread()) {
					running = null;
				}
			}
			Thread.interrupted();
		}
	}
}
