/*
 * Runs the home screen: three library trees (applications, inspections, wizards), the buttons and
 * popups around them, and the start of loading an application or an inspection. Almost every
 * button state, label, preview text and illustration is a lazily built node that reads
 * enumHomeTabNode and the selection nodes defined near the end of the class, so a tab switch or a
 * tree selection change recomputes the screen through those nodes. User actions arrive as EventBus
 * topics. Long work (loading, copying, moving, cleaning, repairing, merging, exporting logs) runs
 * on background threads or WaitingTasks and returns to the Swing thread through invokeLater or end
 * Runnables. Import, export and their overwrite popups share alreadyExistingFiles and
 * importErrorMessage, and the Panther connection popups share the detected flag, so those handlers
 * rely on the popup order that install() starts: license agreement, Panther connection, platform
 * selection, then the GPU popup.
 */
package fr.pelnenia.impact.presenter.accueil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelOK;
import fr.pelnenia.impact.gui.tools.MessagePopupCancelRetry;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureMergeContext;
import fr.pelnenia.impact.presenter.accueil.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.userManager.UiUserListManagerPr;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.util.FileSystemWatcher;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import java.awt.Image;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javax.swing.Icon;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.activation.home.application.edition.ApplicationEditionActivationNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ApplicationImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.WizardImpactTreeNode;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.util.EnumByteUnit;
import fr.m2m.capture.license.LICFeature;
import java.io.IOException;
import javax.imageio.ImageIO;
import fr.pelnenia.impact.access.CaptureInspectionPropertyManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DataFileCorruptedException;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.capture.review.platform.EPlatformType;
import fr.m2m.resources.LocalizedString;
import java.util.ArrayList;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobFieldNode;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.TemporaryApplicationImpactDataFile;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.JobField;
import fr.m2m.capture.license.ProductType;
import java.io.FileFilter;
import java.util.logging.Logger;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.gui.controle.UiAcquisition;
import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureMergeAction;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureCallBackTransition;
import fr.pelnenia.impact.presenter.controle.acquisition.CaptureCleanUp;
import fr.pelnenia.impact.presenter.controle.acquisition.CaptureCleanUpManager;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumWorkflow;
import fr.pelnenia.xtools.util.TaskSerializer;
import fr.m2m.capture.CaptureRelevantMessageRuntimeException;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALDataFileMultipleCorruptedException;
import java.util.concurrent.CountDownLatch;
import javax.swing.SwingUtilities;
import fr.pelnenia.impact.gui.accueil.UiHome.EnumHomeTab;
import fr.pelnenia.impact.presenter.accueil.transition.reltoacq.CaptureTransitionRelToAcqManager;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Set;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import fr.pelnenia.impact.application.ReportAndShutdownException;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.RecoveryApplicationImpactDataFile;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.BrowseFileControllerSupport;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import m2m.capture.application.IApplication;
import fr.pelnenia.impact.application.SupportPackage;
import fr.pelnenia.impact.application.SupportPackageMetaData;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.accueil.UiHome.EnumInstructionTab;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDataFileBrowsePopup;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.resources.LocalizedStringEmpty;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import m2m.capture.application.IApplication.EnumQuitType;
import fr.pelnenia.impact.core.utils.io.AcquireImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.ImportException;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactTreeModel;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportDataFileBrowsePopup;
import fr.pelnenia.impact.util.FullDiskException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileVisitResult;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.Collections;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import java.nio.file.StandardCopyOption;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNo;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.resources.LocalizedStringConstant;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import com.sun.jna.platform.win32.Win32Exception;
import fr.pelnenia.impact.core.SimulationProperties;
import fr.pelnenia.impact.presenter.editionBars.UiSoftGateEditionBarPr;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.m2m.capture.versions.VersionManager;
import fr.m2m.hal.platform.EnumPlatform;
import m2m.capture.PlatformTools;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.m2m.hal.platform.FiberConnection;
import fr.m2m.hal.platform.IPlatformConnection;
import fr.m2m.hal.platform.InetAddressDecoder;
import fr.m2m.hal.platform.Network;
import fr.m2m.hal.platform.Panther;
import java.net.InetAddress;
import javax.swing.DefaultComboBoxModel;

/**
 * Presenter for the home screen. Each lazily built compute node derives one widget state or
 * preview value from the selected tab, the selection, the license features and the module
 * activation nodes.
 * <p>
 * Presenter for the home screen. Each label and visibility state is a compute node that is built
 * on first access, kept in its field and reused on later calls.
 * <p>
 * Presenter for the home screen. install() binds each button to an EventBus action name, builds
 * the three library trees, binds view properties to presenter nodes, and registers listeners on
 * licences, preferences and directories. Action names are matched as plain strings, so renaming
 * one here breaks its handler.
 * <p>
 * Presenter for the home screen. It chains the Panther connection popups and the platform
 * selection popup, and each public handler is bound to the event topic in its annotation.
 */
public class UiAccueilPr extends APresenter<UiAccueil> {

	/**
	 * Bundle used for the home screen's texts, previews and popups. It and resourceBundleTools
	 * below are both filled by the same getDefault().getBundle() call; resourceBundleTools is read
	 * only for the loading-label strings shown by TaskLoadSupport.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/** The resource bundle tools. */
	private static final IResourceBundle resourceBundleTools = ResourceService.getDefault().getBundle();

	/**
	 * Built on first call to getDisplayLoginPopupTrigger and kept; install() registers it for
	 * activity updates and invalidates it once so the login check also runs when the screen is
	 * first built.
	 */
	private AMultiInvalidationTrigger displayLoginPopupTrigger;

	// Navigation
	private INode<UiHome.EnumHomeTab> enumHomeTabNode = null;
	/**
	 * Which preview card (PREVIEW or REPORT) the view shows; starts null, is set by the
	 * Home_Show_Preview and Home_Show_Report handlers and is pushed to the view's
	 * "selectedPreviewTab" property.
	 */
	private INode<UiHome.EnumPreviewTab> previewModeNode;
	/**
	 * Which instruction card (HEADER, ROW or MERGE) the view shows; only updateIllustration writes
	 * it, and it is pushed to the view's "selectedInstructionTab" property.
	 */
	private INode<UiHome.EnumInstructionTab> instructionModeNode;

	/**
	 * The four selection nodes below are null until their getters near the end of the class build
	 * them; always reach them through those getters, never through the fields.
	 */
	private AccueilFileSelectedNode accueilFileSelectedNode = null;
	/**
	 * Items ticked or selected in the current tab's tree, as an IImpactSelectedItem; export,
	 * remove, cut, rename and merge all count from it.
	 */
	private AccueilItemsSelectedNode accueilItemsSelectedNode = null;
	/**
	 * Whether the current tab's tree is in multiple-selection mode.
	 */
	private AccueilModeMultiSelectiondNode accueilModeMultiSelectionNode = null;
	/**
	 * The files waiting to be pasted; reset to an empty cut whenever the multiple-selection mode
	 * changes, and set to null after a complete paste.
	 */
	private AccueilFileCutNode accueilFileCutNode = null;

	/**
	 * Image read from the selected item's illustration file, or from its library's illustration,
	 * for the image panel.
	 */
	private INode<Image> displayedImageNode = null;
	/**
	 * Preview title text: the selected item's name, with a size suffix for inspections.
	 */
	private INode<String> previewTitleNode = null;
    /**
     * preview content
     */
	private INode<String> previewContentNode = null;
	/**
	 * HTML shown in the merge area; empty HTML unless the tree is in multiple-selection mode.
	 */
	private INode<String> mergeContentNode = null;
	/**
	 * Always the same bundle key; the node exists so the merge title can be bound like the other
	 * labels.
	 */
	private INode<IResourceBundleKey> mergeTitleNode = null;

	/**
	 * Each widgetConstraint node below is created by its getter on first use, kept in its field,
	 * and bound to one button property in addGuiConstraints.
	 */
	private INode<Boolean> widgetConstraint_btnImport_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnExport_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnNewFolder_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnRemove_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnCut_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnPaste_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnRename_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnMultipleSelection_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnReadBegin_enabled_node = null;
	/**
	 * Controls whether the start/open/new button is shown at all, as opposed to
	 * widgetConstraint_btnReadBegin_enabled_node which also drives its "validMode".
	 */
	private INode<Boolean> widgetConstraint_btnReadBegin_visible_node = null;
	/**
	 * Whether the select-all checkbox is shown; it simply mirrors the multiple-selection mode.
	 */
	private INode<Boolean> widgetConstraint_cBoxSelectAll_visible_node = null;
	private INode<Boolean> widgetConstraint_btnMerge_enabled_node = null;
	/**
	 * The merge button is only shown, not just enabled, when merging is available and at least two
	 * items are selected.
	 */
	private INode<Boolean> widgetConstraint_btnMerge_visible_node = null;

	/**
	 * True only with the stitching license feature, on the inspections tab, in multiple-selection
	 * mode; the merge nodes and the start button visibility all read it.
	 */
	private INode<Boolean> actionMergeAvailableNode = null;

	/**
	 * Built by getUpgradeButton_valideModeNode from isIconInfoValid; no binding for it is made in
	 * this class.
	 */
	private INode<Boolean> upgradeButton_validmodeNode = null;

	// screenshot + err log
	private INode<Boolean> errLogExportButton_selectedNode = null;
	/**
	 * Despite the field name, getErrLogExportBtnLocal_validmodeNode builds and returns this node,
	 * and install() binds it to the local export button's "validMode".
	 */
	private INode<Boolean> errLogExportBtnLocal_selectedNode = null;
	/**
	 * Bound to the cloud export button's "validMode"; it copies the shared network-availability
	 * flag.
	 */
	private INode<Boolean> errLogExportBtnCloud_selectedNode = null;
	/**
	 * Plain value node (not computed): updateBtnErrLogExport sets it to whether any error log
	 * files exist, each time the error-report directory watcher fires.
	 */
	private INode<Boolean> errLogExportButton_visibleNode = null;
	/**
	 * Plain value node set by updateScreenshotExportButton; despite the name, install() binds it
	 * to the screenshot button's "enabled" property.
	 */
	private INode<Boolean> screenshotExportButton_visibleNode = null;
	/**
	 * Visibility of the preview/report switch buttons; hidden in multiple-selection mode.
	 */
	private INode<Boolean> previewButtonPanel_visibleNode;
	/**
	 * Visibility of the illustration panel; hidden in multiple-selection mode.
	 */
	private INode<Boolean> imageSettablePanel_visibleNode;
    /**
     * Do we display the edit logo button ?
     */
	private INode<Boolean> editLogoButton_visibleNode;
	/**
	 * True only on the inspections tab when the inspection tree's current item is marked
	 * corrupted.
	 */
	private INode<Boolean> repairApplicationButton_visibleNode;
	/**
	 * Whether the inspection clean-up button shows; its getter reads the license feature and the
	 * inspection property files of the selection.
	 */
	private INode<Boolean> cleanUpInspectionButton_visibleNode;
	/**
	 * Whether the reset-analysis button shows; needs a single uncorrupted inspection with a last
	 * modification date.
	 */
	private INode<Boolean> resetAnalysisButton_visibleNode;

	/**
	 * Icon of the system information button; picks a normal or "Invalid" variant per product
	 * family.
	 */
	private IRONode<Icon> iconInfoBtnNode;
	/**
	 * Icon of the multiple-selection button, switching between the on and off images.
	 */
	private IRONode<Icon> iconBtnMultipleSelectionNode;

	/**
	 * Marker file in the configuration folder; set by displayLicenseAgreementPopup, so
	 * onLicenseAgreementPopupAgree needs that method to have run first or it meets a null field.
	 */
	private File licenseAcceptedFile;
	/**
	 * Watcher on the error-report directory; null when createFileSystemWatcher failed to start it.
	 */
	private FileSystemWatcher fswErrLogDir;
	/**
	 * Watcher on the screenshot directory; null when createFileSystemWatcher failed to start it.
	 */
	private FileSystemWatcher fswScreenshotDir;

	/**
	 * Tab to show on the next entryRoutine; that method publishes the tab's topic and then sets
	 * this back to null. While it is non-null, getAccueilMode returns it instead of the tab node's
	 * value.
	 */
	private UiHome.EnumHomeTab enumHomeTabRequested = UiHome.EnumHomeTab.APPLICATION; // request to select a tab
	/**
	 * Set once the tabs have been filled, so later entries only clear the selection instead of
	 * choosing the tab again from the license.
	 */
	private boolean fillDone = false; // if fill method has been executed

    /**
     * Do we display the access button on resume window ?
     */
	private IRONode<Boolean> visibleWindowAccessBtnNode;
    /**
     * Do we display the switch user button on resume window ?
     */
	private IRONode<Boolean> visibleSwitchUserBtnNode;

    /**
     * title shutdown label on pupup
     */
	private IRONode<ILocalizedString> strShutdownNode;
    /**
     * title shutdown and report label on pupup
     */
	private IRONode<ILocalizedString> strShutdownAndReportNode;

	/**
	 * Current user's name for the label, or the empty string when authentication is off.
	 */
	private IRONode<String> userNameNode;

    /**
     * title shutdown or exit label on pupup
     */
	private IRONode<ILocalizedString> strBtnQuitNode;

	/**
	 * booleen permettant d'indiquer si l'application est dans un etat en train de charger une acquisition
	 */
	private final INode<Boolean> loadingAcquisitionNode = NodeFactory.getInstance().createExternalNode(false);

	/**
	 * Topic to publish after a successful repair; set from the Home_Repair_Application data when
	 * that data is a String, otherwise null.
	 */
	private String postRepairCommandGUI; // repair command for GUI

	/**
	 * Saved by leaveRoutine and given back to the application tree on the next entryRoutine, so
	 * the selection survives leaving the home screen.
	 */
	private File lastApplicationSelected; // last application selected
	/**
	 * Same as lastApplicationSelected, for the inspection tree.
	 */
	private File lastInspectionSelected; // last inspection selected

	/**
	 * Merge context, built once by getMergeContext from the merge-available node, the selection
	 * node and the inspection tree.
	 */
	private CaptureMergeContext mergeTreeInspectionContext;
	/**
	 * Pairs of {source item, destination folder} whose copy failed because the target existed.
	 * Background copy tasks add to it and the Swing-side overwrite handlers read and clear it,
	 * which is why a thread-safe CopyOnWriteArrayList is used. Import and export share this one
	 * list.
	 */
	final List<File[]> alreadyExistingFiles = new CopyOnWriteArrayList<File[]>();

	/**
	 * Last ImportException message from an import copy; the end runnables show it in the version
	 * error popup when it is not null.
	 */
	private String importErrorMessage;

	/**
	 * The three cloud-export popups are created on first use by their getters and reused
	 * afterwards.
	 */
	private MessagePopupOK exportCloudPopupCompleted;
	private MessagePopupOK exportCloudPopupEmail;
	private MessagePopupCancelRetry exportCloudPopupFailed;

	/**
	 * Built once by getBartServerAllowedNode; entryRoutine and a listener in install() open the
	 * bart server when it is true.
	 */
	private IRONode<Boolean> bartServerAllowedNode;

	/**
	 * Snapshot holder used to detect changes to the loaded application; entryRoutine sets it to
	 * null and getImpactState rebuilds it on demand.
	 */
	private ImpactState impactState;

	/**
	 * Label of the start button, which changes with the tab.
	 */
	private IRONode<ILocalizedString> lblReadBeginNode;

	/**
	 * Popup offering to reopen a recovery application; kept so onRecoveryAppPopupOK can remove it.
	 */
	private ImpactPopupCancelOK recoveryPopup;
	/**
	 * Popup offering to reopen the last opened file; built by launchLastOpenedFile.
	 */
	private ImpactPopupCancelOK lastOpenedFilePopup;

	/**
	 * Resets the cut files whenever the multi-selection mode changes.
	 */
	private static class AccueilFileCutNode extends ANode<IFilesCut> {

