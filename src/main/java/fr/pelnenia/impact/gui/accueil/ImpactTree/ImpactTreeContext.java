/*
 * Holds two boolean nodes, display multiple selection and color compatibility, both starting
 * false. One listener on their "value" property invalidates and repaints the tree on every change.
 * The toggle methods throw unless called on the Swing event thread. enhanceTreeContextUI adds a
 * mouse listener to a parent component that drives the tree's checkbox handler.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public class ImpactTreeContext implements IImpactTreeContext {

	private final INode<Boolean> displayMultipleSelectionNode;
	private final INode<Boolean> enableColorCompatibilityNode;

	private final ImpactTree impactTree;

	
	// repaints the tree when a node value changes
	private final PropertyChangeListener changeListener = new PropertyChangeListener() {
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			impactTree.invalidate();
			impactTree.repaint();
		}
	};	
	
	public ImpactTreeContext(ImpactTree impactTree) {
		this.impactTree =impactTree;
		// Both nodes start false, so multiple-selection display and color compatibility begin
		// switched off.
		displayMultipleSelectionNode =  NodeFactory.getInstance().createExternalNode(false);
		displayMultipleSelectionNode.addPropertyChangeListener("value", changeListener );
		enableColorCompatibilityNode = NodeFactory.getInstance().createExternalNode(false);
		enableColorCompatibilityNode.addPropertyChangeListener("value", changeListener);
	}

	
	@Override
	public IRONode<Boolean> getDisplayMultipleSelectionNode() {
		return displayMultipleSelectionNode;
	}
	
	@Override
	public void switchStateMultipleSelectionNode() {
		if (!SwingUtilities.isEventDispatchThread()) {
			throw new RuntimeException ("not in edt");
		}
		// Inverts the stored value; the "value" listener then repaints the tree.
		displayMultipleSelectionNode.setValue(!displayMultipleSelectionNode.getValue());
	}

	@Override
	public INode<Boolean> getEnableColorCompatibilityNode() {
		return enableColorCompatibilityNode;
	}
	
	@Override
	public void switchStateEnableColorCompatibilityNode() {
		if (!SwingUtilities.isEventDispatchThread()) {
			throw new RuntimeException ("not in edt");
		}
		enableColorCompatibilityNode.setValue(!enableColorCompatibilityNode.getValue());
	}

	@Override
	public void enhanceTreeContextUI(Component parent) {
		// The same listener is added for both clicks and motion on the parent.
		var listener = new ImpactCustomTreeMouseListener(this, impactTree.getActionBox());
		parent.addMouseListener(listener);
		parent.addMouseMotionListener(listener);
	}
	
	@Override
	public void forceRepaint() {
		// Calls the repaint listener directly with a null event; the listener never reads the
		// event.
		changeListener.propertyChange(null);
	}

}
