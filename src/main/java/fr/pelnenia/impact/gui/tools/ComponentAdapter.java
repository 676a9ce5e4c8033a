package fr.pelnenia.impact.gui.tools;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Component listener with empty methods, for listeners that handle only some of the events.
 */
public class ComponentAdapter implements ComponentListener {

	@Override
	public void componentResized(ComponentEvent e) {
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}
}
