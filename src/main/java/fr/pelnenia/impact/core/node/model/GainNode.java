/*
 * Implements IGainNode over a Gain value, resolving the elementary analogue gain, the summed
 * digital gain and the digital adjustment gain as double child nodes by property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Gain;

public class GainNode extends APropertyNode<Gain> implements IGainNode{
	public GainNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Gain> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	@Override
	public DoublePropertyNode getGainAnaElementaireNode()
	{
		return getDoubleNode("gainAnaElementaire"); //$NON-NLS-1$
	}

	@Override
	public DoublePropertyNode getGainNumSommeNode()
	{
		return getDoubleNode("gainNumSomme"); //$NON-NLS-1$
	}
	
	@Override
	public DoublePropertyNode getGainNumAjustementNode()
	{
		return getDoubleNode("gainNumAjustement"); //$NON-NLS-1$
	}
}
