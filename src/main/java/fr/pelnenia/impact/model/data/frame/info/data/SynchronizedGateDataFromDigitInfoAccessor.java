package fr.pelnenia.impact.model.data.frame.info.data;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.settings.data.interfaces.base.IGate;

/**
 * A synchronised gate that records no signal, read from the digitization gate: its window starts
 * from the echo found by the synchro gate (gate 31) in each shot.
 */
public class SynchronizedGateDataFromDigitInfoAccessor extends GateDataFromDigitInfoAccessor {

	private final IGate synchroGate;

	public SynchronizedGateDataFromDigitInfoAccessor(IImmutableModelImpact model, IHAL.IPlatformTools platformTools, int salvoId, IGate gate,
			IGate synchroGate, IGate digitGate) {
		super(model, platformTools, salvoId, gate, digitGate);
		this.synchroGate = synchroGate;
	}

	public IGate getSynchroGate() {
		return synchroGate;
	}
}
