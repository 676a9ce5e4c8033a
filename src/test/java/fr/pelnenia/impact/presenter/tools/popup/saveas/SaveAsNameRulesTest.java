package fr.pelnenia.impact.presenter.tools.popup.saveas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.swing.UiFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rename and new-folder popups as the home screen uses them: validating needs a name that is not
 * empty and not already taken in the folder; the name typed in the field counts once committed
 * (Enter or focus loss commit it), also in a field that had no name yet.
 */
class SaveAsNameRulesTest {

	@TempDir
	Path library;

	@BeforeEach
	void startApplication() {
		TestApplication.start();
	}

	@Test
	void renameNeedsANameNotTakenInTheFolder() throws Exception {
		String extension = ApplicationImpactDataFileController.getSingleton().getDefaultExtension();
		Files.createDirectory(library.resolve("Weld" + extension));
		SwingUtilities.invokeAndWait(() -> {
			RenameFilePopup popup = UiFactory.createRenameFilePopup();
			popup.doShow();
			popup.setRootPath(library.toString());
			popup.setFileExtension(extension);

			popup.setFilename("");
			assertFalse(popup.getBtnValider().isEnabled(), "empty name");
			popup.setFilename("Weld");
			assertFalse(popup.getBtnValider().isEnabled(), "name of an existing application");
			popup.setFilename("Weld 2");
			assertTrue(popup.getBtnValider().isEnabled(), "free name");
			popup.getPresenter().leave();
		});
	}

	@Test
	void newFolderNeedsANameNotTakenInTheFolderTypedIntoTheEmptyField() throws Exception {
		Files.createDirectory(library.resolve("Plates"));
		SwingUtilities.invokeAndWait(() -> {
			NewFolderPopup popup = UiFactory.createNewFolderPopup();
			popup.doShow();
			popup.setRootPath(library.toString());
			assertFalse(popup.getBtnValider().isEnabled(), "no name yet");
			try {
				popup.getFtfName().setText("Pipes"); // typed
				popup.getFtfName().commitEdit(); // what Enter and focus loss do
				assertEquals("Pipes", popup.getFileName());
				assertTrue(popup.getBtnValider().isEnabled(), "new folder");
				popup.getFtfName().setText("Plates");
				popup.getFtfName().commitEdit();
				assertFalse(popup.getBtnValider().isEnabled(), "existing folder");
			} catch (ParseException e) {
				throw new AssertionError(e);
			}
			popup.getPresenter().leave();
		});
	}
}
