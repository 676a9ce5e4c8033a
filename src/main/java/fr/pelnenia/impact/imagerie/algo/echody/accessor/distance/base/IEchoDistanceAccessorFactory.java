package fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.base.IEchoAccessor;

/**
 * Factory of the accessors of the echo-dynamic profile along the distance.
 */
public interface IEchoDistanceAccessorFactory extends IAccessorFactory<IEchoAccessor> {
}
