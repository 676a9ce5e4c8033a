package fr.pelnenia.impact.model.data.frame.info.grid;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;

/**
 * Grid of the specimen images of an adaptive TFM salvo: as a TFM salvo, one image per frame.
 */
public class AtfmGridInfoAccessor extends TfmGridInfoAccessor {

	public AtfmGridInfoAccessor(IImmutableModelImpact model) {
		super(model);
	}
}
