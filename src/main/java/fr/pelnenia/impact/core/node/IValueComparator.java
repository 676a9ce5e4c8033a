package fr.pelnenia.impact.core.node;

/**
 * Equivalence of two values (e.g. a value and its saved value).
 */
public interface IValueComparator<T> {
	boolean areEquivalent(T value1, T value2);
}
