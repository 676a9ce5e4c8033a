package fr.pelnenia.impact.imagerie.vue.view0d;

import java.util.function.Consumer;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

/**
 * View of an algorithm whose result is not an image (a value, a peak, an alarm...): each new
 * result of the algorithm is handed to requestRepaintAlgoResult, which shows it and then calls
 * repaintDone. A result arriving while the previous one is still being shown is kept, and only the
 * last one kept is shown once repaintDone is called.
 *
 * @param <R> type of the result
 * @param <A> type of the algorithm
 */
public abstract class AViewAlgo0D<R, A extends IAlgoImpact<? extends IAccessor, R>> extends AView {

	private final A algo;
	private final Consumer<R> resultListener = this::resultReady;
	private final Object lock = new Object();
	private boolean repainting;
	private boolean pending;
	private R pendingResult;

	protected AViewAlgo0D(String idName, IViewEssentials viewEssentials, A algo) {
		super(idName, viewEssentials);
		this.algo = algo;
		if (algo != null) {
			algo.addResultListener(resultListener);
		}
	}

	public A getAlgo() {
		return algo;
	}

	/** Shows the result (null: none); must call repaintDone once done. */
	protected abstract void requestRepaintAlgoResult(R algoResult);

	/** The result handed to requestRepaintAlgoResult has been shown: the next one can be. */
	protected void repaintDone() {
		R next;
		synchronized (lock) {
			if (!pending || isReleased()) {
				repainting = false;
				pending = false;
				pendingResult = null;
				return;
			}
			next = pendingResult;
			pending = false;
			pendingResult = null;
		}
		requestRepaintAlgoResult(next);
	}

	private void resultReady(R result) {
		if (isReleased()) {
			return;
		}
		synchronized (lock) {
			if (repainting) {
				pending = true;
				pendingResult = result;
				return;
			}
			repainting = true;
		}
		requestRepaintAlgoResult(result);
	}

	/** Shows the last result of the algorithm again. */
	@Override
	protected void requestRepaintIntern() {
		if (algo != null) {
			resultReady(algo.getResult());
		}
	}

	@Override
	public void releaseAlgo() {
		if (algo != null) {
			algo.removeResultListener(resultListener);
			algo.releaseResources();
		}
	}
}
