package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.uimodel.Gain;

/**
 * Node of a gain with its three components: analog elementary gain, digital sum gain and digital
 * adjustment.
 */
public interface IGainNode extends INode<Gain> {
	DoublePropertyNode getGainAnaElementaireNode();

	DoublePropertyNode getGainNumSommeNode();

	DoublePropertyNode getGainNumAjustementNode();
}
