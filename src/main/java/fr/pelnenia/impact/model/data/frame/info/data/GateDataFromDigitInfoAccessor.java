package fr.pelnenia.impact.model.data.frame.info.data;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.settings.data.interfaces.base.IGate;

/**
 * A gate that records no signal, read from the digitization gate (data id 32): its signal is the
 * part of the digitized signal inside the gate.
 */
public class GateDataFromDigitInfoAccessor extends GateDataInfoAccessor {

	protected final IGate digitGate;

	public GateDataFromDigitInfoAccessor(IImmutableModelImpact model, IHAL.IPlatformTools platformTools, int salvoId, IGate gate, IGate digitGate) {
		super(model, platformTools, salvoId, gate, digitGate.getMaxDecimationFactor());
		this.digitGate = digitGate;
	}

	public IGate getDigitGate() {
		return digitGate;
	}

	@Override
	public boolean isSignalAvailable() {
		return digitGate.isSignalEnabled(digitGate.getMaxDecimationFactor());
	}
}
