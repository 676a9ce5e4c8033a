/*
 * Supplies the relecture layouts editor with its left frame's default card. The card is built
 * once, as an anonymous subclass, and a presenter is bound to it with true as its second argument.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import fr.pelnenia.impact.presenter.reglages.layouts.ALayoutsFrameLeftDefaultCardPr;

/**
 * Left frame of the analysis layouts editor.
 */
public class UiRelectureLayoutsFrameLeft extends ALayoutsFrameLeft {

	private ALayoutsFrameLeftDefaultCard defaultCard;

	@Override
	public ALayoutsFrameLeftDefaultCard getALayoutsFrameLeftDefaultCard() {
		if (defaultCard == null) {
			defaultCard = new ALayoutsFrameLeftDefaultCard() {
			};
			// The presenter is created only once, together with the card; the acquisition left
			// frame passes false here instead.
			ALayoutsFrameLeftDefaultCardPr.create(defaultCard, true);
		}
		return defaultCard;
	}
}
