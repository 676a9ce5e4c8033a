package fr.pelnenia.impact.core.node.lazy;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * Node whose value is computed in the background by tasks of a factory, run on an executor. Each
 * invalidation of a dependency cancels the task in progress (interrupting it if the consign says
 * so) and starts a new one, now or on the next request; getFutureTaskValue gives the future of the
 * current task, getValue its result once done (before that: null if the consign says that results
 * become invalid, else the last result). The listeners are notified when a task ends.
 */
public class LazyNode<T> extends ANode<T> {
	/** How a LazyNode computes. */
	public static class LazyConsign {
		/** Start the computation when the node is built (else on first request). */
		protected boolean computeOnCreate = false;
		/** Interrupt the running task on invalidation (else it only sees it is cancelled). */
		protected boolean interuptTaskInProgress = true;
		/** The last result is invalid (null) while a new one is computed. */
		protected boolean invalidResult = true;
	}

	private final ILazyTaskFactory<T> factory;
	private final LazyConsign consign;
	private final ExecutorService executor;
	private ALazyTask<T> task;
	private CompletableFuture<T> future;
	private Future<?> running;
	private T lastResult;
	private boolean closed;

	public LazyNode(Class<T> type, ILazyTaskFactory<T> factory, LazyConsign consign, ExecutorService executor, IRONode<?>... dependencies) {
		super(type);
		this.factory = factory;
		this.consign = consign == null ? new LazyConsign() : consign;
		this.executor = executor;
		addDependencies(dependencies);
		if (this.consign.computeOnCreate) start();
	}

	private synchronized void cancel() {
		if (task != null) task.cancel();
		if (running != null) running.cancel(consign.interuptTaskInProgress);
		if (future != null) future.cancel(false);
		task = null;
		future = null;
		running = null;
	}

	private synchronized CompletableFuture<T> start() {
		if (future == null && !closed) {
			ALazyTask<T> t = factory.buildTask();
			CompletableFuture<T> f = new CompletableFuture<>();
			task = t;
			future = f;
			running = executor.submit(() -> {
				try {
					T result = t.run();
					if (!t.isCancelled()) {
						synchronized (LazyNode.this) {
							lastResult = result;
						}
						f.complete(result);
						SwingUtilities.invokeLater(() -> {
							if (!t.isCancelled()) LazyNode.super.invalidate();
						});
					}
				}
				catch (Throwable e) {
					f.completeExceptionally(e);
				}
			});
		}
		return future;
	}

	/** Future of the value being computed (starts the computation if needed). */
	public synchronized Future<T> getFutureTaskValue() {
		return start();
	}

	@Override
	protected IPropertyManager<T> createPropertyManager() {
		return new IPropertyManager<T>() {
			@Override
			public T getPropertyValue() {
				CompletableFuture<T> f = start();
				if (f != null && f.isDone() && !f.isCompletedExceptionally() && !f.isCancelled()) return f.join();
				return consign.invalidResult ? null : lastResult;
			}

			@Override
			public void setPropertyValue(T value) {
				throw new UnsupportedOperationException("computed node");
			}
		};
	}

	@Override
	public boolean isSettable() {
		return false;
	}

	@Override
	public void invalidate() {
		cancel();
		if (consign.computeOnCreate) start();
		super.invalidate();
	}

	@Override
	public void close() {
		synchronized (this) {
			closed = true;
		}
		cancel();
		super.close();
	}
}
