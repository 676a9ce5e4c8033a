package fr.pelnenia.impact.gui.accueil.ImpactTree;

import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Single-selection clicks on the text area. Ctrl and Shift are ignored, and setSelectionRow always
 * leaves at most one row selected.
 */
public class ImpactTreeActionSelectionStd implements IImpactTreeAction {

	final ImpactTree impactTree;
	final IImpactTreeRenderer impactTreeRenderer;

	public ImpactTreeActionSelectionStd(ImpactTree impactTree, IImpactTreeRenderer impactTreeRenderer ) {
		this.impactTree = impactTree;
		this.impactTreeRenderer = impactTreeRenderer;
	}	
	
	@Override
	public void onAction(int x, int y, MouseEvent mouseEvent) {
		//Get the row that was clicked on
		int row = impactTree.getRowForLocation(x, y);
		
		// A click on empty space clears the selection.
		if (row == -1) {
			impactTree.clearSelection(); return; 
		}
		
		boolean collapsed = impactTree.isCollapsed(row);
		boolean selected = impactTree.isRowSelected(row);
		
		//TreePath is all node from root to selected node
		TreePath treePath = impactTree.getPathForRow(row); 
		AImpactTreeNode impactTreeNode = null;
		if (treePath != null) {
			impactTreeNode = (AImpactTreeNode)treePath.getLastPathComponent();
			// only click on text at the right of checkbox
			if (!impactTreeRenderer.isClickOnAreaInformation(x, y, impactTreeNode.getDepth())) {
				// Clicks outside the information area change nothing here.
				return;
			}			
		}
		
		boolean hasChildren = (impactTreeNode != null && !impactTreeNode.getChildren().isEmpty());
		boolean isRootChild = (impactTreeNode != null && impactTreeNode.getParent()==impactTree.getImpactTreeModel().getRoot());
		if (collapsed) {
			if (selected) {
				// node are selected but this node is also collapsed
				//dossier {}  sélectionné mais pas dossier dedans
				//=> on l'ouvre
				if (hasChildren) {
					// A selected collapsed folder opens on a second click, while a selected leaf
					// is deselected, so a leaf click toggles.
					impactTree.expandRow(row);
				} else {
					impactTree.clearSelection();
				}
			} else {
				// this node is collapsed
				// so expand it
				impactTree.expandRow(row);
				impactTree.setSelectionRow(row); 
			}
		} else {
			if (selected) {
				// node are selected but this node is also expand 
				//	              		         dossier [] selected and dexpand
				//	              		         fichier in dossier
				//=> fichier is not selected so we collapse it and select dossier
				if (hasChildren) {
					impactTree.collapseRow(row);
					// Collapsing a selected top-level folder also clears the selection. A deeper
					// folder stays selected after collapsing.
					if (isRootChild) {
						// clear all even dossier
						impactTree.clearSelection();
					}
				} else {
					impactTree.clearSelection(); 
				}
			} else {
				impactTree.setSelectionRow(row);
			}
		}

		// necessaire ? OUI pour le dernier row selectionne...
		impactTree.invalidate();
		impactTree.repaint();
		
	}
}
