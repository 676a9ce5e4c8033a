package fr.pelnenia.impact.gui.accueil.ImpactTree;

/**
 * Areas of a drawn row: the check box and the information (name) area of a node at a depth.
 */
public interface IImpactTreeRenderer {
	boolean isClickOnAreaCheckBox(int x, int y, int depth);

	boolean isClickOnAreaInformation(int x, int y, int depth);

	void updateI18n();
}
