package fr.pelnenia.impact.imagerie.algo.progressive.accessor;

import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

/**
 * Factory of progressive scan accessors.
 */
public interface IProgressiveScanAccessorFactory extends IAccessorFactory<IProgressiveScanAccessor> {
}
