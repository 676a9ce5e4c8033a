/*
 * Draws a one-line title in white in the top left corner of a 2D view, made of the view type and
 * the salvo index counted from 1. The id name and the impact node are only kept so that callers
 * can read them back.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;

/**
 * Title of a 2D view, in its top left corner: the view type and the salvo number (from 1).
 */
public class CaptureViewTitleGrObj extends GrObj implements IGekkoGrObj {

	private final String idName;
	private final ViewType viewType;
	private final int salvoId;
	private final ImpactNode impactNode;
	private boolean visible = true;

	public CaptureViewTitleGrObj(String idName, ViewType viewType, int salvoId, ImpactNode impactNode) {
		this.idName = idName;
		this.viewType = viewType;
		this.salvoId = salvoId;
		this.impactNode = impactNode;
	}

	public String getIdName() {
		return idName;
	}

	/** The title text: view type and salvo number (from 1). */
	public String getTitle() {
		// Salvo index 2 with no view type gives "S3"; when there is a view type, its constant name
		// and " - " come first.
		return (viewType == null ? "" : viewType.name() + " - ") + "S" + (salvoId + 1);
	}

	public ImpactNode getImpactNode() {
		return impactNode;
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		Rectangle view = ImpactView2D.getViewBounds(ctx);
		// getViewBounds gives null for any context other than the view's own, and then nothing is
		// drawn.
		if (!visible || view == null) {
			return;
		}
		g.setColor(Color.WHITE);
		// The baseline sits one font ascent plus two pixels below the view's top, so the whole
		// text is below that edge, and the text lines up with the left edge of the data area.
		g.drawString(getTitle(), view.x + ImpactView2D.MARGIN_LEFT, view.y + g.getFontMetrics().getAscent() + 2);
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
