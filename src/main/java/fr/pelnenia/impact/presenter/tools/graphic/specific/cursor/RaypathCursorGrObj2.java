package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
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
import fr.pelnenia.impact.presenter.controle.relecture.CursorBehaviourUtil;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.xtools.geom.g2d.Point2d;

/**
 * Ray path cursor of the true-geometry views: the ray path selected by the shot cursor (of the
 * skew shown), projected in the plane of the view, with a mark at the time of the sound path
 * cursor. A click on the view picks the ray path of the skew passing nearest the point and gives
 * the shot and the time there to the cursor call back.
 */
public class RaypathCursorGrObj2 extends GrObj implements IGekkoGrObj {

	/** A picked ray path: its index in the list (-1 when none) and the time of the point nearest the target on it. */
	public static class Match {
		public final int raypathIndex;
		public final double time;
		public final double distance;

		public Match(int raypathIndex, double time, double distance) {
			this.raypathIndex = raypathIndex;
			this.time = time;
			this.distance = distance;
		}
	}

	private static final int MARK = 5;

	private final IRaypathCursorGrObjNodeProvider raypathCursorNodeProvider;
	private final ICursorGrObjNodeProvider soundpathCursorNodeProvider;
	private final ICursorGrObjNodeProvider otherCursorNodeProvider;
	private final ICursorGrObjNodeProvider shotCursorNodeProvider;
	private final IRONode<Boolean> visibleNode;
	private final ICoordSystemNode coordSystemNode;
	private final IRONode<Integer> skewIdNode;
	private final IRONode<Integer> nbPlanNode;
	private final CursorBehaviourUtil.ICursorCallBack cursorCallBack;
	private final boolean isTFM;
	private final IRONode<Boolean> labelPositionYNode;
	private boolean visible = true;

	/**
	 * @param raypathCursorNodeProvider ray paths of the salvo and the one selected
	 * @param soundpathCursorNodeProvider cursor whose value is the time marked on the ray path
	 * @param otherCursorNodeProvider second cursor of the pair
	 * @param shotCursorNodeProvider shot (or shot angle) cursor the ray path follows
	 */
	public RaypathCursorGrObj2(IRaypathCursorGrObjNodeProvider raypathCursorNodeProvider, ICursorGrObjNodeProvider soundpathCursorNodeProvider,
			ICursorGrObjNodeProvider otherCursorNodeProvider, ICursorGrObjNodeProvider shotCursorNodeProvider, IRONode<Boolean> visibleNode,
			ICoordSystemNode coordSystemNode, IRONode<Integer> skewIdNode, IRONode<Integer> nbPlanNode, CursorBehaviourUtil.ICursorCallBack cursorCallBack,
			boolean isTFM, IRONode<Boolean> labelPositionYNode) {
		this.raypathCursorNodeProvider = raypathCursorNodeProvider;
		this.soundpathCursorNodeProvider = soundpathCursorNodeProvider;
		this.otherCursorNodeProvider = otherCursorNodeProvider;
		this.shotCursorNodeProvider = shotCursorNodeProvider;
		this.visibleNode = visibleNode;
		this.coordSystemNode = coordSystemNode;
		this.skewIdNode = skewIdNode;
		this.nbPlanNode = nbPlanNode;
		this.cursorCallBack = cursorCallBack;
		this.isTFM = isTFM;
		this.labelPositionYNode = labelPositionYNode;
	}

	public boolean isTFM() {
		return isTFM;
	}

	public ICursorGrObjNodeProvider getOtherCursorNodeProvider() {
		return otherCursorNodeProvider;
	}

	public ICursorGrObjNodeProvider getShotCursorNodeProvider() {
		return shotCursorNodeProvider;
	}

	public IRONode<Boolean> getLabelPositionYNode() {
		return labelPositionYNode;
	}

	/** The ray paths of the salvo projected in the plane of the view (U across, W down; null entries kept). */
	public List<RayPath> getProjectedRaypaths() {
		List<RayPath> projected = new ArrayList<>();
		if (raypathCursorNodeProvider == null || raypathCursorNodeProvider.getRaypathListNode() == null
				|| raypathCursorNodeProvider.getRaypathListNode().getValue() == null) {
			return projected;
		}
		CoordSystemImm cs = coordSystemNode == null || coordSystemNode.getValue() == null ? ICoordSystemNode.ABSOLUTE : coordSystemNode.getValue();
		for (RayPath3D raypath : raypathCursorNodeProvider.getRaypathListNode().getValue()) {
			projected.add(raypath == null ? null : raypath.getProjectionXZ(cs));
		}
		return projected;
	}

