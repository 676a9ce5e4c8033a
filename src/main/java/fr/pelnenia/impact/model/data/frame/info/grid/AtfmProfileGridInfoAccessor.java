package fr.pelnenia.impact.model.data.frame.info.grid;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;

/**
 * Grid of the surface profiles of an adaptive TFM salvo: one profile per frame, one value per
 * column of the profile zone.
 */
public class AtfmProfileGridInfoAccessor extends TfmGridInfoAccessor {

	public AtfmProfileGridInfoAccessor(IImmutableModelImpact model) {
		super(model);
	}

	@Override
	public int getShotCount() {
		return model.getATFM() == null || model.getATFM().getZoneProfileFtpInfo() == null ? 1
				: Math.max(1, model.getATFM().getZoneProfileFtpInfo().getCountOfPixelX());
	}
}
