package fr.pelnenia.impact.gui.accueil.ImpactTree;

import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Handles clicks inside a node's checkbox area. It toggles the node and its subtree, then notifies
 * box listeners.
 */
public class ImpactTreeActionBox implements IImpactTreeAction {

	final ImpactTree impactTree;
	final IImpactTreeRenderer impactTreeRenderer;
	transient boolean behaviourparentSelection; 
	
	public ImpactTreeActionBox(ImpactTree impactTree, IImpactTreeRenderer impactTreeRenderer) {
		this.impactTree = impactTree;
		this.impactTreeRenderer = impactTreeRenderer;
		this.behaviourparentSelection = true;
	}
	
	/**
	 * Set if behavior for when node is selected its parent is selected too if all its sibling are selected.
	 * set by default to true.
	 * 
	 */
	public void setEnableBehaviourParentSelection( boolean behaviourparentSelection) {
		this.behaviourparentSelection = behaviourparentSelection;
	}
	
	@Override
	public void onAction(int x, int y, MouseEvent mouseEvent) {
	      //Get the row that was clicked on
        int row = impactTree.getRowForLocation(x, y);		
		
        // A click below the last row is ignored and the selection is left untouched.
        if (row == -1) {return; }
        
		TreePath treePath = impactTree.getPathForRow(row); 
		AImpactTreeNode impactTreeNode = null;
		if (treePath != null) { 
			impactTreeNode = (AImpactTreeNode) treePath.getLastPathComponent();

			if (impactTreeRenderer.isClickOnAreaCheckBox(x,y,impactTreeNode.getDepth() )) {
				// The new state is the inverse of the clicked node's state, and it is applied to
				// every node affected below. For example, clicking a checked node unchecks its
				// whole subtree.
				boolean valueToApply = !impactTreeNode.isSelected();
				ImpactTreeNodeUtil.selectNodeAndChild( impactTreeNode, valueToApply);

				if (behaviourparentSelection) ImpactTreeNodeUtil.checkBehaviourNodeAndParent(impactTreeNode, valueToApply);
				
				// only with selection multiple
				// si 2 file sélectionnés, les file qui sont dans la selection sont mis au même status
				if (impactTree.getSelectionCount() > 1) {
					//Check whether the click was on an already selected item.
					boolean isInInterval = false;
					for (TreePath path: impactTree.getSelectionPaths()) {
						if ( path.getLastPathComponent() == impactTreeNode) {
							isInInterval = true;
						}
					}
					// Propagation happens only when the clicked node is itself part of the
					// selection. The other selected nodes get setSelected alone, without their
					// children.
					if (isInInterval) {
						for (TreePath path: impactTree.getSelectionPaths()) {
							((AImpactTreeNode) path.getLastPathComponent()).setSelected(valueToApply);
						}
					}
				}

				impactTree.invalidate();
				impactTree.repaint();
	 
				// Fired once per checkbox click, after the repaint request.
				impactTree.getImpactTreeBoxModel().fireListenersSelectedBox();							
			}
	 
		}		
	}
}
