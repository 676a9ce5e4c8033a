/*
 * Writes two pictures and one text file into the screenshot library folder of a test application.
 * On the Swing thread it builds the indication picture popup with its presenter, shows it, and
 * selects items by base name. Each selection is checked against the file it resolves to and the
 * Validate state. The written files are deleted afterwards, even when an assertion fails.
 */
package fr.pelnenia.impact.presenter.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.IndicationImageChooserPopup;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The picture chooser of the indications (screenshots folder), through its presenter as the
 * program joins them: on display the pictures of the folder are offered, keyed by base name; Validate
 * is enabled only while a picture is selected.
 */
class ImageChooserRulesTest {

	@Test
	void displayListsThePicturesAndValidateFollowsTheSelection() throws Exception {
		ImpactApplication app = TestApplication.start();
		// createDirectories also succeeds when the folder already exists, so repeated runs do not
		// fail here.
		Path screenshots = Files.createDirectories(Path.of(app.getAppProperties().getScreenshotLibraryPath()));
		// Empty files are enough, since the assertions only look at names and at the selected
		// file.
		Files.write(screenshots.resolve("weld_1.png"), new byte[0]);
		Files.write(screenshots.resolve("weld_2.jpg"), new byte[0]);
		Files.writeString(screenshots.resolve("notes.txt"), "not a picture");
		IGlobalContext context = app.getImpactModelFacade().getGlobalContext();
		try {
			// Components are created and used on the event thread; invokeAndWait rethrows a failed
			// assertion wrapped in InvocationTargetException, so the test still fails.
			SwingUtilities.invokeAndWait(() -> {
				IndicationImageChooserPopup popup = new IndicationImageChooserPopup();
				IndicationImageChooserPopupPr presenter = new IndicationImageChooserPopupPr(context, popup);
				// Showing the popup is what makes the presenter active, as the next assertion
				// checks.
				popup.doShow();
				assertTrue(presenter.isActive());
				assertNull(popup.getSelectedFile());
				assertFalse(popup.getBtnValider().isEnabled(), "nothing selected");

				// The item key is the base name: "weld_2" resolves to weld_2.jpg in the folder.
				popup.getImpactImageGroup().setSelectedItem("weld_2");
				assertEquals(screenshots.resolve("weld_2.jpg").toFile(), popup.getSelectedFile());
				assertTrue(popup.getBtnValider().isEnabled(), "a picture selected");

				// notes.txt exists but is not offered, so selecting "notes" leaves no file
				// selected and Validate disabled.
				popup.getImpactImageGroup().setSelectedItem("notes");
				assertNull(popup.getSelectedFile(), "the text file is not offered");
				assertFalse(popup.getBtnValider().isEnabled());
				presenter.leave();
			});
		} finally {
			// Only the three files are removed; the folder is kept. Files.delete throws if one is
			// already gone.
			for (String name : new String[] { "weld_1.png", "weld_2.jpg", "notes.txt" })
				Files.delete(screenshots.resolve(name));
		}
	}
}
