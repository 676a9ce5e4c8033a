// Stand-in for the toolkit services (fr.pelnenia.xtools.srv): a provider with no services of its own.
package fr.pelnenia.xtools.srv;

public class NullService implements IServiceProvider {
	private final IServiceProvider parent;

	public NullService(IServiceProvider parent) {
		this.parent = parent;
	}
}
