package fr.pelnenia.impact.presenter.accueil.transition;

/**
 * Context a transition works in.
 */
public enum ICaptureContextTransition {
	DEFAULT_CONTEXT
}
