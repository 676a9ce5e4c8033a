package fr.pelnenia.impact.swing.panel;

/**
 * A panel whose Swing content is built lazily, on first display (initIHM).
 */
public interface ILazyPanel {
	void initIHM();
}
