package fr.pelnenia.impact.model.data.frame.data;

import fr.m2m.hal.settings.data.interfaces.base.IGate;

import java.util.HashMap;
import java.util.Map;

/**
 * The gates of each salvo sent to the device and the peaks they found in the last frame received.
 */
public class GateDataAccessor {

	private final Map<String, IGate> gates = new HashMap<>();
	private final Map<String, PeakGateData> peaks = new HashMap<>();

	private static String key(int salvoId, int gateId) {
		return salvoId + "/" + gateId;
	}

	/** @return the gate, null when the salvo has none with that id */
	public synchronized IGate getGate(int salvoId, int gateId) {
		return gates.get(key(salvoId, gateId));
	}

	/** @return the peaks of the gate in the last frame, null before the first frame */
	public synchronized PeakGateData getPeakGateData(int salvoId, int gateId) {
		return peaks.get(key(salvoId, gateId));
	}

	public synchronized void putGate(int salvoId, int gateId, IGate gate) {
		gates.put(key(salvoId, gateId), gate);
	}

	public synchronized void putPeakGateData(int salvoId, int gateId, PeakGateData data) {
		peaks.put(key(salvoId, gateId), data);
	}
}
