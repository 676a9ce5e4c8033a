/*
 * Home screen built on UiHome. It adds a bar with the user label on the left and the merge, start
 * and quit buttons on the right. It exposes the inherited views' components and the home popups
 * through getters. Most popups and buttons are created lazily on their first get and reused, so
 * every caller receives the same instance with the listeners and message set on it earlier.
 * getConfirmRestartAnalysisPopup instead builds a new popup on each call, and
 * getSaveFileFolderPopup hands back the frame's own popup.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactTreeContext;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.licensing.UiLicenseManagerPopup;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupCreateOffline;
import fr.pelnenia.impact.gui.reglages.jobdetails.LicenseAgreementPopup;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupOK;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelOK;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.MaxLineLabel;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNo;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.ExportOverridePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportDataFileBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDataFileBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportInspectionBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.gui.userManager.UiEndPopup;
import fr.pelnenia.impact.gui.userManager.UiLoginPopup;
import fr.pelnenia.impact.gui.userManager.UiUserManagerAccess;
import fr.pelnenia.impact.presenter.tools.ImageContainer;
import fr.pelnenia.impact.presenter.tools.popup.browse.AImportDataFileBrowsePopupPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.editor.I18nEditorPane;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.core.swing.panel.ImpactImageSettablePanel;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Home screen: the libraries (UiHome) with the start / merge / quit bar, the user logged in, and
 * the popups of the home jobs (import, export, new folder, rename, delete, login, quit, licence
 * agreement, instrument connection...).
 */
@SuppressWarnings("serial")
public class UiAccueil extends UiHome {

	/** Message of the delete confirmation, by what is deleted. */
	public enum EnumDeletePopupMessage {
		/**
		 * Each format holds one %s: the FILE and FOLDER constants take a name, the MULTI_FILE ones
		 * a count passed as text. For example, DELETE_APP_MULTI_FILE.format("3") gives Delete the
		 * 3 selected applications?
		 */
		DELETE_APP_FILE("Delete the application \"%s\"?"),
		DELETE_APP_FOLDER("Delete the folder \"%s\" and the applications it holds?"),
		DELETE_APP_MULTI_FILE("Delete the %s selected applications?"),
		/**
		 * These three constants are the inspection counterparts of the application messages above,
		 * with the same placeholders.
		 */
		DELETE_CONTROL_FILE("Delete the inspection \"%s\"?"),
		DELETE_CONTROL_FOLDER("Delete the folder \"%s\" and the inspections it holds?"),
		DELETE_CONTROL_MULTI_FILE("Delete the %s selected inspections?");

		private final String format;

		EnumDeletePopupMessage(String format) {
			this.format = format;
		}

		/**
		 * The value is passed as an argument rather than as the format, so a name containing % is
		 * inserted as written; a null value prints as null.
		 */
		public String format(String what) {
			return String.format(format, what);
		}
	}

	/** Popup showing a (HTML) message with OK. */
	public static class MessageEditorPopupOK extends EmptyImpactPopupOK {
		/**
		 * This is created by its getter, so callers can fill it before or after initIHM adds it to
		 * the content panel.
		 */
		private JEditorPane messageEditorPane;

		public MessageEditorPopupOK(ILocalizedString title) {
			super(title);
		}

		@Override
		public void initIHM() {
			super.initIHM();
			// The content panel's layout is replaced so that the editor pane alone fills the
			// centre.
			getContentPanel().setLayout(new BorderLayout());
			getContentPanel().add(getMessageEditorPane(), BorderLayout.CENTER);
		}

		public JEditorPane getMessageEditorPane() {
			if (messageEditorPane == null) {
				messageEditorPane = UiPanelFactoryUtils.createEditorPane();
			}
			return messageEditorPane;
		}
	}

	/**
	 * Each component field below stays null until its getter first runs, then holds the single
	 * instance that getter returns from then on.
	 */
	private JPanel homeBar;
	private JShapedButton btnReadBegin;
	private JShapedButton btnMerge;
	private JShapedButton btnQuit;
	private JLabel lblUser;

