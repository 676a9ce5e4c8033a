/*
 * Wraps a SoftGate value as a node and implements IGateNode. It gives access to range, threshold,
 * colour, detection mode, floating gate and synchronisation children, each by property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.FloatingGate;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.Threshold;

public class SoftGateNode extends APropertyNode<SoftGate> implements IGateNode<SoftGate> {
	public SoftGateNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SoftGate> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Range and threshold are cast to their dedicated node classes and throw ClassCastException if
	 * the child is of another class; the enum and FloatingGate children stay plain INodes.
	 */
	public RangeNode getRangeNode() { return (RangeNode) getChildNode("range", Range.class); } //$NON-NLS-1$
	public ThresholdNode getThresholdNode() { return (ThresholdNode) getChildNode("threshold", Threshold.class); } //$NON-NLS-1$
	/**
	 * The colour is held as an integer property rather than as a colour object.
	 */
	public IntegerPropertyNode getColorNode() { return getIntegerNode("color"); } //$NON-NLS-1$
	public INode<EnumModeDetection> getDetectionNode() { return getChildNode("detection", EnumModeDetection.class); } //$NON-NLS-1$
	public INode<FloatingGate> getFloatingGateNode() { return getChildNode("floatingGate", FloatingGate.class); } //$NON-NLS-1$
	/**
	 * The getter uses English spelling, but the string that must match the model property is
	 * synchronisation.
	 */
	public INode<EnumTypeSynchronisation> getSynchronizationNode() { return getChildNode("synchronisation", EnumTypeSynchronisation.class); } //$NON-NLS-1$
}
