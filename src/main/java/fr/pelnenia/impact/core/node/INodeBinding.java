package fr.pelnenia.impact.core.node;

import javafx.beans.Observable;

/**
 * Anything a node, trigger or synchro can depend on: it notifies invalidations and can be closed
 * (detached from what it listens to).
 */
public interface INodeBinding<T> extends Observable {
	void close();
}
