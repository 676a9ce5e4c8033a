/*
 * Wraps a TestConv value as a node. It exposes the transducer and porte children, the reception
 * channel, the emission channel and test type enums, and the scan type chosen for each of four
 * view positions.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumEmissionChannelConv;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.TestConv;
import fr.pelnenia.impact.uimodel.Transducer;

public class TestConvNode extends APropertyNode<TestConv> {
	public TestConvNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TestConv> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The transducer and porte children are cast to TransducerNode and PorteNode, and each cast
	 * throws ClassCastException if the child node is of another class.
	 */
	public TransducerNode getTransducerNode() { return (TransducerNode) getChildNode("transducer", Transducer.class); } //$NON-NLS-1$
	public PorteNode getPorteNode() { return (PorteNode) getChildNode("porte", Porte.class); } //$NON-NLS-1$
	/**
	 * The reception channel is a plain integer, whereas the emission channel is an enum child.
	 */
	public IntegerPropertyNode getReceptionChannelNode() { return getIntegerNode("receptionChannel"); } //$NON-NLS-1$
	public INode<EnumEmissionChannelConv> getEnumEmissionChannelConvNode() { return getChildNode("enumEmissionChannelConv", EnumEmissionChannelConv.class); } //$NON-NLS-1$
	public INode<EnumTypeTestConv> getEnumTypeTestConvNode() { return getChildNode("enumTypeTestConv", EnumTypeTestConv.class); } //$NON-NLS-1$
	/**
	 * All four view getters share EnumScanType and differ only in property name, from
	 * northEastView to southWestView, which picks the child; each result is cast to
	 * EnumScanTypeNode.
	 */
	public EnumScanTypeNode getNorthEastViewEnumScanTypeNode() { return (EnumScanTypeNode) getChildNode("northEastView", EnumScanType.class); } //$NON-NLS-1$
	public EnumScanTypeNode getNorthWestViewEnumScanTypeNode() { return (EnumScanTypeNode) getChildNode("northWestView", EnumScanType.class); } //$NON-NLS-1$
	public EnumScanTypeNode getSouthEastViewEnumScanTypeNode() { return (EnumScanTypeNode) getChildNode("southEastView", EnumScanType.class); } //$NON-NLS-1$
	public EnumScanTypeNode getSouthWestViewEnumScanTypeNode() { return (EnumScanTypeNode) getChildNode("southWestView", EnumScanType.class); } //$NON-NLS-1$
}
