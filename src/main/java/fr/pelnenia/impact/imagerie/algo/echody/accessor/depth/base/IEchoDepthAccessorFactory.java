package fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.base.IEchoAccessor;

/**
 * Factory of the accessors of the echo-dynamic profile along the depth.
 */
public interface IEchoDepthAccessorFactory extends IAccessorFactory<IEchoAccessor> {
}