	/**
	 * These popups are built lazily on first request, so screens that are never used cost nothing.
	 */
	private MessageWaitingPopup messageWaitingPopup;
	private NewFolderPopup newFolderPopup;
	private RenameFilePopup renameFilePopup;
	private ImpactPopupCancelValid deletePopup;
	private ImpactPopupCancelValid overwritePopup;
	private ImpactPopupCancelValid importOverridePopup;
	private ExportOverridePopup exportOverridePopup;
	private ImportDataFileBrowsePopup importApplicationPopup;
	private ImportInspectionBrowsePopup importInspectionPopup;
	private ExportDataFileBrowsePopup exportApplicationPopup;
	private ExportDataFileBrowsePopup exportInspectionPopup;
	private MessageEditorPopupOK importErrorVersionPopup;
	private ImpactPopupCancelValid confirmCleanUpInspectionPopup;
	private ImpactPopupCancelValid confirmRepairApplicationPopup;
	private ImpactPopupCancelValid confirmResetAnalysisPopup;
	private ImpactPopupCancelValid gpuFoundPopup;
	private MessagePopupOK informationCleanUpExceptionPopup;
	private MessagePopupOK errorLogExportMessagePopup;
	private LicenseAgreementPopup licenseAgreementPopup;
	private MessagePopupYesNo logOffPopup;
	private UiLoginPopup loginPopup;
	private UiEndPopup uiEndPopup;
	private UiUserManagerAccess uiUserManagerAccess;
	private UiLicenseManagerPopup uiLicenseManagerPopup;
	private UiUserContactPopupCreateOffline uiUserContactPopupCreateOffline;
	private UIPantherConnectionPopup pantherConnectionPopup;
	private UIPantherFiberConnectionPopup pantherFiberConnectionPopup;
	private UIPantherUsbConnectionPopup pantherUsbConnectionPopup;
	private ImpactPopupCancelValid pantherFiberConnectionValidPopup;
	private ImpactPopupCancelValid pantherUsbConnectionValidPopup;
	private UiPlatformSelectionPopup platformSelectionPopup;
	private ImpactPopupCancelValid platformSelectionValidMuxSimuPopup;
	private SaveFileFolderPopup saveFileMergeFolderPopup;

	public UiAccueil() {
		// The cast selects the UiHome constructor whose parameter is Void.
		super((Void) null);
		add(getHomeBar(), BorderLayout.NORTH);
	}

	/**
	 * A new LocalizedString over the default bundle is built on each call; nothing is cached.
	 */
	private static LocalizedString ls(IResourceBundleKey key) {
		return new LocalizedString(ResourceService.getDefault().getBundle(), key);
	}

	// #region bar and views

	private JPanel getHomeBar() {
		if (homeBar == null) {
			homeBar = new JPanel(new BorderLayout());
			// The bar and its button panel are transparent, so the background behind the home
			// screen shows through.
			homeBar.setOpaque(false);
			homeBar.add(getLblUser(), BorderLayout.WEST);
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.setOpaque(false);
			// Buttons appear left to right in the order they are added: merge, start, quit.
			buttons.add(getBtnMerge());
			buttons.add(getBtnReadBegin());
			buttons.add(getBtnQuit());
			homeBar.add(buttons, BorderLayout.EAST);
		}
		return homeBar;
	}

	/** Home tab shown (application, inspection, wizard). */
	public EnumHomeTab getAccueilMode() {
		// The tabbed card panel's selected item must be an EnumHomeTab for this cast; a null
		// selection passes through as null.
		return (EnumHomeTab) getTabbedCardPanel().getSelectedItem();
	}

	public ImpactTree getApplicationTree() {
		// This and the next getter only rename inherited accessors of the application tree.
		return getApplicationsTree();
	}

	public IImpactTreeContext getApplicationTreeContext() {
		return getApplicationsTreeContext();
	}

	public JShapedButton getBtnReadBegin() {
		if (btnReadBegin == null) {
			// Only the start button uses the validation style; merge and quit are plain buttons.
			btnReadBegin = UiButtonFactory.createValidImpactButton(ls(LocalizedResources.Specific.Home.BTN_START));
		}
		return btnReadBegin;
	}

	public JShapedButton getBtnMerge() {
		if (btnMerge == null) {
			btnMerge = UiButtonFactory.createImpactButton(ls(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_MERGE));
		}
		return btnMerge;
	}

	public JShapedButton getBtnQuit() {
		if (btnQuit == null) {
			btnQuit = UiButtonFactory.createImpactButton(ls(LocalizedResources.Specific.Home.BTN_QUIT));
		}
		return btnQuit;
	}

