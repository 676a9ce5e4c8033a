package fr.pelnenia.impact.presenter.accueil;

import fr.pelnenia.impact.util.VersionTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An update package found at the root of a drive: "<name>_<version>.gek|.cap|.exe" (".exe" for a
 * PC, the others for the instrument). Development packages ("dev" in the name) are upgrades only
 * when allowed.
 */
public class GekFileInfo {

	private static final Pattern NAME = Pattern.compile("(?i).*?_v?(\\d+(?:\\.\\d+){0,2}(?:\\s*(?:b|beta|rc)\\s*\\d+)?)(?:[_-].*)?\\.(gek|cap|exe)");

	private final File gekFile;
	private final String softwareVersion;
	private final boolean upgradeAllowed;

	private GekFileInfo(File gekFile, String softwareVersion, boolean upgradeAllowed) {
		this.gekFile = gekFile;
		this.softwareVersion = softwareVersion;
		this.upgradeAllowed = upgradeAllowed;
	}

	/** Packages at the root of folder; devAllowed lets dev packages be upgrades, pcTarget picks ".exe". */
	public static GekFileInfo[] getVersion(File folder, boolean devAllowed, boolean pcTarget) {
		List<GekFileInfo> result = new ArrayList<GekFileInfo>();
		File[] files = folder.listFiles(File::isFile);
		if (files != null) {
			for (File file : files) {
				Matcher m = NAME.matcher(file.getName());
				if (!m.matches()) {
					continue;
				}
				boolean exe = m.group(2).equalsIgnoreCase("exe");
				boolean dev = file.getName().toLowerCase().contains("dev");
				result.add(new GekFileInfo(file, m.group(1), exe == pcTarget && (!dev || devAllowed)));
			}
		}
		return result.toArray(new GekFileInfo[0]);
	}

	public File getGekFile() {
		return gekFile;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public boolean isUpgradeAllowed() {
		return upgradeAllowed;
	}

	public boolean isMoreRecentThan(GekFileInfo other) {
		return VersionTools.getSoftwareVersionValue(softwareVersion) > VersionTools.getSoftwareVersionValue(other.softwareVersion);
	}

	@Override
	public String toString() {
		return gekFile.getName() + " (" + softwareVersion + (upgradeAllowed ? "" : ", not allowed") + ")";
	}
}
