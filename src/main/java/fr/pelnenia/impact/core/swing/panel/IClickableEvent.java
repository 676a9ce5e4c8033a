package fr.pelnenia.impact.core.swing.panel;

import java.awt.event.MouseEvent;

/**
 * Like IClickable, with the mouse event of the click.
 */
public interface IClickableEvent {
	void click(int x, int y, MouseEvent e);
}