	public JLabel getLblUser() {
		if (lblUser == null) {
			// The label starts empty and its text is not localized, so the user name is set as
			// plain text elsewhere.
			lblUser = UiLabelFactory.createUnlocalizedLabelParametre("");
		}
		return lblUser;
	}

	/** Library buttons (import, export, new folder...). */
	public JPanel getToolButtonsPanel() {
		// Callers add their buttons to the info panel's left-aligned flow panel, which sits below
		// the version line.
		return getApplicationInfoPanel().getPnlButtons();
	}

	public MaxLineLabel getPreviewTitleTextComponent() {
		// This getter and those down to getResetAnalysisButton only reach into the inherited
		// preview view; they create nothing here.
		return getUiPreview().getTitleLabel();
	}

	public JEditorPane getPreviewTextComponent() {
		return getUiPreview().getPreviewEditorPane();
	}

	public JPanel getPreviewButtonPanel() {
		return getUiPreview().getButtonPanel();
	}

	public AbstractButton getPreviewButton() {
		return getUiPreview().getPreviewButton();
	}

	public AbstractButton getReportButton() {
		return getUiPreview().getReportButton();
	}

	public JShapedButton getRepairApplicationButton() {
		return getUiPreview().getRepairApplicationButton();
	}

	public JShapedButton getCleanUpInspectionButton() {
		return getUiPreview().getCleanUpInspectionButton();
	}

	public JShapedButton getResetAnalysisButton() {
		return getUiPreview().getResetAnalysisButton();
	}

	public ImpactImageSettablePanel getImpactImageSettablePanel() {
		return getUiPreview().getImpactImageSettablePanel();
	}

	public ImageChooserPopup getImageChooserPopup() {
		return getUiPreview().getImageChooserPopup();
	}

	public UiHomePreviewReport getUiHomePreviewReport() {
		return getUiPreview().getUiHomePreviewReport();
	}

	public I18nEditorPane getInstructionTitleTextComponent() {
		// The instruction and merge getters likewise delegate to the inherited views without
		// caching.
		return getUiInstruction().getTitleEditorPane();
	}

	public ImageContainer getInstructionLogo() {
		return getUiInstruction().getLogo();
	}

	public I18nEditorPane getMergeTitleTextComponent() {
		return getUiMerge().getTitleEditorPane();
	}

	public JEditorPane getMergeTextComponent() {
		return getUiMerge().getPreviewEditorPane();
	}

	// #endregion

	// #region library popups

	public MessageWaitingPopup getMessageWaitingPopup() {
		if (messageWaitingPopup == null) {
			messageWaitingPopup = UiFactory.createMessageWaitingPopup();
		}
		return messageWaitingPopup;
	}

	public NewFolderPopup getNewFolderPopup() {
		if (newFolderPopup == null) {
			newFolderPopup = UiFactory.createNewFolderPopup();
		}
		return newFolderPopup;
	}

	public RenameFilePopup getRenameFilePopup() {
		if (renameFilePopup == null) {
			renameFilePopup = UiFactory.createRenameFilePopup();
		}
		return renameFilePopup;
	}

	public ImpactPopupCancelValid getDeletePopup() {
		if (deletePopup == null) {
			// Only the title is fixed here; the message is set for each deletion through
			// setDeletePopupMessage.
			deletePopup = UiFactory.createImpactPopupCancelValid(ls(LocalizedResources.Specific.Home.PopUpDelete.LBL_DELETE));
		}
		return deletePopup;
	}

	/** Message of the delete confirmation: what (a name, or a count) is deleted. */
	public void setDeletePopupMessage(EnumDeletePopupMessage message, String what) {
		// The message of the shared popup is replaced on each call, so it must be set before each
		// showing. For example, DELETE_APP_FOLDER with Old shows Delete the folder "Old" and the
		// applications it holds? as an unlocalized constant.
		getDeletePopup().setMessage(new LocalizedStringConstant(message.format(what)));
	}

	public ImpactPopupCancelValid getOverwritePopup() {
		if (overwritePopup == null) {
			// The overwrite title and message are set once at creation.
			overwritePopup = UiFactory.createImpactPopupCancelValid(ls(LocalizedResources.Specific.Configuration.LBL_OVERWRITE_TITLE));
			overwritePopup.setMessage(ls(LocalizedResources.Specific.Configuration.MSG_OVERWRITE));
		}
		return overwritePopup;
	}

