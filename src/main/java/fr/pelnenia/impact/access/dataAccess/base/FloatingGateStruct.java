package fr.pelnenia.impact.access.dataAccess.base;

import fr.pelnenia.impact.uimodel.FloatingGate;

/**
 * Floating gate of a soft gate (the gate follows an echo found in a first window) with the
 * amplitude that stands for 100 % of its threshold.
 */
public class FloatingGateStruct {

	private final FloatingGate floatingGate;
	private final double thresholdRef;

	public FloatingGateStruct(FloatingGate floatingGate, double thresholdRef) {
		this.floatingGate = floatingGate;
		this.thresholdRef = thresholdRef;
	}

	public FloatingGate getFloatingGate() {
		return floatingGate;
	}

	public double getThresholdRef() {
		return thresholdRef;
	}
}
