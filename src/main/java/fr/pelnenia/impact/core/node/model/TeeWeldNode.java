/*
 * Wraps a TeeWeld value as a node with two back strips, two chamfers and an e double child. It
 * also has shortcuts that reach each chamfer's a and hc through that chamfer's node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.BackStrip;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeldChamfer;

public class TeeWeldNode extends APropertyNode<TeeWeld> {
	public TeeWeldNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TeeWeld> cl) {
		super(parentNode, keyProperty, cl);
	}

	public BackStripNode getBackStrip1Node() { return (BackStripNode) getChildNode("backStrip1", BackStrip.class); } //$NON-NLS-1$
	public BackStripNode getBackStrip2Node() { return (BackStripNode) getChildNode("backStrip2", BackStrip.class); } //$NON-NLS-1$
	/**
	 * Both chamfers share the TeeWeldChamfer class, so the names chamfer1 and chamfer2 pick the
	 * child, and the cast requires it to be a TeeWeldChamferNode.
	 */
	public TeeWeldChamferNode getTeeWeldChamfer1Node() { return (TeeWeldChamferNode) getChildNode("chamfer1", TeeWeldChamfer.class); } //$NON-NLS-1$
	public TeeWeldChamferNode getTeeWeldChamfer2Node() { return (TeeWeldChamferNode) getChildNode("chamfer2", TeeWeldChamfer.class); } //$NON-NLS-1$
	public DoublePropertyNode getENode() { return getDoubleNode("e"); } //$NON-NLS-1$
	/**
	 * Each shortcut resolves the chamfer child first and then its double child, so getA1Node is
	 * the same as getTeeWeldChamfer1Node().getANode().
	 */
	public DoublePropertyNode getA1Node() { return getTeeWeldChamfer1Node().getANode(); }
	public DoublePropertyNode getHC1Node() { return getTeeWeldChamfer1Node().getHCNode(); }
	public DoublePropertyNode getA2Node() { return getTeeWeldChamfer2Node().getANode(); }
	public DoublePropertyNode getHC2Node() { return getTeeWeldChamfer2Node().getHCNode(); }
}
