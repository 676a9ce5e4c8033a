package fr.pelnenia.impact.model.data.frame.info.data;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.settings.data.interfaces.base.IGate;

/**
 * A gate of a salvo as the device records it: a peak per shot, and the gate's signal when the
 * gate records it at the decimation factor read.
 */
public class GateDataInfoAccessor implements IDataInfoAccessor {

	protected final IImmutableModelImpact model;
	protected final IHAL.IPlatformTools platformTools;
	private final int salvoId;
	protected final IGate gate;
	private final int decimationFactor;

	public GateDataInfoAccessor(IImmutableModelImpact model, IHAL.IPlatformTools platformTools, int salvoId, IGate gate, int decimationFactor) {
		this.model = model;
		this.platformTools = platformTools;
		this.salvoId = salvoId;
		this.gate = gate;
		this.decimationFactor = decimationFactor;
	}

	public IImmutableModelImpact getModel() {
		return model;
	}

	public IGate getGate() {
		return gate;
	}

	public int getDecimationFactor() {
		return decimationFactor;
	}

	@Override public int getSalvoId() { return salvoId; }
	@Override public boolean isShotEchoAvailable() { return true; }
	@Override public boolean isDistanceEchoAvailable() { return false; }
	@Override public boolean isDepthEchoAvailable() { return false; }
	@Override public boolean isSignalAvailable() { return gate != null && gate.isSignalEnabled(decimationFactor); }
}
