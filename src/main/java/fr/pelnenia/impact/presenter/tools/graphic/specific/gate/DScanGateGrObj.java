/*
 * Draws a D-scan gate as two dashed horizontal lines spanning the clip area at its start and end
 * times. getTimes returns both times, or null. draw maps each time to a pixel row and strokes it
 * across the clip bounds in the gate colour, or in red.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDScanGateGrObjNodeProvider;

/**
 * Gate drawn over a D-scan (scan position on X, time on Y): two dashed lines across the view at its
 * start and end times.
 */
public class DScanGateGrObj extends GrObj implements IGekkoGrObj {

	private final IDScanGateGrObjNodeProvider provider;
	private final IRONode<Boolean> visibleNode;
	private boolean visible = true;

	public DScanGateGrObj(IDScanGateGrObjNodeProvider provider, IRONode<Boolean> visibleNode) {
		this.provider = provider;
		this.visibleNode = visibleNode;
	}

	/** Start and end times of the gate, null when not drawn. */
	public double[] getTimes() {
		// Null when hidden by the flag or the node, when there is no provider, or when either time
		// is missing.
		if (!visible || (visibleNode != null && !Boolean.TRUE.equals(visibleNode.getValue())) || provider == null) {
			return null;
		}
		Double start = provider.getStartNode().getValue();
		Double end = provider.getEndNode().getValue();
		return start == null || end == null ? null : new double[] { start, end };
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		double[] times = getTimes();
		Rectangle clip = g.getClipBounds();
		// With no clip set there is no width to span, so nothing is drawn.
		if (times == null || ctx == null || clip == null) {
			return;
		}
		AffineTransform t = ctx.getUser2DrawTransform(null);
		Color color = provider.getColorNode() != null ? provider.getColorNode().getValue() : null;
		g.setColor(color != null ? color : Color.RED);
		// Dashes of 6 pixels separated by gaps of 4.
		g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 6f, 4f }, 0f));
		for (double time : times) {
			// Only the device Y of (0, time) is used, since the line runs over the whole clip
			// width; for example, a clip at x 0 with width 400 draws from 0 to 400.
			int y = (int) Math.round(t.transform(new Point2D.Double(0, time), null).getY());
			g.drawLine(clip.x, y, clip.x + clip.width, y);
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
