package fr.pelnenia.impact.model.data.frame.info.data;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;

/**
 * Specimen images of an adaptive TFM salvo: as TFM images.
 */
public class AtfmDataInfoAccessor extends TfmDataInfoAccessor {

	public AtfmDataInfoAccessor(IImmutableModelImpact model, int salvoId) {
		super(model, salvoId);
	}
}
