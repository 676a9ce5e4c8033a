/*
 * Wraps a GatePalette value that holds two colour maps, one for tof and one for depth, each
 * reached as a ColorMapNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.GatePalette;

public class GatePaletteNode extends APropertyNode<GatePalette> {
	public GatePaletteNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<GatePalette> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Both getters share the ColorMap type and differ only by key, so the key string alone decides
	 * which map is returned.
	 */
	public ColorMapNode getTofColorMapNode() { return (ColorMapNode) getChildNode("tofColorMap", ColorMap.class); } //$NON-NLS-1$
	public ColorMapNode getDepthColorMapNode() { return (ColorMapNode) getChildNode("depthColorMap", ColorMap.class); } //$NON-NLS-1$
}
