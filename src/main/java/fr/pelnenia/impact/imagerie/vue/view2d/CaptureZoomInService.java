package fr.pelnenia.impact.imagerie.vue.view2d;

import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IView;

/**
 * Zoom service of a 2D view: a drag with the right mouse button zooms on the rectangle dragged; a
 * right click without drag shows the whole data again.
 */
public class CaptureZoomInService extends GrObj {

	private static final Logger LOGGER = Logger.getLogger(CaptureZoomInService.class.getName());
	/** Drag length (pixels) under which a right click resets the zoom. */
	private static final int MIN_DRAG = 4;

	/** Gives the id of a view in its screen (for the log). */
	public interface ICaptureRetrieverIdView {
		String getIdView(IView view);
	}

	private final AView view;
	private final ICaptureRetrieverIdView retriever;
	private Point2D pressedPixel;

	protected CaptureZoomInService(AView view, ICaptureRetrieverIdView retriever) {
		this.view = view;
		this.retriever = retriever;
	}

	/** Installs the service on the view (a view not of the 2D kind gets none). */
	public static void addCaptureZoomInService(IView view, ICaptureRetrieverIdView retriever) {
		if (view instanceof AView) {
			((AView) view).addGraphicService(new CaptureZoomInService((AView) view, retriever));
		}
	}

	@Override
	public boolean mousePressed(MouseEvent evt, CoordContext ctx) {
		if (!SwingUtilities.isRightMouseButton(evt)) {
			return false;
		}
		pressedPixel = new Point2D.Double(evt.getX(), evt.getY());
		return true;
	}

	@Override
	public boolean mouseReleased(MouseEvent evt, CoordContext ctx) {
		if (pressedPixel == null || !SwingUtilities.isRightMouseButton(evt)) {
			return false;
		}
		Point2D start = pressedPixel;
		pressedPixel = null;
		Point2D end = new Point2D.Double(evt.getX(), evt.getY());
		if (start.distance(end) < MIN_DRAG || ctx == null) {
			view.setZoomedUserBounds(null);
		} else {
			try {
				AffineTransform inv = ctx.getUser2DrawTransform(null).createInverse();
				view.setZoomedUserBounds(new Line2D.Double(inv.transform(start, null), inv.transform(end, null)));
			} catch (NoninvertibleTransformException e) {
				return false;
			}
		}
		LOGGER.fine(() -> "zoom of view " + (retriever == null ? view.getIdName() : retriever.getIdView(view)));
		return true;
	}
}
