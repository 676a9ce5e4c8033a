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

public class UiAccueilPr extends APresenter<UiAccueil> {

	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	private static final IResourceBundle resourceBundleTools = ResourceService.getDefault().getBundle();

	private AMultiInvalidationTrigger displayLoginPopupTrigger;

	private INode<UiHome.EnumHomeTab> enumHomeTabNode = null;
	private INode<UiHome.EnumPreviewTab> previewModeNode;
	private INode<UiHome.EnumInstructionTab> instructionModeNode;

	private AccueilFileSelectedNode accueilFileSelectedNode = null;
	private AccueilItemsSelectedNode accueilItemsSelectedNode = null;
	private AccueilModeMultiSelectiondNode accueilModeMultiSelectionNode = null;
	private AccueilFileCutNode accueilFileCutNode = null;

	private INode<Image> displayedImageNode = null;
	private INode<String> previewTitleNode = null;
	private INode<String> previewContentNode = null;
	private INode<String> mergeContentNode = null;
	private INode<IResourceBundleKey> mergeTitleNode = null;

	private INode<Boolean> widgetConstraint_btnImport_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnExport_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnNewFolder_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnRemove_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnCut_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnPaste_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnRename_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnMultipleSelection_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnReadBegin_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnReadBegin_visible_node = null;
	private INode<Boolean> widgetConstraint_cBoxSelectAll_visible_node = null;
	private INode<Boolean> widgetConstraint_btnMerge_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnMerge_visible_node = null;

	private INode<Boolean> actionMergeAvailableNode = null;

	private INode<Boolean> upgradeButton_validmodeNode = null;

	private INode<Boolean> errLogExportButton_selectedNode = null;
	private INode<Boolean> errLogExportBtnLocal_selectedNode = null;
	private INode<Boolean> errLogExportBtnCloud_selectedNode = null;
	private INode<Boolean> errLogExportButton_visibleNode = null;
	private INode<Boolean> screenshotExportButton_visibleNode = null;
	private INode<Boolean> previewButtonPanel_visibleNode;
	private INode<Boolean> imageSettablePanel_visibleNode;
	private INode<Boolean> editLogoButton_visibleNode;
	private INode<Boolean> repairApplicationButton_visibleNode;
	private INode<Boolean> cleanUpInspectionButton_visibleNode;
	private INode<Boolean> resetAnalysisButton_visibleNode;

	private IRONode<Icon> iconInfoBtnNode;
	private IRONode<Icon> iconBtnMultipleSelectionNode;

	private File licenseAcceptedFile;
	private FileSystemWatcher fswErrLogDir;
	private FileSystemWatcher fswScreenshotDir;

	/**
	 * APPLICATION is the tab requested by default until another request replaces it.
	 */
	private UiHome.EnumHomeTab enumHomeTabRequested = UiHome.EnumHomeTab.APPLICATION; // request to select a tab
	private boolean fillDone = false; // if fill method has been executed

	private IRONode<Boolean> visibleWindowAccessBtnNode;
	private IRONode<Boolean> visibleSwitchUserBtnNode;

	private IRONode<ILocalizedString> strShutdownNode;
	private IRONode<ILocalizedString> strShutdownAndReportNode;

	private IRONode<String> userNameNode;

	private IRONode<ILocalizedString> strBtnQuitNode;

	/**
	 * booleen permettant d'indiquer si l'application est dans un etat en train de charger une acquisition
	 */
	private final INode<Boolean> loadingAcquisitionNode = NodeFactory.getInstance().createExternalNode(false);

	private String postRepairCommandGUI; // repair command for GUI

	private File lastApplicationSelected; // last application selected
	private File lastInspectionSelected; // last inspection selected

	private CaptureMergeContext mergeTreeInspectionContext;
	/**
	 * A CopyOnWriteArrayList gives iterators a snapshot, so the list can be changed from another
	 * thread while it is being walked.
	 */
	final List<File[]> alreadyExistingFiles = new CopyOnWriteArrayList<File[]>();

	private String importErrorMessage;

	private MessagePopupOK exportCloudPopupCompleted;
	private MessagePopupOK exportCloudPopupEmail;
	private MessagePopupCancelRetry exportCloudPopupFailed;

	private IRONode<Boolean> bartServerAllowedNode;

	private ImpactState impactState;

	private IRONode<ILocalizedString> lblReadBeginNode;

	private ImpactPopupCancelOK recoveryPopup;
	private ImpactPopupCancelOK lastOpenedFilePopup;

