package fr.pelnenia.impact.presenter.accueil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An error log archive of the error report folder ("[0x1234ABCD]_ErrorReport_<date>.capture_errlog",
 * the id being the checksum of the error). Logs of the same error are grouped: this one is
 * exported, named with the number of occurrences, and the similar ones are dropped with it.
 */
public class ErrLogFile {

	private static final Pattern ID = Pattern.compile("^\\[0x([0-9A-Fa-f]{1,16})\\].*");

	private final File file;
	private final List<File> similarFiles = new ArrayList<File>();

	public ErrLogFile(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/** Id of the error (0 when the name carries none). */
	public long getErrorID() {
		Matcher m = ID.matcher(file.getName());
		return m.matches() ? Long.parseLong(m.group(1), 16) : 0L;
	}

	/** Another log of the same error. */
	public void addSimilarErrLogFile(File similar) {
		similarFiles.add(similar);
	}

	/** Occurrences of the error: this log and the similar ones. */
	public int getCount() {
		return 1 + similarFiles.size();
	}

	/** Name of the exported log: "<name>_x<count>.<ext>" when the error occurred several times. */
	public String getNameWithCount() {
		String name = file.getName();
		if (getCount() == 1) {
			return name;
		}
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name + "_x" + getCount() : name.substring(0, dot) + "_x" + getCount() + name.substring(dot);
	}

	/** Deletes this log and the similar ones. */
	public void delete() {
		file.delete();
		for (File similar : similarFiles) {
			similar.delete();
		}
	}
}
