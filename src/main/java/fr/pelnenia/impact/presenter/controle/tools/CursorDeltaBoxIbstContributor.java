package fr.pelnenia.impact.presenter.controle.tools;

/**
 * Graphic contributor of the analysis views: asks the view library to draw the box showing the
 * deltas between the two cursors. Registered in a view context's graphic contributors; the view
 * library reads it from there.
 */
public class CursorDeltaBoxIbstContributor {

	public CursorDeltaBoxIbstContributor() {
	}
}
