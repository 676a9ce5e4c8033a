/*
 * Wraps a Threshold value as a node exposing its type enum and level double, and can return a deep
 * copy of the value.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.Threshold;

public class ThresholdNode extends APropertyNode<Threshold> {
	public ThresholdNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Threshold> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Deep copy of the value (null without value). */
	public Threshold cloneValue() { return ModelCopy.deepCopy(getValue()); }
	/**
	 * The type is a plain INode of EnumThresholdType and the level is a DoublePropertyNode; both
	 * are looked up by property name.
	 */
	public INode<EnumThresholdType> getTypeNode() { return getChildNode("type", EnumThresholdType.class); } //$NON-NLS-1$
	public DoublePropertyNode getLevelNode() { return getDoubleNode("level"); } //$NON-NLS-1$
}