	public ImpactPopupCancelValid getImportOverridePopup() {
		if (importOverridePopup == null) {
			// This has the same title and message as the overwrite popup but is a separate
			// instance, so listeners added for an import do not fire for the other use.
			importOverridePopup = UiFactory.createImpactPopupCancelValid(ls(LocalizedResources.Specific.Configuration.LBL_OVERWRITE_TITLE));
			importOverridePopup.setMessage(ls(LocalizedResources.Specific.Configuration.MSG_OVERWRITE));
		}
		return importOverridePopup;
	}

	public ExportOverridePopup getExportOverridePopup() {
		if (exportOverridePopup == null) {
			// This is built with new rather than through UiFactory, unlike most popups here.
			exportOverridePopup = new ExportOverridePopup();
		}
		return exportOverridePopup;
	}

	/** Import into the application library: a folder whose applications are copied. */
	public ImportDataFileBrowsePopup getImportApplicationPopup() {
		if (importApplicationPopup == null) {
			importApplicationPopup = new ImportDataFileBrowsePopup(ls(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_APP));
			// The anonymous presenter is not stored in a field. It receives the new popup, and its
			// install override adds the application data file controller.
			new AImportDataFileBrowsePopupPr<ImportDataFileBrowsePopup>(DefaultContext.getGlobalContext(), importApplicationPopup,
					ls(LocalizedResources.General.PopUp.Browse.LBL_APPLICATIONS), false) {
				@Override
				public void install() {
					// setBrowseFileController runs after super.install(), so the controller is set
					// once the base installation has finished.
					super.install();
					setBrowseFileController(ApplicationImpactDataFileController.getSingleton());
				}
			};
		}
		return importApplicationPopup;
	}

	public ImportInspectionBrowsePopup getImportInspectionPopup() {
		if (importInspectionPopup == null) {
			// This is created through the generic UiFactory.createUi with no title argument.
			importInspectionPopup = UiFactory.createUi(ImportInspectionBrowsePopup.class);
		}
		return importInspectionPopup;
	}

	public ExportDataFileBrowsePopup getExportApplicationPopup() {
		if (exportApplicationPopup == null) {
			// Application and inspection exports use two separate popups of the same class,
			// differing only in title.
			exportApplicationPopup = new ExportDataFileBrowsePopup(ls(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_APP));
		}
		return exportApplicationPopup;
	}

	public ExportDataFileBrowsePopup getExportInspectionPopup() {
		if (exportInspectionPopup == null) {
			exportInspectionPopup = new ExportDataFileBrowsePopup(ls(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_INSPECTION));
		}
		return exportInspectionPopup;
	}

	public MessageEditorPopupOK getImportErrorVersionPopup() {
		if (importErrorVersionPopup == null) {
			// Only the title is set; the caller writes the error text into getMessageEditorPane().
			importErrorVersionPopup = new MessageEditorPopupOK(ls(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_INSPECTION));
		}
		return importErrorVersionPopup;
	}

