/*
 * Extends AMapNode to index GatePalette nodes by salvo and gate.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.GatePaletteMap;

/**
 * Palettes of each gate of each salvo.
 */
public class GatePaletteMapNode extends AMapNode<GatePaletteMap> {
	public GatePaletteMapNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<GatePaletteMap> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Passes salvoId and then gateId with the element key gatePalette, and casts the result to
	 * GatePaletteNode.
	 */
	public GatePaletteNode getElementNodeAt(int salvoId, int gateId) { return (GatePaletteNode) getElementNode("gatePalette", GatePalette.class, salvoId, gateId); } //$NON-NLS-1$
}
