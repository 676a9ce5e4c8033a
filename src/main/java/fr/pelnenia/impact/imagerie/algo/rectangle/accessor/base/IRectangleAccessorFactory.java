package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

/**
 * Factory of pixel image (TFM) accessors.
 */
public interface IRectangleAccessorFactory extends IAccessorFactory<IRectangleAccessor> {
}
