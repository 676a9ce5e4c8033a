package fr.pelnenia.impact.presenter.reglages.layouts;

import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameRightLayoutCard;

/**
 * Presenter of the layout card of the analysis layouts editor (the 3D view is offered too).
 */
public class UiRelectureLayoutsFrameRightLayoutCardPr extends UiLayoutsFrameRightLayoutCardPr {

	public UiRelectureLayoutsFrameRightLayoutCardPr(ALayoutsFrameRightLayoutCard component) {
		super(component);
	}

	@Override
	protected boolean isRelecture() {
		return true;
	}
}
