package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Channels a mono-element probe can use on each connector of the instrument. The UT LEMO
 * connectors give the conventional channels 1 and 2, the PANTHER LEMO connectors 125 and 126
 * (the device's channels, from 0, as HALHelper.checkConnector sets them; the same for emission
 * and reception); a CUSTOM connector has no fixed list (empty).
 */
public class ConnectorUtils {
	private ConnectorUtils() {
	}

	public static List<Integer> getEmissionAvailableChannels(EnumConnector connector) {
		return channels(connector);
	}

	public static List<Integer> getReceptionAvailableChannels(EnumConnector connector) {
		return channels(connector);
	}

	private static List<Integer> channels(EnumConnector connector) {
		List<Integer> result = new ArrayList<>();
		if (connector == EnumConnector.UT_LEMO_CHANNELS) Collections.addAll(result, ImpactTools.getPhysicalChannelId(EnumChannelNumber.CHANNEL_1), ImpactTools.getPhysicalChannelId(EnumChannelNumber.CHANNEL_2));
		if (connector == EnumConnector.PANTHER_LEMO_CHANNELS) Collections.addAll(result, ImpactTools.getPhysicalChannelId(EnumChannelNumber.CHANNEL_125), ImpactTools.getPhysicalChannelId(EnumChannelNumber.CHANNEL_126));
		return Collections.unmodifiableList(result);
	}

	/** Emission channels of the connector held by the node, recomputed when it changes. */
	public static IRONode<List<Integer>> buildEmissionAvailableChannelsNode(IActivity activity, IRONode<EnumConnector> connectorNode) {
		return channelsNode(activity, connectorNode, true);
	}

	public static IRONode<List<Integer>> buildReceptionAvailableChannelsNode(IActivity activity, IRONode<EnumConnector> connectorNode) {
		return channelsNode(activity, connectorNode, false);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static IRONode<List<Integer>> channelsNode(IActivity activity, final IRONode<EnumConnector> connectorNode, final boolean emission) {
		return new AComputeNode<List<Integer>>((Class) List.class, activity, connectorNode) {
			@Override
			protected List<Integer> computePropertyValue() {
				return emission ? getEmissionAvailableChannels(connectorNode.getValue()) : getReceptionAvailableChannels(connectorNode.getValue());
			}
		};
	}

	/**
	 * While the activity is active, a channel that is not offered by the connector (after a
	 * connector change) is moved to the first channel offered; a CUSTOM connector keeps any channel.
	 */
	public static AMultiInvalidationTrigger buildAvailableChannelsTrigger(IActivity activity, final IRONode<List<Integer>> emissionChannelsNode,
			final IRONode<List<Integer>> receptionChannelsNode, IRONode<?> connectorNode, final IntegerPropertyNode emissionChannelNode,
			final IntegerPropertyNode receptionChannelNode) {
		AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger(activity) {
			@Override
			protected void invalidated() {
				fit(emissionChannelsNode.getValue(), emissionChannelNode);
				fit(receptionChannelsNode.getValue(), receptionChannelNode);
			}
		};
		trigger.addDependencies(emissionChannelsNode, receptionChannelsNode, connectorNode);
		return trigger;
	}

	private static void fit(List<Integer> available, IntegerPropertyNode channelNode) {
		if (available == null || available.isEmpty() || channelNode.getValue() == null) return;
		if (!available.contains(channelNode.getValue())) channelNode.setValue(available.get(0));
	}
}
