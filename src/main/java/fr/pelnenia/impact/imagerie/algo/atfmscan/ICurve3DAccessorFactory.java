package fr.pelnenia.impact.imagerie.algo.atfmscan;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

/**
 * Creates the accessor of a {@link Curve3DAlgo} for a model; called again at each model change.
 */
public interface ICurve3DAccessorFactory {

	ICurve3DAccessor createAccessor(IImmutableModelImpact model, FrameReaderManager frameReaderManager);
}
