package fr.pelnenia.impact.core.node.model;

import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * Gives the nodes describing the platform the program runs on.
 */
public interface IPlatformPropertyNodesProvider {
	ITouchscreenCalibrationPropertyNodesProvider getTouchscreenCalibrationPropertyNodesProvider();

	/** True when the program runs on a PC rather than on the instrument. */
	IRONode<Boolean> getIsPCTargetNode();

	IRONode<Boolean> getHasTouchscreenNode();

	IRONode<IHALFirmwareProperties> getCurrentHALFwPropertiesNode();

	IRONode<Boolean> getCanSetScreenBritnessNode();
}
