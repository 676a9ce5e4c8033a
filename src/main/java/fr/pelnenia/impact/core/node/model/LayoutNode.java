package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.Scan;

public class LayoutNode<T extends Layout> extends APropertyNode<T> {
	public LayoutNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Value of the node (typed as the model class bound also when the node is used as a raw type). */
	@Override
	public T getValue() {
		return super.getValue();
	}

	public ListPropertyNode<Scan> getScanListNode() { return getChildListNode("scans", Scan.class); } //$NON-NLS-1$
	public LayoutConfigurableNode getLayoutConfigurableNode() { return (LayoutConfigurableNode) getChildNode(LayoutConfigurable.class); }
	public INode<String> getNomNode() { return getChildNode("nom", String.class); } //$NON-NLS-1$
}
