package fr.pelnenia.impact.gui.accueil.ImpactTree;

import java.awt.event.MouseEvent;

/**
 * What a click at (x, y) on the tree does (selection, check box...).
 */
public interface IImpactTreeAction {
	void onAction(int x, int y, MouseEvent event);
}
