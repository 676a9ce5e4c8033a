package fr.pelnenia.impact.presenter.accueil.transition;

/**
 * Carries settings from one screen to the next (e.g. review to acquisition) across the loading of
 * an application.
 */
public interface ICaptureTransitionManager {
	/** Prepares the transitions and gives the callback that applies them once loaded. */
	ICaptureCallBackTransition buildCallBackTransition();
}
