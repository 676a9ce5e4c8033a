package fr.pelnenia.impact.core.imaging;

/** A component to repaint when an image it shows has been loaded. */
public interface IRedrawableComponent {

	void repaint();
}
