package fr.pelnenia.impact.core.effect;

/** Told when a loading task starts and stops (see ALoadThread). */
public interface ILoadingListener {

	void startLoading();

	void stopLoading();
}
