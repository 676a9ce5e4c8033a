package fr.pelnenia.impact.core.node.lazy;

import java.util.concurrent.CancellationException;

/**
 * Long computation of the value of a LazyNode, run on an executor thread. run() should call
 * checkCancelled() regularly: it stops the task once it is cancelled.
 */
public abstract class ALazyTask<T> {
	private volatile boolean cancelled;

	public abstract T run() throws Exception;

	void cancel() {
		cancelled = true;
	}

	boolean isCancelled() {
		return cancelled;
	}

	protected void checkCancelled() {
		if (cancelled || Thread.currentThread().isInterrupted()) throw new CancellationException();
	}
}
