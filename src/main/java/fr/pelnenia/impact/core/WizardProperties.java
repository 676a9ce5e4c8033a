/*
 * Reads a wizard's properties once at construction and answers name and compatibility queries from
 * them. Platform and mux checks share one rule: a missing or blank list accepts any value. A
 * missing file leaves the properties empty, so every check passes and the name is null.
 */
package fr.pelnenia.impact.core;

import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * Properties of a wizard (wizard.properties in its folder): Name, and the Platforms and Mux it
 * suits (comma-separated names; absent: all).
 */
public class WizardProperties {

	public static final String FILE_NAME = "wizard.properties";

	private final boolean fileExists;
	private final Properties properties = new Properties();

	public WizardProperties(File file) {
		fileExists = file.exists();
		if (fileExists) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				// A read failure is rethrown unchecked, so the constructor declares no exception.
				throw new RuntimeException(e);
			}
		}
	}

	public boolean isFileExists() {
		return fileExists;
	}

	public String getName() {
		return properties.getProperty("Name");
	}

	private boolean listed(String key, String value) {
		String list = properties.getProperty(key);
		// For "A, B" the split gives "A" and " B", trimmed to A and B; B matches, C does not, and
		// the match is case-sensitive.
		return list == null || list.isBlank() || Arrays.stream(list.split(",")).map(String::trim).anyMatch(value::equals);
	}

	public boolean isPlatformCompatible(EnumPlatform platform) {
		return listed("Platforms", platform.name());
	}

	public boolean isMuxCompatible(EnumMuxUS mux) {
		return listed("Mux", mux.name());
	}
}
