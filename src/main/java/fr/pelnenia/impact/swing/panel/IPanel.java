package fr.pelnenia.impact.swing.panel;

/**
 * A screen panel driven by a presenter.
 */
public interface IPanel {
}
