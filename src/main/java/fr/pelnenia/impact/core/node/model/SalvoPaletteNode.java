/*
 * Wraps a SalvoPalette value as a node exposing the ampColorMap and tofdAmpColorMap children, both
 * cast to ColorMapNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.SalvoPalette;

public class SalvoPaletteNode extends APropertyNode<SalvoPalette> {
	public SalvoPaletteNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SalvoPalette> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Both getters share the ColorMap class, so only the property name chooses which child is
	 * returned.
	 */
	public ColorMapNode getAmpColorMapNode() { return (ColorMapNode) getChildNode("ampColorMap", ColorMap.class); } //$NON-NLS-1$
	public ColorMapNode getTofdAmpColorMapNode() { return (ColorMapNode) getChildNode("tofdAmpColorMap", ColorMap.class); } //$NON-NLS-1$
}
