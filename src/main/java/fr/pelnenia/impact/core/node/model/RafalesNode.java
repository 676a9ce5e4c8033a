/*
 * Node of a collection of salvos: the salvos themselves as a list property node, plus a transducer
 * positioning map and an orientation child held once for the whole collection.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.MapTransducerPositionning;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;

public class RafalesNode extends APropertyNode<Rafales> {
	public RafalesNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Rafales> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Entries of this list are salvos; RafaleNode takes the key it was created with as its index
	 * in a list.
	 */
	public ListPropertyNode<Rafale> getListRafaleNode() { return getChildListNode("rafale", Rafale.class); } //$NON-NLS-1$
	public MapTransducerPositionningNode getMapTransducerPositionningNode() { return (MapTransducerPositionningNode) getChildNode("mapTransducerPositionning", MapTransducerPositionning.class); } //$NON-NLS-1$
	public EnumOrientationNode getOrientationNode() { return (EnumOrientationNode) getChildNode("orientation", EnumOrientation.class); } //$NON-NLS-1$
}
