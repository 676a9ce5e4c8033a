/*
 * Draws one graduated axis of a 2D view, either under the plot area or on its left. At each draw
 * it maps the plot area's corners back to user coordinates. It converts every pixel along the axis
 * to the displayed unit and asks computeTicks for round values in that range. Each tick is then
 * located by searching that per-pixel table, so units that are not linear in user coordinates
 * still get correctly placed ticks.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;

/**
 * Graduated axis of a 2D view, below the data (horizontal) or on their left (vertical): ticks at
 * round values of the displayed unit, with their labels, in the colour of the axis.
 */
public class CaptureScaleGrObj extends GrObj implements IGekkoGrObj {

	private static final int TICK = 5;
	private static final int TARGET_TICK_SPACING = 60;

	private final IRONode<IUnit> xUnitNode;
	private final IRONode<IUnit> yUnitNode;
	private final IRONode<Color> xColorNode;
	private final IRONode<Color> yColorNode;
	private final boolean horizontal;
	private final DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
	private boolean visible = true;

	public CaptureScaleGrObj(IRONode<IUnit> xUnitNode, IRONode<IUnit> yUnitNode, IRONode<Color> xColorNode, IRONode<Color> yColorNode, boolean horizontal) {
		this.xUnitNode = xUnitNode;
		this.yUnitNode = yUnitNode;
		this.xColorNode = xColorNode;
		this.yColorNode = yColorNode;
		this.horizontal = horizontal;
	}

	public IRONode<Color> getXColorNode() {
		return xColorNode;
	}

