/*
 * Gives typed access to a color map's bounds, key, overlay color and palette mode, and deep-copies
 * its value through ModelCopy.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;

public class ColorMapNode extends APropertyNode<ColorMap> {
	public ColorMapNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ColorMap> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Deep copy of the value (null without value). */
	public ColorMap cloneValue() { return ModelCopy.deepCopy(getValue()); }
	public DoublePropertyNode getMinNode() { return getDoubleNode("min"); } //$NON-NLS-1$
	public DoublePropertyNode getMaxNode() { return getDoubleNode("max"); } //$NON-NLS-1$
	public INode<String> getKeyNode() { return getChildNode("key", String.class); } //$NON-NLS-1$
	/**
	 * The overlay color is an integer node and the key is a plain INode of String; the palette
	 * mode is the only child cast to a node subclass.
	 */
	public IntegerPropertyNode getOverlayColorNode() { return getIntegerNode("overlayColor"); } //$NON-NLS-1$
	public EnumApplyPaletteNode getEnumApplyPaletteNode() { return (EnumApplyPaletteNode) getChildNode("applyPalette", EnumApplyPalette.class); } //$NON-NLS-1$
}
