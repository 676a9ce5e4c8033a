/*
 * Draws a two-column text box in one corner of the clip area, reading its lines, corner, font and
 * colours from nodes at each draw. draw first calls isShown, which calls getLines; nothing is
 * drawn without a line. It then measures the widest label and value to size the box. It stores the
 * resulting rectangle in lastBounds for getLastBounds.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;

/**
 * Text box drawn in a corner of the view: one line "label value" per BoxLine, the labels in a
 * column and the values in another, on a filled background. Drawn only while the visibility node
 * is true and there is at least one line.
 */
public class BoxGrObj extends GrObj implements IGekkoGrObj {

	/**
	 * Padding between the box border and the text, on every side.
	 */
	private static final int MARGIN = 4;
	/**
	 * Horizontal space between the label column and the value column.
	 */
	private static final int GAP = 8;

	/** One line of the box: a label and its value. */
	public static class BoxLine {
		private final String label;
		private final String value;

		public BoxLine(String label, String value) {
			this.label = label;
			this.value = value;
		}

		public String getLabel() {
			return label;
		}

		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			return label + " " + value;
		}
	}

	private final IListRONode<BoxLine> linesNode;
	private final IRONode<Anchor> anchorNode;
	private final IRONode<Font> fontNode;
	private final IRONode<Color> foregroundColorNode;
	private final IRONode<Color> backgroundColorNode;
	private final IRONode<Boolean> visibleNode;
	private boolean visible = true;
	private Rectangle lastBounds;

	public BoxGrObj(IListRONode<BoxLine> linesNode, IRONode<Anchor> anchorNode, IRONode<Font> fontNode, IRONode<Color> foregroundColorNode,
			IRONode<Color> backgroundColorNode, IRONode<Boolean> visibleNode) {
		this.linesNode = linesNode;
		this.anchorNode = anchorNode;
		this.fontNode = fontNode;
		this.foregroundColorNode = foregroundColorNode;
		this.backgroundColorNode = backgroundColorNode;
		this.visibleNode = visibleNode;
	}

	/** Whether the box is to be drawn: visible, visibility node true and some lines. */
	public boolean isShown() {
		// A null visibility node does not hide the box; a node whose value is null or false does.
		if (!visible || (visibleNode != null && !Boolean.TRUE.equals(visibleNode.getValue()))) {
			return false;
		}
		List<BoxLine> lines = getLines();
		return !lines.isEmpty();
	}

	public List<BoxLine> getLines() {
		List<BoxLine> lines = new ArrayList<>();
		// Null entries in the node's list are skipped, so they count neither for isShown nor for
		// the line height.
		if (linesNode != null && linesNode.getValue() != null) {
			for (BoxLine line : linesNode.getValue()) {
				if (line != null) {
					lines.add(line);
				}
			}
		}
		return lines;
	}

	/** Bounds of the box drawn last (null before a draw). */
	public Rectangle getLastBounds() {
		return lastBounds;
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		// Cleared first so that getLastBounds returns null after any draw that shows nothing.
		lastBounds = null;
		if (!isShown()) {
			return;
		}
		List<BoxLine> lines = getLines();
		// Falls back to the font already set on the Graphics2D when no font node or value is
		// given.
		Font font = fontNode != null && fontNode.getValue() != null ? fontNode.getValue() : g.getFont();
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		int labelWidth = 0;
		int valueWidth = 0;
		for (BoxLine line : lines) {
			labelWidth = Math.max(labelWidth, fm.stringWidth(String.valueOf(line.getLabel())));
			valueWidth = Math.max(valueWidth, fm.stringWidth(String.valueOf(line.getValue())));
		}
		// Example: widest label 40 px and widest value 30 px give 40 + 8 + 30 + 2*4 = 86; three
		// lines of height 15 give 45 + 8 = 53.
		int width = labelWidth + GAP + valueWidth + 2 * MARGIN;
		int height = lines.size() * fm.getHeight() + 2 * MARGIN;
		Rectangle clip = g.getClipBounds();
		// Without a clip, the box takes its own size as the area, so every anchor puts it at (0,
		// 0).
		if (clip == null) {
			clip = new Rectangle(0, 0, width, height);
		}
		Anchor anchor = anchorNode != null && anchorNode.getValue() != null ? anchorNode.getValue() : Anchor.BOTTOM_RIGHT;
		// Example: a clip of (0, 0, 800, 600) with BOTTOM_RIGHT and an 86x53 box gives x = 714 and
		// y = 547.
		int x = anchor.isLeft() ? clip.x : clip.x + clip.width - width;
		int y = anchor.isTop() ? clip.y : clip.y + clip.height - height;
		lastBounds = new Rectangle(x, y, width, height);
		// With no background colour, nothing is filled, and the text is drawn straight over the
		// view.
		if (backgroundColorNode != null && backgroundColorNode.getValue() != null) {
			g.setColor(backgroundColorNode.getValue());
			g.fillRect(x, y, width, height);
		}
		g.setColor(foregroundColorNode != null && foregroundColorNode.getValue() != null ? foregroundColorNode.getValue() : Color.WHITE);
		// The first baseline is one ascent below the top margin; each later line moves down by the
		// full font height.
		int baseline = y + MARGIN + fm.getAscent();
		for (BoxLine line : lines) {
			g.drawString(String.valueOf(line.getLabel()), x + MARGIN, baseline);
			// All values start at the same x, right after the widest label plus GAP, so they line
			// up in a column.
			g.drawString(String.valueOf(line.getValue()), x + MARGIN + labelWidth + GAP, baseline);
			baseline += fm.getHeight();
		}
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void releaseResources() {
		// Clears only the stored bounds; the nodes stay referenced.
		lastBounds = null;
	}
}
