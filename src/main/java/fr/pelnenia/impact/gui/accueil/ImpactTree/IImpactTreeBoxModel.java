package fr.pelnenia.impact.gui.accueil.ImpactTree;

/**
 * Check boxes of the tree: their listeners are told when the checked items change.
 */
public interface IImpactTreeBoxModel {
	void fireListenersSelectedBox();
}
