// Stand-in for the toolkit services (fr.pelnenia.xtools.srv): a provider with no services of its own; it asks its
// parent provider, if any.
package fr.pelnenia.xtools.srv;

public class NullService implements IServiceProvider {
	private final IServiceProvider parent;

	public NullService(IServiceProvider parent) {
		this.parent = parent;
	}

	@Override
	public <T> T getServiceComponent(Class<T> serviceId) {
		return parent == null ? null : parent.getServiceComponent(serviceId);
	}
}
