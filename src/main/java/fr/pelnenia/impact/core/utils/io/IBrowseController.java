package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * A browser of folders whose items are filtered and named by a browse file controller.
 */
public interface IBrowseController {

	/** The controller that filters and names the listed files. */
	IBrowseFileController getBrowseCellController();

	/** Whether file is opened as a folder rather than picked. */
	boolean isBrowsable(File file);

	/** Lists the displayed folder again. */
	void refresh();
}
