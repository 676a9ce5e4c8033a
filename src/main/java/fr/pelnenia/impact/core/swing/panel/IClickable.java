package fr.pelnenia.impact.core.swing.panel;

/**
 * A view that handles a click itself when its scroll pane takes the mouse drags for scrolling
 * (see ImpactScrollPane): the pane forwards a press-release without drag as a click.
 */
public interface IClickable {
	void click(int x, int y);
}
