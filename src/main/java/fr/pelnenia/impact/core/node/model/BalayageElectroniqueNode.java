/*
 * BalayageNode over a BalayageElectronique bean. It gives typeOnde, ouverture, a single angle, the
 * premierElement and dernierElement bounds, pas and profondeurBE as child nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.ProfondeurBE;

public class BalayageElectroniqueNode extends BalayageNode<BalayageElectronique> {
	public BalayageElectroniqueNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BalayageElectronique> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Overrides BalayageNode's getter, like the other Balayage nodes: typeOnde is read from this
	 * bean's own property.
	 */
	@Override public INode<EnumTypeOnde> getTypeOndeNode() { return getChildNode("typeOnde", EnumTypeOnde.class); } //$NON-NLS-1$
	public IntegerPropertyNode getOuvertureNode() { return getIntegerNode("ouverture"); } //$NON-NLS-1$
	public DoublePropertyNode getAngleNode() { return getDoubleNode("angle"); } //$NON-NLS-1$
	public IntegerPropertyNode getPremierElementNode() { return getIntegerNode("premierElement"); } //$NON-NLS-1$
	public IntegerPropertyNode getDernierElementNode() { return getIntegerNode("dernierElement"); } //$NON-NLS-1$
	/**
	 * pas is an integer node, unlike angle, which is a double node.
	 */
	public IntegerPropertyNode getPasNode() { return getIntegerNode("pas"); } //$NON-NLS-1$
	/**
	 * The cast assumes the node built for ProfondeurBE is a ProfondeurBENode; otherwise it raises
	 * ClassCastException.
	 */
	public ProfondeurBENode getProfondeurBENode() { return (ProfondeurBENode) getChildNode("profondeurBE", ProfondeurBE.class); } //$NON-NLS-1$
}
