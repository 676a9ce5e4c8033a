package fr.pelnenia.impact.core.node.switched;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.IGainNode;
import fr.pelnenia.impact.uimodel.Gain;

/**
 * Gain node switched by a key: its value and its three gain components are those of the gain node
 * registered (addRefNode) for the current key.
 */
public class SwitchedGainNode<K> extends SwitchedNode<K, Gain> implements IGainNode {

	public SwitchedGainNode(Class<Gain> type, IRONode<K> keyNode) {
		super(type, keyNode);
	}

	private IGainNode getSelectedGainNode() {
		IRONode<? extends Gain> node = getSelectedNode();
		if (!(node instanceof IGainNode)) {
			throw new UnsupportedOperationException("no gain node for the current key");
		}
		return (IGainNode) node;
	}

	@Override
	public DoublePropertyNode getGainAnaElementaireNode() {
		return getSelectedGainNode().getGainAnaElementaireNode();
	}

	@Override
	public DoublePropertyNode getGainNumSommeNode() {
		return getSelectedGainNode().getGainNumSommeNode();
	}

	@Override
	public DoublePropertyNode getGainNumAjustementNode() {
		return getSelectedGainNode().getGainNumAjustementNode();
	}
}
