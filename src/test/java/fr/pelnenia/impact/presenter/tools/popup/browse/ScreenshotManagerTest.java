/*
 * Fills the screenshot library with small generated PNGs, opens the manager through its EventBus
 * topic, and drives selection, deletion, renaming and export with topics, button clicks and
 * synthetic mouse events. The publish helper runs a topic on the event thread and then an empty
 * task, so the handler's queued work is done before the next step. Each test removes the popup
 * from the frame and deletes the pictures it wrote in a finally block, because the screenshot
 * library belongs to the application itself. The export test polls the temporary export folder
 * because the copies can appear after the event-thread task returns.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.ManageScreenshotPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser.SlideshowItem;
import fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser.SlideshowPanel;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The screenshot manager opened from the home navigation bar (B13): it shows the pictures of the
 * screenshot library in rows, a click on a picture selects it, deleting the selected one after
 * confirmation removes its file (Cancel keeps it), and the selection is exported to the folder chosen.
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
		// The popup is fetched on the event thread and kept in an AtomicReference so the later
		// lambdas can reach it.
		SwingUtilities.invokeAndWait(() -> popup.set(frame.getUiImpact().getImpactNavigationPanel().getManageScreenshotPopup()));
		publish("Home_ScreenshotManagerPopup", null);
		try {
			AtomicReference<File> chosen = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(popup.get().isShowing());
				SlideshowPanel slides = popup.get().getSlideshowPanel();
				assertEquals(2, slides.getSlideshowItemList().size());
				// chosen records the file behind item 0, the one the selection topic picks next.
				chosen.set(slides.getSlideshowItemList().get(0).getImageFile());
			});
			// The selection topic carries the item index and a flag as one space-separated string:
			// index 0 with true.
			publish("Home_ManageScreenshotPopup_SelectScreenshot", "0 true");
			publish("Home_ManageScreenshotPopup_Delete", null);
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(popup.get().getDeletePopup().isShowing(), "deletion asks first");
				// Cancel on the first confirmation must close it and keep both pictures.
				popup.get().getDeletePopup().getBtnAnnuler().doClick();
			});
			SwingUtilities.invokeAndWait(() -> {
				assertFalse(popup.get().getDeletePopup().isShowing(), "Cancel closes the confirmation");
				assertEquals(2, popup.get().getSlideshowPanel().getSlideshowItemList().size());
			});
			assertTrue(chosen.get().exists(), "Cancel keeps the picture");
			publish("Home_ManageScreenshotPopup_Delete", null);
			// The second Delete is confirmed; the extra empty task lets the deletion and the
			// refresh of the list finish.
			SwingUtilities.invokeAndWait(() -> popup.get().getDeletePopup().getBtnValider().doClick());
			SwingUtilities.invokeAndWait(() -> { });
			SwingUtilities.invokeAndWait(() -> {
				SlideshowPanel slides = popup.get().getSlideshowPanel();
				assertEquals(1, slides.getSlideshowItemList().size());
			});
			assertFalse(new File(library, chosen.get().getName()).exists(), "the selected picture is deleted");
			// Exactly one PNG remains; the filter ignores any other files in the folder.
			assertEquals(1, library.listFiles((d, n) -> n.endsWith(".png")).length);
		} finally {
			SwingUtilities.invokeAndWait(() -> frame.removePanel(popup.get()));
			for (String name : new String[] { "shot_a.png", "shot_b.png" })
				new File(library, name).delete();
		}
	}

	@Test
	void renamingAScreenshotToItsOwnNameKeepsIt() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) app.getFrame();
		File library = new File(app.getAppProperties().getScreenshotLibraryPath());
		library.mkdirs();
		File shot = new File(library, "shot_c.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", shot);
		AtomicReference<ManageScreenshotPopup> popup = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> popup.set(frame.getUiImpact().getImpactNavigationPanel().getManageScreenshotPopup()));
		publish("Home_ScreenshotManagerPopup", null);
		try {
			// Renaming with the name left unchanged: Validate finds the name taken and asks to
			// overwrite, and confirming must not delete the picture, which is the very file being
			// overwritten.
			publish("Home_ManageScreenshotPopup_SelectScreenshot", "0 true");
			publish("Home_ManageScreenshotPopup_Rename", null);
			publish("Home_ManageScreenshotPopup_RenameScreenshotPopup_Validate", null);
			SwingUtilities.invokeAndWait(() -> assertTrue(popup.get().getRenameOverwritePopup().isShowing(), "the name is taken"));
			publish("Home_ManageScreenshotPopup_RenamePopup_OverwritePopup_Valid", null);
			assertTrue(shot.exists(), "overwriting a picture with itself keeps it");
		} finally {
			SwingUtilities.invokeAndWait(() -> frame.removePanel(popup.get()));
			shot.delete();
		}
	}

	/**
	 * Fresh temporary folder used as the export destination, deleted after the test.
	 */
	@TempDir
	Path export;

	private static void click(Component view, Component item) {
		// The item's bounds are converted from its parent's coordinates into the view's
		// coordinates, so the click lands on the item's centre.
		Rectangle r = SwingUtilities.convertRectangle(item.getParent(), item.getBounds(), view);
		// Sends a left-button press and release, and no click event, to view itself, so whatever
		// listens on the panel receives the mouse events.
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
			view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), 0, (int) r.getCenterX(), (int) r.getCenterY(), 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void picturesInRowsAreSelectedByAClickAndExported() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) app.getFrame();
		File library = new File(app.getAppProperties().getScreenshotLibraryPath());
		library.mkdirs();
		// Five pictures: enough to fill one row of four and start the next row.
		String[] names = { "p1.png", "p2.png", "p3.png", "p4.png", "p5.png" };
		for (String name : names)
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(library, name));
		AtomicReference<ManageScreenshotPopup> popup = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> popup.set(frame.getUiImpact().getImpactNavigationPanel().getManageScreenshotPopup()));
		publish("Home_ScreenshotManagerPopup", null);
		Set<String> clicked = new HashSet<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				SlideshowPanel slides = popup.get().getSlideshowPanel();
				// validate lays out the panel so the items have real bounds before positions are
				// compared and clicks are aimed.
				slides.validate();
				List<SlideshowItem> items = slides.getSlideshowItemList();
				// Items 0 to 3 share a row; item 4 starts the next row at the same x as item 0.
				assertEquals(items.get(0).getY(), items.get(3).getY(), "four a row");
				assertEquals(items.get(0).getX(), items.get(4).getX(), "the fifth starts the next row");
				click(slides, items.get(1));
				click(slides, items.get(4));
				// The names of the clicked items are recorded, because the order of the list is
				// not assumed here.
				clicked.add(items.get(1).getImageFile().getName());
				clicked.add(items.get(4).getImageFile().getName());
			});
			publish("Home_ManageScreenshotPopup_Export", null);
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(2, popup.get().getSlideshowPanel().getItemSelectionNode().getValue().size(), "the clicked pictures are selected");
				((ABrowsePopupPr<?>) popup.get().getScreenshotExportBrowsePopup().getPresenter()).setDirectoryDisplayed(export.toFile());
				popup.get().getScreenshotExportBrowsePopup().getBtnValider().doClick();
			});
			// Polls up to 50 times at 100 ms, about 5 seconds, until both copies are in the export
			// folder.
			for (int i = 0; i < 50 && export.toFile().list().length < 2; i++)
				Thread.sleep(100);
			// The exported files keep the names of the pictures clicked.
			assertEquals(clicked, Set.of(export.toFile().list()));
		} finally {
			SwingUtilities.invokeAndWait(() -> frame.removePanel(popup.get()));
			for (String name : names)
				new File(library, name).delete();
		}
	}
}
