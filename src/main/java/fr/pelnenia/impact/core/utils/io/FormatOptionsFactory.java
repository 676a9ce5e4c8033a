/*
 * Holds one eagerly created set of default naming options for inspections, shared by every caller,
 * which puts both the date and the size in the displayed name.
 */
package fr.pelnenia.impact.core.utils.io;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Default name options: inspections are shown with their date and size.
 */
public final class FormatOptionsFactory {

	private static final FormatOptionsFactory SINGLETON = new FormatOptionsFactory();

	private final IInspectionImpactDataFileOptions defaultInspectionOptions = new IInspectionImpactDataFileOptions() {
		@Override
		public boolean useDateInName() {
			return true;
		}

		@Override
		public boolean useSizeInName() {
			return true;
		}

		@Override
		public String formatDate(Date date) {
			// A new formatter is made on each call, so no SimpleDateFormat instance is shared
			// between calls.
			return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(date);
		}

		@Override
		public String formatSize(long size) {
			if (size < 1024)
				return size + " B";
			// The thresholds are binary: 1023 bytes prints 1023 B, while 1536 bytes gives
			// 1536/1024 = 1.5 KB, with the default locale's decimal mark.
			if (size < 1024 * 1024)
				return String.format("%.1f KB", size / 1024.0);
			// Anything from 1 GiB up falls through to GB, since there is no larger unit: 5 TiB
			// prints 5120.0 GB.
			if (size < 1024L * 1024 * 1024)
				return String.format("%.1f MB", size / (1024.0 * 1024));
			return String.format("%.1f GB", size / (1024.0 * 1024 * 1024));
		}
	};

	private FormatOptionsFactory() {
	}

	public static FormatOptionsFactory getSingleton() {
		return SINGLETON;
	}

	public IInspectionImpactDataFileOptions getDefaultInspectionImpactDataFileOptions() {
		return defaultInspectionOptions;
	}
}
