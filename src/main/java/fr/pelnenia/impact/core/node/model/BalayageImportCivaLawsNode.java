/*
 * BalayageNode over a BalayageImportCivaLaws bean that gives typeOnde and the integer properties
 * nbSequence and nbTir as child nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;

public class BalayageImportCivaLawsNode extends BalayageNode<BalayageImportCivaLaws> {
	public BalayageImportCivaLawsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BalayageImportCivaLaws> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Overrides BalayageNode's getter with this bean's own typeOnde property.
	 */
	@Override public INode<EnumTypeOnde> getTypeOndeNode() { return getChildNode("typeOnde", EnumTypeOnde.class); } //$NON-NLS-1$
	public IntegerPropertyNode getNbSequenceNode() { return getIntegerNode("nbSequence"); } //$NON-NLS-1$
	public IntegerPropertyNode getNbTirNode() { return getIntegerNode("nbTir"); } //$NON-NLS-1$
}
