package fr.pelnenia.impact.model.data.frame.info.data;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.settings.data.interfaces.base.IGate;

/**
 * The digitization gate linearised on the synchro gate: each shot's signal is timed from the
 * synchro gate's echo (magnitudes for an envelope signal, phaseShift).
 */
public class LinearizedDigitGateDataInfoAccessor extends GateDataInfoAccessor {

	private final IGate synchroGate;
	private final boolean phaseShift;

	public LinearizedDigitGateDataInfoAccessor(IImmutableModelImpact model, IHAL.IPlatformTools platformTools, int salvoId, IGate gate,
			IGate synchroGate, boolean phaseShift) {
		super(model, platformTools, salvoId, gate, gate.getMaxDecimationFactor());
		this.synchroGate = synchroGate;
		this.phaseShift = phaseShift;
	}

	public IGate getSynchroGate() {
		return synchroGate;
	}

	public boolean isPhaseShift() {
		return phaseShift;
	}
}
