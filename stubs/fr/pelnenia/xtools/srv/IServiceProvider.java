// Stand-in for the toolkit services (fr.pelnenia.xtools.srv): gives access to external services by type.
package fr.pelnenia.xtools.srv;

public interface IServiceProvider {
	/** The service of the given type, or null when there is none. */
	<T> T getServiceComponent(Class<T> serviceId);
}
