package fr.pelnenia.impact.presenter.accueil;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.gui.accueil.UiUpgradePopup;
import fr.pelnenia.impact.gui.main.FrameImpact;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

/**
 * The upgrade popup (C7) opened from the preferences' Upgrade button: with no package found and no
 * network, its two states are told without a version name.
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
}
