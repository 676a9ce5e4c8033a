package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ITofdCursorGrObjNodeProvider;

/**
 * Cursor of a TOFD B-scan (scan position on X, time on Y): the pair of lines of a cursor and, while
 * the curve is displayed, the hyperbola a point reflector at the cursor gives when the probes pass
 * over it: time(x) = TD + 2 sqrt((PCS/2)^2 + d^2 + (x - x0)^2) / c, where the depth d is that of the
 * cursor time t0 = TD + 2 sqrt((PCS/2)^2 + d^2) / c.
 */
public class TofdCursorGrObj extends CursorGrObj {

	private static final int CURVE_STEPS = 64;

	private final ITofdCursorGrObjNodeProvider tofdCursorNodeProvider;

	public TofdCursorGrObj(ICursorGrObjNodeProvider firstCursorNodeProvider, ICursorGrObjNodeProvider secondCursorNodeProvider,
			ITofdCursorGrObjNodeProvider tofdCursorNodeProvider, IRONode<Boolean> visibleNode, ScanTransformNode groupTransformNode, int index,
			IRONode<Boolean> labelPositionYNode) {
		super(firstCursorNodeProvider, secondCursorNodeProvider, visibleNode, groupTransformNode, index, labelPositionYNode);
		this.tofdCursorNodeProvider = tofdCursorNodeProvider;
	}

	private static double value(IRONode<Double> node, double defaultValue) {
		Double v = node == null ? null : node.getValue();
		return v == null || v.isNaN() ? defaultValue : v;
	}

	/** Time of the hyperbola through (x0, t0) at the scan position x (NaN when the TOFD settings are missing or t0 is before the lateral wave). */
	public double hyperbolaTime(double x0, double t0, double x) {
		double td = value(tofdCursorNodeProvider.getTDNode(), 0);
		double halfPcs = value(tofdCursorNodeProvider.getPCSNode(), Double.NaN) / 2;
		double speed = value(tofdCursorNodeProvider.getSpeedNode(), Double.NaN);
		if (Double.isNaN(halfPcs) || Double.isNaN(speed) || speed <= 0) {
			return Double.NaN;
		}
		double halfPath = (t0 - td) * speed / 2;
		double d2 = halfPath * halfPath - halfPcs * halfPcs;
		if (d2 < 0) {
			return Double.NaN;
		}
		return td + 2 * Math.sqrt(halfPcs * halfPcs + d2 + (x - x0) * (x - x0)) / speed;
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		super.draw(g, ctx);
		Point2D user = getUserPoint();
		Rectangle clip = g.getClipBounds();
		if (user == null || ctx == null || clip == null || tofdCursorNodeProvider == null || !isTrue(tofdCursorNodeProvider.getCurveDisplayedNode())) {
			return;
		}
		AffineTransform t = ctx.getUser2DrawTransform(null);
		double xMin;
		double xMax;
		try {
			AffineTransform inv = t.createInverse();
			xMin = inv.transform(new Point2D.Double(clip.x, 0), null).getX();
			xMax = inv.transform(new Point2D.Double(clip.x + clip.width, 0), null).getX();
		} catch (NoninvertibleTransformException e) {
			return;
		}
		Path2D path = new Path2D.Double();
		boolean started = false;
		for (int i = 0; i <= CURVE_STEPS; i++) {
			double x = xMin + (xMax - xMin) * i / CURVE_STEPS;
			double time = hyperbolaTime(user.getX(), user.getY(), x);
			if (Double.isNaN(time)) {
				continue;
			}
			if (started) {
				path.lineTo(x, time);
			} else {
				path.moveTo(x, time);
				started = true;
			}
		}
		if (started) {
			g.setColor(getColor());
			g.setStroke(new BasicStroke(1f));
			g.draw(t.createTransformedShape(path));
		}
	}
}
