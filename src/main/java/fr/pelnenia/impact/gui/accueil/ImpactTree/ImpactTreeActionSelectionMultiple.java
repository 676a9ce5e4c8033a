/*
 * Turns clicks on a row's information area into expand, collapse and selection changes for the
 * multiple-selection tree. What happens depends on four facts read at the start: whether the row
 * is collapsed, already selected, has children and is a direct child of the root. The outcome also
 * depends on Ctrl, which adds or removes one row, and on Shift, which selects a run of rows from
 * the lowest selected row up to or down to the clicked one. Clicks on the checkbox area return
 * early and are left to the checkbox handler. Every path that reaches the end invalidates and
 * repaints the tree.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

public class ImpactTreeActionSelectionMultiple implements IImpactTreeAction {

	final ImpactTree impactTree;
	final IImpactTreeRenderer impactTreeRenderer;

	public ImpactTreeActionSelectionMultiple(ImpactTree impactTree, IImpactTreeRenderer impactTreeRenderer ) {
		this.impactTree = impactTree;
		this.impactTreeRenderer = impactTreeRenderer;
	}	
	
	@Override
	public void onAction(int x, int y, MouseEvent event) {
		//Get the row that was clicked on
		int row = impactTree.getRowForLocation(x, y);
		
		// A click on no row empties the whole selection.
		if (row == -1) {
			impactTree.clearSelection(); return; 
		}
		
		// Both flags are read before any expand or collapse, so they describe the row as it was
		// when clicked.
		boolean collapsed = impactTree.isCollapsed(row);
		boolean selected = impactTree.isRowSelected(row);
		
		//TreePath is all node from root to selected node
		TreePath treePath = impactTree.getPathForRow(row); 
		AImpactTreeNode impactTreeNode = null;
		// With a path, a click outside the information text (for example on the checkbox) returns
		// at once, leaving selection and expansion untouched.
		if (treePath != null) {
			impactTreeNode = (AImpactTreeNode)treePath.getLastPathComponent();
			// only click on text at the right of checkbox
			if (!impactTreeRenderer.isClickOnAreaInformation(x, y, impactTreeNode.getDepth())) {
				return;
			}			
		}
		
		// Stays false when no node was found, so a null path behaves like a leaf.
		boolean hasChildren = (impactTreeNode != null && !impactTreeNode.getChildren().isEmpty());
		// Uses reference equality with the model's root to find top-level nodes.
		boolean isRootChild = (impactTreeNode != null && impactTreeNode.getParent()==impactTree.getImpactTreeModel().getRoot());
		if (collapsed) {
			if (selected) {
				// node are selected but this node is also collapsed
				//dossier {}  sélectionné mais pas dossier dedans
				//=> on l'ouvre
				if (hasChildren) {
					// A selected, collapsed folder with children is only expanded; the selection
					// stays as it is.
					impactTree.expandRow(row);
				} else {
					// Ctrl on a selected leaf removes its row. For selection rows {2,5,7} and row
					// 5, the new array has length 2 and receives 2 and 7, giving {2,7}. The cpt
					// bound keeps writes inside the shorter array.
					if ((event.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK) {
						int[] rowsOldSelected = impactTree.getSelectionRows();
						int[] rowsNewSelected = new int[rowsOldSelected.length-1];
						int cpt = 0;
						for (int i=0; i<rowsOldSelected.length; i++ ) {
							if (rowsOldSelected[i]!=row && cpt<rowsNewSelected.length) {
								rowsNewSelected[cpt] = rowsOldSelected[i];
								cpt++;
							}
						}
						impactTree.setSelectionRows(rowsNewSelected);
					} else if ((event.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK) {
						// Shift selects every row between the lowest selected row and the clicked
						// row, inclusive. With firstRow 3 and row 6 the result is {3,4,5,6}; with
						// row 1 it is {1,2,3}.
						int firstRow = impactTree.getSelectionModel().getMinSelectionRow();
						if (firstRow!=-1) {
							if (row<firstRow) {
								int[] rowsNewSelected = new int[firstRow-row+1];
								for (int i=0; i<rowsNewSelected.length; i++ ) {
									rowsNewSelected[i] = row+i;
								}
								impactTree.setSelectionRows(rowsNewSelected);
							} else {
								int[] rowsNewSelected = new int[row-firstRow+1];
								for (int i=0; i<rowsNewSelected.length; i++ ) {
									rowsNewSelected[i] = firstRow+i;
								}
								impactTree.setSelectionRows(rowsNewSelected);
							}
						} else {
							// Shift with nothing selected returns -1 from getMinSelectionRow, and
							// the selection is cleared.
							impactTree.clearSelection();
						}
					} else {
						// A plain click on a selected leaf clears the whole selection, not just
						// that row.
						impactTree.clearSelection();
					}
				}
			} else {
				// this node is collapsed
				// so expand it
				impactTree.expandRow(row);
				// The row is expanded first; Ctrl then appends it to the selection. Selection
				// {2,5} and row 8 give {2,5,8}.
				if ((event.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK) {
					int[] rowsOldSelected = impactTree.getSelectionRows();
					int[] rowsNewSelected = new int[rowsOldSelected.length+1];
					System.arraycopy(rowsOldSelected, 0, rowsNewSelected, 0, rowsOldSelected.length);
					rowsNewSelected[rowsNewSelected.length - 1] = row;
					impactTree.setSelectionRows(rowsNewSelected);
				} else if ((event.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK) {
					int firstRow = impactTree.getSelectionModel().getMinSelectionRow();
					if (firstRow!=-1) {
						if (row<firstRow) {
							int[] rowsNewSelected = new int[firstRow-row+1];
							for (int i=0; i<rowsNewSelected.length; i++ ) {
								rowsNewSelected[i] = row+i;
							}
							impactTree.setSelectionRows(rowsNewSelected);
						} else {
							int[] rowsNewSelected = new int[row-firstRow+1];
							for (int i=0; i<rowsNewSelected.length; i++ ) {
								rowsNewSelected[i] = firstRow+i;
							}
							impactTree.setSelectionRows(rowsNewSelected);
						}
					} else {
						impactTree.clearSelection();						
					}
				} else {
					// A plain click replaces the whole selection with this row.
					impactTree.setSelectionRow(row);
				}
			}
		} else {
			if (selected) {
				// node are selected but this node is also expand 
				//	              		         dossier [] selected and dexpand
				//	              		         fichier in dossier
				//=> fichier is not selected so we collapse it and select dossier
				if (hasChildren) {
					// Collapses the folder in every case; the selection is changed only when the
					// folder sits directly under the root.
					impactTree.collapseRow(row);
					if (isRootChild) {
						if ((event.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK) {
							int[] rowsOldSelected = impactTree.getSelectionRows();
							int[] rowsNewSelected = new int[rowsOldSelected.length-1];
							int cpt = 0;
							for (int i=0; i<rowsOldSelected.length; i++ ) {
								if (rowsOldSelected[i]!=row && cpt<rowsNewSelected.length) {
									rowsNewSelected[cpt] = rowsOldSelected[i];
									cpt++;
								}
							}
							impactTree.setSelectionRows(rowsNewSelected);
						} else if ((event.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK) {
							int firstRow = impactTree.getSelectionModel().getMinSelectionRow();
							if (firstRow!=-1) {
								if (row<firstRow) {
									int[] rowsNewSelected = new int[firstRow-row+1];
									for (int i=0; i<rowsNewSelected.length; i++ ) {
										rowsNewSelected[i] = row+i;
									}
									impactTree.setSelectionRows(rowsNewSelected);
								} else {
									int[] rowsNewSelected = new int[row-firstRow+1];
									for (int i=0; i<rowsNewSelected.length; i++ ) {
										rowsNewSelected[i] = firstRow+i;
									}
									impactTree.setSelectionRows(rowsNewSelected);
								}
							} else {
								impactTree.clearSelection();						
							}
						} else {
							// clear all even dossier
							impactTree.clearSelection();
						}
					}
				} else {
					// A selected row without children clears the selection, whatever keys are
					// held.
					impactTree.clearSelection();
				}
			} else {
				// An unselected expanded row follows the same Ctrl, Shift and plain rules as the
				// collapsed case, without expanding.
				if ((event.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK) {
					int[] rowsOldSelected = impactTree.getSelectionRows();
					int[] rowsNewSelected = new int[rowsOldSelected.length+1];
					System.arraycopy(rowsOldSelected, 0, rowsNewSelected, 0, rowsOldSelected.length);
					rowsNewSelected[rowsNewSelected.length - 1] = row;
					impactTree.setSelectionRows(rowsNewSelected);
				} else if ((event.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK) {
					int firstRow = impactTree.getSelectionModel().getMinSelectionRow();
					if (firstRow!=-1) {
						if (row<firstRow) {
							int[] rowsNewSelected = new int[firstRow-row+1];
							for (int i=0; i<rowsNewSelected.length; i++ ) {
								rowsNewSelected[i] = row+i;
							}
							impactTree.setSelectionRows(rowsNewSelected);
						} else {
							int[] rowsNewSelected = new int[row-firstRow+1];
							for (int i=0; i<rowsNewSelected.length; i++ ) {
								rowsNewSelected[i] = firstRow+i;
							}
							impactTree.setSelectionRows(rowsNewSelected);
						}
					} else {
						impactTree.clearSelection();						
					}
				} else {
					impactTree.setSelectionRow(row);
				}
			}
		}

		// necessaire ? OUI pour le dernier row selectionne...
		impactTree.invalidate();
		// Repaints after every branch so the new selection highlight shows at once.
		impactTree.repaint();
	}
}
