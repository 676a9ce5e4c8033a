package fr.pelnenia.impact.model.data.frame.info.data;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;

/**
 * Surface profiles of an adaptive TFM salvo: a depth per profile column (a peak per shot), no
 * echo profile and no signal.
 */
public class AtfmProfileDataInfoAccessor extends TfmDataInfoAccessor {

	public AtfmProfileDataInfoAccessor(IImmutableModelImpact model, int salvoId) {
		super(model, salvoId);
	}

	@Override public boolean isDistanceEchoAvailable() { return false; }
	@Override public boolean isDepthEchoAvailable() { return false; }
}
