package fr.pelnenia.impact.imagerie.algo.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

/**
 * Base of the algorithms: one update runs, in order, the pre-build (snapshot of the settings,
 * only when requested), the allocation of a result (buildAlgoResult, when there is none yet in
 * the current buffer or when mustBuildAlgoResult says so) and the build (fills the result).
 * Results go round a ring of bufferNumber buffers, so that a view can paint one while the next is
 * built. With autoBuildAlgoResult, a request to build runs an update at once with the last context.
 */
public abstract class AAlgoImpact<Acc extends IAccessor, R> implements IAlgoImpact<Acc, R> {

	private final Object[] buffers;
	private final IAccessorFactory<Acc> accessorFactory;
	private final boolean autoBuildAlgoResult;
	private final List<Consumer<? super R>> listeners = new CopyOnWriteArrayList<>();
	private int current = -1;
	private boolean preBuildRequested = true;
	private boolean buildAlgoResultRequested = true;
	private CoordContext lastContext;
	private Acc lastAccessor;
	private R result;
	private boolean released;

	/**
	 * @param bufferNumber number of result buffers (at least 1)
	 * @param accessorFactory factory of the accessors used when an update gets none (may be null)
	 * @param autoBuildAlgoResult whether requestPreBuildAlgo/requestBuildAlgoResult update at once
	 */
	protected AAlgoImpact(int bufferNumber, IAccessorFactory<Acc> accessorFactory, boolean autoBuildAlgoResult) {
		this.buffers = new Object[Math.max(1, bufferNumber)];
		this.accessorFactory = accessorFactory;
		this.autoBuildAlgoResult = autoBuildAlgoResult;
	}

	/** Snapshot of the settings the build uses. */
	protected abstract void preBuildAlgo(Acc accessor);

	/** Fills the result (allocated by buildAlgoResult) and returns it. */
	public abstract R build(R result, Acc accessor);

	/** Allocates a result sized for the context. */
	protected abstract R buildAlgoResult(CoordContext ctx, Acc accessor);

	protected abstract void releaseResourcesInternal();

	/** Whether a new result must be allocated; by default only after requestBuildAlgoResult. */
	protected boolean mustBuildAlgoResult(CoordContext ctx) {
		return buildAlgoResultRequested;
	}

	protected void requestPreBuildAlgo() {
		preBuildRequested = true;
		autoUpdate();
	}

	protected void requestBuildAlgoResult() {
		buildAlgoResultRequested = true;
		autoUpdate();
	}

	private void autoUpdate() {
		if (autoBuildAlgoResult && lastContext != null && !released) {
			updateAlgo(lastContext, lastAccessor);
		}
	}

	protected IAccessorFactory<Acc> getAccessorFactory() {
		return accessorFactory;
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized void updateAlgo(CoordContext ctx, Acc accessor) {
		if (released) {
			return;
		}
		Acc acc = accessor;
		if (acc == null && accessorFactory != null) {
			acc = accessorFactory.create();
		}
		lastContext = ctx;
		lastAccessor = accessor;
		if (preBuildRequested) {
			preBuildRequested = false;
			preBuildAlgo(acc);
		}
		current = (current + 1) % buffers.length;
		R buffer = (R) buffers[current];
		if (buffer == null || mustBuildAlgoResult(ctx)) {
			for (int i = 0; i < buffers.length; i++) {
				buffers[i] = null;
			}
			buffer = buildAlgoResult(ctx, acc);
			buffers[current] = buffer;
			buildAlgoResultRequested = false;
		}
		buffer = build(buffer, acc);
		buffers[current] = buffer;
		result = buffer;
		for (Consumer<? super R> l : listeners) {
			l.accept(buffer);
		}
	}

	@Override
	public R getResult() {
		return result;
	}

	@Override
	public void addResultListener(Consumer<? super R> listener) {
		listeners.add(listener);
	}

	@Override
	public void removeResultListener(Consumer<? super R> listener) {
		listeners.remove(listener);
	}

	@Override
	public void releaseResources() {
		if (!released) {
			released = true;
			listeners.clear();
			releaseResourcesInternal();
		}
	}
}
