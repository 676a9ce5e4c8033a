package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Rafale;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAC curve of a mono-element salvo drawn over its A-scan: one point per DAC point (time,
 * amplitude in % of the reference: 100 at the first point, then -gain dB), kept inside the time
 * window [start, start + range]. In RF the curve is also drawn mirrored (negative amplitudes). It
 * is shown while the activation node is not false (a salvo's DAC display no one set does not hide
 * it) and setVisible(true) was not undone.
 */
public class ImpactDacCurveGrObj extends GrObj implements IGekkoGrObj {
	private final IIbstViewContext viewContext;
	private final AComputeNode<List<Point2D.Double>> curveNode;
	private final IRONode<?> signalFormNode;
	private final IRONode<Boolean> activationNode;
	private final IRONode<?>[] dependencies;
	private boolean visible = true;
	private boolean released;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ImpactDacCurveGrObj(IIbstViewContext viewContext, final RafaleNode rafaleNode, final IRONode<Double> startNode, final IRONode<Double> rangeNode,
			IRONode<?> signalFormNode, IRONode<Boolean> activationNode) {
		this.viewContext = viewContext;
		this.signalFormNode = signalFormNode;
		this.activationNode = activationNode;
		this.dependencies = new IRONode<?>[] { rafaleNode, startNode, rangeNode };
		this.curveNode = new AComputeNode<List<Point2D.Double>>((Class) List.class, rafaleNode, startNode, rangeNode) {
			@Override
			protected List<Point2D.Double> computePropertyValue() {
				return computeCurve(rafaleNode.getValue(), startNode.getValue(), rangeNode.getValue());
			}
		};
	}

	static List<Point2D.Double> computeCurve(Rafale rafale, Double start, Double range) {
		Dac dac = rafale == null || rafale.getCalibAmplitude() == null ? null : rafale.getCalibAmplitude().getDac();
		if (dac == null || dac.getCurve().isEmpty()) return Collections.emptyList();
		Curve curve = dac.getCurve().get(0);
		List<Point2D.Double> points = new ArrayList<>();
		int n = Math.min(curve.getTofs().size(), curve.getGains().size());
		double g0 = n > 0 ? curve.getGains().get(0) : 0;
		for (int i = 0; i < n; i++) {
			double t = curve.getTofs().get(i);
			if (start != null && range != null && (t < start || t > start + range)) continue;
			points.add(new Point2D.Double(t, 100 * Math.pow(10, -(curve.getGains().get(i) - g0) / 20)));
		}
		return points;
	}

	/** The view context of the A-scan the curve is drawn on. */
	public IIbstViewContext getViewContext() {
		return viewContext;
	}

	/** Points (time, amplitude %) to draw, empty when hidden or released. */
	public List<Point2D.Double> getCurvePoints() {
		if (!isShown()) return Collections.emptyList();
		List<Point2D.Double> points = curveNode.getValue();
		return points == null ? Collections.<Point2D.Double>emptyList() : points;
	}

	/** In RF the curve is drawn on both sides of the zero line. */
	public boolean isMirrored() {
		return signalFormNode != null && signalFormNode.getValue() == EnumSignalForm.WAVE;
	}

	public boolean isShown() {
		return !released && visible && (activationNode == null || !Boolean.FALSE.equals(activationNode.getValue()));
	}

	/** The curve through its points on the A-scan (time on X, amplitude on Y), and its mirror in RF. */
	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		List<Point2D.Double> points = getCurvePoints();
		if (points.isEmpty() || ctx == null) {
			return;
		}
		g.setColor(Color.MAGENTA);
		g.setStroke(new BasicStroke(2f));
		for (int sign : isMirrored() ? new int[] { 1, -1 } : new int[] { 1 }) {
			Path2D.Double path = new Path2D.Double();
			for (Point2D.Double p : points) {
				if (path.getCurrentPoint() == null) path.moveTo(p.x, sign * p.y);
				else path.lineTo(p.x, sign * p.y);
			}
			g.draw(ctx.getUser2DrawTransform(null).createTransformedShape(path));
		}
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void releaseResources() {
		released = true;
		curveNode.removeDependencies(dependencies);
	}
}
