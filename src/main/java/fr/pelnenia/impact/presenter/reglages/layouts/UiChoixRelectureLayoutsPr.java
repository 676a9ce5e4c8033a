package fr.pelnenia.impact.presenter.reglages.layouts;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.reglages.layouts.UiChoixRelectureLayouts;

/**
 * Presenter of the layouts library chooser of the analysis layouts editor (the same as the
 * acquisition one, on the layouts of the analysis).
 */
public class UiChoixRelectureLayoutsPr extends UiChoixLayoutsPr {

	public UiChoixRelectureLayoutsPr(IGlobalContext context, UiChoixRelectureLayouts component) {
		super(context, component);
	}

	@Override
	protected ALayoutsPr<?> getEditor() {
		return getPresenter(UiRelectureLayoutsPr.class);
	}
}
