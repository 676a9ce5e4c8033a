// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): base of double cursors; holds the
// container of the cursor graphics, its context menu, and grabs the mouse events while dragged.
package fr.pelnenia.civavisu.core.graph.curseur.serv;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.xtools.contrib.menu.MenuManager;

public abstract class ABiStandardCursor extends GrObj {

	private final GrObjContainer container;
	private final MenuManager<MouseEvent> menuManager = new MenuManager<>();
	private CoordContext currentCoordContext;
	private JComponent destinationComponent = new JComponent() {
		private static final long serialVersionUID = 1L;
	};
	private boolean grabbing;

	protected ABiStandardCursor(GrObjContainer container) {
		this.container = container;
	}

	public MenuManager<MouseEvent> getMenuManager() {
		return menuManager;
	}

	/** The context of the last draw or mouse event. */
	public CoordContext getCurrentCoordContext() {
		return currentCoordContext;
	}

	/** The component the cursor is drawn on. */
	public JComponent getDestinationComponent() {
		return destinationComponent;
	}

	public boolean startGrabEvents() {
		grabbing = true;
		return true;
	}

	public boolean stopGrabEvents() {
		grabbing = false;
		return true;
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		currentCoordContext = ctx;
		container.draw(g, ctx);
	}

	@Override
	public boolean mousePressed(MouseEvent evt, CoordContext ctx) {
		currentCoordContext = ctx;
		if (evt.getSource() instanceof JComponent) {
			destinationComponent = (JComponent) evt.getSource();
		}
		return container.mousePressed(evt, ctx);
	}

	@Override
	public boolean mouseReleased(MouseEvent evt, CoordContext ctx) {
		currentCoordContext = ctx;
		return container.mouseReleased(evt, ctx) || grabbing;
	}
}
