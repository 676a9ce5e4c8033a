package fr.pelnenia.impact.core.node.activation;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;

/**
 * Activation of a module of the program: true while its enabled node (true at start) is true; the
 * enabled node drives the buttons that open the module.
 */
public class ModuleActivationNode extends AComputeNode<Boolean> {
	private final INode<Boolean> enabledNode = NodeFactory.getInstance().createExternalNode(true);

	public ModuleActivationNode() {
		super(Boolean.class);
		addDependency(enabledNode);
	}

	public INode<Boolean> getEnabledNode() {
		return enabledNode;
	}

	@Override
	protected Boolean computePropertyValue() {
		return Boolean.TRUE.equals(enabledNode.getValue());
	}
}
