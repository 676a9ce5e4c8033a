package fr.pelnenia.impact.gui.main;

import fr.pelnenia.impact.core.swing.button.BoutonNavigation;
import fr.pelnenia.impact.gui.tools.ImageRecorderPopup;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;

import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Main container of the window: the navigation panel on top (with the step buttons) and the pages,
 * one per EnumNavigationMenu, stacked in a layered pane of which one is shown (showProcess). The
 * presenter UiImpactPr drives the navigation. The screens of the areas are added with addPage.
 */
public class UiImpact extends APanel {
	/** Property fired by showProcess (old page key, new page key). */
	public static final String TRANSITION_PROPERTY = "transition";

	private PageLayeredPane layeredPane;
	private ImpactNavigationPanel impactNavigationPanel;
	private final Map<EnumNavigationMenu, BoutonNavigation> buttons = new EnumMap<>(EnumNavigationMenu.class);
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private MessagePopupOK fullDiskWarningPopup;
	private MessagePopupOK fileLockedWarningPopup;
	private ImageRecorderPopup screenshotSaveAsPopup;
	private ImpactPopupCancelValid screenshotSaveAsOverridePopup;

	public UiImpact() {
		super();
	}

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(getImpactNavigationPanel(), BorderLayout.NORTH);
		add(getLayeredPane(), BorderLayout.CENTER);
		// the step buttons, in the order of the steps, in the step area of the navigation bar
		JComponent steps = getImpactNavigationPanel().getPanelMainSteps();
		steps.add(getBtnAccueil());
		steps.add(getBtnPrepVerif());
		steps.add(getBtnCalibration());
		steps.add(getBtnReglage());
		steps.add(getBtnAcquisition());
		getUiAccueil();
	}

	/**
	 * Builds the container; the first time, the presenter enters (the main container is always
	 * shown) and the home page is shown.
	 */
	@Override
	public void init() {
		super.init();
		if (getLayeredPane().getCurrentKey() == null) {
			if (getPresenter() != null) getPresenter().enter();
			showProcess(EnumNavigationMenu.ACCUEIL);
		}
	}

	public ImpactNavigationPanel getImpactNavigationPanel() {
		if (impactNavigationPanel == null) {
			impactNavigationPanel = UiFactory.createUi(ImpactNavigationPanel.class);
		}
		return impactNavigationPanel;
	}

	/** The pages; getCurrentKey() is the page shown. */
	public PageLayeredPane getLayeredPane() {
		if (layeredPane == null) {
			layeredPane = new PageLayeredPane();
		}
		return layeredPane;
	}

	/** Adds (or replaces) the page shown for a menu. */
	public void addPage(EnumNavigationMenu menu, JComponent page) {
		getLayeredPane().putPage(menu, page);
	}

	/** Shows the page of the menu and selects its navigation button. */
	public void showProcess(EnumNavigationMenu menu) {
		EnumNavigationMenu old = getLayeredPane().getCurrentKey();
		getLayeredPane().show(menu);
		BoutonNavigation b = buttons.get(menu);
		if (b != null && !b.isSelected()) b.setSelected(true);
		firePropertyChange(TRANSITION_PROPERTY, old, menu);
	}

	public void addTransitionPropertyChangeListener(PropertyChangeListener listener) {
		addPropertyChangeListener(TRANSITION_PROPERTY, listener);
	}

	private BoutonNavigation getButton(EnumNavigationMenu menu) {
		return buttons.computeIfAbsent(menu, m -> {
			BoutonNavigation b = new BoutonNavigation(m.getLabel());
			buttonGroup.add(b);
			return b;
		});
	}

	/** Builds the container (navigation panel and pages) if not built yet. */
	public void initDisplay() {
		init();
	}

	/** Error popup shown when a file cannot be written for lack of space; its OK is bound by the presenter. */
	public MessagePopupOK getFullDiskWarningPopup() {
		if (fullDiskWarningPopup == null) {
			fullDiskWarningPopup = new MessagePopupOK(new LocalizedStringConstant("Disk full"));
			fullDiskWarningPopup.setMessage(new LocalizedStringConstant("There is not enough space left on the disk to write the file."));
		}
		return fullDiskWarningPopup;
	}

	/** Error popup shown when a file to write is locked by another program; its OK is bound by the presenter. */
	public MessagePopupOK getFileLockedWarningPopup() {
		if (fileLockedWarningPopup == null) {
			fileLockedWarningPopup = new MessagePopupOK(new LocalizedStringConstant("File locked"));
			fileLockedWarningPopup.setMessage(new LocalizedStringConstant("The file is used by another program and cannot be written."));
		}
		return fileLockedWarningPopup;
	}

	/** Popup saving a screenshot of the window (with the insert-in-report choice); its buttons are bound by the presenter. */
	public ImageRecorderPopup getScreenshotSaveAsPopup() {
		if (screenshotSaveAsPopup == null) screenshotSaveAsPopup = UiFactory.createUi(ImageRecorderPopup.class, true);
		return screenshotSaveAsPopup;
	}

	/** Confirmation asked before a screenshot replaces a file of the same name. */
	public ImpactPopupCancelValid getScreenshotSaveAsOverridePopup() {
		if (screenshotSaveAsOverridePopup == null) {
			screenshotSaveAsOverridePopup = UiFactory.createImpactPopupCancelValid(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.General.PopUp.ImportExport.LBL_SCREENSHOT));
			screenshotSaveAsOverridePopup.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.ImportExport.MSG_SCREENSHOT));
		}
		return screenshotSaveAsOverridePopup;
	}

	public BoutonNavigation getBtnAccueil() {
		return getButton(EnumNavigationMenu.ACCUEIL);
	}

	public BoutonNavigation getBtnPrepVerif() {
		return getButton(EnumNavigationMenu.PREPVERIF);
	}

	public BoutonNavigation getBtnCalibration() {
		return getButton(EnumNavigationMenu.CALIBRATION);
	}

	public BoutonNavigation getBtnReglage() {
		return getButton(EnumNavigationMenu.REGLAGES);
	}

	public BoutonNavigation getBtnAcquisition() {
		return getButton(EnumNavigationMenu.ACQUISITION);
	}

	public BoutonNavigation getBtnAnalyse() {
		return getButton(EnumNavigationMenu.ANALYSE);
	}

	/** Layered pane of the pages: each page fills it, only the current one is visible. */
	public static class PageLayeredPane extends JLayeredPane {
		private final Map<EnumNavigationMenu, JComponent> pages = new EnumMap<>(EnumNavigationMenu.class);
		private EnumNavigationMenu currentKey;

		void putPage(EnumNavigationMenu key, JComponent page) {
			JComponent old = pages.put(key, page);
			if (old != null) remove(old);
			page.setVisible(key == currentKey);
			add(page, DEFAULT_LAYER);
			revalidate();
		}

		public EnumNavigationMenu getCurrentKey() {
			return currentKey;
		}

		public JComponent getPage(EnumNavigationMenu key) {
			return pages.get(key);
		}

		/** Shows the page of the key; the page left, if another, is hidden first (its presenter and screens leave before the new page enters). */
		void show(EnumNavigationMenu key) {
			JComponent old = pages.get(currentKey);
			if (old instanceof APanel && old != pages.get(key) && ((APanel) old).getPresenter() != null) ((APanel) old).getPresenter().leave();
			currentKey = key;
			if (old != null && old != pages.get(key)) old.setVisible(false);
			for (Map.Entry<EnumNavigationMenu, JComponent> e : pages.entrySet()) {
				JComponent page = e.getValue();
				boolean visible = e.getKey() == key;
				if (visible && page instanceof APanel) ((APanel) page).doShow();
				page.setVisible(visible);
			}
			revalidate();
			repaint();
		}

		@Override
		public void doLayout() {
			for (Component c : getComponents()) c.setBounds(0, 0, getWidth(), getHeight());
		}
	}

	// --- P11 hooks ---
	private fr.pelnenia.impact.gui.editionBars.UiMenuModePopup uiMenuModePopup;
	private fr.pelnenia.impact.gui.palette.UiPaletteSelectorAmp paletteSelectorAmp;
	private fr.pelnenia.impact.gui.palette.UiPaletteSelectorDepth paletteSelectorDepth;
	private fr.pelnenia.impact.gui.palette.UiPaletteSelectorTof paletteSelectorTof;
	private fr.pelnenia.impact.gui.palette.UiPaletteSelectorTofd paletteSelectorTofd;

	/** Menu of the edition modes (front panel mode key). */
	public fr.pelnenia.impact.gui.editionBars.UiMenuModePopup getUiMenuModePopup() {
		if (uiMenuModePopup == null) {
			uiMenuModePopup = UiFactory.createUiEx(fr.pelnenia.impact.gui.editionBars.UiMenuModePopup.class);
		}
		return uiMenuModePopup;
	}

	public fr.pelnenia.impact.gui.palette.UiPaletteSelectorAmp getPaletteSelectorAmp() {
		if (paletteSelectorAmp == null) {
			paletteSelectorAmp = UiFactory.createUiEx(fr.pelnenia.impact.gui.palette.UiPaletteSelectorAmp.class);
		}
		return paletteSelectorAmp;
	}

	public fr.pelnenia.impact.gui.palette.UiPaletteSelectorDepth getPaletteSelectorDepth() {
		if (paletteSelectorDepth == null) {
			paletteSelectorDepth = UiFactory.createUiEx(fr.pelnenia.impact.gui.palette.UiPaletteSelectorDepth.class);
		}
		return paletteSelectorDepth;
	}

	public fr.pelnenia.impact.gui.palette.UiPaletteSelectorTof getPaletteSelectorTof() {
		if (paletteSelectorTof == null) {
			paletteSelectorTof = UiFactory.createUiEx(fr.pelnenia.impact.gui.palette.UiPaletteSelectorTof.class);
		}
		return paletteSelectorTof;
	}

	public fr.pelnenia.impact.gui.palette.UiPaletteSelectorTofd getPaletteSelectorTofd() {
		if (paletteSelectorTofd == null) {
			paletteSelectorTofd = UiFactory.createUiEx(fr.pelnenia.impact.gui.palette.UiPaletteSelectorTofd.class);
		}
		return paletteSelectorTofd;
	}
	// --- end P11 hooks ---

	// --- P08 hooks ---
	private fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup saveFileFolderPopup;
	private fr.pelnenia.impact.gui.tools.popup.browse.LoadFileFolderPopup loadFileFolderPopup;
	private fr.pelnenia.impact.gui.accueil.UiAccueil uiAccueil;
	private fr.pelnenia.impact.gui.accueil.preferences.UiPrefSystem uiPrefSystem;
	private fr.pelnenia.impact.gui.tools.popup.browse.UiInfoSystem uiInfoSystem;
	private fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup resumeAccueilPopup;

	/** The save popup shared by the screens (each sets its mode). */
	public fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup getSaveFileFolderPopup() {
		if (saveFileFolderPopup == null) {
			saveFileFolderPopup = UiFactory.createUi(fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.class);
		}
		return saveFileFolderPopup;
	}

	/** The save popup, in the given mode (the library it saves into). */
	public fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup getSaveFileFolderPopup(fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode mode) {
		getSaveFileFolderPopup().setSaveFileMode(mode);
		return getSaveFileFolderPopup();
	}

	public fr.pelnenia.impact.gui.tools.popup.browse.LoadFileFolderPopup getLoadFileFolderPopup() {
		if (loadFileFolderPopup == null) {
			loadFileFolderPopup = UiFactory.createUi(fr.pelnenia.impact.gui.tools.popup.browse.LoadFileFolderPopup.class);
		}
		return loadFileFolderPopup;
	}

	/** Home page (ACCUEIL). */
	public fr.pelnenia.impact.gui.accueil.UiAccueil getUiAccueil() {
		if (uiAccueil == null) {
			uiAccueil = UiFactory.createUi(fr.pelnenia.impact.gui.accueil.UiAccueil.class);
			addPage(EnumNavigationMenu.ACCUEIL, uiAccueil);
		}
		return uiAccueil;
	}

	/** General preferences page (PREFSYSTEM). */
	public fr.pelnenia.impact.gui.accueil.preferences.UiPrefSystem getUiPrefSystem() {
		if (uiPrefSystem == null) {
			uiPrefSystem = UiFactory.createUi(fr.pelnenia.impact.gui.accueil.preferences.UiPrefSystem.class);
			addPage(EnumNavigationMenu.PREFSYSTEM, uiPrefSystem);
		}
		return uiPrefSystem;
	}

	/** System information page (INFOSYSTEM). */
	public fr.pelnenia.impact.gui.tools.popup.browse.UiInfoSystem getUiInfoSystem() {
		if (uiInfoSystem == null) {
			uiInfoSystem = UiFactory.createUi(fr.pelnenia.impact.gui.tools.popup.browse.UiInfoSystem.class);
			addPage(EnumNavigationMenu.INFOSYSTEM, uiInfoSystem);
		}
		return uiInfoSystem;
	}

	public fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup getResumeAccueilPopup() {
		if (resumeAccueilPopup == null) {
			resumeAccueilPopup = UiFactory.createUi(fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup.class);
		}
		return resumeAccueilPopup;
	}
	// --- end P08 hooks ---

	// --- P09 hooks ---
	private fr.pelnenia.impact.gui.prepverif.UiPrepVerif uiPrepVerif;
	private fr.pelnenia.impact.gui.reglages.UiReglage uiReglage;

	/** The "Equipment" page (summary, specimen, probe, scanner), added to the pages on first use. */
	public fr.pelnenia.impact.gui.prepverif.UiPrepVerif getUiPrepVerif() {
		if (uiPrepVerif == null) {
			uiPrepVerif = UiFactory.createUi(fr.pelnenia.impact.gui.prepverif.UiPrepVerif.class);
			addPage(EnumNavigationMenu.PREPVERIF, uiPrepVerif);
		}
		return uiPrepVerif;
	}

	/** The "Configuration" page (summary, recording and job details, layouts, motion), added to the pages on first use. */
	public fr.pelnenia.impact.gui.reglages.UiReglage getUiReglage() {
		if (uiReglage == null) {
			uiReglage = UiFactory.createUi(fr.pelnenia.impact.gui.reglages.UiReglage.class);
			addPage(EnumNavigationMenu.REGLAGES, uiReglage);
		}
		return uiReglage;
	}

	private MessagePopupOK uiInitScannerAxisPopup;

	/** Popup of the 3-axis scanner's sinus setting, shown from the motion screen. */
	public MessagePopupOK getUiInitScannerAxisPopup() {
		if (uiInitScannerAxisPopup == null) {
			uiInitScannerAxisPopup = new MessagePopupOK(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Equipment.Scanner.Interior.BTN_SET_SINUS));
		}
		return uiInitScannerAxisPopup;
	}
	// --- end P09 hooks ---

	// --- P10 hooks ---
	private fr.pelnenia.impact.gui.calibration.UiCalibration uiCalibration;

	/** The "Settings" page (calibration summary and wizards), added to the pages on first use. */
	public fr.pelnenia.impact.gui.calibration.UiCalibration getUiCalibration() {
		if (uiCalibration == null) {
			uiCalibration = UiFactory.createUi(fr.pelnenia.impact.gui.calibration.UiCalibration.class);
			addPage(EnumNavigationMenu.CALIBRATION, uiCalibration);
		}
		return uiCalibration;
	}
	// --- end P10 hooks ---

	// --- P16 hooks ---
	private fr.pelnenia.impact.gui.controle.UiAcquisition uiAcquisition;

	/** The "Inspection"/"Analysis" page (acquisition, analysis, layouts, report), added to the pages on first use. */
	public fr.pelnenia.impact.gui.controle.UiAcquisition getUiAcquisition() {
		if (uiAcquisition == null) {
			uiAcquisition = UiFactory.createUi(fr.pelnenia.impact.gui.controle.UiAcquisition.class);
			addPage(EnumNavigationMenu.ACQUISITION, uiAcquisition);
		}
		return uiAcquisition;
	}
	// --- end P16 hooks ---

	// --- gui.tools.bonds hooks (side menu popups of the focal law views) ---
	private fr.pelnenia.impact.gui.tools.bonds.UiBeamDisplayModePopup uiBeamDisplayModePopup;
	private fr.pelnenia.impact.gui.tools.bonds.UiScanPlanSettingsPopup uiScanPlanSettingsPopup;

	public fr.pelnenia.impact.gui.tools.bonds.UiBeamDisplayModePopup getUiBeamDisplayModePopup() {
		if (uiBeamDisplayModePopup == null) {
			uiBeamDisplayModePopup = UiFactory.createUi(fr.pelnenia.impact.gui.tools.bonds.UiBeamDisplayModePopup.class);
		}
		return uiBeamDisplayModePopup;
	}

	public fr.pelnenia.impact.gui.tools.bonds.UiScanPlanSettingsPopup getUiScanPlanSettingsPopup() {
		if (uiScanPlanSettingsPopup == null) {
			uiScanPlanSettingsPopup = UiFactory.createUi(fr.pelnenia.impact.gui.tools.bonds.UiScanPlanSettingsPopup.class);
		}
		return uiScanPlanSettingsPopup;
	}
	// --- end gui.tools.bonds hooks ---
}
