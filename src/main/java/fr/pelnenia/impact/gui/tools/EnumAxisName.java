package fr.pelnenia.impact.gui.tools;

/**
 * Names an axis of a scanner, a trajectory or a view; LangUtils.getBundleKeyAxisName gives its
 * text. UNKNOW when the axis has no known name.
 */
public enum EnumAxisName {
	UNKNOW, SCAN_AXIS, INDEX_AXIS, FIRST_AXIS, SECOND_AXIS, X_AXIS, Y_AXIS, Z_AXIS, RADIUS_AXIS, THETA_AXIS,
	THETA3_AXIS, SKEW_AXIS, INC_AXIS, TIME_AXIS;
}
