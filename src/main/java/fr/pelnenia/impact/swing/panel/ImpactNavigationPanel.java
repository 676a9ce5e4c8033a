package fr.pelnenia.impact.swing.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.button.BoutonNavigation;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.pelnenia.impact.presenter.tools.navigation.homeicon.SystemIconPanel;
import fr.pelnenia.impact.swing.button.UiButtonFactory;

/**
 * Navigation bar of the main frame: in the middle, the part of the bar of the current step
 * (show(step)): the step buttons the main container puts in getPanelMainSteps(), the way back home
 * on the general preferences, the bar a screen puts there (setStepComponent), or nothing; on the
 * right, the platform logo (shown by the battery service when the device has no battery), the system
 * buttons (general settings, system information, users, screenshots, error logs export) and the
 * product version label.
 */
public class ImpactNavigationPanel extends JPanel {

	/** Part of the application the bar is shown for. */
	public enum StepNavigation {
		RECEPTION, MAIN_STEPS, ACQUISITION, RELECTURE, INFO_SYSTEM, PREF_SYSTEM
	}

	private static final int BUTTON_HEIGHT = 50;

	private final CardPanel<StepNavigation> stepCards = new CardPanel<>();
	private final Map<StepNavigation, JPanel> cards = new EnumMap<>(StepNavigation.class);
	private final JShapedButton btnPrefSystem = UiButtonFactory.createImpactButtonIcon("prefSystem.png");
	private final JShapedButton btnPrefSystemHome = UiButtonFactory.createImpactButtonIcon("bannerHome.png");
	private final JShapedButton btnInfoSystem = UiButtonFactory.createImpactButtonIcon("infoSystem.png");
	private final JShapedButton btnUser = UiButtonFactory.createImpactButtonIcon("user.png");
	private final JShapedButton btnScreenshotManager = UiButtonFactory.createImpactButtonIcon("screenshotManager.png");
	private final JShapedButton btnErrLogExportPreference = UiButtonFactory.createImpactButtonIcon("errorLogExport.png");
	private final SystemIconPanel systemIconPanel = new SystemIconPanel();
	private final ImpactLabel lblCaptureVersionMode = new ImpactLabel(new LocalizedStringConstant(""), FontType.FONT_PARAMETRE_TITRE_SMALL);
	private final JPanel mainSteps = new JPanel(new GridLayout(1, 0, 4, 0));
	private final JPanel systemButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));

	public ImpactNavigationPanel() {
		super(new BorderLayout(10, 0));
		setOpaque(false);
		mainSteps.setOpaque(false);
		systemButtons.setOpaque(false);
		for (StepNavigation s : StepNavigation.values()) {
			JPanel card = s == StepNavigation.MAIN_STEPS ? mainSteps : new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
			card.setOpaque(false);
			if (s == StepNavigation.PREF_SYSTEM) card.add(btnPrefSystemHome);
			cards.put(s, card);
			stepCards.add(card, s);
		}
		systemIconPanel.setVisible(false);
		systemButtons.add(systemIconPanel);
		systemButtons.add(lblCaptureVersionMode);
		systemButtons.add(btnErrLogExportPreference);
		systemButtons.add(btnScreenshotManager);
		systemButtons.add(btnUser);
		systemButtons.add(btnInfoSystem);
		systemButtons.add(btnPrefSystem);
		add(stepCards, BorderLayout.CENTER);
		add(systemButtons, BorderLayout.EAST);
		show(StepNavigation.RECEPTION);
	}

	/** Shows the part of the bar of the step. */
	public void show(StepNavigation step) {
		stepCards.setSelectedItem(step);
	}

	/** The step whose part of the bar is shown. */
	public StepNavigation getStep() {
		return stepCards.getSelectedItem();
	}

	/** Puts the bar of a screen (e.g. the navigation of the acquisition) in the part of the bar of its step, filling it. */
	public void setStepComponent(StepNavigation step, JComponent component) {
		JPanel card = cards.get(step);
		if (component.getParent() == card) return;
		card.removeAll();
		card.setLayout(new BorderLayout());
		card.add(component, BorderLayout.CENTER);
		card.revalidate();
	}

	/** Enables or disables the step buttons (e.g. during a recording); enabled again, each follows its step gating. */
	public void setEnabledNavigationBar(boolean enabled) {
		for (Component c : mainSteps.getComponents()) {
			if (c instanceof BoutonNavigation) ((BoutonNavigation) c).setBarEnabled(enabled);
		}
	}

	/** Step buttons share the width of the step area. */
	public void updateBtnNavigationSize() {
		int h = Math.max(BUTTON_HEIGHT, getHeight() - 4);
		for (Component c : mainSteps.getComponents()) {
			if (c instanceof BoutonNavigation) ((BoutonNavigation) c).setHauteur(h);
		}
		mainSteps.revalidate();
	}

	/** Lays the bar out again at its current size. */
	public void updateUiNavigationSize() {
		setPreferredSize(new Dimension(getWidth(), getHeight()));
		revalidate();
		repaint();
	}

	/** Area of the step buttons (shown for MAIN_STEPS); the main container puts its BoutonNavigation in it. */
	public JPanel getPanelMainSteps() {
		return mainSteps;
	}

	public JShapedButton getBtnPrefSystem() {
		return btnPrefSystem;
	}

	/** Back home from the general preferences page. */
	public JShapedButton getBtnPrefSystemHome() {
		return btnPrefSystemHome;
	}

	public JShapedButton getBtnInfoSystem() {
		return btnInfoSystem;
	}

	public JShapedButton getBtnUser() {
		return btnUser;
	}

	public JShapedButton getBtnScreenshotManager() {
		return btnScreenshotManager;
	}

	public JShapedButton getBtnErrLogExportPreference() {
		return btnErrLogExportPreference;
	}

	public SystemIconPanel getSystemIconPanel() {
		return systemIconPanel;
	}

	public ImpactLabel getLblCaptureVersionMode() {
		return lblCaptureVersionMode;
	}

	// --- P08 hooks ---
	private fr.pelnenia.impact.gui.tools.popup.browse.ExportDataFileBrowsePopup errorLogExportBrowsePopup;
	private fr.pelnenia.impact.gui.tools.popup.ExportErrorLogPreferencePopup errorLogExportPreferencePopup;
	private fr.pelnenia.impact.gui.tools.MessageWaitingPopup errorLogExportWaitingPopup;
	private fr.pelnenia.impact.gui.tools.MessageWaitingPopup errorLogExportCloudWaitingPopup;
	private fr.pelnenia.impact.gui.licensing.UiLicenseFailurePopup licenseFailurePopup;
	private fr.pelnenia.impact.gui.tools.popup.browse.ManageScreenshotPopup manageScreenshotPopup;

	/** Folder (removable drive) where the error logs are exported. */
	public fr.pelnenia.impact.gui.tools.popup.browse.ExportDataFileBrowsePopup getErrorLogExportBrowsePopup() {
		if (errorLogExportBrowsePopup == null) {
			errorLogExportBrowsePopup = new fr.pelnenia.impact.gui.tools.popup.browse.ExportDataFileBrowsePopup(new fr.m2m.resources.LocalizedString(
					fr.pelnenia.impact.resources.ResourceService.getDefault().getBundle(), fr.pelnenia.impact.resources.LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_ERROR));
		}
		return errorLogExportBrowsePopup;
	}

	/** Choice of the error log export: cloud or local. */
	public fr.pelnenia.impact.gui.tools.popup.ExportErrorLogPreferencePopup getErrorLogExportPreferencePopup() {
		if (errorLogExportPreferencePopup == null) {
			errorLogExportPreferencePopup = fr.pelnenia.impact.swing.UiFactory.createUi(fr.pelnenia.impact.gui.tools.popup.ExportErrorLogPreferencePopup.class);
		}
		return errorLogExportPreferencePopup;
	}

	public fr.pelnenia.impact.gui.tools.MessageWaitingPopup getErrorLogExportWaitingPopup() {
		if (errorLogExportWaitingPopup == null) {
			errorLogExportWaitingPopup = fr.pelnenia.impact.swing.UiFactory.createMessageWaitingPopup();
		}
		return errorLogExportWaitingPopup;
	}

	public fr.pelnenia.impact.gui.tools.MessageWaitingPopup getErrorLogExportCloudWaitingPopup() {
		if (errorLogExportCloudWaitingPopup == null) {
			errorLogExportCloudWaitingPopup = fr.pelnenia.impact.swing.UiFactory.createMessageWaitingPopup();
		}
		return errorLogExportCloudWaitingPopup;
	}

	public fr.pelnenia.impact.gui.licensing.UiLicenseFailurePopup getLicenseFailurePopup() {
		if (licenseFailurePopup == null) {
			licenseFailurePopup = fr.pelnenia.impact.swing.UiFactory.createUi(fr.pelnenia.impact.gui.licensing.UiLicenseFailurePopup.class);
		}
		return licenseFailurePopup;
	}

	/** Gallery of the screenshot library. */
	public fr.pelnenia.impact.gui.tools.popup.browse.ManageScreenshotPopup getManageScreenshotPopup() {
		if (manageScreenshotPopup == null) {
			manageScreenshotPopup = fr.pelnenia.impact.swing.UiFactory.createUi(fr.pelnenia.impact.gui.tools.popup.browse.ManageScreenshotPopup.class);
		}
		return manageScreenshotPopup;
	}
	// --- end P08 hooks ---
}
