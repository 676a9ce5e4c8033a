package fr.pelnenia.impact.presenter.accueil;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.gui.accueil.UiUpgradePopup;
import fr.pelnenia.impact.gui.main.FrameImpact;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The upgrade popup (C7) opened from the preferences' Upgrade button: with no package found and no
 * network, its two states are told without a version name. A package on the removable drive is
 * offered; a newer version needs the product-update licence, an older one is installed by the
 * update script.
 */
class UpgradePopupTest {

	private static String texts(Component c) {
		StringBuilder sb = new StringBuilder(c instanceof JLabel ? ((JLabel) c).getText() + "\n" : "");
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				sb.append(texts(k));
		return sb.toString();
	}

	@Test
	void statesShowNoMissingVersionName() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) app.getFrame();
		UiUpgradePopup upgrade = frame.getUiImpact().getUiPrefSystem().getUiUpgradePopup();
		try {
			SwingUtilities.invokeAndWait(() -> EventBus.publish("Home_GeneralSettings_Upgrade", null));
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(upgrade.isShowing());
				assertTrue(texts(upgrade).contains("Not compatible version"), texts(upgrade));
				assertFalse(texts(upgrade).contains("null"), texts(upgrade));
			});
		} finally {
			SwingUtilities.invokeAndWait(() -> frame.removePanel(upgrade));
		}
	}

	/**
	 * Packages of this PC are "<name>_<version>.exe" (zip archives of a version's folder) at the root
	 * of the removable drive. Newer than the running 1.0.0: Proceed asks for the subscription (the
	 * licence refuses). Older: its release note is extracted, Proceed installs it as a version and the
	 * program quits; a package that cannot be extracted fails with the extract warning.
	 */
	@Test
	void packageOnTheRemovableDriveIsInstalledByProceed(@TempDir Path usb) throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) app.getFrame();
		UiUpgradePopup upgrade = frame.getUiImpact().getUiPrefSystem().getUiUpgradePopup();
		File versions = new File(System.getenv("GEK_APP_HOME"), "versions");
		System.setProperty("impact.removable.drive", usb.toString());
		System.setProperty("impact.noExit", "true");
		try {
			zip(usb.resolve("Capture_1.1.exe"));
			proceed(upgrade, "1.1");
			await(() -> upgrade.getSubscribePopup().isShowing());
			SwingUtilities.invokeAndWait(() -> {
				frame.removePanel(upgrade.getSubscribePopup());
				EventBus.publish("Home_GeneralSettings_UpgradePopup_UsbCancel", null);
				EventBus.publish("Home_GeneralSettings_UpgradePopup_Cancel", null);
			});

			Files.delete(usb.resolve("Capture_1.1.exe"));
			Files.writeString(usb.resolve("Capture_0.9.exe"), "not a zip");
			proceed(upgrade, "0.9");
			await(() -> upgrade.getState() == UiUpgradePopup.UpgradeState.Fail);
			assertFalse(new File(versions, "0.9").exists());

			zip(usb.resolve("Capture_0.9.exe"));
			proceed(upgrade, "0.9");
			await(() -> upgrade.getState() == UiUpgradePopup.UpgradeState.Done);
			assertTrue(new File(versions, "0.9/Docs/releasenote.pdf").isFile());
		} finally {
			System.clearProperty("impact.removable.drive");
			FileUtils.deleteQuietly(versions);
		}
	}

	/** Opens the popup, takes the USB package of that version, and proceeds once its release note shows. */
	private static void proceed(UiUpgradePopup upgrade, String version) throws Exception {
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Home_GeneralSettings_Upgrade", null));
		await(() -> texts(upgrade).contains("usb: " + version));
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Home_GeneralSettings_UpgradePopup_ValidateUsb", null));
		await(() -> upgrade.getReleaseNotePopupUsb().isShowing());
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Home_GeneralSettings_UpgradePopup_UsbProceed", null));
	}

	private static void zip(Path pkg) throws Exception {
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(pkg.toFile()))) {
			z.putNextEntry(new ZipEntry("Docs/releasenote.pdf"));
			z.write("%PDF-1.4".getBytes());
		}
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		boolean[] met = new boolean[1];
		for (int i = 0; i < 100 && !met[0]; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				try {
					met[0] = condition.call();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		}
		assertTrue(met[0]);
	}
}
