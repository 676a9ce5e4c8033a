/*
 * Draws its own text. paintComponent wraps the text to the inner width with wrap, draws up to
 * maxLines lines with the label's horizontal alignment, and sets the tool tip to the full text
 * only when the last line ends with an ellipsis. getPreferredSize reserves room for maxLines lines
 * whatever the text.
 */
package fr.pelnenia.impact.gui.tools;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * Label whose text is wrapped on at most maxLines lines of the label width; a longer text ends
 * with an ellipsis on the last line (and is shown whole in the tool tip).
 */
public class MaxLineLabel extends JLabel {

	private final int maxLines;

	public MaxLineLabel(int maxLines) {
		// Values below 1 become 1, so wrap always allows at least one line.
		this.maxLines = Math.max(1, maxLines);
	}

	/** The lines drawn for the text at the given width. */
	List<String> wrap(String text, FontMetrics fm, int width) {
		List<String> lines = new ArrayList<>();
		if (text == null || text.isEmpty() || width <= 0) return lines;
		// Runs of spaces and newlines collapse, so words are rejoined with single spaces.
		String[] words = text.split("\\s+");
		StringBuilder line = new StringBuilder();
		int i = 0;
		while (i < words.length && lines.size() < maxLines) {
			String candidate = line.length() == 0 ? words[i] : line + " " + words[i];
			// A word is always taken on an empty line even when wider than width, so the loop
			// moves on; that line is cut with an ellipsis later.
			if (fm.stringWidth(candidate) <= width || line.length() == 0) {
				line = new StringBuilder(candidate);
				i++;
			} else {
				// The word index is not advanced, so the word that did not fit starts the next
				// line.
				lines.add(line.toString());
				line = new StringBuilder();
			}
		}
		if (line.length() > 0 && lines.size() < maxLines) lines.add(line.toString());
		// If words remain, the loop stopped with lines full; e.g. maxLines 2 and three words that
		// each fit alone but not in pairs gives "w1", "w2" with i = 2 < 3, so "w2" gets the
		// ellipsis.
		if (i < words.length || (!lines.isEmpty() && fm.stringWidth(lines.get(lines.size() - 1)) > width)) {
			String last = lines.get(lines.size() - 1);
			while (!last.isEmpty() && fm.stringWidth(last + "...") > width) last = last.substring(0, last.length() - 1);
			lines.set(lines.size() - 1, last + "...");
		}
		return lines;
	}

	@Override
	public java.awt.Dimension getPreferredSize() {
		if (isPreferredSizeSet()) return super.getPreferredSize();
		FontMetrics fm = getFontMetrics(getFont());
		java.awt.Dimension d = super.getPreferredSize();
		// Keeps the label's own preferred width but sets the height to maxLines line heights plus
		// the top and bottom insets.
		return new java.awt.Dimension(d.width, fm.getHeight() * maxLines + getInsets().top + getInsets().bottom);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		FontMetrics fm = g.getFontMetrics(getFont());
		int width = getWidth() - getInsets().left - getInsets().right;
		List<String> lines = wrap(getText(), fm, width);
		setToolTipText(lines.size() > 0 && lines.get(lines.size() - 1).endsWith("...") ? getText() : null);
		g.setFont(getFont());
		g.setColor(getForeground());
		// The first baseline is the top inset plus the ascent; each further line moves down by one
		// font height.
		int y = getInsets().top + fm.getAscent();
		for (String l : lines) {
			int x = getInsets().left;
			// CENTER splits the spare width, RIGHT and TRAILING push the line to the right edge,
			// and any other alignment draws from the left inset.
			if (getHorizontalAlignment() == CENTER) x += (width - fm.stringWidth(l)) / 2;
			else if (getHorizontalAlignment() == RIGHT || getHorizontalAlignment() == TRAILING) x += width - fm.stringWidth(l);
			g.drawString(l, x, y);
			y += fm.getHeight();
		}
	}
}
