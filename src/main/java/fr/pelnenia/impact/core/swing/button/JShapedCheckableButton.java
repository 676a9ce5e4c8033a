package fr.pelnenia.impact.core.swing.button;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

/**
 * Painted button that is checked / unchecked by each click (selected state), with a check mark
 * drawn on its left while checked.
 */
public class JShapedCheckableButton extends JShapedButton {

	public JShapedCheckableButton(String text) {
		super(text);
		setMargin(new Insets(2, 24, 2, 8));
		addActionListener(e -> setSelected(!isSelected()));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int s = Math.max(4, Math.min(12, getHeight() - 8)), x = 6, y = (getHeight() - s) / 2;
		g2.setColor(getForeground());
		g2.drawRect(x, y, s, s);
		if (isSelected()) {
			g2.setStroke(new BasicStroke(2f));
			g2.drawLine(x + 2, y + s / 2, x + s / 2, y + s - 2);
			g2.drawLine(x + s / 2, y + s - 2, x + s - 1, y + 2);
		}
		g2.dispose();
	}
}
