package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.tools.ConnectorUtils;
import fr.pelnenia.impact.uimodel.EnumConnector;

/**
 * Validates the conventional channel of a mono-element probe (emission or reception): a channel
 * number that one of the instrument's connectors offers (the device's channels, from 0).
 */
public class ChannelValidatorNode extends AValidatorNode<Integer> {
	private final boolean emission;

	public ChannelValidatorNode(IntegerPropertyNode channelNode, IActivity activity, boolean emission) {
		super(channelNode, activity);
		this.emission = emission;
	}

	@Override
	public boolean verify(Integer channel) {
		if (channel == null) return false;
		for (EnumConnector connector : EnumConnector.values()) {
			if ((emission ? ConnectorUtils.getEmissionAvailableChannels(connector) : ConnectorUtils.getReceptionAvailableChannels(connector)).contains(channel)) return true;
		}
		return false;
	}
}
