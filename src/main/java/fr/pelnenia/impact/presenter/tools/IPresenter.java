package fr.pelnenia.impact.presenter.tools;

/**
 * A presenter as its panel sees it: enter() when the panel is displayed, leave() when it is removed.
 *
 * @param <C> the component driven by the presenter
 */
public interface IPresenter<C> {
	void enter();

	void leave();

	boolean isPresenterShowing();

	Object getContext();
}
