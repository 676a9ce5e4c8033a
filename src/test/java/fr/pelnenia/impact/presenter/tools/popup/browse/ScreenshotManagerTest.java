package fr.pelnenia.impact.presenter.tools.popup.browse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.ManageScreenshotPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser.SlideshowPanel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

/**
 * The screenshot manager opened from the home navigation bar (B13): it shows the pictures of the
 * screenshot library, and deleting the selected one after confirmation removes its file.
 */
class ScreenshotManagerTest {

	private static void publish(String topic, Object data) throws Exception {
		SwingUtilities.invokeAndWait(() -> EventBus.publish(topic, data));
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void deletesTheSelectedScreenshotAfterConfirmation() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) app.getFrame();
		File library = new File(app.getAppProperties().getScreenshotLibraryPath());
		library.mkdirs();
		for (String name : new String[] { "shot_a.png", "shot_b.png" })
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(library, name));
		AtomicReference<ManageScreenshotPopup> popup = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> popup.set(frame.getUiImpact().getImpactNavigationPanel().getManageScreenshotPopup()));
		publish("Home_ScreenshotManagerPopup", null);
		try {
			AtomicReference<File> chosen = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(popup.get().isShowing());
				SlideshowPanel slides = popup.get().getSlideshowPanel();
				assertEquals(2, slides.getSlideshowItemList().size());
				chosen.set(slides.getSlideshowItemList().get(0).getImageFile());
			});
			publish("Home_ManageScreenshotPopup_SelectScreenshot", "0 true");
			publish("Home_ManageScreenshotPopup_Delete", null);
			SwingUtilities.invokeAndWait(() -> assertTrue(popup.get().getDeletePopup().isShowing(), "deletion asks first"));
			publish("Home_ManageScreenshotPopup_DeleteScreenshotPopup_Validate", null);
			SwingUtilities.invokeAndWait(() -> {
				SlideshowPanel slides = popup.get().getSlideshowPanel();
				assertEquals(1, slides.getSlideshowItemList().size());
			});
			assertFalse(new File(library, chosen.get().getName()).exists(), "the selected picture is deleted");
			assertEquals(1, library.listFiles((d, n) -> n.endsWith(".png")).length);
		} finally {
			SwingUtilities.invokeAndWait(() -> frame.removePanel(popup.get()));
			for (String name : new String[] { "shot_a.png", "shot_b.png" })
				new File(library, name).delete();
		}
	}
}
