/*
 * Each batch tool runs in a separate JVM through ChildJvm, and the test checks the files it leaves
 * behind. validatedApp builds the fixtures from the factory application with every step marked
 * VALIDE and every date set to 2020/01/01, so any pending step or new date afterwards can only
 * come from the tool. model reads application.xml back and assertPendingWizard judges a converted
 * folder. Both tests need GEK_APP_HOME in the environment.
 */
package fr.pelnenia.impact.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.ConvertToWizard;
import fr.pelnenia.impact.WizardAndApplicationUpdate;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The batch tools (P1, P2), run as the launch script runs them (own JVM): ConvertToWizard turns one
 * application, then a folder of two, into wizards with every step pending, and refuses a missing
 * source; WizardAndApplicationUpdate updates in place the wizards of the wizard library and the
 * applications of the application library (last modification stamped, creation kept).
 */
class WizardToolsTest {

	/**
	 * Resolved once, when the class loads, from GEK_APP_HOME; every fixture is copied from this
	 * application folder.
	 */
	private static final File FACTORY_APP = new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/Plate.capture_app");

	@TempDir
	Path dir;

	/** A copy of the factory application in folder, its steps validated, its dates of 2020. */
	private static File validatedApp(File folder) throws IOException {
		// The destination folder and its missing parents are created by the copy, so callers can
		// pass paths that do not exist yet.
		FileUtils.copyDirectory(FACTORY_APP, folder);
		File model = new File(folder, "application.xml");
		String xml = FileUtils.readFileToString(model, StandardCharsets.UTF_8);
		// The literal replace turns every pending step into a validated one, and the regex
		// rewrites the content of every date element, e.g. <date>2023/05/04</date> becomes
		// <date>2020/01/01</date>.
		xml = xml.replace(">ENATTENTE<", ">VALIDE<").replaceAll("<date>[^<]*</date>", "<date>2020/01/01</date>");
		FileUtils.writeStringToFile(model, xml, StandardCharsets.UTF_8);
		return folder;
	}

	private static String model(File folder) throws IOException {
		return FileUtils.readFileToString(new File(folder, "application.xml"), StandardCharsets.UTF_8);
	}

	private static void assertPendingWizard(File wizard) throws IOException {
		String xml = model(wizard);
		// Both checks are needed: no validated step may remain, and at least one pending step must
		// be present.
		assertFalse(xml.contains(">VALIDE<"), "steps pending in " + wizard);
		assertTrue(xml.contains(">ENATTENTE<"), "steps pending in " + wizard);
		assertTrue(new File(wizard, "Illustration.png").isFile(), "illustration copied");
	}

	@Test
	void convertToWizardConvertsOneOrAFolderAndRefusesAMissingSource() throws Exception {
		// Two applications sit in apps so that the folder run has two sources; only A is used for
		// the single conversion.
		File one = validatedApp(dir.resolve("apps/A.capture_app").toFile());
		validatedApp(dir.resolve("apps/B.capture_app").toFile());
		File wizard = dir.resolve("One.capture_wiz").toFile();
		// The arguments are the source, then the destination; the child's output is the failure
		// message, so a non-zero status shows what the tool printed.
		ChildJvm.Result r = ChildJvm.run(ConvertToWizard.class, dir, true, one.getPath(), wizard.getPath());
		assertEquals(0, r.status, r.output);
		assertPendingWizard(wizard);

		File wizards = dir.resolve("wizards").toFile();
		// For a folder source, each application becomes a wizard of the same base name ending in
		// capture_wiz in the destination folder; the status of this run is not checked.
		r = ChildJvm.run(ConvertToWizard.class, dir, true, dir.resolve("apps").toString(), wizards.getPath());
		assertPendingWizard(new File(wizards, "A.capture_wiz"));
		assertPendingWizard(new File(wizards, "B.capture_wiz"));

		// The tool reports the missing source in its output, and the destination must not have
		// been created.
		r = ChildJvm.run(ConvertToWizard.class, dir, true, dir.resolve("none.capture_app").toString(), dir.resolve("X.capture_wiz").toString());
		assertTrue(r.output.contains("Source does not exists"), r.output);
		assertFalse(Files.exists(dir.resolve("X.capture_wiz")));
	}

	@Test
	void updateStampsEveryWizardAndApplication() throws Exception {
		Path home = dir.resolve("home");
		// The whole program home is copied so that the update writes into this copy, never into
		// the shared GEK_APP_HOME.
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME")), home.toFile());
		File wizard = validatedApp(home.resolve("InternalRepository/wizards/Plate.capture_wiz").toFile());
		File a = validatedApp(dir.resolve("repository/application files/A.capture_app").toFile());
		File b = validatedApp(dir.resolve("repository/application files/B.capture_app").toFile());
		// The arguments are the program home, then the folder whose repository/application files
		// holds A and B.
		ChildJvm.Result r = ChildJvm.run(WizardAndApplicationUpdate.class, home, dir, true);
		assertEquals(0, r.status, r.output);
		assertFalse(r.output.contains("Update failed"), r.output);
		for (File f : new File[] { wizard, a, b }) {
			String xml = model(f);
			// Split with limit -1 yields one piece more than there are matches:
			// "x<date>2020/01/01</date>y" gives 2 pieces, so 1 match. Exactly one 2020 date must
			// remain; with both dates untouched the count would be 2.
			assertEquals(1, xml.split("<date>2020/01/01</date>", -1).length - 1, "creation kept, last modification stamped: " + f);
			// VALIDE still present shows that the same folder was rewritten and that its steps
			// were not reset to pending.
			assertTrue(xml.contains(">VALIDE<"), "updated in place: " + f);
		}
	}
}
