// Stand-in for the software version manager (fr.m2m.capture.versions): lists the program versions installed
// side by side as the folders of <GEK_APP_HOME>/versions, newest first (names compared by their numbers, so
// "1.10" is newer than "1.9"); the active one is the version last rebooted into (named in the file "boot" of
// that folder), else the newest. Deleting removes the folders; rebooting into a version keeps it as the one
// the next start runs (the system is not restarted here).
package fr.m2m.capture.versions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public class VersionManager {

	/** Whether a version can be started. */
	public enum VersionStatus {
		Bootable, NotBootable
	}

	/** One installed version. */
	public static class Version {
		private final File folder;
		private final boolean active;
		private boolean selected;

		public Version(File folder, boolean active) {
			this.folder = folder;
			this.active = active;
		}

		public String getVersionName() {
			return folder.getName();
		}

		public String getAbsolutePath() {
			return folder.getAbsolutePath();
		}

		public boolean isActiveVersion() {
			return active;
		}

		public VersionStatus getVersionStatus() {
			return folder.isDirectory() ? VersionStatus.Bootable : VersionStatus.NotBootable;
		}

		/** @return when the version was installed (its folder's date) */
		public java.util.Date getVersionReleaseDate() {
			return new java.util.Date(folder.lastModified());
		}

		public boolean hasReleaseNote() {
			return new File(folder, "Docs/releasenote.pdf").isFile();
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	/** The versions shown together. */
	public static class VersionGroup {
		private final List<Version> versions;

		public VersionGroup(ArrayList<Version> versions) {
			this.versions = versions;
		}

		public static VersionGroup buildEmptyGroup() {
			return new VersionGroup(new ArrayList<>());
		}

		public List<Version> getVersions() {
			return versions;
		}

		public Boolean hasVersionSelected() {
			return versions.stream().anyMatch(Version::isSelected);
		}
	}

	private static final VersionManager INSTANCE = new VersionManager();

	public static VersionManager getInstance() {
		return INSTANCE;
	}

	private File root() {
		String home = System.getenv("GEK_APP_HOME");
		return home == null ? null : new File(home, "versions");
	}

	public boolean isAvailable() {
		File root = root();
		return root != null && root.isDirectory();
	}

	/** Compares version names by their numbers ("2.1.10" after "2.1.9"), then as text. */
	static int compare(String a, String b) {
		String[] pa = a.split("\\D+");
		String[] pb = b.split("\\D+");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
			long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
			if (x != y) {
				return Long.compare(x, y);
			}
		}
		return a.compareTo(b);
	}

	/** File naming the version the next start runs. */
	private File bootFile() {
		return new File(root(), "boot");
	}

	public VersionGroup buildListVersions() {
		ArrayList<Version> result = new ArrayList<>();
		File[] folders = isAvailable() ? root().listFiles(File::isDirectory) : null;
		if (folders != null && folders.length > 0) {
			List<File> sorted = new ArrayList<>(List.of(folders));
			sorted.sort(Comparator.comparing(File::getName, VersionManager::compare).reversed());
			String active = sorted.get(0).getName();
			try {
				String boot = bootFile().isFile() ? Files.readString(bootFile().toPath()).trim() : "";
				if (!boot.isEmpty() && new File(root(), boot).isDirectory()) {
					active = boot;
				}
			} catch (IOException e) {
				// the newest stays the active one
			}
			for (File folder : sorted) {
				result.add(new Version(folder, folder.getName().equals(active)));
			}
		}
		return new VersionGroup(result);
	}

	/** Deletes the folders of these versions, except the active one. */
	/** Deletes the folders of the versions (never the active one); throws when a folder cannot be deleted. */
	public void deleteVersions(List<Version> versions) throws IOException {
		for (Version v : versions) {
			if (v.isActiveVersion()) {
				continue;
			}
			try (Stream<Path> paths = Files.walk(v.folder.toPath())) {
				for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
					Files.delete(p);
				}
			}
		}
	}

	/** Keeps the version as the one the next start runs. */
	public void reboot(Version version) {
		try {
			Files.writeString(bootFile().toPath(), version.getVersionName());
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
