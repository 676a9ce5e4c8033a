/*
 * Gives access to a nozzle model object's properties as child nodes, each looked up by property
 * name through the inherited APropertyNode helpers.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.Nozzle;

public class NozzleNode extends APropertyNode<Nozzle> {
	public NozzleNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Nozzle> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Control type is an enum property, so it comes from the generic child lookup as a plain INode
	 * rather than a typed property node like the three doubles below.
	 */
	public INode<EnumControlType> getControlTypeNode() { return getChildNode("controlType", EnumControlType.class); } //$NON-NLS-1$
	public DoublePropertyNode getAngleNode() { return getDoubleNode("angle"); } //$NON-NLS-1$
	public DoublePropertyNode getInnerFilletRadiusNode() { return getDoubleNode("innerFilletRadius"); } //$NON-NLS-1$
	public DoublePropertyNode getOuterFilletRadiusNode() { return getDoubleNode("outerFilletRadius"); } //$NON-NLS-1$
}
