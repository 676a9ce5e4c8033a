// Stand-in for the toolkit services (fr.pelnenia.xtools.srv): gives access to external services.
package fr.pelnenia.xtools.srv;

public interface IServiceProvider {
}
