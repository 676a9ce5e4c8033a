/*
 * Starts the application with its main window and writes an empty logo into the logo library
 * folder. It loads a new Impact whose job logo is the default logo, then shows the logo chooser
 * held by the job details screen. After checking when Delete is enabled, it publishes the delete
 * and confirmation topics on the EventBus. It then checks that the library logo is removed only
 * after confirmation.
 */
package fr.pelnenia.impact.presenter.tools;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.gui.tools.LogoChooserPopup;
import fr.pelnenia.impact.uimodel.Impact;

/**
 * The report logo chooser of the job details (H4), as the main window holds it: the default logo
 * is always offered and cannot be deleted; a logo of the library can, once the deletion is confirmed.
 */
class LogoChooserTest {

	@Test
	void defaultLogoStaysAndALibraryLogoIsDeletedOnConfirmation() throws Exception {
		// The window is needed because the popup is taken from the frame's job details screen
		// rather than built here.
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) GekkoUtil.getFrame();
		File folder = new File(app.getAppProperties().getLogoLibraryPath());
		folder.mkdirs();
		File custom = new File(folder, "companyLogo.png");
		Files.write(custom.toPath(), new byte[0]);
		// Items are keyed by base name, so the default logo path is reduced to its name without
		// folder or extension.
		String defaultLogo = FilenameUtils.getBaseName(app.getAppProperties().getDefaultLogoPath());
		ImpactNode impactNode = app.getImpactModelFacade().getGlobalContext().getImpactNode();
		Impact impact = app.getImpactModelFacade().getFactoryModel().createImpact();
		impact.getPrepVerif().setCodeur(app.getImpactModelFacade().getFactoryModel().createCodeurTemps());
		impact.getReglage().getJobDetails().setJobLogoPath(new File(app.getAppProperties().getDefaultLogoPath()).getName());
		// Setting the impact node runs on the event thread, since the screens bound to it update
		// Swing components.
		SwingUtilities.invokeAndWait(() -> impactNode.setValue(impact));
		LogoChooserPopup popup = (LogoChooserPopup) frame.getUiImpact().getUiReglage().getUiJobDetails().getImageChooserPopup();
		try {
			SwingUtilities.invokeAndWait(() -> {
				// Putting the popup on the frame shows it, which fills its picture list.
				frame.putPanel(popup);
				popup.getImpactImageGroup().setSelectedItem(defaultLogo);
				assertTrue(popup.getSelectedFile() != null, "the default logo is offered");
				assertFalse(popup.getBtnDelete().isEnabled(), "the default logo cannot be deleted");
				popup.getImpactImageGroup().setSelectedItem("companyLogo");
				assertTrue(popup.getBtnDelete().isEnabled(), "a library logo can be deleted");
			});
			// The topic is published as the Delete button would publish it.
			SwingUtilities.invokeAndWait(() -> EventBus.publish("_ImportImagesPopup_Delete", null));
			// The empty task runs after anything queued while the topic was handled, so the checks
			// below see its effects.
			SwingUtilities.invokeAndWait(() -> { });
			assertTrue(custom.exists(), "nothing deleted before confirmation");
			// Delete only opens the confirmation popup; the file is still on disk at this point.
			assertTrue(popup.getDeletePopup().isShowing(), "confirmation asked");
			SwingUtilities.invokeAndWait(() -> EventBus.publish("_ImportImagesPopup_DeletePopup_Validate", null));
			SwingUtilities.invokeAndWait(() -> { });
			assertFalse(custom.exists(), "deleted once confirmed");
		} finally {
			// File.delete returns false rather than throwing when the logo was already removed by
			// the test.
			custom.delete();
			// The popup is taken off the frame so the shared window is left without it for later
			// tests.
			SwingUtilities.invokeAndWait(() -> frame.removePanel(popup));
		}
	}
}
