/*
 * Node of a set-on V nozzle weld: it adds one boolean property, variableAngle, to the V weld node,
 * fetched by name as a BooleanPropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;

public class NozzleWeldSetOnVNode extends NozzleWeldVNode<NozzleWeldSetOnV> {
	public NozzleWeldSetOnVNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<NozzleWeldSetOnV> cl) {
		super(parentNode, keyProperty, cl);
	}

	public BooleanPropertyNode getVariableAngleNode() { return getBooleanNode("variableAngle"); } //$NON-NLS-1$
}
