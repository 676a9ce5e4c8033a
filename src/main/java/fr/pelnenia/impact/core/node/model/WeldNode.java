package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;

public class WeldNode<T extends Weld> extends APropertyNode<T> {
	public WeldNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Value of the node (typed as the model class bound also when the node is used as a raw type). */
	@Override
	public T getValue() {
		return super.getValue();
	}

	public NozzleWeldNode<NozzleWeld> getNozzleWeldNode() { return (NozzleWeldNode<NozzleWeld>) getChildNode(NozzleWeld.class); }
	public WeldSTSNode getWeldSTSNode() { return (WeldSTSNode) getChildNode(WeldSTS.class); }
}
