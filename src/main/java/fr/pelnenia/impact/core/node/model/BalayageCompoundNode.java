/*
 * BalayageNode over a BalayageCompound bean. It gives typeOnde, ouverture, angleDebut and
 * angleFin, premierElement and dernierElement, resolution and focalisation as child nodes. It also
 * declares the focusing choices shared with sector scans.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Focalisation;

public class BalayageCompoundNode extends BalayageNode<BalayageCompound> {
	public BalayageCompoundNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BalayageCompound> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Focusing choices offered for compound and sector scans. */
	public static enum EnumFocusing { GROUPKEY_DEPTH, GROUPKEY_SOUNDPATH, GROUPKEY_DISTANCE }
	/**
	 * Overrides BalayageNode's getter; here typeOnde is read from this bean's own typeOnde
	 * property.
	 */
	@Override public INode<EnumTypeOnde> getTypeOndeNode() { return getChildNode("typeOnde", EnumTypeOnde.class); } //$NON-NLS-1$
	/**
	 * ouverture and the element bounds are integer nodes, while the angles and resolution are
	 * double nodes; each getter must match the bean property's type.
	 */
	public IntegerPropertyNode getOuvertureNode() { return getIntegerNode("ouverture"); } //$NON-NLS-1$
	public DoublePropertyNode getAngleDebutNode() { return getDoubleNode("angleDebut"); } //$NON-NLS-1$
	public DoublePropertyNode getAngleFinNode() { return getDoubleNode("angleFin"); } //$NON-NLS-1$
	public IntegerPropertyNode getPremierElementNode() { return getIntegerNode("premierElement"); } //$NON-NLS-1$
	public IntegerPropertyNode getDernierElementNode() { return getIntegerNode("dernierElement"); } //$NON-NLS-1$
	public DoublePropertyNode getResolutionNode() { return getDoubleNode("resolution"); } //$NON-NLS-1$
	/**
	 * The cast assumes the node built for a Focalisation property is a FocalisationNode; otherwise
	 * it raises ClassCastException.
	 */
	public FocalisationNode getFocalisationNode() { return (FocalisationNode) getChildNode("focalisation", Focalisation.class); } //$NON-NLS-1$
}
