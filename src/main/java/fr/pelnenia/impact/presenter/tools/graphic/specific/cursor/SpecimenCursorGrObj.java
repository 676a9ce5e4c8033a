/*
 * Draws a small cross where the selected ray path is at the time of the sound path cursor, in the
 * plane of the view. getUserPoint gathers the ray path list and its selected index, the cursor
 * time and the projector, projects the chosen ray path and samples it at that time. draw maps that
 * user point to pixels and strokes the cross in the ray path colour. A local flag, set by
 * setVisible and cleared by releaseResources, hides the cursor along with the visibility node.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.xtools.geom.g2d.Point2d;

/**
 * Cursor of a specimen view: a cross at the point of the selected ray path reached at the time of
 * the sound path cursor, projected in the plane of the view.
 */
public class SpecimenCursorGrObj extends GrObj implements IGekkoGrObj {

	/**
	 * Arm length in pixels, applied after the user-to-device transform, so the cross keeps the
	 * same size at any zoom and spans 13 pixels end to end.
	 */
	private static final int HALF_SIZE = 6;

	private final IRaypathCursorGrObjNodeProvider raypathCursorNodeProvider;
	/**
	 * Only handed out by its getter; neither the point computation nor the drawing reads it.
	 */
	private final ICursorGrObjNodeProvider scanCursorNodeProvider;
	private final ICursorGrObjNodeProvider soundpathCursorNodeProvider;
	private final IRONode<IRaypathProjector> projectorNode;
	private final IRONode<Boolean> visibleNode;
	private boolean visible = true;

	public SpecimenCursorGrObj(IRaypathCursorGrObjNodeProvider raypathCursorNodeProvider, ICursorGrObjNodeProvider scanCursorNodeProvider,
			ICursorGrObjNodeProvider soundpathCursorNodeProvider, IRONode<IRaypathProjector> projectorNode, IRONode<Boolean> visibleNode) {
		this.raypathCursorNodeProvider = raypathCursorNodeProvider;
		this.scanCursorNodeProvider = scanCursorNodeProvider;
		this.soundpathCursorNodeProvider = soundpathCursorNodeProvider;
		this.projectorNode = projectorNode;
		this.visibleNode = visibleNode;
	}

	public ICursorGrObjNodeProvider getScanCursorNodeProvider() {
		return scanCursorNodeProvider;
	}

	public IRaypathCursorGrObjNodeProvider getRaypathCursorNodeProvider() {
		return raypathCursorNodeProvider;
	}

	/** Projection of the ray paths in the plane of the view. */
	public IRONode<IRaypathProjector> getProjectorNode() {
		return projectorNode;
	}

	/** The point of the cursor in user coordinates, null when not shown or not available. */
	public Point2D getUserPoint() {
		// Returns before any list or projector is read, so a hidden or released cursor does no
		// projection work.
		if (!visible || (visibleNode != null && !CursorGrObj.isTrue(visibleNode)) || raypathCursorNodeProvider == null || projectorNode == null) {
			return null;
		}
		Integer index = raypathCursorNodeProvider.getRaypathIndexNode() == null ? null : raypathCursorNodeProvider.getRaypathIndexNode().getValue();
		Double time = CursorGrObj.valueOf(soundpathCursorNodeProvider);
		IRaypathProjector projector = projectorNode.getValue();
		// The index must fall inside the current list; for example, index 3 with 3 ray paths
		// returns null rather than throwing.
		if (index == null || time == null || projector == null || raypathCursorNodeProvider.getRaypathListNode() == null
				|| raypathCursorNodeProvider.getRaypathListNode().getValue() == null || index < 0
				|| index >= raypathCursorNodeProvider.getRaypathListNode().getValue().size()) {
			return null;
		}
		RayPath3D raypath3D = raypathCursorNodeProvider.getRaypathListNode().getValue().get(index);
		RayPath raypath = raypath3D == null ? null : projector.project(raypath3D);
		// A projected path with fewer than two time samples has no span to sample the time on, so
		// no point is produced.
		if (raypath == null || raypath.tps.length < 2) {
			return null;
		}
		Point2d p = raypath.getPosition(time);
		return new Point2D.Double(p.getX(), p.getY());
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		Point2D user = getUserPoint();
		if (user == null || ctx == null) {
			return;
		}
		Point2D p = ctx.getUser2DrawTransform(null).transform(user, null);
		// Rounded to whole pixels; for example, (100.4, 50.6) gives (100, 51), and the cross then
		// spans x 94 to 106 and y 45 to 57.
		int x = (int) Math.round(p.getX());
		int y = (int) Math.round(p.getY());
		// The provider is non-null here because getUserPoint returned a point; red is used when no
		// colour is set.
		Color color = raypathCursorNodeProvider.getColorNode() == null ? null : raypathCursorNodeProvider.getColorNode().getValue();
		g.setColor(color != null ? color : Color.RED);
		g.setStroke(new BasicStroke(1.5f));
		g.drawLine(x - HALF_SIZE, y, x + HALF_SIZE, y);
		g.drawLine(x, y - HALF_SIZE, x, y + HALF_SIZE);
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void releaseResources() {
		// Only clears the flag, so a later setVisible(true) shows the cursor again.
		visible = false;
	}
}
