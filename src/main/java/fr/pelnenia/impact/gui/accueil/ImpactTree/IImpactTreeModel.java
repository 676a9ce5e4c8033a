package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.node.IRONode;

import java.io.File;

/**
 * Content of a library tree: the root node (the library folder), the selection, the file system
 * watch.
 */
public interface IImpactTreeModel {

	/** The items checked in the tree, as a node. */
	interface IImpactTreeSelectedModel {
		IRONode<IImpactSelectedItem> getSelectedItemsNode();
	}

	AImpactTreeNode getRoot();

	void setRoot(AImpactTreeNode root);

	/** The library folder (folder of the root). */
	File getRepository();

	/** Rebuilds the tree from the disk, keeping the selection when it still exists. */
	void refreshModel();

	/** Selects (and shows) the node of file; nothing when it is not in the tree. */
	void setSelectedFile(File file);

	File getCurrentSelectedFile();

	AImpactTreeNode getCurrentSelectedItem();

	void startWatch();

	IImpactTreeBoxModel getImpactTreeBoxModel();
}
