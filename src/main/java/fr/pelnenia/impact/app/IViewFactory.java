package fr.pelnenia.impact.app;

/**
 * Creates the acquisition views of a view type.
 */
public interface IViewFactory {
	<V> V createView(Class<V> viewClass);
}
