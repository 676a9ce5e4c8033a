package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;

import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;

/**
 * Gain of a view following the software gain (dB) of its salvo: its value is the linear factor
 * 10^(gainSoft / 20) (0 dB gives 1, 20 dB gives 10), so that a reference amplitude divided by it
 * shows the signals amplified by the soft gain. It follows each change of the soft gain node.
 */
public class GainSoftAdapterNode extends DoubleNode {

	private final IRONode<Double> gainSoftNode;
	private final InvalidationListener listener = o -> update();

	public GainSoftAdapterNode(IRONode<Double> gainSoftNode) {
		super(toFactor(gainSoftNode.getValue()));
		this.gainSoftNode = gainSoftNode;
		gainSoftNode.addListener(new WeakInvalidationListener(listener));
	}

	/** Linear factor of a gain in dB (null counts as 0 dB). */
	public static double toFactor(Double gainDb) {
		return Math.pow(10.0, (gainDb == null ? 0.0 : gainDb) / 20.0);
	}

	private void update() {
		setValue(toFactor(gainSoftNode.getValue()));
	}
}
