/*
 * Runs the three-step assisted weld analysis for phased-array salvos: segmentation, filtering and
 * characterization. goToProcessing puts both frames into advanced processing mode and deletes
 * earlier segmentation and assisted-analysis indications. It then calls executeSegmentation on the
 * event dispatch thread, which widens gate 0 of each selected salvo around the weld and creates
 * one hidden segmentation indication per skew. EndProcessing watches those indications' processing
 * nodes and starts executeCaracterisation once every one reads true. Characterization groups and
 * classifies the indications in the background, creates linked parent indications, waits for all
 * indications to finish computing, then leaves processing mode.
 */
package fr.privenex.impact.analysisassist;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.SoftGateMapNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationDuplicate;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.CaptureCursorIndicationCreation;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureCursorIndicationCreationFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureIndicationCursorCreationService;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureInterval;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.CaptureSegmentationOperator;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.segmentation.CaptureSegmentationConsignManager;
import fr.pelnenia.impact.segmentation.ellipse.CaptureEllipse2DFactory;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumProcessingSignalType;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SegmentConsign;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g3d.Point3d;
import fr.pelnenia.xtools.util.TaskSerializer;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil;
import fr.privenex.impact.analysisassist.algo.ICaptureAssistAlgo;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.CaptureAssistWeldProfileBuilder;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;
import fr.privenex.impact.roi.projector.CaptureRoiXZProjector;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Holds the state of one run; processingMode is only set by goToProcessing, so the private steps
 * must not be called before it.
 */
public final class CaptureAssistProcessingPA {

    /* dependencies */
    private final AssistAnalysisInput input;
    private final CaptureAssistAnalysisInputUser userInput;
    private final ICaptureIndicationManager managerIndications;
    /**
     * Classifications to keep: groupements whose classification is not in this list produce no
     * parent indication in postProcess.
     */
    private final List<CaptureAssistClassificationUtil.CaptureTypeClassification> classifs;
    /**
     * When false, segmentation indications left outside any group are deleted after the parent
     * links are created.
     */
    private final boolean filteredGDisplay;

    /* fields */
    private final EndProcessing processing = new EndProcessing();
    /**
     * Combined view over the main frame and external indication frame processing modes, created
     * anew by each goToProcessing call.
     */
    private ProcessingModeGlobal processingMode;

    /**
     * Only stores the collaborators; no processing starts until goToProcessing is called.
     */
    public CaptureAssistProcessingPA(final ICaptureIndicationManager managerIndications,
        final AssistAnalysisInput input, final CaptureAssistAnalysisInputUser userInput,
        final List<CaptureAssistClassificationUtil.CaptureTypeClassification> classifs, final boolean filteredGDisplay) {

        /* deps */
        this.input = input;
        this.userInput = userInput;
        this.managerIndications = managerIndications;
        this.classifs = classifs;
        this.filteredGDisplay = filteredGDisplay;

    }

    /**
     * Joins the two frame processing modes so that a cancel in either one cancels the run, and a
     * label is shown in both. Its step flags record how far the run got, which controls the
     * cleanup in stopProcessing.
     */
    private class ProcessingModeGlobal implements IFrameImpact.IProcessingMode {

        /* dependencies */
        final IFrameImpact.IProcessingMode processingMode;
        final IFrameImpact.IProcessingMode processingIndicationMode;

        /* fields */
        boolean stepDeleteIndications = false;
        /**
         * Set when step 2 starts; together with stepDeleteIndications it allows stopProcessing to
         * delete the partial results.
         */
        boolean stepSegmentation = false;
        boolean stepFiltering = false;

        public ProcessingModeGlobal(final IFrameImpact.IProcessingMode processingMode,
            final IFrameImpact.IProcessingMode processingIndicationMode) {

            /* dependencies */
            this.processingMode = processingMode;
            this.processingIndicationMode = processingIndicationMode;

        }

        @Override
        public boolean isCancel() {
            // A cancel request from either frame is enough to report the whole run as cancelled.
            return this.processingMode.isCancel() || this.processingIndicationMode.isCancel();
        }

