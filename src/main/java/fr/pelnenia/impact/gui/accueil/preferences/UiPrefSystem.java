/*
 * Preferences page whose initIHM puts a title on top and stacks two check boxes and three buttons
 * under it. Each component is made lazily by its getter, so other code can fetch and wire it
 * before or after initIHM runs. The upgrade popup is also made lazily but is never added to the
 * page; it is only handed out by its getter.
 */
package fr.pelnenia.impact.gui.accueil.preferences;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.gui.accueil.UiUpgradePopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * General preferences page (PREFSYSTEM): authentication of the users at start, items without
 * licence hidden from the libraries, software upgrade, touch screen, restart.
 */
@SuppressWarnings("serial")
public class UiPrefSystem extends APanel {

	/**
	 * Each field stays null until its getter first runs and then keeps that instance.
	 */
	private ImpactCheckBox chkAuthentification;
	private ImpactCheckBox chkHideItemWithoutLicense;
	private JShapedButton btnUpgrade;
	private JShapedButton btnTouchScreen;
	private JShapedButton btnRestart;
	private UiUpgradePopup uiUpgradePopup;

	/**
	 * A new LocalizedString over the default bundle is built on each call.
	 */
	private static LocalizedString ls(fr.m2m.resources.IResourceBundleKey key) {
		return new LocalizedString(ResourceService.getDefault().getBundle(), key);
	}

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		// The margins are 10 pixels at top and bottom and 18 on the left and right.
		setBorder(BorderFactory.createEmptyBorder(10, 18, 10, 18));
		add(UiLabelFactory.createLabelTitre(ls(LocalizedResources.Specific.Home.Preferences.LBL_SYSTEM_OVERVIEW)), BorderLayout.NORTH);
		JPanel options = new JPanel();
		options.setOpaque(false);
		// The Y_AXIS BoxLayout stacks the options top to bottom in the order they are added.
		options.setLayout(new BoxLayout(options, BoxLayout.Y_AXIS));
		options.add(getChkAuthentification());
		options.add(getChkHideItemWithoutLicense());
		options.add(getBtnUpgrade());
		options.add(getBtnTouchScreen());
		options.add(getBtnRestart());
		add(options, BorderLayout.CENTER);
	}

	/** Users log in at start (user manager). */
	public ImpactCheckBox getChkAuthentification() {
		if (chkAuthentification == null) {
			// Unlike the other options, this label is a fixed constant and is not translated.
			chkAuthentification = UiFactory.createCheckBox(new LocalizedStringConstant("Authentication"));
		}
		return chkAuthentification;
	}

	public ImpactCheckBox getChkHideItemWithoutLicense() {
		if (chkHideItemWithoutLicense == null) {
			chkHideItemWithoutLicense = UiFactory.createCheckBox(ls(LocalizedResources.Specific.Home.InfoSystem.CHK_HIDE_ITEM_WITHOUT_LICENSE));
		}
		return chkHideItemWithoutLicense;
	}

	public JShapedButton getBtnUpgrade() {
		if (btnUpgrade == null) {
			btnUpgrade = UiButtonFactory.createImpactButton(ls(LocalizedResources.Specific.Home.Preferences.BTN_UPGRADE));
		}
		return btnUpgrade;
	}

	/** Turns the touch screen on or off. */
	public JShapedButton getBtnTouchScreen() {
		if (btnTouchScreen == null) {
			// The button text comes from the touch screen popup title key.
			btnTouchScreen = UiButtonFactory.createImpactButton(ls(LocalizedResources.General.PopUp.TouchScreen.LBL_TOUCHSCREEN_TITLE));
		}
		return btnTouchScreen;
	}

	/** Restarts the program. */
	public JShapedButton getBtnRestart() {
		if (btnRestart == null) {
			btnRestart = UiButtonFactory.createImpactButton(ls(LocalizedResources.Specific.Analysis.End.LBL_RESTART));
		}
		return btnRestart;
	}

	/** Software upgrade from a removable drive or the update server. */
	public UiUpgradePopup getUiUpgradePopup() {
		if (uiUpgradePopup == null) {
			// This is created on first request through UiFactory and is not part of initIHM, so
			// building the page does not build the popup.
			uiUpgradePopup = UiFactory.createUi(UiUpgradePopup.class);
		}
		return uiUpgradePopup;
	}
}
