/*
 * Paints a message centred over a translucent black band that fills the whole component. The font
 * and colour are fixed at construction, and setText swaps the text and repaints.
 */
package fr.pelnenia.impact.core.utils.imaging;

import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * A strip showing a message over the window: the text centred on a translucent dark band. A null
 * font or colour takes the loading-task font and white.
 */
public class MessageDisplay extends JComponent {

	/**
	 * Black at alpha 160 out of 255, so whatever lies under this non-opaque component stays partly
	 * visible.
	 */
	private static final Color BAND = new Color(0, 0, 0, 160);

	private String text;

	public MessageDisplay(String text, Font font, Color color) {
		this.text = text;
		setFont(font != null ? font
				: FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_LOADING_TASK));
		setForeground(color != null ? color : Color.WHITE);
		setOpaque(false);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Paints on a copy of the graphics, so the colour, font and hint changes do not carry over
		// to other painting; the copy is disposed at the end.
		final Graphics2D g2d = (Graphics2D) g.create();
		g2d.setColor(BAND);
		g2d.fillRect(0, 0, getWidth(), getHeight());
		if (text != null && !text.isEmpty()) {
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2d.setFont(getFont());
			g2d.setColor(getForeground());
			final FontMetrics fm = g2d.getFontMetrics();
			// Centres the text vertically: with a height of 60, a font height of 16 and an ascent
			// of 12, the baseline is (60-16)/2+12 = 34.
			g2d.drawString(text, (getWidth() - fm.stringWidth(text)) / 2, (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
		}
		g2d.dispose();
	}
}
