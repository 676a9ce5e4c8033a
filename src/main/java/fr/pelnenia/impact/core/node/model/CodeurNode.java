package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

/**
 * Node of the coder: time coder or mechanical coder.
 */
public class CodeurNode extends APropertyNode<Codeur> {
	public CodeurNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Codeur> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Deep copy of the value (null without value). */
	public Codeur cloneValue() { return ModelCopy.deepCopy(getValue()); }
	public CodeurMecaNode getCodeurMecaNode() { return (CodeurMecaNode) getChildNode(CodeurMeca.class); }
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
	public INode<String> getIdNomNode() { return getChildNode("idNom", String.class); } //$NON-NLS-1$
	public static enum CoderType { Time, Mechanic }
	private INode<CoderType> typeNode;
	/** Kind of coder (time or mechanical). */
	public INode<CoderType> getTypeNode() {
		if (typeNode == null) typeNode = new ClassTypeNode<CoderType>(CoderType.class, this, CoderType.Time, CodeurTemps.class, CoderType.Mechanic, CodeurMeca.class);
		return typeNode;
	}
	public AxeCodeurNode<AxeCodeur> getAxeNode(int index) { return getCodeurMecaNode().getAxeNode(index); }
	private IRONode<Boolean> enabledEtatValidatorNode;
	/** Valid when the coder step is validated; one node, which the equipment step both reads and depends on. */
	public IRONode<Boolean> getEnabledEtatValidatorNode() {
		if (enabledEtatValidatorNode == null) enabledEtatValidatorNode = EtatTools.enabledEtatValidator(this, NodeFactory.getInstance().getTrueConstNode(), getEtatNode());
		return enabledEtatValidatorNode;
	}
}
