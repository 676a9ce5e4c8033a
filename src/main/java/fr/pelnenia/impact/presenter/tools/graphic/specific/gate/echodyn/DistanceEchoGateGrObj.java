package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.echodyn;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.SScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDistanceEchoGateGrObjNodeProvider;

/**
 * Gate drawn over an echodynamic curve against distance: the points (distance, depth) the ray paths reach at the start and end times of the gate.
 */
public class DistanceEchoGateGrObj extends GrObj implements IGekkoGrObj {

	/** Plane of the view in the specimen frame: origin, horizontal axis, vertical axis, normal. */
	private static final CoordSystemImm PLANE = new CoordSystemImm(new double[] { 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, -1, 0 });

	private final IDistanceEchoGateGrObjNodeProvider provider;
	private final IRONode<Boolean> visibleNode;
	private boolean visible = true;

	public DistanceEchoGateGrObj(IDistanceEchoGateGrObjNodeProvider provider, IRONode<Boolean> visibleNode) {
		this.provider = provider;
		this.visibleNode = visibleNode;
	}

	/** The start and end curves in user coordinates (empty when not drawn). */
	public List<List<Point2D>> getCurves() {
		List<List<Point2D>> curves = new ArrayList<>();
		if (!visible || (visibleNode != null && !Boolean.TRUE.equals(visibleNode.getValue())) || provider == null
				|| provider.getStartNode().getValue() == null || provider.getEndNode().getValue() == null) {
			return curves;
		}
		List<RayPath3D> raypaths = provider.getRaypathListNode() != null ? provider.getRaypathListNode().getValue() : null;
		curves.add(SScanGateGrObj.pointsIn(raypaths, PLANE, provider.getStartNode().getValue()));
		curves.add(SScanGateGrObj.pointsIn(raypaths, PLANE, provider.getEndNode().getValue()));
		return curves;
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		SScanGateGrObj.drawCurves(g, ctx, getCurves(), provider == null ? null : provider.getColorNode());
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
