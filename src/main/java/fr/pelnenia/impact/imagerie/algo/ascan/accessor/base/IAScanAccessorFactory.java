package fr.pelnenia.impact.imagerie.algo.ascan.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;

/**
 * Factory of A-scan accessors. Persistence keeps the previous signals drawn under the current one
 * (start, stop, and clear what was kept); factories without persistence throw
 * UnsupportedOperationException.
 */
public interface IAScanAccessorFactory extends IAccessorFactory<IAScanAccessor> {

	void startPersistence();

	void stopPersistence();

	void resetPersistence();
}
