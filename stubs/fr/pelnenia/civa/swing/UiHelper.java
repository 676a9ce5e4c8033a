// Stand-in for the CIVA base utilities (fr.pelnenia.civa): runs code on the Swing event thread.
package fr.pelnenia.civa.swing;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

public final class UiHelper {

	private UiHelper() {
	}

	/** Runs the task on the event thread (directly when already on it) and returns its result. */
	public static <T> T invokeAndWait(final Callable<T> task) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return task.call();
		}
		final AtomicReference<T> result = new AtomicReference<>();
		final AtomicReference<Exception> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/** Runs the task on the event thread (directly when already on it) and waits for it. */
	public static void invokeAndWait(Runnable task) throws InterruptedException, InvocationTargetException {
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeAndWait(task);
		}
	}

	/** Runs the task on the event thread: at once when already on it, later otherwise. */
	public static void runInEDT(Runnable task) {
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}
}
