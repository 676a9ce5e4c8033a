package fr.pelnenia.impact.presenter.tools.graphic.specific.gate;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISScanGateGrObjNodeProvider;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.XYRaypathProjector;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.xtools.geom.g2d.Point2d;

/**
 * Gate drawn over a true-geometry view (S-scan): the curves joining, over the ray paths of the
 * salvo, the points reached at the start and at the end time of the gate, projected in the plane
 * of the view (its coordinate system).
 */
public class SScanGateGrObj extends GrObj implements IGekkoGrObj {

	private final ISScanGateGrObjNodeProvider provider;
	private final ICoordSystemNode coordSystemNode;
	private final CoordSystemImm plane;
	private final IRONode<Boolean> visibleNode;
	private boolean visible = true;

	public SScanGateGrObj(ISScanGateGrObjNodeProvider provider, ICoordSystemNode coordSystemNode, IRONode<Boolean> visibleNode) {
		this.provider = provider;
		this.coordSystemNode = coordSystemNode;
		this.plane = null;
		this.visibleNode = visibleNode;
	}

	/** Gate drawn in the fixed plane (U, V) of a view (echodynamic curves, specimen views). */
	protected SScanGateGrObj(ISScanGateGrObjNodeProvider provider, CoordSystemImm plane, IRONode<Boolean> visibleNode) {
		this.provider = provider;
		this.coordSystemNode = null;
		this.plane = plane;
		this.visibleNode = visibleNode;
	}

	/** Projector on the plane (U, V) of a coordinate system (absolute when null). */
	static IRaypathProjector projector(CoordSystemImm cs) {
		CoordSystemImm c = cs != null ? cs : ICoordSystemNode.ABSOLUTE;
		return new XYRaypathProjector(Repere3D.fromArray(new double[] { c.getX0(), c.getY0(), c.getZ0(), c.getUx(), c.getUy(), c.getUz(),
				c.getVx(), c.getVy(), c.getVz(), c.getWx(), c.getWy(), c.getWz() }));
	}

	/** The points reached at the time on each ray path, projected; ray paths not reaching it are skipped. */
	static List<Point2D> pointsAt(List<RayPath3D> raypaths, IRaypathProjector projector, double time) {
		List<Point2D> points = new ArrayList<>();
		if (raypaths == null) {
			return points;
		}
		for (RayPath3D raypath3D : raypaths) {
			if (raypath3D == null || raypath3D.tps.length < 2 || time < raypath3D.tps[0] || time > raypath3D.tps[raypath3D.tps.length - 1]) {
				continue;
			}
			RayPath raypath = projector.project(raypath3D);
			Point2d p = raypath.getPosition(time);
			points.add(new Point2D.Double(p.getX(), p.getY()));
		}
		return points;
	}

	protected boolean isShown() {
		return visible && (visibleNode == null || Boolean.TRUE.equals(visibleNode.getValue())) && provider != null
				&& provider.getStartNode().getValue() != null && provider.getEndNode().getValue() != null;
	}

	/** The start and end curves in user coordinates (empty when not drawn). */
	public List<List<Point2D>> getCurves() {
		List<List<Point2D>> curves = new ArrayList<>();
		if (!isShown()) {
			return curves;
		}
		IRaypathProjector projector = projector(plane != null ? plane : coordSystemNode != null ? coordSystemNode.getValue() : null);
		List<RayPath3D> raypaths = provider.getRaypathListNode() != null ? provider.getRaypathListNode().getValue() : null;
		curves.add(pointsAt(raypaths, projector, provider.getStartNode().getValue()));
		curves.add(pointsAt(raypaths, projector, provider.getEndNode().getValue()));
		return curves;
	}

	/** Draws the curves (user coordinates) with the colour of the gate. */
	public static void drawCurves(Graphics2D g, CoordContext ctx, List<List<Point2D>> curves, IRONode<Color> colorNode) {
		if (ctx == null) {
			return;
		}
		AffineTransform t = ctx.getUser2DrawTransform(null);
		Color color = colorNode != null ? colorNode.getValue() : null;
		g.setColor(color != null ? color : Color.RED);
		g.setStroke(new BasicStroke(2f));
		for (List<Point2D> curve : curves) {
			if (curve.size() < 2) {
				continue;
			}
			Path2D path = new Path2D.Double();
			path.moveTo(curve.get(0).getX(), curve.get(0).getY());
			for (int i = 1; i < curve.size(); i++) {
				path.lineTo(curve.get(i).getX(), curve.get(i).getY());
			}
			g.draw(t.createTransformedShape(path));
		}
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		drawCurves(g, ctx, getCurves(), provider == null ? null : provider.getColorNode());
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
