package fr.pelnenia.impact.presenter.accueil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.ApplicationEditionActivationNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ApplicationImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.WizardImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.util.EnumByteUnit;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.IResourceBundleKey;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Presenter for the home screen. Each lazily built compute node derives one widget state or
 * preview value from the selected tab, the selection, the license features and the module
 * activation nodes.
 */
public class UiAccueilPr extends APresenter<UiAccueil> {

	private INode<Image> displayedImageNode = null;
	private INode<String> previewTitleNode = null;
	private INode<String> mergeContentNode = null;
	private INode<IResourceBundleKey> mergeTitleNode = null;
	private INode<Boolean> widgetConstraint_btnPaste_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnRename_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnReadBegin_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnReadBegin_visible_node = null;
	private INode<Boolean> widgetConstraint_cBoxSelectAll_visible_node = null;
	private INode<Boolean> widgetConstraint_btnMerge_enabled_node = null;
	private INode<Boolean> widgetConstraint_btnMerge_visible_node = null;
	private INode<Boolean> actionMergeAvailableNode = null;
	/**
	 * External node that starts as false. While it holds true, the read button stays disabled.
	 */
	private final INode<Boolean> loadingAcquisitionNode 		= NodeFactory.getInstance().createExternalNode(false);

	/**
	 * A set of cut tree nodes waiting to be pasted. It decides whether a target node or library
	 * path can receive them, and whether they all share one node type.
	 */
	private interface IFilesCut {
		int getCountFiles();

		boolean isAcceptable(final String filepath);

		boolean isAcceptable(final AImpactDataFileTreeNode<?> impactDataFileTreeNode);

		AImpactTreeNode[] getCutNodes();

		boolean isSameTypeInstance(final Class<?> instanceClass);
	}

	/**
	 * Built once and cached. Every node read in computePropertyValue must also be added as a
	 * dependency, or the button state will not refresh when that node changes.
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
					// No cut files, or an empty cut, means there is nothing to paste.
					IFilesCut filesCut = getAccueilFileCutNode().getValue();
					// ------------------------------- Selection empty
					if (filesCut == null || filesCut.getCountFiles() == 0)
						return false;

					// Get selected root tree node used as target
					final UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode()
							.getValue();
					// ------------------------------- Selection Test Wizard
					if (accueilMode == UiHome.EnumHomeTab.WIZARD) {
						// Pasting is never allowed in the wizard tab, whatever the cut files or
						// target.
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
					// A null tab value throws here at the switch, and any tab outside these three
					// throws a RuntimeException, so every new tab must get a case.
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
						throw new RuntimeException();
					}
					// Files cut from one tab's tree can only be pasted into a tree of the same
					// node type.
					if (!filesCut.isSameTypeInstance(instanceExpected))
						return false;

					final AImpactDataFileTreeNode<?> targetNode =
							getAccueilFileSelectedNode().getValue();
					// A selected node that reports itself valid blocks pasting; only a non-valid
					// node is offered to the cut files as a target.
					if (targetNode != null) {
						// Selected target is Application Root Node
						if (targetNode.isValid()) {
							return false;
						}
						return filesCut.isAcceptable(targetNode);
					} else {
						// Selected target is library Path Node
						return filesCut.isAcceptable(accueilMode.getLibraryPath());
					}
				}
			};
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
					// In multi-selection mode with at least one item selected, reading is disabled
					// before any other check.
					if (getAccueilModeMultiSelectionNode().getValue() &&
							getAccueilItemsSelectedNode().getValue() != null &&
							getAccueilItemsSelectedNode().getValue().getCountItemSelected() > 0)
						return false;

					// Reading needs a selected file node that is a file unless dev mode is on, no
					// acquisition loading, and the edition module enabled. Boolean.TRUE.equals
					// treats a null enabled value as disabled.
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
						throw new UnsupportedOperationException();
					}
					if (getActionMergeAvailableNode().getValue()) {
						IImpactSelectedItem impactSelectedItem = getAccueilItemsSelectedNode().getValue();
						// When merging is available, this button shows only for fewer than two
						// selected items, and the merge button shows only for more than one, so at
						// most one of the two is visible. The selection is read without a null
						// check, so it must be set whenever merging is available.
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

	private INode<Boolean> getWidgetConstraint_btnMerge_enabled_node() {
		if (widgetConstraint_btnMerge_enabled_node == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (!getActionMergeAvailableNode().getValue()) {
						return false;
					}
					IImpactSelectedItem selected = getAccueilItemsSelectedNode().getValue();
					// Enabled only for two or more selected items that are all compatible with
					// each other.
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

	private INode<Boolean> getWidgetConstraint_cBoxSelectAll_visible_node() {
		if (widgetConstraint_cBoxSelectAll_visible_node == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// Visible exactly when multi-selection mode is on.
					return getAccueilModeMultiSelectionNode().getValue() ? true : false;
				}
			};
			result.addDependency(getAccueilModeMultiSelectionNode());
			widgetConstraint_cBoxSelectAll_visible_node = result;
		}
		return widgetConstraint_cBoxSelectAll_visible_node;
	}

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

	private INode<Boolean> getActionMergeAvailableNode() {
		if (actionMergeAvailableNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// Merging needs all three: the stitching license feature, the control tab and
					// multi-selection mode.
					return getApplication().getLicenseManager().getLicenseFeatureNode().
							getFeatureNode(LICFeature.LICF_Analyze_Stitching).getValue()
							&& getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL
							&& getAccueilModeMultiSelectionNode().getValue();
				}
			};
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(getApplication().getLicenseManager().getLicenseFeatureNode().
					getFeatureNode(LICFeature.LICF_Analyze_Stitching));
			actionMergeAvailableNode = result;
		}
		return actionMergeAvailableNode;
	}

	private INode<Image> getDisplayedImageNode() {
		if (displayedImageNode == null) {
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
							// ImageIO.read returns null when no installed reader accepts the file,
							// so the preview image can be null even when the file exists.
							image = ImageIO.read(imageFile);
						} catch (IOException e) {
							// A file that cannot be read is logged and gives a null image instead
							// of failing the computation.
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
					// With no selected node the title is the empty string.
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

	private INode<IResourceBundleKey> getMergeTitleNode() {
		if (mergeTitleNode == null) {
			AComputeNode<IResourceBundleKey> result = new AComputeNode<IResourceBundleKey>(IResourceBundleKey.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected IResourceBundleKey computePropertyValue() {
					// The title is a constant key, so the dependencies only cause it to be
					// recomputed, never to change.
					return LocalizedResources.Specific.Home.Inspection.LBL_MERGE_INSTRUCTIONS_TITLE;
				}
			};
			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(getAccueilItemsSelectedNode());
			mergeTitleNode = result;
		}
		return mergeTitleNode;
	}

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

}
