package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;

import java.awt.Component;

/**
 * Display state of a library tree: multiple selection (check boxes) shown, compatibility colours.
 */
public interface IImpactTreeContext {
	IRONode<Boolean> getDisplayMultipleSelectionNode();

	void switchStateMultipleSelectionNode();

	INode<Boolean> getEnableColorCompatibilityNode();

	void switchStateEnableColorCompatibilityNode();

	/** Lets the check boxes be clicked through parent (the scroll pane holding the tree). */
	void enhanceTreeContextUI(Component parent);

	void forceRepaint();
}
