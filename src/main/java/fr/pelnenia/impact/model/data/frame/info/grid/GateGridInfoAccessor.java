package fr.pelnenia.impact.model.data.frame.info.grid;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.info.grid.base.ISignalGridInfoAccessor;

/**
 * Grid of a gated salvo: the scanning and increment positions, the salvo's shots in each frame,
 * and its sampling period.
 */
public class GateGridInfoAccessor extends TfmGridInfoAccessor implements ISignalGridInfoAccessor {

	public GateGridInfoAccessor(IImmutableModelImpact model) {
		super(model);
	}

	@Override
	public int getShotCount() {
		return Math.max(1, model.getNbTirs());
	}

	@Override
	public double getSamplingPeriod() {
		return model.getSamplingPeriod();
	}
}
