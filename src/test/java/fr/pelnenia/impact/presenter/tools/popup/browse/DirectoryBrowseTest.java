/*
 * Drives the directory browse popups on the Swing event thread and checks what they list and where
 * Back leads. The first test points the screenshot export popup's presenter straight at a
 * temporary root. The other two set the impact.removable.drive system property so Home's export
 * and import popups list a temporary folder as their one drive, then open, validate and cancel
 * them by publishing EventBus topics. Exported and imported files can appear after the
 * event-thread task returns, so awaitFile polls the file system before asserting. Each test that
 * sets the property clears it, and empties the application library, in a finally block.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.ABrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportScreenshotBrowsePopup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A folder browser (the screenshot export destination): only folders are listed, picking one
 * opens it, back returns to the parent and is disabled at the root. Home's export and import
 * popups start on the device's removable drive (M2).
 */
class DirectoryBrowseTest {

	/**
	 * JUnit gives each test a fresh empty directory here and deletes it afterwards, so the folders
	 * and files built by one test never reach another.
	 */
	@TempDir
	Path root;

	@Test
	void opensFoldersAndGoesBackUpToTheRoot() throws Exception {
		TestApplication.start();
		// Builds root/usb/shots, two folder levels, plus a plain file at root, so the listing can
		// show that only folders appear and that picking one descends a level.
		Files.createDirectories(root.resolve("usb/shots"));
		Files.writeString(root.resolve("readme.txt"), "x");
		// Every step runs inside one invokeAndWait task, so each assertion reads the list model
		// right after the previous Swing call has finished.
		SwingUtilities.invokeAndWait(() -> {
			ExportScreenshotBrowsePopup popup = new ExportScreenshotBrowsePopup();
			@SuppressWarnings("unchecked")
			DirectoryBrowsePopupPr<ExportScreenshotBrowsePopup> pr = (DirectoryBrowsePopupPr<ExportScreenshotBrowsePopup>) popup.getPresenter();
			popup.doShow();
			// The root is set after doShow, and refresh re-reads the listing from it; the model
			// checked below is the listing of the temporary root.
			pr.setRootDirectory(root.toString());
			pr.refresh();

			ListModel<File> model = popup.getSliderList().getModel();
			// Only usb is listed, because readme.txt is a file and not a folder.
			assertEquals(1, model.getSize(), "the text file is not listed");
			assertEquals("usb", model.getElementAt(0).getName());
			assertFalse(popup.getBtnBack().isEnabled(), "back at the root");

			// Selecting the folder opens it: the selected file becomes root/usb and the model now
			// lists its one child, shots.
			popup.getSliderList().setSelectedIndex(0);
			assertEquals(root.resolve("usb").toFile(), popup.getSelectedFile());
			assertEquals("shots", popup.getSliderList().getModel().getElementAt(0).getName());
			assertTrue(popup.getBtnBack().isEnabled(), "back below the root");

			// Back from usb returns to root; both sides are made absolute so that a relative and
			// an absolute spelling of the same path still compare equal.
			popup.getBtnBack().doClick();
			assertEquals(root.toFile().getAbsoluteFile(), popup.getSelectedFile().getAbsoluteFile());
			pr.leave();
		});
	}