	/**
	 * Resets the cut files whenever the multi-selection mode changes.
	 */
	private static class AccueilFileCutNode extends ANode<IFilesCut> {

		/**
		 * The listener is kept in a field so that it is the same object that was registered on the
		 * multi-selection node.
		 */
		final InvalidationListener listener = new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				// Any invalidation of the multi-selection node clears the cut set to an empty
				// array, even if the boolean ends up unchanged. Cut items therefore never carry
				// over from one selection mode to the other.
				setValue(new FilesCut(new AImpactTreeNode[0]));
			}
		};

		public AccueilFileCutNode(IRONode<Boolean> multiSelectionNode) {
			super(IFilesCut.class);
			// The listener is registered during construction, so the cut set starts reacting as
			// soon as the node exists.
			multiSelectionNode.addListener(listener);
		}
	}

	/**
	 * Returned as IRONode so callers can observe the loading state but cannot change it through
	 * this getter.
	 */
	public IRONode<Boolean> getLoadingAcquisitionNode() {
		return loadingAcquisitionNode;
	}

	/**
	 * Built on first call and cached, so every caller shares one trigger and its dependencies are
	 * registered only once.
	 */
	public AMultiInvalidationTrigger getDisplayLoginPopupTrigger() {
		if (displayLoginPopupTrigger == null) {
			// The user list presenter is looked up once, when the trigger is first built, and that
			// same instance is used by every later check.
			final UiUserListManagerPr userListManagerPr = getUiPresenter(getComponent().getUiUserManagerAccess().getUiUserListManager(), UiUserListManagerPr.class);
			displayLoginPopupTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					// The popup is put up only when nobody is logged in, authentication is on in
					// the preferences and the user list manager is not showing. Only the two nodes
					// added below re-run this check; the showing state of the user list manager is
					// read here but not watched.
					if (!getContext().getLoggedInNode().getValue() && getUiPrefSystemPr().getContext().getPreferencesNode().getAuthentificationNode().getValue() && !userListManagerPr.isPresenterShowing()) {
						getFrameImpact().putPanel(getComponent().getLoginPopup());
					}
				}
			};
			displayLoginPopupTrigger.addDependencies(getContext().getLoggedInNode());
			displayLoginPopupTrigger.addDependencies(getUiPrefSystemPr().getContext().getPreferencesNode().getAuthentificationNode());
		}
		return displayLoginPopupTrigger;
	}

	public UiPrefSystemPr getUiPrefSystemPr() {
		return getUiPresenterEx(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class);
	}

	/**
	 * Built on first call and cached. Import is enabled only on the APPLICATION or CONTROL tab,
	 * only while that tab's management module is enabled, and only when a folder or nothing is
	 * selected.
	 */
	private INode<Boolean> getWidgetConstraint_btnImport_enabled_node() {
		if (widgetConstraint_btnImport_enabled_node == null) {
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
					// Boolean.TRUE.equals treats a null enabled value as disabled, so an
					// activation node with no value keeps the button off.
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.APPLICATION && !Boolean.TRUE.equals(applicationManagementActivationNode.getEnabledNode().getValue())) {
						return false;
					}
					if (getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL && !Boolean.TRUE.equals(analysisManagementActivationNode.getEnabledNode().getValue())) {
						return false;
					}

					// With no selection the import goes to the tree root; with a file selected
					// rather than a folder it is refused.
					return getAccueilFileSelectedNode().isDirectory() || !getAccueilFileSelectedNode().hasSelection();
				}
			};
			// The dependencies are the nodes read in computePropertyValue; a node read there but
			// not added here would not refresh the button when it changes.
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(applicationManagementActivationNode);
			result.addDependency(analysisManagementActivationNode);
			widgetConstraint_btnImport_enabled_node = result;
		}
		return widgetConstraint_btnImport_enabled_node;
	}

	/**
	 * Same tab and module checks as import, with no condition on the selection: on an allowed tab
	 * with its module enabled the button is always on.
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
	 * Export has no module activation check, unlike the other buttons. It is on when at least one
	 * item is selected on the APPLICATION or CONTROL tab.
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
					// A null items value counts as zero selected items, so it disables the button
					// rather than failing.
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
	 * New folder follows the same tab and module checks. It is then enabled when nothing is
	 * selected or when the selected value is not valid.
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
					// hasSelection is tested first, so isValid is only called when a value is
					// selected.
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
	 * Remove follows the tab and module checks and needs at least one selected item; a null items
	 * value counts as none.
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
	 * Cut uses the same rule as remove: an allowed tab, its management module enabled, and at
	 * least one selected item.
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

}