		/**
		 * Any invalidation of the multiple-selection node, whichever way it changes, replaces the
		 * cut with an empty FilesCut, so cut files never survive a switch between single and
		 * multiple selection.
		 */
		final InvalidationListener listener = new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				// An empty array rather than null, so getCountFiles returns 0 and the paste button
				// stays disabled.
				setValue(new FilesCut(new AImpactTreeNode[0]));
			}
		};

		/**
		 * The multiple-selection node passed in is the one from getAccueilModeMultiSelectionNode;
		 * the listener is attached once here and held in the final field above for the node's
		 * lifetime.
		 */
		public AccueilFileCutNode(IRONode<Boolean> multiSelectionNode) {
			super(IFilesCut.class);
			multiSelectionNode.addListener(listener);
		}
	}

	/**
	 * Read-only view of the flag that is true while an inspection is being loaded;
	 * loadSelectedInspection sets it, and the loader thread's last Swing step sets it back to
	 * false.
	 */
	public IRONode<Boolean> getLoadingAcquisitionNode() {
		return loadingAcquisitionNode;
	}

	/**
	 * Built on first call. The trigger puts the login popup when, after a change in the logged-in
	 * or authentication nodes, nobody is logged in, authentication is required and the user list
	 * manager is not already showing.
	 */
	public AMultiInvalidationTrigger getDisplayLoginPopupTrigger() {
		if (displayLoginPopupTrigger == null) {
			// The user list manager presenter is looked up once here and captured by the trigger,
			// so the check at each invalidation costs no lookup.
			final UiUserListManagerPr userListManagerPr = getUiPresenter(getComponent().getUiUserManagerAccess().getUiUserListManager(), UiUserListManagerPr.class);
			displayLoginPopupTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					// All three conditions must hold; for example with authentication off the
					// popup never appears, whatever the login state.
					if (!getContext().getLoggedInNode().getValue() && getUiPrefSystemPr().getContext().getPreferencesNode().getAuthentificationNode().getValue() && !userListManagerPr.isPresenterShowing()) {
						getFrameImpact().putPanel(getComponent().getLoginPopup());
					}
				}
			};
			// Only these two nodes are dependencies; the user list manager's visibility is read at
			// each firing but does not itself fire the trigger.
			displayLoginPopupTrigger.addDependencies(getContext().getLoggedInNode());
			displayLoginPopupTrigger.addDependencies(getUiPrefSystemPr().getContext().getPreferencesNode().getAuthentificationNode());
		}
		return displayLoginPopupTrigger;
	}

	/**
	 * Looks up the system preferences presenter each time from the frame; entryRoutine calls
	 * onSave on it and the login trigger reads its authentication preference.
	 */
	public UiPrefSystemPr getUiPrefSystemPr() {
		return getUiPresenterEx(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class);
	}

	/**
	 * Import is enabled only on the applications or inspections tab, when that tab's management
	 * module is enabled, and when either nothing is selected (import into the library root) or the
	 * selection is a folder. Example: applications tab, management enabled, a leaf application
	 * selected gives false; the same tab with a folder selected gives true.
	 */
	private INode<Boolean> getWidgetConstraint_btnImport_enabled_node() {
		if (widgetConstraint_btnImport_enabled_node == null) {
			// Both activation nodes are fetched once when the node is built and captured by the
			// compute method.
			final ModuleActivationNode applicationManagementActivationNode = getContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
			final ModuleActivationNode analysisManagementActivationNode = getContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
			final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					// Registers the node for the presenter's activity updates, as every computed
					// node in this class does in its initializer.
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// Wizard tab, or a null tab before the first fill, disables import.
					if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.APPLICATION && getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
						return false;
					}
					// Each tab is gated by its own module: applications by application management,
					// inspections by analysis management. Boolean.TRUE.equals treats a null
					// enabled value as disabled.
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue())) {
						return false;
					}
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue())) {
						return false;
					}

					// isDirectory is true for a non-leaf node or an empty directory, so files
					// cannot be import targets.
					return getAccueilFileSelectedNode().isDirectory() || !getAccueilFileSelectedNode().hasSelection();
				}
			};
			// The dependencies must cover every node the compute method reads, or the button would
			// keep a stale state when one of them changes.
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			widgetConstraint_btnImport_enabled_node = result;
		}
		return widgetConstraint_btnImport_enabled_node;
	}

	/**
	 * Same tab and module gates as import, but with no selection condition: the multiple-selection
	 * toggle is available on the two file tabs whenever their module allows it.
	 */
	private INode<Boolean> getWidgetConstraint_btnMultipleSelection_enabled_node() {
		if (widgetConstraint_btnMultipleSelection_enabled_node == null) {
			final ModuleActivationNode applicationManagementActivationNode = getContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
			final ModuleActivationNode analysisManagementActivationNode = getContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
			final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.APPLICATION && getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
						return false;
					}
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue())) {
						return false;
					}
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue())) {
						return false;
					}
					return true;
				}
			};
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			widgetConstraint_btnMultipleSelection_enabled_node = result;
		}
		return widgetConstraint_btnMultipleSelection_enabled_node;
	}

	/**
	 * Export needs no module activation: any selection of one or more items on the applications or
	 * inspections tab enables it. A null selection value counts as no selection.
	 */
	private INode<Boolean> getWidgetConstraint_btnExport_enabled_node() {
		if (widgetConstraint_btnExport_enabled_node == null) {
			final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.APPLICATION && getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
						return false;
					}
					return getAccueilItemsSelectedNode().getValue() != null && getAccueilItemsSelectedNode().getValue().getCountItemSelected() > 0;
				}
			};
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilItemsSelectedNode());
			widgetConstraint_btnExport_enabled_node = result;
		}
		return widgetConstraint_btnExport_enabled_node;
	}

	/**
	 * New folder follows the import gates, but is enabled with no selection (folder in the library
	 * root) or when the selected node's isValid() is false; a selected node with isValid() true
	 * disables it.
	 */
	private INode<Boolean> getWidgetConstraint_btnNewFolder_enabled_node() {
		if (widgetConstraint_btnNewFolder_enabled_node == null) {
			final ModuleActivationNode applicationManagementActivationNode = getContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
			final ModuleActivationNode analysisManagementActivationNode = getContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
			final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.APPLICATION && getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
						return false;
					}
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue())) {
						return false;
					}
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue())) {
						return false;
					}
					return !getAccueilFileSelectedNode().hasSelection() || !getAccueilFileSelectedNode().getValue().isValid();
				}
			};
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			widgetConstraint_btnNewFolder_enabled_node = result;
		}
		return widgetConstraint_btnNewFolder_enabled_node;
	}

	/**
	 * Removal follows the module gates and needs at least one selected item; in multiple-selection
	 * mode the count is that of the ticked items.
	 */
	private INode<Boolean> getWidgetConstraint_btnRemove_enabled_node() {
		if (widgetConstraint_btnRemove_enabled_node == null) {
			final ModuleActivationNode applicationManagementActivationNode = getContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
			final ModuleActivationNode analysisManagementActivationNode = getContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
			final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.APPLICATION && getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
						return false;
					}
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue())) {
						return false;
					}
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue())) {
						return false;
					}
					return getAccueilItemsSelectedNode().getValue() != null && getAccueilItemsSelectedNode().getValue().getCountItemSelected() > 0;
				}
			};
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);

			widgetConstraint_btnRemove_enabled_node = result;
		}
		return widgetConstraint_btnRemove_enabled_node;
	}

	/**
	 * Same rule as removal: the module of the tab must be enabled and at least one item selected.
	 */
	private INode<Boolean> getWidgetConstraint_btnCut_enabled_node() {
		if (widgetConstraint_btnCut_enabled_node == null) {
			final ModuleActivationNode applicationManagementActivationNode = getContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode();
			final ModuleActivationNode analysisManagementActivationNode = getContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode();
			final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.APPLICATION && getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL) {
						return false;
					}
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue())) {
						return false;
					}
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue())) {
						return false;
					}
					return getAccueilItemsSelectedNode().getValue() != null && getAccueilItemsSelectedNode().getValue().getCountItemSelected() > 0;
				}
			};

			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			widgetConstraint_btnCut_enabled_node = result;
		}
		return widgetConstraint_btnCut_enabled_node;
	}


	/**
	 * What a cut holds: its nodes, a count, a type check and the two target checks used by the
	 * paste button.
	 */
	private interface IFilesCut {
		int getCountFiles();

		boolean isAcceptable(final String filepath);

		boolean isAcceptable(final AImpactDataFileTreeNode<?> impactDataFileTreeNode);

		AImpactTreeNode[] getCutNodes();

		boolean isSameTypeInstance(final Class<?> instanceClass);
	}

	/**
	 * Paste is enabled only when there is something cut, the tab is applications or inspections
	 * with its module enabled, every cut node is exactly the tab's node class, and the target is
	 * acceptable. The target is the selected node when there is one (refused if its isValid() is
	 * true, or if it is or lies under a cut node), otherwise the library root (refused if an entry
	 * with a cut node's file name already exists there).
	 */
	private INode<Boolean> getWidgetConstraint_btnPaste_enabled_node() {
		if (widgetConstraint_btnPaste_enabled_node == null) {
			ModuleActivationNode applicationManagementActivationNode = getContext()
					.getCaptureHomeActivationNode().getApplicationActivationNode()
					.getApplicationManagementActivationNode();
			ModuleActivationNode analysisManagementActivationNode = getContext()
					.getCaptureHomeActivationNode().getAnalysisActivationNode()
					.getAnalysisManagementActivationNode();

			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// A null cut (after a complete paste) and an empty cut (after a selection-mode
					// change) both disable paste.
					IFilesCut filesCut = getAccueilFileCutNode().getValue();
					// ------------------------------- Selection empty
					if (filesCut == null || filesCut.getCountFiles() == 0)
						return false;

					// Get selected root tree node used as target
					final UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode()
							.getValue();
					// ------------------------------- Selection Test Wizard
					if (accueilMode == UiHome.EnumHomeTab.WIZARD) {
						// Wizards can never be pasted, whatever was cut.
						return false;
					}

					// ------------------------------- Selection Test Modify Application
					if (accueilMode == UiHome.EnumHomeTab.APPLICATION &&
							!Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue()))
						return false;

					// ------------------------------- Selection Test Inspection Analysis
					if (accueilMode == UiHome.EnumHomeTab.CONTROL &&
							!Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue()))
						return false;


					// ------------------------------- Type Test
					final Class<?> instanceExpected;
					// Maps the tab to the exact tree node class the cut must contain;
					// isSameTypeInstance compares classes with ==, so a subclass of the expected
					// class is refused.
					switch (accueilMode) {
					case APPLICATION:
						instanceExpected = ApplicationImpactTreeNode.class;
						break;
					case CONTROL:
						instanceExpected = InspectionImpactTreeNode.class;
						break;
					case WIZARD:
						instanceExpected = WizardImpactTreeNode.class;
						break;
					default:
						// Only a tab value with no case reaches this; a null tab would already
						// fail in the switch itself.
						throw new RuntimeException();
					}
					if (!filesCut.isSameTypeInstance(instanceExpected))
						return false;

					// The selected node is the paste destination; with no selection the library
					// root of the tab is used instead.
					final AImpactDataFileTreeNode<?> targetNode =
							getAccueilFileSelectedNode().getValue();
					if (targetNode != null) {
						// Selected target is Application Root Node
						if (targetNode.isValid()) {
							// A selected node whose isValid() is true is refused as a destination.
							return false;
						}
						// Refused when the target is one of the cut nodes or, through isDescendant
						// on their paths, lies under one.
						return filesCut.isAcceptable(targetNode);
					} else {
						// Selected target is library Path Node
						return filesCut.isAcceptable(accueilMode.getLibraryPath());
					}
				}
			};
			// Depends on the cut node as well, so cutting or pasting re-evaluates the button at
			// once.
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(getAccueilFileCutNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			widgetConstraint_btnPaste_enabled_node = result;
		}
		return widgetConstraint_btnPaste_enabled_node;
	}

	/**
	 * Rename requires exactly one selected item, on the applications or inspections tab, with that
	 * tab's module enabled; zero or two items disable it.
	 */
	private INode<Boolean> getWidgetConstraint_btnRename_enabled_node() {
		if (widgetConstraint_btnRename_enabled_node == null) {
			ModuleActivationNode applicationManagementActivationNode = getContext()
					.getCaptureHomeActivationNode().getApplicationActivationNode()
					.getApplicationManagementActivationNode();
			ModuleActivationNode analysisManagementActivationNode = getContext()
					.getCaptureHomeActivationNode().getAnalysisActivationNode()
					.getAnalysisManagementActivationNode();

			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// ------------------------------- Selection Test Mode
					if (getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.APPLICATION &&
							getEnumHomeTabNode().getValue() != UiHome.EnumHomeTab.CONTROL)
						return false;

					// ------------------------------- Selection Test Modify Application
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.APPLICATION &&
							!Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue()))
						return false;

					// ------------------------------- Selection Test Inspection Analysis
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL &&
							!Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue()))
						return false;

					// ------------------------------- Selection Test single item
					return getAccueilItemsSelectedNode().getValue() != null &&
							getAccueilItemsSelectedNode().getValue().getCountItemSelected() == 1;
				}
			};
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			widgetConstraint_btnRename_enabled_node = result;
		}
		return widgetConstraint_btnRename_enabled_node;
	}

	/**
	 * The start button is enabled only when: no multi-selection with ticked items; something
	 * selected; that selection loadable (or developer mode on); no inspection currently loading;
	 * and the application edition module enabled. Example: an inspection loading sets
	 * loadingAcquisitionNode to true and disables the button until the loader resets it.
	 */
	private INode<Boolean> getWidgetConstraint_btnReadBegin_enabled_node() {
		if (widgetConstraint_btnReadBegin_enabled_node == null) {
			ApplicationEditionActivationNode applicationEditionActivationNode = getContext()
					.getCaptureHomeActivationNode().getApplicationActivationNode()
					.getApplicationEditionActivationNode();

			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// In multiple-selection mode ticked items take over, and the start button is
					// disabled while any are ticked.
					if (getAccueilModeMultiSelectionNode().getValue() &&
							getAccueilItemsSelectedNode().getValue() != null &&
							getAccueilItemsSelectedNode().getValue().getCountItemSelected() > 0)
						return false;

					// Developer mode lets a selection that isFile() rejects (one that cannot be
					// loaded) still enable the button.
					return getAccueilFileSelectedNode().getValue() != null &&
							(
									getApplication()
											.getAppPropertyNodesProvider()
											.getDevModeEnabledNode().getValue() ||
									getAccueilFileSelectedNode().isFile()
									) &&
							!loadingAcquisitionNode.getValue() &&
							Boolean.TRUE.equals(applicationEditionActivationNode.getEnabledNode().getValue())
							;
				}
			};
			// loadingAcquisitionNode is listed so the button re-enables as soon as loading ends.
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(loadingAcquisitionNode);
			result.addDependency(applicationEditionActivationNode);
			widgetConstraint_btnReadBegin_enabled_node = result;
		}
		return widgetConstraint_btnReadBegin_enabled_node;
	}

	/**
	 * Visibility of the start button: always shown under the bart license mode; otherwise hidden
	 * when the tab's usable-license feature is missing, and hidden when merging is available and
	 * two or more items are selected, because the merge button then takes its place. Example:
	 * inspections tab, stitching licensed, multi-selection with 3 ticked items gives false.
	 */
	private INode<Boolean> getWidgetConstraint_btnReadBegin_visible_node() {
		if (widgetConstraint_btnReadBegin_visible_node == null) {
			final IRONode<Boolean> licfWizardUsableNode =
					getLicenseFeatureNode(LICFeature.LICF_Wizard_Usable);
			final IRONode<Boolean> licfApplicationUsableNode =
					getLicenseFeatureNode(LICFeature.LICF_Application_Usable);
			final IRONode<Boolean> licfInspectionUsableNode =
					getLicenseFeatureNode(LICFeature.LICF_Inspection_Usable);
			final IRONode<Boolean> licfBartNode = getLicenseBartMode();

			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// Always visible in bart mode
					if (licfBartNode.getValue()) {
						// The bart mode check comes before the tab switch, so in that mode even an
						// unlisted tab value shows the button.
						return true;
					}

					final UiHome.EnumHomeTab mode = getEnumHomeTabNode().getValue();
					switch (mode) {
					case APPLICATION:
						if (!licfApplicationUsableNode.getValue()) {
							return false;
						}
						break;
					case CONTROL:
						if (!licfInspectionUsableNode.getValue()) {
							return false;
						}
						break;
					case WIZARD:
						if (!licfWizardUsableNode.getValue()) {
							return false;
						}
						break;
					default:
						// Thrown for a tab value with no case, including a null tab (through the
						// switch).
						throw new UnsupportedOperationException();
					}
					// Only in merge mode does the count matter; with fewer than 2 items the start
					// button stays shown next to the hidden merge button.
					if (getActionMergeAvailableNode().getValue()) {
						IImpactSelectedItem impactSelectedItem = getAccueilItemsSelectedNode().getValue();
						// Reads the count directly; the selection node is expected to hold a value
						// whenever merging is available.
						return impactSelectedItem.getCountItemSelected() < 2;
					}
					return true;
				}
			};
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(licfWizardUsableNode);
			result.addDependency(licfApplicationUsableNode);
			result.addDependency(licfInspectionUsableNode);
			result.addDependency(getActionMergeAvailableNode());
			result.addDependency(getAccueilItemsSelectedNode());

			widgetConstraint_btnReadBegin_visible_node = result;
		}
		return widgetConstraint_btnReadBegin_visible_node;
	}

	/**
	 * Merge is enabled when merging is available, more than one item is selected, and
	 * checkAllSelectedNodeAreCompatibility accepts the selection with its second argument true.
	 */
	private INode<Boolean> getWidgetConstraint_btnMerge_enabled_node() {
		if (widgetConstraint_btnMerge_enabled_node == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// Short-circuits before the selection is read, so no compatibility check runs
					// outside merge mode.
					if (!getActionMergeAvailableNode().getValue()) {
						return false;
					}
					IImpactSelectedItem selected = getAccueilItemsSelectedNode().getValue();
					return selected.getCountItemSelected() > 1 &&
							ImpactTreeNodeUtil.checkAllSelectedNodeAreCompatibility(getAccueilItemsSelectedNode().getValue(), true);
				}
			};
			result.addDependency(getActionMergeAvailableNode());
			result.addDependency(getAccueilItemsSelectedNode());
			widgetConstraint_btnMerge_enabled_node = result;
		}
		return widgetConstraint_btnMerge_enabled_node;
	}

	/**
	 * Shows the select-all checkbox exactly when the current tree is in multiple-selection mode.
	 */
	private INode<Boolean> getWidgetConstraint_cBoxSelectAll_visible_node() {
		if (widgetConstraint_cBoxSelectAll_visible_node == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return getAccueilModeMultiSelectionNode().getValue() ? true : false;
				}
			};
			result.addDependency(getAccueilModeMultiSelectionNode());
			widgetConstraint_cBoxSelectAll_visible_node = result;
		}
		return widgetConstraint_cBoxSelectAll_visible_node;
	}

	/**
	 * Shown when merging is available and more than one item is selected; this is the exact
	 * counterpart of the start button hiding in getWidgetConstraint_btnReadBegin_visible_node.
	 */
	private INode<Boolean> getWidgetConstraint_btnMerge_visible_node() {
		if (widgetConstraint_btnMerge_visible_node == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					IImpactSelectedItem impactSelectedItem = getAccueilItemsSelectedNode().getValue();
					return getActionMergeAvailableNode().getValue() &&
							impactSelectedItem.getCountItemSelected() > 1;
				}
			};
			result.addDependency(getActionMergeAvailableNode());
			result.addDependency(getAccueilItemsSelectedNode());
			widgetConstraint_btnMerge_visible_node = result;
		}
		return widgetConstraint_btnMerge_visible_node;
	}

	/**
	 * All three must hold: the stitching license feature, the inspections tab, and
	 * multiple-selection mode. Example: switching to the applications tab makes it false at once,
	 * which hides the merge button and its content.
	 */
	private INode<Boolean> getActionMergeAvailableNode() {
		if (actionMergeAvailableNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return getApplication().getLicenseManager().getLicenseFeatureNode().
							getFeatureNode(LICFeature.LICF_Analyze_Stitching).getValue()
							&& getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL
							&& getAccueilModeMultiSelectionNode().getValue();
				}
			};
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			// The feature node is fetched again here for the dependency; the compute method reads
			// it from the license manager each time.
			result.addDependency(getApplication().getLicenseManager().getLicenseFeatureNode().
					getFeatureNode(LICFeature.LICF_Analyze_Stitching));
			actionMergeAvailableNode = result;
		}
		return actionMergeAvailableNode;
	}

	/**
	 * Reads the illustration chosen by getDisplayedImageFile for the selected node. No file gives
	 * a null image; an IOException is logged and also gives null, so the panel shows no image
	 * instead of failing.
	 */
	private INode<Image> getDisplayedImageNode() {
		if (displayedImageNode == null) {
			// This node is built with the presenter passed to the constructor, unlike most widget
			// nodes in this class.
			AComputeNode<Image> result = new AComputeNode<Image>(Image.class, this) {

				{
					addActivityUpdate(this);
				}

				@Override
				protected Image computePropertyValue() {
					Image image = null;

					AImpactDataFileTreeNode<?> impactDataFileTreeNode =
							getAccueilFileSelectedNode().getValue();

					File imageFile = getDisplayedImageFile(impactDataFileTreeNode);
					if (imageFile != null) {
						try {
							// ImageIO.read returns null for a format it cannot decode, which the
							// panel receives like a missing image.
							image = ImageIO.read(imageFile);
						} catch (IOException e) {
							e.printStackTrace();
							LogSettings.printLn(e);
						}
					}

					return image;
				}

			};
			result.addDependency(getAccueilFileSelectedNode());
			displayedImageNode = result;
		}
		return displayedImageNode;
	}

	/**
	 * The title is the selected node's name; for an inspection, " [" plus the size turned into a
	 * unit string by EnumByteUnit plus "]" is appended. No selection gives the empty string.
	 */
	private INode<String> getPreviewTitleNode() {
		if (previewTitleNode == null) {
			AComputeNode<String> result = new AComputeNode<String>(String.class) {

				{
					addActivityUpdate(this);
				}

				@Override
				protected String computePropertyValue() {
					StringBuilder titleBuidler = new StringBuilder();

					final AImpactDataFileTreeNode<?> impactDataFileTreeNode =
							getAccueilFileSelectedNode().getValue();
					if (impactDataFileTreeNode != null) {
						titleBuidler.append(impactDataFileTreeNode.getName());
						// Append size
						if (impactDataFileTreeNode instanceof InspectionImpactTreeNode) {
							InspectionImpactTreeNode inspectionImpactTreeNode =
									(InspectionImpactTreeNode) impactDataFileTreeNode;
							titleBuidler.append(String.format(" [%s]",
									EnumByteUnit.translateByteSize(inspectionImpactTreeNode.getSize()).getValue()));
						}
					}
					return titleBuidler.toString();
				}

			};
			result.addDependency(getAccueilFileSelectedNode());
			previewTitleNode = result;
		}
		return previewTitleNode;
	}

	/**
	 * Always returns the merge instructions title; its dependencies only force a recompute, the
	 * value never changes.
	 */
	private INode<IResourceBundleKey> getMergeTitleNode() {
		if (mergeTitleNode == null) {
			AComputeNode<IResourceBundleKey> result = new AComputeNode<IResourceBundleKey>(IResourceBundleKey.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected IResourceBundleKey computePropertyValue() {
					return LocalizedResources.Specific.Home.Inspection.LBL_MERGE_INSTRUCTIONS_TITLE;
				}
			};
			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(getAccueilItemsSelectedNode());
			mergeTitleNode = result;
		}
		return mergeTitleNode;
	}

	/**
	 * Outside multiple-selection mode the content is empty; inside it, the preview builder lists
	 * the ticked items, with a flag telling whether merging is available. Either way the text is
	 * wrapped as HTML by AInfoTool.createHTMLContent.
	 */
	private INode<String> getMergeContentNode() {
		if (mergeContentNode == null) {
			AComputeNode<String> result = new AComputeNode<String>(String.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected String computePropertyValue() {
					String content = "";
					// Compute mode Multi selection preview and selection merge available
					if (getAccueilModeMultiSelectionNode().getValue()) {
						content = ImpactModelPreviewBuilder.buildModeSelectionApplicationPreview(getAccueilItemsSelectedNode().getValue(),
								getActionMergeAvailableNode().getValue());
					}
					return AInfoTool.createHTMLContent(
							new StringBuffer(content)
					).toString();
				}
			};
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(getActionMergeAvailableNode());
			mergeContentNode = result;
		}
		return mergeContentNode;
	}

    /**
     * Preview as HTML content
     */
    private INode<String> getPreviewContentNode()
    {
    	// Chooses one of four previews for the selected node: a repair warning for a corrupted
    	// application or inspection; a model preview by file type when the root file exists; a
    	// directory preview when it does not; and an empty preview when anything throws. With no
    	// selection the content stays empty; the result is always wrapped as HTML.
    	if (previewContentNode == null)
    	{
    		AComputeNode<String> result = new AComputeNode<String>(String.class) {

    			{
    				addActivityUpdate(this);
    			}

    			@Override
    			protected String computePropertyValue()
    			{
    				String content = "";

                    AImpactDataFileTreeNode<?> impactDataFileTreeNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();

    				if(impactDataFileTreeNode != null)
    				{
    				    AImpactDataFile<?> impactDataFile = (AImpactDataFile<?>) impactDataFileTreeNode.getImpactDataFile();
                        File rootFile = impactDataFile.getRootFile();
    					try
    					{
    				        // The corrupted check comes first, so a corrupted file never reaches
    				        // loadModelForPreview; wizards are not tested here and fall through to
    				        // the normal paths.
    				        if(impactDataFile.isCorrupted() &&
    				                (impactDataFile instanceof ApplicationImpactDataFile ||
    				                 impactDataFile instanceof InspectionImpactDataFile))
    				        {
    				            // The warning key depends on the file type: the inspection warning
    				            // for an inspection, the application warning otherwise.
    				            IResourceBundleKey key = (impactDataFile instanceof InspectionImpactDataFile) ? LocalizedResources.Specific.Home.Preview.LBL_REPAIR_INSPECTION_WARNING : LocalizedResources.Specific.Home.Preview.LBL_REPAIR_APPLICATION_WARNING;
                                    content = ImpactModelPreviewBuilder.buildCorruptedApplicationPreview(resourceBundle.getString(key));
    				        }
    				        else if(rootFile.exists())
    				        {
    				            // Loads a preview copy of the model through the facade;
    				            // entryRoutine clears these with
    				            // ImpactModelFacade.clearModelsForPreview.
    				            Impact modelImpact = APresenter.getFacade().loadModelForPreview(impactDataFile);
                                if(impactDataFile instanceof WizardImpactDataFile)
                                {
                                    content = ImpactModelPreviewBuilder.buildWizardPreview(modelImpact);
                                }
                                else if(impactDataFile instanceof ApplicationImpactDataFile)
                                {
                                    content = ImpactModelPreviewBuilder.buildApplicationPreview(modelImpact, (ApplicationImpactDataFile) impactDataFile);
                                }
                                else if(impactDataFile instanceof InspectionImpactDataFile)
                                {
                                    content = ImpactModelPreviewBuilder.buildnspectionPreview(modelImpact, (InspectionImpactDataFile) impactDataFile);
                                }
    				        }
    				        else
    				        {
                                // A node whose root file is absent is shown as a directory
                                // preview, which is how folders are displayed.
                                content = ImpactModelPreviewBuilder.buildDirectoryPreview(impactDataFile);
    				        }
    					}
    					catch(Exception e)
    					{
    					    // Any failure, including a load error, leaves an empty preview instead
    					    // of breaking the bound view.
    					    LogSettings.printLn(e);
    					    e.printStackTrace();
    					    content = ImpactModelPreviewBuilder.buildEmptyPreview();
    					}
    				}
    				return AInfoTool.createHTMLContent(new StringBuffer(content)).toString();
    			}

    		};

    		// Multiple-selection mode and the ticked items are dependencies as well, so the
    		// preview is rebuilt when they change.
    		result.addDependency(getAccueilFileSelectedNode());
    		result.addDependency(getAccueilModeMultiSelectionNode());
    		result.addDependency(getAccueilItemsSelectedNode());

    		previewContentNode = result;
    	}
    	return previewContentNode;
    }

    

    /**
     * Label of the end popup's shutdown button, chosen by platform: the emulated platforms,
     * PC_NO_EMU and PANTHER get the quit label, while AUTO and the other real platforms get the
     * shutdown label. Any other platform value throws UnknownModeException.
     */
    public IRONode<ILocalizedString> getStrShutdownNode()
    {
        if(this.strShutdownNode==null){
            this.strShutdownNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue()
                {
                    switch (APresenter.getApplication().getHAL().getPlatform())
                    {
                    case GEKKO_EMU:
                    case MANTIS_EMU:
                    case SALAMANDER_EMU:
                    case PC_NO_EMU:
                    case PANTHER:
                    case PANTHER_EMU:
                        return new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopupEnd.LBL_QUIT);
                    case AUTO:
                    case GEKKO:
                    case MANTIS:
                    case SALAMANDER:
                        return new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopupEnd.LBL_SHUTDOWN);
                    default:
                        throw new UnknownModeException();
                    }
                }
            };
        }
        return this.strShutdownNode;
    }
    
    
    /**
     * Same platform split as getStrShutdownNode, for the "and report" button: quit-and-report for
     * emulated platforms, PC_NO_EMU and PANTHER, shutdown-and-report for AUTO and the other real
     * platforms.
     */
    public IRONode<ILocalizedString> getStrShutdownAndReportNode()
    {
        if(this.strShutdownAndReportNode == null){
            this.strShutdownAndReportNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue()
                {
                    switch (APresenter.getApplication().getHAL().getPlatform())
                    {
                    case GEKKO_EMU:
                    case MANTIS_EMU:
                    case SALAMANDER_EMU:
                    case PC_NO_EMU:
                    case PANTHER:
                    case PANTHER_EMU:
                        return new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopupEnd.LBL_QUIT_AND_REPORT);
                    case AUTO:
                    case GEKKO:
                    case MANTIS:
                    case SALAMANDER:
                        return new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopupEnd.LBL_SHUTDOWN_AND_REPORT);
                    default:
                        throw new UnknownModeException();
                    }
                }
            };
        }
        return this.strShutdownAndReportNode;
    }
    
    
    /**
     * Label of the home quit button: the quit label when there is no Windows access session, the
     * generic quit button label when there is one. The access node is passed to the constructor
     * alongside the presenter.
     */
    public IRONode<ILocalizedString> getStrBtnQuitNode()
    {
        if(this.strBtnQuitNode == null){
            this.strBtnQuitNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, getVisibleWindowAccessBtnNode()) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue()
                {
                    if( !getVisibleWindowAccessBtnNode().getValue()){
                        return new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopupEnd.LBL_QUIT);
                    }
                    else{
                        return new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.BTN_QUIT);
                    }
                }
            };
        }
        return this.strBtnQuitNode;
    }

    /**
     * True when the OS properties report a Windows access session; the end popup's access button
     * is shown only then.
     */
    public IRONode<Boolean> getVisibleWindowAccessBtnNode()
    {
        if(this.visibleWindowAccessBtnNode==null){
            this.visibleWindowAccessBtnNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    return getApplication().getHAL().getPlatformProperties().getOSProperties().hasWindowsAccessSession();

                }
            };
        }
        return this.visibleWindowAccessBtnNode;
    }


    /**
     * Shows the switch-user (log off) button of the end popup only while this presenter is active
     * and authentication is on; unlike most nodes here, its dependencies are added inside its own
     * initializer.
     */
    public IRONode<Boolean> getVisibleSwitchUserBtnNode()
    {
        if(this.visibleSwitchUserBtnNode == null){
            this.visibleSwitchUserBtnNode = new AComputeNode<Boolean>(Boolean.class) {

                {
                    addDependency(getContext().getPreferencesNode().getAuthentificationNode());
                    addDependency(getActiveNode());
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    return getActiveNode().getValue() && getContext().getPreferencesNode().getAuthentificationNode().getValue();
                }
            };
        }
        return this.visibleSwitchUserBtnNode;
    }

    /**
     * Is the preview button panel visible?
     */
    private INode<Boolean> getPreviewButtonPanelVisibleNode()
    {
    	// In multiple-selection mode the preview/report buttons are hidden. Otherwise they show
    	// only on the applications or inspections tab with a loadable selection; wizards never get
    	// a report.
    	if (previewButtonPanel_visibleNode == null)
    	{
    		AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

    			{
    				addActivityUpdate(this);
    			}

    			@Override
    			protected Boolean computePropertyValue()
    			{
    				// multiselection
    			    if(getAccueilModeMultiSelectionNode().getValue())
	                {
	                    return Boolean.valueOf(false);
	                }
	                else
	                {
	                    UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
	                    return ((accueilMode == UiHome.EnumHomeTab.APPLICATION || accueilMode ==  UiHome.EnumHomeTab.CONTROL) && getAccueilFileSelectedNode().isFile());
	                }
    			}
    		};

    		// Dependencies
    		result.addDependency(getEnumHomeTabNode());
    		result.addDependency(getAccueilFileSelectedNode());
    		result.addDependency(getAccueilModeMultiSelectionNode());

    		previewButtonPanel_visibleNode = result;
    	}

    	return previewButtonPanel_visibleNode;
    }
    
    private INode<Boolean> getImpactImageSettablePanelVisibleNode()
    {
        // Hidden in multiple-selection mode and shown otherwise; the tab is a dependency but does
        // not change the result.
        if (imageSettablePanel_visibleNode == null)
        {
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    // multiselection
                    if(getAccueilModeMultiSelectionNode().getValue()) {
                        return false;
                    }else {
                        return true;
                    }
                }
            };

            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilModeMultiSelectionNode());

            imageSettablePanel_visibleNode = result;
        }

        return imageSettablePanel_visibleNode;
    }

    /**
     * Do we display the edit logo button ?
     */
    private INode<Boolean> getEditLogoButtonVisibleNode()
    {
        // Hidden in multiple-selection mode; otherwise shown on the applications and inspections
        // tabs only. addGuiConstraints turns this into the panel's edit action.
        if(this.editLogoButton_visibleNode == null){
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    // multiselection
                    if(getAccueilModeMultiSelectionNode().getValue()) {
                       return false;
                    }else {
                        UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
                        return ( (accueilMode == UiHome.EnumHomeTab.APPLICATION) || (accueilMode ==  UiHome.EnumHomeTab.CONTROL));
                    }
                }
            };

            // Dependencies
            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilModeMultiSelectionNode());

            this.editLogoButton_visibleNode = result;
        }

        return this.editLogoButton_visibleNode;
    }

	/**
	 * Compute visibility cleanUpInspectionButton_visibleNode, the cleanUpInspectionButton_visibleNode node is visible if we have the right
	 * to clean files for current selection
	 *
	 * @return compute visibility or not
	 */
	private INode<Boolean> getCleanUpInspectionButtonVisibleNode()
	{
		// Shows the clean-up button only with the acquisition-cleaning license feature and on the
		// inspections tab. For a folder with content, it is shown if at least one leaf below it is
		// uncorrupted, not cleaned up, not merged and not recorded with the PANTHER platform type.
		// For a single inspection, the same flags apply after its platform type is read.
		if (cleanUpInspectionButton_visibleNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// license feature allowing acquisition cleaning
					Boolean canClean = (Boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Service_Acquisition_Cleaning).getValue();
					// The feature value may be null; null and false both hide the button.
					if(canClean != null && canClean) {
						InspectionImpactTreeNode impactDataFileTreeNode = null;
						// single selection in file explorer resources
						UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
						if (accueilMode == UiHome.EnumHomeTab.CONTROL) {
							// On the inspections tab the selection is assumed to be an
							// InspectionImpactTreeNode, hence the unchecked cast.
							impactDataFileTreeNode = (InspectionImpactTreeNode) getAccueilFileSelectedNode().getValue();
						}
						// multi selection
						if (impactDataFileTreeNode != null && !impactDataFileTreeNode.isLeaf() && !impactDataFileTreeNode.isEmptyDirectory()) {
							List<InspectionImpactTreeNode> listToFill = new ArrayList<InspectionImpactTreeNode>();

							ImpactTreeNodeUtil.getFilterNodes(impactDataFileTreeNode, new ImpactTreeNodeUtil.INodeFilter<InspectionImpactTreeNode>() {
								@Override
								public boolean filter(InspectionImpactTreeNode node) {
									// Only readable leaves count; corrupted, cleaned-up and merged
									// inspections are skipped before any file is opened.
									if (node != null && !node.isCorrupted() && node.isLeaf()) {
										if (node.isInspectionCleanUp()) {
											return false;
										}
										if (node.isInspectionMerged()) {
											return false;
										}
										CaptureInspectionPropertyManager inspectionPropertyManager;
										if (node != null) {
											try {
												inspectionPropertyManager = new CaptureInspectionPropertyManager(node.getImpactDataFile());
												// Reads the inspection's stored platform
												// information; inspections recorded with the PANTHER
												// platform type are never offered for clean-up.
												if (inspectionPropertyManager.getPlateformInfoProperties().getProductType().getPlatformType() != EPlatformType.PANTHER) {
													return true;
												} else {
													return false;
												}
											} catch (IOException e) {
												// An unreadable property file of any leaf below the
												// folder aborts the computation with a
												// RuntimeException.
												throw new RuntimeException(e);
											}
										}
										return true;
									} else {
										return false;
									}
								}
							}, listToFill);

							// At least one leaf passing the filter shows the button; an empty list
							// hides it.
							return (listToFill.size() > 0);
						} else if (impactDataFileTreeNode != null) {
							// single selected element
							// not allow cleaning on Panther inspection
							try {
								// Single selection: PANTHER inspections are refused here, the
								// others are judged by their flags.
								CaptureInspectionPropertyManager inspectionPropertyManager = new CaptureInspectionPropertyManager(impactDataFileTreeNode.getImpactDataFile());
								if (inspectionPropertyManager.getPlateformInfoProperties().getProductType().getPlatformType() != EPlatformType.PANTHER) {
									return (!impactDataFileTreeNode.isEmptyDirectory() && !impactDataFileTreeNode.isCorrupted() && !impactDataFileTreeNode.isInspectionCleanUp() && !impactDataFileTreeNode.isInspectionMerged());
								} else {
									return false;
								}
							} catch (IOException e) {
								// A DataFileCorruptedException is only printed and the flag test
								// below still decides; any other IOException becomes a
								// RuntimeException.
								if (e instanceof DataFileCorruptedException) {
									//TODO : detect if properties fails or files ....
									e.printStackTrace();
								} else {
									throw new RuntimeException(e);
								}
							}
							return (!impactDataFileTreeNode.isEmptyDirectory() && !impactDataFileTreeNode.isCorrupted() && !impactDataFileTreeNode.isInspectionCleanUp() && !impactDataFileTreeNode.isInspectionMerged());
						}else {
							// No inspection selected, or a tab other than inspections, hides the
							// button.
							return false;
						}
					}
					return false;
				}
			};

			// Dependencies
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Service_Acquisition_Cleaning));

			this.cleanUpInspectionButton_visibleNode = result;
		}

		return this.cleanUpInspectionButton_visibleNode;
	}

    /**
     * Do we display the Repair Application button
     */
    private INode<Boolean> getRepairApplicationButtonVisibleNode()
    {
        // Shows the repair button only on the inspections tab, when the inspection tree's current
        // item is marked corrupted. It reads the tree model directly, not the selection node,
        // though it depends on that node for recomputes.
        if(this.repairApplicationButton_visibleNode == null){
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    AImpactDataFileTreeNode<?> impactDataFileTreeNode = null;

                    UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
                    if (accueilMode == UiHome.EnumHomeTab.CONTROL)
                    {
                        //single selection in FIleExplorer resources
                        impactDataFileTreeNode = (AImpactDataFileTreeNode<?>) getComponent().getInspectionTree().getImpactTreeModel().getCurrentSelectedItem();
                    }
                    return impactDataFileTreeNode != null && impactDataFileTreeNode.isCorrupted();
                }
            };

            // Dependencies
            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilFileSelectedNode());

            this.repairApplicationButton_visibleNode = result;
        }

        return this.repairApplicationButton_visibleNode;
    }

    /**
     * Do we display the Reset Impact button
     */
    private IRONode<Boolean> getResetAnalysisButtonVisibleNode()
    {
        // Shows the reset-analysis button for a single uncorrupted, non-empty leaf on the
        // inspections tab whose data file has a last modification date. Example: a freshly
        // recorded inspection with no modification date gives false.
        if(this.resetAnalysisButton_visibleNode == null){
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    boolean flag = false;

                    InspectionImpactTreeNode impactDataFileTreeNode = null;

                    UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
                    if (accueilMode == UiHome.EnumHomeTab.CONTROL)
                    {
                        //single selection in FIleExplorer resources
                        impactDataFileTreeNode = (InspectionImpactTreeNode) getAccueilFileSelectedNode().getValue();
                        if(impactDataFileTreeNode != null && !impactDataFileTreeNode.isCorrupted()
                        		&& impactDataFileTreeNode.isLeaf()
                        		&& !impactDataFileTreeNode.isEmptyDirectory())
                        {
                            // A null last modification date keeps the flag false.
                            flag = impactDataFileTreeNode.getImpactDataFile().getLastModificationDate() != null;
                        }
                    }
                    return flag;
                }
            };

            // Dependencies
            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilFileSelectedNode());

            this.resetAnalysisButton_visibleNode = result;
        }

        return this.resetAnalysisButton_visibleNode;
    }

	/**
	 * Binds the presenter's nodes to the view: tab buttons follow their module activation, file
	 * buttons follow the widgetConstraint nodes, tab visibility follows license features, and
	 * navigation buttons follow their activation nodes. Called once from install(), before the
	 * actions are attached.
	 */
	private void addGuiConstraints() {
		// The tab buttons' "enabled" follows the wizard, application and analysis modules of the
		// home activation node.
		addSynchro(getContext().getCaptureHomeActivationNode().getWizardActivationNode().getEnabledNode().createSynchro(getComponent().getBtnWizard(), "enabled"));
		addSynchro(getContext().getCaptureHomeActivationNode().getApplicationActivationNode().getEnabledNode().createSynchro(getComponent().getBtnApplications(), "enabled"));
		addSynchro(getContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getEnabledNode().createSynchro(getComponent().getBtnControls(), "enabled"));

		addSynchro(getWidgetConstraint_btnImport_enabled_node().createSynchro(getComponent().getBtnImport(), "enabled"));
		addSynchro(getWidgetConstraint_btnExport_enabled_node().createSynchro(getComponent().getBtnExport(), "enabled"));
		addSynchro(getWidgetConstraint_btnNewFolder_enabled_node().createSynchro(getComponent().getBtnNewFolder(), "enabled"));
		addSynchro(getWidgetConstraint_btnRemove_enabled_node().createSynchro(getComponent().getBtnRemove(), "enabled"));
		addSynchro(getWidgetConstraint_btnCut_enabled_node().createSynchro(getComponent().getBtnCut(), "enabled"));
		addSynchro(getWidgetConstraint_btnPaste_enabled_node().createSynchro(getComponent().getBtnPaste(), "enabled"));
		addSynchro(getWidgetConstraint_btnRename_enabled_node().createSynchro(getComponent().getBtnRename(), "enabled"));
		addSynchro(getWidgetConstraint_btnMultipleSelection_enabled_node().createSynchro(getComponent().getBtnMultipleSelection(), "enabled"));
		// The icon is bound one way, from the node to the button.
		addSynchro(getIconBtnMultipleSelectionNode().createUniSynchro(getComponent().getBtnMultipleSelection(), "icon"));

		// The same node drives both "enabled" and "validMode" of the start button, so the button's
		// look and its availability never disagree.
		addSynchro(getWidgetConstraint_btnReadBegin_enabled_node().createSynchro(getComponent().getBtnReadBegin(), "enabled"));
		addSynchro(getWidgetConstraint_btnReadBegin_enabled_node().createSynchro(getComponent().getBtnReadBegin(), "validMode"));
		addSynchro(getWidgetConstraint_btnReadBegin_visible_node().createSynchro(getComponent().getBtnReadBegin(), "visible"));

		// Each tab button is shown only when its license visibility feature is set.
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Wizard_Visible).createUniSynchro(((UiAccueil) getComponent()).getTabbedCardPanel().getButtonForKey(UiHome.EnumHomeTab.WIZARD), "visible"));
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Application_Visible).createUniSynchro(((UiAccueil) getComponent()).getTabbedCardPanel().getButtonForKey(UiHome.EnumHomeTab.APPLICATION), "visible"));
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Inspection_Visible).createUniSynchro(((UiAccueil) getComponent()).getTabbedCardPanel().getButtonForKey(UiHome.EnumHomeTab.CONTROL), "visible"));

		// As for the start button, one node drives both "enabled" and "validMode" of the merge
		// button.
		addSynchro(getWidgetConstraint_btnMerge_enabled_node().createSynchro(getComponent().getBtnMerge(), "enabled"));
		addSynchro(getWidgetConstraint_btnMerge_enabled_node().createSynchro(getComponent().getBtnMerge(), "validMode"));
		addSynchro(getWidgetConstraint_btnMerge_visible_node().createSynchro(getComponent().getBtnMerge(), "visible"));

		// The navigation panel's buttons follow the user management, error reports, system info,
		// preferences and screenshot modules.
		addSynchro(getContext().getCaptureHomeActivationNode().getUserManagementActivationNode().getEnabledNode().createSynchro(getImpactNavigationPanel().getBtnUser(), "enabled"));
		addSynchro(getContext().getCaptureHomeActivationNode().getErrorReportsActivationNode().getEnabledNode().createSynchro(getImpactNavigationPanel().getBtnErrLogExportPreference(), "enabled"));
		addSynchro(getContext().getCaptureHomeActivationNode().getSystemInfoAndLicenseActivationNode().getEnabledNode().createSynchro(getImpactNavigationPanel().getBtnInfoSystem(), "enabled"));
		addSynchro(getContext().getCaptureHomeActivationNode().getPreferencesActivationNode().getEnabledNode().createSynchro(getImpactNavigationPanel().getBtnPrefSystem(), "enabled"));
		addSynchro(getContext().getCaptureHomeActivationNode().getScreenShotActivationNode().getEnabledNode().createSynchro(getImpactNavigationPanel().getBtnScreenshotManager(), "enabled"));

		// The end popup's Windows access button is enabled by its module and shown only when an
		// access session exists.
		addSynchro(getContext().getCaptureHomeActivationNode().getGoToWindowsAccessActivationNode().getEnabledNode().createSynchro(getComponent().getUiEndPopup().getWindowsAccessButton(), "enabled"));
		addSynchro(getVisibleWindowAccessBtnNode().createUniSynchro(getComponent().getUiEndPopup().getWindowsAccessButton(), "visible"));
		// The user button is shown only when the application property asks for user management.
		addSynchro(getApplication().getAppPropertyNodesProvider().getShowUserManagementNode().createUniSynchro(getImpactNavigationPanel().getBtnUser(), "visible"));
		addSynchro(getVisibleSwitchUserBtnNode().createUniSynchro(getComponent().getUiEndPopup().getLogOffButton(), "visible"));

		addSynchro(getWidgetConstraint_cBoxSelectAll_visible_node().createUniSynchro(getComponent().getCheckBoxMultipleSelection(), "visible"));

		// The user label shows the current user's name, or the empty string without
		// authentication.
		addSynchro(getUserNameNode().createUniSynchro(getComponent().getLblUser(), "text"));
		
		addSynchro(getIconInfoBtnNode().createUniSynchro(getImpactNavigationPanel().getBtnInfoSystem(), "icon"));
		
		addSynchro(getPreviewButtonPanelVisibleNode().createUniSynchro(getComponent().getPreviewButtonPanel(), "visible"));
		addSynchro(getImpactImageSettablePanelVisibleNode().createUniSynchro(getComponent().getImpactImageSettablePanel(), "visible"));
		// The converter turns true into a Runnable that publishes "Home_Edit_Logo" and false into
		// null, so the image panel has no edit action in multiple-selection mode or on the wizard
		// tab.
		addSynchro(getEditLogoButtonVisibleNode().createUniSynchro(getComponent().getImpactImageSettablePanel(), "editAction", new AForwardConverter<Boolean, Runnable>() {
			@Override
			public Runnable convertForward(Boolean arg0) {
				Runnable editAction = null;
				if(arg0)
				{
					editAction = new Runnable() {

						@Override
						public void run() {
							EventBus.publish("Home_Edit_Logo", null);
						}
					};
				}// fin de si la status de la méthode argument est vrai
				return editAction;
			}// fin de méthode convertForward
		}));
		
		// The repair, clean-up and reset-analysis buttons are bound only for visibility; their
		// handlers check the selection again.
		addSynchro(getRepairApplicationButtonVisibleNode().createUniSynchro(getComponent().getRepairApplicationButton(), "visible"));
		addSynchro(getCleanUpInspectionButtonVisibleNode().createUniSynchro(getComponent().getCleanUpInspectionButton(), "visible"));
		
		addSynchro(getResetAnalysisButtonVisibleNode().createUniSynchro(getComponent().getResetAnalysisButton(), "visible"));
	}

	/**
	 * Returns the current user's name while authentication is on and the empty string otherwise.
	 * The node is built with the presenter and the two nodes it reads passed to the constructor.
	 */
	public IRONode<String> getUserNameNode()
	{
		if(userNameNode==null)
		{
			userNameNode = new AComputeNode<String>(String.class, this, getContext().getCurrentUserNode().getNameNode(), getContext().getPreferencesNode().getAuthentificationNode()) {

				@Override
				protected String computePropertyValue() {
					if(getContext().getPreferencesNode().getAuthentificationNode().getValue())
					{
						return getContext().getCurrentUserNode().getNameNode().getValue();
					}// fin de si on est en mode authentifié
					else
					{
						return "";
					}// fin de sinon
				}// fin de méthode computePropertyValue
			};
		}// fin de test d'initialisation de l'attribut userNameNode
		
		return userNameNode;
	}// fin de méthode getUserNameNode

	/**
	 * Shortcut to the frame's navigation panel, which holds the user, preferences, info,
	 * screenshot and error-log buttons.
	 */
	private ImpactNavigationPanel getImpactNavigationPanel()
	{
		return getFrameImpact().getUiImpact().getImpactNavigationPanel();
	}// fin de méthode getImpactNavigationPanel
	
	/**
	 * Only stores the context and view through the base class; the nodes, actions and listeners
	 * are set up later by install().
	 */
	public UiAccueilPr(IGlobalContext context, UiAccueil component) {
		super(context, component);
	}

	/**
	 * Writes the logged-in user's name into every OPERATOR_NAME job field of the loaded
	 * application's job details, but only when authentication is on; a null name is written as the
	 * empty string. Called while loading an application.
	 */
	private void updateOperatorName() {
		final JobDetailsNode jobDetailsNode = getContext().getImpactNode().getReglageNode().getJobDetailsNode();

		// No field list means there is nothing to update.
		if (jobDetailsNode.getJobFieldsNode().getFieldsNode().getValue()==null) {
			return;
		}
		// The loop bound is read from the size node on every pass.
		for (int i = 0; i < jobDetailsNode.getJobFieldsNode().getFieldsNode().getSizeNode().getValue(); i++) {
			final JobFieldNode jobFieldNode = (JobFieldNode) jobDetailsNode.getJobFieldsNode().getFieldsNode().getNodeAt(JobField.class, i);

			// Fields with no value at all are left untouched.
			if (jobFieldNode.getValue()==null) {
				continue;
			}
			if ((jobFieldNode.geFieldTypeNode().getValue()== EnumJobFieldType.OPERATOR_NAME) && Boolean.TRUE.equals(DefaultContext.getGlobalContext().getPreferencesNode().getAuthentificationNode().getValue())) {
				final String name = DefaultContext.getGlobalContext().getCurrentUserNode().getNameNode().getValue();
				jobFieldNode.getFieldValueNode().setValue(name!=null ? name : "");
			}
		}
	}

	/**
	 * Runs each time the home screen is entered. In order: release the firmware, save preferences,
	 * delete temporary applications, drop preview models and the loaded model, reset review
	 * resources and clear the current application and inspection; then fill the tabs (first time)
	 * or clear the selection; restore the last selections; apply a requested tab; open the bart
	 * server if allowed; warn on license inconsistency; uninstall cursors; and start network
	 * detection.
	 */
	@Override
	protected void entryRoutine() {
		// The firmware is deselected and powered off before anything else, as the home screen
		// leaves any acquisition.
		getApplication().getHAL().unselectFirmware();
		getApplication().getHAL().powerOffFirmware();
		// Empty in this class.
		lockLicense();

		// The base class routine runs after the hardware has been released.
		super.entryRoutine();

		// Asks the system preferences presenter to save, so preferences changed elsewhere are
		// stored before the model is unloaded.
		getUiPrefSystemPr().onSave();

		///Nettoyage des applications temporaires
		cleanTmpApplications();
		// Preview models are cleared before the facade unloads the main model.
		ImpactModelFacade.clearModelsForPreview();
		getFacade().unloadModel();
		// The application is closed: its snapshot goes with it, so nothing is left to save; a review left by another page ends too.
		impactState = null;
		// Resets the review view provider, as every repair and cancel path in this class does.
		closeResources();
		// Clears both current data files, so nothing stays marked as opened after returning home.
		getContext().getApplicationImpactDataFileNode().setValue(null);
		getContext().getInspectionImpactDataFileNode().setValue(null);

		(getComponent()).getApplicationInfoPanel().updateInfo();

		// The first entry picks the tab from the license; later entries keep the tab and only
		// clear the selection in its tree.
		if (!fillDone) {
			fillHomeTabbedCardPanel();
			fillDone = true;
		}// fin de si le remplissage n'a pas encore été fait
		else {
			clearSelection();
		}// fin de sinon

		// Announces that the model was cleared; subscribers to this topic are outside this class.
		EventBus.publish("Home_ClearModel", null);
		//On restaure le fichier sélectionné lors du dernier passage à l'accueil
		getComponent().getApplicationTree().getImpactTreeModel().setSelectedFile(lastApplicationSelected);
		// These files were saved by leaveRoutine; on the first entry both are null.
		getComponent().getInspectionTree().getImpactTreeModel().setSelectedFile(lastInspectionSelected);

		// A requested tab is used once and then set to null, so later entries take the else branch
		// until setEnumHomeTabRequested is called again. The switch picks the tab's topic, logged
		// and then published, for example "COMMAND Home_ApplicationsTab noinfoclass noinfo TIME
		// 1700000000000". A tab value with no case throws RuntimeException.
		if (enumHomeTabRequested != null) {
			String commandGui;
			String infoLog;
			String infoClass = "noinfoclass";
			String infoId = "noinfo";
			
			switch (enumHomeTabRequested) {
			case APPLICATION:
				commandGui = "Home_ApplicationsTab";
				break;
			case CONTROL:
				commandGui = "Home_InspectionFilesTab";
				break;
			case WIZARD:
				commandGui = "Home_WizardsTab";
				break;
			default:
				throw new RuntimeException();
			}
			infoLog = infoClass + " " + infoId;
			
			Logger.getLogger(null).info("COMMAND "+commandGui+" "+infoLog+" TIME "+System.currentTimeMillis());
			
			EventBus.publish(commandGui, null);
			enumHomeTabRequested = null;
			
		} else if (getAccueilMode() == UiHome.EnumHomeTab.WIZARD) {
			// Without a requested tab, returning home from the wizard tab switches back to the
			// applications tab.
			setAccueilMode(UiHome.EnumHomeTab.APPLICATION);
		}
		
		//Gestion du BartServer
		if((boolean)getBartServerAllowedNode().getValue())
		{
			// Opened again at each entry whenever the bart-server node allows it.
			GekkoUtil.getBartServer().open();
		}
		
		//Lanceur License manager : petite popup d'erreur
		if((boolean)GekkoUtil.getApplication().getLicenseManager().getFeaturesConsistencyWarning().getValue()) {
			// Shown when the license manager reports a features-consistency problem; the popup is
			// a shared singleton.
			WarningDisplayMessagePopup warningDisplayMessagePopup = WarningDisplayMessagePopup.getSingleton();
			getFrameImpact().putPanel(warningDisplayMessagePopup);
			warningDisplayMessagePopup.setWarningDescription( new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_WARNING_MUX_DEFAULT));
		}// fin de si le gestionnaire de licence signale une incohérence
		
		// Removes the cursors installed by the acquisition or review screens.
		getCursorNodeManager().uninstall();

		// Paired with stopDetectNetAvailable in leaveRoutine, so network probing runs only while
		// the home screen is shown.
		startDetectNetAvailable();
	}// fin de méthode entryRoutine
	
	/**
	 * Decides if the bart server may run, by product type. For the PT_Capture_* types it is
	 * allowed only when the setting is not in auto mode and its value is true. For the PT_Gekko_*
	 * and PT_Mantis_* types, auto mode or a true value defers to the LICF_BartServer_Enabled
	 * feature, and otherwise it is false. Any other product type throws
	 * UnsupportedOperationException.
	 */
	private IRONode<Boolean> getBartServerAllowedNode()
	{
		if(bartServerAllowedNode==null)
		{
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {

				@Override
				protected Boolean computePropertyValue() {
					switch (UiAccueilPr.getApplication().getLicenseManager().getProductTypeNode().getValue()) {
					case PT_Capture_Companion:
					case PT_Capture_Pro:
					case PT_Capture_Viewer:
					case PT_Capture_Desktop:
						// Example: a PT_Capture_Pro product with the setting in auto mode gives
						// false, whatever the setting's stored value.
						if(!UiAccueilPr.getAppProperties().isBartServerEnabled().isAutoMode())
						{
							return (Boolean) UiAccueilPr.getAppProperties().isBartServerEnabled().getValue();
						}// fin de si le mode auto n'est pas activé pour le bart server
						else
						{
							return false;
						}// fin de sinon
					case PT_Mantis_RemoteOnly:
					case PT_Gekko_32x128:
					case PT_Gekko_64x128:
					case PT_Gekko_64x64:
					case PT_Gekko_64x64_RevC:
					case PT_Mantis_Adept:
					case PT_Mantis_Basic:
					case PT_Mantis_Master:
						// Example: a PT_Mantis_Basic product with the setting forced false gives
						// false without reading the license feature.
						if(UiAccueilPr.getAppProperties().isBartServerEnabled().isAutoMode() || (boolean) UiAccueilPr.getAppProperties().isBartServerEnabled().getValue())
						{
							return getLicenseFeatureNode(LICFeature.LICF_BartServer_Enabled).getValue();
						}// fin de si le mode auto est activé ou le bart server est autorisé
						else
						{
							return false;
						}// fin de sinon
					default:
						throw new UnsupportedOperationException();
					}// fin de structure de sélection sur le type de produit capture supporté
				}// fin de méthode computePropertyValue
			};// fin d'instanciation du noeud de gestion du status du serveur bart
			
			// The product type and the license feature are dependencies, so a license change can
			// open the server through the listener added in install().
			node.addDependency(getApplication().getLicenseManager().getProductTypeNode());
			node.addDependency(getLicenseFeatureNode(LICFeature.LICF_BartServer_Enabled));
			bartServerAllowedNode = node;
		}// fin de test d'instanciation de l'attribut bartServerAllowedNode
		
		return bartServerAllowedNode;
	}// fin de méthode getBartServerAllowedNode


	/**
	 * Saves each tree's selected file so entryRoutine can restore it, then stops network detection
	 * started by entryRoutine.
	 */
	@Override
	protected void leaveRoutine() {
		//On mémorise le fichier sélectionné pour le cas où on reviendrait à l'accueil
		lastApplicationSelected = getComponent().getApplicationTree().getImpactTreeModel().getCurrentSelectedFile();
		lastInspectionSelected = getComponent().getInspectionTree().getImpactTreeModel().getCurrentSelectedFile();

		stopDetectNetAvailable();
	}

	/**
	 * The cursor manager belongs to the main presenter, reached through getUiImpactPr.
	 */
	protected CursorGrObjNodeManager getCursorNodeManager() {
		return getUiImpactPr().getCursorNodeManager();
	}
	
	/**
	 * Casts the main frame's presenter; the frame must already have its UiImpact presenter
	 * installed.
	 */
	private final UiImpactPr getUiImpactPr() {
		return (UiImpactPr) GekkoUtil.getFrame().getUiImpact().getPresenter();
	}

	/**
	 * A license change can change which items the trees show, so all visible trees are refreshed.
	 */
	private void onLicenseChanged() {
		refreshTreeViews();
	}

	/**
	 * Does nothing while the screen is inactive. Otherwise each visible tree reloads its model,
	 * and the merge-enabled node is invalidated because item compatibility may depend on the
	 * license.
	 */
	private void refreshTreeViews() {
		if (isActive()) {
			if (getComponent().getWizardTree().isVisible()) {
				getComponent().getWizardTree().getImpactTreeModel().refreshModel();
			}
			if (getComponent().getApplicationTree().isVisible()) {
				getComponent().getApplicationTree().getImpactTreeModel().refreshModel();
			}
			if (getComponent().getInspectionTree().isVisible()) {
				getComponent().getInspectionTree().getImpactTreeModel().refreshModel();
			}

			getWidgetConstraint_btnMerge_enabled_node().invalidate();
		}
	}
	
	/**
	 * Deletes every directory in the application library whose lower-cased name ends with the
	 * temporary application extension. A missing library is skipped, and a directory that fails to
	 * delete is only printed, so the others are still removed.
	 */
	private void cleanTmpApplications()
	{
		File rootFolder = new File(getAppProperties().getApplicationLibraryPath());
		
		File[] files = null;
		
		if(rootFolder.exists())
		{
			// listFiles returns null on an I/O error as well as for a missing folder; the null
			// check below covers both.
			files = rootFolder.listFiles(new FileFilter() {
				
				@Override
				public boolean accept(File arg0) {
					return arg0.isDirectory() && arg0.getName().toLowerCase().endsWith(TemporaryApplicationImpactDataFile.getExtension());
				}// fin de méthode accept
			});
		}// fin de si le dossier racine existe (on prévient les NullPointerException)
		

		if(files!=null)
		{
			for(File file : files)
			{
				if(file!=null && file.exists())
				{
					try {
						ImpactIOUtils.deleteDirectory(file);
					} catch (IOException e) {
						e.printStackTrace();
					}// fin de capture explicite d'exception IO
				}// fin de si le fichier existe
			}// fin de boucle for sur le tableau d'objet du type fichier native
		}// fin de si le tableau d'objets du type fichier native est non null
	}// fin de méthode cleanTmpApplications
	
	/**
	 * The tab is applied at the next entryRoutine, not now.
	 */
	public void setEnumHomeTabRequested(UiHome.EnumHomeTab enumHomeTab) {
		enumHomeTabRequested = enumHomeTab;
	}

	/**
	 * Saves the preferences and screen info, then shows the preferences step and process.
	 */
	@EventTopicSubscriber(topic="Home_GeneralSettings")
	public void onPrefSystem(String topic, Object object) {
		getContext().getPreferencesNode().save();
		getContext().getHardwareInfoNode().getScreenInfoNode().save();
		getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.PREF_SYSTEM);
		getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.PREFSYSTEM);
	}

	/**
	 * Starts the action of the current tab: an inspection is opened for review, an application is
	 * opened for acquisition with the recording cursors, and a wizard opens the save popup for a
	 * new application.
	 */
	@EventTopicSubscriber(topic="Home_Start")
	public void onAccueilNouveauControle(String topic, Object object) {
		final UiHome.EnumHomeTab mode = getEnumHomeTabNode().getValue();
		
		switch (mode) {
		case CONTROL:
			// The cursor mode is set before loading so the review's cursors are ready when its
			// screen appears.
			getUiImpactPr().getCursorNodeManager().setModelMode(ModelMode.Relecture);
			launchSelectedAcquisition();
			break;

		case APPLICATION:
			getUiImpactPr().getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
			launchSelectedApplication();
			break;

		case WIZARD:
			createNewApplicationFromWizard();
			// Only the wizard branch completes the request here, since it ends with a popup; the
			// loading branches complete elsewhere.
			RequestService.instance().complete(topic);
			break;

		default:
			throw getExceptionInvalidValue(mode);
		}
	}

    /**
     * Class used to execute the first part of loading acquisition context as a thread
     * <br> If its part 1 is running, the global state is set to "WAIT",
     * and is considered as "RUNNABLE";
     */
    private class LaunchSelectedAcquisitionThread extends Thread {
        /**
         * The tree node whose inspection is loaded; on corruption its data file is marked
         * corrupted and the preview nodes are refreshed.
         */
        final AImpactDataFileTreeNode<?> inspectionImpactDataFileTreeNode;
        final CountDownLatch latch = new CountDownLatch(1);//1 => One shot only !
        InspectionImpactDataFile controlImpactDataFile; //Allow to share the loaded control to the part2
        RuntimeException exceptionPart1 = null;//Allow to share potential RuntimeException to part2

        /**
         * The default values are reset and preset on the thread that builds this object, before
         * the thread is started.
         */
        public LaunchSelectedAcquisitionThread(AImpactDataFileTreeNode<?> inspectionImpactDataFileTreeNode) {
            super("Loading Inspection");
            this.inspectionImpactDataFileTreeNode = inspectionImpactDataFileTreeNode;
            resetDefaultValues();
            presetDefaultValues();
        }

        @Override
        public State getState() {//Virtual State, allow not to consider a part1 thread as "WAIT"
            final State s = super.getState();
            return s == State.WAITING ? State.RUNNABLE : s;//Consider an object part1 as runnable
        }

        /**
         * First Swing step: sets the load label, resets the main, acquisition and review displays,
         * and clears the edit history of the model.
         */
        private void runPart1Swing() {
            TaskLoadSupport.setLoadLabel(resourceBundleTools.getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_CONTROL_BUILDING));
            getFrameImpact().getUiImpact().initDisplay();
            getFrameImpact().getUiAcquisition().initDisplay();
            getFrameImpact().getUiAcquisition().getUiRelecture().initDisplay();
            getGlobalContext().getImpactNode().clearHistory();
        }

        /**
         * Loads the inspection off the Swing thread; the two corruption exceptions are stored so
         * that runPart2Swing rethrows and handles them on the Swing thread.
         */
        private void runPart1Thread() {
            try {
                controlImpactDataFile = getFacade().loadControl(inspectionImpactDataFileTreeNode.getFile());
            } catch (HALDataFileCorruptedException | HALDataFileMultipleCorruptedException e) {
                exceptionPart1 = e;
            }
        }

        /**
         * Second Swing step. On success it copies the job details into the report job details,
         * sets the opened inspection, points the review at it and shows the acquisition imager
         * with the acquisition button selected. On corruption it marks the file or files as
         * corrupted, refreshes the preview and the three button nodes, and publishes
         * Home_Repair_Application so the repair popup opens.
         */
        private void runPart2Swing() {
            try {
                if (exceptionPart1 != null) {
                    // Rethrowing here routes a stored failure into the matching catch clause
                    // below.
                    throw exceptionPart1;
                }
                // The report gets its own clone of the job details, so edits made while reviewing
                // do not change the application's.
                getContext().getImpactNode().getReglageNode().getReportJobDetailsNode().setValue(getContext().getImpactNode().getReglageNode().getJobDetailsNode().cloneValue());
                getContext().getInspectionImpactDataFileNode().setValue(controlImpactDataFile);
                UiRelecturePr.setImpactRepository(controlImpactDataFile);
                getFrameImpact().getUiAcquisition().showProcess(UiAcquisition.AcquisitionWizardType.AcquisitionImageur, false);
                // The default code panel is turned off for an opened inspection.
                getFrameImpact().getUiAcquisition().setDefaultPanelCodeEnabled(false);
                getFrameImpact().getUiImpact().getBtnAcquisition().setSelected(true);
            } catch (IOException e) {
                // A checked IOException from the steps above is wrapped and thrown on the Swing
                // thread.
                throw new RuntimeException(e);
            } catch (HALDataFileMultipleCorruptedException e) {
                // Every file the exception lists is marked, so the repair can address all of them.
                for (File f : e.getFiles()) {
                    inspectionImpactDataFileTreeNode.getImpactDataFile().markAsCorrupted(f);
                }
                getPreviewContentNode().invalidate();
                getRepairApplicationButtonVisibleNode().invalidate();
                getCleanUpInspectionButtonVisibleNode().invalidate();
                getPreviewButtonPanelVisibleNode().invalidate();
                getMergeContentNode().invalidate();
                // Publishing with null data means no post-repair topic is stored, so a successful
                // repair ends with closeResources rather than reopening.
                EventBus.publish("Home_Repair_Application", null);
            } catch (HALDataFileCorruptedException e) {
                inspectionImpactDataFileTreeNode.getImpactDataFile().markAsCorrupted(e.getFile());
                getPreviewContentNode().invalidate();
                getRepairApplicationButtonVisibleNode().invalidate();
                getCleanUpInspectionButtonVisibleNode().invalidate();
                getPreviewButtonPanelVisibleNode().invalidate();
                getMergeContentNode().invalidate();
                EventBus.publish("Home_Repair_Application", null);
            }
        }

        /**
         * 	As if there is two SwingWorkers split in two by an delayed invokeLater...(a latch here)
         */
        @Override
        public void run() {
            // A Thread built without a Runnable does nothing in super.run(); the real work
            // follows.
            super.run();

            // Part 1 on the Swing thread and runPart1Thread below run at the same time; the latch
            // tells this thread when the Swing part has finished.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    runPart1Swing();
                    latch.countDown();
                }
            });
            // The model load runs on this worker thread while the displays are being reset.
            runPart1Thread();
            try {
                // Waits for the Swing part 1, so part 2 cannot be queued before the displays are
                // ready; an interrupt is ignored and the thread goes on.
                latch.await();
            } catch (InterruptedException e) {
            }
            // Part 2 is queued only after both halves of part 1 are done.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    runPart2Swing();
                    // Cleared on the Swing thread after part 2, whether it succeeded or ended in
                    // the corruption handling; a RuntimeException thrown by part 2 skips this
                    // line.
                    loadingAcquisitionNode.setValue(false);
                }
            });
        }
    }

    /**
     * Proposes merging the ticked inspections. It refuses outright when merging is unavailable,
     * and opens the save popup only when checkNumberCompatibilityNode accepts the selection with
     * 2. The save callback builds the merge action, first cleans up selected compatible
     * inspections that lack their data frames list, then builds the merge on the service thread
     * and opens the result for review.
     */
    @EventTopicSubscriber(topic = "Home_Merge")
    public void onAccueilMerge(final String topic, final Object data) {
        if (!getActionMergeAvailableNode().getValue()) {
            throw new RuntimeException("not available");
        }
        if (ImpactTreeNodeUtil.checkNumberCompatibilityNode(getAccueilItemsSelectedNode().getValue(), 2)) {
            SaveFileFolderPopupPr pr = ((SaveFileFolderPopupPr) getComponent().getSaveFileMergeFolderPopup().getPresenter());
            // The proposed folder is the common directory of the ticked items, falling back to the
            // inspection library path.
            final String fileRoot = ImpactTreeNodeUtil.submitCommonDirectory(getAccueilItemsSelectedNode().getValue(), getAppProperties().getInspectionLibraryPath());
            getComponent().getSaveFileMergeFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.MERGE, fileRoot);
            // The callback is set again on each merge request, so it always captures the current
            // selection through the merge context.
            pr.setSaveCallBack(new ISaveCallBack() {
                @Override
                public void save(final String fileName) {
                    final File file = new File(fileName);
                    CaptureMergeContext mergeContext = getMergeContext();
                    CaptureMergeAction mergeAction = CaptureMergeAction.buildMergeAction(file, mergeContext);
                    cleanUpFirst(mergeContext, mergeAction);
                }

                // Enters processing mode and collects a clean-up for each compatible inspection
                // whose data frames list file does not exist; merging waits until these clean-ups
                // end.
                private void cleanUpFirst(CaptureMergeContext captureMergeContext, final CaptureMergeAction mergeAction) {
                    getFrameImpact().enterProcessingMode();
                    List<CaptureCleanUp> listCleanUp = new ArrayList<>();
                    IImpactSelectedItem items = captureMergeContext.getSelectionNode().getValue();
                    for (AImpactTreeNode aImpactTreeNode : items.getSelectedTreeNodes()) {
                        if (aImpactTreeNode instanceof InspectionImpactTreeNode) {
                            InspectionImpactTreeNode impactTreeNode = (InspectionImpactTreeNode) aImpactTreeNode;
                            if (impactTreeNode.isCompatible()) {
                                // Only inspections missing this file need a clean-up before they
                                // can be merged.
                                if (!impactTreeNode.getImpactDataFile().getDataFramesListFile().exists()) {
                                    listCleanUp.add(new CaptureCleanUp(impactTreeNode.getImpactDataFile()));
                                }
                            }
                        }
                    }
                    // The clean-up manager's end runnable runs off the Swing thread, hence the
                    // invokeLater before the nodes are touched and the merge starts.
                    if (!listCleanUp.isEmpty()) {
                        CaptureCleanUpManager.getInstance().launch(listCleanUp, null, new Runnable() {
                            public void run() {
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        getCleanUpInspectionButtonVisibleNode().invalidate();
                                        getRepairApplicationButtonVisibleNode().invalidate();
                                        mergeAfter(mergeAction);
                                    }
                                });
                            }
                        });
                    } else {
                        // Nothing to clean: the merge starts at once, still in processing mode.
                        mergeAfter(mergeAction);
                    }
                }

                // Builds the merge in a background task; a failure leaves processing mode on the
                // Swing thread and rethrows wrapped, and a success is handled by postProcess.
                private void mergeAfter(final CaptureMergeAction mergeAction) {
                    TaskSerializer<InspectionImpactTreeNode> serializer = new TaskSerializer<>(ServiceThread.SERVICE);
                    TaskSerializer.BackgroundTask<InspectionImpactTreeNode> backgroundTask = new TaskSerializer.BackgroundTask<InspectionImpactTreeNode>() {
                        public InspectionImpactTreeNode call() throws Exception {
                            try {
                                // Returns the tree node of the merged inspection.
                                return mergeAction.build();
                            } catch (Exception e) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        getFrameImpact().exitProcessingMode();
                                    }
                                });
                                // Rethrown so the serializer sees the failure.
                                throw new Exception(e);
                            }
                        }

                        // This runs after a successful build. Processing mode, entered in
                        // cleanUpFirst, is left here. The merged inspection is then opened through
                        // the same loader thread as a normal selection, reviewed with the review's
                        // cursors as loadSelectedInspection does.
                        public void postProcess(InspectionImpactTreeNode result) {
                            getFrameImpact().exitProcessingMode();
                            if (result == null) {
                                throw new CaptureRelevantMessageRuntimeException("No inspection selected !");
                            }
                            getUiImpactPr().getCursorNodeManager().setModelMode(ModelMode.Relecture);
                            loadingAcquisitionNode.setValue(true);
                            // Sets the loading flag first, as loadSelectedInspection does, so the
                            // start button stays disabled until loading ends.
                            TaskLoadSupport.activateLoadEffect(null, new LaunchSelectedAcquisitionThread(result), ResourceService.getDefault().getBundle()
                                    .getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_CONTROL));
                        }
                    };
                    // Submits the task through the serializer's retry entry point on the service
                    // thread.
                    serializer.retry(backgroundTask);
                }


            });
            getFrameImpact().putPanel(getComponent().getSaveFileMergeFolderPopup());
        }
    }

    /**
     * The context shares the merge-available node and the selection node with the buttons, so the
     * merge sees the same state the buttons show.
     */
    private CaptureMergeContext getMergeContext() {//Built once, on first use
        if (mergeTreeInspectionContext == null) {
            mergeTreeInspectionContext = CaptureMergeContext.buildMergeContext(getActionMergeAvailableNode(), getAccueilItemsSelectedNode(), getComponent().getInspectionTree());
        }
        return mergeTreeInspectionContext;
    }

    /**
     * Opens the save popup in wizard mode with the selected wizard as reference; the wizard must
     * be selected and loadable, otherwise a CaptureRelevantMessageRuntimeException with its name
     * is thrown.
     */
    private void createNewApplicationFromWizard() {
        if (getAccueilFileSelectedNode().getValue() == null) {
            throw new CaptureRelevantMessageRuntimeException("No wizard selected !");
        }
        if (!getAccueilFileSelectedNode().isFile()) {
            throw new CaptureRelevantMessageRuntimeException("Wizard { " + getAccueilFileSelectedNode().getValue().getNameWithoutDecoration() + " } can't be loaded !");
        }
        // The mode is set before the reference file and name, which the popup stores in its own
        // nodes.
        getComponent().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.WIZARD);
        getComponent().getSaveFileFolderPopup().getWizardRefFileNode().setValue(getAccueilFileSelectedNode().getValue().getFile());
        getComponent().getSaveFileFolderPopup().getWizardRefNameNode().setValue(getAccueilFileSelectedNode().getValue().getName());
        getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
    }

    /**
     * Opens the selected inspection. Nothing selected, or a selection that cannot be loaded
     * outside developer mode, throws with a user-facing message. An inspection with an
     * incompatible analysis version first asks to restart the analysis; confirming deletes its
     * analysis files and then loads it.
     */
    private void launchSelectedAcquisition() {
        if (getAccueilFileSelectedNode().getValue() == null) {
            throw new CaptureRelevantMessageRuntimeException("No inspection selected !");
        } else if (!getAccueilFileSelectedNode().isFile() && !getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue()) {
            throw new CaptureRelevantMessageRuntimeException("Acquisition { " + getAccueilFileSelectedNode().getValue().getNameWithoutDecoration() + " } can't be loaded !");
        }
        final InspectionImpactDataFile inspectionImpactDataFile = (InspectionImpactDataFile) getAccueilFileSelectedNode().getValue().getImpactDataFile();
        if (inspectionImpactDataFile.isIncompatibleAnalysisVersion()) {
            // Both versions are handed to the confirmation popup so the user can see why the
            // analysis must restart.
            final String currentSoftwareVersion = CaptureReviewInformation.get().getCaptureSoftwareVersion();
            final String analysisLastModificationSoftwareVersion = inspectionImpactDataFile.getLastModificationSoftwareVersion();
            final ImpactPopupCancelOK confirmRestartAnalysisPopup = getComponent().getConfirmRestartAnalysisPopup(currentSoftwareVersion, analysisLastModificationSoftwareVersion,
                new Runnable() {
                    @Override
                    public void run() {
                        // The selection is read again when the user confirms, not captured from
                        // the earlier call.
                        final InspectionImpactDataFile inspectionImpactDataFile = (InspectionImpactDataFile) getAccueilFileSelectedNode().getValue().getImpactDataFile();
                        inspectionImpactDataFile.deleteAnalysisFiles();
                        loadSelectedInspection();
                    }
                });
            getFrameImpact().putPanel(confirmRestartAnalysisPopup);
            // The request is completed right away because loading now waits for the user's answer.
            RequestService.instance().complete();
        } else {
            loadSelectedInspection();
        }
    }

    private void loadSelectedInspection() {
        // an inspection (from Start, its version confirmation or the last file opened) is reviewed with the review's cursors
        getUiImpactPr().getCursorNodeManager().setModelMode(ModelMode.Relecture);
        // Set before the loader starts so the start button is disabled for the whole load.
        loadingAcquisitionNode.setValue(true);
        TaskLoadSupport.activateLoadEffect(null, new LaunchSelectedAcquisitionThread(getAccueilFileSelectedNode().getValue()),
            resourceBundleTools.getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_CONTROL));
    }

    /**
     * Opens the selected application; nothing selected, or a selection that cannot be loaded
     * outside developer mode, throws with a user-facing message.
     */
    private void launchSelectedApplication() {
        if (getAccueilFileSelectedNode().getValue() == null) {
            throw new CaptureRelevantMessageRuntimeException("No application selected !");
        } else if (!getAccueilFileSelectedNode().isFile() && !getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue()) {
            throw new CaptureRelevantMessageRuntimeException("Application { " + getAccueilFileSelectedNode().getValue().getNameWithoutDecoration() + " } can't be loaded !");
        }
        // A new ApplicationImpactDataFile is built from the selected file rather than reusing the
        // node's own data file.
        launchApplication(new ApplicationImpactDataFile(getAccueilFileSelectedNode().getValue().getFile()));
    }

    /**
     * Opens with no forced menu, so determineMenu chooses the step.
     */
    public void launchApplication(ApplicationImpactDataFile application) {
        launchApplication(application, null);
    }

    /**
     * No file name and not from a wizard.
     */
    public void launchApplication(ApplicationImpactDataFile application, EnumNavigationMenu menu) {
        launchApplication(application, menu, null, false);
    }

    /**
     * The file name and the wizard flag are passed so the save popup remembers the name given in
     * the wizard.
     */
    public void launchAppFromWizard(ApplicationImpactDataFile application, EnumNavigationMenu menu, String filename) {
        launchApplication(application, menu, filename, true);
    }

    /**
     * Uses the default transition, which shows no step on its own; see the completion runnable of
     * the full overload.
     */
    public void launchApplication(ApplicationImpactDataFile application, EnumNavigationMenu menu, String filename, boolean wizard) {
        launchApplication(application, menu, filename, wizard, ICaptureCallBackTransition.DEFAULT_TRANSITION);
    }

    /**
     * Chooses the step to open after loading. The STANDARD workflow always gives PREPVERIF.
     * Otherwise the furthest step both valid and validated decides: settings give ACQUISITION,
     * calibration gives REGLAGES, preparation gives CALIBRATION, and none gives PREPVERIF.
     * Example: calibration valid and validated but settings not validated gives REGLAGES.
     */
    private final EnumNavigationMenu determineMenu() {
        if (getFacade().getPreferencesNode().getEnumWorkflowNode().getValue() == EnumWorkflow.STANDARD) {
            return EnumNavigationMenu.PREPVERIF;
        } else {
            if (getFacade().getImpactNode().getReglageNode().getEtatNode().getValue() == EnumEtatEtape.VALIDE && getFacade().getImpactNode().getReglageNode().getEtatNode().getValidatorNode().getValue()) {
                return EnumNavigationMenu.ACQUISITION;
            } else {
                if (getFacade().getImpactNode().getCalibrationNode().getEtatNode().getValue() == EnumEtatEtape.VALIDE && getFacade().getImpactNode().getCalibrationNode().getEtatNode().getValidatorNode().getValue()) {
                    return EnumNavigationMenu.REGLAGES;
                } else {
                    if (getFacade().getImpactNode().getPrepVerifNode().getEtatNode().getValue() == EnumEtatEtape.VALIDE && getFacade().getImpactNode().getPrepVerifNode().getEtatNode().getValidatorNode().getValue()) {
                        return EnumNavigationMenu.CALIBRATION;
                    } else {
                        return EnumNavigationMenu.PREPVERIF;
                    }
                }
            }
        }
    }

	// -----------------------------------------------------------------------------------------------------------////////

	public void launchApplication(final ApplicationImpactDataFile application, final EnumNavigationMenu menu,
			final String filename, final boolean wizard, final ICaptureCallBackTransition transition) {
		// Logs the application's undecorated name before the load begins.
		LogSettings.printLn("set ApplicationImpactDataFile to " + application.getNameWithoutDecoration());
		// an application (from Home, a wizard or the review's step back) is inspected with the acquisition's cursors, those of the one before uninstalled
		getUiImpactPr().getCursorNodeManager().uninstall();
		getUiImpactPr().getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);

		// application to load
		getContext().getApplicationImpactDataFileNode().setValue(application);

		// Shared load result: 0 while pending, 1 on success, -1 on failure. The Swing thread
		// writes it and the loader thread polls it.
		final IValueNode<Integer> processNode = new ValueNode<Integer>(0);

		// This thread only waits: all the loading is queued to the Swing thread, and this thread
		// polls the result and then clears the history.
		final Thread loadNewControl = new Thread("Loading Application") {
			@Override
			public void run() {
				TaskLoadSupport.setLoadLabel(resourceBundleTools.getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_INTERFACE));

				// Loading happens on the Swing thread because it writes model nodes that are bound
				// to the view.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Steps: reset defaults, prepare the transition, load the application, end
						// the transition, preset defaults, set the operator name, reset the
						// acquisition state, record the file name and folder, then report success.
						try {
							// reset default values: transducer, burst index and acquisition information
							resetDefaultValues();

							// The transition brackets loadApplication, with prepare just before
							// and terminate just after.
							transition.prepareTransition();

							// open file
							getFacade().loadApplication(application.getRootFolder(), wizard);

							transition.terminateTransition();

							// Preset after loading, because the initial gate index depends on the
							// loaded model's current burst.
							presetDefaultValues();

							// operator name is updated with its name in the application data file
							updateOperatorName();
							// A freshly loaded application always starts with its acquisition step
							// not validated.
							getFacade().getImpactNode().getAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.NONVALIDE);

							// Temporary applications leave the job's application file name as it
							// was.
							if (!(application instanceof TemporaryApplicationImpactDataFile)) {
								getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getApplicationFileNameNode()
										.setValue(application.getNameWithoutDecoration());
							}

							// Outside the review-to-acquisition transition, the save popup
							// remembers the application's parent folder and the given file name
							// for its next save.
							if (application != null && !(transition instanceof CaptureTransitionRelToAcqManager)) {
								getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap()
										.put(SaveFileFolderPopup.EnumSaveFileMode.APPLICATION, application.getRootFolder().getParentFile().getAbsolutePath());
								getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.APPLICATION, filename);
							}

							// Success: ends the loader's polling loop with a non-negative value.
							processNode.setValue(1);
						} catch (Throwable t) {
							// Set before rethrowing so the polling loop ends even when the load
							// fails.
							processNode.setValue(-1);

							throw new RuntimeException(t);
						}
					}
				});

				// Polls once per second; the loader therefore finishes up to about a second after
				// the Swing work ends.
				while (processNode.getValue() == 0) {
					try {
						Thread.sleep(1 * 1000);
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
				}

				// History is cleared only on success, so the loaded state becomes the first entry
				// of the edit stack.
				if (processNode.getValue() >= 0) {
					// save the loaded application as the first element in the edit stack
					getGlobalContext().getImpactNode().clearHistory();
				}
			}
		};

		// The completion runnable goes back to the Swing thread to show the chosen step; on
		// failure (-1) nothing is shown and the home screen stays.
		TaskLoadSupport.activateLoadEffect(null, loadNewControl,
				resourceBundleTools.getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_APPLICATION), new Runnable() {
					@Override
					public void run() {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								// The menu is shown if the application has been correctly loaded
								// otherwise, the welcome panel remains active
								EnumNavigationMenu newMenu;
								// A menu given by the caller wins over the one computed from the
								// model's state.
								if (menu == null) {
									newMenu = determineMenu();
								} else {
									newMenu = menu;
								}
								if (processNode.getValue() >= 0) {
									// The default transition shows no step here; it only moves the
									// navigation to the main steps.
									if (!transition.isDefaultTransition()) {
										getFrameImpact().getUiImpact().showProcess(newMenu);
									}

									getFrameImpact().getUiImpact().getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.MAIN_STEPS);

									// a step whose previous step is not validated falls back to the previous step
									switch (newMenu) {
									// The cases fall through on purpose: a step whose prerequisite
									// is not validated drops to the previous one. Example:
									// ACQUISITION requested with settings not validated but
									// calibration validated shows REGLAGES; with nothing validated
									// the chain ends at PREPVERIF.
									case ACQUISITION:

										if (getFacade().getImpactNode().getReglageNode().getEtatNode().getValidatorNode().getValue()) {
											if (!transition.isDefaultTransition()) {
												getFrameImpact().getUiImpact().getBtnAcquisition().setSelected(true);
												// reinit of the acquisition state
												getContext().getImpactNode().getAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.NONVALIDE);
												// Outside the default transition, acquisition starts
												// on its start card with its state reset to not
												// valid.
												getFrameImpact().getUiAcquisition().showProcess(UiAcquisition.AcquisitionWizardType.AcquisitionDepart, true);
											} else {
												// direct transition mode
												EventBus.publish("Inspection", null);
											}
											break;
										}

									// Reached directly for REGLAGES, or by falling through from
									// ACQUISITION.
									case REGLAGES:
										if (getFacade().getImpactNode().getCalibrationNode().getEtatNode().getValidatorNode().getValue()) {
											getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.REGLAGES);
											getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);
											break;
										}
									case CALIBRATION:

										if (getFacade().getImpactNode().getPrepVerifNode().getEtatNode().getValidatorNode().getValue()) {
											getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.CALIBRATION);
											getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
											break;
										}
									case PREPVERIF:
										getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.PREPVERIF);
										getFrameImpact().getUiImpact().getBtnPrepVerif().setSelected(true);
										break;
									default:
										// Only a menu outside these four steps reaches this.
										throw new UnsupportedOperationException("Invalid mode");
									}

									// A snapshot of the loaded state is taken last, so later
									// changes can be detected with isStateDifferent.
									getImpactState().cloneState();
								}
							}
						});
					}
				});
	}

	// -----------------------------------------------------------------------------------------------------------////////

	public ImpactState getImpactState() {
		// Built on demand; entryRoutine sets the field to null, so each load starts a fresh
		// snapshot.
		if (impactState == null) {
			impactState = new ImpactState();
		}

		return impactState;
	}

	// -----------------------------------------------------------------------------------------------------------////////

	private void resetDefaultValues() {
		// Returns to the first transducer, the preparation summary card and the first burst, and
		// clears the acquisition information, before a new model is loaded.
		getContext().getCurrentTransducerIndexProperty().setValue(0);
		// Equipment goes back to its summary, not a check of the probe before
		getFrameImpact().getUiPrepVerif().getCardPanel().setSelectedItem(UiPrepVerif.EnumCardPrepVerif.RESUME);

		// TODO : on réinitialise les rafales et les portes à 0 ???
		getContext().getCurrentRafaleIndexProperty().setValue(0);

		// A null value means no acquisition information is attached to the new load.
		getContext().getAcquisitionInformationNode().setValue(null);
	}

	// -----------------------------------------------------------------------------------------------------------////////

	private void presetDefaultValues() {
		// TODO : gérer le multi rafales

		if (getCurrentRafaleNode().getValue() != null && ImpactTools.isBalayageATFM(getCurrentRafaleNode().getValue())) {
			// porte initiale pour un ATFM
			getContext().getCurrentPorteIndexProperty().setValue(29);
		} else {
			// porte initiale par défaut
			getContext().getCurrentPorteIndexProperty().setValue(32);
		}
	}

	// -----------------------------------------------------------------------------------------------------------////////

	@EventTopicSubscriber(topic = "Home_ApplicationsTab")
	public void onAccueilApplication(final String topic, final Object data) {
		// Switches to the applications tab and clears its selection.
		setAccueilMode(UiHome.EnumHomeTab.APPLICATION);
	}

	// -----------------------------------------------------------------------------------------------------------////////

	@EventTopicSubscriber(topic = "KeyboardShortcut")
	public void diffuseMessage(final String topic, final Object data) {
		// Forwards the data as a message; data that is not a String raises ClassCastException.
		getApplication().diffuseMessage((String) data);
	}

	// -----------------------------------------------------------------------------------------------------------////////

	@EventTopicSubscriber(topic = "Home_WizardsTab")
	public void onAccueilWizard(final String topic, final Object data) {
		// Switches to the wizard tab, which also hides the file tool buttons.
		setAccueilMode(EnumHomeTab.WIZARD);
	}

	// -----------------------------------------------------------------------------------------------------------////////

	@EventTopicSubscriber(topic = "Home_InspectionFilesTab")
	public void onAccueilControl(final String topic, final Object data) {
		// Switches to the inspections tab and clears its selection.
		setAccueilMode(EnumHomeTab.CONTROL);
	}

	// -----------------------------------------------------------------------------------------------------------////////

	public void setAccueilMode(final UiHome.EnumHomeTab mode) {
		// Sets the tab node first, because clearSelection below reads it to pick the tree to
		// clear.
		getEnumHomeTabNode().setValue(mode);

		// Selects the card of the tab, then hides the tool buttons for wizards, which have no file
		// operations.
		getComponent().getTabbedCardPanel().setSelectedItem(mode);
		getComponent().getToolButtonsPanel().setVisible(mode != EnumHomeTab.WIZARD);

		// Clears the selection of the tab just chosen, so no item of another tab stays selected.
		clearSelection();
	}

	// -----------------------------------------------------------------------------------------------------------////////

	private void lockLicense() {
	}

	/**
	 * On the first entry, chooses the applications tab when its license visibility is set and the
	 * inspections tab otherwise. The card panel is first set to the inspections card, then the
	 * node and the requested tab are set, so entryRoutine publishes the chosen tab's topic and its
	 * handler switches cards and buttons properly.
	 */
	private void fillHomeTabbedCardPanel() {
		EnumHomeTab selectTab = null;

		if ((Boolean) getLicenseFeatureNode(LICFeature.LICF_Application_Visible).getValue()) {
			// Check if the user has the license to see the tab "Applications"
			selectTab = EnumHomeTab.APPLICATION;
		} else {
			// In all case, the last level is tab "CONTROLE" is accessible (it is free)
			selectTab = EnumHomeTab.CONTROL;
		}

		((UiAccueil) getComponent()).getTabbedCardPanel().setSelectedItem(EnumHomeTab.CONTROL);

		getEnumHomeTabNode().setValue(selectTab);
		setEnumHomeTabRequested(selectTab);
	}

	// -----------------------------------------------------------------------------------------------------------////////

	private FileSystemWatcher createFileSystemWatcher(final String dirPath, final Runnable dirChanged) {
		// Creates the directory when missing, then starts a watcher that runs dirChanged on
		// changes. An IOException is logged and the method returns null, so the caller's field
		// stays null.
		FileSystemWatcher fileSystemWatcher = null;

		try {

			final File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			fileSystemWatcher = new FileSystemWatcher(dirPath, dirChanged);
			fileSystemWatcher.start();

		} catch (final IOException e) {
			LogSettings.printLn("Can not initialize monitoring service (" + e.getMessage() + ") for this directory <" + dirPath + ">.");
		}

		return fileSystemWatcher;
	}

	// -----------------------------------------------------------------------------------------------------------////////

	@Override
	public void install()
	{
		// The base class installs first, then the synchros, then the actions and listeners below.
		super.install();

		// Binds the widget constraint nodes before the button actions are attached.
		addGuiConstraints();

		// Adding actions on components
		addAction("Home_ApplicationsTab",							getComponent().getBtnApplications());
		// Each button publishes its topic name, which must equal the topic of a handler's
		// @EventTopicSubscriber in this class.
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
		// Each tree root is built from its library path; the main holder gives the tree access to
		// the home view.
		getComponent().getApplicationTree().setMainHolder(getComponent());
		getComponent().getInspectionTree().getImpactTreeModel().setRoot(new InspectionImpactTreeNode(getAppProperties().getInspectionLibraryPath()));
		getComponent().getInspectionTree().setMainHolder(getComponent());
		getComponent().getWizardTree().getImpactTreeModel().setRoot(new WizardImpactTreeNode(getAppProperties().getWizardLibraryPath()));
		getComponent().getWizardTree().setMainHolder(getComponent());

		//Start directories watch service
		getComponent().getApplicationTree().getImpactTreeModel().startWatch();
		// Only the application and inspection trees watch their directories; the wizard tree
		// changes only on refresh.
		getComponent().getInspectionTree().getImpactTreeModel().startWatch();

		// handle impact tree node model
		TreeModelListener treeModelListener = new TreeModelListener()
		{
			@Override
			public void treeNodesChanged(TreeModelEvent e)
			{
				// When a changed tree node is the selected one (compared by identity), the title,
				// preview and merge content are rebuilt; the other tree events are ignored.
				AImpactDataFileTreeNode<?> accueilFileSelectedNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();

				Object[] children = e.getChildren();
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
		// The same listener is added to both file trees; the wizard tree gets none.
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
				// A change of the time display mode refreshes the current tree, keeping its
				// selection.
				refreshTreeView();
			}
		});

		// selection changed
		TreeSelectionListener treeSelectionListener = new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent event)
			{
				// Any tree selection change invalidates the selected-item node, which is then
				// recomputed from the current tab's tree; every node depending on it follows.
				getAccueilFileSelectedNode().invalidate();
			}
		};
		// The one listener serves all three trees; the selected-item node reads only the current
		// tab's tree.
		getComponent().getApplicationTree().addTreeSelectionListener(treeSelectionListener );
		getComponent().getInspectionTree().addTreeSelectionListener(treeSelectionListener );
		getComponent().getWizardTree().addTreeSelectionListener(treeSelectionListener );

		// The start button's label follows the tab: start, open or new.
		addSynchro(getLblReadBeginNode().createUniSynchro(getComponent().getBtnReadBegin(), "localizedString"));

		// The error-log export button shows only when error logs exist; "selected" shows whether
		// an export route is available.
		addSynchro(getErrLogExportButton_visibleNode().createUniSynchro(getImpactNavigationPanel().getBtnErrLogExportPreference(), "visible"));
		addSynchro(getErrLogExportButton_selectedNode().createUniSynchro(getImpactNavigationPanel().getBtnErrLogExportPreference(), "selected"));
		addSynchro(getErrLogExportBtnLocal_validmodeNode().createUniSynchro(getImpactNavigationPanel().getErrorLogExportPreferencePopup().getBtnLocal(), "validMode"));
		addSynchro(getErrLogExportBtnCloud_validmodeNode().createUniSynchro(getImpactNavigationPanel().getErrorLogExportPreferencePopup().getBtnCloud(), "validMode"));

		// Despite the node's name, it controls the screenshot button's "enabled" state.
		addSynchro(getScreenshotExportButton_visibleNode().createUniSynchro(getImpactNavigationPanel().getBtnScreenshotManager(), "enabled"));

		// The end popup's buttons take their labels from the platform-dependent nodes.
		addSynchro(getStrShutdownNode().createUniSynchro(getComponent().getUiEndPopup().getShutdownButton(), "localizedString"));
		addSynchro(getStrShutdownAndReportNode().createUniSynchro(getComponent().getUiEndPopup().getShutdownAndReportButton(), "localizedString"));
		addSynchro(getStrBtnQuitNode().createUniSynchro(getComponent().getBtnQuit(), "localizedString"));

		// The preview title, preview content and merge content are bound one way to their text
		// components.
		addSynchro(getPreviewTitleNode().createUniSynchro(getComponent().getPreviewTitleTextComponent(), "fullText"));
		addSynchro(getPreviewContentNode().createUniSynchro(getComponent().getPreviewTextComponent(), "text"));
		addSynchro(getMergeContentNode().createUniSynchro(getComponent().getMergeTextComponent(), "text"));
		// The merge title node yields a bundle key; the converter wraps it into a localized
		// string.
		addSynchro(getMergeTitleNode().createUniSynchro(getComponent().getMergeTitleTextComponent(), "localizedString", new AForwardConverter<IResourceBundleKey, ILocalizedString>()
		{

			@Override
			public ILocalizedString convertForward(IResourceBundleKey key) {
				return new LocalizedString(resourceBundle, key);
			}
		}));

		// Builds the HTML report asynchronously, only for an uncorrupted application or inspection
		// whose root file exists and can be loaded. Anything else, or a load failure, gives an
		// empty report.
		addSynchro(getAccueilFileSelectedNode().createUniSynchro(getComponent().getUiHomePreviewReport(), "htmlContentAsync", new AForwardConverter<AImpactDataFileTreeNode<?>, String>()
		{
			@Override
			public String convertForward(AImpactDataFileTreeNode<?> impactDataFileTreeNode)
			{
				String report = "";

				if( ( impactDataFileTreeNode instanceof ApplicationImpactTreeNode || impactDataFileTreeNode instanceof InspectionImpactTreeNode ) && ! impactDataFileTreeNode.isCorrupted() )
				{
					AImpactDataFile<?> impactDataFile = (AImpactDataFile<?>) impactDataFileTreeNode.getImpactDataFile();
					File rootFile = impactDataFile.getRootFile();

					try
					{
						if( rootFile.exists() && impactDataFileTreeNode.canBeLoaded() )
						{
							// Loads a preview model for the report.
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

		// A raw listener: any change of the selection or of the multiple-selection mode publishes
		// Home_Show_Preview, so the preview card comes back after the report was shown.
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

		// The preview card shown follows the preview mode node.
		addSynchro(getPreviewModeNode().createUniSynchro(getComponent(), "selectedPreviewTab"));

		// The instruction title follows the tab; a tab with no case gets INVALID_KEY instead of an
		// error.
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
						bundleKey = IResourceBundleKey.INVALID_KEY;
						break;
				}

				return new LocalizedString(resourceBundle, bundleKey);
			}
		}));
		// The instruction logo follows the tab; unlike the title converter, a tab with no case
		// throws.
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
		// The tab node is bound to the card panel's "selectedItem" with createSynchro rather than
		// the one-way createUniSynchro used elsewhere here.
		addSynchro(getEnumHomeTabNode().createSynchro(((UiAccueil) getComponent()).getTabbedCardPanel(), "selectedItem"));

		// The select-all checkbox shows whether every node is selected; a null selection maps to
		// false through getValueIfSourceNull.
		addSynchro( getAccueilItemsSelectedNode().createUniSynchro(getComponent().getCheckBoxMultipleSelection(), "selected", new AForwardConverterWithNullSource<IImpactSelectedItem, Boolean>() {
			@Override
			public Boolean convertForward(IImpactSelectedItem selectedItem)
			{
				if( selectedItem == null )
					return this.getValueIfSourceNull();
				else
					return selectedItem.isAllNodeSelected();
			}

			@Override
			public Boolean getValueIfSourceNull() {
				return false;
			}
		} ) );

		// Registered for activity updates and then invalidated once, so the login check also runs
		// at install time.
		addActivityUpdate(getDisplayLoginPopupTrigger());

		getDisplayLoginPopupTrigger().invalidate();

		// Adds the listeners that choose the header, row or merge instruction card.
		addSynchroForIllustrationPanel();

		// The logo chooser's validate and cancel buttons publish their own topics.
		addAction("Home_Edit_Logo_Validate", getComponent().getImageChooserPopup().getBtnValider());
		addAction("Home_Edit_Logo_Cancel", getComponent().getImageChooserPopup().getBtnAnnuler());

		addAction("Home_ExportErrorLogsPopup_Cancel", getImpactNavigationPanel().getErrorLogExportBrowsePopup().getBtnAnnuler());
		addAction("Home_ExportErrorLogsPopup_Validate", getImpactNavigationPanel().getErrorLogExportBrowsePopup().getBtnValider());
		// The cloud button first asks for an email; the actual cloud export starts from that
		// popup.
		addAction("Home_ExportCloudErrorLogsPopup_Validate_With_Email", getImpactNavigationPanel().getErrorLogExportPreferencePopup().getBtnCloud());

		// The watcher updates the error-log buttons when the report directory changes;
		// updateBtnErrLogExport is then called directly to set the initial state.
		fswErrLogDir = this.createFileSystemWatcher(getAppProperties().getErrorReportDirectory(), new Runnable() {
			@Override
			public void run()
			{
				updateBtnErrLogExport();
			}
		});
		updateBtnErrLogExport();

		// Checks for an upgrade on USB at install; the network check waits for network detection.
		updateUpgradeButton();

		// Same pattern as the error-log watcher, for the screenshot directory.
		fswScreenshotDir = this.createFileSystemWatcher(getAppProperties().getScreenshotLibraryPath(), new Runnable() {
			@Override
			public void run() {
				updateScreenshotExportButton();
			}
		});
		updateScreenshotExportButton();

		// Add listeners to property service nodes
		getApplication().getLicenseManager().getLicenseFeatureNode().addListener(new ChangeListener<Set<LICFeature>>()
		{
			@Override
			public void changed(ObservableValue<? extends Set<LICFeature>> observable, Set<LICFeature> oldValue, Set<LICFeature> newValue)
			{
				// Refreshes the visible trees when the set of license features changes.
				onLicenseChanged();
			}
		});

		getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			{
				// Hiding or showing unlicensed items requires the visible trees to reload.
				refreshTreeViews();
			}
		});

		getLicenseFeatureNode(LICFeature.LICF_Application_Visible).addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			{
				// A change of the applications visibility feature switches tabs: to applications
				// when it becomes visible, to inspections when it is hidden.
				setAccueilMode(newValue ? UiHome.EnumHomeTab.APPLICATION : UiHome.EnumHomeTab.CONTROL);
			}
		});

		getBartServerAllowedNode().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
			{
				// The server is opened when it becomes allowed; this listener does not close it
				// when the value turns false.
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
				// Opens the command server when it becomes enabled; the same check runs once at
				// the end of install for its current value.
				if(newValue)
				{
					GekkoUtil.getCommandGuiServer().open();
				}
			}
		});

		// initialize hotplug HCM
		if (!getApplication().getHAL().getHCMSystem().startEvents())
		{
			// A failure to start hot-plug events is only logged; USB topics may then not arrive.
			LogSettings.printLn("Fail to start HCMClient events !");
		}

		// close appLaunch and launch recovery or last openned file
		LaunchApp.stopAppLaunch();

		// Called after the app launcher is stopped, so the recovery or last-file popup appears on
		// the main window.
		launchRecoveryOrLastOpennedFile();

		// add event dispatcher for cut (CTRL + X) and paste (CTRL + V)
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			// A global keyboard hook: while this screen is active on the applications or
			// inspections tab, Ctrl+X publishes Home_Cut and Ctrl+V publishes Home_Paste, each
			// logged as a command. It is added each time install runs and not removed here.
			public void eventDispatched(AWTEvent event) {
				if (UiAccueilPr.this.isActive() && (UiAccueilPr.this.getAccueilMode() == UiHome.EnumHomeTab.APPLICATION || UiAccueilPr.this.getAccueilMode() == UiHome.EnumHomeTab.CONTROL) && event instanceof KeyEvent) {
					KeyEvent keyEvent = (KeyEvent) event;
					// The mask test matches whenever Ctrl is held, even with other modifiers such
					// as Shift.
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

		// On a license change, every node of the application and inspection trees has its data
		// file's cached license information invalidated.
		getApplication().getLicenseManager().getLicenseFeatureNode().addListener(new ChangeListener<Set<LICFeature>>()
		{
			// Recurses through all children; each node is cast to AImpactDataFileTreeNode, as the
			// trees only hold such nodes.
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
		// The Panther connection popups publish the topics handled at the end of the class.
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

		// The network combo and the network node are kept in step; the address field is filled by
		// getNetworkListener.
		addSynchro(getNetworkNode().createSynchro(getComponent().getPantherFiberConnectionPopup().getCbNetwork(), "selectedItem"));
		addSynchro(getNetworkAddressNode().createUniSynchro(getComponent().getPantherFiberConnectionPopup().getTfNetworkIp(), "text"));
		getNetworkNode().addListener(getNetworkListener());

		// The Panther combo and address field are kept in step with their nodes;
		// getPantherListener copies the chosen Panther's address.
		addSynchro(getPantherNode().createSynchro(getComponent().getPantherFiberConnectionPopup().getCbPanther(), "selectedItem"));
		addSynchro(getPantherAddressNode().createSynchro(getComponent().getPantherFiberConnectionPopup().getTfPantherIp(), "text"));
		getPantherNode().addListener(getPantherListener());

		// Starts the startup popup chain: license agreement, then Panther connection or platform
		// selection, then the GPU popup. The license failure popup is put independently.
		this.displayLicenseAgreementPopup();
		this.displayLicenseFailurePopup();

		// Start SDT server if enabled
		if ((Boolean) getApplication().getAppPropertyNodesProvider().getSDTServerEnableNode().getValue())
		{
			// Opens the command server at install when its setting is already on.
			GekkoUtil.getCommandGuiServer().open();
		}

		// Last step: on a non-PC target, warns if the touch screen is disabled.
		checkTouchScreenState();
	}

	/**
	 * The start button's label: START on applications, OPEN on inspections, NEW on wizards; a null
	 * tab gives INVALID_KEY and a tab with no case throws.
	 */
	public IRONode<ILocalizedString> getLblReadBeginNode() {
		if (lblReadBeginNode == null) {
			lblReadBeginNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
				{
					addDependency(getEnumHomeTabNode());
					UiAccueilPr.this.addActivityUpdate(this);
				}
				@Override
				protected ILocalizedString computePropertyValue() {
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
	 * Runs only when the recovery folder exists and the "error.autoclose" system property is not
	 * "true" (ignoring case). With at least one recovery application the first one is offered;
	 * with none the last opened file is offered instead. With no recovery folder neither offer is
	 * made.
	 */
	private void launchRecoveryOrLastOpennedFile() {
		File recoveryRoot = new File(getAppProperties().getRecoveryApplicationFolder());
		if(recoveryRoot.exists() && !System.getProperty("error.autoclose", "false").equalsIgnoreCase("true")){
			List<File> recoveryAppFiles = ApplicationImpactDataFileController.getSingleton().getFileList(recoveryRoot);
			if(recoveryAppFiles != null && recoveryAppFiles.size() >= 1){
				// More than one recovery application is logged, and only the first of the list is
				// used.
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
	 * Offers to reopen a recovery application, but only if its model loads without binaries; an
	 * IOException means no popup at all. OK opens it as an application and Cancel deletes it.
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
							recoveryApp.delete();
						}
					});
			// The message names the recovery application without its decoration.
			recoveryPopup.setMessage(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpAppRecovering.MSG, new Object[] {recoveryApp.getNameWithoutDecoration()}));
			getFrameImpact().putPanel(recoveryPopup);
		}
	}

	/**
	 * Offers to reopen the last opened file from preferences. It returns when there is none, when
	 * the file is gone, or when it is neither recognized by the browse support; an application or
	 * an inspection switches to its tab and gets a confirmation popup. Either answer clears the
	 * preference and saves the preferences, so the offer is made once.
	 */
	private void launchLastOpenedFile() {
		if(getContext().getPreferencesNode().getLastOpenedFileNode().getValue() == null){
			return;
		}

		final File lastFile = new File(getContext().getPreferencesNode().getLastOpenedFileNode().getValue());
		if(lastFile.exists() == false){
			return;
		}

		// Returns null for a file that no controller recognizes, ending the offer.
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
							getComponent().getApplicationTree().getImpactTreeModel().setSelectedFile(lastFile);
							getEnumHomeTabNode().setValue(UiHome.EnumHomeTab.APPLICATION);
							// The selection node is invalidated because setSelectedFile was just
							// called; the launch below does not read it, but the view's
							// selection-dependent nodes do.
							getAccueilFileSelectedNode().invalidate();

							// Launch the app
							launchApplication(app);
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
		// Shows whichever popup was built above.
		getFrameImpact().putPanel(lastOpenedFilePopup);
	}

	@EventTopicSubscriber(topic = "Home_ApplicationRecoveryPopup_Ok")
	public void onRecoveryAppPopupOK(String topic, Object data) {
		// Removes the recovery popup from the frame.
		getFrameImpact().removePanel(recoveryPopup);
	}

	/**
	 * Looked up while this presenter is being constructed, so the acquisition start screen and its
	 * presenter must exist by then.
	 */
	UiAcquisitionDepartPr uiAcquisitionDepartPr = APresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);

	/**
	 * True when the quit popup paused a running recording; removeButtonBand then discards that
	 * recording, and onHomeQuitCancel resumes it.
	 */
	private boolean removeAcqPause = false;
	/**
	 * If a recording is running and not paused, pauses it and remembers that, then shows the end
	 * popup with the power-off-by-panel flag.
	 */
	private void displayButtonBand(boolean powerOffByPanel){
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
		// Any non-null data means the quit came from the panel's power-off, which the end popup is
		// told.
		displayButtonBand(data != null);
	}

	@EventTopicSubscriber(topic = "Home_Quit_WindowAccess")
	public void onHomeQuitWindowAccess(String topic, Object data){
		// Leaves through a Windows log off after removing the end popup.
		this.removeButtonBand();
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.LOGOFF);
	}

	@EventTopicSubscriber(topic = "Home_Quit_Logoff")
	public void onHomeQuitLogoff(String topic, Object data){
		this.removeButtonBand();
		// Logs off inside the application by showing the login popup.
		getFrameImpact().putPanel(getComponent().getLoginPopup());
	}

	@EventTopicSubscriber(topic = "Home_Quit_Shutdown")
	public void onHomeQuitShutdown(String topic, Object data){
		this.removeButtonBand();
		// Leaves through a shutdown after removing the end popup.
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
	}

	@EventTopicSubscriber(topic = "Home_RestartCapture")
	public void onHomeRestartCapture(String topic, Object data){
		// Quits with RESTART_FAILURE; the end popup is not involved.
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.RESTART_FAILURE);
	}
	@EventTopicSubscriber(topic = "Home_Quit_Shutdown_And_Report")
	public void onHomeQuitShutdownAndReport(String topic, Object data){
		this.removeButtonBand();
		// Ends the handler by throwing ReportAndShutdownException; what follows depends on whoever
		// catches it.
		throw new ReportAndShutdownException();
	}

	/**
	 * When the quit popup paused a recording, that recording is stopped and its acquisition file
	 * deleted before the popup is removed.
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
		// Publishing Inspection_Pause again, the same topic used to pause, resumes the recording
		// paused by the quit popup.
		if (removeAcqPause) {
			removeAcqPause = false;
			EventBus.publish("Inspection_Pause", null);
		}
		getFrameImpact().removePanel(getComponent().getUiEndPopup());
	}

	@EventTopicSubscriber(topic = "Home_ScreenshotManagerPopup")
	public void onPrefSystemExportScreenshots(String topic, Object data){
		// Shows the screenshot management popup.
		getFrameImpact().putPanel(getImpactNavigationPanel().getManageScreenshotPopup());
	}

	@EventTopicSubscriber(topic = "Home_SystemInformationPopup")
	public void onInfoSystem(String topic, Object data){
		// Moves navigation to the system info step and shows its process.
		getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.INFO_SYSTEM);
		getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.INFOSYSTEM);
	}

	@EventTopicSubscriber(topic = "Home_SystemInformationPopupOK")
	public void onInfoSystemOK(String topic, Object data){
		// Goes back to the reception step and the home process.
		getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.RECEPTION);
		getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.ACCUEIL);
	}

	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_OK")
	public void onManagerScreenshotOK(String topic, Object data){
		getFrameImpact().removePanel(getImpactNavigationPanel().getManageScreenshotPopup());
	}

	/**
	 * Updates the three error-log flags: whether any logs exist, whether a removable drive is
	 * present, and whether the network is available.
	 */
	private void updateBtnErrLogExport() {
		getErrLogExportButton_visibleNode().setValue(getErrLogFiles().size() > 0);
		getErrLogExportFromUsbNode().setValue(hasErrLogExportFromUsb());
		getErrLogExportFromNetworkNode().setValue(hasErrLogExportFromNetwork());
	}

	/**
	 * Lists the error logs with either log extension and groups them by error ID. Example: four
	 * files, two with ID 42 and two with ID 0, give three entries: one ID 42 entry holding the
	 * other as a similar file, and each ID 0 file under its own name. A missing directory gives an
	 * empty collection; the order is the HashMap's.
	 */
	public static Collection<ErrLogFile> getErrLogFiles() {
		File errLogDir = new File(getAppProperties().getErrorReportDirectory());
		File[] list = errLogDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File arg0) {
				return arg0.getName().endsWith(".gekko_errlog") || arg0.getName().endsWith(".capture_errlog");
			}
		});
		list = list != null ? list : new File[0];

		Map<String, ErrLogFile> errLogMap = new HashMap<>();
		for (File f : list) {
			ErrLogFile errLogFile = new ErrLogFile(f);
			// ID 0 means no grouping: the file is keyed by its own name, so it is never merged
			// with another.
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

	/**
	 * Plain value node starting at false; only updateBtnErrLogExport writes it.
	 */
	private INode<Boolean> getErrLogExportButton_visibleNode() {
		if (errLogExportButton_visibleNode == null) {
			errLogExportButton_visibleNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return errLogExportButton_visibleNode;
	}

	/**
	 * Selected when the target is a PC or a USB drive or the network is available; the
	 * non-short-circuit | evaluates all three. The PC target is not a dependency.
	 */
	private INode<Boolean> getErrLogExportButton_selectedNode() {
		if (errLogExportButton_selectedNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					UiAccueilPr.this.addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					return isPCTarget() | getErrLogExportFromUsbNode().getValue() |  getErrLogExportFromNetworkNode().getValue();
				}
			};
			result.addDependency(getErrLogExportFromUsbNode());
			result.addDependency(getErrLogExportFromNetworkNode());
			errLogExportButton_selectedNode = result;
		}
		return errLogExportButton_selectedNode;
	}

	/**
	 * Local export is valid on a PC target or with a removable drive present.
	 */
	private INode<Boolean> getErrLogExportBtnLocal_validmodeNode() {
		if (errLogExportBtnLocal_selectedNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				@Override
				protected Boolean computePropertyValue() {
					return isPCTarget() | getErrLogExportFromUsbNode().getValue();
				}
			};
			result.addDependency(getErrLogExportFromUsbNode());
			errLogExportBtnLocal_selectedNode = result;
		}
		return errLogExportBtnLocal_selectedNode;
	}

	/**
	 * Cloud export is valid only while the network is available.
	 */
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


	/**
	 * The button is enabled when at least one png screenshot exists.
	 */
	private void updateScreenshotExportButton() {
		File[] screenshot = getScreenshotFiles();
		getScreenshotExportButton_visibleNode().setValue(screenshot != null && screenshot.length > 0);
	}

	/**
	 * Lists the png files of the screenshot library; a missing directory gives an empty array.
	 */
	private static File[] getScreenshotFiles() {
		File screenshotDir = new File(getAppProperties().getScreenshotLibraryPath());
		File[] list = screenshotDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File arg0) {
				return arg0.getName().endsWith(".png");
			}
		});
		return list == null ? new File[0] : list;
	}

	/**
	 * Plain value node starting at false; only updateScreenshotExportButton writes it.
	 */
	private INode<Boolean> getScreenshotExportButton_visibleNode() {
		if (screenshotExportButton_visibleNode == null) {
			screenshotExportButton_visibleNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return screenshotExportButton_visibleNode;
	}



	@EventTopicSubscriber(topic = "Home_ExportErrorLogsPopup")
	public void onPrefSystemExportErrLog(String topic, Object data){
		// Opens the error-log browse popup for choosing a destination.
		getFrameImpact().putPanel(getImpactNavigationPanel().getErrorLogExportBrowsePopup());
	}

	@EventTopicSubscriber(topic = "Home_ExportErrorLogsPopup_Cancel")
	public void onPrefSystemExportErrLogAnnuler(String topic, Object data){
		// Closes the error-log browse popup without exporting.
		getFrameImpact().removePanel(getImpactNavigationPanel().getErrorLogExportBrowsePopup());
	}

	@EventTopicSubscriber(topic = "Home_LogOffPopup_Validate")
	public void onAccueilPrefSystemLogOK(String topic, Object data){
		// Confirmed log off: removes the popup and quits with LOGOFF.
		getFrameImpact().removePanel(getComponent().getLogOffPopup());
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.LOGOFF);
	}

	@EventTopicSubscriber(topic = "Home_LogOffPopup_Cancel")
	public void onAccueilPrefSystemLogCancel(String topic, Object data){
		getFrameImpact().removePanel(getComponent().getLogOffPopup());
	}

	@EventTopicSubscriber(topic = "Home_ExportErrorLogsPreferencePopup")
	public void onPrefSystemExportErrLogPreference(String topic, Object data){
		// Opens the popup that chooses between local and cloud export.
		getFrameImpact().putPanel(getImpactNavigationPanel().getErrorLogExportPreferencePopup());
	}

	/**
	 * Starts the HAL network detection with two callbacks, each moved to the Swing thread. When
	 * the network appears, the network flag turns true and an upgrade check over the network runs
	 * unless one was already found. When it disappears, both the network flag and the network
	 * upgrade flag turn false.
	 */
	private void startDetectNetAvailable() {
		GekkoUtil.getApplication().getHAL().getHCMSystem().startNetDetection(new Runnable() {
			@Override
			public void run()  {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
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
						getErrLogExportFromNetworkNode().setValue(false);
						getUpgradeFromNetworkNode().setValue(false);
					}
				});
			}
		});
	}
	private void stopDetectNetAvailable() {
		// Stops the detection started by startDetectNetAvailable.
		GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
	}

    /**
     * move the error log files to the selected destination
     * 
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Home_ExportErrorLogsPopup_Validate")
    public void onPrefSystemExportErrLogValider(String topic, Object data) {

        // The task moves every error log group into the chosen folder. The end runnable closes the
        // browse popup, and the line after runTask closes it too.
        final WaitingTask waitingTask = new WaitingTask(getImpactNavigationPanel().getErrorLogExportWaitingPopup(), new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
                new Runnable() {
                    @Override
                    public void run() {
                        File currentErrorLogFile = null;
                        try {

                            // Format string for the waiting message; %s receives each file name.
                            String lblMsg = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_ERROR);

                            File fileDst = getImpactNavigationPanel().getErrorLogExportBrowsePopup().getSelectedFile();
                            String folderName = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_ERROR_FOLDER_NAME);

                            // The logs go into a subfolder with the localized export folder name,
                            // unless the selected folder already has that name (ignoring case).
                            if (!fileDst.getName().equalsIgnoreCase(folderName)) {
                                fileDst = new File(fileDst, folderName);
                                // if the directory is not ready, create it
                                fileDst.mkdir();
                            }

                            Path path = Paths.get(fileDst.getPath());
                            // Usable space is read from the store of the destination path's root.
                            FileStore store = Files.getFileStore(path.getRoot());

                            for (ErrLogFile errorLogFile : getErrLogFiles()) {

                                currentErrorLogFile = errorLogFile.getFile();

                                getImpactNavigationPanel().getErrorLogExportWaitingPopup().setMessage(String.format(lblMsg, currentErrorLogFile.getName()));

                                // A file larger than the remaining space shows the error popup and
                                // stops; files moved before stay moved.
                                if (store.getUsableSpace() < currentErrorLogFile.length()) {
                                    getFrameImpact().putErrorPanel(getComponent().getErrorLogExportMessagePopup());
                                    return;
                                }

                                // Moved under its name with count; an existing target raises
                                // FileAlreadyExistsException, handled below with the file's name.
                                Files.move(currentErrorLogFile.toPath(), new File(fileDst, errorLogFile.getNameWithCount()).toPath());

                                // After the move, delete runs on the whole group, which takes in
                                // the similar files added by getErrLogFiles.
                                errorLogFile.delete();
                            }

                        } catch (final Throwable t) {
                            // Any failure is printed and reported on the Swing thread, with the
                            // file name only for an existing-file error.
                            t.printStackTrace();

                            // the failure may happen before any log file is reached
                            final String errorLogName = currentErrorLogFile != null ? currentErrorLogFile.getName() : "";
                            // handle error on EDT
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    // A failure other than FileAlreadyExistsException shows the
                                    // warning with an empty description.
                                    getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
                                    if (t instanceof FileAlreadyExistsException) {
                                        WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringFormattedConstantArg(UiAccueilPr.resourceBundle, LocalizedResources.Specific.Home.FILE_EXISTS_EXCEPTION, new Object[] { errorLogName }));
                                    } else {
                                        WarningDisplayMessagePopup.getSingleton().setWarningDescription(LocalizedStringEmpty.INSTANCE);
                                    }
                                }
                            });
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // close the browse popup
                        getFrameImpact().removePanel(getImpactNavigationPanel().getErrorLogExportBrowsePopup());
                    }
                });

        // The browse popup is removed right after runTask, in addition to the end runnable's
        // removal.
        waitingTask.runTask();
        getFrameImpact().removePanel(getImpactNavigationPanel().getErrorLogExportBrowsePopup());
       
    }
    
    /**
     * enter Email
     * @param topic
     * @param data
     */

    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopup_Validate_With_Email")
    public void onPrefSystemExportCloudErrLogValiderWithEmail(String topic, Object data) {
        // Shows the email popup, whose OK publishes Home_ExportCloudErrorLogsPopup_Validate.
        getFrameImpact().putPanel(getExportCloudPopupEmail());
    }
    
    /**
     * copy file to cloud area
     * 
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopup_Validate")
    public void onPrefSystemExportCloudErrLogValider(String topic, Object data) {

    	// get e-mail address 
        String userEmail = getUserName().getText();
        // An address of two characters or more is stored in the preferences, when the preferences
        // file exists, and sent; a shorter one is replaced by a fixed placeholder text. Example:
        // "a" sends "Not completed by the user".
        if(userEmail.length() > 1) {
        // saving in preferences
	        File preferencesFile = new File(GekkoUtil.getApplication().getAppProperties().getPreferencesFile());
	
	       // Without a preferences file the address is still sent but not stored.
	       if (preferencesFile.exists()) {
	            Preferences pref = null;
	
	            pref = getContext().getPreferencesNode().getValue();
	            
	            if (pref != null) {
	                pref.setUserEmail(userEmail);
	                // save the preferences
	                getFacade().savePreferences(getContext().getPreferencesNode().getValue());
	                
	            }
	  
	        }
        }
       else 
    	   userEmail = "Not completed by the user" ;
 
       // Final copy so the task's runnable can capture it.
       final String email = userEmail ;
  
        // Sends each error log group as a support package whose metadata holds the email and a key
        // of "SP" plus 10 generated characters, deleting each group once sent. The first failure
        // shows the failed popup and stops, leaving the rest; the completed popup appears only
        // when all were sent.
        final WaitingTask waitingTask = new WaitingTask(getImpactNavigationPanel().getErrorLogExportCloudWaitingPopup(), new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_INIT),
                new Runnable() {
                    @Override
                    public void run() {
                       getImpactNavigationPanel().getErrorLogExportCloudWaitingPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopUpCloud.LBL_COPY));
 				       SupportPackageMetaData metaData;
			    	   for (ErrLogFile errorLogFile : getErrLogFiles()) {
							SupportPackage sp = new SupportPackage(getApplication());
				        	try {
								metaData = new SupportPackageMetaData(
										"to be completed",
										"to be completed",
										"to be completed",
										email,
										"to be completed",
										"SP" + SupportPackageMetaData.GenerateAlphaNumericKey((short)10),
										"to be completed",
										"Accepted",
										CaptureReviewInformation.get().getCaptureSoftwareVersion());
						    	// A group is deleted only after its own send succeeds.
						    	sp.sendBlobFile(errorLogFile, metaData);
					            errorLogFile.delete();
				        	} catch (Exception e) {
						        e.printStackTrace();
						        getFrameImpact().putPanel(getExportCloudPopupFailed());
 						        return ;
					        }
			   
			    		}
		    	    getFrameImpact().putPanel(getExportCloudPopupCompleted());
                    }
                }, new Runnable() {
                	@Override
					public void run() {
						// Do nothing
 					}
                });

        waitingTask.runTask();
    }

    /**
     * copy cloud completed
     * @param topic
     * @param data
     */

    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopupCompleted_Ok")
    public void onPrefSystemExportCloudErrLogCompleted(String topic, Object data) {
    	// Closes the export choice popup and stops the network probe.
    	getFrameImpact().removePanel(getImpactNavigationPanel().getErrorLogExportPreferencePopup());
        // Stop NetProbe
        GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
    }
    
    /**
     * cloud Failed, retry to copy
     * @param topic
     * @param data
     */
    
    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopupFailed_Retry")
    public void onPrefSystemExportCloudErrLogFailedRetry(String topic, Object data) {
    	// Retry publishes the email topic again, so the email popup reopens with the last address.
    	EventBus.publish("Home_ExportCloudErrorLogsPopup_Validate_With_Email", this);
     }
    
    /**
     * cloud Failed, cancel to copy
     * @param topic
     * @param data
     */
    
    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopupFailed_Cancel")
    public void onPrefSystemExportCloudErrLogFailedCancel(String topic, Object data) {
    	// Same closing as the completed case: removes the choice popup and stops the network
    	// probe.
    	getFrameImpact().removePanel(getImpactNavigationPanel().getErrorLogExportPreferencePopup());
        // Stop NetProbe
        GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
    }

    /**
     * Email field of the cloud export popup, created by getUserName and reused.
     */
    private JTextField userName = null;
    private MessagePopupOK touchScreenMsgPopup;
    private EditionMode currentEditionMode;
 
    /**
     * Builds the email field once: a right-aligned string field of 300 by 45 pixels.
     */
    public JTextField getUserName()
    {
       if (userName == null)
       {
           userName = UiFactory.createStringTextField();
           userName.setPreferredSize(new Dimension(300, 45));
           userName.setHorizontalAlignment(SwingConstants.RIGHT);
       }
       return userName;
    }
    
    /**
     * Builds the email popup once. On that first build, when the preferences file exists, the
     * field is filled with the stored email; later calls reuse the popup and keep whatever the
     * field holds.
     */
    private MessagePopupOK getExportCloudPopupEmail() {
        if (exportCloudPopupEmail == null) {
        	
        	// Need to use preferences to restore e-mail address
        	 Preferences pref = null;
        	 File preferencesFile = new File(GekkoUtil.getApplication().getAppProperties().getPreferencesFile());
        	 if (preferencesFile.exists()) {
                 
        		 pref = getContext().getPreferencesNode().getValue();
        		 String userEmail = pref.getUserEmail();
        		 if(userEmail != null)
        			 getUserName().setText(pref.getUserEmail());
        	 }
  
        	exportCloudPopupEmail = new MessagePopupOK("Home_ExportCloudErrorLogsPopup_Validate", new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_EMAIL_TITLE)) {
                @Override
                public void initIHM() {
                    super.initIHM();
                    // The field is added below the content once the base popup has built its
                    // components.
                    initComponents();
                }

                private void initComponents() {
                	JPanel pane =new JPanel();
                	pane.add(getUserName());
                    getContentPanel().add(pane, BorderLayout.PAGE_END);
                 }

                 
            };
            exportCloudPopupEmail.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_EMAIL_INFORMATION));
      
 			
  
        }

        return exportCloudPopupEmail;
    }

    /**
     * Built once; its OK publishes Home_ExportCloudErrorLogsPopupCompleted_Ok.
     */
    private MessagePopupOK getExportCloudPopupCompleted() {
         if (exportCloudPopupCompleted == null) {
            exportCloudPopupCompleted = new MessagePopupOK("Home_ExportCloudErrorLogsPopupCompleted_Ok",
            		new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_TRANSFER_TITLE));
            exportCloudPopupCompleted.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_TRANSFER_COMPLETED));
        }

        return exportCloudPopupCompleted;
    }

    /**
     * Built once; cancel and retry publish their two failure topics.
     */
    private MessagePopupCancelRetry getExportCloudPopupFailed() {
        if (exportCloudPopupFailed == null) {
            exportCloudPopupFailed = new MessagePopupCancelRetry(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_TRANSFER_TITLE), "Home_ExportCloudErrorLogsPopupFailed_Cancel",
            		"Home_ExportCloudErrorLogsPopupFailed_Retry",null,null);
            
            exportCloudPopupFailed.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_TRANSFER_FAILED));
          }

        return exportCloudPopupFailed;
    }
    
    /**
     * True only when someone is logged in and the current user's name and level both equal the
     * administrator's.
     */
    private boolean isAdmin() {
    	boolean retour;
    	IAuthentificationServices service = getApplication().getAuthentificationServices();
	    if((boolean)getContext().getLoggedInNode().getValue() &&
	    	service.getAdministrator().getName().equals(getContext().getCurrentUserNode().getNameNode().getValue()) &&
		   	service.getAdministrator().getLevel() == getContext().getCurrentUserNode().getLevelNode().getValue()) {
	    		retour = true;	
	    	}
	    else retour = false;
	    
	    return retour;    
	   	 
  }

    

    @EventTopicSubscriber(topic = "Home_UserManagerAccess")
    public void onHomeManageUserAccess(String topic, Object data){
    	// An administrator goes straight to the user list; anyone else first gets the access
    	// popup.
    	if(isAdmin() )
		 	getFrameImpact().putPanel(getComponent().getUiUserManagerAccess().getUiUserListManager());
    	else 
    		getFrameImpact().putPanel(getComponent().getUiUserManagerAccess());
    }
    
    /**
     * Clears the selection of the current tab's tree; a tab with no case throws through
     * getExceptionInvalidValue.
     */
    private void clearSelection() {
        EnumHomeTab mode = getEnumHomeTabNode().getValue();
        switch (mode) {
        case APPLICATION:
            getComponent().getApplicationTree().clearSelection();
            break;
        case CONTROL:
            getComponent().getInspectionTree().clearSelection();
            break;
        case WIZARD:
            getComponent().getWizardTree().clearSelection();
            break;
        default:
            throw getExceptionInvalidValue(mode);
        }

     }
   
    
    /**
     * Chooses the instruction card (header, row or merge) on tab, selection and selection-mode
     * changes, and binds the card node to the view.
     */
    private void addSynchroForIllustrationPanel() {

        // Syncro for the application / control / wizard
        this.getEnumHomeTabNode().addListener(new ChangeListener<EnumHomeTab>() {

            @Override
            public void changed(ObservableValue<? extends EnumHomeTab> observable, EnumHomeTab oldValue, EnumHomeTab newValue) {
                // After a tab change no item is selected yet, so the header shows unless
                // multiple-selection mode forces the merge card.
                updateIllustration(null);
            }
        });

        // Syncro for the selected file
        getAccueilFileSelectedNode().addListener(new ChangeListener<AImpactDataFileTreeNode>() {

            @Override
            public void changed(ObservableValue<? extends AImpactDataFileTreeNode> observable, AImpactDataFileTreeNode oldValue,
                    AImpactDataFileTreeNode newValue) {

                // The new selection decides between the row card and the header card.
                updateIllustration(newValue);
            }
        });

        // Syncro for the multi selection mode
        getAccueilModeMultiSelectionNode().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Leaving multiple selection shows the row or header for the single selection;
                // entering it shows the merge card.
                if (!getAccueilModeMultiSelectionNode().getValue()) {
                    // We are in single mode
                    updateIllustration(getAccueilFileSelectedNode().getValue());
                } else {
                    updateIllustration(null);
                }
            }
        });

        // The view's "selectedInstructionTab" follows the instruction mode node.
        addSynchro(getInstructionModeNode().createUniSynchro(this.getComponent(), "selectedInstructionTab"));
    }

    /**
     * Multiple-selection mode always gives MERGE, whatever node is passed; otherwise no node gives
     * HEADER and a node gives ROW.
     */
    private void updateIllustration(final AImpactDataFileTreeNode<?> impactDataFileTreeNode) {
        EnumInstructionTab type;

        if (getAccueilModeMultiSelectionNode().getValue()) {
            type = EnumInstructionTab.MERGE;
        } else if (impactDataFileTreeNode == null) {
            type = EnumInstructionTab.HEADER;
        } else {
            type = EnumInstructionTab.ROW;
        }

        getInstructionModeNode().setValue(type);
    }

    /**
     * Opens the application or inspection import popup for the current tab; other tabs throw
     * through getExceptionInvalidValue.
     */
    @EventTopicSubscriber(topic = "Home_Import")
    public void onAccueilImport(String topic, Object data) {

        final EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();

        final ImportDataFileBrowsePopup popup;
        switch (enumHomeTab) {
        case APPLICATION:
            popup = getComponent().getImportApplicationPopup();
            break;
        case CONTROL:
            popup = getComponent().getImportInspectionPopup();
            break;
        default:
            throw getExceptionInvalidValue(enumHomeTab);
        }

        getFrameImpact().putPanel(popup);
    }

    public void displayLicenseAgreementPopup() {
        // The license counts as accepted while this marker file exists in the configuration
        // folder.
        licenseAcceptedFile = new File(GekkoUtil.getApplication().getAppProperties().getConfigurationFolder() + "/LicenseAccepted");
        // A missing marker puts the agreement popup; an existing one goes on with the startup
        // chain at once.
        if (!licenseAcceptedFile.exists()) {
            getFrameImpact().putPanel(getComponent().getLicenseAgreementPopup());
        } else {
            displayPantherConnectionIssue();
        }
    }

    @EventTopicSubscriber(topic = "Home_LicenseAgreementPopup_Agree")
    public void onLicenseAgreementPopupAgree(String topic, Object data) {
        try {
            licenseAcceptedFile.createNewFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        getFrameImpact().removePanel(getComponent().getLicenseAgreementPopup());
        // The startup chain continues with the Panther connection or platform selection.
        displayPantherConnectionIssue();
    }

    @EventTopicSubscriber(topic = "Home_LicenseAgreementPopup_NOTAgree")
    public void onLicenseAgreementPopupNotAgree(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getLicenseAgreementPopup());
        // Refusing the license shuts the application down.
        GekkoUtil.getApplication().quit(EnumQuitType.SHUTDOWN);
    }

    /**
     * Two cases. A product that is licensed but not activated: a warning is flagged when the
     * license server is unreachable, then a PC target gets the license manager popup and other
     * targets the failure popup. Otherwise, a reported license failure gets the same server
     * warning and the failure popup. With neither, nothing is shown.
     */
    public void displayLicenseFailurePopup() {
        /* Check if a floating license server and a product are available */
        if (!GekkoUtil.getApplication().getLicenseManager().getLicenseActivated().getValue().booleanValue() && GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode().getValue().booleanValue()) {
            // No activation but there is a product
            if (!GekkoUtil.getApplication().getLicenseManager().getLicenseServerState().getValue().booleanValue()) {
                // Display warning message on server access
                GekkoUtil.getApplication().getLicenseManager().getDisplayWarningConnection().setValue(true);
            }
            // Only a PC target gets the license manager popup.
            if (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()) {
                // Display PC popup allowing to launch panther
                getFrameImpact().putPanel(getComponent().getUiLicenseManagerPopup());
            } else {
                // Display generic popup for other than PC
                getFrameImpact().putPanel(getImpactNavigationPanel().getLicenseFailurePopup());
            }
        } else if (GekkoUtil.getApplication().getLicenseManager().getLicenseFailure().getValue().booleanValue()) {
            // Failure of panther connection, display popup
            if (!GekkoUtil.getApplication().getLicenseManager().getLicenseServerState().getValue().booleanValue()) {
                // Flags the connection warning only when the license server is not reachable.
                GekkoUtil.getApplication().getLicenseManager().getDisplayWarningConnection().setValue(true);
            }
            getFrameImpact().putPanel(getImpactNavigationPanel().getLicenseFailurePopup());
        }
    }

    /**
     * Import application file cancel
     * 
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Home_ImportApplicationPopup_Cancel")
    public void onImportApplicationBrowsePopupAnnuler(String topic, Object data) {
        // Closes the application import popup without importing.
        getFrameImpact().removePanel(getComponent().getImportApplicationPopup());
    }

 
 /**
  * Copies every importable item found under the source into the library. The destination is the
  * selected node's file, or the library root with nothing selected; the controllers are chosen by
  * the library path. Example: source /usb/Apps with a valid item at /usb/Apps/site/a into /lib
  * gives /lib/Apps/site/a, and a source that is itself valid is copied straight into /lib.
  */
 private void onImportValider(final String message, final String repositoryDirPath, final File directorySourceSelected, Runnable endTaskInSwing)
 {
  try
  {
   // The waiting popup and the selection are captured before the task runs, so a later selection
   // change does not move the import.
   final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
   final AImpactDataFileTreeNode<?> accueilFileSelected = getAccueilFileSelectedNode().getValue();
   WaitingTask waitingTask = new WaitingTask(waitPopup, 
     new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), 
     new Runnable() 
     {
      @Override
      public void run() {
       List<IBrowseFileController> browseFileControllerList;
       // Paths are compared as strings, so the library path must match exactly for its controller
       // to be used.
       if(repositoryDirPath.equals(getAppProperties().getApplicationLibraryPath())) {
        ApplicationImpactDataFileController applicationController = ApplicationImpactDataFileController.getSingleton();
        browseFileControllerList = Collections.singletonList((IBrowseFileController)applicationController);
       }
       else if(repositoryDirPath.equals(getAppProperties().getInspectionLibraryPath())) {
        InspectionImpactDataFileController captureInspectionController = InspectionImpactDataFileController.getSingleton();
        AcquireImpactDataFileController acquireInspectionController = AcquireImpactDataFileController.getSingleton();
        // Both inspection controllers are tried in this order, and the first that accepts a
        // directory copies it.
        browseFileControllerList = Arrays.asList(captureInspectionController, acquireInspectionController);
       }
       else {
        // Any other path falls back to the generic browse support.
        browseFileControllerList = Collections.singletonList((IBrowseFileController)BrowseFileControllerSupport.getSingleton());
       }
       final File dst = accueilFileSelected != null ? accueilFileSelected.getFile() : new File(repositoryDirPath);
       try 
       {
        Files.walkFileTree(directorySourceSelected.toPath(), new SimpleFileVisitor<Path>() 
        {

         @Override
         public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
          // The destination mirrors the source layout under a folder with the source's name.
          Path destDir = Paths.get(dst.toPath().toString(), directorySourceSelected.getName(), 
            directorySourceSelected.toPath().relativize(dir).toString());
          for(IBrowseFileController browseFileController : browseFileControllerList) {
           if(browseFileController.isValid(dir.toFile()))
           {
            // The parent is created first, and the item is copied into that parent.
            destDir.getParent().toFile().mkdirs();
            copy(dir.toFile(), destDir.getParent().toFile(), browseFileController);
            // Once an item is copied its contents are not walked, so nested items are never copied
            // twice.
            return FileVisitResult.SKIP_SUBTREE;
           }
          }
          return FileVisitResult.CONTINUE;
         }

         private void copy(File itemSrcFile, File dst, IBrowseFileController browseFileController) 
         {
          importErrorMessage = null;
          String name;
          try {
           // A corrupted item cannot give its decorated name, so the undecorated one is shown
           // instead.
           name = browseFileController.getName(itemSrcFile);
          }
          catch(HALDataFileCorruptedException e) {
           name = browseFileController.getNameWithoutDecoration(itemSrcFile);
          }
          waitPopup.setMessage(String.format(message, name));
          try {
           browseFileController.copy(itemSrcFile, dst);
           // The copy's corrupted flag is cleared at its new path.
           AImpactDataFile.clearCorruptedFlag(new File(dst, itemSrcFile.getName()));
          } catch (FileAlreadyExistsException | DirectoryNotEmptyException e) {
           // An existing target is left for the overwrite popup, keeping the source and
           // destination folder.
           alreadyExistingFiles.add(new File[]{itemSrcFile, dst});
          } catch (ImportException e) {
           // An import refused by the controller keeps its message for the version error popup.
           importErrorMessage = e.getMessage();
          } catch (IOException e) {
           e.printStackTrace();
          }
         }
        });
       } 
       catch (IOException e) {
        // A failure of the walk itself is only printed.
        e.printStackTrace();
       }
      }
     }, endTaskInSwing);
   
   // Runs the walk while the waiting popup shows; endTaskInSwing then reports the result.
   waitingTask.runTask();
  }
  catch (Throwable t) { throw new RuntimeException(t); }
 }
 
 /**
  * Import from a browse popup. The end runnable closes the popup, shows the version error if any,
  * and then the overwrite question naming the existing sources; both popups can appear together.
  */
 private void onImportValider(IResourceBundleKey bundleKeyImport, String repositoryDirPath, final ImportDataFileBrowsePopup importPopup)
 {
  // Message format for each copied item; %s receives the item name.
  final String message = resourceBundle.getString(bundleKeyImport);
  File directorySourceSelected = importPopup.getSelectedFile();
  onImportValider(message, repositoryDirPath, directorySourceSelected, 
    new Runnable()
    { 
     @Override
     public void run() {
      getFrameImpact().removePanel(importPopup);
      if(importErrorMessage != null) {
       getComponent().getImportErrorVersionPopup().getMessageEditorPane().setText(importErrorMessage);
       getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
      }
      if(!alreadyExistingFiles.isEmpty()) {
       getFrameImpact().putPanel(askOverwrite(getComponent().getImportOverridePopup(), alreadyExistingFiles.stream().map(files -> files[0])));
      }
     }
    });
 }
  
 /**
  * Imports into the application library from its popup.
  */
 @EventTopicSubscriber(topic = "Home_ImportApplicationPopup_Validate")
 public void onAccueilImportApplicationValider(String topic, Object data)
 {
  onImportValider(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_APP, getAppProperties().getApplicationLibraryPath(), getComponent().getImportApplicationPopup());
 }

 /**
  * Drag-and-drop import: the data is the dropped File, no popup is closed, and an import error is
  * shown instead of the overwrite question.
  */
 @EventTopicSubscriber(topic = "Home_ImportApplicationPopup_ValidateDnD")
 public void onAccueilImportApplicationValiderDnD(String topic, Object data)
 {
  final String message = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_APP);
  onImportValider(message, getAppProperties().getApplicationLibraryPath(), (File)data, 
    new Runnable()
    { 
     @Override
     public void run() {
      if(importErrorMessage != null) {
       getComponent().getImportErrorVersionPopup().getMessageEditorPane().setText(importErrorMessage);
       getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
      }
      else if(!alreadyExistingFiles.isEmpty()) {
       getFrameImpact().putPanel(askOverwrite(getComponent().getImportOverridePopup(), alreadyExistingFiles.stream().map(files -> files[0])));
      }
     }
    });
 }
 
 /**
  * Closes the inspection import popup without importing.
  */
 @EventTopicSubscriber(topic = "Home_ImportInspectionPopup_Cancel")
 public void onImportInspectionBrowsePopupAnnuler(String topic, Object data)
 {
  getFrameImpact().removePanel(getComponent().getImportInspectionPopup());
 }
 
 /**
  * Imports into the inspection library from its popup.
  */
 @EventTopicSubscriber(topic = "Home_ImportInspectionPopup_Validate")
 public void onAccueilImportInspectionValider(String topic, Object data)
 {
  onImportValider(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_INSPECTION, getAppProperties().getInspectionLibraryPath(), getComponent().getImportInspectionPopup());
 }
 
 /**
  * Drag-and-drop import into the inspection library; same reporting as the application case.
  */
 @EventTopicSubscriber(topic = "Home_ImportInspectionPopup_ValidateDnD")
 public void onAccueilImportInspectionValiderDnD(String topic, Object data)
 {
  final String message = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_INSPECTION);
  onImportValider(message, getAppProperties().getInspectionLibraryPath(), (File)data, 
    new Runnable()
    { 
     @Override
     public void run() {
      if(importErrorMessage != null) {
       getComponent().getImportErrorVersionPopup().getMessageEditorPane().setText(importErrorMessage);
       getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
      }
      else if(!alreadyExistingFiles.isEmpty()) {
       getFrameImpact().putPanel(askOverwrite(getComponent().getImportOverridePopup(), alreadyExistingFiles.stream().map(files -> files[0])));
      }
     }
    });
 }
 
 /**
  * Copies again every pair left in alreadyExistingFiles with overwriting on, through the generic
  * controller, clearing each copy's corrupted flag. The end runnable empties the list, closes the
  * popup and shows any import error.
  */
 @EventTopicSubscriber(topic = "Home_ImportOverwritePopup_Validate")
 public void onAccueilImportOverrideValider(String topic, Object data)
 {
  final IBrowseFileController browseFileController = BrowseFileControllerSupport.getSingleton();
  final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
  WaitingTask waitingTask = new WaitingTask(waitPopup, 
    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
    new Runnable() 
    {
     @Override
     public void run() {
      String msg = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_FILE_MSG);
      for(File[] files : alreadyExistingFiles) {
       String name;
       try {
        name = browseFileController.getName(files[0]);
       }
       catch(HALDataFileCorruptedException e) {
        name = browseFileController.getNameWithoutDecoration(files[0]);
       }
       waitPopup.setMessage(String.format(msg, name));
       try {
        // The third argument true asks the controller to overwrite the existing target.
        browseFileController.copy(files[0], files[1], true);
        AImpactDataFile.clearCorruptedFlag(new File(files[1], files[0].getName()));
       } catch(ImportException e) {
        importErrorMessage = e.getMessage();
       } catch (IOException e) {
        e.printStackTrace();
       }
      }
     }
    }, 
    new Runnable() 
     {
     @Override
     public void run() {
      alreadyExistingFiles.clear();
      getFrameImpact().removePanel(getComponent().getImportOverridePopup());
      if(importErrorMessage != null) {
       getComponent().getImportErrorVersionPopup().getMessageEditorPane().setText(importErrorMessage);
       getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
      }
     }
    });
  waitingTask.runTask();
 }
 
 @EventTopicSubscriber(topic = "Home_ImportOverwritePopup_Cancel")
 public void onAccueilImportOverrideAnnuler(String topic, Object data)
 {
  // Cancelling drops the pending pairs, so a later overwrite does not replay them.
  alreadyExistingFiles.clear();
  getFrameImpact().removePanel(getComponent().getImportOverridePopup());
 }
 
 @EventTopicSubscriber(topic = "Home_Export")
 public void onAccueilExport(String topic, Object data)
 {
  // Opens the application or inspection export popup for the current tab; other tabs throw.
  UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
  ExportDataFileBrowsePopup popup = null;
  switch(enumHomeTab) {
   case APPLICATION:
    popup = getComponent().getExportApplicationPopup();
    break;
   case CONTROL:
    popup = getComponent().getExportInspectionPopup();
    break;
   default :
    throw getExceptionInvalidValue(enumHomeTab);
  }
  // The title names the items exported: those selected but the ones inside a folder selected (exported with it), the first
  // only outside multiple-selection mode (onExportValider).
  List<AImpactTreeNode> selected = Arrays.asList(getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes());
  boolean multi = (Boolean) getAccueilModeMultiSelectionNode().getValue();
  // Example in multiple selection: folder F, its child c and root file g are ticked; c is dropped
  // because its parent is ticked, so the title reads "F, g". In single selection only the first
  // selected node is named.
  popup.setExportedNames(names(selected.stream().filter(node -> multi ? !selected.contains(node.getParent()) : node == selected.get(0)).map(AImpactTreeNode::getFile)));
  getFrameImpact().putPanel(popup);
 }

 /** The names of the items as the libraries show them, for a message. */
 private static String names(Stream<File> items)
 {
  // Names are joined with ", " in stream order.
  return items.map(BrowseFileControllerSupport.getSingleton()::getNameWithoutDecoration).collect(Collectors.joining(", "));
 }

 /** The overwrite popup, its question naming the items. */
 private static ImpactPopupCancelValid askOverwrite(ImpactPopupCancelValid popup, Stream<File> items)
 {
  // Sets the overwrite question listing the items, then returns the same popup for putPanel.
  popup.setMessage(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.MSG_OVERWRITE, names(items)));
  return popup;
 }
 
 @EventTopicSubscriber(topic = "Home_ExportApplicationPopup_Cancel")
 public void onExportApplicationBrowsePopupAnnuler(String topic, Object data)
 {
  // Closes the application export popup without exporting.
  getFrameImpact().removePanel(getComponent().getExportApplicationPopup());
 }
 
 /**
  * Copies the selection, or the whole library when nothing is selected, into the popup's folder.
  * In multiple selection only the top-most ticked nodes are sources; in single selection only the
  * first selected node. Each valid item found is copied under the source's name; a full disk shows
  * the full-disk popup, an existing target is left for the overwrite popup, and any other failure
  * shows the warning popup.
  */
 @SuppressWarnings("unchecked")
 private void onExportValider(IResourceBundleKey bundleKeyExport, final ExportDataFileBrowsePopup exportPopup)
 {
 final IBrowseFileController browseFileController = BrowseFileControllerSupport.getSingleton();
  final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
  final IImpactSelectedItem impactSelectedItem = getAccueilItemsSelectedNode().getValue();  
  UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
  @SuppressWarnings("rawtypes")
  IImpactTreeModel model;
  // The tree model is needed to find the root, which decides the top-most nodes.
  switch(enumHomeTab) {
   case APPLICATION:
    model = getComponent().getApplicationTree().getImpactTreeModel();
    break;
   case CONTROL:
    model = getComponent().getInspectionTree().getImpactTreeModel();
    break;
   default :
    throw new UnsupportedOperationException();
  }
  WaitingTask waitingTask = new WaitingTask(waitPopup, 
    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
    new Runnable() 
    {
     @Override
     public void run() {
      try
      {
       final File[] dirSrc;  
       final boolean rootLibraryPath;
       if(impactSelectedItem.getCountItemSelected() > 0) {
        if((Boolean)getAccueilModeMultiSelectionNode().getValue()) {
         List<File> list = new ArrayList<File>();
         // Keep only the top-most selected nodes: a node whose parent is also selected is copied with it
         for(@SuppressWarnings("rawtypes") AImpactTreeNode node : impactSelectedItem.getSelectedTreeNodes()) {
          // A child of the root is always a source, as the root itself is never ticked.
          if(node.getParent() == model.getRoot()) {
           list.add(node.getFile());
          }
          else if(!node.getParent().isSelected()) {
           list.add(node.getFile());
          }
         }
         dirSrc = list.toArray(new File[list.size()]);         
        }
        else {
         dirSrc = new File[1];
         dirSrc[0] = impactSelectedItem.getSelectedTreeNodes()[0].getFile();
        }
        // For selected sources the destination gets a folder named after each source.
        rootLibraryPath = false;
       }
       else {
        UiHome.EnumHomeTab enumHomeTab = (UiHome.EnumHomeTab)getEnumHomeTabNode().getValue();
        switch(enumHomeTab) {
         case APPLICATION:
          dirSrc = new File[] {new File(getAppProperties().getApplicationLibraryPath())};
          // When the whole library is exported, its own folder name is not added at the
          // destination.
          rootLibraryPath = true;
          break;
         case CONTROL:
          dirSrc = new File[] {new File(getAppProperties().getInspectionLibraryPath())};
          rootLibraryPath = true;
          break;
         default:
          throw new UnsupportedOperationException();
        }
       }
       
       final File fileDst = exportPopup.getSelectedFile();
       for(final File fileSrc : dirSrc) {
        Files.walkFileTree(fileSrc.toPath(), new SimpleFileVisitor<Path>() 
        {

         @Override
         public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
          FileVisitResult result = FileVisitResult.CONTINUE;
          // Example: source /lib/Site with an item /lib/Site/x into /usb gives /usb/Site/x;
          // exporting the library root /lib with the same item gives /usb/Site/x too, since the
          // empty segment is dropped.
          Path destDir = Paths.get(fileDst.toPath().toString(), rootLibraryPath ? "" : fileSrc.getName(), 
            fileSrc.toPath().relativize(dir).toString());
          if(browseFileController.isValid(dir.toFile()))
          {
           destDir.getParent().toFile().mkdirs();
           copy(dir.toFile(), destDir.getParent().toFile());
           // Copied items are not walked further.
           result = FileVisitResult.SKIP_SUBTREE;
          }
          return result;
         }

         private void copy(File itemSrcFile, File dst) throws IOException 
         {
          String name;
          try {
           name = browseFileController.getName(itemSrcFile);
          }
          catch(HALDataFileCorruptedException e) {
           name = browseFileController.getNameWithoutDecoration(itemSrcFile);
          }
          // The message format comes from the export key given by the caller; %s receives the item
          // name.
          waitPopup.setMessage(String.format(resourceBundle.getString(bundleKeyExport), name));
          try {
           browseFileController.copy(itemSrcFile, dst);
          }
          catch(FullDiskException e) {
           // Shows the full-disk popup and carries on with the next item.
           getFrameImpact().putErrorPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
          }
          catch(FileAlreadyExistsException e) {
           // Kept for the export overwrite popup.
           alreadyExistingFiles.add(new File[]{itemSrcFile, dst});
          }
         }
        });
       }
      }
      catch(Throwable t) {
       // Any other failure stops the export, is printed and shows the warning popup on the Swing
       // thread.
       t.printStackTrace(); 
       SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
         getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
        }
       });
      }
     }
    }, 
    new Runnable() 
     {
     @Override
     public void run() {
      // Closes the export popup and, when some targets existed, asks to overwrite them.
      getFrameImpact().removePanel(exportPopup);
      if(!alreadyExistingFiles.isEmpty()) {
       getFrameImpact().putPanel(getComponent().getExportOverridePopup());
      }
     }
    });
  waitingTask.runTask();
 }

 @EventTopicSubscriber(topic = "Home_ExportApplicationPopup_Validate")
 public void onAccueilExportApplicationValider(String topic, Object data)
 {
  // Exports from the application popup.
  onExportValider(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_APP, getComponent().getExportApplicationPopup());
 }
 
 @EventTopicSubscriber(topic = "Home_ExportInspectionPopup_Cancel")
 public void onExportInspectionBrowsePopupAnnuler(String topic, Object data)
 {
  // Closes the inspection export popup without exporting.
  getFrameImpact().removePanel(getComponent().getExportInspectionPopup());
 }
 
 @EventTopicSubscriber(topic = "Home_ExportInspectionPopup_Validate")
 public void onAccueilExportInspectionValider(String topic, Object data)
 {
  // Exports from the inspection popup.
  onExportValider(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_INSPECTION, getComponent().getExportInspectionPopup());
 }
 
 /**
  * Copies again every pair left by the export, overwriting the targets; IOExceptions are only
  * printed. The end runnable empties the list and closes the popup.
  */
 @EventTopicSubscriber(topic = "Home_ExportOverwritePopup_Validate")
 public void onAccueilExportOverrideValider(String topic, Object data)
 {
  final IBrowseFileController browseFileController = BrowseFileControllerSupport.getSingleton();
  final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
  WaitingTask waitingTask = new WaitingTask(waitPopup, 
    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
    new Runnable() 
    {
     @Override
     public void run() {
      String msg = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_FILE_MSG);
      for(File[] files : alreadyExistingFiles) {
       String name;
       try {
        name = browseFileController.getName(files[0]);
       }
       catch(HALDataFileCorruptedException e) {
        name = browseFileController.getNameWithoutDecoration(files[0]);
       }
       waitPopup.setMessage(String.format(msg, name));
       try {
        browseFileController.copy(files[0], files[1], true);
       } catch (IOException e) {
        e.printStackTrace();
       }
      }
     }
    }, 
    new Runnable() 
     {
     @Override
     public void run() {
      alreadyExistingFiles.clear();
      getFrameImpact().removePanel(getComponent().getExportOverridePopup());
     }
    });
  waitingTask.runTask();
 }
  
 @EventTopicSubscriber(topic = "Home_ExportOverwritePopup_Cancel")
 public void onAccueilExportOverrideAnnuler(String topic, Object data)
 {
  // Drops the pending pairs and closes the popup.
  alreadyExistingFiles.clear();
  getFrameImpact().removePanel(getComponent().getExportOverridePopup());
 }

	@EventTopicSubscriber(topic ="Home_Rename")
	public void onAccueilRename(String topic, final UiAccueilPr data) {
		
		// Renaming needs exactly one item; otherwise this is logged and nothing opens.
		if (getAccueilItemsSelectedNode().getValue().getCountItemSelected() != 1) {
			LogSettings.printLn( "No file selected; Can not rename !");			
			return;
		}
		
		AImpactDataFileTreeNode<?> fileSelectedNode = (AImpactDataFileTreeNode<?>) getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes()[0];		
		RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
		// The popup gets the type's extension, the tab's library path and the current undecorated
		// name.
		renameFilePopup.setFileExtension(getImpactDataFileExtension(fileSelectedNode));
		renameFilePopup.setRootPath(((UiHome.EnumHomeTab) getEnumHomeTabNode().getValue()).getLibraryPath());
		getComponent().getRenameFilePopup().setFilename(fileSelectedNode.getNameWithoutDecoration());
		getFrameImpact().putPanel(renameFilePopup);
	}
	/**
	 * Returns the default extension of the tab's controller for a node whose isValid() is true,
	 * and the empty string for a null or other node (folders).
	 */
	private String getImpactDataFileExtension(AImpactDataFileTreeNode<?> fileSelectedNode) {
		String extension = "";
		if(fileSelectedNode != null && fileSelectedNode.isValid()){
			UiHome.EnumHomeTab enumHomeTab = (UiHome.EnumHomeTab) getEnumHomeTabNode().getValue();
			
			//the extension is provided by the data file controllers
			switch (enumHomeTab){
			case APPLICATION:
				extension = ApplicationImpactDataFileController.getSingleton().getDefaultExtension();	//Ext Application
				break;
			case CONTROL:
				extension = InspectionImpactDataFileController.getSingleton().getDefaultExtension();//Ext Inspection
				break;
			case WIZARD:
				extension = WizardImpactDataFileController.getSingleton().getDefaultExtension();	//Ext Wizard
				break;
			default :
				throw getExceptionInvalidValue(enumHomeTab);
			}
		}
		return extension;
	}
	/**
	 * Renames the single selected item with the name typed in the popup; any failure becomes a
	 * RuntimeException, and the popup is closed in every case.
	 */
	@EventTopicSubscriber(topic ="Home_RenamePopup_Validate")
	public void onAccueilRenameValider(String topic, final UiAccueilPr data) {
		if (getAccueilItemsSelectedNode().getValue().getCountItemSelected() != 1) {
			LogSettings.printLn("Can not rename file or folder (no selection)");	
			return;
		}
		try {
			AImpactDataFileTreeNode<?> fileSelectedNode=(AImpactDataFileTreeNode<?>) getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes()[0];
			fileSelectedNode.rename(getComponent().getRenameFilePopup().getFileName());
		} catch (final Throwable t) {
			throw new RuntimeException(t);
		}finally {
			getFrameImpact().removePanel(getComponent().getRenameFilePopup());
		}		
	}
	@EventTopicSubscriber(topic ="Home_RenamePopup_Cancel")
	public void onAccueilRenameAnnuler(String topic, final UiAccueilPr data) {
		// Closes the rename popup.
		getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}
	@EventTopicSubscriber(topic ="Home_Cut")
	public void onAccueilCut(String topic, final UiAccueilPr data) {	
		// Replaces the cut with the files from the current selection; see buildFilesCut.
		getAccueilFileCutNode().setValue(buildFilesCut(getAccueilItemsSelectedNode().getValue(),getAccueilModeMultiSelectionNode().getValue()));
	}
	/**
	 * Moves each cut item that still exists into the selected node's file, or into the library
	 * root with nothing selected. A move failing with an IOException asks to overwrite that item
	 * and keeps the cut; when every move succeeds the cut is set to null.
	 */
	@EventTopicSubscriber(topic ="Home_Paste")
	public void onAccueilPaste(String topic, final UiAccueilPr data) {

		final AImpactTreeNode destTreeNode = this.getAccueilFileSelectedNode().getValue();
		final IFilesCut filesCut = this.getAccueilFileCutNode().getValue();

		// Nothing to paste: only the button state is refreshed.
		if(filesCut == null || filesCut.getCountFiles() == 0) {
			this.getWidgetConstraint_btnPaste_enabled_node().invalidate();
			return;
		}

		boolean success = true;
		
		for (AImpactTreeNode srcTreeNode : filesCut.getCutNodes()) {
			AImpactDataFile<?> impactDataFile = null;
			UiHome.EnumHomeTab enumHomeTab = (UiHome.EnumHomeTab) getEnumHomeTabNode().getValue();
			// A cut item no longer on disk is skipped without error.
			if(srcTreeNode.getFile().exists()){
				switch (enumHomeTab){
				case APPLICATION:
					impactDataFile = new ApplicationImpactDataFile(srcTreeNode.getFile());
					break;
				case CONTROL:
					impactDataFile = new InspectionImpactDataFile(srcTreeNode.getFile());
					break;
				default :
					throw getExceptionInvalidValue(enumHomeTab);
				}

				try {
					File dstFile;
					if(destTreeNode != null) {
						dstFile = destTreeNode.getFile();
					}
					else {
						dstFile = new File(enumHomeTab.getLibraryPath());
					}
					// The move is delegated to the data file, which handles the item's layout.
					impactDataFile.move(dstFile);
				} catch (IOException e){
					e.printStackTrace();
					// The overwrite popup names the item that failed to move.
					this.getFrameImpact().putPanel(askOverwrite(this.getComponent().getOverwritePopup(), Stream.of(srcTreeNode.getFile())));
					success = false;
				}	
			}
		}
		
		if(success) {
			// A null cut disables paste until the next cut.
			this.getAccueilFileCutNode().setValue(null);
		}
		
	}

	/**
	 * Overwrites during paste: enters processing mode, then in the background deletes each
	 * destination entry named like the cut item and moves the item there. Each cut node is wrapped
	 * as an ApplicationImpactDataFile. postProcess, and the catch on failure, leave processing
	 * mode, close the popup and clear the cut.
	 */
	@EventTopicSubscriber(topic ="Home_Paste_OverwritePopup_Validate")
	public void onAccueilPasteOverwriteApplication(String topic, final UiAccueilPr data) {

		final AImpactTreeNode destTreeNode = this.getAccueilFileSelectedNode().getValue();
		final IFilesCut filesCut = this.getAccueilFileCutNode().getValue();

		//Enter processing mode while the files are moved in the background
		this.getFrameImpact().enterProcessingMode();
		
		TaskSerializer<Void> serializer = new TaskSerializer<> (ServiceThread.SERVICE);
		TaskSerializer.BackgroundTask<Void> backgroundTask = new TaskSerializer.BackgroundTask<Void>() {


			@Override
			public Void call() throws Exception {

				try {

					for (AImpactTreeNode srcTreeNode : filesCut.getCutNodes()) {

						File srcFile = srcTreeNode.getFile();
						AImpactDataFile<?> impactDataFile = new ApplicationImpactDataFile(srcFile);

						File dstFolder;
						if(destTreeNode != null) {
							dstFolder = destTreeNode.getFile();
						}
						else {
							dstFolder = new File(UiAccueilPr.this.getEnumHomeTabNode().getValue().getLibraryPath());
						}

						String filename = impactDataFile.getRootFolder().getName();

						File dstFile = new File(dstFolder, filename);
						// The existing destination entry is deleted before the move, so the move
						// no longer meets it.
						ImpactIOUtils.deleteDirectory(dstFile);
						impactDataFile.move(dstFolder);

						@SuppressWarnings("unchecked")
						AImpactDataFileTreeNode<ApplicationImpactDataFile> node = destTreeNode != null?new ApplicationImpactTreeNode(destTreeNode, new ApplicationImpactDataFile(new File(filename))):null;

						// The illustration is updated on the Swing thread for each moved item.
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								UiAccueilPr.this.updateIllustration(node);
							}
						});
					}

				} catch (Exception e) {
					SwingUtilities.invokeLater (new Runnable() {

						@Override
						public void run() {
							UiAccueilPr.this.getFrameImpact().exitProcessingMode();
							UiAccueilPr.this.getFrameImpact().removePanel(UiAccueilPr.this.getComponent().getOverwritePopup());
							UiAccueilPr.this.getAccueilFileCutNode().setValue(null);
						}
					});
				}

				return null;
			}

			@Override
			public void  postProcess(Void result) {
				UiAccueilPr.this.getFrameImpact().exitProcessingMode();
				UiAccueilPr.this.getFrameImpact().removePanel(UiAccueilPr.this.getComponent().getOverwritePopup());
				UiAccueilPr.this.getAccueilFileCutNode().setValue(null);
			}
		};

		// Submits the task through the serializer's retry entry point on the service thread.
		serializer.retry(backgroundTask);
	}
	@EventTopicSubscriber(topic ="Home_MultipleSelections")
	public void onAccueilMultipleSelections(String topic, final Object data) {
		// Toggles multiple selection in the current tab's tree; the wizard tab throws.
		UiHome.EnumHomeTab enumHomeTab = (UiHome.EnumHomeTab) getEnumHomeTabNode().getValue();
		switch (enumHomeTab){
		case APPLICATION:
			getComponent().getApplicationTreeContext().switchStateMultipleSelectionNode();
			break;
		case CONTROL:
			getComponent().getInspectionTreeContext().switchStateMultipleSelectionNode();
			break;
		default :
			throw getExceptionInvalidValue(enumHomeTab);
		}		
	}
	@EventTopicSubscriber(topic ="Home_SelectAll")
	public void onAccueilSelectAll(String topic, final Object data) {
		// Applies the select-all checkbox's state to the root and all its children, notifies the
		// box listeners and repaints.
		UiHome.EnumHomeTab enumHomeTab = (UiHome.EnumHomeTab) getEnumHomeTabNode().getValue();
		switch (enumHomeTab){
		case APPLICATION:
			ImpactTreeNodeUtil.selectNodeAndChild(getComponent().getApplicationTree().getImpactTreeModel().getRoot(),getComponent().getCheckBoxMultipleSelection().isSelected() );
			getComponent().getApplicationTree().getImpactTreeModel().getImpactTreeBoxModel().fireListenersSelectedBox();
			getComponent().getApplicationTree().getImpactTreeContext().forceRepaint();
			break;
		case CONTROL:
			ImpactTreeNodeUtil.selectNodeAndChild(getComponent().getInspectionTree().getImpactTreeModel().getRoot(),getComponent().getCheckBoxMultipleSelection().isSelected() );
			getComponent().getInspectionTree().getImpactTreeModel().getImpactTreeBoxModel().fireListenersSelectedBox();
			getComponent().getInspectionTree().getImpactTreeContext().forceRepaint();
			break;
		default :
			throw getExceptionInvalidValue(enumHomeTab);
		}
	}
	@EventTopicSubscriber(topic ="Home_NewFolder")
	public void onAccueilNewFolder(String topic, final UiAccueilPr data) {
		// Opens the new folder popup rooted at the selected node's file, or at the library root
		// with nothing selected.
		final AImpactDataFileTreeNode<?> impactDataFileTreeNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();
		NewFolderPopup popup = getComponent().getNewFolderPopup();
		UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
		switch (accueilMode) {
		case APPLICATION:
		case CONTROL:
			popup.setRootPath(impactDataFileTreeNode==null?accueilMode.getLibraryPath():impactDataFileTreeNode.getFile().getAbsolutePath());
			popup.setFileExtension("");
			getFrameImpact().putPanel(popup);
			break;
		default:
			throw new RuntimeException("Unsupported operation for this mode <" + accueilMode + ">");
		}

	}
	@EventTopicSubscriber(topic ="Home_NewFolderPopup_Validate")
	public void onAccueilNewFolderValider(String topic, final UiAccueilPr data) {

		// Trailing spaces are trimmed from the typed name before the folder is made under the
		// popup's root path.
		File dst = new File(getComponent().getNewFolderPopup().getRootPath(), StringUtil.rtrim(getComponent().getNewFolderPopup().getFileName()));
		try {
			dst.mkdir();
		} catch (final Throwable t) {
			throw new RuntimeException(t);
		}finally {
			// The popup closes whether or not the folder was made.
			getFrameImpact().removePanel(getComponent().getNewFolderPopup());
		}		
	}
	@EventTopicSubscriber(topic ="Home_NewFolderPopup_Cancel")
	public void onAccueilNewFolderAnnuler(String topic, final UiAccueilPr data) {
		// Closes the new folder popup.
		getFrameImpact().removePanel(getComponent().getNewFolderPopup());
	}
	@EventTopicSubscriber(topic ="Home_Remove")
	public void onAccueilRemove(String topic, final UiAccueilPr data) {
		// Chooses the delete message by tab and count: one item names it and says file or folder
		// by isValid(); several give the count.
		UiHome.EnumHomeTab enumHomeTab = (UiHome.EnumHomeTab) getEnumHomeTabNode().getValue();
		UiAccueil.EnumDeletePopupMessage deletePopupMessage;
		String messagetoDisplay;
		IImpactSelectedItem selectedItem = (IImpactSelectedItem)getAccueilItemsSelectedNode().getValue();
		// Nothing selected: logged, no popup.
		if(selectedItem.getCountItemSelected()==0){
			LogSettings.printLn("No file selected; Can not remove !");
			return;
		}
		switch (enumHomeTab){
		case APPLICATION:
			if(selectedItem.getCountItemSelected()==1){
				@SuppressWarnings("rawtypes")
				AImpactDataFileTreeNode fileSelected = (AImpactDataFileTreeNode<?>)selectedItem.getSelectedTreeNodes()[0];
				deletePopupMessage = ((AImpactDataFileTreeNode<?>)fileSelected).isValid()?UiAccueil.EnumDeletePopupMessage.DELETE_APP_FILE:UiAccueil.EnumDeletePopupMessage.DELETE_APP_FOLDER;
				messagetoDisplay = fileSelected.getName();
			}else{
				deletePopupMessage = UiAccueil.EnumDeletePopupMessage.DELETE_APP_MULTI_FILE;
				messagetoDisplay = String.valueOf(selectedItem.getCountItemSelected());
			}
			break;
		case CONTROL:
			if(selectedItem.getCountItemSelected()==1){
				@SuppressWarnings("rawtypes")
				AImpactDataFileTreeNode fileSelected = (AImpactDataFileTreeNode<?>)selectedItem.getSelectedTreeNodes()[0];
				deletePopupMessage = fileSelected.isValid()?UiAccueil.EnumDeletePopupMessage.DELETE_CONTROL_FILE:UiAccueil.EnumDeletePopupMessage.DELETE_CONTROL_FOLDER;
				messagetoDisplay = fileSelected.getName();
			}else{
				deletePopupMessage = UiAccueil.EnumDeletePopupMessage.DELETE_CONTROL_MULTI_FILE;
				messagetoDisplay = String.valueOf(selectedItem.getCountItemSelected());
			}
			break;
		default :
			throw getExceptionInvalidValue(enumHomeTab);
		}
		getComponent().setDeletePopupMessage(deletePopupMessage,messagetoDisplay);
		getFrameImpact().putPanel(getComponent().getDeletePopup());
	}
	@EventTopicSubscriber(topic ="Home_RemovePopup_Validate")
	public void onAccueilRemoveValider(String topic, final UiAccueilPr data) {

		// Deletes the selected items. Outside multiple selection every selected node is deleted;
		// inside it only nodes whose children are all ticked. Each deletion clears the corrupted
		// flag and removes the directory inside one write transaction; an IOException is printed
		// and the others still go on.
		IImpactSelectedItem itemsSelected= (IImpactSelectedItem) getAccueilItemsSelectedNode().getValue();
		boolean modeMultiSelection = getAccueilModeMultiSelectionNode().getValue();
		if(itemsSelected.getCountItemSelected()==0){
			LogSettings.printLn("No file selected; Can not remove !");
			return;
		}
		for(AImpactTreeNode treeNodes:itemsSelected.getSelectedTreeNodes()){
			if(modeMultiSelection==false || ImpactTreeNodeUtil.isAllChildNodeSelected(treeNodes) ){
				try {
					try (AImpactDataFile.WriteTransaction transaction = new AImpactDataFile.WriteTransaction()) {
						File file = treeNodes.getFile();
						AImpactDataFile.clearCorruptedFlag(file, transaction);
						ImpactIOUtils.deleteDirectory(file);
						// Commit runs only if both steps succeeded.
						transaction.commit();
					} 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The popup closes after all deletions were tried.
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}
	@EventTopicSubscriber(topic ="Home_RemovePopup_Cancel")
	public void onAccueilRemoveAnnuler(String topic, final UiAccueilPr data) {
		// Closes the delete popup.
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}
	@EventTopicSubscriber(topic ="Home_Show_Preview")
	public void onAccueilShowPreview(String topic, final UiAccueilPr data) {
		// Switches the preview area to the preview card.
		getPreviewModeNode().setValue(UiHome.EnumPreviewTab.PREVIEW);
	}
	@EventTopicSubscriber(topic ="Home_Show_Report")
	public void onAccueilShowReport(String topic, final UiAccueilPr data) {
		// Switches the preview area to the report card.
		getPreviewModeNode().setValue(UiHome.EnumPreviewTab.REPORT);
	}
	@EventTopicSubscriber(topic ="Home_Edit_Logo")
	public void onAccueilEditLogo(String topic, final Object data) {
		// Opens the image chooser in the application image mode.
		getComponent().getImageChooserPopup().setMode(ImageChooserPopup.ImageChooserMode.APPLICATION_IMAGES);
		getFrameImpact().putPanel(getComponent().getImageChooserPopup());
	}
	@EventTopicSubscriber(topic ="Home_Edit_Logo_Validate")
	public void onAccueilEditLogoValider(String topic, final Object data) {
		// Copies the chosen image over the selected item's illustration file, replacing any
		// existing one. On success the image is reloaded and the popup closes; on failure it is
		// logged and the popup stays open.
		ImageChooserPopup imageChooserPopup = getComponent().getImageChooserPopup();
		File sourceFile = imageChooserPopup.getSelectedFileAbsolutePath();
		File targetFile = getImageFile((AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue());
		try {
			Files.copy(sourceFile.toPath(), targetFile.toPath(),  StandardCopyOption.REPLACE_EXISTING);
			LogSettings.printLn(String.format("File %s successfully copied to %s", sourceFile, targetFile));
			getDisplayedImageNode().invalidate();
			getFrameImpact().removePanel(imageChooserPopup);
		} catch (Exception e) {
			LogSettings.printLn(String.format("Failed to copy file %s to %s: %s", sourceFile, targetFile, e));
			e.printStackTrace();		
		}
	}
	@EventTopicSubscriber(topic ="Home_Edit_Logo_Cancel")
	public void onAccueilditLogoAnnuler(String topic, final Object data) {
		// Closes the image chooser.
		getFrameImpact().removePanel(getComponent().getImageChooserPopup());
	}
	/**
	 * Toggles the touch screen and reports the new state in a popup; any failure closes that popup
	 * and shows a warning instead.
	 */
	@EventTopicSubscriber(topic ="Home_TouchScreenActivation")
	public void onAccueilTouchScreenToggleActivation(String topic, final Object data) {
		// Called for its side effect: builds the popup before it is used below.
		getTouchScreenMsgPopup();
		try {
			boolean isEnabled = this.getApplication().getHAL().getHCMSystem().isTouchScreenEnabled();
			this.getApplication().getHAL().getHCMSystem().setTouchScreenEnable(!isEnabled);
			IResourceBundleKey lsKey = !isEnabled ? 
					LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_ENABLE : LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_DISABLE;

			// A warning left by an earlier failure is removed first.
			getFrameImpact().removeErrorPanel(WarningDisplayMessagePopup.getSingleton());
			getFrameImpact().putPanel(touchScreenMsgPopup);
			touchScreenMsgPopup.setMessage(new LocalizedString(resourceBundle, lsKey));

		} catch (Exception e) {
			e.printStackTrace();
			getFrameImpact().removePanel(touchScreenMsgPopup);
			getFrameImpact().putErrorPanel(WarningDisplayMessagePopup.getSingleton());
			WarningDisplayMessagePopup.getSingleton().setWarningDescription(
					new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_WARNING));
		}
	}
	
	/**
	 * Built once with the touch screen title.
	 */
	private MessagePopupOK getTouchScreenMsgPopup() {
		if (touchScreenMsgPopup == null)
			touchScreenMsgPopup = new MessagePopupOK("Home_TouchScreenActivation_PopupOK", 
					new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.TouchScreen.LBL_TOUCHSCREEN_TITLE));
		return touchScreenMsgPopup;
	}
	
	/**
	 * Does nothing on a PC target. Elsewhere, a disabled touch screen gets a warning popup; a
	 * failure to read the state is only printed.
	 */
	private void checkTouchScreenState() {
		if (this.getApplication().getAppPropertyNodesProvider().getIsPCTargetNode().getValue())
			// Don't do it, no touch screen on PC 
			return;
		
		try {
			boolean isEnabled = this.getApplication().getHAL().getHCMSystem().isTouchScreenEnabled();

			if (!isEnabled) { // the touch screen is disabled: warn with a popup

				IResourceBundleKey lsKey = LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_DISABLE;
				getFrameImpact().putPanel(getTouchScreenMsgPopup());
				touchScreenMsgPopup.setMessage(new LocalizedString(resourceBundle, lsKey));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the repair confirmation. Data that is a String is stored as the topic to publish after
	 * a successful repair. For an inspection with corrupted paths the message names the
	 * inspection; otherwise a generic message is used.
	 */
	@EventTopicSubscriber(topic = "Home_Repair_Application")
	public void onAccueilRepairApplication(String topic, Object data) {
		// Review resources are reset first, so nothing holds the files during repair.
		closeResources();
		postRepairCommandGUI = data instanceof String ? (String) data : null;
		ImpactPopupCancelValid impactPopupCancelValid = getComponent().getConfirmRepairApplicationPopup();

		AImpactDataFileTreeNode<?> impactTreeNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();
		IImpactDataFile impactDataFile = impactTreeNode != null ? impactTreeNode.getImpactDataFile() : null;

		ArrayList<String> corruptedPaths = new ArrayList<String>();
		if (impactDataFile instanceof InspectionImpactDataFile) {
			// A null list of corrupted paths is treated as empty.
			if (((InspectionImpactDataFile) impactDataFile).getCorruptedPaths() != null) {
				((InspectionImpactDataFile) impactDataFile).getCorruptedPaths().forEach(p -> corruptedPaths.add(p.toString()));
			}
		}

		ILocalizedString message;
		if (corruptedPaths.size() > 0) {
			IResourceBundleKey keyPopup = LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_DETAILED_CONFIRM;
			message = new LocalizedStringConstant(String.format(resourceBundle.getString(keyPopup), impactDataFile.getName()));
		} else {
			message = new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_CONFIRM);
		}
		impactPopupCancelValid.setMessage(message);

		getFrameImpact().putPanel(impactPopupCancelValid);
	}

	/**
	 * Opens the clean-up confirmation only when something is selected.
	 */
	@EventTopicSubscriber(topic = "Home_Cleanup_Inspection")
	public void onAccueilCleanUpInspection(String topic, Object data) {
		if (getAccueilFileSelectedNode().getValue() != null) {
			getFrameImpact().putPanel(getComponent().getConfirmCleanUpInspectionPopup());
		}
	}

	@EventTopicSubscriber(topic = "Home_Cleanup_Inspection_Cancel")
	public void onAccueilCleanUpInspectionAnnuler(String topic, Object data) {
		// Closes the clean-up confirmation.
		getFrameImpact().removePanel(getComponent().getConfirmCleanUpInspectionPopup());
	}

	/**
	 * Cleans up the selected inspection. A leaf or an empty directory is cleaned by itself; a
	 * folder cleans every uncorrupted, non-empty leaf that has not yet been cleaned up. Processing
	 * mode covers the run; failures collected during it are listed in a popup at the end.
	 */
	@EventTopicSubscriber(topic = "Home_Cleanup_Inspection_Valid")
	public void onAccueilCleanUpInspectionValider(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getConfirmCleanUpInspectionPopup());
		AImpactDataFileTreeNode<?> impactTreeNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();
		if (impactTreeNode instanceof InspectionImpactTreeNode) {
			final List<CaptureCleanUp> listCleanUp = new ArrayList<CaptureCleanUp>();
			final List<CaptureCleanUp.ICleanUpException.InspectException> exceptions = new ArrayList<CaptureCleanUp.ICleanUpException.InspectException>();

			CaptureCleanUp.ICleanUpException exInter = new CaptureCleanUp.ICleanUpException(){

				@Override
				public synchronized void push(CaptureCleanUp.ICleanUpException.InspectException exception) {
					// Synchronized because the clean-up threads push failures concurrently.
					exceptions.add(exception);
				}

			};

			InspectionImpactTreeNode impactTreeeNode = (InspectionImpactTreeNode) impactTreeNode;
			if (impactTreeeNode.isLeaf() || impactTreeeNode.isEmptyDirectory()) {
				IImpactDataFile impactDataFile = impactTreeeNode.getImpactDataFile();
				CaptureCleanUp captureCleanUp = new CaptureCleanUp((InspectionImpactDataFile) impactDataFile, exInter);
				listCleanUp.add(captureCleanUp);
			} else {
				List<InspectionImpactTreeNode> listToFill = new ArrayList<InspectionImpactTreeNode>();
				ImpactTreeNodeUtil.getFilterNodes(impactTreeeNode, new ImpactTreeNodeUtil.INodeFilter<InspectionImpactTreeNode>() {
					@Override
					public boolean filter(InspectionImpactTreeNode nodeToFilter) {
						boolean passFilter = false;
						if (nodeToFilter != null) {
							if (!nodeToFilter.isCorrupted() && nodeToFilter.isLeaf()) {
								passFilter = !nodeToFilter.isInspectionCleanUp() && !nodeToFilter.isEmptyDirectory();
							}
						}
						return passFilter;
					}
				}, listToFill);
				for (InspectionImpactTreeNode impactTreeNodeFilters : listToFill) {
					CaptureCleanUp cleanUpFilter = new CaptureCleanUp(impactTreeNodeFilters.getImpactDataFile(), exInter);
					listCleanUp.add(cleanUpFilter);
				}
			}
			// The start runnable enters processing mode and the end runnable leaves it, each moved
			// to the Swing thread.
			CaptureCleanUpManager.getInstance().launch(listCleanUp, new Runnable() {
				@Override
				public void run() {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							GekkoUtil.getFrame().enterProcessingMode();
						}
					});
				}
			}, new Runnable() {
				@Override
				public void run() {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							GekkoUtil.getFrame().exitProcessingMode();
							// The clean-up and repair buttons are recomputed from the new file
							// states.
							getCleanUpInspectionButtonVisibleNode().invalidate();
							getRepairApplicationButtonVisibleNode().invalidate();
							if (!exceptions.isEmpty()) {
								StringBuilder sb = new StringBuilder();
								sb.append(ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.PopupCleanUpInspection.LBL_CLEANUP_INSPECTION_MESSAGE_EXCEPTION)).append(" : ").append("\n");
								for (CaptureCleanUp.ICleanUpException.InspectException exception : exceptions) {
									sb.append(exception.getName()).append("  ").append("\n");
								}
								getComponent().getInformationCleanUpExceptionPopup().setMessage(new LocalizedStringConstant(sb.toString()));
								getFrameImpact().putPanel(getComponent().getInformationCleanUpExceptionPopup());
							}
						}
					});
				}
			});
		}
	}

	private void closeResources() {
		// Resets the shared review view provider.
		RelectureViewProvider.getSingleton().reset();
	}

	@EventTopicSubscriber(topic = "Home_Repair_Application_Cancel")
	public void onAccueilRepairApplicationAnnuler(String topic, Object data) {
		// Cancelling also resets review resources, then closes the popup.
		closeResources();
		getFrameImpact().removePanel(getComponent().getConfirmRepairApplicationPopup());
	}

	@EventTopicSubscriber(topic = "Home_Repair_Application_Validate")
	public void onAccueilRepairApplicationValider(String topic, Object data) {
		// Only an inspection can be repaired; any other selection throws
		// UnsupportedOperationException.
		getFrameImpact().removePanel(getComponent().getConfirmRepairApplicationPopup());
		AImpactDataFileTreeNode<?> impactTreeNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();
		IImpactDataFile impactDataFile = impactTreeNode != null ? impactTreeNode.getImpactDataFile() : null;
		if (impactDataFile instanceof InspectionImpactDataFile) {
			repairInspection((InspectionImpactDataFile) impactDataFile, postRepairCommandGUI);
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Runs the recovery while a waiting popup shows. If the inspection is then no longer
	 * corrupted, a success popup appears, the nodes are refreshed and the stored topic is
	 * published (or resources reset). Otherwise a yes/no popup offers to delete the inspection.
	 */
	private void repairInspection(final InspectionImpactDataFile inspectionImpactDataFile, final String postRepairCommandGUI) {
		final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
		ILocalizedString message = new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION);
		WaitingTask waiting = new WaitingTask(waitPopup, message, new Runnable() {
			@Override
			public void run() {
				waitPopup.setMessage(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_STARTED));
				// Recovery works through the application's HAL.
				inspectionImpactDataFile.recover(GekkoUtil.getApplication().getHAL());
			}
		}, new Runnable() {
			@Override
			public void run() {
				if (!inspectionImpactDataFile.isCorrupted()) {
					MessagePopupOK messageSuccess = new MessagePopupOK("Home_Repair_Inspection_PopupOK", new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION));
					messageSuccess.setMessage(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_SUCCEED));
					getFrameImpact().putPanel(messageSuccess);
					getPreviewContentNode().invalidate();
					getRepairApplicationButtonVisibleNode().invalidate();
					getCleanUpInspectionButtonVisibleNode().invalidate();
					// UPDATE CONTROL PANEL
					getWidgetConstraint_btnReadBegin_enabled_node().invalidate();
					if (postRepairCommandGUI != null) {
						// Example: a repair started from a failed load publishes whatever topic
						// was passed, so the flow can go on where it stopped.
						EventBus.publish(postRepairCommandGUI, null);
					} else {
						closeResources();
					}
				} else {
					closeResources();
					final MessagePopupYesNo messageError = new MessagePopupYesNo(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION));
					messageError.setMessage(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_FAILED));
					messageError.getBtnYes().addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							try {
								// Yes deletes the inspection; the popup is removed even if the
								// deletion throws.
								inspectionImpactDataFile.delete();
							} finally {
								getFrameImpact().removePanel(messageError);
							}
						}
					});
					messageError.getBtnNo().addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							getFrameImpact().removePanel(messageError);
						}
					});
					getFrameImpact().putPanel(messageError);
				}
			}
		});
		waiting.runTask();
	}

	@EventTopicSubscriber(topic = "Home_Reset_Analysis")
	public void onAccueilResetAnalysis(String topic, Object data) {
		// Opens the reset confirmation only when something is selected.
		if (getAccueilFileSelectedNode().getValue() != null) {
			getFrameImpact().putPanel(getComponent().getConfirmResetAnalysisPopup());
		}
	}

	@EventTopicSubscriber(topic = "Home_Reset_Analysis_Valid")
	public void onAccueilResetAnalysisValider(String topic, Object data) {
		// Deletes the selected inspection's analysis files, updates its soft gate map when needed,
		// then closes the popup and recomputes the reset button.
		if (getAccueilFileSelectedNode().getValue() != null) {
			AImpactDataFileTreeNode<?> impactTreeNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();
			final InspectionImpactDataFile dataFile = (InspectionImpactDataFile) impactTreeNode.getImpactDataFile();
			dataFile.deleteAnalysisFiles();
			resetRootSoftGateMapModel(dataFile);
		}
		getFrameImpact().removePanel(getComponent().getConfirmResetAnalysisPopup());
		getResetAnalysisButtonVisibleNode().invalidate();
	}

	/**
	 * Loads the model; when it was created before the "4.1" version passed in, a new soft gate map
	 * is built from the model with the first gate's colour and saved. An IOException becomes a
	 * RuntimeException.
	 */
	private void resetRootSoftGateMapModel(final InspectionImpactDataFile dataFile) {
		// met à jour et sauve le modèle de capture si l'application a été créée avant la version 4.1.
		try {
			Impact impact = (Impact) ModelImpactFileHelper.getSingleton().load(Impact.class, dataFile.getRootFile());
			if (ModelCoherency.isPreviousApplicationCreationVersion(impact, "4.1")) {
				SoftGateMap softGateMap = new SoftGateMap();
				softGateMap.getSoftGate().addAll(GateTools.createSoftGateList(impact, false, UiColorFactory.General.Gate.GATE_1.getRGB()));
				impact.getApplication().getFamilleApp().getLayoutAcquisition().setSoftGateMap(softGateMap);
				ModelImpactFileHelper.getSingleton().save(impact, Impact.class, dataFile.getRootFile());
			}
		} catch (IOException e1) {
			throw new RuntimeException(e1);
		}
	}

	@EventTopicSubscriber(topic = "Home_Reset_Analysis_Cancel")
	public void onAccueilResetAnalysisAnnuler(String topic, Object data) {
		// Closes the reset confirmation.
		getFrameImpact().removePanel(getComponent().getConfirmResetAnalysisPopup());
	}

	// ACCUEIL panel

	public void refreshTreeView() {
		// The tab is read now, before invokeLater, so the refresh targets the tab current at the
		// call.
		final UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ImpactTree impactTree = null;
				switch (enumHomeTab) {
					case APPLICATION:
						impactTree = getComponent().getApplicationTree();
						break;
					case CONTROL:
						impactTree = getComponent().getInspectionTree();
						break;
					case WIZARD:
						impactTree = getComponent().getWizardTree();
						break;
					default:
						throw getExceptionInvalidValue(enumHomeTab);
				}
				// The selected file is saved before the reload and restored after it.
				File selectedFile = impactTree.getImpactTreeModel().getCurrentSelectedFile();
				impactTree.getImpactTreeModel().refreshModel();
				impactTree.getImpactTreeModel().setSelectedFile(selectedFile);
			}
		});
	}

	/**
	 * Starts with a null value until fillHomeTabbedCardPanel sets it; a switch on that null tab
	 * throws NullPointerException.
	 */
	private INode<UiHome.EnumHomeTab> getEnumHomeTabNode() {
		if (enumHomeTabNode == null) {
			enumHomeTabNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return enumHomeTabNode;
	}

	/**
	 * Starts null; the preview handlers set it.
	 */
	private INode<UiHome.EnumPreviewTab> getPreviewModeNode() {
		if (previewModeNode == null) {
			previewModeNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return previewModeNode;
	}

	/**
	 * Starts null; updateIllustration sets it.
	 */
	private INode<UiHome.EnumInstructionTab> getInstructionModeNode() {
		if (instructionModeNode == null) {
			instructionModeNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return instructionModeNode;
	}
	
	/**
	 * The selected item of the current tab's tree. Its dependencies are the tab and the three
	 * trees' multiple-selection display nodes, not the tree selections themselves; install()'s
	 * selection listener invalidates it on each selection change.
	 */
	private static class AccueilFileSelectedNode extends AComputeNode<AImpactDataFileTreeNode<?>> {
		private final IRONode<UiHome.EnumHomeTab> enumHomeTabNode;
		private final UiAccueil uiAccueil;

		public AccueilFileSelectedNode(IRONode<UiHome.EnumHomeTab> enumHomeTabNode, UiAccueil uiAccueil) {
			super(null);
			this.enumHomeTabNode = enumHomeTabNode;
			this.uiAccueil = uiAccueil;
			addDependency(enumHomeTabNode);
			addDependency(uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
			addDependency(uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
			addDependency(uiAccueil.getWizardTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
		}

		@Override
		protected AImpactDataFileTreeNode<?> computePropertyValue() {
			// Switching on a null tab throws NullPointerException; only an unlisted value reaches
			// default.
			final UiHome.EnumHomeTab homeTab = enumHomeTabNode.getValue();
			final AImpactDataFileTreeNode<?> currentSelectedItem;
			switch (homeTab) {
				case APPLICATION:
					currentSelectedItem = (AImpactDataFileTreeNode<?>) uiAccueil.getApplicationTree().getImpactTreeModel().getCurrentSelectedItem();
					break;
				case CONTROL:
					currentSelectedItem = (AImpactDataFileTreeNode<?>) uiAccueil.getInspectionTree().getImpactTreeModel().getCurrentSelectedItem();
					break;
				case WIZARD:
					currentSelectedItem = (AImpactDataFileTreeNode<?>) uiAccueil.getWizardTree().getImpactTreeModel().getCurrentSelectedItem();
					break;
				default:
					currentSelectedItem = null;
			}
			// Logs the tab and item on every recompute.
			LogSettings.printLn(String.format("homeTab=%s currentSelectedItem=%s", homeTab, currentSelectedItem));
			return currentSelectedItem;
		}

		/**
		 * True when any item is selected.
		 */
		public boolean hasSelection() {
			return getValue() != null;
		}

		/**
		 * A non-leaf node, or an empty directory, counts as a directory.
		 */
		public boolean isDirectory() {
			return hasSelection() && (!getValue().isLeaf() || getValue().isEmptyDirectory());
		}
		
		/**
		 * A selection counts as a file only when its node says it can be loaded.
		 */
		public boolean isFile() {
			if (!hasSelection()) {
				return false;
			}
			if (!getValue().canBeLoaded()) {
				return false;
			}
			return true;
		}
		
		/**
		 * A selection whose node is not corrupted.
		 */
		public boolean checkIntegrity() {
			if (!hasSelection()) {
				return false;
			}
			return !getValue().isCorrupted();
		}
		
	}



	/**
	 * The selected items of the current tab's tree, read from that tree's selected items node; any
	 * other tab throws.
	 */
	private static class AccueilItemsSelectedNode extends AComputeNode<IImpactSelectedItem> {
		private final IRONode<UiHome.EnumHomeTab> enumHomeTabNode;
		private final UiAccueil uiAccueil;

		public AccueilItemsSelectedNode(IRONode<UiHome.EnumHomeTab> enumHomeTabNode, UiAccueil uiAccueil) {
			super(IImpactSelectedItem.class);
			this.enumHomeTabNode = enumHomeTabNode;
			this.uiAccueil = uiAccueil;
			addDependency(enumHomeTabNode);
			addDependency(uiAccueil.getApplicationTree().getImpactTreeSelectedModel().getSelectedItemsNode());
			addDependency(uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
			addDependency(uiAccueil.getInspectionTree().getImpactTreeSelectedModel().getSelectedItemsNode());
			addDependency(uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
		}

		@Override
		protected IImpactSelectedItem computePropertyValue() {
			switch (enumHomeTabNode.getValue()) {
				case APPLICATION:
					return uiAccueil.getApplicationTree().getImpactTreeSelectedModel().getSelectedItemsNode().getValue();
				case CONTROL:
					return uiAccueil.getInspectionTree().getImpactTreeSelectedModel().getSelectedItemsNode().getValue();
				case WIZARD:
					return uiAccueil.getWizardTree().getImpactTreeSelectedModel().getSelectedItemsNode().getValue();
				default:
					throw new UnsupportedOperationException();
			}
		}
	}

  
  /**
   * The multiple-selection mode of the current tab's tree; any other tab throws.
   */
  private static class AccueilModeMultiSelectiondNode extends AComputeNode<Boolean> {
    private final IRONode<UiHome.EnumHomeTab> enumHomeTabNode;
    private final UiAccueil uiAccueil;

    public AccueilModeMultiSelectiondNode(final IRONode<UiHome.EnumHomeTab> enumHomeTabNode, final UiAccueil uiAccueil) {
      super(Boolean.class);
      this.enumHomeTabNode = enumHomeTabNode;
      this.uiAccueil = uiAccueil;

      addDependency(enumHomeTabNode);
      addDependency(uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
      addDependency(uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
      addDependency(uiAccueil.getWizardTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
    }

    @Override
    protected Boolean computePropertyValue() {
      switch (enumHomeTabNode.getValue()) {
        case APPLICATION:
          return uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode().getValue();
        case CONTROL:
          return uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode().getValue();
        case WIZARD:
          return uiAccueil.getWizardTree().getImpactTreeContext().getDisplayMultipleSelectionNode().getValue();
        default :
          throw new UnsupportedOperationException();
      }
    }
  }
  
  /**
   * In multiple selection, keeps each non-empty leaf and each folder whose children are all
   * ticked. Example: folder F with children a and b, where only a is ticked, gives just a; with
   * both ticked it gives F, a and b. Outside multiple selection, all selected nodes are kept.
   */
  private FilesCut buildFilesCut(final IImpactSelectedItem impactSelectedItem, final boolean modeMulti )
  {
    if(modeMulti)
    {
      final List<AImpactTreeNode> list = new ArrayList<AImpactTreeNode>();
      for(final AImpactTreeNode node : impactSelectedItem.getSelectedTreeNodes())
      {
        // Ajout d'un fichier...
        if(node.isLeaf() && !node.isEmptyDirectory())
        {
          list.add(node);
        }
        // ...ou d'un répertoire dont tous les enfants sont sélectionnés
        else if(ImpactTreeNodeUtil.isAllChildNodeSelected(node))
        {
          list.add(node);
        }
      }
      return new FilesCut(list.toArray(new AImpactTreeNode[list.size()]));
    }
    return new FilesCut(impactSelectedItem.getSelectedTreeNodes());
  }
  
  /**
   * Array-backed cut; the array passed in is used directly.
   */
  private static class FilesCut implements IFilesCut
  {
    final AImpactTreeNode[] nodes;
    public FilesCut( final AImpactTreeNode[] nodes )
    {
      this.nodes = nodes;
    }
    
    @Override
    public int getCountFiles() { return nodes.length; }
    
    @Override
    public AImpactTreeNode[] getCutNodes() { return nodes; }
    
    @Override
    public boolean isSameTypeInstance( final Class<?> classCheck )
    {
      // Exact class comparison: a node of a subclass of classCheck fails.
      for(final AImpactTreeNode n : nodes){
        if(n.getClass() != classCheck)
        {
          return false;
        }
      }
      return true;
    }
    
    @Override
    public boolean isAcceptable( final AImpactDataFileTreeNode<?> targetNode )
    {
      for(final AImpactTreeNode node : nodes)
      {
        // A target equal to a cut node, or one whose path isDescendant reports as lying under a
        // cut node's path, is refused.
        final boolean valid = (node != targetNode) && !(ImpactTreeNodeUtil.getPath(node).isDescendant(ImpactTreeNodeUtil.getPath(targetNode)));
        if( !valid ) return false;
      }
      return true;
    }
    
    @Override
    public boolean isAcceptable( final String libraryPath )
    {
      for(final AImpactTreeNode node : nodes)
      {
        // Refused as soon as the library root already holds an entry with one of the cut files'
        // names.
        final boolean valid = !(new File(libraryPath, node.getFile().getName()).exists());
        if( !valid ) return false;
      }
      return true;
    }
  }
  
  /**
   * Built on first call from the tab node and the view.
   */
  private AccueilModeMultiSelectiondNode getAccueilModeMultiSelectionNode() {
    if (accueilModeMultiSelectionNode == null)
      accueilModeMultiSelectionNode = new AccueilModeMultiSelectiondNode(getEnumHomeTabNode(), getComponent());
    return accueilModeMultiSelectionNode;
  }

  /**
   * Built on first call from the tab node and the view.
   */
  private AccueilItemsSelectedNode getAccueilItemsSelectedNode() {
    if (accueilItemsSelectedNode == null)
      accueilItemsSelectedNode = new AccueilItemsSelectedNode(getEnumHomeTabNode(), getComponent());
    return accueilItemsSelectedNode;
  }

  /**
   * Built on first call from the tab node and the view.
   */
  private AccueilFileSelectedNode getAccueilFileSelectedNode() {
    if (accueilFileSelectedNode == null)
      accueilFileSelectedNode = new AccueilFileSelectedNode(getEnumHomeTabNode(), getComponent());
    return accueilFileSelectedNode;
  }

  /**
   * Built on first call; its constructor attaches the reset listener to the multiple-selection
   * node.
   */
  private AccueilFileCutNode getAccueilFileCutNode() {
    if (accueilFileCutNode == null)
      accueilFileCutNode = new AccueilFileCutNode(getAccueilModeMultiSelectionNode());
    return accueilFileCutNode;
  }
  
  /**
   * Picks the information icon by product family, with the "Invalid" variant when isIconInfoValid
   * returns true. Any other product type throws. Each recompute also publishes one of the upgrade
   * topics from isIconInfoValid.
   */
  public IRONode<Icon> getIconInfoBtnNode() {
    if (iconInfoBtnNode == null) {
      iconInfoBtnNode = new AComputeNode<Icon>(Icon.class, this) {
        {
          addActivityUpdate(this);
          addDependency(getApplication().getLicenseManager().getProductUpdateValidityNode());
          addDependency(getApplication().getLicenseManager().getProductTypeNode());
          addDependency(getUpgradeFromUsbNode());
          addDependency(getUpgradeFromNetworkNode());
        }

        @Override
        protected Icon computePropertyValue() {
          final boolean isOrange = isIconInfoValid();
          final String iconName;
          switch ((ProductType) getApplication().getLicenseManager().getProductTypeNode().getValue()) {
            case PT_Capture_Companion:
            case PT_Capture_Pro:
            case PT_Capture_Viewer:
            case PT_Capture_Desktop:
              iconName = isOrange ? "captureInfoInvalid.png" : "captureInfo.png";
              break;
            case PT_Mantis_RemoteOnly:
            case PT_Mantis_Adept:
            case PT_Mantis_Basic:
            case PT_Mantis_Master:
              iconName = isOrange ? "mantisInfoInvalid.png" : "mantisInfo.png";
              break;
            case PT_Gekko_32x128:
            case PT_Gekko_64x128:
            case PT_Gekko_64x64:
            case PT_Gekko_64x64_RevC:
              iconName = isOrange ? "gekkoInfoInvalid.png" : "gekkoInfo.png";
              break;
            default:
              throw new UnsupportedOperationException();
          }
          
          return ResourceService.getDefault().getIconFor(iconName, getImpactNavigationPanel().getBtnInfoSystem().getImageAdviserListener());
        }
      };
    }
    return iconInfoBtnNode;
  }
  
  /**
   * Switches the button's icon between the on and off images with multiple-selection mode.
   */
  private IRONode<Icon> getIconBtnMultipleSelectionNode() {
    if (iconBtnMultipleSelectionNode == null) {
      iconBtnMultipleSelectionNode = new AComputeNode<Icon>(Icon.class, this) {
        {
          addActivityUpdate(this);
          addDependency(getAccueilModeMultiSelectionNode());
        }

        @Override
        protected Icon computePropertyValue() {
          if (getAccueilModeMultiSelectionNode().getValue()) {
            return ResourceService.getDefault().getIconFor("multipleSelectionOn.png", getComponent().getBtnMultipleSelection().getImageAdviserListener());
          } else {
            return ResourceService.getDefault().getIconFor("multipleSelectionOff.png", getComponent().getBtnMultipleSelection().getImageAdviserListener());
          }
        }
      };
    }
    return iconBtnMultipleSelectionNode;
  }
  
  /**
   * No model validation on this screen.
   */
  @Override
  protected void validateModel() {
  }

  /**
   * Nothing to prepare before the model.
   */
  @Override
  protected void preInitModel() {

  }

  /**
   * Throws the exception itself; the return type only lets callers write "throw
   * getExceptionInvalidValue(...)" for the compiler.
   */
  private static RuntimeException getExceptionInvalidValue(final UiHome.EnumHomeTab mode) {
    throw new RuntimeException("Unknown EnumHomeTab mode: <" + mode + ">");
  }
  
  /**
   * A tab requested for the next entry takes precedence over the current tab.
   */
  public UiHome.EnumHomeTab getAccueilMode() {
    return (enumHomeTabRequested != null ? enumHomeTabRequested : getEnumHomeTabNode().getValue());
  }

  /**
   * Uses the item's own illustration when it exists; otherwise the file with the same name at the
   * root of the item's library. Example: an application without an illustration gets the
   * application library's own, if there is one; otherwise null.
   */
  private static File getDisplayedImageFile(AImpactDataFileTreeNode<?> impactDataFileTreeNode) {
    File imageFile = null;
    if (impactDataFileTreeNode != null) {
      File associatedImageFile = getImageFile(impactDataFileTreeNode);
      if (associatedImageFile.exists()) {
        imageFile = associatedImageFile;
      } else {
        String folderImagePath = null;
        if (impactDataFileTreeNode instanceof WizardImpactTreeNode) {
          folderImagePath = getAppProperties().getWizardLibraryPath();
        } else if (impactDataFileTreeNode instanceof ApplicationImpactTreeNode) {
          folderImagePath = getAppProperties().getApplicationLibraryPath();
        } else if (impactDataFileTreeNode instanceof InspectionImpactTreeNode) {
          folderImagePath = getAppProperties().getInspectionLibraryPath();
        }

        // the library's own illustration, as the item's, only when there is one
        if (folderImagePath != null && new File(folderImagePath, associatedImageFile.getName()).exists()) {
          imageFile = new File(folderImagePath, associatedImageFile.getName());
        }
      }
    }
    return imageFile;
  }
  

  /**
   * Path of the illustration inside the item's folder, named by the configured illustration file
   * name.
   */
  private static File getImageFile(final AImpactDataFileTreeNode<?> impactDataFileTreeNode) {
    return new File(impactDataFileTreeNode.getFile(), getAppProperties().getIllustrationFilename());
  }
  

  /**
   * Records the model as loaded so isStateDifferent can tell whether it changed since.
   */
  public static class ImpactState {
    private Impact impactOri;

    /**
     * Sets the live model's soft gains to 0.0 and clears its TOFD tool map, then clones the model.
     * Bursts of indicators and the recording destination are neutralised in the clone so they
     * never count as changes.
     */
    protected void cloneState() {
      List<Double> gainSoftList = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getValue().getLayoutAcquisition().getGainSoft();
      for (int i = 0; i < gainSoftList.size(); i++) {
        gainSoftList.set(i, 0.0);
      }
      DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode().clearElements();

      impactOri = DefaultContext.getGlobalContext().getImpactNode().cloneValue();
      fillSameSalvoAndSkewAllIndicators(impactOri.getApplication());
      fillSameJobRecordingDestination(impactOri);
    }

    /**
     * False before any snapshot. Otherwise the current model is cloned, neutralised the same way,
     * and compared with deepEquals. Example: changing only an indicator's burst or the recording
     * destination still gives false.
     */
    public boolean isStateDifferent() {
      if (impactOri == null) {
        return false;
      } else {
        final Impact impact = DefaultContext.getGlobalContext().getImpactNode().cloneValue();
        fillSameSalvoAndSkewAllIndicators(impact.getApplication());
        fillSameJobRecordingDestination(impact);
        return !(impactOri.deepEquals(impact));
      }
    }

    private static void fillSameSalvoAndSkewAllIndicators(Application appNew) {
      // Every indicator's burst is set to 0 in the clone.
      for (Indicator ind : appNew.getFamilleApp().getLayoutAcquisition().getIndicators()) {
        ind.setSalvo(0);
      }
    }

    private static void fillSameJobRecordingDestination(final Impact impact) {
      // The recording destination is set to the empty string in the clone.
      impact.getReglage().getJobDetails().getJobRecording().setDestination("");
    }

  }
  
  @EventTopicSubscriber( topic = "Analysis_ViewToolsEdition_Display" )
  public void onServiceToolsBarDisplay(final String topic, final Object data) {
    // The edition mode is saved so the close handler can restore it.
    currentEditionMode = DefaultContext.getGlobalContext().getEditionModeNode().getValue();
    final UiSoftGateEditionBarPr softGateEditionBarPr = getUiPresenterEx(getFrameImpact().getUiSoftGateEditionBar(), UiSoftGateEditionBarPr.class);
    // Soft gate editing with a pending rebuild asks for confirmation first; otherwise the view
    // tools mode starts at once.
    if (currentEditionMode == EditionMode.SoftGate && softGateEditionBarPr.getContext().needRebuild()) {
      getFrameImpact().putPanel(softGateEditionBarPr.getComponent().getConfirmPopup());
    } else {
      DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.ViewTools);
    }
  }
  
  @EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Close")
  public void onViewToolsEditionApply(final String topic, final Object data) {
    // Closing view tools goes back to analysis when the saved mode was view tools or none, and to
    // the saved mode otherwise.
    if (currentEditionMode == EditionMode.ViewTools || currentEditionMode == null) {
      DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
    } else {
      DefaultContext.getGlobalContext().getEditionModeNode().setValue(currentEditionMode);
    }

  }

  @EventTopicSubscriber(topic = "USBDeviceAdded")
  public final void onUsbAdded(final String topic, final Object data) {
    // A USB change rechecks the USB upgrade and the local export flag.
    checkUpgradeFromUsb();
    getErrLogExportFromUsbNode().setValue(Boolean.valueOf(hasErrLogExportFromUsb()));
  }

  @EventTopicSubscriber(topic = "USBDeviceRemoved")
  public final void onUsbRemoved(final String topic, final Object data) {
    // Same checks when a device is removed.
    checkUpgradeFromUsb();
    getErrLogExportFromUsbNode().setValue(Boolean.valueOf(hasErrLogExportFromUsb()));
  }

  /**
   * True as soon as any root the HCM system lists is a removable drive.
   */
  private boolean hasErrLogExportFromUsb() {
    File[] roots = GekkoUtil.getApplication().getHAL().getHCMSystem().listRoots();
    for (File f : roots) {
      try {
        if (GekkoUtil.getApplication().getHAL().getHCMSystem().isRemovableDrive(f.getAbsolutePath())) {
          return true;
        }
      } catch (Win32Exception e) {
        // drive cannot be queried, skip it
      }
    }
    return false;
  }

  private boolean hasErrLogExportFromNetwork() {
    // Network availability as reported by the HCM system.
    return GekkoUtil.getApplication().getHAL().getHCMSystem().isNetAvailable();
  }

  private void checkUpgradeFromUsb() {
    // Delegates to the upgrade popup's presenter.
    APresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact().getUiPrefSystem().getUiUpgradePopup(), UiUpgradePopupPr.class).checkUpgradeFromUsb();
  }

  private void checkUpgradeFromNetwork() {
    // Delegates to the upgrade popup's presenter.
    APresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact().getUiPrefSystem().getUiUpgradePopup(), UiUpgradePopupPr.class).checkUpgradeFromNetwork();
  }

  private boolean isPCTarget() {
    // Reads the PC target flag from the platform property nodes.
    return getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue();
  }

  /**
   * Follows isIconInfoValid and recomputes when either upgrade flag changes.
   */
  public INode<Boolean> getUpgradeButton_valideModeNode() {
    if (upgradeButton_validmodeNode == null) {
      final AComputeNode<Boolean> result;
      result = new AComputeNode<Boolean>(Boolean.class) {
        @Override
        protected Boolean computePropertyValue() {
          return isIconInfoValid();
        }
      };
      result.addDependency(getUpgradeFromUsbNode());
      result.addDependency(getUpgradeFromNetworkNode());
      upgradeButton_validmodeNode = result;
    }
    return upgradeButton_validmodeNode;
  }

  /**
   * Only the USB check runs here; the network check follows network detection.
   */
  private void updateUpgradeButton() {
    checkUpgradeFromUsb();
  }

  /**
   * Publishes one of two topics on each call. With the version manager available, an upgrade found
   * on USB or network publishes the "has upgrade" topic and returns true when the product's update
   * validity allows it; no upgrade publishes the other topic. Without the version manager, nothing
   * is published and false is returned.
   */
  private boolean isIconInfoValid() {
    boolean isOrange = false;
    boolean isValid = VersionManager.getInstance().isAvailable();
    if (isValid) {
      if (getUpgradeFromUsbNode().getValue() || getUpgradeFromNetworkNode().getValue()) {
        EventBus.publish("Home_GeneralSettings_hasUpgradeUsbOrNetwork", null);
        if (getApplication().getLicenseManager().getProductUpdateValidityNode().getValue()) {
          isOrange = true;
        }
      } else {
        EventBus.publish("Home_GeneralSettings_hasNoUpgradeUsbOrNetwork", null);
      }
    }
    return isOrange;
  }

  
  /**
   * Shown only when the Panther connection setting is on and the platform is PANTHER or
   * PANTHER_EMU without a compatible GPU. On real PANTHER the cancel button is hidden, so only
   * validation remains.
   */
  private void displayPantherGpuFound() {
    if (!getAppProperties().showPantherConnection()) {
      return;
    }
    if ((getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER || getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER_EMU) && !getApplication().getHAL().getPlatformProperties().getGPUProperties().hasGPUCompatible()) {
      if (getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER) {
        getComponent().getGpuFoundPopup().getBtnAnnuler().setVisible(false);
      }
      getFrameImpact().putPanel(getComponent().getGpuFoundPopup());

    }
  }

  @EventTopicSubscriber(topic = "Home_Gpu_Valid")
  public void onAccueilGpuPantherPopupValider(final String topic, final Object data) {
    // Validation only closes the popup.
    getFrameImpact().removePanel(getComponent().getGpuFoundPopup());
  }

  @EventTopicSubscriber(topic = "Home_Gpu_Cancel")
  public void onAccueilGpuPantherPopupAnnuler(final String topic, final Object data) {
    // Cancel writes a simulation file with the SALAMANDER_64x128 hardware id, then reboots when
    // the target is a PC with the version manager; otherwise it only prints a message.
    getFrameImpact().removePanel(getComponent().getGpuFoundPopup());
    // switch to simulated hardware, then reboot when possible
    SimulationProperties simulationProperties = new SimulationProperties();
    simulationProperties.setHwIdRaw(PlatformTools.EnumMuxSimul.SALAMANDER_64x128.getHwIdRaw());
    try {
      simulationProperties.save(new File(getAppProperties().getSimulationFile()));
    } catch (IOException e1) {
      throw new RuntimeException(e1);
    }
    if (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()
        && VersionManager.getInstance().isAvailable()) {
      GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
    } else {
      System.out.println("Can't reboot, no version manager"); //$NON-NLS-1$
    }
  }

    /**
     * Only emulated platforms other than PC_NO_EMU can show the platform selection popup; a null
     * hide preference throws. When it is not hidden, the popup lists the platforms, preselects the
     * current one and explains it; otherwise, and on other platforms, the GPU popup check follows.
     */
    private void displayPlatformSelection() {
        if ((getApplication().getHAL().getPlatform() != EnumPlatform.PC_NO_EMU)
                && (getApplication().getHAL().getPlatform().isEmu())) {
            PlatformTools.EnumMuxSimul enumMuxSimul = PlatformTools.EnumMuxSimul.getFromPlatform(getApplication().getHAL().getPlatform(),
                    getApplication().getHAL().getMuxUS());
            Boolean value = getContext().getPreferencesNode().getHidePlatformSelectionPopupNode().getValue();
            if (value == null) {
                throw new UnsupportedOperationException("displayPlatformSelection");
            }
            if (!value) {
                getComponent().getPlatformSelectionPopup().getCbbMuxSimul()
                        .setAvailableValues(PlatformTools.EnumMuxSimul.build(getAppProperties().showAllPlatform()));

                getComponent().getPlatformSelectionPopup().getCbbMuxSimul().setSelectedItem(enumMuxSimul);
                getComponent().getPlatformSelectionPopup().getCbShowHide().setSelected(true);

                StringBuilder builder = new StringBuilder();
                builder.append(
                        ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.PopUpPlatformSelection.LBL_PLATFORM_SELECTION_MESSAGE));
                builder.append(" ");
                builder.append(ResourceService.getDefault().getBundle().getString(enumMuxSimul));
                builder.append(". ");
                builder.append(
                        ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.PopUpPlatformSelection.LBL_PLATFORM_SELECTION_MESSAGE_2));
                getComponent().getPlatformSelectionPopup().setMessage(new LocalizedStringConstant(builder.toString()));
                getFrameImpact().putPanel(getComponent().getPlatformSelectionPopup());
            } else {
                displayPantherGpuFound();
            }
        } else {
            displayPantherGpuFound();
        }
    }

    /**
     * Validation with the current platform still selected saves the hide checkbox and moves on to
     * the GPU check; another platform asks for a reboot.
     */
    @EventTopicSubscriber(topic = "Home_PlatformSelection_Valid")
    public void onAccueilPlatformSelectionPopupValider(String topic, Object data) {
        PlatformTools.EnumMuxSimul enumMuxSimul = PlatformTools.EnumMuxSimul.getFromPlatform(getApplication().getHAL().getPlatform(),
                getApplication().getHAL().getMuxUS());
        PlatformTools.EnumMuxSimul currentValue = (PlatformTools.EnumMuxSimul) getComponent().getPlatformSelectionPopup().getCbbMuxSimul()
                .getSelectedItem();

        if (enumMuxSimul == currentValue) {
            getFrameImpact().removePanel(getComponent().getPlatformSelectionPopup());
            getContext().getPreferencesNode().getHidePlatformSelectionPopupNode()
                    .setValue(getComponent().getPlatformSelectionPopup().getCbShowHide().isSelected());
            getFacade().savePreferences(getContext().getPreferencesNode().getValue());
            displayPantherGpuFound();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.LBL_SIMU_REBOOT));
            builder.append(" ");
            builder.append(ResourceService.getDefault().getBundle().getString(currentValue));
            builder.append(" ?");
            getComponent().getPlatformSelectionValidMuxSimuPopup().setMessage(new LocalizedStringConstant(builder.toString()));
            getFrameImpact().putPanel(getComponent().getPlatformSelectionValidMuxSimuPopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_PlatformSelection_Cancel")
    public void onAccueilPlatformSelectionPopupAnnuler(String topic, Object data) {
        // Cancel saves the hide checkbox and moves on to the GPU check.
        getFrameImpact().removePanel(getComponent().getPlatformSelectionPopup());
        getContext().getPreferencesNode().getHidePlatformSelectionPopupNode()
                .setValue(getComponent().getPlatformSelectionPopup().getCbShowHide().isSelected());
        getFacade().savePreferences(getContext().getPreferencesNode().getValue());
        displayPantherGpuFound();
    }

    @EventTopicSubscriber(topic = "Home_PlatformSelection_Boot_Cancel")
    public void onAccueilPlatformSelectionRebootAnnuler(String topic, Object data) {
        // Declining the reboot keeps the selection popup open.
        getFrameImpact().removePanel(getComponent().getPlatformSelectionValidMuxSimuPopup());
    }

    @EventTopicSubscriber(topic = "Home_PlatformSelection_Boot_valid")
    public void onAccueilPlatformSelectionRebootValider(String topic, Object data) {
        // Both popups close, the hide checkbox is saved, and a simulation file is written with the
        // chosen platform's hardware id before a reboot is tried.
        getFrameImpact().removePanel(getComponent().getPlatformSelectionValidMuxSimuPopup());
        getFrameImpact().removePanel(getComponent().getPlatformSelectionPopup());
        getContext().getPreferencesNode().getHidePlatformSelectionPopupNode()
                .setValue(getComponent().getPlatformSelectionPopup().getCbShowHide().isSelected());
        getFacade().savePreferences(getContext().getPreferencesNode().getValue());
        PlatformTools.EnumMuxSimul currentValue = (PlatformTools.EnumMuxSimul) getComponent().getPlatformSelectionPopup().getCbbMuxSimul()
                .getSelectedItem();

        SimulationProperties simuProp = new SimulationProperties();
        simuProp.setHwIdRaw(currentValue.getHwIdRaw());

        try {
            simuProp.save(new File(getAppProperties().getSimulationFile()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // The reboot happens only on a PC target with the version manager available; otherwise a
        // message is printed and the application keeps running.
        if (((Boolean) (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
                .getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue())) && VersionManager.getInstance().isAvailable()) {
            GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
        } else {
            System.out.println("Can't reboot, no version manager");
        }
    }


    /**
     * Result of the last Panther connection attempt; the detection popups' validation reboots when
     * true and reopens the connection popup when false.
     */
    private boolean detected = true;
    /**
     * Network chosen for the fiber connection; starts null and scanNetwork preselects the first
     * found.
     */
    private INode<Network> networkNode;
    private INode<String> networkAddressNode;
    /**
     * Built once by getNetworkListener; copies the chosen network's address into
     * networkAddressNode.
     */
    private ChangeListener<Network> networkListener;

    /**
     * Panther chosen in the detection combo; starts null.
     */
    private INode<Panther> pantherNode;
    private INode<String> pantherAddressNode;
    /**
     * Port used for the fiber connection, set from the platform connection's default device port.
     */
    private INode<Integer> pantherPortNode;

    /**
     * Built once by getPantherListener; copies the chosen Panther's address into
     * pantherAddressNode.
     */
    private ChangeListener<Panther> pantherListener;

    private void displayPantherConnectionIssue() {
        if (getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER) {
        }

        // The connection popup is only shown for the Panther emulation, when enabled
        if (getApplication().getHAL().getPlatform() != EnumPlatform.PANTHER_EMU) {
            // Every platform other than PANTHER_EMU goes straight to the platform selection.
            displayPlatformSelection();
        } else if (getAppProperties().showPantherConnection() == false) {
            // PANTHER_EMU with the connection popup turned off also goes to the platform
            // selection.
            displayPlatformSelection();
        } else {
            // Starts undetected, scans the networks, fills in the default device address and port,
            // then shows the connection popup.
            detected = false;
            scanNetwork();
            getPantherAddressNode()
                    .setValue(getApplication().getHAL().getPlatformConnection().getDefaultDeviceAddress().getHostAddress());
            getPantherPortNode().setValue(getApplication().getHAL().getPlatformConnection().getDefaultDevicePort());

            getFrameImpact().putPanel(getComponent().getPantherConnectionPopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_PantherConnection_Usb")
    public void onAccueilPantherConnnectionPopupUsb(String topic, Object data) {
        // Replaces the connection popup with the USB one.
        getFrameImpact().removePanel(getComponent().getPantherConnectionPopup());
        getFrameImpact().putPanel(getComponent().getPantherUsbConnectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherConnection_Fiber")
    public void onAccueilPantherConnnectionPopupFiber(String topic, Object data) {
        // Replaces the connection popup with the fiber one.
        getFrameImpact().removePanel(getComponent().getPantherConnectionPopup());
        getFrameImpact().putPanel(getComponent().getPantherFiberConnectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherConnection_Emulation")
    public void onAccueilPantherConnnectionPopupAnnuler(String topic, Object data) {
        // Accès à la pop-up de sélection de l'émulation
        getFrameImpact().removePanel(getComponent().getPantherConnectionPopup());

        // Declining a real connection falls back to the platform selection.
        displayPlatformSelection();
    }

    @EventTopicSubscriber(topic = "Home_PantherUsbConnection_Valid")
    public void onAccueilPantherUsbConnnectionPopupValider(String topic, Object data) {
        try {
            // A successful USB connection marks detection and labels the button for a reboot; a
            // failure keeps an OK button.
            if (getApplication().getHAL().getPlatformConnection().connectUSB()) {
                detected = true;
                getComponent().getPantherUsbConnectionValidPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_DETECT));
                getComponent().getPantherUsbConnectionValidPopup().getBtnValider()
                        .setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(),
                                LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_DETECT_REBOOT));
            } else {
                detected = false;
                getComponent().getPantherUsbConnectionValidPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_NO_DETECT));
                getComponent().getPantherUsbConnectionValidPopup().getBtnValider().setLocalizedString(new LocalizedString(
                        ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
            }
        } catch (IPlatformConnection.HALPlatformConnectionException e) {
            detected = false;
            // Error code 666 selects a separate message from the generic USB error.
            if (e.getErrCode() == 666) {
                getComponent().getPantherUsbConnectionValidPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB2_DETECT));
            } else {
                getComponent().getPantherUsbConnectionValidPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_ERROR));
            }
            getComponent().getPantherUsbConnectionValidPopup().getBtnValider().setLocalizedString(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
        }

        // The result popup is shown whatever happened.
        getFrameImpact().putPanel(getComponent().getPantherUsbConnectionValidPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherUsbConnection_Cancel")
    public void onAccueilPantherUsbConnnectionPopupAnnuler(String topic, Object data) {
        // Back to the connection type choice.
        getFrameImpact().removePanel(getComponent().getPantherUsbConnectionPopup());
        getFrameImpact().putPanel(getComponent().getPantherConnectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherUsbConnection_Detection_Valid")
    public void onAccueilPantherUsbConnnectionDetectionPopupValider(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getPantherUsbConnectionValidPopup());

        // Not detected: reopens the USB popup to try again; detected: reboots when possible.
        if (detected == false) {
            getFrameImpact().putPanel(getComponent().getPantherUsbConnectionPopup());
        } else {
            if (((Boolean) (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
                    .getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()))
                    && VersionManager.getInstance().isAvailable()) {
                GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
            } else {
                System.out.println("Can't reboot, no version manager");
            }
        }
    }


    @EventTopicSubscriber(topic = "Home_PantherFiberConnection_Valid")
    public void onAccueilPantherFiberConnnectionPopupValider(String topic, Object data) {
        try {
            // A port must be set before validation. Without a network (no adapter), as without a
            // Panther address, the attempt proceeds without a connection line.
            InetAddress localAddress = getNetworkNode().getValue() == null ? null : getNetworkNode().getValue().getAddress();
            // The typed Panther address is decoded here; the port node must hold a value, as it is
            // unboxed.
            InetAddress pantherAddress = InetAddressDecoder.decode(getPantherAddressNode().getValue());
            int port = getPantherPortNode().getValue();

            // Ajout d'une ligne de FibreConnection à la liste des connections
            List<FiberConnection> fiberConnections = new ArrayList<>();

            // Only with both addresses known is a connection line added; otherwise connectFiber
            // receives an empty list.
            if (localAddress != null && pantherAddress != null) {
                fiberConnections.add(new FiberConnection(localAddress, pantherAddress, port));
            }

            if (getApplication().getHAL().getPlatformConnection().connectFiber(fiberConnections)) {
                detected = true;
                // The connection is saved only after it succeeded.
                getApplication().getHAL().getPlatformConnection().saveFiberConnection(fiberConnections);
                getComponent().getPantherFiberConnectionValidPopup().setMessage(
                        new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_DETECT));
                getComponent().getPantherFiberConnectionValidPopup().getBtnValider().setLocalizedString(
                        new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_DETECT_REBOOT));
            } else {
                detected = false;
                getComponent().getPantherFiberConnectionValidPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_NO_DETECT));
                getComponent().getPantherFiberConnectionValidPopup().getBtnValider().setLocalizedString(
                        new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
            }
        } catch (NumberFormatException nfEx) {
            // A NumberFormatException while building the connection is reported as an IP error.
            detected = false;
            getComponent().getPantherFiberConnectionValidPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_IP_ERROR));
            getComponent().getPantherFiberConnectionValidPopup().getBtnValider().setLocalizedString(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
        } catch (IOException ioEx) {
            throw new RuntimeException(ioEx);
        }

        getFrameImpact().putPanel(getComponent().getPantherFiberConnectionValidPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherFiberConnection_Cancel")
    public void onAccueilPantherFiberConnnectionPopupAnnuler(String topic, Object data) {
        // Back to the connection type choice.
        getFrameImpact().removePanel(getComponent().getPantherFiberConnectionPopup());
        getFrameImpact().putPanel(getComponent().getPantherConnectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherFiberConnection_Scan")
    public void onAccueilPantherFiberConnnectionPopupScan(String topic, Object data) {
        // Rescans networks for the combo.
        scanNetwork();
    }

    /**
     * Replaces the network combo's model with the scanned networks and preselects the first when
     * none is chosen; an IOException becomes a RuntimeException.
     */
    private void scanNetwork() {
        try {
            List<Network> networks = getApplication().getHAL().getPlatformConnection().scanNetworks();
            DefaultComboBoxModel<Network> model = new DefaultComboBoxModel<>(CollectionUtil.createArray(networks, Network.class));
            getComponent().getPantherFiberConnectionPopup().getCbNetwork().setModel(model);

            if ((getNetworkNode().getValue() == null) && (networks.size() > 0)) {
                getNetworkNode().setValue(networks.get(0));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @EventTopicSubscriber(topic = "Home_PantherFiberConnection_Detect_IP")
    public void onAccueilPantherFiberConnnectionPopupDetectIP(String topic, Object data) {
        // Advanced processing mode lets the user cancel; detection runs on its own thread and
        // reports progress through the mode's label.
        IFrameImpact.IProcessingMode processingMode = getFrameImpact().enterProcessingAdvancedMode();
        Network network = getNetworkNode().getValue();
        Thread fiberDetection = new Thread(() -> {
            Map<Integer, List<FiberConnection>> pantherConnections = getApplication().getHAL().getPlatformConnection()
                    .detectFiber(network, processingMode::isCancel, processingMode::setLblProcessing);
            SwingUtilities.invokeLater(() -> {
                getFrameImpact().exitProcessingAdvancedMode(processingMode);

                List<Panther> panthers = new ArrayList<>();
                for (Map.Entry<Integer, List<FiberConnection>> entry : pantherConnections.entrySet()) {
                    // Only Panthers reached through exactly one connection are listed.
                    if (entry.getValue().size() == 1) {
                        panthers.add(new Panther(entry.getKey(), entry.getValue().get(0).getModuleAddress()));
                    }
                }
                DefaultComboBoxModel<Panther> model = new DefaultComboBoxModel<>(
                        CollectionUtil.createArray(panthers, Panther.class));
                getComponent().getPantherFiberConnectionPopup().getCbPanther().setModel(model);

                // The first Panther is chosen only when none is chosen yet.
                if ((getPantherNode().getValue() == null) && (panthers.size() > 0)) {
                    getPantherNode().setValue(panthers.get(0));
                }
            });
        });

        fiberDetection.start();
    }

    @EventTopicSubscriber(topic = "Home_PantherConnection_FWError_Valid")
    public void onAccueilPantherConnnectionFWErrorPopupValider(String topic, Object data) {
        // Validating the firmware error popup shuts the application down.
        GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
    }

    @EventTopicSubscriber(topic = "Home_PantherFiberConnection_Detection_Valid")
    public void onAccueilPantherFiberConnnectionDetectionPopupValider(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getPantherFiberConnectionValidPopup());

        // Not detected: reopens the fiber popup to try again; detected: reboots when possible.
        if (detected == false) {
            getFrameImpact().putPanel(getComponent().getPantherFiberConnectionPopup());
        } else {
            if (((Boolean) (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
                    .getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()))
                    && VersionManager.getInstance().isAvailable()) {
                GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
            } else {
                System.out.println("Can't reboot, no version manager");
            }
        }
    }

    private INode<Network> getNetworkNode() {
        if (networkNode == null) {
            // Created on first use, holding no network.
            networkNode = NodeFactory.getInstance().createExternalNode(Network.class);
        }

        return networkNode;
    }

    private INode<String> getNetworkAddressNode() {
        if (networkAddressNode == null) {
            // Created on first use; filled by the network listener.
            networkAddressNode = NodeFactory.getInstance().createExternalNode(String.class);
        }

        return networkAddressNode;
    }

    private ChangeListener<Network> getNetworkListener() {
        if (networkListener == null) {
            // Copies the chosen network's host address into the address node; a null choice leaves
            // the address as it was.
            networkListener = new ChangeListener<Network>() {
                @Override
                public void changed(ObservableValue<? extends Network> observableValue, Network oldNetwork,
                        Network newNetwork) {
                    Network network = UiAccueilPr.this.getNetworkNode().getValue();

                    if (network != null) {
                        networkAddressNode.setValue(network.getAddress().getHostAddress());
                    }
                }
            };
        }

        return networkListener;
    }

    private INode<Panther> getPantherNode() {
        if (pantherNode == null) {
            // Created on first use, holding no Panther.
            pantherNode = NodeFactory.getInstance().createExternalNode(Panther.class);
        }

        return pantherNode;
    }

    private INode<String> getPantherAddressNode() {
        if (pantherAddressNode == null) {
            // Created on first use; edited through the address field or filled by the Panther
            // listener.
            pantherAddressNode = NodeFactory.getInstance().createExternalNode(String.class);
        }

        return pantherAddressNode;
    }

    private INode<Integer> getPantherPortNode() {
        if (pantherPortNode == null) {
            // Created on first use with a null value; displayPantherConnectionIssue sets the
            // default port.
            pantherPortNode = NodeFactory.getInstance().createExternalNode(null);
        }

        return pantherPortNode;
    }

    public ChangeListener<Panther> getPantherListener() {
        if (pantherListener == null) {
            // Copies the chosen Panther's address, or null when it has none; a null choice leaves
            // the address untouched.
            pantherListener = new ChangeListener<Panther>() {
                @Override
                public void changed(ObservableValue<? extends Panther> observableValue, Panther oldPanther,
                        Panther newPanther) {
                    Panther panther = UiAccueilPr.this.getPantherNode().getValue();

                    if (panther != null) {
                        if (panther.getIp() != null) {
                            getPantherAddressNode().setValue(panther.getIp().getHostAddress());
                        } else {
                            getPantherAddressNode().setValue(null);
                        }
                    }
                }
            };
        }

        return pantherListener;
    }

    private INode<Boolean> getErrLogExportFromNetworkNode() {
        // These four flags live in the global context, so other screens read the same values.
        return getGlobalContext().getErrLogExportFromNetworkNode();
    }

    private INode<Boolean> getErrLogExportFromUsbNode() {
        // Shared USB export flag, set on USB events and in updateBtnErrLogExport.
        return getGlobalContext().getErrLogExportFromUsbNode();
    }

    private INode<Boolean> getUpgradeFromNetworkNode() {
        // Shared network upgrade flag, cleared when the network disappears.
        return getGlobalContext().getUpgradeFromNetworkNode();
    }

    private INode<Boolean> getUpgradeFromUsbNode() {
        // Shared USB upgrade flag; the information icon and the upgrade node depend on it.
        return getGlobalContext().getUpgradeFromUsbNode();
    }
}