	/**
	 * The device's drives, as the popups list them: the removable drive only (fixed drives are not
	 * allowed). Home exports the two applications of the library to it and imports them back.
	 */
	@Test
	void homeExportsAndImportsTwoApplicationsThroughTheRemovableDrive() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		// The property makes this temporary folder the one drive the popups list, which
		// openTheDrive asserts.
		File usb = Files.createDirectories(root.resolve("usb")).toFile();
		System.setProperty("impact.removable.drive", usb.getPath());
		File library = new File(app.getAppProperties().getApplicationLibraryPath());
		String model = null;
		// Saves two applications, Weld and Pipe, in the library and replaces each root file with a
		// minimal XML body. model keeps the last root file name, and the expected paths below use
		// it for both applications, so both saves must name their root file alike.
		for (String name : new String[] { "Weld", "Pipe" }) {
			ApplicationImpactDataFile a = new ApplicationImpactDataFile(library.getPath(), name);
			a.save();
			Files.writeString(a.getRootFile().toPath(), "<impact/>");
			model = a.getRootFile().getName();
		}
		UiAccueil home = ((FrameImpact) app.getFrame()).getUiImpact().getUiAccueil();
		try {
			// Home switches to its applications tab before the export popup is opened.
			SwingUtilities.invokeAndWait(() -> EventBus.publish("Home_ApplicationsTab", null));
			openTheDrive("Home_Export", home.getExportApplicationPopup(), usb);
			// Validation starts the export; the files are then awaited rather than checked at
			// once.
			SwingUtilities.invokeAndWait(() -> EventBus.publish("Home_ExportApplicationPopup_Validate", null));
			// Each application is exported to a folder named after it, with the .capture_app
			// suffix, at the top of the drive.
			awaitFile(new File(usb, "Pipe.capture_app/" + model));
			awaitFile(new File(usb, "Weld.capture_app/" + model));

			// Empties the library so the import has to recreate the files instead of finding them
			// already there.
			FileUtils.cleanDirectory(library);
			openTheDrive("Home_Import", home.getImportApplicationPopup(), usb);
			// Import's Validate is already enabled once the drive has been picked.
			SwingUtilities.invokeAndWait(() -> assertTrue(home.getImportApplicationPopup().getBtnValider().isEnabled()));
			SwingUtilities.invokeAndWait(() -> EventBus.publish("Home_ImportApplicationPopup_Validate", null));
			// Imported applications land under library/usb, a folder named after the drive folder
			// they came from.
			awaitFile(new File(library, "usb/Pipe.capture_app/" + model));
			awaitFile(new File(library, "usb/Weld.capture_app/" + model));
		} finally {
			// Cleared even when an assertion fails, so that later tests see no removable drive.
			System.clearProperty("impact.removable.drive");
			FileUtils.cleanDirectory(library);
		}
	}

	/**
	 * An export into a folder of the drive: the application exported before is no folder to enter, the next one
	 * goes into the folder picked; the popup reopens there and Back climbs no higher than the drive.
	 */
	@Test
	void homeExportsIntoTheFolderPickedOnTheDriveAndBackStopsAtTheDrive() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		// Creates usb/Exports and keeps usb, its parent, as the drive.
		File usb = Files.createDirectories(root.resolve("usb/Exports")).toFile().getParentFile();
		System.setProperty("impact.removable.drive", usb.getPath());
		// An application saved straight onto the drive; the listing must not offer it as a folder
		// to enter, so only Exports is counted below.
		new ApplicationImpactDataFile(usb.getPath(), "G5 Tee").save();
		File library = new File(app.getAppProperties().getApplicationLibraryPath());
		ApplicationImpactDataFile pipe = new ApplicationImpactDataFile(library.getPath(), "Pipe");
		pipe.save();
		Files.writeString(pipe.getRootFile().toPath(), "<impact/>");
		UiAccueil home = ((FrameImpact) app.getFrame()).getUiImpact().getUiAccueil();
		ABrowsePopup popup = home.getExportApplicationPopup();
		try {
			SwingUtilities.invokeAndWait(() -> EventBus.publish("Home_ApplicationsTab", null));
			openTheDrive("Home_Export", popup, usb);
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(1, popup.getSliderList().getModel().getSize(), "the folder, not the application exported before");
				// Selecting index 0 opens Exports, which becomes the export destination.
				popup.getSliderList().setSelectedIndex(0);
				EventBus.publish("Home_ExportApplicationPopup_Validate", null);
			});
			// Pipe is exported inside Exports, the folder picked, and not at the top of the drive.
			awaitFile(new File(usb, "Exports/Pipe.capture_app/" + pipe.getRootFile().getName()));
			SwingUtilities.invokeAndWait(() -> {
				// Publishing Home_Export again reopens the popup in the last folder used.
				EventBus.publish("Home_Export", null);
				assertEquals(new File(usb, "Exports"), popup.getSelectedFile(), "reopened in the folder");
				// The first Back climbs from Exports to the drive and the second from the drive to
				// the list of drives, where no file is selected.
				popup.getBtnBack().doClick();
				popup.getBtnBack().doClick();
				assertEquals(null, popup.getSelectedFile(), "the drives");
				// Cancel closes the popup so it is not left open for later tests.
				EventBus.publish("Home_ExportApplicationPopup_Cancel", null);
			});
		} finally {
			System.clearProperty("impact.removable.drive");
			FileUtils.cleanDirectory(library);
		}
	}

	/** Opens the popup with the topic: the drive is the one root listed; picking it opens it. */
	private static void openTheDrive(String topic, ABrowsePopup popup, File usb) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The topic opens the popup on the list of drive roots, which the property reduces to
			// the temporary usb folder.
			EventBus.publish(topic, null);
			ListModel<File> roots = popup.getSliderList().getModel();
			assertEquals(1, roots.getSize(), "roots");
			// Compared as absolute files because the roots are listed as absolute files.
			assertEquals(usb.getAbsoluteFile(), roots.getElementAt(0));
			popup.getSliderList().setSelectedIndex(0);
			assertEquals(usb.getAbsoluteFile(), popup.getSelectedFile());
		});
	}

	/**
	 * Polls up to 100 times at 100 ms, about 10 seconds, for a file written after the triggering
	 * task returned, then fails with its path if it is still absent. The final empty invokeAndWait
	 * lets the event thread run whatever the finished work queued, so later assertions see a
	 * settled UI.
	 */
	private static void awaitFile(File f) throws Exception {
		for (int i = 0; i < 100 && !f.exists(); i++)
			Thread.sleep(100);
		assertTrue(f.exists(), f.getPath());
		SwingUtilities.invokeAndWait(() -> { });
	}
}
