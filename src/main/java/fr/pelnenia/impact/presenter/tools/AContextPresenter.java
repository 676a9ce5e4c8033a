package fr.pelnenia.impact.presenter.tools;

/**
 * Presenter working on its own context X (created by createContext(), often shared with a
 * neighbour presenter); see APresenterEx for the life cycle.
 */
public abstract class AContextPresenter<C, X> extends APresenterEx<C, X> {

	public AContextPresenter(C component) {
		super(component);
	}
}
