package fr.pelnenia.impact.core.node;

/**
 * Listener of an observable list with a single routine for every kind of modification.
 */
public abstract class ObservableListSingleAdapter {
	public abstract void routine();
}
