/*
 * Checks the settings read at start by running this class's own main in a child JVM. There,
 * AppPropertiesManager reads application.properties under the GEK_APP_HOME directory, and main
 * prints key=value lines and exits. The test then looks each value up by key in the child's
 * output.
 */
package fr.pelnenia.impact.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.IAppProperties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Settings read at start, as the batch tools build them (home/cfg/application.properties, the
 * emulated 64x128 platform), in a JVM started with the program's environment.
 */
class AppPropertiesStartTest {

	public static void main(String[] args) {
		IAppProperties p = new AppPropertiesManager(new File(System.getenv("GEK_APP_HOME") + "/cfg/application.properties"), false, EnumPlatform.SALAMANDER_EMU,
				EnumMuxUS.MUX_64x128);
		System.out.println("internal=" + p.getInternalRepositoryPath());
		System.out.println("constraints=" + new File(p.getConstraintsFullFilename()).exists());
		System.out.println("platformConstraints=" + new File(p.getConstraintsPlatformSpecificFullFilename()).getName());
		System.out.println("factoryPreferences=" + new File(p.getFactoryRepositoryPreferencesFile()).exists());
		System.out.println("applications=" + p.getApplicationLibraryPath());
		System.out.println("log=" + p.getLogDirPath());
		System.out.println("configuration=" + p.getConfigurationFolder());
		System.out.println("salvoes=" + p.getCountOfSalvoMax());
		// Exit status 0 is what the test asserts first, with the child's output as the failure
		// message.
		System.exit(0);
	}

	/**
	 * Handed to the child JVM; the application library and log paths are expected under it.
	 */
	@TempDir
	Path user;

	@Test
	void readsHomeSettingsAndCreatesTheUserLibraries() throws Exception {
		ChildJvm.Result r = ChildJvm.run(AppPropertiesStartTest.class, user);
		assertEquals(0, r.status, r.output);
		assertTrue(new File(r.get("internal")).isDirectory(), r.output);
		assertEquals("true", r.get("constraints"));
		assertEquals("ImpactConstraints_Gekko_64x128.xml", r.get("platformConstraints"));
		assertEquals("true", r.get("factoryPreferences"));
		// The application library is both reported under the user directory and created there.
		assertEquals(user.resolve("repository/application files").toString(), r.get("applications"));
		assertTrue(Files.isDirectory(user.resolve("repository/application files")));
		assertEquals(user.resolve("log").toString(), r.get("log"));
		// Only the ending is fixed; the rest depends on the home directory.
		assertTrue(r.get("configuration").endsWith("/cfg"), r.get("configuration"));
		assertEquals("8", r.get("salvoes"));
	}
}
