package fr.pelnenia.impact.presenter.tools.popup.browse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportScreenshotBrowsePopup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A folder browser (the screenshot export destination): only folders are listed, picking one
 * opens it, back returns to the parent and is disabled at the root.
 */
class DirectoryBrowseTest {

	@TempDir
	Path root;

	@Test
	void opensFoldersAndGoesBackUpToTheRoot() throws Exception {
		TestApplication.start();
		Files.createDirectories(root.resolve("usb/shots"));
		Files.writeString(root.resolve("readme.txt"), "x");
		SwingUtilities.invokeAndWait(() -> {
			ExportScreenshotBrowsePopup popup = new ExportScreenshotBrowsePopup();
			@SuppressWarnings("unchecked")
			DirectoryBrowsePopupPr<ExportScreenshotBrowsePopup> pr = (DirectoryBrowsePopupPr<ExportScreenshotBrowsePopup>) popup.getPresenter();
			popup.doShow();
			pr.setRootDirectory(root.toString());
			pr.refresh();

			ListModel<File> model = popup.getSliderList().getModel();
			assertEquals(1, model.getSize(), "the text file is not listed");
			assertEquals("usb", model.getElementAt(0).getName());
			assertFalse(popup.getBtnBack().isEnabled(), "back at the root");

			popup.getSliderList().setSelectedIndex(0);
			assertEquals(root.resolve("usb").toFile(), popup.getSelectedFile());
			assertEquals("shots", popup.getSliderList().getModel().getElementAt(0).getName());
			assertTrue(popup.getBtnBack().isEnabled(), "back below the root");

			popup.getBtnBack().doClick();
			assertEquals(root.toFile().getAbsoluteFile(), popup.getSelectedFile().getAbsoluteFile());
			pr.leave();
		});
	}
}
