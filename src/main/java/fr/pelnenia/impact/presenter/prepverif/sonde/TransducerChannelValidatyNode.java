/*
 * Recomputes whenever the division, its channel nodes, the array element count or the device
 * channel count change. computePropertyValue finds the highest channel the division reaches and
 * compares it with the count. A null channel value counts as 0.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.DecMonoNode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.textField.IValidityStateSupport.EnumValidityState;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;

/**
 * Validity of the channels used by a transducer on the device: INVALID when a channel (the mono
 * element's emission or reception channel, or the last element of an array counted from its
 * first channel) is beyond the device's channel count, VALID otherwise (and without a transducer).
 */
public class TransducerChannelValidatyNode extends AComputeNode<EnumValidityState> {
	private final TransducerNode transducerNode;
	private final IRONode<Integer> channelCountNode;

	public TransducerChannelValidatyNode(TransducerNode transducerNode, IRONode<Integer> channelCountNode) {
		super(EnumValidityState.class);
		this.transducerNode = transducerNode;
		this.channelCountNode = channelCountNode;
		DecoupageNode<Decoupage> dec = transducerNode.getSondeNode().getDecoupageNode();
		DecMonoNode<DecMono> mono = dec.getDecMonoNode();
		DecMultiNode<DecMulti> multi = dec.getDecMultiNode();
		// Both the single-element and the array nodes are watched whatever the division is now, so
		// a change of division kind also triggers a recompute.
		addDependencies(dec, mono.getEmissionChannelNode(), mono.getReceptionChannelNode(), multi.getFirstChannelEmissionNode(),
				multi.getFirstChannelReceptionNode(), multi.getDecMultiLineaireNode().getNbElementNode(), channelCountNode);
	}

	@Override
	protected EnumValidityState computePropertyValue() {
		DecoupageNode<Decoupage> dec = transducerNode.getSondeNode().getDecoupageNode();
		Integer count = channelCountNode.getValue();
		// With no division or an unknown channel count, the result stays VALID.
		if (dec.getValue() == null || count == null) return EnumValidityState.VALID;
		int last;
		if (dec.getValue() instanceof DecMono) {
			DecMonoNode<DecMono> mono = dec.getDecMonoNode();
			// The higher of emission and reception: emission 2 and reception 3 give 3.
			last = Math.max(value(mono.getEmissionChannelNode()), value(mono.getReceptionChannelNode()));
		} else {
			DecMultiNode<DecMulti> multi = dec.getDecMultiNode();
			// Any division that is not DecMono is treated as an array. For example, first channel
			// 1 with 16 elements gives a last channel of 1 + 16 - 1 = 16.
			int first = Math.max(value(multi.getFirstChannelEmissionNode()), value(multi.getFirstChannelReceptionNode()));
			last = first + dec.getNbElements() - 1;
		}
		// Equality passes: a last channel of 16 with a count of 16 is VALID, and with a count of
		// 15 it is INVALID.
		return last <= count ? EnumValidityState.VALID : EnumValidityState.INVALID;
	}

	private static int value(IRONode<Integer> node) {
		Integer v = node.getValue();
		return v == null ? 0 : v;
	}
}
