package fr.pelnenia.impact.app;

/**
 * View factory instantiating a view class through its no-argument constructor.
 */
public class ViewFactory implements IViewFactory {

	@Override
	public <V> V createView(Class<V> viewClass) {
		try {
			return viewClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot create view " + viewClass.getName(), e);
		}
	}
}
