/*
 * Drives the library controllers over a temporary repository. An item is recognised by its folder
 * or file name, and listings put plain folders before items. A nested search reaches items in
 * subfolders. A copy refuses to replace an existing item unless told to. A refusing licence stub
 * blocks applications and inspections but not materials. The application helper saves a real item
 * with a non-empty model file, which several tests rely on.
 */
package fr.pelnenia.impact.core.utils.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.core.node.NodeFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The library controllers over a temporary repository: what is an item, how a folder is listed,
 * copied, and whether the (refused) licence lets an item be loaded.
 */
class LibraryDataFileControllerTest {

	@TempDir
	Path repository;

	/**
	 * Saves an application and writes its model so it is a complete, non-corrupt item, then
	 * returns its folder.
	 */
	private File application(File folder, String name) throws IOException {
		ApplicationImpactDataFile app = new ApplicationImpactDataFile(folder.getAbsolutePath(), name);
		app.save();
		Files.writeString(app.getRootFile().toPath(), "<impact/>");
		return app.getRootFolder();
	}

	@Test
	void applicationLibraryListsFoldersFirstThenItemsAndFindsNestedOnes() throws IOException {
		ApplicationImpactDataFileController controller = ApplicationImpactDataFileController.getSingleton();
		File root = repository.toFile();
		File weld = application(root, "Weld");
		// A bare folder with the other accepted extension and nothing inside. It is still valid,
		// so validity here depends on the name alone.
		File old = new File(root, "Old.gekko_app");
		assertTrue(old.mkdir());
		File sub = new File(root, "sub");
		assertTrue(sub.mkdir());
		application(sub, "Nested");
		// A plain file with no item extension must be left out of every listing below.
		Files.writeString(new File(root, "notes.txt").toPath(), "x");

		assertTrue(controller.isValid(weld));
		assertTrue(controller.isValid(old));
		assertFalse(controller.isValid(sub));
		assertFalse(controller.isValid(new File(root, "notes.txt")));
		assertEquals("Weld", controller.getNameWithoutDecoration(weld));
		assertEquals("Old", controller.getNameWithoutDecoration(old));

		List<String> listed = new ArrayList<>();
		for (File f : controller.getFileList(root)) {
			listed.add(f.getName());
		}
		// Plain folders come first, then items, and notes.txt is dropped. Both items, O before W,
		// appear in name order here.
		assertEquals(List.of("sub", "Old.gekko_app", "Weld.capture_app"), listed);

		List<String> found = new ArrayList<>();
		for (ApplicationImpactDataFile app : controller.getApplicationImpactDataFiles(root)) {
			found.add(app.getNameWithoutDecoration());
		}
		// The search descends into sub to find Nested. The three names come back in name order.
		assertEquals(List.of("Nested", "Old", "Weld"), found);
	}

	@Test
	void itemWithoutItsModelIsCorrupt() throws IOException {
		ApplicationImpactDataFileController controller = ApplicationImpactDataFileController.getSingleton();
		File weld = application(repository.toFile(), "Weld");
		assertFalse(controller.isCorrupt(weld));
		// Removing the model file while keeping the folder turns a sound item into a corrupt one.
		Files.delete(controller.getRootFile(weld).toPath());
		assertTrue(controller.isCorrupt(weld));
	}

	@Test
	void copyRefusesAnExistingItemUnlessOverridden() throws IOException {
		// Used through the browse interface, as the generic file screens call it.
		IBrowseFileController controller = MaterialDataFileController.getSingleton();
		File src = repository.resolve("Steel.xml").toFile();
		Files.writeString(src.toPath(), "<materiau>new</materiau>");
		File dstFolder = repository.resolve("library").toFile();
		assertTrue(dstFolder.mkdir());

		// The copy lands in the target folder under the source's own file name.
		File copy = controller.copy(src, dstFolder);
		assertEquals(new File(dstFolder, "Steel.xml"), copy);
		// Marks the copy so the refused copy below can be shown to have written nothing.
		Files.writeString(copy.toPath(), "<materiau>old</materiau>");

		assertThrows(FileAlreadyExistsException.class, () -> controller.copy(src, dstFolder));
		// The content is still old, so the exception came before any write.
		assertEquals("<materiau>old</materiau>", Files.readString(copy.toPath()));

		// The extra true argument allows replacing. The source's new content is now in place.
		controller.copy(src, dstFolder, true);
		assertEquals("<materiau>new</materiau>", Files.readString(copy.toPath()));
	}

	@Test
	void refusedLicenceKeepsApplicationsAndInspectionsFromLoadingButNotEquipment() throws IOException {
		// The lambda is a licence stub whose only method returns a node holding FALSE, standing
		// for a refused licence.
		ILicenseTools refused = () -> NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
		File weld = application(repository.toFile(), "Weld");
		ApplicationImpactDataFile app = new ApplicationImpactDataFile(weld);
		// The item is well formed, so the refusal below comes from the licence alone.
		assertTrue(app.isValid());
		assertFalse(app.isLicenseAvailable(refused));
		assertFalse(app.canBeLoaded(refused));

		File inspection = repository.resolve("Scan1" + InspectionImpactDataFileController.EXTENSION).toFile();
		assertTrue(inspection.mkdir());
		// An empty inspection folder is enough to get the refusal. The licence is checked before
		// any content.
		assertFalse(InspectionImpactDataFileController.getSingleton().isLicenseAvailable(refused, inspection));

		File steel = repository.resolve("Steel.xml").toFile();
		Files.writeString(steel.toPath(), "<materiau/>");
		// Materials ignore the licence and stay available under the same refusing stub.
		assertTrue(MaterialDataFileController.getSingleton().isLicenseAvailable(refused, steel));
	}

	@Test
	void inspectionNameShowsDateAndSize() throws IOException {
		InspectionImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();
		File inspection = repository.resolve("Scan1" + InspectionImpactDataFileController.EXTENSION).toFile();
		assertTrue(inspection.mkdir());
		// The nine characters of this content make a 9-byte root file. That is the size the name
		// must show.
		Files.writeString(controller.getRootFile(inspection).toPath(), "<impact/>");
		String name = controller.getName(inspection);
		// Expected form: the name, then in brackets a date as four-digit year/month/day, the
		// hours:minutes, a dash and the size, here 9 B. The exact time is not pinned.
		assertTrue(name.matches("Scan1 \\[\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2} - 9 B\\]"), name);
		assertEquals("Scan1", controller.getNameWithoutDecoration(inspection));
	}
}
