package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.context.IManageContext;

/**
 * Presenter of a screen editing a managed context (a working copy that is validated or undone):
 * onValidate() commits the context. setListening tells whether the presenter follows the changes.
 */
public abstract class AManageContextPresenter<C, X extends IManageContext> extends AContextPresenter<C, X> {
	private boolean listening = true;

	public AManageContextPresenter(C component) {
		super(component);
	}

	/** Commits the context. */
	protected void onValidate() {
		getContext().validate();
	}

	protected void setListening(boolean listening) {
		this.listening = listening;
	}

	protected boolean isListening() {
		return listening;
	}
}
