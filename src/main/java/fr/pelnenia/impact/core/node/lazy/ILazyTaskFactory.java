package fr.pelnenia.impact.core.node.lazy;

/**
 * Builds the task computing a LazyNode's value (a new task for each computation).
 */
public interface ILazyTaskFactory<T> {
	ALazyTask<T> buildTask();
}
