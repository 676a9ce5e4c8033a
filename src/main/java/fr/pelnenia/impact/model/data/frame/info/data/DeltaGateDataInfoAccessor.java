package fr.pelnenia.impact.model.data.frame.info.data;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.settings.data.interfaces.base.IGate;

/**
 * A delta gate: per shot, the time between the echoes of two gates, with the second echo's
 * amplitude; no signal.
 */
public class DeltaGateDataInfoAccessor extends GateDataInfoAccessor {

	private final IGate secondGate;

	public DeltaGateDataInfoAccessor(IImmutableModelImpact model, IHAL.IPlatformTools platformTools, int salvoId, IGate firstGate, IGate secondGate) {
		super(model, platformTools, salvoId, firstGate, 1);
		this.secondGate = secondGate;
	}

	public IGate getSecondGate() {
		return secondGate;
	}

	@Override
	public boolean isSignalAvailable() {
		return false;
	}
}
