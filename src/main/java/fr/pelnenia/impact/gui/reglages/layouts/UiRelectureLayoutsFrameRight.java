/*
 * Supplies the relecture layouts editor with its right frame's layout card. The card is built
 * once, as an anonymous subclass, and bound to its own presenter class.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import fr.pelnenia.impact.presenter.reglages.layouts.UiRelectureLayoutsFrameRightLayoutCardPr;

/**
 * Right frame of the analysis layouts editor.
 */
public class UiRelectureLayoutsFrameRight extends ALayoutsFrameRight {

	private ALayoutsFrameRightLayoutCard layoutCard;

	@Override
	public ALayoutsFrameRightLayoutCard getALayoutsFrameRightLayoutCard() {
		if (layoutCard == null) {
			layoutCard = new ALayoutsFrameRightLayoutCard() {
			};
			// The presenter is constructed with the card and no reference is kept; it differs from
			// the acquisition variant only in its class.
			new UiRelectureLayoutsFrameRightLayoutCardPr(layoutCard);
		}
		return layoutCard;
	}
}
