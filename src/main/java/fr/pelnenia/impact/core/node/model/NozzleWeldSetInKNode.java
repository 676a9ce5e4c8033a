/*
 * Node of a set-in K nozzle weld: on top of the K weld children it inherits, it exposes the weld
 * length and throat as double property nodes looked up by name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;

public class NozzleWeldSetInKNode extends NozzleWeldKNode<NozzleWeldSetInK> {
	public NozzleWeldSetInKNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<NozzleWeldSetInK> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getLengthNode() { return getDoubleNode("length"); } //$NON-NLS-1$
	public DoublePropertyNode getThroatNode() { return getDoubleNode("throat"); } //$NON-NLS-1$
}
