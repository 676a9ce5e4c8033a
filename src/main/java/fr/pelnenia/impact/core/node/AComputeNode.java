package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Read-only node computed from its dependencies. The value is cached: any invalidation of a
 * dependency drops the cache and notifies the listeners, and the value is computed again, once, on
 * the next getValue. A node without dependency has nothing telling it that its inputs changed, so
 * it computes its value at each read. Built with an activity, it does not notify while the activity is inactive and
 * is refreshed by update(activity) when it becomes active (register it with addActivityUpdate).
 */
public abstract class AComputeNode<T> extends ANode<T> {
	private T cache;
	private boolean valid;

	public AComputeNode(Class<? extends T> type) {
		super(type);
	}

	public AComputeNode(Class<? extends T> type, INodeBinding<?>... dependencies) {
		super(type);
		addDependencies(dependencies);
	}

	public AComputeNode(Class<? extends T> type, IActivity activity, INodeBinding<?>... dependencies) {
		super(type, activity);
		addDependencies(dependencies);
	}

	protected abstract T computePropertyValue();

	@Override
	protected IPropertyManager<T> createPropertyManager() {
		return new IPropertyManager<T>() {
			@Override
			public T getPropertyValue() {
				if (!valid || !hasDependencies()) {
					cache = computePropertyValue();
					valid = true;
				}
				return cache;
			}

			@Override
			public void setPropertyValue(T value) {
				throw new UnsupportedOperationException("computed node");
			}
		};
	}

	@Override
	public boolean isSettable() {
		return false;
	}

	@Override
	public void invalidate() {
		valid = false;
		cache = null;
		super.invalidate();
	}
}
