package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.uimodel.Codeur;

/**
 * Context of the scanner screen: a working copy of the scanner (coder) of the model. validate
 * writes it into the model, undo reloads it from the model.
 */
public class CodeurContext extends AGlobalContextDelegate implements IManageContext {

	private CodeurNode codeurNode;

	/** The scanner being edited. */
	public CodeurNode getCodeurNode() {
		if (codeurNode == null) {
			codeurNode = new CodeurNode(null, null, Codeur.class);
			codeurNode.setValue(getModelCodeurNode().cloneValue());
		}
		return codeurNode;
	}

	private CodeurNode getModelCodeurNode() {
		return getImpactNode().getPrepVerifNode().getCodeurNode();
	}

	@Override
	public void validate() {
		getModelCodeurNode().setValue(getCodeurNode().cloneValue());
	}

	@Override
	public void undo() {
		getCodeurNode().setValue(getModelCodeurNode().cloneValue());
	}
}