	/** First and last index of the ray paths of the skew shown (all of them without skew count). */
	private int[] skewRange(int count) {
		int nbPlan = nbPlanNode == null || nbPlanNode.getValue() == null || nbPlanNode.getValue() <= 0 ? 1 : nbPlanNode.getValue();
		int skew = skewIdNode == null || skewIdNode.getValue() == null ? 0 : skewIdNode.getValue();
		int perSkew = count / nbPlan;
		return new int[] { skew * perSkew, skew * perSkew + perSkew - 1 };
	}

	private boolean isShown() {
		return visible && (visibleNode == null || CursorGrObj.isTrue(visibleNode)) && raypathCursorNodeProvider != null
				&& (raypathCursorNodeProvider.getVisibleNode() == null || CursorGrObj.isTrue(raypathCursorNodeProvider.getVisibleNode()));
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		if (!isShown() || ctx == null) {
			return;
		}
		Integer index = raypathCursorNodeProvider.getRaypathIndexNode() == null ? null : raypathCursorNodeProvider.getRaypathIndexNode().getValue();
		List<RayPath> raypaths = getProjectedRaypaths();
		if (index == null || index < 0 || index >= raypaths.size() || raypaths.get(index) == null) {
			return;
		}
		RayPath raypath = raypaths.get(index);
		AffineTransform t = ctx.getUser2DrawTransform(null);
		Path2D path = new Path2D.Double();
		path.moveTo(raypath.startX(0), raypath.startY(0));
		for (int seg = 0; seg < raypath.getNbSegments(); seg++) {
			path.lineTo(raypath.endX(seg), raypath.endY(seg));
		}
		Color color = raypathCursorNodeProvider.getColorNode() == null ? null : raypathCursorNodeProvider.getColorNode().getValue();
		g.setColor(color != null ? color : Color.RED);
		g.setStroke(new BasicStroke(1f));
		g.draw(t.createTransformedShape(path));
		Double time = CursorGrObj.valueOf(soundpathCursorNodeProvider);
		if (time != null) {
			Point2d p = raypath.getPosition(time);
			Point2D d = t.transform(new Point2D.Double(p.getX(), p.getY()), null);
			g.drawOval((int) d.getX() - MARK, (int) d.getY() - MARK, 2 * MARK, 2 * MARK);
		}
	}

	@Override
	public boolean mouseReleased(MouseEvent evt, CoordContext ctx) {
		if (!isShown() || ctx == null || cursorCallBack == null) {
			return false;
		}
		Point2D user;
		try {
			user = ctx.getUser2DrawTransform(null).createInverse().transform(new Point2D.Double(evt.getX(), evt.getY()), null);
		} catch (NoninvertibleTransformException e) {
			return false;
		}
		List<RayPath> raypaths = getProjectedRaypaths();
		int[] range = skewRange(raypaths.size());
		Match m = pickRaypath(raypaths, range[0], range[1], new Point2d(user.getX(), user.getY()));
		if (m.raypathIndex < 0) {
			return false;
		}
		int shot = m.raypathIndex - range[0];
		EnumDimension shotType = shotCursorNodeProvider == null || shotCursorNodeProvider.getCursorTypeNode() == null ? EnumDimension.Shot
				: shotCursorNodeProvider.getCursorTypeNode().getValue();
		cursorCallBack.dragOnCursorType(shotType, shot, EnumDimension.Soundpath, m.time);
		return true;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void releaseResources() {
		visible = false;
	}

	/**
	 * The ray path of the indices first..last (bounds clipped to the list) passing nearest the point,
	 * with the time of its nearest point (interpolated on the segment). Index -1 when no ray path
	 * of the range has a segment.
	 */
	public static Match pickRaypath(List<RayPath> raypaths, int first, int last, Point2d point) {
		int bestIndex = -1;
		double bestTime = 0;
		double bestDistance = Double.POSITIVE_INFINITY;
		if (raypaths != null && point != null) {
			int from = Math.max(0, first);
			int to = Math.min(raypaths.size() - 1, last);
			double px = point.getX();
			double py = point.getY();
			for (int i = from; i <= to; i++) {
				RayPath rp = raypaths.get(i);
				if (rp == null) {
					continue;
				}
				for (int seg = 0; seg < rp.getNbSegments(); seg++) {
					double x1 = rp.startX(seg);
					double y1 = rp.startY(seg);
					double dx = rp.endX(seg) - x1;
					double dy = rp.endY(seg) - y1;
					double len2 = dx * dx + dy * dy;
					double u = len2 > 0 ? ((px - x1) * dx + (py - y1) * dy) / len2 : 0;
					u = Math.max(0, Math.min(1, u));
					double cx = x1 + u * dx - px;
					double cy = y1 + u * dy - py;
					double d = Math.sqrt(cx * cx + cy * cy);
					if (d < bestDistance) {
						bestDistance = d;
						bestIndex = i;
						bestTime = rp.tps[seg] + u * (rp.tps[seg + 1] - rp.tps[seg]);
					}
				}
			}
		}
		return new Match(bestIndex, bestTime, bestDistance);
	}
}
