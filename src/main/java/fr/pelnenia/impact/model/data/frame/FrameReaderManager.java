package fr.pelnenia.impact.model.data.frame;

import fr.pelnenia.impact.app.IFrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;

/**
 * Reads the frames the device sends during acquisition and keeps what the displays need in its
 * data accessor provider.
 */
public class FrameReaderManager implements IFrameReaderManager {

	private final DataAccessorProvider dataAccessorProvider = new DataAccessorProvider();

	@Override
	public DataAccessorProvider getDataAccessorProvider() {
		return dataAccessorProvider;
	}

	/** Empties every grid of the provider. */
	@Override
	public void resetFrameGrid() {
		for (IFrameGrid grid : dataAccessorProvider.getAllGrids()) grid.reset();
	}
}
