/*
 * Runs code on the Swing event dispatch thread and, for the waiting variants, blocks the caller
 * until it has run. When the caller is already on that thread the task runs directly; otherwise it
 * is posted with `SwingUtilities.invokeAndWait`. The `Callable` variant hands back the result and
 * wraps any failure in a `RuntimeException`. The `Runnable` variant returns the failure as a
 * `Throwable`, which the two helpers below either print or rethrow.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

public class ImpactRapportTools {

	/**
	 * Mutable holder that lets the anonymous `Runnable` pass its result back, since a captured
	 * local variable cannot be reassigned.
	 */
	private static class Memo<V> {

		V value;
	}

	public static void invokeLaterInSwing(final Runnable r) {

		SwingUtilities.invokeLater(r);
	}

	public static <V> V invokeAndWaitSwing(final Callable<V> r) {
		// `invokeAndWait` throws an `Error` when called from the event dispatch thread, so that
		// case runs the task inline instead.
		if (SwingUtilities.isEventDispatchThread()) {

			try {
				return r.call();
			} catch (Exception e) {

				throw new RuntimeException(e);
			}
		}
		
		final Memo<V> mv = new Memo<V>();

		final Runnable rr = new Runnable() {
			@Override
			public void run() {

				try {
					mv.value = r.call();

				} catch (Exception e) {

					// A failure here reaches the caller as an `InvocationTargetException` from
					// `invokeAndWait`, which is wrapped once more below.
					throw new RuntimeException(e);
				}
			}
		};

		try {
			SwingUtilities.invokeAndWait(rr);

		} catch (InvocationTargetException e) {

			throw new RuntimeException(e);

		} catch (InterruptedException e) {

			throw new RuntimeException(e);
		}

		// `invokeAndWait` returns only after `rr` has finished, so the value written on the other
		// thread is set by this point.
		return mv.value;
	}

	public static Throwable invokeAndWaitSwing(Runnable r) {

		if (SwingUtilities.isEventDispatchThread()) {

			try {
				r.run();
				return null;

			} catch (Exception t) {

				// Only `Exception`s are caught; an `Error` from the task propagates.
				return t;
			}

		} else {

			final Runnable rr = new Runnable() {

				@Override
				public void run() {

					r.run();
				}
			};

			try {
				SwingUtilities.invokeAndWait(rr);
				return null;

			} catch (InvocationTargetException e) {

				// Returns the wrapper itself, not its cause.
				return e;

			} catch (InterruptedException e) {

				return e;
			}
		}
	}

	public static void invokeAndWaitSwingShow(PrintStream s, Runnable r) {
		Throwable excep = invokeAndWaitSwing(r);
		if (excep != null)
			excep.printStackTrace(s);
	}

	public static void invokeAndWaitSwingStop(PrintStream s, Runnable r) {

		Throwable excep = invokeAndWaitSwing(r);

		if (excep != null)
			throw new RuntimeException(excep);
	}
}
