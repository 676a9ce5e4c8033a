package fr.pelnenia.impact.presenter.accueil;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNo;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.presenter.controle.acquisition.CaptureCleanUp;
import fr.pelnenia.impact.presenter.controle.acquisition.CaptureCleanUpManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends APresenter<UiAccueil> {

	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	// Navigation
	private INode<UiHome.EnumHomeTab> enumHomeTabNode = null;
	private INode<UiHome.EnumPreviewTab> previewModeNode;
	private INode<UiHome.EnumInstructionTab> instructionModeNode;
	private String postRepairCommandGUI;

	@EventTopicSubscriber(topic = "Home_Repair_Application")
	public void onAccueilRepairApplication(String topic, Object data) {
		// Resets the RelectureViewProvider singleton before the repair prompt is shown; the cancel
		// handler resets it again.
		closeResources();
		// Kept until the user validates; after a successful repair this topic is published. Data
		// that is not a String clears it, so a command from an earlier request is not reused.
		postRepairCommandGUI = data instanceof String ? (String) data : null;
		ImpactPopupCancelValid impactPopupCancelValid = getComponent().getConfirmRepairApplicationPopup();

		AImpactDataFileTreeNode<?> impactTreeNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();
		IImpactDataFile impactDataFile = impactTreeNode != null ? impactTreeNode.getImpactDataFile() : null;

		// This list is only used to pick which message to show; the paths themselves are not put
		// into the text.
		ArrayList<String> corruptedPaths = new ArrayList<String>();
		if (impactDataFile instanceof InspectionImpactDataFile) {
			if (((InspectionImpactDataFile) impactDataFile).getCorruptedPaths() != null) {
				((InspectionImpactDataFile) impactDataFile).getCorruptedPaths().forEach(p -> corruptedPaths.add(p.toString()));
			}
		}

		ILocalizedString message;
		if (corruptedPaths.size() > 0) {
			IResourceBundleKey keyPopup = LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_DETAILED_CONFIRM;
			// The file is non-null here, because the list can only be non-empty when the file is
			// an InspectionImpactDataFile. Its name fills the format placeholder.
			message = new LocalizedStringConstant(String.format(resourceBundle.getString(keyPopup), impactDataFile.getName()));
		} else {
			message = new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_CONFIRM);
		}
		impactPopupCancelValid.setMessage(message);

		getFrameImpact().putPanel(impactPopupCancelValid);
	}

	@EventTopicSubscriber(topic = "Home_Cleanup_Inspection")
	public void onAccueilCleanUpInspection(String topic, Object data) {
		if (getAccueilFileSelectedNode().getValue() != null) {
			getFrameImpact().putPanel(getComponent().getConfirmCleanUpInspectionPopup());
		}
	}

	@EventTopicSubscriber(topic = "Home_Cleanup_Inspection_Cancel")
	public void onAccueilCleanUpInspectionAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getConfirmCleanUpInspectionPopup());
	}

	@EventTopicSubscriber(topic = "Home_Cleanup_Inspection_Valid")
	public void onAccueilCleanUpInspectionValider(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getConfirmCleanUpInspectionPopup());
		AImpactDataFileTreeNode<?> impactTreeNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();
		if (impactTreeNode instanceof InspectionImpactTreeNode) {
			final List<CaptureCleanUp> listCleanUp = new ArrayList<CaptureCleanUp>();
			final List<CaptureCleanUp.ICleanUpException.InspectException> exceptions = new ArrayList<CaptureCleanUp.ICleanUpException.InspectException>();

			// push is synchronized so that concurrent reports are added to the plain ArrayList one
			// at a time. The list is read once, in the end callback.
			CaptureCleanUp.ICleanUpException exInter = new CaptureCleanUp.ICleanUpException(){

				@Override
				public synchronized void push(CaptureCleanUp.ICleanUpException.InspectException exception) {
					exceptions.add(exception);
				}

			};

			InspectionImpactTreeNode impactTreeeNode = (InspectionImpactTreeNode) impactTreeNode;
			// A leaf or an empty directory is cleaned up as a single file. Otherwise every
			// descendant leaf is cleaned up, except those that are corrupted, already cleaned up,
			// or empty directories.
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
			// The first callback runs at start and the second at the end. Both hand their work to
			// the Swing event thread with invokeLater, so processing mode is entered and left on
			// that thread.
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
							// The files have changed, so the button-visibility nodes are
							// invalidated and recompute from the new state.
							getCleanUpInspectionButtonVisibleNode().invalidate();
							getRepairApplicationButtonVisibleNode().invalidate();
							// All failures are reported together in one popup, with one name per
							// line under a localized heading.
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
		RelectureViewProvider.getSingleton().reset();
	}

	@EventTopicSubscriber(topic = "Home_Repair_Application_Cancel")
	public void onAccueilRepairApplicationAnnuler(String topic, Object data) {
		closeResources();
		getFrameImpact().removePanel(getComponent().getConfirmRepairApplicationPopup());
	}

	@EventTopicSubscriber(topic = "Home_Repair_Application_Validate")
	public void onAccueilRepairApplicationValider(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getConfirmRepairApplicationPopup());
		// The selection is read again at validation time rather than when the popup was opened.
		AImpactDataFileTreeNode<?> impactTreeNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();
		IImpactDataFile impactDataFile = impactTreeNode != null ? impactTreeNode.getImpactDataFile() : null;
		if (impactDataFile instanceof InspectionImpactDataFile) {
			repairInspection((InspectionImpactDataFile) impactDataFile, postRepairCommandGUI);
		} else {
			// Repair applies only to inspection files; any other selection, or no selection,
			// throws.
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * The first runnable recovers the file through the HAL. The second decides the outcome by
	 * checking isCorrupted after recovery.
	 */
	private void repairInspection(final InspectionImpactDataFile inspectionImpactDataFile, final String postRepairCommandGUI) {
		final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
		ILocalizedString message = new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION);
		WaitingTask waiting = new WaitingTask(waitPopup, message, new Runnable() {
			@Override
			public void run() {
				waitPopup.setMessage(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_STARTED));
				inspectionImpactDataFile.recover(GekkoUtil.getApplication().getHAL());
			}
		}, new Runnable() {
			@Override
			public void run() {
				if (!inspectionImpactDataFile.isCorrupted()) {
					// On success the preview, the repair and cleanup buttons, and the read-begin
					// constraint are invalidated so they reflect the repaired file.
					MessagePopupOK messageSuccess = new MessagePopupOK("Home_Repair_Inspection_PopupOK", new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION));
					messageSuccess.setMessage(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_SUCCEED));
					getFrameImpact().putPanel(messageSuccess);
					getPreviewContentNode().invalidate();
					getRepairApplicationButtonVisibleNode().invalidate();
					getCleanUpInspectionButtonVisibleNode().invalidate();
					// UPDATE CONTROL PANEL
					getWidgetConstraint_btnReadBegin_enabled_node().invalidate();
					// With a follow-up command, that topic is published with null data and the
					// provider is not reset here. Without one, the provider is reset.
					if (postRepairCommandGUI != null) {
						EventBus.publish(postRepairCommandGUI, null);
					} else {
						closeResources();
					}
				} else {
					closeResources();
					// On failure the user can delete the file (Yes) or keep it (No).
					final MessagePopupYesNo messageError = new MessagePopupYesNo(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION));
					messageError.setMessage(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.PopupRepairApplication.LBL_REPAIR_INSPECTION_FAILED));
					messageError.getBtnYes().addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							try {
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
		if (getAccueilFileSelectedNode().getValue() != null) {
			getFrameImpact().putPanel(getComponent().getConfirmResetAnalysisPopup());
		}
	}

	@EventTopicSubscriber(topic = "Home_Reset_Analysis_Valid")
	public void onAccueilResetAnalysisValider(String topic, Object data) {
		// With no selection nothing is deleted, but the popup is still closed and the button node
		// invalidated. The cast assumes the selected node holds an inspection file.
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
	 * Rebuilds the soft gate map only for applications created before version 4.1, then saves the
	 * model back to the root file. Newer applications are loaded but left unchanged. An
	 * IOException is rethrown unchecked.
	 */
	private void resetRootSoftGateMapModel(final InspectionImpactDataFile dataFile) {
		// met à jour et sauve le modèle de capture si l'application a été créée avant la version 4.1.
		try {
			Impact impact = (Impact) ModelImpactFileHelper.getSingleton().load(Impact.class, dataFile.getRootFile());
			if (ModelCoherency.isPreviousApplicationCreationVersion(impact, "4.1")) {
				SoftGateMap softGateMap = new SoftGateMap();
				// Every gate created here gets the GATE_1 colour.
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
		getFrameImpact().removePanel(getComponent().getConfirmResetAnalysisPopup());
	}

	// ACCUEIL panel

	public void refreshTreeView() {
		// The tab is read on the calling thread, so the tree refreshed is the one active at call
		// time, even if the tab changes before the Runnable runs.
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
						// Only the three known tabs have a tree; any other value throws.
						throw getExceptionInvalidValue(enumHomeTab);
				}
				// The selected file is saved before the refresh and set again afterwards, so the
				// same file stays selected after the model is rebuilt.
				File selectedFile = impactTree.getImpactTreeModel().getCurrentSelectedFile();
				impactTree.getImpactTreeModel().refreshModel();
				impactTree.getImpactTreeModel().setSelectedFile(selectedFile);
			}
		});
	}

	private INode<UiHome.EnumHomeTab> getEnumHomeTabNode() {
		// Created lazily as an external node with a null initial value; its value is supplied from
		// outside this class.
		if (enumHomeTabNode == null) {
			enumHomeTabNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return enumHomeTabNode;
	}

	private INode<UiHome.EnumPreviewTab> getPreviewModeNode() {
		if (previewModeNode == null) {
			previewModeNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return previewModeNode;
	}

	private INode<UiHome.EnumInstructionTab> getInstructionModeNode() {
		if (instructionModeNode == null) {
			instructionModeNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return instructionModeNode;
	}
	
	/**
	 * Holds the single selected tree item of the active home tab. It recomputes when the tab
	 * changes or when any tree's multiple-selection display mode changes. A tab with no matching
	 * case yields null.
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
			// Logs the tab and the selection on every recomputation.
			LogSettings.printLn(String.format("homeTab=%s currentSelectedItem=%s", homeTab, currentSelectedItem));
			return currentSelectedItem;
		}

		public boolean hasSelection() {
			return getValue() != null;
		}

		public boolean isDirectory() {
			// An empty directory can be a leaf, so it is checked separately to count it as a
			// directory.
			return hasSelection() && (!getValue().isLeaf() || getValue().isEmptyDirectory());
		}
		
		/**
		 * Any selection that can be loaded counts as a file; the leaf state is not checked.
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
		 * With no selection this returns false, so "no selection" and "corrupted" give the same
		 * result.
		 */
		public boolean checkIntegrity() {
			if (!hasSelection()) {
				return false;
			}
			return !getValue().isCorrupted();
		}
		
	}



	/**
	 * Holds the multi-selection model of the active tab. Unlike the single-selection node, an
	 * unknown tab throws here instead of giving null.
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
}
