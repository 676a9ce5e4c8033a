/*
 * Reads model files from the program home, as the model facade does at start. Each test goes
 * through the ModelImpactFileHelper singleton: a factory preferences file is loaded and saved
 * again, and constraint files are combined by ImpactConstraintsSupport. Written files go to a
 * JUnit temporary directory, so the home files are only read. The last test checks the ordering
 * and formatting rules of VersionTools.
 */
package fr.pelnenia.impact.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.core.ImpactConstraintsSupport;
import fr.pelnenia.impact.uimodel.Contrainte;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Preferences;

import java.io.File;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Model files of the program home (GEK_APP_HOME) as the model facade reads them at start. */
class ModelImpactFileHelperTest {

	/**
	 * Falls back to a relative "home" directory when the variable is not set, so the tests then
	 * depend on the working directory.
	 */
	private static final File HOME = new File(System.getenv().getOrDefault("GEK_APP_HOME", "home"));

	/**
	 * JUnit creates a new directory before each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	@Test
	void factoryPreferencesReadAndWriteBack() throws Exception {
		ModelImpactFileHelper helper = ModelImpactFileHelper.getSingleton();
		Preferences preferences = helper.load(Preferences.class, new File(HOME, "FactoryRepository/Preferences.xml"));
		assertEquals("en", preferences.getLanguageId());
		assertEquals(EnumUnit.MILIMETER, preferences.getDistanceUnit());

		preferences.setLanguageId("fr");
		// The user subdirectory does not exist in the new temporary directory, so save must create
		// it for the later load to succeed.
		File copy = dir.resolve("user/Preferences.xml").toFile();
		helper.save(preferences, Preferences.class, copy);
		// Loaded again from the copy each time, so each value is checked in the file and not in
		// the object in memory.
		assertEquals("fr", helper.load(Preferences.class, copy).getLanguageId());
		assertEquals(EnumUnit.MILIMETER, helper.load(Preferences.class, copy).getDistanceUnit());
	}

	@Test
	void constraintsOfTheCommonAndPlatformFilesAreTheDefaults() {
		File internal = new File(HOME, "InternalRepository");
		List<Contrainte> constraints = new ImpactConstraintsSupport(new File(internal, "ImpactConstraints_Common.xml"),
				new File(internal, "ImpactConstraints_Gekko_64x128.xml"), ModelImpactFileHelper.getSingleton()).getDefaultContraints();
		assertFalse(constraints.isEmpty());
		Contrainte gain = constraints.get(0);
		assertEquals("fr.pelnenia.impact.uimodel.Gain", gain.getClasse());
		// The range is a list of strings, here a single "0 80" entry.
		assertEquals(Collections.singletonList("0 80"), gain.getRange());
		// a missing platform file adds nothing
		assertEquals(constraints.size(), new ImpactConstraintsSupport(new File(internal, "ImpactConstraints_Common.xml"), new File(dir.toFile(), "none.xml"),
				ModelImpactFileHelper.getSingleton()).getDefaultContraints().size());
	}

	@Test
	void versionsCompareWithBetasBeforeReleases() {
		// A beta build ranks below the release of the same number and above the release before it.
		assertTrue(VersionTools.getSoftwareVersionValue("4.1.2") > VersionTools.getSoftwareVersionValue("4.1.2 b3"));
		assertTrue(VersionTools.getSoftwareVersionValue("4.1.2 b3") > VersionTools.getSoftwareVersionValue("4.1.1"));
		// Parts are compared as numbers: 4.2 ranks above 4.1.9.
		assertTrue(VersionTools.getSoftwareVersionValue("4.2") > VersionTools.getSoftwareVersionValue("4.1.9"));
		// A trailing ".0" part is dropped when the version is formatted.
		assertEquals("4.1", VersionTools.formatSoftwareVersion("4.1.0"));
	}
}
