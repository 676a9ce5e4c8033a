/*
 * Marks the peak found in a gate on an A-scan with a diagonal cross and, when both formatters are
 * present, a "time; amplitude" label beside it. getPeakPoint reads the peak node and yields the
 * point (time of flight, amplitude) in user coordinates, or null. getLabel and draw both build on
 * that point, so visibility or missing data hides the cross and the label together.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

/**
 * Cross drawn on an A-scan at the peak of a gate (time of flight on X, amplitude on Y), with its
 * label "time; amplitude" when formatters are given.
 */
public class AScanPeakGrObj extends GrObj implements IGekkoGrObj {

	/**
	 * Arm length in pixels after transformation; the cross covers 13 by 13 pixels.
	 */
	private static final int HALF_SIZE = 6;

	private final IRONode<IPeak> peakNode;
	private final IUnitFormatter ampFormatter;
	private final IUnitFormatter tofFormatter;
	private final IRONode<Color> colorNode;
	private final IRONode<EnumSignalForm> signalFormNode;
	private final IRONode<Boolean> visibleNode;
	private boolean visible = true;

	/** Peak of the gate of the provider. */
	public AScanPeakGrObj(IAScanGateGrObjNodeProvider provider, IRONode<EnumSignalForm> signalFormNode, IRONode<Boolean> visibleNode) {
		// Takes the peak, the formatters and the colour from the gate provider, whose getters are
		// called here, so it must not be null.
		this(provider.getPeakNode(), provider.getAmpUnitFormatter(), provider.getTofUnitFormatter(), provider.getColorNode(), signalFormNode, visibleNode);
	}

	public AScanPeakGrObj(IRONode<IPeak> peakNode, IUnitFormatter ampFormatter, IUnitFormatter tofFormatter, IRONode<Color> colorNode,
			IRONode<EnumSignalForm> signalFormNode, IRONode<Boolean> visibleNode) {
		this.peakNode = peakNode;
		this.ampFormatter = ampFormatter;
		this.tofFormatter = tofFormatter;
		this.colorNode = colorNode;
		this.signalFormNode = signalFormNode;
		this.visibleNode = visibleNode;
	}

	/** The peak point in user coordinates (time of flight, amplitude), null when not drawn. */
	public Point2D getPeakPoint() {
		// Hidden when the local flag or the visibility node is off, or when there is no peak node.
		if (!visible || (visibleNode != null && !Boolean.TRUE.equals(visibleNode.getValue())) || peakNode == null) {
			return null;
		}
		IPeak peak = peakNode.getValue();
		// A missing peak, or a NaN amplitude or time of flight, means there is nothing to draw.
		if (peak == null || Double.isNaN(peak.getAmp()) || Double.isNaN(peak.getTof())) {
			return null;
		}
		return new Point2D.Double(peak.getTof(), peak.getAmp());
	}

	/** Label of the peak: "time; amplitude" with the formatters (empty without formatters). */
	public String getLabel() {
		Point2D p = getPeakPoint();
		// Both formatters are needed; the empty string tells draw to skip the text.
		if (p == null || ampFormatter == null || tofFormatter == null) {
			return "";
		}
		return tofFormatter.formatWithUnit(p.getX()) + "; " + ampFormatter.formatWithUnit(p.getY());
	}

	public IRONode<EnumSignalForm> getSignalFormNode() {
		return signalFormNode;
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		Point2D p = getPeakPoint();
		if (p == null || ctx == null) {
			return;
		}
		AffineTransform t = ctx.getUser2DrawTransform(null);
		Point2D d = t.transform(p, null);
		int x = (int) Math.round(d.getX());
		int y = (int) Math.round(d.getY());
		Color color = colorNode != null ? colorNode.getValue() : null;
		// Yellow when there is no colour node or it holds no value.
		g.setColor(color != null ? color : Color.YELLOW);
		g.setStroke(new BasicStroke(2f));
		g.drawLine(x - HALF_SIZE, y - HALF_SIZE, x + HALF_SIZE, y + HALF_SIZE);
		g.drawLine(x - HALF_SIZE, y + HALF_SIZE, x + HALF_SIZE, y - HALF_SIZE);
		String label = getLabel();
		if (!label.isEmpty()) {
			// The text starts two pixels past the upper right arm; for example, a peak at pixel
			// (200, 80) puts the label baseline at (208, 72).
			g.drawString(label, x + HALF_SIZE + 2, y - HALF_SIZE - 2);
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
