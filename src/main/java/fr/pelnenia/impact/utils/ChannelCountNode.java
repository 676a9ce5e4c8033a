package fr.pelnenia.impact.utils;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Channels of a transducer: its elements, twice as many for a TRL or pitch-catch transducer (32
 * elements give 64 channels); 1 without transducer. Follows the transducer.
 */
public class ChannelCountNode extends AComputeNode<Integer> {

	private final TransducerNode transducerNode;

	public ChannelCountNode(TransducerNode transducerNode) {
		super(Integer.class, transducerNode);
		this.transducerNode = transducerNode;
	}

	@Override
	protected Integer computePropertyValue() {
		Transducer transducer = transducerNode.getValue();
		if (transducer == null) return 1;
		int elements = Math.max(1, ImpactTools.computeNbElements(transducer));
		return ImpactTools.isTRL(transducer) || ImpactTools.isPitchCatch(transducer) ? 2 * elements : elements;
	}
}
