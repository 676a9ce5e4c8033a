package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

/**
 * Factory of B-scan (patchwork) accessors.
 */
public interface IPatchWorkAccessorFactory extends IAccessorFactory<IPatchWorkAccessor> {
}
