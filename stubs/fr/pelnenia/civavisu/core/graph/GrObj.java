// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a graphic object drawn over a view
// and receiving its mouse events.
package fr.pelnenia.civavisu.core.graph;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.pelnenia.xtools.contrib.menu.IMenuAction;

public class GrObj {

	/** Context-menu actions of a graphic object, and whether other objects may add theirs. */
	public static class MenuActionsStatus {

		private final boolean exclusive;
		private final IMenuAction[] actions;

		public MenuActionsStatus(boolean exclusive, IMenuAction[] actions) {
			this.exclusive = exclusive;
			this.actions = actions;
		}

		public boolean isExclusive() { return exclusive; }

		public IMenuAction[] getActions() { return actions; }
	}

	GrObjContainer container;

	public void draw(Graphics2D g, CoordContext ctx) {
		// nothing to draw by default
	}

	public boolean mousePressed(MouseEvent evt, CoordContext ctx) {
		return false;
	}

	public boolean mouseReleased(MouseEvent evt, CoordContext ctx) {
		return false;
	}

	/** The ROI view context of an indication graphic; none for a plain graphic object. */
	public ICaptureRoiViewContext getRoiViewContext() {
		return null;
	}
}
