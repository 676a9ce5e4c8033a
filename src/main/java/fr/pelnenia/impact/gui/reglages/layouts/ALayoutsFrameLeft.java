package fr.pelnenia.impact.gui.reglages.layouts;

import java.awt.BorderLayout;

import fr.pelnenia.impact.swing.panel.APanelEx;

/**
 * Left frame of the layouts editor: shows its default card (the layout previews).
 */
public abstract class ALayoutsFrameLeft extends APanelEx {

	public abstract ALayoutsFrameLeftDefaultCard getALayoutsFrameLeftDefaultCard();

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		setPreferredSize(new java.awt.Dimension(200, 0));
		add(getALayoutsFrameLeftDefaultCard(), BorderLayout.CENTER);
	}

	@Override
	public void doShow() {
		super.doShow();
		getALayoutsFrameLeftDefaultCard().doShow();
	}

	/** Lays the card out again (after a resize of the window). */
	public void refreshCardPanel() {
		getALayoutsFrameLeftDefaultCard().reset();
		revalidate();
		repaint();
	}
}
