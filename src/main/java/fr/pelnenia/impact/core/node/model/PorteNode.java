/*
 * Node of a gate (Porte) model object that implements IGateNode over its properties. It holds two
 * integer identifiers, three enum settings (detection, synchronisation, enregistrement) and typed
 * range and threshold children, each looked up by property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.Threshold;

public class PorteNode extends APropertyNode<Porte> implements IGateNode<Porte> {
	public PorteNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Porte> cl) {
		super(parentNode, keyProperty, cl);
	}

	public IntegerPropertyNode getIdNode() { return getIntegerNode("id"); } //$NON-NLS-1$
	/**
	 * synchroId is a separate integer from id; PortesNode.getGateNode matches gates on the model's
	 * getId(), not on this value.
	 */
	public IntegerPropertyNode getSynchroIdNode() { return getIntegerNode("synchroId"); } //$NON-NLS-1$
	public INode<EnumModeDetection> getDetectionNode() { return getChildNode("detection", EnumModeDetection.class); } //$NON-NLS-1$
	public INode<EnumTypeSynchronisation> getSynchronizationNode() { return getChildNode("synchronisation", EnumTypeSynchronisation.class); } //$NON-NLS-1$
	public INode<EnumTypeEnregistrement> getEnregistrementNode() { return getChildNode("enregistrement", EnumTypeEnregistrement.class); } //$NON-NLS-1$
	/**
	 * Range and threshold are cast to their node classes; RangeNode can in turn change the kind of
	 * range through its type node.
	 */
	public RangeNode getRangeNode() { return (RangeNode) getChildNode("range", Range.class); } //$NON-NLS-1$
	public ThresholdNode getThresholdNode() { return (ThresholdNode) getChildNode("threshold", Threshold.class); } //$NON-NLS-1$
}
