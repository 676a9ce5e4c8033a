package fr.pelnenia.impact.model.data.frame.info.grid.base;

/**
 * Grid of a salvo whose frames hold sampled signals: the grid size and the sampling period (µs).
 */
public interface ISignalGridInfoAccessor extends IImageGridInfoAccessor {

	double getSamplingPeriod();
}
