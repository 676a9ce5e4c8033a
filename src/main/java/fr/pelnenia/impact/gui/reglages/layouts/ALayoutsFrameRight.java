package fr.pelnenia.impact.gui.reglages.layouts;

import java.awt.BorderLayout;

import fr.pelnenia.impact.swing.panel.APanelEx;

/**
 * Right frame of the layouts editor: shows the card of the layout being edited.
 */
public abstract class ALayoutsFrameRight extends APanelEx {

	public abstract ALayoutsFrameRightLayoutCard getALayoutsFrameRightLayoutCard();

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(getALayoutsFrameRightLayoutCard(), BorderLayout.CENTER);
	}

	@Override
	public void doShow() {
		super.doShow();
		getALayoutsFrameRightLayoutCard().doShow();
	}
}
