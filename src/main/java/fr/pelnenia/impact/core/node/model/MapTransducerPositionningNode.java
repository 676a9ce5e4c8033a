/*
 * Maps each transducer to its positioning: getElementNode passes the given transducer node and the
 * transducerPositionning property to the AMapNode helper and casts the result to
 * TransducerPositionningNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.MapTransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerPositionning;

/**
 * Positioning of each transducer.
 */
public class MapTransducerPositionningNode extends AMapNode<MapTransducerPositionning> {
	public MapTransducerPositionningNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<MapTransducerPositionning> cl) {
		super(parentNode, keyProperty, cl);
	}

	public TransducerPositionningNode getElementNode(TransducerNode transducerNode) { return (TransducerPositionningNode) getTransducerElementNode("transducerPositionning", TransducerPositionning.class, transducerNode); } //$NON-NLS-1$
}
