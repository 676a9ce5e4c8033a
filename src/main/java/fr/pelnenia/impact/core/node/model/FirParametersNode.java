/*
 * Wraps a FirParameters value, exposing the two frequency bounds as double nodes and the filter
 * type as a generic enum node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.FirParameters;

public class FirParametersNode extends APropertyNode<FirParameters> {
	public FirParametersNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FirParameters> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The bounds are separate nodes, and no check here keeps frequenceMin below frequenceMax.
	 */
	public DoublePropertyNode getFrequenceMaxNode() { return getDoubleNode("frequenceMax"); } //$NON-NLS-1$
	public DoublePropertyNode getFrequenceMinNode() { return getDoubleNode("frequenceMin"); } //$NON-NLS-1$
	/**
	 * The type node is returned as a plain INode, without a cast.
	 */
	public INode<EnumFirFilterType> getTypeNode() { return getChildNode("type", EnumFirFilterType.class); } //$NON-NLS-1$
}
