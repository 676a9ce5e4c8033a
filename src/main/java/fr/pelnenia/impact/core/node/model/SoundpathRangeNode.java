/*
 * Wraps a SoundpathRange value as a node exposing its start and end as double nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.SoundpathRange;

public class SoundpathRangeNode extends APropertyNode<SoundpathRange> {
	public SoundpathRangeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SoundpathRange> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * This class enforces no ordering between start and end; each is an independent double child.
	 */
	public DoublePropertyNode getStartNode() { return getDoubleNode("start"); } //$NON-NLS-1$
	public DoublePropertyNode getEndNode() { return getDoubleNode("end"); } //$NON-NLS-1$
}
