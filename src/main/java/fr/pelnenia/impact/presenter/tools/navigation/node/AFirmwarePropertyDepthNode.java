package fr.pelnenia.impact.presenter.tools.navigation.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Time depth allowed by a firmware property given in samples (getDepth()): the sample count
 * divided by the sampling frequency, recomputed when the frequency changes (null without
 * frequency).
 */
public abstract class AFirmwarePropertyDepthNode extends AComputeNode<Double> {
	private final IRONode<Double> samplingFrequencyNode;

	public AFirmwarePropertyDepthNode(IRONode<Double> samplingFrequencyNode, IActivity activity) {
		super(Double.class, activity, samplingFrequencyNode);
		this.samplingFrequencyNode = samplingFrequencyNode;
	}

	/** The depth in samples read from the firmware properties. */
	protected abstract int getDepth();

	@Override
	protected Double computePropertyValue() {
		Double frequency = samplingFrequencyNode.getValue();
		if (frequency == null || frequency <= 0) return null;
		return getDepth() / frequency;
	}
}
