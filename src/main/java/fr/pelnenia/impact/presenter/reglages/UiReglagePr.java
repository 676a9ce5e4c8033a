package fr.pelnenia.impact.presenter.reglages;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.IPresenter;

/**
 * Presenter of the Configuration page: when the page is left (another step chosen in the navigation
 * bar), the screen it shows (summary, motion, layouts or recording) leaves with it.
 */
public class UiReglagePr extends APresenter<UiReglage> {

	public UiReglagePr(IGlobalContext context, UiReglage component) {
		super(context, component);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		IPresenter<?> shown = getComponent().getShownCard().getPresenter();
		if (shown != null) shown.leave();
	}
}
