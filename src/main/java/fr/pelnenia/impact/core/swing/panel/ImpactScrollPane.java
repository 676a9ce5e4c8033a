/*
 * Turns mouse drags on the viewport or its view into scrolling. A press records the point in pane
 * coordinates and the view position. A drag past the threshold moves the view opposite to the
 * mouse, clamped to the view's extent. A release with no drag on the view itself becomes a click
 * for an IClickableEvent or IClickable view. One DragScroller instance keeps this press state
 * across events, so drags and releases only act after a press. While the priority component is
 * showing, drags and wheel events do nothing.
 */
package fr.pelnenia.impact.core.swing.panel;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Scroll pane scrolled by dragging its content (touch screen). getCustomMouseListener() is the
 * listener that does it, installed on the view; views that consume the mouse events themselves
 * forward them to it. A press
 * and release without drag is given to an IClickable/IClickableEvent view as a click. While the
 * priority component (the slider input panel) is showing, the pane does not scroll.
 */
public class ImpactScrollPane extends JScrollPane {

	/**
	 * Pixels of movement on either axis before a press counts as a drag; smaller jitter still ends
	 * as a click.
	 */
	private static final int DRAG_THRESHOLD = 5;

	private Component priorityComponent;
	private final MouseAdapter customMouseListener = new DragScroller();

	public ImpactScrollPane() {
		this(null, null);
	}

	public ImpactScrollPane(Component view, Component priorityComponent) {
		super(view);
		this.priorityComponent = priorityComponent;
		setBorder(BorderFactory.createEmptyBorder());
		setViewportBorder(null);
		getViewport().setOpaque(false);
		getVerticalScrollBar().setUnitIncrement(16);
		getHorizontalScrollBar().setUnitIncrement(16);
		// Listening on the viewport as well lets a drag start in empty viewport area beside a
		// small view.
		getViewport().addMouseListener(customMouseListener);
		getViewport().addMouseMotionListener(customMouseListener);
		if (view != null) {
			installOn(view);
		}
	}

	@Override
	public void setViewportView(Component view) {
		super.setViewportView(view);
		if (view != null) installOn(view);
	}

	private void installOn(Component view) {
		// Removing first keeps a view that is set more than once from receiving each event twice.
		view.removeMouseListener(customMouseListener);
		view.removeMouseMotionListener(customMouseListener);
		view.addMouseListener(customMouseListener);
		view.addMouseMotionListener(customMouseListener);
	}

	@Override
	public void setOpaque(boolean isOpaque) {
		super.setOpaque(isOpaque);
		if (getViewport() != null) getViewport().setOpaque(isOpaque);
	}

	public void setPriorityComponent(Component priorityComponent) {
		this.priorityComponent = priorityComponent;
	}

	private boolean isBlocked() {
		// isShowing is true only while the component is displayed in a visible hierarchy, so a
		// hidden priority component no longer blocks scrolling.
		return priorityComponent != null && priorityComponent.isShowing();
	}

	@Override
	protected void processMouseWheelEvent(MouseWheelEvent e) {
		if (!isBlocked()) super.processMouseWheelEvent(e);
	}

	public MouseAdapter getCustomMouseListener() {
		return customMouseListener;
	}

	private final class DragScroller extends MouseAdapter {
		private Point start;
		private Point viewStart;
		private boolean dragged;

		@Override
		public void mousePressed(MouseEvent e) {
			// Points are converted to pane coordinates because events come from either the
			// viewport or the view, and the view moves during a drag, so its own coordinates would
			// shift under the mouse.
			start = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), ImpactScrollPane.this);
			viewStart = getViewport().getViewPosition();
			dragged = false;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (start == null || isBlocked()) return;
			Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), ImpactScrollPane.this);
			int dx = p.x - start.x, dy = p.y - start.y;
			// Until the first crossing, both offsets must stay under 5. Once dragged, every move
			// scrolls, even back near the start.
			if (!dragged && Math.abs(dx) < DRAG_THRESHOLD && Math.abs(dy) < DRAG_THRESHOLD) return;
			dragged = true;
			JViewport vp = getViewport();
			Component view = vp.getView();
			if (view == null) return;
			// Example: a view 500 tall in a viewport 200 tall gives maxY 300. Starting at y 100
			// and dragging up 150 (dy -150) gives 250. Dragging down 150 from the top gives -150,
			// which is clamped to 0.
			int maxX = Math.max(0, view.getWidth() - vp.getWidth()), maxY = Math.max(0, view.getHeight() - vp.getHeight());
			vp.setViewPosition(new Point(Math.max(0, Math.min(maxX, viewStart.x - dx)), Math.max(0, Math.min(maxY, viewStart.y - dy))));
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			Component view = getViewport().getView();
			// Only a release on the view itself after an undragged press is a click. A release on
			// the viewport, or one whose press was not seen (start null), is not.
			if (start != null && !dragged && view != null && e.getComponent() == view) {
				click(view, e);
			}
			// Clearing start makes later drags do nothing until the next press.
			start = null;
		}

		private void click(Component view, MouseEvent e) {
			// A view implementing both interfaces gets the IClickableEvent form; the coordinates
			// are those of the view, since the release came from it.
			if (view instanceof IClickableEvent) {
				((IClickableEvent) view).click(e.getX(), e.getY(), e);
			} else if (view instanceof IClickable) {
				((IClickable) view).click(e.getX(), e.getY());
			}
		}
	}
}
