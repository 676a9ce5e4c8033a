/*
 * Checks the library item classes on disk in a temporary folder. An application item is a folder
 * named after the item plus its kind's extension, with its root file inside. It can be saved,
 * copied and renamed. The corruption flag is set on a single file. It is cleared either directly
 * or through a write transaction that only takes effect once committed. An inspection's data,
 * frames list and information files all lie in its root folder.
 */
package fr.pelnenia.impact.core.utils.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Library items as the home screen and the model facade handle them. */
class ImpactDataFileTest {

	@TempDir
	Path dir;

	@Test
	void applicationIsAFolderWithTheExtensionOfItsKind() throws Exception {
		// Building the item only computes its paths. Nothing exists on disk until save creates the
		// folder.
		ApplicationImpactDataFile app = new ApplicationImpactDataFile(dir.toString(), "Weld 12");
		assertEquals("Weld 12" + ApplicationImpactDataFileController.EXTENSION, app.getRootFolder().getName());
		assertFalse(app.exists());
		app.save();
		assertTrue(app.getRootFolder().isDirectory());
		assertEquals("Weld 12", app.getNameWithoutDecoration());
		// The root file sits directly in the root folder, not deeper.
		assertEquals(app.getRootFolder(), app.getRootFile().getParentFile());

		// Gives the root file known content so the copy can be checked byte for byte.
		Files.writeString(app.getRootFile().toPath(), "<impact/>");
		// The copies folder does not exist beforehand, so saveAs has to create it for the read
		// below to succeed. The copy keeps the source's concrete kind.
		AImpactDataFile<?> copy = app.saveAs(dir.resolve("copies/Weld 13" + ApplicationImpactDataFileController.EXTENSION).toString());
		assertTrue(copy instanceof ApplicationImpactDataFile);
		assertEquals("<impact/>", Files.readString(copy.getRootFile().toPath()));

		// Renaming moves the whole folder. The extension is kept and the root file is still found
		// inside under the new name.
		app.rename("Weld 14");
		assertEquals("Weld 14" + ApplicationImpactDataFileController.EXTENSION, app.getRootFolder().getName());
		assertTrue(app.getRootFile().exists());
	}

	@Test
	void corruptionIsFlaggedUntilClearedByACommittedTransaction() throws Exception {
		InspectionImpactDataFile inspection = new InspectionImpactDataFile(dir.toString(), "Scan 1");
		inspection.save();
		assertFalse(inspection.getCorruptedPaths().iterator().hasNext());
		inspection.markAsCorrupted(inspection.getAnalyzeFile());
		assertTrue(inspection.isCorrupted());
		// Exactly one path is listed, the analyze file that was marked, not the root folder.
		assertEquals(List.of(inspection.getAnalyzeFile().toPath()), inspection.getCorruptedPaths());

		// The transaction is closed without commit, so the clearing queued on it is dropped.
		try (AImpactDataFile.WriteTransaction transaction = new AImpactDataFile.WriteTransaction()) {
			AImpactDataFile.clearCorruptedFlag(inspection.getRootFolder(), transaction);
			// not committed: the flag stays
		}
		// A fresh instance built from the same folder still sees the one flagged path.
		assertTrue(new InspectionImpactDataFile(inspection.getRootFolder()).getCorruptedPaths().size() == 1);
		try (AImpactDataFile.WriteTransaction transaction = new AImpactDataFile.WriteTransaction()) {
			AImpactDataFile.clearCorruptedFlag(inspection.getRootFolder(), transaction);
			transaction.commit();
		}
		// After the commit, even the instance that marked the flag reports no corrupted path.
		assertTrue(inspection.getCorruptedPaths().isEmpty());
	}

	@Test
	void aSingleFileItemIsFlaggedUntilCleared() throws Exception {
		File layout = Files.writeString(dir.resolve("Plate.xml"), "<layout/>").toFile();
		LayoutDataFile<?> item = new LayoutDataFile<>(layout);
		item.markAsCorrupted(layout);
		assertTrue(item.isCorrupted());
		assertEquals(List.of(layout.toPath()), item.getCorruptedPaths());
		// For a one-file item the overload taking only the file clears at once, without a
		// transaction.
		AImpactDataFile.clearCorruptedFlag(layout);
		assertFalse(item.isCorrupted());
	}

	@Test
	void dataFileFramesListAndInformationFilesLieInTheInspectionFolder() throws Exception {
		InspectionImpactDataFile inspection = new InspectionImpactDataFile(dir.toString(), "Map 1");
		inspection.getBuilderFramesListFile().buildFileFromList(Set.of(7, 3, 5));
		// The set written as 7, 3, 5 reads back equal to {3, 5, 7}. Sets are compared, so the
		// order on disk does not matter.
		assertEquals(Set.of(3, 5, 7), inspection.getBuilderFramesListFile().buildListFromFile(new HashSet<>()));
		// The file name is passed as the failure message, so a failing file is named.
		for (File f : List.of(inspection.getDataFile(), inspection.getDataFramesListFile(), inspection.getAcqInfoFile(), inspection.getHardwareInfoFile(),
				inspection.getPlateformInfoFile()))
			assertEquals(inspection.getRootFolder(), f.getParentFile(), f.getName());
	}
}
