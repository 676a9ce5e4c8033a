/*
 * Maps salvo ids to palette nodes in one of two ways: directly for a fixed id, or through a
 * computed node that re-reads whichever id another node currently holds.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SalvoPaletteMap;

/**
 * Palettes of each salvo.
 */
public class SalvoPaletteMapNode extends AMapNode<SalvoPaletteMap> {
	public SalvoPaletteMapNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SalvoPaletteMap> cl) {
		super(parentNode, keyProperty, cl);
	}

	public SalvoPaletteNode getElementNodeAt(int salvoId) { return (SalvoPaletteNode) getElementNode("salvoPalette", SalvoPalette.class, salvoId); } //$NON-NLS-1$

	/** Node of the palette of the salvo the index node designates (it follows the index). */
	public SalvoPaletteNode getElementNode(final IRONode<Integer> salvoIdNode) {
		IRONode<SalvoPalette> elementNode = new AComputeNode<SalvoPalette>(SalvoPalette.class, this, salvoIdNode) {
			@Override
			protected SalvoPalette computePropertyValue() {
				Integer salvoId = salvoIdNode.getValue();
				// A null id yields a null palette instead of calling getElementNodeAt, whose int
				// parameter would throw NullPointerException when unboxing null.
				return salvoId == null ? null : getElementNodeAt(salvoId).getValue();
			}
		};
		// The computed node becomes the parent of a new SalvoPaletteNode with no key property, so
		// every call builds a new pair of nodes.
		return new SalvoPaletteNode(elementNode, null, SalvoPalette.class);
	}
}
