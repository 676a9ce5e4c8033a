package fr.pelnenia.impact.core.node;

/**
 * Where a node reads and writes its value.
 */
public interface IPropertyManager<T> {
	T getPropertyValue();

	void setPropertyValue(T value);
}
