package fr.pelnenia.impact.presenter.accueil.merge;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * What a merge of inspections works on: the inspections checked in the inspection tree and the
 * reference among them (the row selected when it is checked, otherwise the first checked). While
 * the merge is available, the reference is marked as master and the other checked inspections as
 * compatible in the tree.
 */
public class CaptureMergeContext {

	private final INode<Boolean> mergeAvailableNode;
	private final IRONode<IImpactSelectedItem> selectionNode;
	private final ImpactTree inspectionTree;
	private final List<AImpactTreeNode> markedNodes = new ArrayList<>();

	private CaptureMergeContext(INode<Boolean> mergeAvailableNode, IRONode<IImpactSelectedItem> selectionNode, ImpactTree inspectionTree) {
		this.mergeAvailableNode = mergeAvailableNode;
		this.selectionNode = selectionNode;
		this.inspectionTree = inspectionTree;
	}

	public static CaptureMergeContext buildMergeContext(INode<Boolean> mergeAvailableNode, IRONode<IImpactSelectedItem> selectionNode, ImpactTree inspectionTree) {
		return new CaptureMergeContext(mergeAvailableNode, selectionNode, inspectionTree);
	}

	public IRONode<IImpactSelectedItem> getSelectionNode() {
		return selectionNode;
	}

	/** The reference inspection of the merge, null when nothing is checked. */
	public AImpactTreeNode getReferenceNode() {
		IImpactSelectedItem selected = selectionNode.getValue();
		if (selected == null) {
			return null;
		}
		AImpactTreeNode current = inspectionTree.getImpactTreeModel().getCurrentSelectedItem();
		AImpactTreeNode first = null;
		for (AImpactTreeNode node : selected.getSelectedTreeNodes()) {
			if (node == current) {
				return node;
			}
			if (first == null) {
				first = node;
			}
		}
		return first;
	}

	/** Follows the checked inspections to mark the reference and the compatible ones. */
	public void install() {
		PropertyChangeListener listener = evt -> updateCompatibility();
		selectionNode.addPropertyChangeListener("value", listener);
		mergeAvailableNode.addPropertyChangeListener("value", listener);
	}

	private void updateCompatibility() {
		IImpactSelectedItem selected = selectionNode.getValue();
		boolean available = Boolean.TRUE.equals(mergeAvailableNode.getValue());
		AImpactTreeNode reference = available ? getReferenceNode() : null;
		for (AImpactTreeNode node : markedNodes) {
			node.setCompatibleMaster(false);
			node.setCompatible(false);
		}
		markedNodes.clear();
		if (selected != null) {
			for (AImpactTreeNode node : selected.getSelectedTreeNodes()) {
				node.setCompatibleMaster(node == reference);
				node.setCompatible(available && node instanceof InspectionImpactTreeNode);
				markedNodes.add(node);
			}
		}
		inspectionTree.repaint();
	}
}
