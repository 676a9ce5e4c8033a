/*
 * Draws the specimen section over a true-geometry view: getSegments turns the provider's rows of
 * packed {x0, y0, x1, y1} values into Line2D objects in user coordinates, and draw maps each one
 * through the context's user-to-draw transform. Visibility joins a local flag, set by setVisible
 * and cleared by releaseResources, with an optional visible node; when either is off, getSegments
 * returns an empty list and draw paints nothing.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.specimen;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;

/**
 * Section of the specimen (its surfaces, and their mirrors for the skips) drawn over a
 * true-geometry view.
 */
public class SpecimenSectionGrObj extends GrObj implements IGekkoGrObj {

	private final ISpecimenSectionGrObjNodeProvider provider;
	private final IRONode<Boolean> visibleNode;
	private boolean visible = true;

	public SpecimenSectionGrObj(ISpecimenSectionGrObjNodeProvider provider, IRONode<Boolean> visibleNode) {
		this.provider = provider;
		this.visibleNode = visibleNode;
	}

	/** The segments in user coordinates (none when not drawn). */
	public List<Line2D> getSegments() {
		List<Line2D> lines = new ArrayList<>();
		// A null visibleNode counts as visible, but a node holding null or false hides the
		// section, as does a null provider.
		if (!visible || (visibleNode != null && !Boolean.TRUE.equals(visibleNode.getValue())) || provider == null) {
			return lines;
		}
		double[][] segments = provider.getSegmentsNode().getValue();
		if (segments != null) {
			for (double[] s : segments) {
				// A row may pack several segments; stepping by four while i + 3 < s.length drops a
				// trailing partial group, so a row of 10 values gives two segments and ignores its
				// last two values; null rows are skipped.
				for (int i = 0; s != null && i + 3 < s.length; i += 4) {
					lines.add(new Line2D.Double(s[i], s[i + 1], s[i + 2], s[i + 3]));
				}
			}
		}
		return lines;
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		List<Line2D> lines = getSegments();
		if (lines.isEmpty() || ctx == null) {
			return;
		}
		AffineTransform t = ctx.getUser2DrawTransform(null);
		Color color = provider.getColorNode() != null ? provider.getColorNode().getValue() : null;
		// White is used when there is no colour node or it holds no value.
		g.setColor(color != null ? color : Color.WHITE);
		g.setStroke(new BasicStroke(1f));
		for (Line2D line : lines) {
			g.draw(t.createTransformedShape(line));
		}
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void releaseResources() {
		// Releasing only clears the flag, so nothing is drawn again until setVisible(true).
		visible = false;
	}
}
