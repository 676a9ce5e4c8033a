package fr.pelnenia.impact.presenter.tools.graphic.specific.gate;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

/**
 * Gate drawn over an A-scan (sound path on X, amplitude in % on Y): a segment from its start to its
 * end at the height of its threshold, mirrored below the axis for a radio-frequency signal (WAVE).
 * Thicker while the gate can be edited.
 */
public class AScanGateGrObj extends GrObj implements IGekkoGrObj {

	private final IAScanGateGrObjNodeProvider provider;
	private final IRONode<EnumSignalForm> signalFormNode;
	private final IRONode<Boolean> visibleNode;
	private boolean visible = true;

	public AScanGateGrObj(IAScanGateGrObjNodeProvider provider, IRONode<EnumSignalForm> signalFormNode, IRONode<Boolean> visibleNode) {
		this.provider = provider;
		this.signalFormNode = signalFormNode;
		this.visibleNode = visibleNode;
	}

	/** Whether the gate is drawn: visible, visibility node true and start, end and threshold known. */
	public boolean isShown() {
		return visible && (visibleNode == null || Boolean.TRUE.equals(visibleNode.getValue())) && provider != null
				&& provider.getStartNode().getValue() != null && provider.getEndNode().getValue() != null
				&& provider.getThresholdNode().getValue() != null;
	}

	/** The segments of the gate in user coordinates (one, or two for a WAVE signal). */
	public Line2D[] getSegments() {
		if (!isShown()) {
			return new Line2D[0];
		}
		double start = provider.getStartNode().getValue();
		double end = provider.getEndNode().getValue();
		double threshold = provider.getThresholdNode().getValue();
		Line2D top = new Line2D.Double(start, threshold, end, threshold);
		if (signalFormNode != null && signalFormNode.getValue() == EnumSignalForm.WAVE) {
			return new Line2D[] { top, new Line2D.Double(start, -threshold, end, -threshold) };
		}
		return new Line2D[] { top };
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		Line2D[] segments = getSegments();
		if (segments.length == 0 || ctx == null) {
			return;
		}
		AffineTransform t = ctx.getUser2DrawTransform(null);
		Color color = provider.getColorNode() != null ? provider.getColorNode().getValue() : null;
		g.setColor(color != null ? color : Color.RED);
		boolean editable = provider.getEditableNode() != null && Boolean.TRUE.equals(provider.getEditableNode().getValue());
		g.setStroke(new BasicStroke(editable ? 3f : 2f));
		for (Line2D segment : segments) {
			g.draw(t.createTransformedShape(segment));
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
