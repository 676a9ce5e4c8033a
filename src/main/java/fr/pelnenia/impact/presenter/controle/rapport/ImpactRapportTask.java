package fr.pelnenia.impact.presenter.controle.rapport;

import java.util.concurrent.Callable;

/**
 * A report job run by an {@link ImpactRapportScheduler}: enter() on the Swing thread, call() on the scheduler
 * thread, then on the Swing thread leave() and postProcess(result), or leave() and postError(failure).
 */
public abstract class ImpactRapportTask<V> implements Callable<V> {

	/** Before the job, on the Swing thread (e.g. shows a waiting popup). */
	public void enter() {
	}

	/** After the job, on the Swing thread, whatever its outcome. */
	public void leave() {
	}

	@Override
	public abstract V call() throws Exception;

	/** The result of call(), on the Swing thread. */
	public abstract void postProcess(V result);

	/** The failure of call(), on the Swing thread. */
	public abstract void postError(Throwable t);
}
