package fr.pelnenia.impact.model.data.frame;

import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;

/**
 * Reads the frames the device sends during acquisition and keeps what the displays need in its
 * data accessor provider.
 */
public class FrameReaderManager {

	private final DataAccessorProvider dataAccessorProvider = new DataAccessorProvider();

	public DataAccessorProvider getDataAccessorProvider() {
		return dataAccessorProvider;
	}
}
