package fr.pelnenia.impact.app;

import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;

/**
 * Reading of the frames the device delivers during an acquisition: the accessors the views read
 * the acquired data through, and the frame grid (positions already acquired) of a mapping.
 */
public interface IFrameReaderManager {
	DataAccessorProvider getDataAccessorProvider();

	/** Forgets the frames placed on the grid, for a new acquisition. */
	void resetFrameGrid();
}
