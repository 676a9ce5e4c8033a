/*
 * Supplies the acquisition layouts editor with its right frame's layout card. The card is built
 * once, as an anonymous subclass, and bound to its own presenter.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import fr.pelnenia.impact.presenter.reglages.layouts.UiLayoutsFrameRightLayoutCardPr;

/**
 * Right frame of the acquisition layouts editor.
 */
public class UiLayoutsFrameRight extends ALayoutsFrameRight {

	private ALayoutsFrameRightLayoutCard layoutCard;

	@Override
	public ALayoutsFrameRightLayoutCard getALayoutsFrameRightLayoutCard() {
		if (layoutCard == null) {
			layoutCard = new ALayoutsFrameRightLayoutCard() {
			};
			// The presenter is constructed with the card and no reference is kept; it is created
			// only when the card is.
			new UiLayoutsFrameRightLayoutCardPr(layoutCard);
		}
		return layoutCard;
	}
}
