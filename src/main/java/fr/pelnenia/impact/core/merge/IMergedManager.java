package fr.pelnenia.impact.core.merge;

import java.io.File;
import java.util.List;

/**
 * Inspections merged into one: the source inspections and the frames each keeps.
 */
public interface IMergedManager {
	List<File> getSources();
}
