package fr.pelnenia.impact.gui.accueil.ImpactTree;

/**
 * The items selected (checked) in a library tree.
 */
public interface IImpactSelectedItem {
	AImpactTreeNode[] getSelectedTreeNodes();

	int getCountItemSelected();

	/** True when every item of the library is selected. */
	boolean isAllNodeSelected();
}
