package fr.pelnenia.impact.moteur.algo;

import java.util.function.Consumer;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

/**
 * Algorithm feeding a view: from an accessor on the data it builds a result of type R (an image,
 * a peak, a curve...), which the view paints.
 *
 * @param <Acc> accessor on the data read by the algorithm
 * @param <R> result built
 */
public interface IAlgoImpact<Acc extends IAccessor, R> extends IReleaseResources {

	/** Runs the algorithm for the coordinate context; a null accessor makes the algorithm create its own. */
	void updateAlgo(CoordContext ctx, Acc accessor);

	/** Last result built (null before the first build). */
	R getResult();

	/** Listener told of each new result. */
	void addResultListener(Consumer<? super R> listener);

	void removeResultListener(Consumer<? super R> listener);
}
