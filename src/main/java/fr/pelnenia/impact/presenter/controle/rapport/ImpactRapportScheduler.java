package fr.pelnenia.impact.presenter.controle.rapport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the report jobs one after the other on a daemon thread of its own.
 */
public class ImpactRapportScheduler {

	private final ExecutorService executor;

	public ImpactRapportScheduler(final String name) {
		executor = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "ImpactRapportScheduler-" + name);
			t.setDaemon(true);
			return t;
		});
	}

	/**
	 * Queues the task: enter() runs on the Swing thread first (waited for), then call() on the scheduler thread,
	 * then leave() and postProcess or postError on the Swing thread.
	 * @return completes once the task has been handed back to the Swing thread
	 */
	public <V> Future<?> runLater(final ImpactRapportTask<V> task) {
		return executor.submit(() -> {
			ImpactRapportTools.invokeAndWaitSwingShow(System.err, task::enter);
			V result = null;
			Throwable failure = null;
			try {
				result = task.call();
			} catch (Throwable t) {
				failure = t;
			}
			final V r = result;
			final Throwable f = failure;
			ImpactRapportTools.invokeAndWaitSwingShow(System.err, () -> {
				try {
					task.leave();
				} finally {
					if (f == null) task.postProcess(r);
					else task.postError(f);
				}
			});
		});
	}
}
