package fr.pelnenia.impact.util.observer;

/**
 * Observer of a measured value (scheduler timings).
 */
public interface IObserver {
	void update(Object value);
}
