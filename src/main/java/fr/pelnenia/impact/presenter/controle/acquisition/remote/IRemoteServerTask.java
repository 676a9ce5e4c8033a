package fr.pelnenia.impact.presenter.controle.acquisition.remote;

/**
 * Server letting a remote display follow the acquisition.
 */
public interface IRemoteServerTask {

	boolean isStarted();

	void start();

	void stop();
}
