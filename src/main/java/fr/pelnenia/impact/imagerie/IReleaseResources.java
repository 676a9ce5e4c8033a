package fr.pelnenia.impact.imagerie;

/**
 * An object holding resources (listeners, node dependencies, native data) that must be freed
 * when its view or screen goes away.
 */
public interface IReleaseResources {

	/** Frees the resources; the object must not be used afterwards. */
	void releaseResources();
}
