/*
 * Keeps a Swing tree's model, its folder watch and a published list of selected nodes in step. The
 * constructor installs a DefaultTreeModel on the tree and sets single or discontiguous selection.
 * It also makes both tree selection changes and changes of the multiple-selection flag recompute
 * the selection. setRoot and refreshModel swap or rebuild the nodes and then recompute it too. In
 * multiple-selection mode the selection is the checked nodes found among already-listed children;
 * otherwise it is the last node of each selected tree path.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Model of a library tree: a DefaultTreeModel over the root node (the library folder), the file
 * system watch of that folder, and the items selected: the checked nodes while the multiple
 * selection is shown, otherwise the selected rows.
 */
public class ImpactTreeModel implements IImpactTreeModel, IImpactTreeModel.IImpactTreeSelectedModel, IImpactTreeBoxModel {

	/** A fixed list of selected nodes. */
	private static final class SelectedItem implements IImpactSelectedItem {
		private final AImpactTreeNode[] nodes;
		/**
		 * True only when at least one node was collected and no listed node was unchecked; always
		 * false for row selection.
		 */
		private final boolean allSelected;

		SelectedItem(List<AImpactTreeNode> nodes, boolean allSelected) {
			// The nodes are copied into a fresh array, so later changes to the caller's list do
			// not alter this snapshot.
			this.nodes = nodes.toArray(new AImpactTreeNode[0]);
			this.allSelected = allSelected;
		}

		@Override
		public boolean isAllNodeSelected() {
			return allSelected;
		}

		@Override
		public AImpactTreeNode[] getSelectedTreeNodes() {
			// A copy is returned, so a caller editing the array cannot change what other listeners
			// of the same value see.
			return nodes.clone();
		}

		@Override
		public int getCountItemSelected() {
			return nodes.length;
		}
	}

