package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;

/**
 * Index of the raypath time entry the gates of a salvo are synchronised on: 1 (the interface entry)
 * when the synchronising gate is active, else 0 (the emission).
 */
public class RaypathInputNode extends AComputeNode<Integer> {

	private final RafaleNode rafaleNode;

	public RaypathInputNode(RafaleNode rafaleNode) {
		super(Integer.class, rafaleNode);
		this.rafaleNode = rafaleNode;
	}

	@Override
	protected Integer computePropertyValue() {
		if (rafaleNode.getValue() == null || rafaleNode.getPortesNode().getValue() == null) {
			return 0;
		}
		final PorteNode synchro = rafaleNode.getPortesNode().getPorteSynchroNode();
		if (synchro.getValue() == null) {
			return 0;
		}
		return synchro.getSynchronizationNode().getValue() == EnumTypeSynchronisation.SYNCHRONISANTE ? 1 : 0;
	}
}
