// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a graphic object grouping others;
// draws them in order and offers them the mouse events.
package fr.pelnenia.civavisu.core.graph;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class GrObjContainer extends GrObj {

	private final List<GrObj> graphics = new ArrayList<>();
	private boolean evtStopIfHandled = true;

	public void addGraphic(GrObj gr) {
		gr.container = this;
		graphics.add(gr);
	}

	/** When true (default) the first child handling an event stops it; otherwise every child receives it. */
	public void setEvtStopIfHandled(boolean evtStopIfHandled) {
		this.evtStopIfHandled = evtStopIfHandled;
	}

	public boolean startGrabEvents(GrObj gr) {
		return container != null && container.startGrabEvents(this);
	}

	public boolean stopGrabEvents(GrObj gr) {
		return container != null && container.stopGrabEvents(this);
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		for (GrObj gr : graphics) {
			gr.draw(g, ctx);
		}
	}

	@Override
	public boolean mousePressed(MouseEvent evt, CoordContext ctx) {
		boolean handled = false;
		for (GrObj gr : graphics) {
			handled |= gr.mousePressed(evt, ctx);
			if (handled && evtStopIfHandled) {
				break;
			}
		}
		return handled;
	}

	@Override
	public boolean mouseReleased(MouseEvent evt, CoordContext ctx) {
		boolean handled = false;
		for (GrObj gr : graphics) {
			handled |= gr.mouseReleased(evt, ctx);
			if (handled && evtStopIfHandled) {
				break;
			}
		}
		return handled;
	}
}
