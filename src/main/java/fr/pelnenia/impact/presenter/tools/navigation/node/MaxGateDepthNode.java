/*
 * Supplies the firmware's signal gate maximum capacity as the depth for the
 * AFirmwarePropertyDepthNode base. The value is read through the application's HAL on each
 * getDepth call, and the one-argument constructor uses TrueActivity.get() as the activity.
 */
package fr.pelnenia.impact.presenter.tools.navigation.node;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

public class MaxGateDepthNode extends AFirmwarePropertyDepthNode {

	public MaxGateDepthNode(IRONode<Double> samplingFrequencyNode) {
		this(samplingFrequencyNode, TrueActivity.get());
	}

	public MaxGateDepthNode(IRONode<Double> samplingFrequencyNode, IActivity activity) {
		super(samplingFrequencyNode, activity);
	}

	@Override
	protected int getDepth() {
		return GekkoUtil.getApplication().getHAL().getFirmwareProperties().asFwStandardProperties().getSignalGateMaxCapacity();
	}

}
