package fr.pelnenia.impact.gui.controle.rapport;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import fr.pelnenia.impact.core.theme.UiColorFactory;

/**
 * Panel of the unrolled fields of a report item: a light rounded background under its children.
 */
public class SubContainerPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public SubContainerPanel() {
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(UiColorFactory.BORDER1_CHECK_COMBO_BOX);
			g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 8, 8);
		} finally {
			g2.dispose();
		}
		super.paintComponent(g);
	}
}
