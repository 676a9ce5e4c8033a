package fr.pelnenia.impact.presenter.controle.relecture.roi;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil.CaptureIndicationType;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.RaypathCursorGrObj2;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.SpecimenCursorGrObj;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.privenex.impact.roi.ICaptureAxis;
import fr.privenex.impact.roi.ICaptureAxisContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Zones of the visible indications of the data source of a view, drawn over it in the colour of their tag, with their
 * number (thicker when selected). On a view of two dimensions of the indications' axes (those of its cursors: scan,
 * increment, shot, sound path, depth, amplitude) a zone is the rectangle of its ranges on them; on a view of the true
 * geometry (ray paths drawn) it is the area the ray paths of its shots cover between its times. The view is repainted when the indications change.
 */
public class CaptureIndicationRoiGrObj extends GrObj implements IGekkoGrObj {

	private final ICaptureIndicationManager manager;
	private final AView view;
	private final PropertyChangeListener repaint;
	private boolean visible = true;

	public CaptureIndicationRoiGrObj(ICaptureIndicationManager manager, AView view) {
		this.manager = manager;
		this.view = view;
		this.repaint = e -> view.requestRepaint();
		manager.getIndicationAccessorNode().addPropertyChangeListener("value", repaint);
		manager.getIndicationSelection().getContextSelectionNode().addPropertyChangeListener("value", repaint);
	}

	/** Name of the axis of the indications measuring the dimension, null if none. */
	static String axisName(EnumDimension dimension) {
		switch (dimension == null ? EnumDimension.Channel : dimension) {
		case Scan:
			return "scan";
		case Increment:
			return "inc";
		case Shot:
		case ShotAngle:
			return "shot";
		case Soundpath:
			return "time";
		case Depth:
			return "depth";
		case Amplitude:
			return "amp";
		default:
			return null;
		}
	}

	static ICaptureAxis axis(ICaptureIndication indication, String name) {
		for (ICaptureAxisContext ctx : indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext()) {
			final ICaptureAxis axis = ctx.getAxisNode().getValue();
			if (axis != null && name != null && name.equals(axis.getName())) {
				return axis;
			}
		}
		return null;
	}

	/** The zone of the indication in the user coordinates of the view, null when the view does not show its axes. */
	Shape zone(ICaptureIndication indication) {
		CursorGrObj cursor = null;
		for (IGekkoGrObj grObj : view.getGrObjs()) {
			if (grObj instanceof RaypathCursorGrObj2) {
				return rayZone(indication, ((RaypathCursorGrObj2) grObj).getProjectedRaypaths());
			}
			if (grObj instanceof SpecimenCursorGrObj) {
				final SpecimenCursorGrObj specimen = (SpecimenCursorGrObj) grObj;
				final IRaypathProjector projector = specimen.getProjectorNode() == null ? null : specimen.getProjectorNode().getValue();
				final List<RayPath> projected = new ArrayList<>();
				if (projector != null && specimen.getRaypathCursorNodeProvider().getRaypathListNode().getValue() != null) {
					specimen.getRaypathCursorNodeProvider().getRaypathListNode().getValue().forEach(r -> projected.add(r == null ? null : projector.project(r)));
				}
				return rayZone(indication, projected);
			}
			if (grObj instanceof CursorGrObj && cursor == null) {
				cursor = (CursorGrObj) grObj;
			}
		}
		if (cursor == null) {
			return null;
		}
		final ICaptureAxis x = axis(indication, axisName(cursor.getSecondCursorNodeProvider().getCursorTypeNode().getValue()));
		final ICaptureAxis y = axis(indication, axisName(cursor.getFirstCursorNodeProvider().getCursorTypeNode().getValue()));
		if (x == null || y == null) {
			return null;
		}
		final Rectangle2D r = new Rectangle2D.Double();
		r.setFrameFromDiagonal(x.getMin(), y.getMin(), x.getMax(), y.getMax());
		return r;
	}

	/** The area the ray paths (projected in the view) of the shots of the zone cover between its times. */
	private static Shape rayZone(ICaptureIndication indication, List<RayPath> rays) {
		final ICaptureAxis shots = axis(indication, "shot"), times = axis(indication, "time");
		if (shots == null || times == null) {
			return null;
		}
		final Path2D.Double path = new Path2D.Double();
		final int first = (int) Math.max(0, Math.min(shots.getMin(), shots.getMax())), last = (int) Math.min(rays.size() - 1, Math.max(shots.getMin(), shots.getMax()));
		// along the shots at the first time, back at the last one
		for (int i = 0; i < 2 * (last - first + 1); i++) {
			final boolean out = i <= last - first;
			final RayPath ray = rays.get(out ? first + i : last - (i - (last - first + 1)));
			if (ray == null || ray.tps.length < 2) {
				return null;
			}
			final Point2d p = ray.getPosition(out ? times.getMin() : times.getMax());
			if (i == 0) {
				path.moveTo(p.getX(), p.getY());
			} else {
				path.lineTo(p.getX(), p.getY());
			}
		}
		path.closePath();
		return first <= last ? path : null;
	}

	private static Color color(ICaptureIndication indication) {
		for (CaptureIndicationType type : CaptureIndicationType.values()) {
			if (type.name().equals(indication.getTag())) {
				return type.getTypeBackgroundColor();
			}
		}
		return Color.YELLOW;
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		if (!visible || ctx == null) {
			return;
		}
		final List<ICaptureIndication> selected = ((ICaptureContextSelection) manager.getIndicationSelection().getContextSelectionNode().getValue())
				.getAllSelectedIndications();
		for (ICaptureIndication indication : manager.getIndications()) {
			final Shape zone = indication.isVisible() && indication.getIbstViewContext() != null && view.getViewEssentials() != null
					&& indication.getIbstViewContext() == view.getViewEssentials().getViewContext() ? zone(indication) : null;
			if (zone != null) {
				final Shape drawn = ctx.getUser2DrawTransform(null).createTransformedShape(zone);
				g.setColor(color(indication));
				g.setStroke(new BasicStroke(selected.contains(indication) ? 3f : 1.5f));
				g.draw(drawn);
				g.drawString(String.valueOf(indication.getId()), (float) drawn.getBounds2D().getMinX() + 2, (float) drawn.getBounds2D().getMinY() - 2);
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
		manager.getIndicationAccessorNode().removePropertyChangeListener("value", repaint);
		manager.getIndicationSelection().getContextSelectionNode().removePropertyChangeListener("value", repaint);
	}
}
