package fr.pelnenia.impact.presenter.accueil;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ReportAndShutdownException;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.RecoveryApplicationImpactDataFile;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelOK;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.popup.browse.BrowseFileControllerSupport;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.SwingUtilities;
import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends APresenter<UiAccueil>{

	// screenshot + err log
	private INode<Boolean> errLogExportButton_selectedNode = null;
	private INode<Boolean> errLogExportBtnLocal_selectedNode = null;
	private INode<Boolean> errLogExportBtnCloud_selectedNode = null;
	private INode<Boolean> errLogExportButton_visibleNode = null;
	private INode<Boolean> screenshotExportButton_visibleNode = null;
	private IRONode<ILocalizedString> lblReadBeginNode;
	private ImpactPopupCancelOK recoveryPopup;
	private ImpactPopupCancelOK lastOpenedFilePopup;

	public IRONode<ILocalizedString> getLblReadBeginNode() {
		if (lblReadBeginNode == null) {
			lblReadBeginNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
				{
					// Recomputed whenever the home tab changes.
					addDependency(getEnumHomeTabNode());
					UiAccueilPr.this.addActivityUpdate(this);
				}
				@Override
				protected ILocalizedString computePropertyValue() {
					// A null tab gives INVALID_KEY. A tab not handled below throws, so new tabs
					// must be added here.
					UiHome.EnumHomeTab enumTab = getEnumHomeTabNode().getValue();
					IResourceBundleKey bundleKey = IResourceBundleKey.INVALID_KEY;
					if (enumTab != null)
					switch (enumTab) {
					case APPLICATION:
						bundleKey = LocalizedResources.Specific.Home.BTN_START;
						break;
					case CONTROL:
						bundleKey = LocalizedResources.Specific.Home.BTN_OPEN;
						break;
					case WIZARD:
						bundleKey = LocalizedResources.Specific.Home.BTN_NEW;
						break;
					default:
						throw new UnsupportedOperationException();
					}
					return new LocalizedString(ResourceService.getDefault().getBundle(), bundleKey);
				}
			};
		}
		return lblReadBeginNode;
	}

	/**
	 * Recovery and the last-opened-file prompt are both skipped when the recovery folder is
	 * missing or the system property error.autoclose is "true" (any case; it defaults to "false").
	 */
	private void launchRecoveryOrLastOpennedFile() {
		File recoveryRoot = new File(getAppProperties().getRecoveryApplicationFolder());
		if(recoveryRoot.exists() && !System.getProperty("error.autoclose", "false").equalsIgnoreCase("true")){
			List<File> recoveryAppFiles = ApplicationImpactDataFileController.getSingleton().getFileList(recoveryRoot);
			// A null or empty list falls back to the last opened file. With several recovery apps,
			// only the first in the order returned by getFileList is offered; the rest stay on
			// disk.
			if(recoveryAppFiles != null && recoveryAppFiles.size() >= 1){
				if(recoveryAppFiles.size() != 1){
					LogSettings.printLn("Must have only one recovery app ! (count=" + recoveryAppFiles.size() + ") Use first app.");
				}

				launchRecoveryApp(recoveryAppFiles.get(0));
			}else{
				launchLastOpenedFile();
			}
		}
	}

	/**
	 * Offers to reopen a recovery app only if its root file loads without an IOException. If
	 * loading fails, no popup is shown and the recovery file is left in place.
	 */
	private void launchRecoveryApp(final File file) {
		final RecoveryApplicationImpactDataFile recoveryApp = new RecoveryApplicationImpactDataFile(file);
		boolean recoveryAppValid = true;
		try {
			ModelImpactFileHelper.getSingleton().loadImpactNoBinariesWithCache(recoveryApp.getRootFile());

		} catch (IOException e) {
			recoveryAppValid = false;
		}

		if(recoveryAppValid == true){
			// Open a popup to validate the recovery app opening
			this.recoveryPopup = new ImpactPopupCancelOK(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpAppRecovering.TITLE),
					"Home_ApplicationRecoveryPopup_Ok",
					"Home_ApplicationRecoveryPopup_Cancel",
					new Runnable() {
						@Override
						public void run() {
							launchApplication(recoveryApp);
						}
					},
					new Runnable() {
						@Override
						public void run() {
							// Declining the recovery deletes the recovery app, so the prompt does
							// not come back on the next start.
							recoveryApp.delete();
						}
					});
			recoveryPopup.setMessage(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpAppRecovering.MSG, new Object[] {recoveryApp.getNameWithoutDecoration()}));
			getFrameImpact().putPanel(recoveryPopup);
		}
	}

	/**
	 * Returns without a popup when no last file is stored, the file no longer exists, or the
	 * browse support recognises no data file for it.
	 */
	private void launchLastOpenedFile() {
		if(getContext().getPreferencesNode().getLastOpenedFileNode().getValue() == null){
			return;
		}

		final File lastFile = new File(getContext().getPreferencesNode().getLastOpenedFileNode().getValue());
		if(lastFile.exists() == false){
			return;
		}

		IImpactDataFile file = BrowseFileControllerSupport.getSingleton().getImpactDataFileFrom(lastFile);
		if(file == null){
			return;

		}else if(file instanceof ApplicationImpactDataFile){
			// Open the related view
			getEnumHomeTabNode().setValue(UiHome.EnumHomeTab.APPLICATION);

			final ApplicationImpactDataFile app = (ApplicationImpactDataFile) file;
			this.lastOpenedFilePopup = new ImpactPopupCancelOK(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpLastFile.TITLE),
					"Home_LastFilePopup_Ok",
					"Home_LastFilePopup_Cancel",
					new Runnable() {
						@Override
						public void run() {
							getComponent().getInspectionTree().getImpactTreeModel().setSelectedFile(lastFile);
							getEnumHomeTabNode().setValue(UiHome.EnumHomeTab.APPLICATION);
							// The selected-file node is invalidated after the tree selection
							// changes, so it is recomputed from the new selection before the
							// launch.
							getAccueilFileSelectedNode().invalidate();

							// Launch the app
							launchApplication(app);
							// Both OK and Cancel clear and save the stored last file, so this
							// prompt is offered at most once per stored file.
							getContext().getPreferencesNode().getLastOpenedFileNode().setValue(null);
							getFacade().savePreferences(getContext().getPreferencesNode().getValue());
						}
					},
					new Runnable() {
						@Override
						public void run() {
							getContext().getPreferencesNode().getLastOpenedFileNode().setValue(null);
							getFacade().savePreferences(getContext().getPreferencesNode().getValue());
						}
					});
			lastOpenedFilePopup.setMessage(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpLastFile.MSG_APP, new Object[] {app.getNameWithoutDecoration()}));

		}else if(file instanceof InspectionImpactDataFile){
			// Open the related view
			getEnumHomeTabNode().setValue(UiHome.EnumHomeTab.CONTROL);

			final InspectionImpactDataFile inspectionFile = (InspectionImpactDataFile) file;

			this.lastOpenedFilePopup = new ImpactPopupCancelOK(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpLastFile.TITLE),
					"Home_LastFilePopup_Ok",
					"Home_LastFilePopup_Cancel",
					new Runnable() {
						@Override
						public void run() {
							getComponent().getInspectionTree().getImpactTreeModel().setSelectedFile(lastFile);
							getEnumHomeTabNode().setValue(UiHome.EnumHomeTab.CONTROL);
							getAccueilFileSelectedNode().invalidate();

							// Launch the inspection
							launchSelectedAcquisition();
							getContext().getPreferencesNode().getLastOpenedFileNode().setValue(null);
							getFacade().savePreferences(getContext().getPreferencesNode().getValue());
						}
					},
					new Runnable() {
						@Override
						public void run() {
							getContext().getPreferencesNode().getLastOpenedFileNode().setValue(null);
							getFacade().savePreferences(getContext().getPreferencesNode().getValue());
						}
					});
			lastOpenedFilePopup.setMessage(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpLastFile.MSG_INSPECTION, new Object[] {inspectionFile.getNameWithoutDecoration()}));
		}
		getFrameImpact().putPanel(lastOpenedFilePopup);
	}

	@EventTopicSubscriber(topic = "Home_ApplicationRecoveryPopup_Ok")
	public void onRecoveryAppPopupOK(String topic, Object data) {
		getFrameImpact().removePanel(recoveryPopup);
	}

	/**
	 * Resolved once while this presenter is being constructed, so the acquisition start view must
	 * already be reachable from the frame at that point.
	 */
	UiAcquisitionDepartPr uiAcquisitionDepartPr = APresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);

	/**
	 * Set only when the quit popup itself paused a running recording. Cancel uses it to resume,
	 * and the quit paths use it to discard that recording.
	 */
	private boolean removeAcqPause = false;
	private void displayButtonBand(boolean powerOffByPanel){
		// Pauses only an active, recording, not-yet-paused acquisition, so a recording the user
		// had already paused is never resumed on cancel.
		if(uiAcquisitionDepartPr.isActive()
				&&	(Boolean) uiAcquisitionDepartPr.getRecordInProgressNode().getValue()
				&& !(Boolean) uiAcquisitionDepartPr.getPausedNode().getValue())
			{
			removeAcqPause = true;
			EventBus.publish("Inspection_Pause", null);
		}
		getComponent().getUiEndPopup().setPowerOffByPanel(powerOffByPanel);
		getFrameImpact().putPanel(getComponent().getUiEndPopup());
	}

	@EventTopicSubscriber(topic = "Home_Quit")
	public void onAccueilQuitter(String topic, Object data){
		// A non-null payload marks the request as coming from the power-off panel.
		displayButtonBand(data != null);
	}

	@EventTopicSubscriber(topic = "Home_Quit_WindowAccess")
	public void onHomeQuitWindowAccess(String topic, Object data){
		this.removeButtonBand();
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.LOGOFF);
	}

	@EventTopicSubscriber(topic = "Home_Quit_Logoff")
	public void onHomeQuitLogoff(String topic, Object data){
		this.removeButtonBand();
		getFrameImpact().putPanel(getComponent().getLoginPopup());
	}

	@EventTopicSubscriber(topic = "Home_Quit_Shutdown")
	public void onHomeQuitShutdown(String topic, Object data){
		this.removeButtonBand();
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
	}

	@EventTopicSubscriber(topic = "Home_RestartCapture")
	public void onHomeRestartCapture(String topic, Object data){
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.RESTART_FAILURE);
	}
	@EventTopicSubscriber(topic = "Home_Quit_Shutdown_And_Report")
	public void onHomeQuitShutdownAndReport(String topic, Object data){
		this.removeButtonBand();
		// The popup is removed first, because nothing in this handler runs after the throw.
		throw new ReportAndShutdownException();
	}

	/**
	 * If the quit popup paused a recording, that acquisition is stopped and its file deleted
	 * before the popup is removed.
	 */
	private void removeButtonBand(){
		if (removeAcqPause) {
			getApplication().getControleAcquisition().stop();
			getApplication().getControleAcquisition().deleteAcquisitionFile();
		}
		getFrameImpact().removePanel(getComponent().getUiEndPopup());
	}

	@EventTopicSubscriber(topic = "Home_Quit_Cancel")
	public void onHomeQuitCancel(String topic, Object data){
		// The flag is cleared before publishing, so a repeated cancel does not publish a second
		// pause event.
		if (removeAcqPause) {
			removeAcqPause = false;
			// The same topic used to pause is published again to undo the pause made in
			// displayButtonBand.
			EventBus.publish("Inspection_Pause", null);
		}
		getFrameImpact().removePanel(getComponent().getUiEndPopup());
	}

	@EventTopicSubscriber(topic = "Home_ScreenshotManagerPopup")
	public void onPrefSystemExportScreenshots(String topic, Object data){
		getFrameImpact().putPanel(getImpactNavigationPanel().getManageScreenshotPopup());
	}

	@EventTopicSubscriber(topic = "Home_SystemInformationPopup")
	public void onInfoSystem(String topic, Object data){
		getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.INFO_SYSTEM);
		getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.INFOSYSTEM);
	}

	@EventTopicSubscriber(topic = "Home_SystemInformationPopupOK")
	public void onInfoSystemOK(String topic, Object data){
		getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.RECEPTION);
		getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.ACCUEIL);
	}

	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_OK")
	public void onManagerScreenshotOK(String topic, Object data){
		getFrameImpact().removePanel(getImpactNavigationPanel().getManageScreenshotPopup());
	}

	private void updateBtnErrLogExport() {
		// Visible as soon as at least one grouped error log exists.
		getErrLogExportButton_visibleNode().setValue(getErrLogFiles().size() > 0);
		getErrLogExportFromUsbNode().setValue(hasErrLogExportFromUsb());
		getErrLogExportFromNetworkNode().setValue(hasErrLogExportFromNetwork());
	}

	/**
	 * Groups error logs by error ID. Files with ID 0 are kept one per file, keyed by file name.
	 * Example: a.gekko_errlog (ID 42), b.capture_errlog (ID 42) and c.gekko_errlog (ID 0) give two
	 * entries: one for 42, with the second file attached as similar, and one for c. The first file
	 * listed becomes the primary; listFiles gives no order.
	 */
	public static Collection<ErrLogFile> getErrLogFiles() {
		File errLogDir = new File(getAppProperties().getErrorReportDirectory());
		File[] list = errLogDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File arg0) {
				return arg0.getName().endsWith(".gekko_errlog") || arg0.getName().endsWith(".capture_errlog");
			}
		});
		// listFiles returns null when the directory is missing or unreadable, which yields an
		// empty collection.
		list = list != null ? list : new File[0];

		Map<String, ErrLogFile> errLogMap = new HashMap<>();
		for (File f : list) {
			ErrLogFile errLogFile = new ErrLogFile(f);
			if (errLogFile.getErrorID() != 0) {
				String key = errLogFile.getErrorID()+"";
				if (errLogMap.containsKey(key)) {
					errLogMap.get(key).addSimilarErrLogFile(errLogFile.getFile());
				} else {
					errLogMap.put(key, errLogFile);
				}
			} else {
				errLogMap.put(errLogFile.getFile().getName(), errLogFile);
			}
		}

		return errLogMap.values();
	}

	private INode<Boolean> getErrLogExportButton_visibleNode() {
		if (errLogExportButton_visibleNode == null) {
			errLogExportButton_visibleNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return errLogExportButton_visibleNode;
	}

	private INode<Boolean> getErrLogExportButton_selectedNode() {
		if (errLogExportButton_selectedNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					// Non-short-circuit | on unboxed Booleans, so both export nodes are read on
					// every compute. The result is true on a PC target or when either export route
					// is available.
					return isPCTarget() | getErrLogExportFromUsbNode().getValue() |  getErrLogExportFromNetworkNode().getValue();
				}
			};
			result.addDependency(getErrLogExportFromUsbNode());
			result.addDependency(getErrLogExportFromNetworkNode());
			errLogExportButton_selectedNode = result;
		}
		return errLogExportButton_selectedNode;
	}

	private INode<Boolean> getErrLogExportBtnLocal_validmodeNode() {
		if (errLogExportBtnLocal_selectedNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				@Override
				protected Boolean computePropertyValue() {
					// Local export is allowed on a PC target or when USB export is available.
					return isPCTarget() | getErrLogExportFromUsbNode().getValue();
				}
			};
			result.addDependency(getErrLogExportFromUsbNode());
			errLogExportBtnLocal_selectedNode = result;
		}
		return errLogExportBtnLocal_selectedNode;
	}

	private INode<Boolean> getErrLogExportBtnCloud_validmodeNode() {
		if (errLogExportBtnCloud_selectedNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				@Override
				protected Boolean computePropertyValue() {
					return getErrLogExportFromNetworkNode().getValue();
				}
			};
			result.addDependency(getErrLogExportFromNetworkNode());
			errLogExportBtnCloud_selectedNode = result;
		}
		return errLogExportBtnCloud_selectedNode;
	}


	private void updateScreenshotExportButton() {
		File[] screenshot = getScreenshotFiles();
		getScreenshotExportButton_visibleNode().setValue(screenshot != null && screenshot.length > 0);
	}

	private static File[] getScreenshotFiles() {
		File screenshotDir = new File(getAppProperties().getScreenshotLibraryPath());
		File[] list = screenshotDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File arg0) {
				return arg0.getName().endsWith(".png");
			}
		});
		// A missing directory gives an empty array, never null.
		return list == null ? new File[0] : list;
	}

	private INode<Boolean> getScreenshotExportButton_visibleNode() {
		if (screenshotExportButton_visibleNode == null) {
			screenshotExportButton_visibleNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return screenshotExportButton_visibleNode;
	}



	@EventTopicSubscriber(topic = "Home_ExportErrorLogsPopup")
	public void onPrefSystemExportErrLog(String topic, Object data){
		getFrameImpact().putPanel(getImpactNavigationPanel().getErrorLogExportBrowsePopup());
	}

	@EventTopicSubscriber(topic = "Home_ExportErrorLogsPopup_Cancel")
	public void onPrefSystemExportErrLogAnnuler(String topic, Object data){
		getFrameImpact().removePanel(getImpactNavigationPanel().getErrorLogExportBrowsePopup());
	}

	@EventTopicSubscriber(topic = "Home_LogOffPopup_Validate")
	public void onAccueilPrefSystemLogOK(String topic, Object data){
		getFrameImpact().removePanel(getComponent().getLogOffPopup());
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.LOGOFF);
	}

	@EventTopicSubscriber(topic = "Home_LogOffPopup_Cancel")
	public void onAccueilPrefSystemLogCancel(String topic, Object data){
		getFrameImpact().removePanel(getComponent().getLogOffPopup());
	}

	@EventTopicSubscriber(topic = "Home_ExportErrorLogsPreferencePopup")
	public void onPrefSystemExportErrLogPreference(String topic, Object data){
		getFrameImpact().putPanel(getImpactNavigationPanel().getErrorLogExportPreferencePopup());
	}

	/**
	 * Node updates are posted to the Swing event thread, whatever thread the detector calls back
	 * on.
	 */
	private void startDetectNetAvailable() {
		GekkoUtil.getApplication().getHAL().getHCMSystem().startNetDetection(new Runnable() {
			@Override
			public void run()  {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Network up: network export becomes available, and an upgrade check runs
						// only if no network upgrade is already flagged.
						getErrLogExportFromNetworkNode().setValue(true);
						if (getUpgradeFromNetworkNode().getValue() != true) {
							checkUpgradeFromNetwork();
						}
					}
				});
			}
		}, new Runnable() {
			@Override
			public void run()  {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Network down: both network-dependent flags are cleared together.
						getErrLogExportFromNetworkNode().setValue(false);
						getUpgradeFromNetworkNode().setValue(false);
					}
				});
			}
		});
	}
	private void stopDetectNetAvailable() {
		GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
	}
}
