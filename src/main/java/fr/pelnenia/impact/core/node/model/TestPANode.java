/*
 * Wraps a TestPA value as a node exposing the test type, an emission offset double, the transducer
 * and porte children, and the scan types of the top and bottom views.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeTest;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.TestPA;
import fr.pelnenia.impact.uimodel.Transducer;

public class TestPANode extends APropertyNode<TestPA> {
	public TestPANode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TestPA> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The test type stays a plain INode, with no dedicated node class or cast.
	 */
	public INode<EnumTypeTest> getTypeTestNode() { return getChildNode("typeTest", EnumTypeTest.class); } //$NON-NLS-1$
	public DoublePropertyNode getEmissionOffsetNode() { return getDoubleNode("emissionOffset"); } //$NON-NLS-1$
	public TransducerNode getTransducerNode() { return (TransducerNode) getChildNode("transducer", Transducer.class); } //$NON-NLS-1$
	public PorteNode getPorteNode() { return (PorteNode) getChildNode("porte", Porte.class); } //$NON-NLS-1$
	/**
	 * Top and bottom views share EnumScanType, so only the property names topView and bottomView
	 * tell the children apart, and both casts require EnumScanTypeNode.
	 */
	public EnumScanTypeNode getTopViewEnumScanTypeNode() { return (EnumScanTypeNode) getChildNode("topView", EnumScanType.class); } //$NON-NLS-1$
	public EnumScanTypeNode getBottomViewEnumScanTypeNode() { return (EnumScanTypeNode) getChildNode("bottomView", EnumScanType.class); } //$NON-NLS-1$
}
