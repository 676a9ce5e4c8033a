package fr.pelnenia.impact.model.data.frame.info.data;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;

/**
 * Images of a TFM salvo: a peak (brightest pixel) and the distance and depth echo profiles of each
 * image, no signal.
 */
public class TfmDataInfoAccessor implements IDataInfoAccessor {

	protected final IImmutableModelImpact model;
	private final int salvoId;

	public TfmDataInfoAccessor(IImmutableModelImpact model, int salvoId) {
		this.model = model;
		this.salvoId = salvoId;
	}

	public IImmutableModelImpact getModel() { return model; }
	@Override public int getSalvoId() { return salvoId; }
	@Override public boolean isShotEchoAvailable() { return true; }
	@Override public boolean isDistanceEchoAvailable() { return true; }
	@Override public boolean isDepthEchoAvailable() { return true; }
	@Override public boolean isSignalAvailable() { return false; }
}
