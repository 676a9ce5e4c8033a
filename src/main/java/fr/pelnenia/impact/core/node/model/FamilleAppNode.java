/*
 * Wraps a FamilleApp value whose only exposed child is its acquisition layout.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;

public class FamilleAppNode extends APropertyNode<FamilleApp> {
	public FamilleAppNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FamilleApp> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The layoutAcquisition child is cast to LayoutAcquisitionNode and fails with
	 * ClassCastException if it is of another class.
	 */
	public LayoutAcquisitionNode getLayoutAcquisitionNode() { return (LayoutAcquisitionNode) getChildNode("layoutAcquisition", LayoutAcquisition.class); } //$NON-NLS-1$
}
