package fr.pelnenia.impact.core.node.model;

/**
 * Gives the nodes of the touchscreen calibration of the platform.
 */
public interface ITouchscreenCalibrationPropertyNodesProvider {
}
