package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * File helpers of the libraries.
 */
public final class ImpactIOUtils {

	private ImpactIOUtils() {
	}

	/** Copies file into the folder dstFolder (same name), replacing an existing copy; a missing file (an optional one) is not copied. */
	public static File copyFile(File file, File dstFolder) throws IOException {
		File dst = new File(dstFolder, file.getName());
		if (file.exists())
			FileUtils.copyFile(file, dst);
		return dst;
	}

	/** Copies the file named file into the folder dstFolder; an existing copy is kept unless override. */
	public static File copyFile(String file, String dstFolder, boolean override) throws IOException {
		File src = new File(file);
		File dst = new File(dstFolder, src.getName());
		if (override || !dst.exists()) {
			FileUtils.copyFile(src, dst);
		}
		return dst;
	}

	/** Deletes a folder and its content; nothing when it does not exist. */
	public static void deleteDirectory(File directory) throws IOException {
		if (directory.exists()) {
			FileUtils.deleteDirectory(directory);
		}
	}

	/** Copies the content of srcDir into dstDir (created when missing). */
	public static void copyDir(File srcDir, File dstDir) throws IOException {
		FileUtils.copyDirectory(srcDir, dstDir);
	}

	/** Copies the folder srcDir as dstDir. */
	public static void copyDirectory(File srcDir, File dstDir) throws IOException {
		FileUtils.copyDirectory(srcDir, dstDir);
	}

	/** The files sorted from the oldest to the newest modification. */
	public static File[] sortFilesByLastModified(File[] files) {
		File[] sorted = files.clone();
		Arrays.sort(sorted, Comparator.comparingLong(File::lastModified));
		return sorted;
	}

	/** Names of the files (an empty list for null). */
	public static List<String> toNameList(File[] files) {
		List<String> names = new ArrayList<String>();
		if (files != null) {
			for (File file : files) {
				names.add(file.getName());
			}
		}
		return names;
	}
}
