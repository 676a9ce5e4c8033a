package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.presenter.tools.UiChoixBaseExPr;
import fr.pelnenia.impact.uimodel.Materiau;

/**
 * Context of the material chooser: the material picked in the library is loaded into the internal
 * node (the material screen's working copy); validate copies it into the external node (the
 * specimen of the model), undo puts the external material back into the internal node.
 */
public class MaterialChoiceContext implements UiChoixBaseExPr.IChoiceContext<Materiau> {

	private final MateriauNode externalNode;
	private final MateriauNode internalNode;

	public MaterialChoiceContext(MateriauNode externalNode, MateriauNode internalNode) {
		this.externalNode = externalNode;
		this.internalNode = internalNode;
	}

	@Override
	public INode<Materiau> getChoiceNode() {
		return internalNode;
	}

	@Override
	public void validate() {
		externalNode.setValue(internalNode.cloneValue());
	}

	@Override
	public void undo() {
		internalNode.setValue(externalNode.cloneValue());
	}
}