	private final ImpactTree tree;
	private final IRONode<Boolean> displayMultipleSelectionNode;
	private final ImpactTreeWatch watch;
	private final INode<IImpactSelectedItem> selectedItemsNode;
	/**
	 * With asksAllowsChildren set to true, leaf display follows each node's allowsChildren flag
	 * rather than its child count, so an empty folder still shows as a folder.
	 */
	private final DefaultTreeModel treeModel = new DefaultTreeModel(null, true);
	private AImpactTreeNode root;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ImpactTreeModel(ImpactTree tree, IRONode displayMultipleSelectionNode, int typeSelection, ImpactTreeWatch.InvalidationCache invalidationCache) {
		this.tree = tree;
		this.displayMultipleSelectionNode = displayMultipleSelectionNode;
		this.watch = new ImpactTreeWatch(tree, invalidationCache);
		// The node starts with an empty, not-all value, so listeners read a non-null selection
		// before any root is set.
		this.selectedItemsNode = NodeFactory.getInstance().createExternalNode((IImpactSelectedItem) new SelectedItem(new ArrayList<AImpactTreeNode>(), false));
		tree.setModel(treeModel);
		// A typeSelection of 1 gives single selection; any other value allows several separate
		// rows.
		tree.getSelectionModel().setSelectionMode(typeSelection == 1 ? TreeSelectionModel.SINGLE_TREE_SELECTION
				: TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.addTreeSelectionListener(e -> updateSelectedItems());
		PropertyChangeListener modeListener = evt -> updateSelectedItems();
		// Toggling the check-box mode switches the selection source, so the published value is
		// rebuilt at once.
		displayMultipleSelectionNode.addPropertyChangeListener("value", modeListener);
	}

	@Override
	public AImpactTreeNode getRoot() {
		return root;
	}

	@Override
	public void setRoot(AImpactTreeNode root) {
		this.root = root;
		// The watch, the Swing model and then the selection follow the new root in this order; the
		// selection is rebuilt last because nodes of the old tree are no longer shown.
		watch.setRoot(root);
		treeModel.setRoot(root);
		updateSelectedItems();
	}

	@Override
	public File getRepository() {
		return root == null ? null : root.getFile();
	}

	@Override
	public void refreshModel() {
		if (root == null) {
			return;
		}
		// reload() fires a structure change that drops the tree's selection, so the selected file
		// is remembered and looked up again in the refreshed nodes.
		File selected = getCurrentSelectedFile();
		refresh(root);
		treeModel.reload();
		if (selected != null) {
			setSelectedFile(selected);
		}
		// The selection is rebuilt even when nothing was reselected, so the published value never
		// keeps nodes of the tree before the refresh.
		updateSelectedItems();
	}

	private static void refresh(AImpactTreeNode node) {
		node.prepareForRefresh();
	}

	@Override
	public void setSelectedFile(File file) {
		if (root == null || file == null) {
			return;
		}
		Path rootPath = root.getFile().getAbsoluteFile().toPath();
		Path filePath = file.getAbsoluteFile().toPath();
		// Path.startsWith compares whole name elements, so a root of /lib accepts /lib/a/b.x,
		// relativized to a/b.x, but not /library/x. The root itself is also ignored.
		if (!filePath.startsWith(rootPath) || filePath.equals(rootPath)) {
			return;
		}
		AImpactTreeNode node = ImpactTreeNodeUtil.getPathToGekkoTree(root, rootPath.relativize(filePath));
		if (node == null) {
			return;
		}
		TreePath path = getTreePath(node);
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}

	private static TreePath getTreePath(AImpactTreeNode node) {
		List<Object> nodes = new ArrayList<Object>();
		// Walking up through the parents and inserting each at index 0 yields a root-first path,
		// e.g. [root, a, b] for node b.
		for (AImpactTreeNode n = node; n != null; n = n.getParent()) {
			nodes.add(0, n);
		}
		return new TreePath(nodes.toArray());
	}

	@Override
	public File getCurrentSelectedFile() {
		AImpactTreeNode node = getCurrentSelectedItem();
		return node == null ? null : node.getFile();
	}

	@Override
	public AImpactTreeNode getCurrentSelectedItem() {
		// In discontiguous mode this is only the first selected path.
		TreePath path = tree.getSelectionPath();
		return path == null ? null : (AImpactTreeNode) path.getLastPathComponent();
	}

	@Override
	public void startWatch() {
		watch.startWatch();
	}

	@Override
	public IImpactTreeBoxModel getImpactTreeBoxModel() {
		return this;
	}

	@Override
	public IRONode<IImpactSelectedItem> getSelectedItemsNode() {
		return selectedItemsNode;
	}

	@Override
	public void fireListenersSelectedBox() {
		updateSelectedItems();
	}

	/** Checked nodes (loaded ones) while the check boxes are shown, otherwise the selected rows. */
	private void updateSelectedItems() {
		List<AImpactTreeNode> nodes = new ArrayList<AImpactTreeNode>();
		boolean all = false;
		// Boolean.TRUE.equals treats a null flag as false, i.e. row selection.
		if (Boolean.TRUE.equals(displayMultipleSelectionNode.getValue())) {
			if (root != null) {
				// The result is unused; the call matters only for its effect on root before
				// collectChecked reads the children field directly.
				root.getChildren();
				// With nothing listed, collectChecked returns true, so the emptiness test keeps
				// all false when no node was found.
				all = collectChecked(root, nodes) && !nodes.isEmpty();
			}
		} else {
			TreePath[] paths = tree.getSelectionPaths();
			if (paths != null) {
				for (TreePath path : paths) {
					nodes.add((AImpactTreeNode) path.getLastPathComponent());
				}
			}
		}
		selectedItemsNode.setValue(new SelectedItem(nodes, all));
	}

	/**
	 * Adds the checked nodes below node (only the folders already listed: a folder never opened
	 * holds no checked node); true when all of them are checked.
	 */
	private static boolean collectChecked(AImpactTreeNode node, List<AImpactTreeNode> nodes) {
		boolean all = true;
		// An unlisted folder contributes nothing and does not make the result false.
		if (node.children == null) {
			return all;
		}
		for (AImpactTreeNode child : node.children) {
			if (child.isSelected()) {
				nodes.add(child);
			} else {
				all = false;
			}
			// Checked nodes are still descended into, so a checked folder and its checked children
			// are all added. Example: children A checked and B unchecked give nodes [A] and false.
			all &= collectChecked(child, nodes);
		}
		return all;
	}
}
