package fr.pelnenia.impact.core.utils.io;

import java.util.Date;

/**
 * Options of the name shown for an inspection: with its date and/or its size.
 */
public interface IInspectionImpactDataFileOptions extends IFormatOptions {
	boolean useDateInName();

	boolean useSizeInName();

	String formatDate(Date date);

	String formatSize(long size);
}
