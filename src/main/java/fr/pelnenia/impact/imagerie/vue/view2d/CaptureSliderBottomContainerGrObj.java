/*
 * Draws a thin outlined bar along the bottom edge of a 2D view between its left and right margins,
 * while the view is zoomed. Only the x-axis colour node and the zoom manager affect what is drawn;
 * the other nodes are kept and exposed. Zoom state is read at each draw, so the bar appears or
 * disappears on the next repaint after zooming.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;

/**
 * Slider below a zoomed 2D view: a bar along the bottom edge telling that the horizontal axis is zoomed (drawn while the view is zoomed).
 */
public class CaptureSliderBottomContainerGrObj extends GrObj implements IGekkoGrObj {

	private static final int THICKNESS = 4;

	private final IRONode<Color> xColorNode;
	private final IRONode<Color> yColorNode;
	private final IViewZoomManager viewZoomManager;
	private final INode<Integer> selectedCursorIndexNode;
	private boolean visible = true;

	public CaptureSliderBottomContainerGrObj(IRONode<Color> xColorNode, IRONode<Color> yColorNode, IViewZoomManager viewZoomManager, INode<Integer> selectedCursorIndexNode) {
		this.xColorNode = xColorNode;
		this.yColorNode = yColorNode;
		this.viewZoomManager = viewZoomManager;
		this.selectedCursorIndexNode = selectedCursorIndexNode;
	}

	public INode<Integer> getSelectedCursorIndexNode() {
		return selectedCursorIndexNode;
	}

	/** Whether the view is zoomed (the slider is drawn only then). */
	public boolean isZoomed() {
		// Zoomed means the manager reports zoomed user bounds; without a manager the view never
		// counts as zoomed.
		return viewZoomManager != null && viewZoomManager.getZoomedUserBounds() != null;
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		Rectangle view = ImpactView2D.getViewBounds(ctx);
		if (!visible || !isZoomed() || view == null) {
			return;
		}
		IRONode<Color> colorNode = xColorNode;
		// Falls back to light grey when there is no colour node or no colour.
		Color color = colorNode != null && colorNode.getValue() != null ? colorNode.getValue() : Color.LIGHT_GRAY;
		g.setColor(color);
		// Starts THICKNESS pixels above the view's bottom edge.
		int y = view.y + view.height - THICKNESS;
		// A drawn rectangle of height THICKNESS-1 covers THICKNESS pixel rows, so the bar ends on
		// the view's last row.
		g.drawRect(ImpactView2D.MARGIN_LEFT, y, view.width - ImpactView2D.MARGIN_LEFT - ImpactView2D.MARGIN_RIGHT, THICKNESS - 1);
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
