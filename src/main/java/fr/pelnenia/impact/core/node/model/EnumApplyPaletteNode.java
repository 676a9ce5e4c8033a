package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;

/**
 * Node of the palette application choice (current gate, current salvo or all salvoes).
 */
public class EnumApplyPaletteNode extends APropertyNode<EnumApplyPalette> {
	public EnumApplyPaletteNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumApplyPalette> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Deep copy of the value (null without value). */
	public EnumApplyPalette cloneValue() { return ModelCopy.deepCopy(getValue()); }
}
