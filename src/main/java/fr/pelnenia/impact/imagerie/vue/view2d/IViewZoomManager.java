package fr.pelnenia.impact.imagerie.vue.view2d;

import java.awt.geom.Rectangle2D;

/**
 * Zoom of one 2D view (given by the zoom node manager of the screen): the area of the data shown,
 * in user coordinates, null when the whole data are shown.
 */
public interface IViewZoomManager {

	/** Area shown (user coordinates), null for the whole data. */
	default Rectangle2D getZoomedUserBounds() {
		return null;
	}

	/** Zooms on the area (user coordinates); null shows the whole data. */
	default void setZoomedUserBounds(Rectangle2D bounds) {
	}
}
