package fr.pelnenia.impact.core.constant;

/**
 * State of the focal law computation of a scanning.
 */
public enum FocalisationStatus {
	VALID,
	INPROGRESS,
	FAIL,
	/** The computation failed on the sweep (angles or elements out of reach). */
	FAIL_SWEEP
}