	public IRONode<Color> getYColorNode() {
		return yColorNode;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	/** Round tick values (displayed unit) covering [min, max] with about count ticks. */
	public static List<Double> computeTicks(double min, double max, int count) {
		List<Double> ticks = new ArrayList<>();
		// !(max > min) also rejects NaN bounds, so a degenerate, reversed or infinite range gives
		// no ticks at all.
		if (!(max > min) || count <= 0 || Double.isInfinite(max - min)) {
			return ticks;
		}
		double raw = (max - min) / count;
		// This is the power of ten just below the raw step; for a raw step of 4.25 it is 1.
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double step = magnitude;
		// Takes the first of 1, 2, 5 or 10 times the magnitude that is at least the raw step. For
		// example, min 0, max 17 and count 4 give raw 4.25 and step 5. Since raw is under ten
		// magnitudes, 10 always fits.
		for (double m : new double[] { 1, 2, 5, 10 }) {
			step = m * magnitude;
			if (step >= raw) {
				break;
			}
		}
		// The 1e-9 tolerances keep a bound that is itself a multiple of the step from being lost
		// to rounding. With the example above the ticks are 0, 5, 10 and 15.
		for (double v = Math.ceil(min / step - 1e-9) * step; v <= max + step * 1e-9; v += step) {
			// A value that accumulated to almost zero is stored as exactly 0, so its label reads
			// 0.
			ticks.add(Math.abs(v) < step * 1e-9 ? 0.0 : v);
		}
		return ticks;
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		Rectangle view = ImpactView2D.getViewBounds(ctx);
		if (!visible || view == null) {
			return;
		}
		AffineTransform t = ctx.getUser2DrawTransform(null);
		AffineTransform inv;
		try {
			// The inverse maps pixels back to user values; without it nothing can be graduated, so
			// nothing is drawn.
			inv = t.createInverse();
		} catch (NoninvertibleTransformException e) {
			return;
		}
		Rectangle area = new Rectangle(ImpactView2D.MARGIN_LEFT, ImpactView2D.MARGIN_TOP,
				Math.max(1, view.x + view.width - ImpactView2D.MARGIN_LEFT - ImpactView2D.MARGIN_RIGHT),
				Math.max(1, view.y + view.height - ImpactView2D.MARGIN_TOP - ImpactView2D.MARGIN_BOTTOM));
		// u0 is the bottom-left and u1 the top-right corner of the plot area in user coordinates;
		// min and max are taken below because the axes may be flipped.
		Point2D u0 = inv.transform(new Point2D.Double(area.x, area.y + area.height), null);
		Point2D u1 = inv.transform(new Point2D.Double(area.x + area.width, area.y), null);
		IUnit unit = horizontal ? (xUnitNode == null ? null : xUnitNode.getValue()) : (yUnitNode == null ? null : yUnitNode.getValue());
		Color color = horizontal ? (xColorNode == null ? null : xColorNode.getValue()) : (yColorNode == null ? null : yColorNode.getValue());
		g.setColor(color != null ? color : Color.WHITE);
		FontMetrics fm = g.getFontMetrics();
		double rawMin = horizontal ? Math.min(u0.getX(), u1.getX()) : Math.min(u0.getY(), u1.getY());
		double rawMax = horizontal ? Math.max(u0.getX(), u1.getX()) : Math.max(u0.getY(), u1.getY());
		int length = horizontal ? area.width : area.height;
		// the unit at each pixel along the axis: it need not be linear in raw (a depth along a ray path)
		double[] shown = new double[length + 1];
		for (int i = 0; i <= length; i++) {
			shown[i] = unit == null ? rawMin + (rawMax - rawMin) * i / length : unit.getDisplayed(rawMin + (rawMax - rawMin) * i / length);
		}
		double dMin = shown[0];
		double dMax = shown[length];
		// Asks for about one tick per 60 pixels and at least one; for example, a 300-pixel axis
		// asks for 5.
		for (double tick : computeTicks(Math.min(dMin, dMax), Math.max(dMin, dMax), Math.max(1, length / TARGET_TICK_SPACING))) {
			double at = Math.max(Math.min(dMin, dMax), Math.min(Math.max(dMin, dMax), tick)); // a tick a rounding error past an end stands at that end
			int i = 0;
			// Finds the first pixel step whose two displayed values bracket the tick. Steps where
			// the value does not change are skipped, which also keeps the division below from
			// being zero.
			while (i < length && !(shown[i] != shown[i + 1] && (at - shown[i]) * (at - shown[i + 1]) <= 0)) {
				i++;
			}
			// If no pixel step brackets the value, the tick cannot be placed and is left out.
			if (i == length) {
				continue;
			}
			// Interpolates inside the step. For example, shown[i]=4.8 and shown[i+1]=5.2 with a
			// tick at 5 give i+0.5 pixels, which is then turned back into a user value.
			double raw = rawMin + (rawMax - rawMin) * (i + (at - shown[i]) / (shown[i + 1] - shown[i])) / length;
			String label = format.format(tick);
			if (horizontal) {
				int x = (int) Math.round(t.transform(new Point2D.Double(raw, 0), null).getX());
				int y = area.y + area.height;
				g.drawLine(x, y, x, y + TICK);
				g.drawString(label, x - fm.stringWidth(label) / 2, y + TICK + fm.getAscent());
			} else {
				int y = (int) Math.round(t.transform(new Point2D.Double(0, raw), null).getY());
				int x = area.x;
				g.drawLine(x - TICK, y, x, y);
				// The vertical label is right-aligned 2 pixels left of the tick, and its baseline
				// is lowered by half the ascent so the text centres on the tick.
				g.drawString(label, x - TICK - 2 - fm.stringWidth(label), y + fm.getAscent() / 2);
			}
		}
		if (unit != null && unit.getName() != null) {
			if (horizontal) {
				// The horizontal unit name is right-aligned one text line below the tick labels;
				// the vertical one goes above the plot area.
				g.drawString(unit.getName(), area.x + area.width - fm.stringWidth(unit.getName()), area.y + area.height + TICK + 2 * fm.getHeight() - 2);
			} else {
				g.drawString(unit.getName(), 2, area.y - 4);
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void releaseResources() {
		visible = false;
	}
}
