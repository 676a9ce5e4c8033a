package fr.pelnenia.impact.presenter.accueil;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ApplicationImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.WizardImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.FileSystemWatcher;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.AWTEvent;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Set;
import java.util.logging.Logger;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.bushe.swing.event.EventBus;

/**
 * Presenter for the home screen. install() binds each button to an EventBus action name, builds
 * the three library trees, binds view properties to presenter nodes, and registers listeners on
 * licences, preferences and directories. Action names are matched as plain strings, so renaming
 * one here breaks its handler.
 */
public class UiAccueilPr extends APresenter<UiAccueil>
{
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	private AccueilFileSelectedNode accueilFileSelectedNode = null;

	private FileSystemWatcher fswErrLogDir;
	private FileSystemWatcher fswScreenshotDir;

	@Override
	public void install()
	{
		// The base install runs first, so the component and base services are ready before any
		// action or synchro below uses them.
		super.install();

		addGuiConstraints();

		// Adding actions on components
		addAction("Home_ApplicationsTab",							getComponent().getBtnApplications());
		addAction("Home_WizardsTab",								getComponent().getBtnWizard());
		addAction("Home_InspectionFilesTab",						getComponent().getBtnControls());
		addAction("Home_Start",										getComponent().getBtnReadBegin());
		addAction("Home_Quit",										getComponent().getBtnQuit());
		addAction("Home_Merge",										getComponent().getBtnMerge());
		addAction("Home_GeneralSettings",							getImpactNavigationPanel().getBtnPrefSystem());
		addAction("Home_ExportErrorLogsPreferencePopup",			getImpactNavigationPanel().getBtnErrLogExportPreference());
		addAction("Home_UserManagerAccess",							getImpactNavigationPanel().getBtnUser());
		addAction("Home_LogOffPopup_Validate",						getComponent().getLogOffPopup().getBtnYes());
		addAction("Home_LogOffPopup_Cancel",						getComponent().getLogOffPopup().getBtnNo());
		addAction("Home_ScreenshotManagerPopup",					getImpactNavigationPanel().getBtnScreenshotManager());
		addAction("Home_SystemInformationPopup",					getImpactNavigationPanel().getBtnInfoSystem());
		addAction("Home_ManageScreenshotPopup_OK",					getImpactNavigationPanel().getManageScreenshotPopup().getBtnOK());
		addAction("Home_LicenseAgreementPopup_Agree",				getComponent().getLicenseAgreementPopup().getBtnValider());
		addAction("Home_LicenseAgreementPopup_NOTAgree",			getComponent().getLicenseAgreementPopup().getBtnAnnuler());
		// Panel / button
		addAction("Home_Import",									getComponent().getBtnImport());
		addAction("Home_ImportApplicationPopup_Cancel",				getComponent().getImportApplicationPopup().getBtnAnnuler());
		addAction("Home_ImportApplicationPopup_Validate",			getComponent().getImportApplicationPopup().getBtnValider());
		// Panel / button
		addAction("Home_ImportInspectionPopup_Cancel",				getComponent().getImportInspectionPopup().getBtnAnnuler());
		addAction("Home_ImportInspectionPopup_Validate",			getComponent().getImportInspectionPopup().getBtnValider());
		addAction("Home_ImportOverwritePopup_Validate",				getComponent().getImportOverridePopup().getBtnValider());
		addAction("Home_ImportOverwritePopup_Cancel",				getComponent().getImportOverridePopup().getBtnAnnuler());
		// Panel / button
		addAction("Home_Export",									getComponent().getBtnExport());
		addAction("Home_ExportApplicationPopup_Cancel",				getComponent().getExportApplicationPopup().getBtnAnnuler());
		addAction("Home_ExportApplicationPopup_Validate",			getComponent().getExportApplicationPopup().getBtnValider());
		// Panel / button
		addAction("Home_ExportInspectionPopup_Cancel",				getComponent().getExportInspectionPopup().getBtnAnnuler());
		addAction("Home_ExportInspectionPopup_Validate",			getComponent().getExportInspectionPopup().getBtnValider());
		addAction("Home_ExportOverwritePopup_Validate",				getComponent().getExportOverridePopup().getBtnValider());
		addAction("Home_ExportOverwritePopup_Cancel",				getComponent().getExportOverridePopup().getBtnAnnuler());
		// Panel / button
		addAction("Home_NewFolder",									getComponent().getBtnNewFolder());
		addAction("Home_NewFolderPopup_Validate",					getComponent().getNewFolderPopup().getBtnValider());
		addAction("Home_NewFolderPopup_Cancel",						getComponent().getNewFolderPopup().getBtnAnnuler());
		// Panel / button
		addAction("Home_Remove",									getComponent().getBtnRemove());
		addAction("Home_RemovePopup_Cancel",						getComponent().getDeletePopup().getBtnAnnuler());
		addAction("Home_RemovePopup_Validate",						getComponent().getDeletePopup().getBtnValider());
		// Panel /button
		addAction("Home_Rename",									getComponent().getBtnRename());
		addAction("Home_RenamePopup_Cancel",						getComponent().getRenameFilePopup().getBtnAnnuler());
		addAction("Home_RenamePopup_Validate",						getComponent().getRenameFilePopup().getBtnValider());
		// Panel /button
		addAction("Home_Cut",										getComponent().getBtnCut());
		addAction("Home_Paste",										getComponent().getBtnPaste());
		addAction("Home_Paste_OverwritePopup_Validate",				getComponent().getOverwritePopup().getBtnValider());
		// Panel /button
		addAction("Home_MultipleSelections",						getComponent().getBtnMultipleSelection());
		addAction("Home_SelectAll",									getComponent().getCheckBoxMultipleSelection());
		// Panel / button
		addAction("Home_Quit_WindowAccess",							getComponent().getUiEndPopup().getWindowsAccessButton());
		addAction("Home_Quit_Logoff",								getComponent().getUiEndPopup().getLogOffButton());
		addAction("Home_Quit_Shutdown",								getComponent().getUiEndPopup().getShutdownButton());
		addAction("Home_Quit_Shutdown_And_Report",					getComponent().getUiEndPopup().getShutdownAndReportButton());
		addAction("Home_Quit_Cancel",								getComponent().getUiEndPopup().getHomeButton());
		// Panel / button
		addAction("Home_Show_Preview",								getComponent().getPreviewButton());
		addAction("Home_Show_Report",								getComponent().getReportButton());
		// Panel / button
		addAction("Home_Repair_Application",						getComponent().getRepairApplicationButton());
		addAction("Home_Repair_Application_Validate",				getComponent().getConfirmRepairApplicationPopup().getBtnValider());
		addAction("Home_Repair_Application_Cancel",					getComponent().getConfirmRepairApplicationPopup().getBtnAnnuler());

		// Panel / button
		addAction("Home_Cleanup_Inspection",						getComponent().getCleanUpInspectionButton());
		addAction("Home_Cleanup_Inspection_Valid",					getComponent().getConfirmCleanUpInspectionPopup().getBtnValider());
		addAction("Home_Cleanup_Inspection_Cancel",					getComponent().getConfirmCleanUpInspectionPopup().getBtnAnnuler());

		// Panel / button
		addAction("Home_Reset_Analysis",							getComponent().getResetAnalysisButton());
		addAction("Home_Reset_Analysis_Valid",						getComponent().getConfirmResetAnalysisPopup().getBtnValider());
		addAction("Home_Reset_Analysis_Cancel",						getComponent().getConfirmResetAnalysisPopup().getBtnAnnuler());

		// Add roots to trees
		getComponent().getApplicationTree().getImpactTreeModel().setRoot(new ApplicationImpactTreeNode(getAppProperties().getApplicationLibraryPath()));
		getComponent().getApplicationTree().setMainHolder(getComponent());
		getComponent().getInspectionTree().getImpactTreeModel().setRoot(new InspectionImpactTreeNode(getAppProperties().getInspectionLibraryPath()));
		getComponent().getInspectionTree().setMainHolder(getComponent());
		getComponent().getWizardTree().getImpactTreeModel().setRoot(new WizardImpactTreeNode(getAppProperties().getWizardLibraryPath()));
		getComponent().getWizardTree().setMainHolder(getComponent());

		//Start directories watch service
		getComponent().getApplicationTree().getImpactTreeModel().startWatch();
		getComponent().getInspectionTree().getImpactTreeModel().startWatch();

		// handle impact tree node model
		TreeModelListener treeModelListener = new TreeModelListener()
		{
			@Override
			public void treeNodesChanged(TreeModelEvent e)
			{
				// The selected node is compared by identity with each changed child. Only a change
				// to the node being previewed invalidates the preview and merge nodes; edits to
				// other nodes leave them untouched.
				AImpactDataFileTreeNode<?> accueilFileSelectedNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();

				Object[] children = e.getChildren();
				// Guards against events that carry no child array. The instanceof test also skips
				// any child that is not an AImpactTreeNode.
				if( children != null )
					for (Object child : children)
						if(child instanceof AImpactTreeNode)
						{
							AImpactTreeNode impactTreeNode = (AImpactTreeNode) child;
							if( impactTreeNode == accueilFileSelectedNode )
							{
								getPreviewTitleNode().invalidate();
								getPreviewContentNode().invalidate();
								getMergeContentNode().invalidate();
							}
						}
			}
			@Override
			public void treeStructureChanged(TreeModelEvent e){}
			@Override
			public void treeNodesRemoved(TreeModelEvent e){}
			@Override
			public void treeNodesInserted(TreeModelEvent e){}
		};
		// One listener instance is shared by both trees, so it must not keep any per-tree state.
		getComponent().getApplicationTree().getModel().addTreeModelListener(treeModelListener);
		getComponent().getInspectionTree().getModel().addTreeModelListener(treeModelListener);

		// install context for merge process
		getMergeContext().install();

		// period format changed
		DefaultContext.getGlobalContext().getPreferencesNode().getEnumTimeModeNode().addListener( new ChangeListener<EnumTimeMode>()
		{
			@Override
			public void changed(ObservableValue<? extends EnumTimeMode> observable, EnumTimeMode oldValue, EnumTimeMode newValue)
			{
				refreshTreeView();
			}
		});

		// selection changed
		TreeSelectionListener treeSelectionListener = new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent event)
			{
				// Every tree shares this listener. Invalidating the selected-node value recomputes
				// the HTML preview and, through the listener added at 280, publishes
				// Home_Show_Preview.
				getAccueilFileSelectedNode().invalidate();
			}
		};
		getComponent().getApplicationTree().addTreeSelectionListener(treeSelectionListener );
		getComponent().getInspectionTree().addTreeSelectionListener(treeSelectionListener );
		getComponent().getWizardTree().addTreeSelectionListener(treeSelectionListener );

		addSynchro(getLblReadBeginNode().createUniSynchro(getComponent().getBtnReadBegin(), "localizedString"));

		addSynchro(getErrLogExportButton_visibleNode().createUniSynchro(getImpactNavigationPanel().getBtnErrLogExportPreference(), "visible"));
		addSynchro(getErrLogExportButton_selectedNode().createUniSynchro(getImpactNavigationPanel().getBtnErrLogExportPreference(), "selected"));
		addSynchro(getErrLogExportBtnLocal_validmodeNode().createUniSynchro(getImpactNavigationPanel().getErrorLogExportPreferencePopup().getBtnLocal(), "validMode"));
		addSynchro(getErrLogExportBtnCloud_validmodeNode().createUniSynchro(getImpactNavigationPanel().getErrorLogExportPreferencePopup().getBtnCloud(), "validMode"));

		addSynchro(getScreenshotExportButton_visibleNode().createUniSynchro(getImpactNavigationPanel().getBtnScreenshotManager(), "enabled"));

		addSynchro(getStrShutdownNode().createUniSynchro(getComponent().getUiEndPopup().getShutdownButton(), "localizedString"));
		addSynchro(getStrShutdownAndReportNode().createUniSynchro(getComponent().getUiEndPopup().getShutdownAndReportButton(), "localizedString"));
		addSynchro(getStrBtnQuitNode().createUniSynchro(getComponent().getBtnQuit(), "localizedString"));

		addSynchro(getPreviewTitleNode().createUniSynchro(getComponent().getPreviewTitleTextComponent(), "fullText"));
		addSynchro(getPreviewContentNode().createUniSynchro(getComponent().getPreviewTextComponent(), "text"));
		addSynchro(getMergeContentNode().createUniSynchro(getComponent().getMergeTextComponent(), "text"));
		// The merge title node holds a bundle key; it is wrapped in a LocalizedString for the
		// shared resource bundle.
		addSynchro(getMergeTitleNode().createUniSynchro(getComponent().getMergeTitleTextComponent(), "localizedString", new AForwardConverter<IResourceBundleKey, ILocalizedString>()
		{

			@Override
			public ILocalizedString convertForward(IResourceBundleKey key) {
				return new LocalizedString(resourceBundle, key);
			}
		}));

		addSynchro(getAccueilFileSelectedNode().createUniSynchro(getComponent().getUiHomePreviewReport(), "htmlContentAsync", new AForwardConverter<AImpactDataFileTreeNode<?>, String>()
		{
			@Override
			public String convertForward(AImpactDataFileTreeNode<?> impactDataFileTreeNode)
			{
				// An empty string is the result for every case that yields no report, including a
				// missing root file, a node that cannot be loaded, or a failed load. The preview
				// is then cleared rather than left showing the previous file.
				String report = "";

				// instanceof is false for null, so a missing selection, a wizard node or a
				// corrupted node all give an empty report and no model is loaded.
				if( ( impactDataFileTreeNode instanceof ApplicationImpactTreeNode || impactDataFileTreeNode instanceof InspectionImpactTreeNode ) && ! impactDataFileTreeNode.isCorrupted() )
				{
					AImpactDataFile<?> impactDataFile = (AImpactDataFile<?>) impactDataFileTreeNode.getImpactDataFile();
					File rootFile = impactDataFile.getRootFile();

					try
					{
						if( rootFile.exists() && impactDataFileTreeNode.canBeLoaded() )
						{
							Impact modelImpact = getFacade().loadModelForPreview(impactDataFile);

							report = ImpactModelPreviewBuilder.buildHTMLReport(modelImpact, rootFile.getAbsolutePath(), impactDataFile);
						}
					}
					catch (Exception e)
					{
						// just in case as usual: loading model may failed
						LogSettings.printLn(e);
						e.printStackTrace();
					}
				}

				return report;
			}
		}));

		addSynchro(getDisplayedImageNode().createUniSynchro(getComponent().getImpactImageSettablePanel(), "image"));

		// One raw listener is shared by two nodes, so a change of selection or of multi-selection
		// mode both re-run Home_Show_Preview. The old and new values are ignored.
		ChangeListener listener = new ChangeListener()
		{
			@Override
			public void changed(ObservableValue observable, Object oldValue, Object newValue)
			{
				EventBus.publish("Home_Show_Preview", null);
			}
		};
		getAccueilFileSelectedNode().addListener(listener);
		getAccueilModeMultiSelectionNode().addListener(listener);

		addSynchro(getPreviewModeNode().createUniSynchro(getComponent(), "selectedPreviewTab"));

		addSynchro(getEnumHomeTabNode().createUniSynchro(getComponent().getInstructionTitleTextComponent(), "localizedString", new AForwardConverter<UiHome.EnumHomeTab, ILocalizedString>()
		{

			@Override
			public ILocalizedString convertForward( UiHome.EnumHomeTab tab) {
				IResourceBundleKey bundleKey;
				switch (tab)
				{
					case APPLICATION:
						bundleKey = LocalizedResources.Specific.Home.Application.LBL_INSTRUCTIONS_CONTENT;
						break;
					case CONTROL:
						bundleKey = LocalizedResources.Specific.Home.Inspection.LBL_INSTRUCTIONS_CONTENT;
						break;
					case WIZARD:
						bundleKey = LocalizedResources.Specific.Home.Wizard.LBL_INSTRUCTIONS_CONTENT;
						break;
					default:
						// Unknown tabs fall back to INVALID_KEY for the text, whereas the logo
						// converter below throws. A null tab throws NullPointerException in either
						// switch.
						bundleKey = IResourceBundleKey.INVALID_KEY;
						break;
				}

				return new LocalizedString(resourceBundle, bundleKey);
			}
		}));
		addSynchro(getEnumHomeTabNode().createUniSynchro(getComponent().getInstructionLogo(), "image", new AForwardConverter<UiHome.EnumHomeTab, Image>()
		{

			@Override
			public Image convertForward(UiHome.EnumHomeTab tab)
			{
				String id = null;

				switch (tab)
				{
					case APPLICATION:
						id = "Applications.png";
						break;
					case CONTROL:
						id = "Inspections.png";
						break;
					case WIZARD:
						id = "wizard.png";
						break;
					default:
						throw getExceptionInvalidValue(tab);
				}

				return ResourceService.getImageFor(id);
			}
		}));
		// This is the only binding on the home-tab node made with createSynchro; every other
		// binding above uses createUniSynchro.
		addSynchro(getEnumHomeTabNode().createSynchro(((UiAccueil) getComponent()).getTabbedCardPanel(), "selectedItem"));

		addSynchro( getAccueilItemsSelectedNode().createUniSynchro(getComponent().getCheckBoxMultipleSelection(), "selected", new AForwardConverterWithNullSource<IImpactSelectedItem, Boolean>() {
			@Override
			public Boolean convertForward(IImpactSelectedItem selectedItem)
			{
				// No selection is shown as an unchecked box.
				if( selectedItem == null )
					return this.getValueIfSourceNull();
				else
					return selectedItem.isAllNodeSelected();
			}

			// Treats a null source as false; convertForward also returns this value itself for
			// null.
			@Override
			public Boolean getValueIfSourceNull() {
				return false;
			}
		} ) );

		addActivityUpdate(getDisplayLoginPopupTrigger());

		// Forces the trigger to be evaluated once at install instead of waiting for its first
		// dependency change.
		getDisplayLoginPopupTrigger().invalidate();

		addSynchroForIllustrationPanel();

		addAction("Home_Edit_Logo_Validate", getComponent().getImageChooserPopup().getBtnValider());
		addAction("Home_Edit_Logo_Cancel", getComponent().getImageChooserPopup().getBtnAnnuler());

		addAction("Home_ExportErrorLogsPopup_Cancel", getImpactNavigationPanel().getErrorLogExportBrowsePopup().getBtnAnnuler());
		addAction("Home_ExportErrorLogsPopup_Validate", getImpactNavigationPanel().getErrorLogExportBrowsePopup().getBtnValider());
		addAction("Home_ExportCloudErrorLogsPopup_Validate_With_Email", getImpactNavigationPanel().getErrorLogExportPreferencePopup().getBtnCloud());

		// The watcher is kept in a field so it remains reachable after install returns. Each
		// change in the error-report directory re-runs the button update.
		fswErrLogDir = this.createFileSystemWatcher(getAppProperties().getErrorReportDirectory(), new Runnable() {
			@Override
			public void run()
			{
				updateBtnErrLogExport();
			}
		});
		// Called directly once so the button reflects the directory contents at install, not only
		// after the watcher first reports a change.
		updateBtnErrLogExport();

		updateUpgradeButton();

		fswScreenshotDir = this.createFileSystemWatcher(getAppProperties().getScreenshotLibraryPath(), new Runnable() {
			@Override
			public void run() {
				updateScreenshotExportButton();
			}
		});
		// Same initial update as for the error-log button.
		updateScreenshotExportButton();

		// Add listeners to property service nodes
		getApplication().getLicenseManager().getLicenseFeatureNode().addListener(new ChangeListener<Set<LICFeature>>()
		{
			@Override
			public void changed(ObservableValue<? extends Set<LICFeature>> observable, Set<LICFeature> oldValue, Set<LICFeature> newValue)
			{
				onLicenseChanged();
			}
		});

		// Toggling the hide-unlicensed-items preference rebuilds the tree views so items are shown
		// or hidden at once.
		getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			{
				refreshTreeViews();
			}
		});

		getLicenseFeatureNode(LICFeature.LICF_Application_Visible).addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			{
				// Losing the application-visibility feature switches the home screen to the
				// Inspections tab; gaining it switches to Applications.
				setAccueilMode(newValue ? UiHome.EnumHomeTab.APPLICATION : UiHome.EnumHomeTab.CONTROL);
			}
		});

		getBartServerAllowedNode().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			{
				// Only a change to true opens the server. A change to false leaves it as it is.
				if(newValue)
				{
					GekkoUtil.getBartServer().open();
				}
			}
		});

		// Start SDT server if enabled
		getApplication().getAppPropertyNodesProvider().getSDTServerEnableNode().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			{
				if(newValue)
				{
					GekkoUtil.getCommandGuiServer().open();
				}
			}
		});

		// initialize hotplug HCM
		if (!getApplication().getHAL().getHCMSystem().startEvents())
		{
			LogSettings.printLn("Fail to start HCMClient events !");
		}

		// close appLaunch and launch recovery or last openned file
		LaunchApp.stopAppLaunch();

		launchRecoveryOrLastOpennedFile();

		// add event dispatcher for cut (CTRL + X) and paste (CTRL + V)
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent event) {
				// The listener is registered on the global Toolkit, so it sees key events from
				// every window. It only acts while this presenter is active and the Applications
				// or Inspections tab is shown; the wizard tab never gets cut or paste.
				if (UiAccueilPr.this.isActive() && (UiAccueilPr.this.getAccueilMode() == UiHome.EnumHomeTab.APPLICATION || UiAccueilPr.this.getAccueilMode() == UiHome.EnumHomeTab.CONTROL) && event instanceof KeyEvent) {
					KeyEvent keyEvent = (KeyEvent) event;
					// Only the Ctrl bit is tested, so Ctrl+Shift+X or Ctrl+Alt+V also trigger the
					// command.
					if ((keyEvent.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK) {
						if (keyEvent.getKeyCode() == KeyEvent.VK_X) {
							EventBus.publish("Home_Cut", null);
							String infoLog = "noinfoclass noinfo";
							Logger.getLogger(null).info("COMMAND " + "Home_Cut" + " " + infoLog + " TIME " + System.currentTimeMillis());
						} else if (keyEvent.getKeyCode() == KeyEvent.VK_V) {
							EventBus.publish("Home_Paste", null);
							String infoLog = "noinfoclass noinfo";
							Logger.getLogger(null).info("COMMAND " + "Home_Paste" + " " + infoLog + " TIME " + System.currentTimeMillis());
						}
					}
				}
			}

		}, AWTEvent.KEY_EVENT_MASK);

		// A second listener on the same licence node. It marks the licence info of every file in
		// both trees as stale. The cast assumes every node reached from these roots is an
		// AImpactDataFileTreeNode; any other node type throws ClassCastException.
		getApplication().getLicenseManager().getLicenseFeatureNode().addListener(new ChangeListener<Set<LICFeature>>()
		{
			// Depth-first recursion that includes the root itself, so the root's own data file is
			// also invalidated.
			private void invalidateLicenseInfo(AImpactTreeNode rootNode)
			{
				((AImpactDataFileTreeNode<?>) rootNode).getImpactDataFile().invalidateLicenseInfo();
				for(AImpactTreeNode childNode : rootNode.getChildren())
				{
					invalidateLicenseInfo(childNode);
				}
			}

			@Override
			public void changed(ObservableValue<? extends Set<LICFeature>> observable, Set<LICFeature> oldValue, Set<LICFeature> newValue)
			{
				invalidateLicenseInfo(getComponent().getApplicationTree().getImpactTreeModel().getRoot());
				invalidateLicenseInfo(getComponent().getInspectionTree().getImpactTreeModel().getRoot());
			}
		});

		//GPU & VCPU configuration
		addAction("Home_Gpu_Valid", getComponent().getGpuFoundPopup().getBtnValider());
		addAction("Home_Gpu_Cancel", getComponent().getGpuFoundPopup().getBtnAnnuler());

		// Panther connection popup
		addAction("Home_PlatformSelection_Valid", getComponent().getPlatformSelectionPopup().getBtnValider());
		addAction("Home_PlatformSelection_Cancel", getComponent().getPlatformSelectionPopup().getBtnAnnuler());
		addAction("Home_PlatformSelection_Boot_valid", getComponent().getPlatformSelectionValidMuxSimuPopup().getBtnValider());
		addAction("Home_PlatformSelection_Boot_Cancel", getComponent().getPlatformSelectionValidMuxSimuPopup().getBtnAnnuler());
		addAction("Home_PantherConnection_Usb", getComponent().getPantherConnectionPopup().getUsbButton());
		addAction("Home_PantherConnection_Fiber", getComponent().getPantherConnectionPopup().getFiberButton());
		addAction("Home_PantherConnection_Emulation", getComponent().getPantherConnectionPopup().getBtnAnnuler());
		addAction("Home_PantherUsbConnection_Valid", getComponent().getPantherUsbConnectionPopup().getBtnValider());
		addAction("Home_PantherUsbConnection_Cancel", getComponent().getPantherUsbConnectionPopup().getBtnAnnuler());
		addAction("Home_PantherFiberConnection_Valid", getComponent().getPantherFiberConnectionPopup().getBtnValider());
		addAction("Home_PantherFiberConnection_Cancel", getComponent().getPantherFiberConnectionPopup().getBtnAnnuler());
		addAction("Home_PantherFiberConnection_Scan", getComponent().getPantherFiberConnectionPopup().getBtnScanButton());
		addAction("Home_PantherFiberConnection_Detect_IP", getComponent().getPantherFiberConnectionPopup().getBtnDetectButton());
		addAction("Home_PantherUsbConnection_Detection_Valid", getComponent().getPantherUsbConnectionValidPopup().getBtnValider());
		addAction("Home_PantherFiberConnection_Detection_Valid", getComponent().getPantherFiberConnectionValidPopup().getBtnValider());

		addSynchro(getNetworkNode().createSynchro(getComponent().getPantherFiberConnectionPopup().getCbNetwork(), "selectedItem"));
		addSynchro(getNetworkAddressNode().createUniSynchro(getComponent().getPantherFiberConnectionPopup().getTfNetworkIp(), "text"));
		// The listener is added after the synchro, so the combo box and node are already linked
		// when it first reacts.
		getNetworkNode().addListener(getNetworkListener());

		addSynchro(getPantherNode().createSynchro(getComponent().getPantherFiberConnectionPopup().getCbPanther(), "selectedItem"));
		addSynchro(getPantherAddressNode().createSynchro(getComponent().getPantherFiberConnectionPopup().getTfPantherIp(), "text"));
		// Same order as for the network node.
		getPantherNode().addListener(getPantherListener());

		// The agreement popup is requested before the licence-failure popup.
		this.displayLicenseAgreementPopup();
		this.displayLicenseFailurePopup();

		// Start SDT server if enabled
		if ((Boolean) getApplication().getAppPropertyNodesProvider().getSDTServerEnableNode().getValue())
		{
			GekkoUtil.getCommandGuiServer().open();
		}

		checkTouchScreenState();
	}

}
