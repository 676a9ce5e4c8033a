/*
 * Node over a TimeTrigger model value. Its one getter returns the "triggerStep" property as a
 * double node, which the APropertyNode base looks up by that name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.TimeTrigger;

public class TimeTriggerNode extends APropertyNode<TimeTrigger> {
	public TimeTriggerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TimeTrigger> cl) {
		super(parentNode, keyProperty, cl);
	}

	public DoublePropertyNode getStepNode() { return getDoubleNode("triggerStep"); } //$NON-NLS-1$
}
