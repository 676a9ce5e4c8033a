/*
 * Wraps a TofdStraightening value and hands out one typed child node per property: the activation
 * flag, the straightening type, the reference scan index, the soundpath range, the threshold and
 * the detection mode. Each getter asks the APropertyNode base for the child bound to the given
 * property name and model class, so the strings must match the model's property names. The range
 * and threshold getters cast the result to their own node classes. The type and detection mode
 * stay generic INode values.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.TofdStraightening;

/** Lateral-wave (or back-wall) synchronisation of the TOFD tools of a gate. */
public class TofdStraighteningNode extends APropertyNode<TofdStraightening> {
	public TofdStraighteningNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TofdStraightening> cl) {
		super(parentNode, keyProperty, cl);
	}

	public BooleanPropertyNode getActivatedNode() { return getBooleanNode("activated"); } //$NON-NLS-1$
	public INode<EnumTofdStraighteningType> getTypeNode() { return getChildNode("type", EnumTofdStraighteningType.class); } //$NON-NLS-1$
	public IntegerPropertyNode getScanIndexRefNode() { return getIntegerNode("scanIndexRef"); } //$NON-NLS-1$
	/**
	 * The cast throws ClassCastException unless the base builds a SoundpathRangeNode for a
	 * SoundpathRange child. The threshold getter below has the same need for ThresholdNode.
	 */
	public SoundpathRangeNode getRangeNode() { return (SoundpathRangeNode) getChildNode("range", SoundpathRange.class); } //$NON-NLS-1$
	public ThresholdNode getThresholdNode() { return (ThresholdNode) getChildNode("threshold", Threshold.class); } //$NON-NLS-1$
	public INode<EnumModeDetection> getDetectionModeNode() { return getChildNode("detectionMode", EnumModeDetection.class); } //$NON-NLS-1$
}