        /**
         * Ends the run after a cancel; it can be called from a worker thread, so the UI work is
         * always run on the event dispatch thread.
         */
        protected void stopProcessing() {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Both flags are true only once step 2 has started, so a cancel during step 1
                    // leaves the indications as they are.
                    if (ProcessingModeGlobal.this.stepDeleteIndications && ProcessingModeGlobal.this.stepSegmentation) {
                        deleteSegmentAndAAIndications();
                    }

                    // Both frames entered advanced mode in goToProcessing, so each is given back
                    // the mode object it returned.
                    GekkoUtil.getFrame().exitProcessingAdvancedMode(ProcessingModeGlobal.this.processingMode);
                    GekkoUtil.getFrame().getExternalIndicationFrame()
                        .exitProcessingAdvancedMode(ProcessingModeGlobal.this.processingIndicationMode);
                    RequestService.instance().complete();
                }
            };
            // Runs at once when already on the event dispatch thread, otherwise queues the work
            // there.
            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                SwingUtilities.invokeLater(runnable);
            }
        }

        @Override
        public void setLblProcessing(final String text) {
            this.processingMode.setLblProcessing(text);
            this.processingIndicationMode.setLblProcessing(text);
        }

        /**
         * Step 1 marks that indications may need cleanup and shows a label built as the localized
         * step word followed by " 1/3 : " and the detection text.
         */
        protected void startStepSegmentation() {
            this.stepDeleteIndications = true;
            final StringBuilder builder = new StringBuilder();
            builder.append(ResourceService.getDefault().getBundle()
                .getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_STEP));
            builder.append(" 1/3 : ");
            builder.append(ResourceService.getDefault().getBundle()
                .getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_DETECTION));
            this.setLblProcessing(builder.toString());
        }

        /**
         * Step 2; after this flag is set, a cancel also removes segmentation and assisted-analysis
         * indications.
         */
        public void startStepFiltering() {
            this.stepSegmentation = true;
            final StringBuilder builder = new StringBuilder();
            builder.append(ResourceService.getDefault().getBundle()
                .getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_STEP));
            builder.append(" 2/3 : ");
            builder.append(
                ResourceService.getDefault().getBundle().getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_FILTERING));
            this.setLblProcessing(builder.toString());
        }

        public void startStepCaracterisation() {
            this.stepFiltering = true;
            final StringBuilder builder = new StringBuilder();
            builder.append(ResourceService.getDefault().getBundle()
                .getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_STEP));
            builder.append(" 3/3 : ");
            builder.append(ResourceService.getDefault().getBundle()
                .getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARACTERIZATION));
            this.setLblProcessing(builder.toString());
        }

    }

    /**
     * Entry point of a run. It sets up processing mode and clears previous results on the calling
     * thread. It then shows the step 1 label on the service thread and hands segmentation back to
     * the event dispatch thread, unless a cancel came first.
     */
    public void goToProcessing() {
        // Each frame returns its own processing mode object; both are kept so they can be exited
        // separately later.
        this.processingMode =
            new ProcessingModeGlobal(GekkoUtil.getFrame().enterProcessingAdvancedMode(), GekkoUtil.getFrame()
                .getExternalIndicationFrame().enterProcessingAdvancedMode());

        // Clears the selection and resets grouping before the old indications are removed.
        this.managerIndications.getIndicationSelection().selectOnlyIndication(null);
        this.managerIndications.getIndicationGroup().reset();

        // Results of an earlier run are removed so the new segmentation starts from an empty set
        // of such indications.
        deleteSegmentAndAAIndications();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the service thread; the label is set through the combined mode so both
                // frames show it.
                CaptureAssistProcessingPA.this.processingMode.startStepSegmentation();
                // The run pauses 250 ms after the label change; an interrupt is turned into an
                // unchecked exception.
                try {
                    Thread.sleep(250);
                } catch (final InterruptedException e1) {
                    throw new RuntimeException(e1);
                }

                // Checks for a cancel before any gate or indication is changed; stopProcessing
                // then skips deletion because step 2 never began.
                if (CaptureAssistProcessingPA.this.processingMode.isCancel()) {
                    CaptureAssistProcessingPA.this.processingMode.stopProcessing();
                    return;
                }

                // Segmentation reads and writes UI model nodes, so it is queued on the event
                // dispatch thread, not run on the service thread.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            executeSegmentation();
                        } catch (final InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }

                });

            }
        };

        ServiceThread.SERVICE.execute(runnable);
    }

    /**
     * Collects every indication tagged as a segmentation segment or sized as an assisted weld
     * result, removes them in one call, then turns off the display of child nodes in the
     * indication table.
     */
    private void deleteSegmentAndAAIndications() {
        // On supprime toutes les indications de segmentation et d'analyse
        // assistee
        final List<ICaptureIndication> indications = this.managerIndications.getIndications();
        final List<ICaptureIndication> listIndicationDelete = new ArrayList<>();
        for (final ICaptureIndication indication : indications) {
            // Compares with the enum constant's name because tags are stored as strings.
            if (indication.getTag().equals(CaptureIndicationTypeUtil.CaptureIndicationType.GSegment.name())) {
                listIndicationDelete.add(indication);
            }

            if (indication.getSizingType() == CaptureIndicationTools.SizingType.AA_Weld) {
                listIndicationDelete.add(indication);
            }
        }
        this.managerIndications.removeIndications(listIndicationDelete);
        this.managerIndications.getIndicationModel().getTableModelToDisplay().getDisplayChildsNode().setValue(false);

    }

    /**
     * Unlike deleteSegmentAndAAIndications, keeps segmentation indications that belong to a group,
     * so only unlinked ones are removed.
     */
    private void deleteSegmentIndications() {
        // On supprime toutes les indications de segmentation qui ne sont pas
        // dans un groupe
        final List<ICaptureIndication> indications = this.managerIndications.getIndications();
        final List<ICaptureIndication> listIndicationDelete = new ArrayList<>();
        for (final ICaptureIndication indication : indications) {
            if (CaptureIndicationTools.isGSegmentIndication(indication)) {
                if (!this.managerIndications.getIndicationGroup().hasParent(indication)) {
                    listIndicationDelete.add(indication);
                }
            }
        }
        this.managerIndications.removeIndications(listIndicationDelete);
    }

    /**
     * Barrier between segmentation and characterization. It collects one Boolean status node per
     * segmentation indication and fires once when all of them are true.
     */
    private class EndProcessing {

        /* fields */
        final List<IRONode<Boolean>> list = new ArrayList<>();

        /**
         * Drops both the nodes and the trigger dependencies so a later change in an old node
         * cannot fire characterization again.
         */
        protected void clear() {
            this.list.clear();
            this.trigger.removeAllDependencies();
        }

        /**
         * Each node is both stored for reading and registered with the trigger, so a change in any
         * of them re-checks the whole list.
         */
        protected void add(final IRONode<Boolean> statusNode) {
            this.list.add(statusNode);
            this.trigger.addDependencies(statusNode);
        }

        /**
         * Declared after list, and field initializers run in textual order, so list already exists
         * when the trigger is built.
         */
        private final AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger() {

            @Override
            protected void invalidated() {
                // An empty list starts as false, so characterization never starts when no
                // segmentation indication was created.
                boolean process = EndProcessing.this.list.size() != 0;
                // Example: values true, true, false give false and nothing happens; once the third
                // becomes true the AND is true and characterization starts.
                for (final IRONode<Boolean> node : EndProcessing.this.list) {
                    process &= node.getValue();
                }
                if (process) {
                    // Clearing first removes the dependencies, so the trigger fires
                    // characterization only once per run.
                    EndProcessing.this.clear();

                    executeCaracterisation();
                }
            }

        };

    }

    /**
     * Runs on the event dispatch thread. It sets display options and adapts gate 0 of each
     * selected salvo to the weld, then applies the gates if anything changed. It then creates one
     * segmentation indication per salvo and skew, whose processing nodes feed EndProcessing.
     */
    private void executeSegmentation() throws InterruptedException {
        // Status nodes from a previous run must not count toward this run's completion.
        this.processing.clear();

        // display CIVA contour
        DefaultContext.getGlobalContext()
            .getImpactNode()
            .getApplicationNode()
            .getFamilleAppNode()
            .getLayoutAcquisitionNode()
            .getEnumReflexionDisplayNode()
            .setValue(EnumReflexionDisplay.SPECIMEN_MIRROR);

        // skips = 3
        DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
            .getNbSkipsNode().setValue(3);

        // Supplies the salvo indices to process; salvos whose index is not in getSalvoIds are
        // skipped in both loops.
        final CaptureAssistApplicationPA applicationPa = CaptureAssistApplicationPA.build();
        final List<EnumSignalForm> signalFormList = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
            .getLayoutAcquisitionNode().getEnumSignalFormListNode().getValue();
        final List<Rafale> rafales = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode()
            .getListRafaleNode().getValue();
        // Built from the user's examination volume; its shape is intersected with ray paths and
        // its thickness sets the search depth.
        final ICaptureAssistWeldProfile weldprofile =
            CaptureAssistWeldProfileBuilder.buildWeldProfile(this.userInput.getExaminatonVolume());

        final SegmentConsign segmentConsign = CaptureSegmentationConsignManager.getInstance().getSegmentationNode().getValue();
        final AmpDecibelUnit unit = new AmpDecibelUnit(segmentConsign.getAmpRefPct());
        final AmpPercentUnit percentUnit = new AmpPercentUnit(1.0);
        // Converts the characterization threshold with the decibel unit based on the reference
        // amplitude, then with a percent unit of factor 1.0, so it can be compared with gate
        // threshold levels.
        final double thresholdCara = percentUnit.getRaw(unit.getRaw(segmentConsign.getCharacterizationThreshold()));

        // Gate modifications
        boolean buildGate = false;
        // First pass: changes gate settings only, and records in buildGate whether any gate needs
        // rebuilding.
        for (int salvoIndex = 0; salvoIndex < rafales.size(); salvoIndex++) {
            final Rafale rafale = rafales.get(salvoIndex);
            if (applicationPa.getSalvoIds().contains(salvoIndex)) {
                // The digitization window runs from depart to depart + profondeur; for example
                // start 5 and depth 40 give an end of 45.
                final double digitStart = rafale.getRafaleParamAcq().getDepart();
                final double digitLength = rafale.getRafaleParamAcq().getProfondeur();
                final double digitEnd = digitStart + digitLength;

                final int gatesSize = rafale.getPortes().getPorte().size();
                for (int j = 0; j < gatesSize; j++) {
                    // process only gate id 0
                    if (j == 0) {
                        IIBSTSrc source =
                            RelectureViewProvider.getSingleton().getUtilities().getViewContext( /* salvo */salvoIndex, /* gate */j).getSourceNode()
                                .getInstance();

                        LayoutAcquisitionNode layoutAcquisitionNode =
                            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                                .getLayoutAcquisitionNode();
                        final SoftGateMapNode softGateMapNode = layoutAcquisitionNode.getSoftGateMapNode();
                        // Soft gate node for this salvo and gate 0; a null value means no soft
                        // gate, and the salvo is skipped in this pass.
                        final SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoIndex, j);
                        if (softGateNode.getValue() != null) {
                            final Threshold threshold = softGateNode.getThresholdNode().getValue();

                            // change gate threshold only if needed
                            if (threshold.getLevel() >= thresholdCara) {
                                // Lowers the gate threshold to the characterization threshold when
                                // it is at or above it; lower thresholds are left as they are.
                                softGateNode.getThresholdNode().getLevelNode().setValue(thresholdCara);
                                buildGate = true;
                            }

                            // A time-based (sound path) gate is handled here; a depth-based gate
                            // is handled in the next branch, and a gate with neither throws.
                            if (softGateNode.getRangeNode().getSoundpathRangeNode().getValue() != null) {
                                final SoundpathRange range = softGateNode.getRangeNode().getSoundpathRangeNode().getValue();
                                final double start = range.getStart();
                                final int shotCount = ImpactTools.computeNbTirs(rafale);
                                final int shotsBySequence = ImpactTools.getShotCount(rafale);
                                // Uses the last shot of the salvo to trace the ray against the
                                // weld.
                                final int shotIndex = shotCount - 1;
                                final int bb = source.getFirstRafaleNum(0);
                                final int ii = source.getFirstLigneNum();
                                // The flat shot index is split into quotient and remainder by
                                // shots per sequence: with 12 shots and 4 per sequence, index 11
                                // gives 2 and 3.
                                RayPath3D ray = source.getRayPath3D(ii, bb, shotIndex / shotsBySequence, shotIndex % shotsBySequence);
                                // Keeps only the part of the ray inside the digitization window.
                                ray = ray.limit(digitStart, digitEnd);
                                final Repere3D repere = Repere3D.fromArray(source.getRepereControle(ii, bb));

                                final CaptureEllipse2DFactory.WCLPositionning positionning =
                                    CaptureEllipse2DFactory.WCLPositionning.build(salvoIndex);

                                // compute all roi cloud in wcl coordinate
                                // system
                                double localTrajectories[] = ray.trajectoires.clone();
                                // The trajectories hold x, y, z triplets, so length / 3 points
                                // with stride 3 are moved into the control frame.
                                Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length / 3, 3);
                                // Replaces every y with the scan position, so all points lie in
                                // one plane: for 9 values, indices 1, 4 and 7 are overwritten.
                                for (int i = 1; i < localTrajectories.length; i += 3) {
                                    localTrajectories[i] = source.getBalayage(ii, bb);
                                }

                                // Times are cloned too, so the new path shares no array with the
                                // ray it came from.
                                RayPath3D rayPath3DRepereControl = new RayPath3D(localTrajectories, ray.tps.clone());
                                final RayPath rayPath = rayPath3DRepereControl.getProjectionXZ();
                                // The XZ projection stores x, z pairs, so each even index is an x
                                // value converted through the salvo's WCL positioning.
                                for (int i = 0; i < rayPath.trajectoires.length; i = i + 2) {
                                    rayPath.trajectoires[i] = positionning.getWCL(rayPath.trajectoires[i]);
                                }

                                // Returns the ray times at which the projected path crosses the
                                // weld shape.
                                final CaptureRoiXZProjector projector =
                                    new CaptureRoiXZProjector(weldprofile.getWeldShape().getShapeInstance(), rayPath);

                                // avancer le debut de la gate en temps jusqu'a
                                // la premiere intersection avec la soudure
                                final List<Double> ld = projector.times();
                                final int nbIntersections = ld.size();

                                if (nbIntersections > 0) {
                                    // Only an even number of crossing times is used; zero or an
                                    // odd count leaves the gate start unchanged.
                                    if ((nbIntersections % 2) == 0) {
                                        // first time
                                        final double time = ld.get(0);
                                        // Moves the start earlier only if the first crossing comes
                                        // before it and inside the window: with start 20, first
                                        // time 12.5 and window start 10, the start becomes 12.5.
                                        if ((start > time) && (time >= digitStart)) {
                                            softGateNode.getRangeNode().getSoundpathRangeNode().getStartNode().setValue(time);
                                            buildGate = true;
                                        }
                                    }
                                }

                                final double endGateUs = range.getEnd();
                                // The search depth is 2.2 times the weld thickness, for example 22
                                // mm for a 10 mm weld.
                                final double endSearchMm = 2.2 * weldprofile.getThikness();

                                // Defaults to the window end; if no shot changes it, the gate end
                                // is pushed to the window end whenever it lies before it.
                                double endUsToApply = digitEnd;
                                // for all shots...
                                for (int i = 0; i < shotCount; i++) {
                                    // Every shot is checked; a later shot that meets the
                                    // conditions overwrites the value set by an earlier one.
                                    final RayPath3D ray3D = source.getRayPath3D(ii, bb, i / shotsBySequence, i % shotsBySequence);
                                    if (ray3D != null) {

                                        final RayPath3D rayPath3DInterestedPart = ray3D.limit(digitStart, digitEnd);
                                        // final position of the current gate
                                        // in mm.
                                        final Point3d positionEndGateMm = rayPath3DInterestedPart.getPosition(endGateUs);
                                        // getPosition can return null, so that shot is skipped and
                                        // endUsToApply stays as it was.
                                        if (positionEndGateMm != null) {
                                            final double endGateMm = positionEndGateMm.getZ();
                                            // correct only if the current gate
                                            // ends before the search depth
                                            if (endGateMm < endSearchMm) {

                                                // final position of the ray
                                                final Point3d positionEndMaxMm =
                                                    rayPath3DInterestedPart.getPosition(rayPath3DInterestedPart.endTime());
                                                if (positionEndMaxMm != null) {
                                                    final double endMaxMm = positionEndMaxMm.getZ();

                                                    // Only a ray that reaches deeper than the search
                                                    // depth gives a time, namely the time at which it
                                                    // reaches that depth.
                                                    if (endMaxMm > endSearchMm) {
                                                        endUsToApply =
                                                            UVGateAlgo.computeCartesianTimeFromDepth(rayPath3DInterestedPart, endSearchMm);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }

                                // The gate end is only ever moved later, never earlier.
                                if (endGateUs < endUsToApply) {
                                    softGateNode.getRangeNode().getSoundpathRangeNode().getEndNode().setValue(endUsToApply);
                                    buildGate = true;
                                }

                            } else if (softGateNode.getRangeNode().getDepthRangeNode().getValue() != null) {
                                // Depth gate: the same weld crossing is used, but the start is
                                // expressed as a depth.
                                final DepthRange depthRange = softGateNode.getRangeNode().getDepthRangeNode().getValue();

                                // avancer le debut de la gate en z jusqu'a la
                                // premiere intersection avec la soudure
                                final double start = depthRange.getStart();
                                final int shotCount = ImpactTools.computeNbTirs(rafale);
                                final int shotsBySequence = ImpactTools.getShotCount(rafale);
                                final int shotIndex = shotCount - 1;
                                final int bb = source.getFirstRafaleNum(0);
                                final int ii = source.getFirstLigneNum();
                                // The last shot's ray is taken and made planar exactly as in the
                                // time-based branch.
                                RayPath3D ray = source.getRayPath3D(ii, bb, shotIndex / shotsBySequence, shotIndex % shotsBySequence);
                                ray = ray.limit(digitStart, digitEnd);
                                final Repere3D repere = Repere3D.fromArray(source.getRepereControle(ii, bb));

                                final CaptureEllipse2DFactory.WCLPositionning positionning =
                                    CaptureEllipse2DFactory.WCLPositionning.build(salvoIndex);

                                // compute all roi cloud in wcl coordinate
                                // system
                                double localTrajectories[] = ray.trajectoires.clone();
                                Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length / 3, 3);
                                for (int i = 1; i < localTrajectories.length; i += 3) {
                                    localTrajectories[i] = source.getBalayage(ii, bb);
                                }

                                RayPath3D rayPath3DRepereControl = new RayPath3D(localTrajectories, ray.tps.clone());
                                final RayPath rayPath = rayPath3DRepereControl.getProjectionXZ();
                                for (int i = 0; i < rayPath.trajectoires.length; i = i + 2) {
                                    rayPath.trajectoires[i] = positionning.getWCL(rayPath.trajectoires[i]);
                                }

                                final CaptureRoiXZProjector projector =
                                    new CaptureRoiXZProjector(weldprofile.getWeldShape().getShapeInstance(), rayPath);

                                // Crossing times of the projected ray with the weld shape.
                                final List<Double> ld = projector.times();
                                final int nbIntersections = ld.size();

                                if (nbIntersections > 0) {
                                    if ((nbIntersections % 2) == 0) {
                                        // depth of the first time
                                        final double time = ld.get(0);
                                        // The first crossing time is turned into a 2D position;
                                        // its Y is taken as the depth.
                                        final Point2d position = rayPath.getPosition(time);
                                        if (position != null) {
                                            final double depthMin = position.getY();
                                            // Moves the start up to the first crossing depth only
                                            // when that depth is shallower than the current start.
                                            if (start > depthMin) {
                                                softGateNode.getRangeNode().getDepthRangeNode().getStartNode().setValue(depthMin);
                                                buildGate = true;
                                            }
                                        }
                                    }
                                }

                                final double end = depthRange.getEnd();
                                final double endSearch = 2.2 * weldprofile.getThikness();
                                // Extends the gate end to the search depth when it ends shallower;
                                // with thickness 10, an end of 15 mm becomes 22 mm.
                                if (end < endSearch) {
                                    softGateNode.getRangeNode().getDepthRangeNode().getEndNode().setValue(endSearch);
                                    buildGate = true;
                                }

                            } else {
                                // A soft gate with neither a sound path nor a depth range stops
                                // segmentation with an exception.
                                throw new UnsupportedOperationException();
                            }

                        }
                    }
                }
            }

        }

        // Gates are applied once after all salvos are processed, and only when some value changed.
        if (buildGate) {
            try {
                RelectureViewProvider.getSingleton().getUtilities().applySoftGates(true);
            } catch (final IOException e) {
                throw new RuntimeException(e);
            }
        }

        // Second pass: creates the segmentation indications over the applied gates.
        for (int salvoIndex = 0; salvoIndex < rafales.size(); salvoIndex++) {
            final Rafale rafale = rafales.get(salvoIndex);
            if (applicationPa.getSalvoIds().contains(salvoIndex)) {
                // Skewed scanning needs one indication per skew, each on its own fixed-dimension
                // view; otherwise the gate's single view is used and skewId -1 is passed.
                final int skewCount = ImpactTools.getSkewCount(rafale);
                final boolean skewed = ImpactTools.isBalayageSkewed(rafale);

                final int gatesSize = rafale.getPortes().getPorte().size();
                for (int j = 0; j < gatesSize; j++) {
                    // process only gate id 0
                    if (j == 0) {
                        for (int skewId = 0; skewId < skewCount; skewId++) {

                            final IIBSTSrc src;
                            final int skewIdFinal;
                            if (skewed) {
                                /*
                                 * En balayage en biais on doit utiliser le skew correspondant.
                                 */
                                src =
                                    RelectureViewProvider.getSingleton().getUtilities()
                                        .getFixedDimentionsViewContext( /* salvo */salvoIndex, /* gate */j, /* skewId */skewId)
                                        .getSourceNode().getInstance();
                                skewIdFinal = skewId;
                            } else {
                                /*
                                 * Pas de balayage en biais.
                                 */
                                src =
                                    RelectureViewProvider.getSingleton().getUtilities().getViewContext( /* salvo */salvoIndex, /* gate */j)
                                        .getSourceNode().getInstance();
                                skewIdFinal = -1;
                            }

                            // Min and max are taken so each interval is ordered no matter which
                            // way the source's axis runs.
                            final CaptureInterval captureIntervalInc =
                                new CaptureInterval(Math.min(src.getIncrementMin(), src.getIncrementMax()), Math.max(src.getIncrementMin(),
                                    src.getIncrementMax()));
                            final CaptureInterval captureIntervalBal =
                                new CaptureInterval(Math.min(src.getBalayageMin(), src.getBalayageMax()), Math.max(src.getBalayageMin(),
                                    src.getBalayageMax()));
                            final CaptureInterval captureIntervalShot;
                            // MICE and multi-shot sources both cover shots 0 to nbTir - 1; a
                            // single-shot source covers sequences instead, so nbTir 1 with 8
                            // sequences gives 0 to 7.
                            if (src.getNbSequence() > 1 && src.getNbTir() > 1) {
                                // MICE mode
                                captureIntervalShot = new CaptureInterval(0, src.getNbTir() - 1);
                            } else if (src.getNbTir() > 1) {
                                // Multi Shot Mode
                                captureIntervalShot = new CaptureInterval(0, src.getNbTir() - 1);
                            } else {
                                // SNT Sequence Mode
                                captureIntervalShot = new CaptureInterval(0, src.getNbSequence() - 1);
                            }
                            final CaptureInterval captureIntervalTime = new CaptureInterval(src.getTpsMin(), src.getTpsMax());

                            // Covers the whole source on scan, increment, shot and time; amplitude
                            // limits are left at 0.
                            final ICaptureCursorIndicationCreationFactory.ConsignCreation consignCreation =
                                new ICaptureCursorIndicationCreationFactory.ConsignCreation( /* salvoId */salvoIndex, /* gateId */j,
                                /* skewId */skewIdFinal, /* name */null, /* scanMin */captureIntervalBal.getMin(), /* scanMax */
                                captureIntervalBal.getMax(), /* incMir */captureIntervalInc.getMin(), /* incMax */captureIntervalInc.getMax(),
                                /* tirMin */(int) captureIntervalShot.getMin(), /* tirMax */(int) captureIntervalShot.getMax(),
                                /* tpsMin */captureIntervalTime.getMin(), /* tpsMax */captureIntervalTime.getMax(), /* ampMin */0,
                                /* ampMax */0,
                                /* asservissementAmpMin */0);

                            final ICaptureIndicationCursorCreationService service =
                                this.managerIndications.getIndicationService().getCursorIndicationCreationService();

                            // The signal form is read by salvo index: envelope data is segmented
                            // as envelope, any other form as rectified.
                            final EnumProcessingSignalType signalForm =
                                (signalFormList.get(salvoIndex) == EnumSignalForm.ENVELOPE) ? EnumProcessingSignalType.ENVELOPE
                                    : EnumProcessingSignalType.RECTIFIED;
                            // Set on the shared consign manager before the ROI is built from the
                            // same segmentation node.
                            CaptureSegmentationConsignManager.getInstance().setSegmentConsignSignalType(signalForm);

                            final ICaptureIndication indication =
                                service.createIndication(consignCreation,
                                    CaptureConsignCreationROI.build(CaptureSegmentationConsignManager.getInstance().getSegmentationNode()));
                            // Each segmentation indication is locked and hidden.
                            indication.setLocked(true);
                            indication.setVisible(false);

                            final CaptureSegmentationOperator operator =
                                indication.getOperatorService().getOperator(CaptureSegmentationOperator.class);
                            // Gives the operator the combined mode so it can read cancellation and
                            // update labels.
                            operator.setIProcessingMode(this.processingMode);
                            // Registers this indication's processing node with the barrier that
                            // starts characterization.
                            this.processing.add(operator.getProcessingNode());

                        }
                    }
                }
            }

        }

    }

    /**
     * Called by EndProcessing on whichever thread changed the last status node. It runs steps 2
     * and 3 in the background, then builds parent indications from the results and waits until
     * every indication has finished computing before leaving processing mode.
     */
    private void executeCaracterisation() {
        // A cancel during segmentation ends here; stopProcessing also deletes indications because
        // step 2 has not started.
        if (this.processingMode.isCancel()) {
            this.processingMode.stopProcessing();
            return;
        }

        /*
         * Caracterisation of previous indications founds
         */
        final CaptureAssistWeldManagerPA assistPAWeldManager =
            CaptureAssistWeldManagerPA.build(this.managerIndications.getIndications(), this.input, this.userInput,
                this.processingMode);
        // call runs on the service thread and postProcess receives its results.
        final TaskSerializer<List<ICaptureAssistAlgo.AssistAlgoResult>> serializer = new TaskSerializer<>(ServiceThread.SERVICE);
        serializer.retry(new TaskSerializer.BackgroundTask<List<ICaptureAssistAlgo.AssistAlgoResult>>() {
            @Override
            public List<ICaptureAssistAlgo.AssistAlgoResult> call() throws Exception {
                try {
                    // Marks step 2, so later cancels delete partial results; the thread then
                    // pauses 750 ms before step 3.
                    CaptureAssistProcessingPA.this.processingMode.startStepFiltering();
                    Thread.sleep(750);

                    CaptureAssistProcessingPA.this.processingMode.startStepCaracterisation();
                    // Returns one result per algorithm, each holding groupements of indications
                    // with a classification.
                    return assistPAWeldManager.process();
                } catch (final Exception e) {
                    // On failure both frames leave processing mode on the event dispatch thread
                    // before the exception is rethrown wrapped.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            GekkoUtil.getFrame().exitProcessingAdvancedMode(CaptureAssistProcessingPA.this.processingMode.processingMode);
                            GekkoUtil.getFrame()
                                .getExternalIndicationFrame()
                                .exitProcessingAdvancedMode(CaptureAssistProcessingPA.this.processingMode.processingIndicationMode);
                            RequestService.instance().complete();
                        }
                    });
                    throw new Exception(e);
                }

            }

            @Override
            public void postProcess(final List<ICaptureAssistAlgo.AssistAlgoResult> results) {
                // A cancel during characterization discards the results and ends the run.
                if (CaptureAssistProcessingPA.this.processingMode.isCancel()) {
                    CaptureAssistProcessingPA.this.processingMode.stopProcessing();
                    return;
                }

                // Maps each new parent indication's identifier to the identifiers of its children;
                // the map is passed to the group manager once at the end.
                final HashMap<String, List<String>> links = new HashMap<>();
                final List<ICaptureIndication> childCaptureIndications = new ArrayList<ICaptureIndication>();
                // The static flag stays true while parent indications are created and is reset
                // after the loop.
                CaptureCursorIndicationCreation.MODE_FULL = true;
                for (final ICaptureAssistAlgo.AssistAlgoResult r : results) {

                    for (final ICaptureAssistAlgo.AssistAlgoGroupement groupe : r.assistAlgoGroupements) {
                        // Groupements whose classification was not requested are skipped, so they
                        // get no parent indication.
                        if (!CaptureAssistProcessingPA.this.classifs.contains(groupe.classification)) {
                            continue;
                        }

                        CaptureIndicationTools.IndicationsBoundingBox boundingBox;
                        try {
                            boundingBox = CaptureIndicationTools.buildIndicationsBoundingBox(groupe.indications);
                        } catch (final InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        // A single-indication group uses that indication as base; larger groups
                        // use the one with the highest amplitude and the box from findBoundingBox.
                        ICaptureIndication captureIndicationBase = groupe.indications.get(0);
                        if (groupe.indications.size() > 1) {
                            captureIndicationBase = CaptureIndicationTools.findIndicationWithAmpMax(groupe.indications);
                            boundingBox = CaptureIndicationTools.findBoundingBox(groupe.indications);
                        }

                        // The base indication's source decides how the shot range and skew are
                        // set.
                        final IIBSTSrc src = (IIBSTSrc) captureIndicationBase.getIbstViewContext().getSourceNode().getInstance();

                        final int skew;
                        final int shotMin;
                        final int shotMax;
                        int nbSequence;
                        int nbTir;

                        try {
                            nbSequence = src.getNbSequence();
                            nbTir = src.getNbTir();
                        } catch (final InterruptedException e) {
                            throw new RuntimeException(e);
                        }

                        // Only MICE mode keeps the skew of the base indication's view; sequence
                        // and multi-shot modes use -1, and all three take shots from the box.
                        if (nbSequence > 1 && nbTir > 1) {
                            // MICE mode
                            skew = captureIndicationBase.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getSkewId();
                            shotMin = boundingBox.shotMin;
                            shotMax = boundingBox.shotMax;
                        } else if (nbSequence > 1) {
                            // SNT Sequence Mode
                            shotMin = boundingBox.shotMin;
                            shotMax = boundingBox.shotMax;
                            skew = -1;
                        } else {
                            // Multi Shot Mode
                            shotMin = boundingBox.shotMin;
                            shotMax = boundingBox.shotMax;
                            skew = -1;
                        }

                        // The parent indication spans the group's bounding box on scan, increment,
                        // shot and time.
                        final ICaptureCursorIndicationCreationFactory.ConsignCreation consignCreation =
                            new ICaptureCursorIndicationCreationFactory.ConsignCreation( /* salvoId */captureIndicationBase.getSalvoId(),
                            /* gateId */captureIndicationBase.getGateId(), /* skewId */skew, /* name */null,
                            /* scanMin */boundingBox.scanMin, /* scanMax */boundingBox.scanMax, /* incMir */boundingBox.incMin, /* incMax */
                            boundingBox.incMax, /* tirMin */shotMin, /* tirMax */shotMax, /* tpsMin */boundingBox.tpsMin,
                            /* tpsMax */boundingBox.tpsMax, /* ampMin */0, /* ampMax */0, /* asservissementAmpMin */0);
                        final ICaptureIndication captureIndication =
                            CaptureAssistProcessingPA.this.managerIndications.getIndicationService().getCursorIndicationCreationService()
                                .createIndication(consignCreation);
                        // Defect classifications are tagged Flaw, geometry ones Geometry and
                        // potential ones None; the note holds the classification's text, and any
                        // other classification throws.
                        if (groupe.classification.isDefect()) {
                            captureIndication.setTag(CaptureIndicationTypeUtil.CaptureIndicationType.Flaw.name());
                            captureIndication.setNotes(groupe.classification.toString());
                        } else if (groupe.classification.isGeometry()) {
                            captureIndication.setTag(CaptureIndicationTypeUtil.CaptureIndicationType.Geometry.name());
                            captureIndication.setNotes(groupe.classification.toString());
                        } else if (groupe.classification.isPotential()) {
                            captureIndication.setTag(CaptureIndicationTypeUtil.CaptureIndicationType.None.name());
                            captureIndication.setNotes(groupe.classification.toString());
                        } else {
                            throw new UnsupportedOperationException();
                        }

                        // Sizing type AA_Weld marks the indication for removal by
                        // deleteSegmentAndAAIndications on the next run.
                        captureIndication.setSizingType(CaptureIndicationTools.SizingType.AA_Weld);
                        captureIndication.setAutoSizingConsign(null);
                        captureIndication.setSegmentationConsign(null);
                        captureIndication.setSizingCriteria("");

                        final List<String> childString = new ArrayList<>();
                        // An indication already linked by an earlier group is duplicated: if group
                        // A has x and y and group B has y and z, B links to a new duplicate of y
                        // added to the manager.
                        for (final ICaptureIndication indic : groupe.indications) {
                            if (childCaptureIndications.contains(indic)) {
                                final ICaptureIndication captureIndicationDuplicate = new CaptureIndicationDuplicate(indic);
                                childString.add(captureIndicationDuplicate.getIdentifiant());
                                CaptureAssistProcessingPA.this.managerIndications.addIndication(captureIndicationDuplicate);
                            } else {
                                childString.add(indic.getIdentifiant());
                            }
                            // Each original is recorded after use, so any later group that
                            // contains it also gets a duplicate.
                            childCaptureIndications.add(indic);
                        }

                        links.put(captureIndication.getIdentifiant(), childString);

                    }
                }

                // All parent-child links are created in one call after every groupement is
                // processed.
                CaptureAssistProcessingPA.this.managerIndications.getIndicationGroup().createLink(links);

                // Runs after linking, so segmentation indications now inside a group are kept.
                if (!CaptureAssistProcessingPA.this.filteredGDisplay) {
                    deleteSegmentIndications();
                }
                CaptureCursorIndicationCreation.MODE_FULL = false;

                /*
                 * Waiting for all indications to be computed.
                 */
                final List<IRONode<NodeStatus>> iroNodes = new ArrayList<>();
                // Collects the status node of every indication in the manager, including the new
                // parents and duplicates.
                for (final ICaptureIndication indic : CaptureAssistProcessingPA.this.managerIndications.getIndications()) {
                    iroNodes.add(indic.getIndicationStatusNode());
                }
                // Reads ComputeInProgress if any collected node is still computing, and
                // PostCompute otherwise, including when the list is empty.
                final IRONode<NodeStatus> globalStatusNode = new AComputeNode<NodeStatus>(NodeStatus.class) {

                    {
                        for (final IRONode<NodeStatus> node : iroNodes) {
                            addDependencies(node);
                        }
                    }

                    @Override
                    protected NodeStatus computePropertyValue() {
                        NodeStatus status = NodeStatus.PostCompute;
                        for (final IRONode<NodeStatus> node : iroNodes) {
                            if (node.getValue() == NodeStatus.ComputeInProgress) {
                                status = NodeStatus.ComputeInProgress;
                                break;
                            }
                        }
                        return status;

                    }

                };

                // Waits on the service thread so the event dispatch thread stays free.
                ServiceThread.SERVICE.execute(new Runnable() {

                    NodeStatus nodeStatus;

                    @Override
                    public void run() {
                        if (CaptureAssistProcessingPA.this.processingMode.isCancel()) {
                            CaptureAssistProcessingPA.this.processingMode.stopProcessing();
                            return;
                        }

                        // Starts as ComputeInProgress so the loop runs at least once.
                        this.nodeStatus = NodeStatus.ComputeInProgress;
                        while (this.nodeStatus != NodeStatus.PostCompute) {
                            try {
                                // Polls every 200 ms and leaves the loop early on cancel.
                                Thread.sleep(200);

                                if (CaptureAssistProcessingPA.this.processingMode.isCancel()) {
                                    break;
                                }

                                // The status is read on the event dispatch thread, and the worker
                                // waits for that read before checking the loop condition.
                                SwingUtilities.invokeAndWait(new Runnable() {

                                    @Override
                                    public void run() {
                                        nodeStatus = globalStatusNode.getValue();
                                    }
                                });
                            } catch (InvocationTargetException | InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        // On cancel the compute node is closed on the event dispatch thread and
                        // the run is stopped.
                        if (CaptureAssistProcessingPA.this.processingMode.isCancel()) {
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    globalStatusNode.close();
                                }
                            });
                            CaptureAssistProcessingPA.this.processingMode.stopProcessing();
                            return;
                        }

                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // Numbers all indications once they are computed, then selects the
                                // first one in the table if there is any.
                                CaptureAssistProcessingPA.this.managerIndications.getIndicationService().numberAllIndications();

                                // select the first indication found
                                if (CaptureAssistProcessingPA.this.managerIndications.getIndicationModel().getIndicationAccessor()
                                    .getCountIndications() > 0) {
                                    CaptureAssistProcessingPA.this.managerIndications.getIndicationSelection().selectOnlyIndication(
                                        CaptureAssistProcessingPA.this.managerIndications.getIndicationModel().getIndicationAccessor()
                                            .getCaptureIndications(0).getCaptureIndication());
                                }

                                // Leaves processing mode in both frames and closes the status node
                                // so it stops tracking the indication nodes.
                                GekkoUtil.getFrame().exitProcessingAdvancedMode(CaptureAssistProcessingPA.this.processingMode.processingMode);
                                GekkoUtil.getFrame()
                                    .getExternalIndicationFrame()
                                    .exitProcessingAdvancedMode(CaptureAssistProcessingPA.this.processingMode.processingIndicationMode);
                                RequestService.instance().complete();

                                globalStatusNode.close();

                                // A garbage collection is requested at the very end of the run.
                                System.gc();

                            }
                        });
                    }
                });

            }

        });
    }
}
