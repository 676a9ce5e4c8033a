/*
 * Supplies the acquisition layouts editor with its left frame's default card. The card is built
 * once, as an anonymous subclass, and a presenter is bound to it with false as its second
 * argument.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import fr.pelnenia.impact.presenter.reglages.layouts.ALayoutsFrameLeftDefaultCardPr;

/**
 * Left frame of the acquisition layouts editor.
 */
public class UiLayoutsFrameLeft extends ALayoutsFrameLeft {

	private ALayoutsFrameLeftDefaultCard defaultCard;

	@Override
	public ALayoutsFrameLeftDefaultCard getALayoutsFrameLeftDefaultCard() {
		if (defaultCard == null) {
			defaultCard = new ALayoutsFrameLeftDefaultCard() {
			};
			// The presenter is created only once, together with the card; the relecture left frame
			// passes true here instead.
			ALayoutsFrameLeftDefaultCardPr.create(defaultCard, false);
		}
		return defaultCard;
	}
}
