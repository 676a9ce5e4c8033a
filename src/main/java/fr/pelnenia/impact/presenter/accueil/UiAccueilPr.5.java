package fr.pelnenia.impact.presenter.accueil;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.controle.UiAcquisition;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelOK;
import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureMergeAction;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureMergeContext;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureCallBackTransition;
import fr.pelnenia.impact.presenter.controle.acquisition.CaptureCleanUp;
import fr.pelnenia.impact.presenter.controle.acquisition.CaptureCleanUpManager;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumWorkflow;
import fr.pelnenia.xtools.util.TaskSerializer;
import fr.m2m.capture.CaptureRelevantMessageRuntimeException;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALDataFileMultipleCorruptedException;
import fr.m2m.resources.IResourceBundle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends APresenter<UiAccueil> {

    private static final IResourceBundle resourceBundleTools = ResourceService.getDefault().getBundle();
    /**
     * True only while a selected or merged inspection is being loaded.
     */
    private final INode<Boolean> loadingAcquisitionNode = NodeFactory.getInstance().createExternalNode(false);
    /**
     * Created lazily by getMergeContext.
     */
    private CaptureMergeContext mergeTreeInspectionContext;

    /**
     * Class used to execute the first part of loading acquisition context as a thread
     * <br> If its part 1 is running, the global state is set to "WAIT",
     * and is considered as "RUNNABLE";
     */
    private class LaunchSelectedAcquisitionThread extends Thread {
        final AImpactDataFileTreeNode<?> inspectionImpactDataFileTreeNode;
        final CountDownLatch latch = new CountDownLatch(1);//1 => One shot only !
        InspectionImpactDataFile controlImpactDataFile; //Allow to share the loaded control to the part2
        RuntimeException exceptionPart1 = null;//Allow to share potential RuntimeException to part2

        public LaunchSelectedAcquisitionThread(AImpactDataFileTreeNode<?> inspectionImpactDataFileTreeNode) {
            super("Loading Inspection");
            this.inspectionImpactDataFileTreeNode = inspectionImpactDataFileTreeNode;
            resetDefaultValues();
            presetDefaultValues();
        }

        @Override
        public State getState() {//Virtual State, allow not to consider a part1 thread as "WAIT"
            final State s = super.getState();
            // A part-1 thread spends most of its time blocked on the latch, which would read as
            // WAITING. Callers polling this state therefore see it as still running until run()
            // returns.
            return s == State.WAITING ? State.RUNNABLE : s;//Consider an object part1 as runnable
        }

        private void runPart1Swing() {
            TaskLoadSupport.setLoadLabel(resourceBundleTools.getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_CONTROL_BUILDING));
            getFrameImpact().getUiImpact().initDisplay();
            getFrameImpact().getUiAcquisition().initDisplay();
            getFrameImpact().getUiAcquisition().getUiRelecture().initDisplay();
            getGlobalContext().getImpactNode().clearHistory();
        }

        private void runPart1Thread() {
            try {
                controlImpactDataFile = getFacade().loadControl(inspectionImpactDataFileTreeNode.getFile());
            } catch (HALDataFileCorruptedException | HALDataFileMultipleCorruptedException e) {
                exceptionPart1 = e;
            }
        }

        private void runPart2Swing() {
            try {
                // A corruption caught on the loader thread is rethrown here so its handling below
                // runs on the event thread. In that case controlImpactDataFile is null and is
                // never read.
                if (exceptionPart1 != null) {
                    throw exceptionPart1;
                }
                // The report job details get a clone rather than the shared job details value, so
                // later edits to one do not show in the other.
                getContext().getImpactNode().getReglageNode().getReportJobDetailsNode().setValue(getContext().getImpactNode().getReglageNode().getJobDetailsNode().cloneValue());
                getContext().getInspectionImpactDataFileNode().setValue(controlImpactDataFile);
                UiRelecturePr.setImpactRepository(controlImpactDataFile);
                getFrameImpact().getUiAcquisition().showProcess(UiAcquisition.AcquisitionWizardType.AcquisitionImageur, false);
                getFrameImpact().getUiAcquisition().setDefaultPanelCodeEnabled(false);
                getFrameImpact().getUiImpact().getBtnAcquisition().setSelected(true);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (HALDataFileMultipleCorruptedException e) {
                // Every reported file is marked corrupted on the selected data file. The home
                // preview, repair, clean-up and merge nodes are then invalidated so they
                // recompute, and the repair topic is published. Loading stops without switching to
                // the acquisition view.
                for (File f : e.getFiles()) {
                    inspectionImpactDataFileTreeNode.getImpactDataFile().markAsCorrupted(f);
                }
                getPreviewContentNode().invalidate();
                getRepairApplicationButtonVisibleNode().invalidate();
                getCleanUpInspectionButtonVisibleNode().invalidate();
                getPreviewButtonPanelVisibleNode().invalidate();
                getMergeContentNode().invalidate();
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
            super.run();

            // Part 1 is split. The display reset is queued on the event thread while this thread
            // loads the control file in parallel. The latch then holds this thread until the
            // queued Swing half has actually run.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    runPart1Swing();
                    latch.countDown();
                }
            });
            runPart1Thread();
            try {
                // If interrupted, the wait ends early and is otherwise ignored. Part 2 is still
                // queued behind part 1 on the event queue, so it cannot run before the displays
                // are reset.
                latch.await();
            } catch (InterruptedException e) {
            }
            // Part 2 goes back to the event thread because it updates context nodes and Swing
            // components. The loading flag is cleared only after it, so it stays true for the
            // whole two-phase load.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    runPart2Swing();
                    loadingAcquisitionNode.setValue(false);
                }
            });
        }
    }

    /**
     * Invoking the merge while it is flagged unavailable is treated as an error rather than
     * ignored.
     */
    @EventTopicSubscriber(topic = "Home_Merge")
    public void onAccueilMerge(final String topic, final Object data) {
        if (!getActionMergeAvailableNode().getValue()) {
            throw new RuntimeException("not available");
        }
        // The selection is checked against a count of 2 before the popup is shown. Otherwise
        // nothing happens.
        if (ImpactTreeNodeUtil.checkNumberCompatibilityNode(getAccueilItemsSelectedNode().getValue(), 2)) {
            SaveFileFolderPopupPr pr = ((SaveFileFolderPopupPr) getComponent().getSaveFileMergeFolderPopup().getPresenter());
            // The common directory of the selected items, under the inspection library path, is
            // preset as the last MERGE directory so the save popup opens there.
            final String fileRoot = ImpactTreeNodeUtil.submitCommonDirectory(getAccueilItemsSelectedNode().getValue(), getAppProperties().getInspectionLibraryPath());
            getComponent().getSaveFileMergeFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.MERGE, fileRoot);
            pr.setSaveCallBack(new ISaveCallBack() {
                @Override
                public void save(final String fileName) {
                    final File file = new File(fileName);
                    CaptureMergeContext mergeContext = getMergeContext();
                    CaptureMergeAction mergeAction = CaptureMergeAction.buildMergeAction(file, mergeContext);
                    cleanUpFirst(mergeContext, mergeAction);
                }

                private void cleanUpFirst(CaptureMergeContext captureMergeContext, final CaptureMergeAction mergeAction) {
                    getFrameImpact().enterProcessingMode();
                    List<CaptureCleanUp> listCleanUp = new ArrayList<>();
                    IImpactSelectedItem items = captureMergeContext.getSelectionNode().getValue();
                    for (AImpactTreeNode aImpactTreeNode : items.getSelectedTreeNodes()) {
                        // Clean-up is queued only for compatible inspections whose data-frames
                        // list file is missing. All other selected nodes go to the merge
                        // unchanged.
                        if (aImpactTreeNode instanceof InspectionImpactTreeNode) {
                            InspectionImpactTreeNode impactTreeNode = (InspectionImpactTreeNode) aImpactTreeNode;
                            if (impactTreeNode.isCompatible()) {
                                if (!impactTreeNode.getImpactDataFile().getDataFramesListFile().exists()) {
                                    listCleanUp.add(new CaptureCleanUp(impactTreeNode.getImpactDataFile()));
                                }
                            }
                        }
                    }
                    if (!listCleanUp.isEmpty()) {
                        // The clean-up manager's completion callback may come on another thread,
                        // so the refresh and the merge are moved onto the event thread. The merge
                        // starts only after clean-up finishes, and only if it does.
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
                        mergeAfter(mergeAction);
                    }
                }

                private void mergeAfter(final CaptureMergeAction mergeAction) {
                    TaskSerializer<InspectionImpactTreeNode> serializer = new TaskSerializer<>(ServiceThread.SERVICE);
                    TaskSerializer.BackgroundTask<InspectionImpactTreeNode> backgroundTask = new TaskSerializer.BackgroundTask<InspectionImpactTreeNode>() {
                        public InspectionImpactTreeNode call() throws Exception {
                            // call() runs off the event thread, so on failure processing mode is
                            // left through invokeLater. Without it the frame would stay in
                            // processing mode, since postProcess is not reached.
                            try {
                                return mergeAction.build();
                            } catch (Exception e) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        getFrameImpact().exitProcessingMode();
                                    }
                                });
                                throw new Exception(e);
                            }
                        }

                        // This runs after a successful build. Processing mode, entered in
                        // cleanUpFirst, is left here. The merged inspection is then opened through
                        // the same loader thread as a normal selection.
                        public void postProcess(InspectionImpactTreeNode result) {
                            getFrameImpact().exitProcessingMode();
                            if (result == null) {
                                throw new CaptureRelevantMessageRuntimeException("No inspection selected !");
                            }
                            loadingAcquisitionNode.setValue(true);
                            TaskLoadSupport.activateLoadEffect(null, new LaunchSelectedAcquisitionThread(result), ResourceService.getDefault().getBundle()
                                    .getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_CONTROL));
                        }
                    };
                    serializer.retry(backgroundTask);
                }


            });
            getFrameImpact().putPanel(getComponent().getSaveFileMergeFolderPopup());
        }
    }

    /**
     * The context is built from the nodes themselves, not their current values. A single cached
     * instance therefore keeps following later selections.
     */
    private CaptureMergeContext getMergeContext() {//Built once, on first use
        if (mergeTreeInspectionContext == null) {
            mergeTreeInspectionContext = CaptureMergeContext.buildMergeContext(getActionMergeAvailableNode(), getAccueilItemsSelectedNode(), getComponent().getInspectionTree());
        }
        return mergeTreeInspectionContext;
    }

    private void createNewApplicationFromWizard() {
        if (getAccueilFileSelectedNode().getValue() == null) {
            throw new CaptureRelevantMessageRuntimeException("No wizard selected !");
        }
        // The selection must be a file before the popup is set up. Mode, reference file and
        // reference name are all set before the popup is shown, so it opens already in WIZARD
        // mode.
        if (!getAccueilFileSelectedNode().isFile()) {
            throw new CaptureRelevantMessageRuntimeException("Wizard { " + getAccueilFileSelectedNode().getValue().getNameWithoutDecoration() + " } can't be loaded !");
        }
        getComponent().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.WIZARD);
        getComponent().getSaveFileFolderPopup().getWizardRefFileNode().setValue(getAccueilFileSelectedNode().getValue().getFile());
        getComponent().getSaveFileFolderPopup().getWizardRefNameNode().setValue(getAccueilFileSelectedNode().getValue().getName());
        getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
    }

    private void launchSelectedAcquisition() {
        if (getAccueilFileSelectedNode().getValue() == null) {
            throw new CaptureRelevantMessageRuntimeException("No inspection selected !");
        } else if (!getAccueilFileSelectedNode().isFile() && !getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue()) {
            throw new CaptureRelevantMessageRuntimeException("Acquisition { " + getAccueilFileSelectedNode().getValue().getNameWithoutDecoration() + " } can't be loaded !");
        }
        final InspectionImpactDataFile inspectionImpactDataFile = (InspectionImpactDataFile) getAccueilFileSelectedNode().getValue().getImpactDataFile();
        // An analysis last modified by a different software version is not loaded directly. The
        // user confirms first, and only then are its analysis files deleted and the inspection
        // loaded.
        if (inspectionImpactDataFile.isIncompatibleAnalysisVersion()) {
            final String currentSoftwareVersion = CaptureReviewInformation.get().getCaptureSoftwareVersion();
            final String analysisLastModificationSoftwareVersion = inspectionImpactDataFile.getLastModificationSoftwareVersion();
            final ImpactPopupCancelOK confirmRestartAnalysisPopup = getComponent().getConfirmRestartAnalysisPopup(currentSoftwareVersion, analysisLastModificationSoftwareVersion,
                new Runnable() {
                    @Override
                    public void run() {
                        // The selection is read again when the user confirms, not when the popup
                        // was built.
                        final InspectionImpactDataFile inspectionImpactDataFile = (InspectionImpactDataFile) getAccueilFileSelectedNode().getValue().getImpactDataFile();
                        inspectionImpactDataFile.deleteAnalysisFiles();
                        loadSelectedInspection();
                    }
                });
            getFrameImpact().putPanel(confirmRestartAnalysisPopup);
            RequestService.instance().complete();
        } else {
            loadSelectedInspection();
        }
    }

    private void loadSelectedInspection() {
        // This flag is set before the loader thread starts. It is cleared by that thread's part 2
        // on the event thread.
        loadingAcquisitionNode.setValue(true);
        TaskLoadSupport.activateLoadEffect(null, new LaunchSelectedAcquisitionThread(getAccueilFileSelectedNode().getValue()),
            resourceBundleTools.getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_CONTROL));
    }

    private void launchSelectedApplication() {
        if (getAccueilFileSelectedNode().getValue() == null) {
            throw new CaptureRelevantMessageRuntimeException("No application selected !");
        } else if (!getAccueilFileSelectedNode().isFile() && !getApplication().getAppPropertyNodesProvider().getDevModeEnabledNode().getValue()) {
            throw new CaptureRelevantMessageRuntimeException("Application { " + getAccueilFileSelectedNode().getValue().getNameWithoutDecoration() + " } can't be loaded !");
        }
        launchApplication(new ApplicationImpactDataFile(getAccueilFileSelectedNode().getValue().getFile()));
    }

    public void launchApplication(ApplicationImpactDataFile application) {
        launchApplication(application, null);
    }

    public void launchApplication(ApplicationImpactDataFile application, EnumNavigationMenu menu) {
        launchApplication(application, menu, null, false);
    }

    public void launchAppFromWizard(ApplicationImpactDataFile application, EnumNavigationMenu menu, String filename) {
        launchApplication(application, menu, filename, true);
    }

    /**
     * All launch overloads end here. The defaults are no menu, no file name, not from a wizard,
     * and the default transition.
     */
    public void launchApplication(ApplicationImpactDataFile application, EnumNavigationMenu menu, String filename, boolean wizard) {
        launchApplication(application, menu, filename, wizard, ICaptureCallBackTransition.DEFAULT_TRANSITION);
    }

    /**
     * In the STANDARD workflow this always gives PREPVERIF. Otherwise steps are tested from last
     * to first, and a step counts only if it is VALIDE and its validator flag is true. The menu
     * goes to the step after the latest such one: a validated reglage gives ACQUISITION,
     * calibration gives REGLAGES, prep-verif gives CALIBRATION. If none qualifies, the result is
     * PREPVERIF.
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

}