	/** Inspections are merged into a new inspection saved with this popup (MERGE mode). */
	public SaveFileFolderPopup getSaveFileMergeFolderPopup() {
		if (saveFileMergeFolderPopup == null) {
			saveFileMergeFolderPopup = UiFactory.createUi(SaveFileFolderPopup.class);
			// MERGE mode is set once at creation, so this popup always saves the merged result and
			// never serves as a plain save.
			saveFileMergeFolderPopup.setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.MERGE);
		}
		return saveFileMergeFolderPopup;
	}

	/** The save popup of the application (WIZARD mode: application created from a wizard). */
	public SaveFileFolderPopup getSaveFileFolderPopup() {
		// This is not cached: each call goes through getFrameImpact() to the UiImpact's popup, so
		// this screen and the rest of the frame share one instance.
		return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}

	// #endregion

	// #region preview popups

	public ImpactPopupCancelValid getConfirmCleanUpInspectionPopup() {
		if (confirmCleanUpInspectionPopup == null) {
			// No message is set here, unlike the repair popup below; the title alone is fixed.
			confirmCleanUpInspectionPopup = UiFactory.createImpactPopupCancelValid(ls(LocalizedResources.Specific.Home.Preview.LBL_CLEANUP_INSPECTION));
		}
		return confirmCleanUpInspectionPopup;
	}

	public ImpactPopupCancelValid getConfirmRepairApplicationPopup() {
		if (confirmRepairApplicationPopup == null) {
			confirmRepairApplicationPopup = UiFactory.createImpactPopupCancelValid(ls(LocalizedResources.Specific.Home.Preview.LBL_REPAIR_APPLICATION));
			// The warning message is fixed at creation and never changes.
			confirmRepairApplicationPopup.setMessage(ls(LocalizedResources.Specific.Home.Preview.LBL_REPAIR_APPLICATION_WARNING));
		}
		return confirmRepairApplicationPopup;
	}

	public ImpactPopupCancelValid getConfirmResetAnalysisPopup() {
		if (confirmResetAnalysisPopup == null) {
			confirmResetAnalysisPopup = UiFactory.createImpactPopupCancelValid(ls(LocalizedResources.Specific.Analysis.LBL_ANALYSIS_RAZ_GAIN));
		}
		return confirmResetAnalysisPopup;
	}

	/**
	 * Asks whether the analysis written by another version (analysisVersion) is dropped to open the
	 * inspection with this one (currentVersion); OK runs onConfirm.
	 */
	public ImpactPopupCancelOK getConfirmRestartAnalysisPopup(String currentVersion, String analysisVersion, final Runnable onConfirm) {
		// A new popup is built on each call, so each one carries only its own onConfirm listener.
		// For example, versions 3.0 and 2.1 give The analysis was written by version 2.1. Restart
		// it with version 3.0? as fixed text.
		ImpactPopupCancelOK popup = new ImpactPopupCancelOK(ls(LocalizedResources.Specific.Home.FileTreeView.MSG_INCOMPATIBLEANALYSIS_FILE),
				new LocalizedStringConstant("The analysis was written by version " + analysisVersion + ". Restart it with version " + currentVersion + "?"), null);
		// onConfirm runs on the OK click only; a null onConfirm fails at that click, not here.
		popup.getBtnValider().addActionListener(e -> onConfirm.run());
		return popup;
	}

	public MessagePopupOK getInformationCleanUpExceptionPopup() {
		if (informationCleanUpExceptionPopup == null) {
			informationCleanUpExceptionPopup = new MessagePopupOK(ls(LocalizedResources.Specific.Home.PopupCleanUpInspection.LBL_CLEANUP_INSPECTION_MESSAGE_EXCEPTION));
		}
		return informationCleanUpExceptionPopup;
	}

	public ImpactPopupCancelValid getGpuFoundPopup() {
		if (gpuFoundPopup == null) {
			// The title is a fixed constant, not a bundle key, so it does not change with the
			// language.
			gpuFoundPopup = UiFactory.createImpactPopupCancelValid(new LocalizedStringConstant("GPU"));
		}
		return gpuFoundPopup;
	}

	public MessagePopupOK getErrorLogExportMessagePopup() {
		if (errorLogExportMessagePopup == null) {
			// This popup's title is the export error label; callers supply any further text.
			errorLogExportMessagePopup = new MessagePopupOK(ls(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_ERROR));
		}
		return errorLogExportMessagePopup;
	}

	// #endregion

	// #region session, licence and instrument popups

	public LicenseAgreementPopup getLicenseAgreementPopup() {
		if (licenseAgreementPopup == null) {
			// createUi gets the class and the localized title, unlike the untitled createUi calls
			// around it.
			licenseAgreementPopup = UiFactory.createUi(LicenseAgreementPopup.class, ls(LocalizedResources.Specific.Home.PopUpLicenseAgreement.TITLE_LICENSE_AGREEMENT));
		}
		return licenseAgreementPopup;
	}

	public MessagePopupYesNo getLogOffPopup() {
		if (logOffPopup == null) {
			// This yes/no popup is separate from the end popup below, which is built by UiFactory.
			logOffPopup = new MessagePopupYesNo(ls(LocalizedResources.Specific.Home.PopupEnd.LBL_LOGOFF));
		}
		return logOffPopup;
	}

	public UiLoginPopup getLoginPopup() {
		if (loginPopup == null) {
			loginPopup = UiFactory.createUi(UiLoginPopup.class);
		}
		return loginPopup;
	}

	public UiEndPopup getUiEndPopup() {
		if (uiEndPopup == null) {
			uiEndPopup = UiFactory.createUi(UiEndPopup.class);
		}
		return uiEndPopup;
	}

	public UiUserManagerAccess getUiUserManagerAccess() {
		if (uiUserManagerAccess == null) {
			uiUserManagerAccess = UiFactory.createUi(UiUserManagerAccess.class);
		}
		return uiUserManagerAccess;
	}

	public UiLicenseManagerPopup getUiLicenseManagerPopup() {
		if (uiLicenseManagerPopup == null) {
			uiLicenseManagerPopup = UiFactory.createUi(UiLicenseManagerPopup.class);
		}
		return uiLicenseManagerPopup;
	}

	public UiUserContactPopupCreateOffline getUiUserContactPopupCreateOffline() {
		if (uiUserContactPopupCreateOffline == null) {
			uiUserContactPopupCreateOffline = UiFactory.createUi(UiUserContactPopupCreateOffline.class);
		}
		return uiUserContactPopupCreateOffline;
	}

	public UIPantherConnectionPopup getPantherConnectionPopup() {
		if (pantherConnectionPopup == null) {
			// The title is a fixed unlocalized constant, unlike the fiber and USB variants below.
			pantherConnectionPopup = UiFactory.createUi(UIPantherConnectionPopup.class, new LocalizedStringConstant("Panther"));
		}
		return pantherConnectionPopup;
	}

	public UIPantherFiberConnectionPopup getPantherFiberConnectionPopup() {
		if (pantherFiberConnectionPopup == null) {
			pantherFiberConnectionPopup = UiFactory.createUi(UIPantherFiberConnectionPopup.class,
					ls(LocalizedResources.Specific.Home.PopUpPantherConnection.LBL_PANTHER_CONNECTION_FIBER));
		}
		return pantherFiberConnectionPopup;
	}

	public UIPantherUsbConnectionPopup getPantherUsbConnectionPopup() {
		if (pantherUsbConnectionPopup == null) {
			pantherUsbConnectionPopup = UiFactory.createUi(UIPantherUsbConnectionPopup.class,
					ls(LocalizedResources.Specific.Home.PopUpPantherConnection.LBL_PANTHER_CONNECTION_USB));
		}
		return pantherUsbConnectionPopup;
	}

	public ImpactPopupCancelValid getPantherFiberConnectionValidPopup() {
		if (pantherFiberConnectionValidPopup == null) {
			// This reuses the fiber connection title but is a separate confirmation popup from the
			// connection popup itself.
			pantherFiberConnectionValidPopup = UiFactory.createImpactPopupCancelValid(
					ls(LocalizedResources.Specific.Home.PopUpPantherConnection.LBL_PANTHER_CONNECTION_FIBER));
		}
		return pantherFiberConnectionValidPopup;
	}

	public ImpactPopupCancelValid getPantherUsbConnectionValidPopup() {
		// Likewise, the USB confirmation shares the USB connection title with its own connection
		// popup.
		if (pantherUsbConnectionValidPopup == null) {
			pantherUsbConnectionValidPopup = UiFactory.createImpactPopupCancelValid(
					ls(LocalizedResources.Specific.Home.PopUpPantherConnection.LBL_PANTHER_CONNECTION_USB));
		}
		return pantherUsbConnectionValidPopup;
	}

	public UiPlatformSelectionPopup getPlatformSelectionPopup() {
		if (platformSelectionPopup == null) {
			platformSelectionPopup = UiFactory.createUi(UiPlatformSelectionPopup.class,
					ls(LocalizedResources.Specific.Home.InfoSystem.PLATFORM_SELECTION_TITLE));
		}
		return platformSelectionPopup;
	}

	public ImpactPopupCancelValid getPlatformSelectionValidMuxSimuPopup() {
		if (platformSelectionValidMuxSimuPopup == null) {
			platformSelectionValidMuxSimuPopup = UiFactory.createImpactPopupCancelValid(
					ls(LocalizedResources.Specific.Home.InfoSystem.PLATFORM_SELECTION_TITLE));
			// The reboot message is fixed at creation; the same title as the platform selection
			// popup is reused.
			platformSelectionValidMuxSimuPopup.setMessage(ls(LocalizedResources.Specific.Home.InfoSystem.LBL_SIMU_REBOOT));
		}
		return platformSelectionValidMuxSimuPopup;
	}

	// #endregion
}
