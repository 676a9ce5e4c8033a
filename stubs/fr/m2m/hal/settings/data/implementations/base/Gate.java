// Stand-in for the acquisition device library (fr.m2m.hal): a gate: per timeslot delay and depth, threshold, recorded peak and signal (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import fr.m2m.hal.settings.data.interfaces.base.EPeakDetectionMode;
import fr.m2m.hal.settings.data.interfaces.base.EThresholdType;
import fr.m2m.hal.settings.data.interfaces.base.IGate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Gate implements IGate {

	public int id;
	public int synchroId;
	public boolean isReferentGateForSynchro;
	public boolean isSynchronized;
	public EThresholdType thresholdType = EThresholdType.POSITIVE;
	public double threshold;
	public EPeakDetectionMode peakDetectionMode;
	public final double[] delayTable;
	public final double[] depthTable;
	public final List<Integer> decimationFactors = new ArrayList<>();
	private final Set<Integer> signalEnabled = new HashSet<>();
	private boolean peakEnabled;

	public Gate(int timeslotCount) {
		delayTable = new double[timeslotCount];
		depthTable = new double[timeslotCount];
	}

	public Gate(Gate other) {
		id = other.id;
		synchroId = other.synchroId;
		isReferentGateForSynchro = other.isReferentGateForSynchro;
		isSynchronized = other.isSynchronized;
		thresholdType = other.thresholdType;
		threshold = other.threshold;
		peakDetectionMode = other.peakDetectionMode;
		delayTable = other.delayTable.clone();
		depthTable = other.depthTable.clone();
		decimationFactors.addAll(other.decimationFactors);
		signalEnabled.addAll(other.signalEnabled);
		peakEnabled = other.peakEnabled;
	}

	@Override
	public int getId() {
		return id;
	}

	public EThresholdType getThresholdType() {
		return thresholdType;
	}

	@Override
	public double getStart(int timeslot) {
		return delayTable[timeslot];
	}

	public double getLength(int timeslot) {
		return depthTable[timeslot];
	}

	public void setAllDelays(double delay) {
		Arrays.fill(delayTable, delay);
	}

	public void setAllDepths(double depth) {
		Arrays.fill(depthTable, depth);
	}

	public boolean isPeakEnabled() {
		return peakEnabled;
	}

	public void setPeakEnabled(boolean enabled) {
		peakEnabled = enabled;
	}

	@Override
	public boolean isSignalEnabled(int decimationFactor) {
		return signalEnabled.contains(decimationFactor);
	}

	@Override
	public int getMaxDecimationFactor() {
		return decimationFactors.stream().mapToInt(Integer::intValue).max().orElse(1);
	}

	/** @return the latest start over the timeslots */
	public double getMaxStart() {
		return Arrays.stream(delayTable).max().orElse(0);
	}

	/** @return the earliest end over the timeslots */
	public double getMinEnd() {
		double min = Double.POSITIVE_INFINITY;
		for (int i = 0; i < delayTable.length; i++) {
			min = Math.min(min, delayTable[i] + depthTable[i]);
		}
		return delayTable.length == 0 ? 0 : min;
	}

	public void setSignalEnabled(int decimationFactor, boolean enabled) {
		if (enabled) {
			signalEnabled.add(decimationFactor);
		} else {
			signalEnabled.remove(decimationFactor);
		}
	}

	@Override
	public IGate cloneSettings() {
		return new Gate(this);
	}

	@Override
	public boolean isSynchronized() {
		return isSynchronized;
	}

	@Override
	public double getMinStart() {
		return Arrays.stream(delayTable).min().orElse(0);
	}

	@Override
	public double getMaxEnd() {
		double max = 0;
		for (int i = 0; i < delayTable.length; i++) {
			max = Math.max(max, delayTable[i] + depthTable[i]);
		}
		return max;
	}
}
