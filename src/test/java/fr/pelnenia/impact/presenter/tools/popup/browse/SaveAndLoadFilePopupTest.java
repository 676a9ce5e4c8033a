/*
 * Drives the main window's shared save and load popups through their presenters and EventBus
 * topics, and replaces the real save and load actions with callbacks that record the path handed
 * over. Each test sets the popup's mode first, since the mode fixes the default name and the
 * library folder, then puts the popup on the frame and publishes Validate or clicks the button. An
 * empty invokeAndWait after each publish lets the event thread finish the handler's queued work
 * before the recorded paths and the popup's visibility are checked. The last test renders each
 * list row and searches its component tree for the icon panel, then checks the width of the image
 * it holds.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.swing.list.JSliderList;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.LoadFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

/**
 * The shared save and load popups of the main window, as a screen opens them in the characteristics
 * mode. Save (M1): it proposes the mode's default name in the mode's library folder, saves there at once
 * when the name is free, and asks before overwriting an existing file, saving only once confirmed; a
 * name typed in the field is the file written, an empty one is refused.
 * Load (M2): Validate is enabled only for the name of an existing file, which is then handed over.
 */
class SaveAndLoadFilePopupTest {

	@Test
	void savesUnderTheDefaultNameAndAsksBeforeOverwriting() throws Exception {
		TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) GekkoUtil.getFrame();
		File library = new File(GekkoUtil.getApplication().getAppProperties().getCharacteristicsLibraryPath());
		// The default name maps to characteristics.xml in the characteristics library.
		File expected = new File(library, "characteristics.xml");
		// Deleted so that the first save finds the default name free.
		expected.delete();
		List<String> saved = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			SaveFileFolderPopup popup = frame.getUiImpact().getSaveFileFolderPopup();
			popup.setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.CHARACTERISTICS);
			((SaveFileFolderPopupPr) popup.getPresenter()).setSaveCallBack(path -> {
				saved.add(path);
				try {
					new File(path).createNewFile();
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
			frame.putPanel(popup);
			// The field holds the name without its extension; .xml is added to form the path, as
			// expected shows.
			assertEquals("characteristics", popup.getFtfName().getValue(), "default name of the mode");
			assertTrue(popup.getBtnValider().isEnabled());
		});
		SwingUtilities.invokeAndWait(() -> EventBus.publish("_SaveFilePopup_Validate", null));
		// Lets the event thread run whatever the Validate handler queued before saved is read.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(1, saved.size(), "free name: saved at once");
		assertEquals(expected.getCanonicalFile(), new File(saved.get(0)).getCanonicalFile());

		// Reopens the popup; the field still holds the default name, whose file now exists.
		SwingUtilities.invokeAndWait(() -> frame.putPanel(frame.getUiImpact().getSaveFileFolderPopup()));
		SwingUtilities.invokeAndWait(() -> EventBus.publish("_SaveFilePopup_Validate", null));
		SwingUtilities.invokeAndWait(() -> { });
		SaveFileFolderPopup popup = frame.getUiImpact().getSaveFileFolderPopup();
		assertEquals(1, saved.size(), "existing file: not saved before confirmation");
		assertTrue(popup.getOverwritePopup().isShowing(), "overwrite confirmation shown");
		// Confirming calls the callback a second time; after that both the confirmation and the
		// save popup are closed.
		SwingUtilities.invokeAndWait(() -> EventBus.publish("_SaveFilePopup_OverwritePopup_Validate", null));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(2, saved.size(), "saved once confirmed");
		assertFalse(popup.getOverwritePopup().isShowing());
		assertFalse(popup.isShowing());
	}

	@Test
	void savesUnderTheTypedNameAndRefusesAnEmptyOne() throws Exception {
		TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) GekkoUtil.getFrame();
		File library = new File(GekkoUtil.getApplication().getAppProperties().getCharacteristicsLibraryPath());
		List<String> saved = new ArrayList<>();
		SaveFileFolderPopup popup = frame.getUiImpact().getSaveFileFolderPopup();
		// Two names and then an empty one; every round sets the mode and callback again and
		// reopens the popup.
		for (String name : new String[] { "weld one", "weld two", "" }) {
			SwingUtilities.invokeAndWait(() -> {
				popup.setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.CHARACTERISTICS);
				((SaveFileFolderPopupPr) popup.getPresenter()).setSaveCallBack(saved::add);
				frame.putPanel(popup);
				popup.getFtfName().setText(name); // typed
				try {
					popup.getFtfName().commitEdit(); // what Enter and focus loss do
				} catch (ParseException e) {
					throw new AssertionError(e);
				}
				// A real button click, not the Validate topic.
				popup.getBtnValider().doClick();
			});
			SwingUtilities.invokeAndWait(() -> { });
		}
		// Each typed name becomes name.xml in the characteristics library, space included,
		// compared as canonical paths.
		assertEquals(List.of(new File(library, "weld one.xml").getCanonicalPath(), new File(library, "weld two.xml").getCanonicalPath()),
				List.of(new File(saved.get(0)).getCanonicalPath(), new File(saved.get(1)).getCanonicalPath()), "the typed names");
		assertEquals(2, saved.size(), "the empty name refused");
		// The empty name leaves the popup on the frame, so it is removed by hand at the end.
		assertTrue(popup.isShowing(), "an empty name leaves the popup open");
		SwingUtilities.invokeAndWait(() -> frame.removePanel(popup));
	}

	@Test
	void loadsOnlyAnExistingFileOfTheLibrary() throws Exception {
		TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) GekkoUtil.getFrame();
		File library = new File(GekkoUtil.getApplication().getAppProperties().getCharacteristicsLibraryPath());
		library.mkdirs();
		// The default name's file is deleted so Validate starts disabled, and weld.xml is created
		// as the one existing file.
		new File(library, "characteristics.xml").delete();
		File weld = new File(library, "weld.xml");
		weld.createNewFile();
		List<String> loaded = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			LoadFileFolderPopup popup = frame.getUiImpact().getLoadFileFolderPopup();
			popup.setLoadFileMode(LoadFileFolderPopup.EnumLoadFileMode.CHARACTERISTICS);
			((LoadFileFolderPopupPr) popup.getPresenter()).setLoadCallBack(loaded::add);
			frame.putPanel(popup);
			assertEquals("characteristics", popup.getFtfName().getValue(), "default name of the mode");
			assertFalse(popup.getBtnValider().isEnabled(), "no such file");
			// Setting the field to weld enables Validate at once, because weld.xml exists.
			popup.getFtfName().setValue("weld");
			assertTrue(popup.getBtnValider().isEnabled(), "existing file");
		});
		SwingUtilities.invokeAndWait(() -> EventBus.publish("_LoadFilePopup_Validate", null));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(1, loaded.size());
		// The callback receives the full path of weld.xml.
		assertEquals(weld.getCanonicalFile(), new File(loaded.get(0)).getCanonicalFile());
		assertFalse(frame.getUiImpact().getLoadFileFolderPopup().isShowing(), "closed after loading");
	}

	/** Each file the load popup lists in each mode (a characteristics XML, a Bart CSV) shows its icon, not the blank of an image not found. */
	@Test
	void eachFileListedShowsItsIcon() throws Exception {
		TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) GekkoUtil.getFrame();
		LoadFileFolderPopup popup = frame.getUiImpact().getLoadFileFolderPopup();
		// CHARACTERISTICS lists .xml files from the characteristics library; every other mode
		// lists .csv files from the Bart export path, so one file of the right kind is created for
		// each mode.
		for (LoadFileFolderPopup.EnumLoadFileMode mode : LoadFileFolderPopup.EnumLoadFileMode.values()) {
			boolean xml = mode == LoadFileFolderPopup.EnumLoadFileMode.CHARACTERISTICS;
			File file = new File(xml ? GekkoUtil.getApplication().getAppProperties().getCharacteristicsLibraryPath()
					: GekkoUtil.getApplication().getAppProperties().getBartExportPath(), xml ? "icon.xml" : "icon.csv");
			file.getParentFile().mkdirs();
			file.createNewFile();
			// The popup is shown in one task and its rows checked in a later one, so the listing
			// is filled before it is read.
			SwingUtilities.invokeAndWait(() -> {
				popup.setLoadFileMode(mode);
				frame.putPanel(popup);
			});
			SwingUtilities.invokeAndWait(() -> {
				JSliderList<File> list = popup.getSliderList();
				assertTrue(list.getModel().getSize() > 0, mode + " lists its files");
				for (int i = 0; i < list.getModel().getSize(); i++) // 16 pixels wide as the icons beside, 1 for an image not found
					assertEquals(16, icon(list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false))
							.getImage().getWidth(null), list.getModel().getElementAt(i).getName());
				// Removed in the same task, so the next mode reopens the popup afresh.
				frame.removePanel(popup);
			});
			// Deleted after each mode so that the libraries are left as they were found.
			file.delete();
		}
	}

	/** The icon of a list row. */
	private static ImpactImagePanel icon(Component row) {
		// Returns the row itself when it is the icon panel; otherwise searches each child
		// container depth-first and returns the first match, or null when there is none.
		if (row instanceof ImpactImagePanel) return (ImpactImagePanel) row;
		for (Component child : ((Container) row).getComponents()) {
			ImpactImagePanel found = child instanceof Container ? icon(child) : null;
			if (found != null) return found;
		}
		return null;
	}
}
