/*
 * Drives the review of one recorded inspection. setImpactRepository reads the platform, hardware
 * and acquisition property files and drops everything built for the previous recording. It then
 * lazily opens the data file into one EmbeddedControlUS per salvo index and builds and registers
 * the view contexts and cursors. After that it applies soft gates, lateral-wave synchronisation
 * and the soft specimen, loads peak caches, builds grids and indications, and snapshots the model
 * for change detection. createRelectureView turns a view type, salvo and gate into an IView wired
 * to those contexts, cursors, zoom, grids and the task manager. Every listener, node, view and
 * resource it keeps is released by releaseAll, and reset also closes the frame access so no
 * controls exist until the next load.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import static fr.pelnenia.impact.core.utils.maths.MathUtil.count;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.indicationsstatement.model.accessors.IMeasureAccessorProvider;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.app.IbstAppAdapterNode;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.AmplitudePercentUnit;
import fr.pelnenia.impact.access.CaptureCartoUtil;
import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.GeneralPlatformProperties;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.ImpactControlFactory;
import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.PlateformProperties;
import fr.pelnenia.impact.access.dataAccess.PeakCacheDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.FloatingGateStruct;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.ISoftGateDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.ITofdToolsDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.access.indexer.DataIndexer;
import fr.pelnenia.impact.access.indexer.IDataIndexer;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.access.specimen.IProfilProvider;
import fr.pelnenia.impact.app.viewEssentials.relecture.scan3d.RelectureView3DViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.relecture.specimenScan.SpecimenFrontCylScanViewEssential;
import fr.pelnenia.impact.app.viewEssentials.relecture.specimenScan.SpecimenFrontScanViewEssential;
import fr.pelnenia.impact.app.viewEssentials.relecture.specimenScan.SpecimenSideCylScanViewEssential;
import fr.pelnenia.impact.app.viewEssentials.relecture.specimenScan.SpecimenSideScanViewEssential;
import fr.pelnenia.impact.app.viewEssentials.relecture.specimenScan.SpecimenTopCylScanViewEssential;
import fr.pelnenia.impact.app.viewEssentials.relecture.specimenScan.SpecimenTopScanViewEssential;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.ScanCScanNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.SoftGateMapNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.core.node.model.SoftSpecimenNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.gui.editionBars.UiSpecimenEditionBar;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.relecture.AScanAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.relecture.EchoDepthAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.relecture.EchoDistanceAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.scan.relecture.EchoScanRelectureAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.relecture.FFTAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture.NotTruePatchWorkAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture.PatchWorkAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveTopEchoAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.rel.CScanAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.rel.CScanMecaAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.rel.DScanAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.rel.DScanIncAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.rel.SideViewAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.top_view.rel.TopViewAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.relecture.RectangleAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDepthViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDistanceAtfmProfilViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDistanceViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.FFTViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.MultiColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ProgressiveScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ProgressiveTopEchoViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.RectangleScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.SpecimenSectionRelGrObjNodeProvider;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanCartoRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanCumulRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanIndexRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.DScanIncRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.DScanRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.ProgressiveGridNodeManager;
import fr.pelnenia.impact.model.data.frame.grid.relecture.SideViewRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.TopViewRelectureGrid;
import fr.pelnenia.impact.presenter.calibration.portes.GateGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.tools.CursorDeltaBoxIbstContributor;
import fr.pelnenia.impact.presenter.editionBars.UiSpecimenEditionBarPr;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorAtfmBoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.FloatingGate;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.uimodel.ScanLimitations;
import fr.pelnenia.impact.uimodel.ScanPlanSettings;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftSpecimen;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.TofdStraightening;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.CaptureCacheFileLoadException;
import fr.pelnenia.impact.util.CaptureCacheFileSaveException;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.pelnenia.impact.utils.pos.IncrementAtfmProfilePositionAccessorNode;
import fr.pelnenia.impact.utils.pos.IncrementPositionAccessorNode;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.ui.GraphicTools;
import fr.pelnenia.visudck.us.ibst.session.desc.IIbstViewContextDesc;
import fr.pelnenia.visudck.us.ibst.session.desc.IbstViewContextDescInstance;
import fr.pelnenia.visudck.us.ibst.session.desc.IbstViewUtilities;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.m2m.capture.Pair;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.IntStream;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;

public class RelectureViewUtilities
{

    /**
     * Recording currently under review. setImpactRepository compares it by identity to decide
     * whether to reload, and reset sets it to null, so reopening the same object after a reset
     * reloads it fully.
     */
    private InspectionImpactDataFile controlImpactDataFile;
    /**
     * Each of these three property sets is replaced by a fresh instance on every load and stays at
     * its defaults when its file is absent from the recording.
     */
    private AcquisitionInfoProperties acqProperties;
    private PlateformProperties plateformProperties;
    private HardwareInfoProperties hwProperties;
    /**
     * Handle on the recorded data opened by getControls. It is closed when getControls has to
     * reopen it and by reset, but releaseAll leaves it open.
     */
    private IFrameAccess frameAccess;

    /**
     * One control per salvo index, built on first use by getControls; null means not built yet,
     * and releaseAll sets it back to null so the next use rebuilds it from the current recording.
     */
    private EmbeddedControlUS[] controls;

    /**
     * Cache of frame id nodes keyed by (salvo, gate), filled by getFrameIdNode; releaseAll closes
     * and forgets every node so later calls rebuild them on the new controls.
     */
    private final Map<MapKey2<Integer, Integer>, IRONode<Integer>> frameIdNodeMap = new HashMap<>();
    /**
     * Same cache for the shot index nodes made by getShotIdNode, closed and emptied together with
     * frameIdNodeMap.
     */
    private final Map<MapKey2<Integer, Integer>, IRONode<Integer>> shotIdNodeMap = new HashMap<>();

    /**
     * Every listener added to a model node by configureViewContext, paired with that node so
     * releaseAll can remove it from the "value" property it was registered on.
     */
    private final List<Pair<PropertyChangeListener, IRONode<?>>> nodeListeners = new ArrayList<>();
    /**
     * Activity updates paired with their activity; releaseAll detaches each one from its activity
     * and empties the list.
     */
    private final List<Pair<IActivityUpdate, IActivity>> activities = new ArrayList<>();

    /**
     * View contexts by string id: "S<salvo>G<gate>" for the plain context, the same plus "C" for a
     * cumulated one, plus "FDM<skew>" for a fixed-skew one (see getViewContextUniqueId).
     */
    private final Map<String, IIbstViewContext> viewContextMap = new HashMap<>();

    /**
     * Built once in the constructor and kept for the object's lifetime; releaseAll closes it and
     * loading repopulates it, it is never replaced.
     */
    private final ICaptureIndicationManager managerIndications;

    /**
     * These three managers are created lazily by their getters and only uninstalled, never
     * dropped, by releaseAll.
     */
    private GateGrObjNodeManager<SoftGate> gateNodeManager;
    private TofdToolsGrObjNodeManager tofdToolsNodeManager;
    private ZoomNodeManager zoomNodeManager;

    /**
     * Views created by createRelectureView that received cursors and indication zones; 3D shader
     * views are never added here.
     */
    private final List<IView> listView = new ArrayList<>();

    /**
     * Set true only as the last step of a successful setImpactRepository and false at the start of
     * releaseAll, so a load that throws part-way leaves it false.
     */
    private boolean active = false;

    /**
     * Holds the lazily built grid of each (salvo, gate, skew, scan type); installGrids registers
     * the builders and progressive views read the grid nodes.
     */
    private final ProgressiveGridNodeManager gridNodeManager = new ProgressiveGridNodeManager();

    /**
     * Receives one RelectureTaskContext for each view built by createRelectureView and uninstalls
     * them all in uninstallManager.
     */
    private final RelectureViewManager relectureTaskManager;
    /**
     * Published with the new recording at the end of setImpactRepository so observers learn that a
     * new inspection file is under review; it starts empty.
     */
    private final INode<InspectionImpactDataFile> inspectionImpactDataFileNode = NodeFactory.getInstance().createExternalNode(
            null);

    /**
     * Scale and specimen-section providers created with views; releaseRessources releases each and
     * empties the list, and releaseAll calls it last.
     */
    private final List<IReleaseResources> releasableRessources = new LinkedList<>();
    /**
     * Created on first call to getApplicationJobState.
     */
    private ApplicationJobState applicationJobState;

    /**
     * Built on first use, then only reset (never recreated) between recordings.
     */
    private SoftGateNodeContext gateNodeContext;
    private RelectureZoomNodeContext zoomNodeContext;
    /**
     * Built on first call to getOffsetTrigger and kept afterwards.
     */
    private AMultiInvalidationTrigger offsetTrigger;

    public INode<InspectionImpactDataFile> getInspectionImpactDataFileNode() {
        return inspectionImpactDataFileNode;
    }

    public RelectureViewUtilities() {
        CaptureIndicationTypeUtil.initializeDefaultIndicationTypes();
        relectureTaskManager = new RelectureViewManager();
        // The same manager instance is used for every recording reviewed by this object.
        managerIndications = CaptureIndicationManager.build();

        // Runs whenever the persistent indication selection changes: the cursors jump to the
        // selected indication if it is visible, and selecting anything while in Analysis mode
        // switches the global edition mode to Indication.
        managerIndications.getIndicationSelection().addListenerPersistantSelection(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                ICaptureContextSelection context = (ICaptureContextSelection) managerIndications.getIndicationSelection()
                        .getContextSelectionNode().getValue();

                // An empty selection does nothing: neither the cursors nor the edition mode
                // change.
                if (context.getSelectedIndication().isPresent()) {
                    ICaptureIndication captureIndication = context.getSelectedIndication().get();
                    if (captureIndication.isVisible()) {
                        // A hidden indication is still selected, and the mode still switches, but
                        // the cursors stay where they are.
                        managerIndications.getIndicationService().moveCursorToPeakSelection(captureIndication);
                    }

                    // Passe du mode analyse au mode indication lors d'une sélection.
                    EditionMode value = (EditionMode) DefaultContext.getGlobalContext().getEditionModeNode().getValue();
                    if (value == EditionMode.Analysis) {
                        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Indication);
                    }
                }
            }
        });

    }

    public RelectureViewManager getRelectureTaskManager() {
        return relectureTaskManager;
    }

    public InspectionImpactDataFile getControlImpactDataFile() {
        return controlImpactDataFile;
    }

    public HardwareInfoProperties getHardwareInfoProperties() {
        return hwProperties;
    }

    public AcquisitionInfoProperties getAcquisitionInfoProperties() {
        return acqProperties;
    }

    public PlateformProperties getPlatformProperties() {
        return plateformProperties;
    }

    /**
     * Lazily created so reset and setImpactRepository can use it before any explicit creation.
     */
    public ApplicationJobState getApplicationJobState() {
        if (applicationJobState == null) {
            applicationJobState = new ApplicationJobState();
        }
        return applicationJobState;
    }

    /**
     * Baseline of the model taken right after a load. isStateDifferent compares it with the live
     * model after normalizing the fields that must not count as edits (indicator salvos, layout
     * step state, modification dates and versions, automatic camera reset).
     */
    public static class ApplicationJobState
    {
        /**
         * Both stay null until cloneState and again after resetState; isStateDifferent reports no
         * change while either is null.
         */
        private Application applicationDeepClone;
        private JobDetails jobDetailsDeepClone;

        /**
         * Called by reset, so after closing a recording hasModification depends only on the
         * indication snapshots.
         */
        public void resetState() {
            applicationDeepClone = null;
            jobDetailsDeepClone = null;
        }

        /**
         * Deep clones of the global Application and JobDetails; setImpactRepository calls it after
         * every model adjustment made during loading so those adjustments are part of the
         * baseline.
         */
        public void cloneState() {
            this.applicationDeepClone = RelectureViewUtilities.getImpactNode().getApplicationNode().getValue().deepClone();
            this.jobDetailsDeepClone = RelectureViewUtilities.getImpactNode().getReglageNode().getJobDetailsNode().getValue()
                    .deepClone();
            // On set à 0 les salvo des indicateurs avant le deepEquals.
            fillSameSalvoAndSkewAllIndicators(applicationDeepClone);
        }

        public Application getApplicationDeepClone() {
            return applicationDeepClone;
        }

        public JobDetails getJobDetailsDeepClone() {
            return jobDetailsDeepClone;
        }

        /**
         * Takes fresh clones of the live model, normalizes the ignored fields on both sides, then
         * compares. For example, a changed layout step or analysis date alone gives false, while a
         * changed soft-gate gain gives true.
         */
        public boolean isStateDifferent() {
            if ((applicationDeepClone != null) && (jobDetailsDeepClone != null)) {
                Application appNew = RelectureViewUtilities.getImpactNode().getApplicationNode().cloneValue();
                JobDetails jobNew = RelectureViewUtilities.getImpactNode().getReglageNode().getJobDetailsNode().cloneValue();

                // On set à 0 les salvo des indicateurs avant le deepEquals.
                fillSameSalvoAndSkewAllIndicators(appNew);

                // L'état de la mise en page n'est pas pris en compte dans la comparaison.
                fillSameStateLayout(applicationDeepClone, appNew);

                // Les dates et versions de modification ne sont pas prises en compte dans la comparaison.
                fillSameDate(applicationDeepClone, appNew);

                // L'option de réinitialisation automatique de la caméra n'est pas prise en compte dans la comparaison.
                fillSameCameraAuto(applicationDeepClone, appNew);

                // A difference in either the application or the job details counts as a
                // modification.
                return !(applicationDeepClone.deepEquals(appNew)) || !(jobDetailsDeepClone.deepEquals(jobNew));
            }
            return false;
        }

        /**
         * Every indicator of the layout acquisition gets salvo 0, so a pair of applications
         * processed by this method compare equal whatever their indicators' salvo values were.
         */
        private static void fillSameSalvoAndSkewAllIndicators(Application appNew) {
            for (Indicator ind : appNew.getFamilleApp().getLayoutAcquisition().getIndicators()) {
                ind.setSalvo(0);
            }
        }

        private static void fillSameCameraAuto(Application lastClone, Application newOne) {
            // The baseline takes the current flag, so toggling automatic camera reset never counts
            // as a change. The applications the program makes have no scan plan settings: no flag.
            ScanPlanSettings lastState = newOne.getFamilleApp().getLayoutAcquisition().getScanPlanSettings();
            if (lastState != null)
                lastClone.getFamilleApp().getLayoutAcquisition().getScanPlanSettings()
                        .setCameraAutoResetActivated(lastState.isCameraAutoResetActivated());
        }

        /**
         * The baseline takes the live layout step state, so a change of that state alone never
         * makes the comparison differ.
         */
        private static void fillSameStateLayout(Application lastClone, Application newOne) {
            EnumEtatEtape lastState = newOne.getFamilleApp().getLayoutAcquisition().getEtat();
            lastClone.getFamilleApp().getLayoutAcquisition().setEtat(lastState);
        }

        /**
         * Date and version fields are nulled on both the baseline and the new copy, so that saving
         * (which updates them) does not by itself count as a modification.
         */
        private static void fillSameDate(Application lastClone, Application newOne) {
            lastClone.setAnalysisLastModificationDate(null);
            lastClone.setAnalysisLastModificationVersion(null);

            lastClone.setInspectionLastModifiedDate(null);
            lastClone.setInspectionLastModifiedVersion(null);
            lastClone.setInspectionCreationVersion(null);

            newOne.setAnalysisLastModificationDate(null);
            newOne.setAnalysisLastModificationVersion(null);

            newOne.setInspectionLastModifiedDate(null);
            newOne.setInspectionLastModifiedVersion(null);
            newOne.setInspectionCreationVersion(null);
        }
    }

    /**
     * Loads a recording and builds the review around it; passing the object already loaded does
     * nothing. The steps run in a fixed order: property files, release of the previous state, view
     * contexts and cursors, model-driven data processing (soft gates, synchro, soft specimen),
     * peak caches, grids, indications, and finally the baseline snapshot and published file node.
     */
    public void setImpactRepository(InspectionImpactDataFile controlImpactDataFile) throws IOException {
        if (controlImpactDataFile == null) throw new IllegalArgumentException("The inspection file to read cannot be null");
        // Identity, not equality: a different object pointing to the same folder triggers a full
        // reload.
        if (this.controlImpactDataFile != controlImpactDataFile) {
            this.controlImpactDataFile = controlImpactDataFile;
            plateformProperties = new PlateformProperties();
            // A recording without this file keeps the defaults of a new PlateformProperties; the
            // product type then decides in getControls whether the file can be opened.
            if (controlImpactDataFile.getPlateformInfoFile().exists()) {
                try {
                    plateformProperties.load(controlImpactDataFile.getPlateformInfoFile());
                } catch (IOException e) {
                    // A read error is reported against the file that failed, as a
                    // HALInvalidDataException; nothing after this point has run yet, so the
                    // previous recording's controls and views are still in place.
                    throw new HALInvalidDataException(controlImpactDataFile.getPlateformInfoFile(), e);
                }
            }
            hwProperties = new HardwareInfoProperties();
            if (controlImpactDataFile.getHardwareInfoFile().exists()) {
                try {
                    hwProperties.load(controlImpactDataFile.getHardwareInfoFile());
                } catch (IOException e) {
                    throw new HALInvalidDataException(controlImpactDataFile.getHardwareInfoFile(), e);
                }
            }
            acqProperties = new AcquisitionInfoProperties();
            if (controlImpactDataFile.getAcqInfoFile().exists()) {
                try {
                    acqProperties.load(controlImpactDataFile.getAcqInfoFile());
                } catch (IOException e) {
                    throw new HALInvalidDataException(controlImpactDataFile.getAcqInfoFile(), e);
                }
            }

            // Must come after the property files are read and before load: it sets controls to
            // null, so the getControls call in load opens the new data file with the properties
            // just read.
            releaseAll();

            // Builds every view context and installs the cursors; the later steps read cursor
            // index nodes (applyLateralWaveSynchro, installGrids) and so depend on this.
            load();

            // Applique les portes logicielles.
            applySoftGates(false);
            // The soft gates above are applied with rebuildPeak false because loadPeakCache below
            // loads or builds every peak cache anyway; the synchro step then moves the scan cursor
            // of each straightened TOFD gate to its reference index.
            applyLateralWaveSynchro();
            // May overwrite the specimen thickness and recompute ray paths, so it runs before peak
            // caches and grids are built from the data.
            applySoftSpecimen();

            loadPeakCache();

            // Grid builders read cursor index nodes installed by load; they are registered here
            // but built lazily when a view asks for them.
            installGrids();
            // Initialisation des paramètres du tableau de caractéristiques.
            managerIndications.getIndicationModel().getTableCharacteristicManager().validateManager();

            // Place les indications en position, même si elles ne sont pas visibles.
            managerIndications.getIndicationService().getIndicationPositionningService().initPositionningService();

            // Loads saved indications after the positioning service is initialised so they can be
            // placed.
            loadIndications();

            // Valide la liste d'indicateurs.
            CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().validateManager();

            // Vérification des indicateurs.
            UiAcquisitionDepartPr.checkIndicators(DefaultContext.getGlobalContext(), GekkoUtil.getApplication().getImpactModelFacade().getFactoryModel(),
                    CaptureMeasGlobalManager.getInstance().getRelIndicatorManager());

            // Taken after all the model changes made above, so only what the user changes from now
            // on makes isStateDifferent true.
            getApplicationJobState().cloneState();

            // Mémorise le dossier et le nom pour l'enregistrement de l'analyse
            GekkoUtil.getFrame().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.ANALYSIS_SAVEAS,
                    controlImpactDataFile.getRootFolder().getParentFile().getAbsolutePath());

            GekkoUtil.getFrame().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.ANALYSIS_SAVEAS,
                    controlImpactDataFile.getNameWithoutDecoration());

            // Changement du node : fichier d'inspection
            getInspectionImpactDataFileNode().setValue(controlImpactDataFile);

            // Reached only when every step above succeeded; releaseAll had set it false at the
            // start.
            active = true;
        }
    }

    /**
     * True when either the model differs from the baseline or the indication snapshots report a
     * change; after reset the model part is false.
     */
    public boolean hasModification() {
        return getApplicationJobState().isStateDifferent()
                || managerIndications.getIndicationSnapshotService().hasModification();
    }

    /**
     * Wires the cursor, gate and zoom managers to the current controls; getControls builds the
     * controls if needed, or yields none when no recording is open.
     */
    public void installManagers() {
        getCursorNodeManager().getContext().install(acqProperties);
        getCursorNodeManager().setModelMode(ModelMode.Relecture);

        // Installation du gate node manager
        getGateNodeContext().setControls(getControls(), getAcquisitionInfoProperties(), getHardwareInfoProperties());
        getGateNodeManager().install(getGateNodeContext());

        // Installation du zoom node manager
        getZoomContext().setControls(getControls());
        getZoomNodeManager().install(getZoomContext());

        // Mechanical cursors are linked without offset only when the trajectory has a time trigger
        // value set.
        if (DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                .getOffsetNode().getTrajectoryNode().getTriggerNode().getTimeTriggerNode().getValue() != null) {
            getCursorNodeManager().linkMecanicalCursorsWithoutOffset();
        }

        getCursorNodeManager().linkGateCursors();
        getCursorNodeManager().linkShotCursors();
        getCursorNodeManager().linkDepthDistanceCursors();

    }

    /**
     * Built once from the piece, salvo list and layout nodes plus the cursor manager; releaseAll
     * only resets its controls.
     */
    private SoftGateNodeContext getGateNodeContext() {
        if (gateNodeContext == null) {
            PieceParametriqueNode pieceNode = getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
            RafalesNode rafalesNode = getImpactNode().getCalibrationNode().getRafalesNode();
            LayoutAcquisitionNode layoutAcquisitionNode = getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode();
            gateNodeContext = new SoftGateNodeContext(pieceNode, rafalesNode, layoutAcquisitionNode, getCursorNodeManager());
        }
        return gateNodeContext;
    }

    /**
     * Built once from the impact node; like the gate context it is reset, not rebuilt, between
     * recordings.
     */
    private RelectureZoomNodeContext getZoomContext() {
        if (zoomNodeContext == null) {
            zoomNodeContext = new RelectureZoomNodeContext(getImpactNode());
        }
        return zoomNodeContext;
    }

    /**
     * Does nothing when no controls exist (nothing loaded, or already released). Otherwise it
     * clears the baseline, forgets the recording, closes the frame access and releases everything,
     * so the next setImpactRepository reloads even the same object.
     */
    public void reset() {
        if (controls != null) {
            getApplicationJobState().resetState();

            // Clearing the file reference makes the identity test in setImpactRepository fail for
            // any file passed next.
            controlImpactDataFile = null;

            if (frameAccess != null) {
                frameAccess.close();
            }
            frameAccess = null;

            releaseAll();
            plateformProperties = null; // no recording open: live views get no controls
        }
    }

    /**
     * Tears down everything built for a recording in dependency order: grid, gate manager, cursors
     * and managers first, then node listeners and activities, then view contexts before the
     * controls they read, then indications, views, cached id nodes and finally the providers'
     * resources.
     */
    private void releaseAll() {

        // Arrête d'abord la grille, avant les autres contributeurs.
        gridNodeManager.release();

        // Il faut désinstaller le gate node manager
        if (gateNodeManager != null) {
            gateNodeManager.uninstall();
        }

        // Cleared early so code observing isActive sees the review as stopped while the rest is
        // released.
        active = false;

        // Arrête le gestionnaire de curseurs avant de libérer les données.
        getCursorNodeManager().uninstall();

        uninstallManager();

        getZoomContext().resetControls(); // Reset sans fermer le contexte
        getGateNodeContext().resetControls(); // Reset sans fermer le contexte

        // Each listener is removed from the exact node and "value" property it was added to in
        // configureViewContext.
        for (Pair<PropertyChangeListener, IRONode<?>> pair : nodeListeners) {
            pair.getSecond().removePropertyChangeListener("value", pair.getFirst());
        }
        nodeListeners.clear();

        for (Pair<IActivityUpdate, IActivity> pair : activities) {
            pair.getSecond().removeActivityUpdate(pair.getFirst());
        }
        activities.clear();

        // Libère les contextes de vues puis ferme les contrôles.
        releaseViewContext();
        releaseControls();
        // Forces getControls to rebuild from the current recording on next use; reset additionally
        // clears plateformProperties so that rebuild yields an empty array.
        controls = null;

        // Ferme le gestionnaire d'indications.
        releaseIndicationsStatement();

        for (IView view : listView) {
            view.clearGrObjs();
        }
        listView.clear();

        // Nodes are closed before the maps are emptied, so the next getFrameIdNode or
        // getShotIdNode builds a node bound to the new controls.
        frameIdNodeMap.forEach((key, node) -> node.close());
        frameIdNodeMap.clear();

        shotIdNodeMap.forEach((key, node) -> node.close());
        shotIdNodeMap.clear();

        releaseRessources();
    }

    /**
     * Releases each registered provider once and empties the list, so a second call does nothing.
     */
    public void releaseRessources() {
        releasableRessources.forEach(IReleaseResources::releaseResources);
        releasableRessources.clear();
    }

    /**
     * Also used from releaseAll; the task manager drops every view task context it installed.
     */
    public void uninstallManager() {
        getGateNodeManager().uninstall();
        getZoomNodeManager().uninstall();
        relectureTaskManager.uninstallAll();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * For each salvo the lateral-wave synchro of every listed gate is reset on TOFD salvos before
     * the control is closed. An IOException from any control ends the loop and is rethrown
     * unchecked.
     */
    private void releaseControls() {
        if (controls != null && controls.length > 0) {
            try {
                for (int salvoIndex : count(getControlNumber())) {
                    RafaleNode rafaleNode = (RafaleNode) getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()
                            .getNodeAt(Rafale.class, salvoIndex);
                    EmbeddedControlUS control = getControl(salvoIndex);

                    // Only TOFD salvos carry lateral-wave synchro gates, so other salvos are
                    // closed directly.
                    if (ImpactTools.isTOFDMode(rafaleNode.getValue())) {
                        for (int gateId : control.getLateralWaveSynchroGateIds()) {
                            ITofdToolsDataAccess tofdToolsDataAccess = control.getLateralWaveSynchroDataAccess(gateId);
                            tofdToolsDataAccess.resetTofdToolsGate();
                        }
                    }
                    control.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Each context is unregistered from the indication manager's id accessor first; impact
     * contexts then release their own resources. The map is emptied afterwards.
     */
    private void releaseViewContext() {
        for (IIbstViewContext viewContext : viewContextMap.values()) {
            managerIndications.getViewContextToSourceUniqueIdAccessor().remove(viewContext);
            if (viewContext instanceof IIbstViewContextImpact) {
                IIbstViewContextImpact viewContextImpact = (IIbstViewContextImpact) viewContext;
                viewContextImpact.releaseResources();
            }
        }
        viewContextMap.clear();
    }

    /**
     * Building the contexts goes through getControls, which opens the data file here on the first
     * load of a recording.
     */
    private void load() {

        // Charge les contextes des vues.
        loadViewContexts(getControls());
    }

    /**
     * Publishing the validate event on the event bus closes the indications dialog along with the
     * manager.
     */
    private void releaseIndicationsStatement() {
        managerIndications.closeManager(); // Ferme le gestionnaire d'indications

        // Ferme également la boite de dialogue des indications.
        EventBus.publish("Analysis_IndicationsPopup_Validate", null);
    }

    /**
     * Provides the piece validator node handed to the controls when they are built.
     */
    private UiSpecimenEditionBarPr getUiSpecimenEditionBarPr() {
        return APresenter.getUiPresenterEx((UiSpecimenEditionBar) GekkoUtil.getFrame().getEditionBar(EditionMode.Specimen),
                UiSpecimenEditionBarPr.class);
    }

    private EmbeddedControlUS[] getControls() {
        // Lazy: controls are built on first use from the current data file. plateformProperties
        // and the data file must therefore be set beforehand through setImpactRepository; before
        // (live acquisition, no recording open) there are none.
        if (plateformProperties == null) {
            return new EmbeddedControlUS[0];
        }
        if (controls == null) {
            try {
                final EnumPlatform plateform;
                // Product types map to HAL platforms, for example GEKKO_32x128 and GEKKO_64x128
                // both open as SALAMANDER.
                switch (plateformProperties.getProductType()) {
                    case MANTIS_16x64:
                        plateform = EnumPlatform.MANTIS;
                        break;
                    case GEKKO_64x64:
                        plateform = EnumPlatform.GEKKO;
                        break;
                    case GEKKO_32x128:
                    case GEKKO_64x128:
                        plateform = EnumPlatform.SALAMANDER;
                        break;
                    case PANTHER_16x64:
                    case PANTHER_32x64:
                    case PANTHER_32x128:
                    case PANTHER_64x64:
                    case PANTHER_64x128:
                    case PANTHER_64x256:
                    case PANTHER_128x128:
                    case PANTHER_128x256:
                    case PANTHER_256x256:
                        plateform = EnumPlatform.PANTHER;
                        break;
                    // Any product type not listed, including the default of properties read from
                    // no file, cannot be opened and throws.
                    default:
                        throw new UnsupportedOperationException();
                }

                // A previous frame access still open is closed first. The frame access opened here
                // is kept in frameAccess and closed by reset, not by releaseAll.
                if (frameAccess != null) {
                    frameAccess.close();
                }
                // Opened with the platform chosen above and platform properties derived from the
                // hardware info.
                frameAccess = GekkoUtil.getApplication().getHAL().openDataFile(plateform,
                        getControlImpactDataFile().getDataFile(),
                        GeneralPlatformProperties.build(getHardwareInfoProperties()));

                // One control per salvo, each built from the acquisition and hardware properties,
                // the recording, the open frame access and the current impact model.
                controls = ImpactControlFactory.buildEmbeddedControlUS(getAcquisitionInfoProperties(), getHardwareInfoProperties(),
                        getControlImpactDataFile(), frameAccess, getImpactNode().getValue(),
                        getUiSpecimenEditionBarPr().getPieceValidatorNode());
            } catch (IOException | InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        return controls;

    }

    /**
     * Created once and bound to the current salvo and gate index properties of the global context,
     * so it follows the user's selection.
     */
    public TofdToolsGrObjNodeManager getTofdToolsNodeManager() {
        if (tofdToolsNodeManager == null) {
            ImpactNode impactNode = getImpactNode();
            RafalesNode rafalesNode = impactNode.getCalibrationNode().getRafalesNode();
            LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode();
            MotionTrajectoryNode trajectoryNode = layoutAcquisitionNode.getOffsetNode().getTrajectoryNode();
            TofdToolsMapNode tofdToolsMapNode = layoutAcquisitionNode.getTofdToolsMapNode();
            IRONode<Integer> salvoIdNode = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
            IRONode<Integer> gateIdNode = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty();
            tofdToolsNodeManager = new TofdToolsGrObjNodeManager(rafalesNode, trajectoryNode, salvoIdNode, gateIdNode, tofdToolsMapNode,
                    getUiRelecturePr());
        }
        return tofdToolsNodeManager;
    }

    private UiRelecturePr getUiRelecturePr() {
        return APresenter.getUiPresenter(GekkoUtil.getApplication().getFrame().getUiAcquisition().getUiRelecture(), UiRelecturePr.class);
    }

    /**
     * The callback only switches the global edition mode to SoftGate; the key it receives is not
     * used.
     */
    public GateGrObjNodeManager<SoftGate> getGateNodeManager() {
        if (gateNodeManager == null) {
            gateNodeManager = new GateGrObjNodeManager<>(
                    key -> DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.SoftGate));
        }
        return gateNodeManager;
    }

    /**
     * Shares the cursor node manager with the views it zooms.
     */
    public ZoomNodeManager getZoomNodeManager() {
        if (zoomNodeManager == null) {
            zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
        }
        return zoomNodeManager;
    }

    private static ImpactNode getImpactNode() {
        return DefaultContext.getGlobalContext().getImpactNode();
    }

    /**
     * One node per (salvo, gate), created on first request and kept until releaseAll. In a
     * snapshot recording it is a constant node holding the first frame id; otherwise a FrameIdNode
     * follows the first increment, scan and shot cursors of skew 0. Cursors must already be
     * installed.
     */
    public IRONode<Integer> getFrameIdNode(int salvoId, int gateId) {
        return frameIdNodeMap.computeIfAbsent(new MapKey2<Integer, Integer>(salvoId, gateId), key -> {
            CaptureIbstApplication application = getControl(salvoId).getApplication(gateId);
            // A snapshot has a single frame, so no cursor tracking is needed.
            if (acqProperties.isSnapshot()) {
                return NodeFactory.getInstance().createExternalNode(Integer.valueOf(application.getDataAccess().getFrameIds().get(0)));
            }
            // Data dimensions are read from the application only when the indexer is requested,
            // not when the node is created.
            IDataIndexerProvider dataIndexProvider = new IDataIndexerProvider()
            {
                @Override
                public IDataIndexer buildDataIndexer() {
                    try {
                        int incrementCount = application.getNbLigne();
                        int scanCount = application.getNbRafale(0);
                        // Shots and sequences are merged into one dimension: 16 shots with 2
                        // sequences give 32, so dimensions could be {10 lines, 200 scans, 32}.
                        int shotCount = application.getNbTir() * application.getNbSequence();
                        return new DataIndexer(new int[] {
                                incrementCount, scanCount, shotCount
                        });
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            };
            // Skew 0 cursors are used for every gate.
            IRONode<Integer> incrementIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Increment)
                    .getIndexNode();
            IRONode<Integer> scanIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Scan)
                    .getIndexNode();
            IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Shot)
                    .getIndexNode();
            // The node value is recomputed from these three cursor indices through the indexer.
            return new FrameIdNode(application, dataIndexProvider, incrementIndexNode, scanIndexNode, shotIndexNode);
        });
    }

    /**
     * Same caching and cursor wiring as getFrameIdNode, but the node yields a shot index.
     */
    public IRONode<Integer> getShotIdNode(int salvoId, int gateId) {
        return shotIdNodeMap.computeIfAbsent(new MapKey2<Integer, Integer>(salvoId, gateId), key -> {
            CaptureIbstApplication application = getControl(salvoId).getApplication(gateId);
            // In a snapshot recording the shot index is the constant 0.
            if (acqProperties.isSnapshot()) {
                return NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
            }
            IDataIndexerProvider dataIndexProvider = new IDataIndexerProvider()
            {
                @Override
                public IDataIndexer buildDataIndexer() {
                    try {
                        int incrementCount = application.getNbLigne();
                        int scanCount = application.getNbRafale(0);
                        int shotCount = application.getNbTir() * application.getNbSequence();
                        return new DataIndexer(new int[] {
                                incrementCount, scanCount, shotCount
                        });
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            };
            IRONode<Integer> incrementIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Increment)
                    .getIndexNode();
            IRONode<Integer> scanIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Scan)
                    .getIndexNode();
            IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Shot)
                    .getIndexNode();
            // ShotIndexNode derives the shot index from the same three cursors and indexer.
            return new ShotIndexNode(application, dataIndexProvider, incrementIndexNode, scanIndexNode, shotIndexNode);
        });
    }

    /**
     * Only TOFD salvos are processed; for them each gate id the model lists for that salvo gets
     * applyLateralWaveSynchro.
     */
    public void applyLateralWaveSynchro() throws IOException {
        int salvoCount = getControlNumber();
        for (int salvoIndex : count(salvoCount)) {
            RafaleNode rafaleNode = (RafaleNode) getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()
                    .getNodeAt(Rafale.class, salvoIndex);
            // The list node is looked up with an index equal to the control index, so the model
            // must have at least as many salvos as controls.
            if (ImpactTools.isTOFDMode(rafaleNode.getValue())) {
                for (int gateId : ImpactTools.getGatesId(DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoIndex)) {
                    applyLateralWaveSynchro(salvoIndex, gateId);
                }
            }
        }
    }

    /**
     * Applies or removes lateral-wave straightening for one gate from its TofdTools model. When
     * active, the scan cursor moves to the reference scan index, and the data access gets the
     * frame and shot indices at that scan, the range, detection, threshold and linear gain. The
     * application data and reset node are then refreshed.
     */
    public void applyLateralWaveSynchro(int salvoId, int gateId) throws IOException {

        // Récupération du control
        EmbeddedControlUS control = getControl(salvoId);

        LayoutAcquisitionNode layoutAcquisitionNode = getImpactNode().getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode();

        ListPropertyNode<Double> gainSoftListNode = layoutAcquisitionNode.getGainSoftListNode();
        IRONode<Double> gainSoftNode = gainSoftListNode.getNodeAt(Double.class, salvoId);

        TofdToolsMapNode tofdToolsMapNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                .getTofdToolsMapNode();
        TofdToolsNode tofdToolsNode = tofdToolsMapNode.getElementNodeAt(salvoId, gateId);
        // Soft gain in dB turned into a linear factor, 10^(dB/20): 6 dB gives about 1.995, 0 dB
        // gives 1.
        float gain = (float) Math.pow(10.0, gainSoftNode.getValue() / 20.0);

        TofdStraightening tofdStraightening = tofdToolsNode.getStraighteningNode().getValue();

        if (tofdStraightening.isActivated()) {
            int scanIndexRef = tofdStraightening.getScanIndexRef();
            // The cursor is moved even when the indices turn out unavailable and the method
            // returns early.
            getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Scan).getIndexNode()
                    .setValue(scanIndexRef);

            int frameIndex = control.getApplication(gateId).getFrameIndex(0, scanIndexRef, 0, 0);
            int shotIndex = control.getApplication(gateId).getShotIndex(0, scanIndexRef, 0, 0);

            // Ne fait rien tant que les index ne sont pas disponibles.
            if (frameIndex < 0 || shotIndex < 0) {
                // A negative frame or shot index leaves the gate as it was and skips the data
                // refresh.
                return;
            }

            float start = (float) tofdStraightening.getRange().getStart();
            float end = (float) tofdStraightening.getRange().getEnd();
            EnumTofdStraighteningType tofdStraighteningType = tofdStraightening.getType();
            EnumModeDetection detectionMode = tofdStraightening.getDetectionMode();
            float thresholdLevel = (float) tofdStraightening.getThreshold().getLevel();
            EnumThresholdType thresholdType = tofdStraightening.getThreshold().getType();

            ITofdToolsDataAccess lateralWaveSynchroDataAccess = control.getLateralWaveSynchroDataAccess(gateId);
            // Gates without a synchro data access are left untouched, with no data refresh.
            if (lateralWaveSynchroDataAccess != null) {
                lateralWaveSynchroDataAccess.setTofdToolsGate(frameIndex, shotIndex, start, end, detectionMode, thresholdLevel,
                        thresholdType, tofdStraighteningType, gain);

                // Mise à jour des données
                control.getApplication(gateId).updateData();

                // updateData refreshes the application and resetData signals views to reload; both
                // run after the gate change.
                control.getResetDataNode(gateId).resetData();
            }
        } else {
            // Straightening off: the gate is reset and the data refreshed in the same way.
            ITofdToolsDataAccess lateralWaveSynchroDataAccess = control.getLateralWaveSynchroDataAccess(gateId);

            if (lateralWaveSynchroDataAccess != null) {
                lateralWaveSynchroDataAccess.resetTofdToolsGate();

                // Mise à jour des données
                control.getApplication(gateId).updateData();

                control.getResetDataNode(gateId).resetData();
            }
        }
    }

    /**
     * Each control's profile provider gets the new specimen, then every gate's reset node fires so
     * views reload with the new profile.
     */
    public void setSpecimen(PieceParametrique specimen) {
        for (EmbeddedControlUS control : getControls()) {
            control.getProfilProvider().setSpecimen(specimen);
            for (int gateId : control.getGateIds()) {
                control.getResetDataNode(gateId).resetData();
            }
        }
    }

    /**
     * Setting the specimen on each application's ray path provider makes it recompute paths; each
     * gate is then reset.
     */
    public void computeRayPath(PieceParametrique specimen) {
        for (EmbeddedControlUS control : getControls()) {
            for (int gateId : control.getGateIds()) {
                CaptureIbstApplication application = control.getApplication(gateId);
                application.getRaypathProvider().setSpecimen(specimen); // Recalcul les
                                                                        // trajets
                control.getResetDataNode(gateId).resetData();
            }
        }
    }

    /**
     * Unlike setSpecimen, gates are refreshed through updateData only; their reset nodes are not
     * fired.
     */
    public void resetSpecimen() {
        for (EmbeddedControlUS control : getControls()) {
            control.getProfilProvider().resetSpecimen();
            for (int gateId : control.getGateIds()) {
                CaptureIbstApplication application = control.getApplication(gateId);
                application.updateData(); // Mise à jour des données
            }
        }
    }

    /**
     * Refreshes every application of every control; nothing happens when no controls exist.
     */
    public void updateData() {
        for (EmbeddedControlUS control : getControls()) {
            for (int gateId : control.getGateIds()) {
                CaptureIbstApplication application = control.getApplication(gateId);
                application.updateData();
            }
        }
    }

    /**
     * With a soft specimen set, its thickness is copied into the specimen, the ray paths are
     * recomputed if the value changed, and its colour is applied. Without one nothing happens.
     */
    public void applySoftSpecimen() {
        ImpactNode impactNode = getImpactNode();
        SoftSpecimenNode softSpecimenNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                .getSoftSpecimenNode();
        SoftSpecimen softSpecimen = softSpecimenNode.getValue();
        if (softSpecimen != null) {
            INode<Double> softSpecimenThicknessNode = getThicknessNode(softSpecimenNode);
            INode<Double> specimenThicknessNode = getThicknessNode(impactNode.getPrepVerifNode().getPieceNode());

            // Compared before the copy, since afterwards they would always match; a null on either
            // side counts as different. For example 20.0 vs 25.0 copies 20.0 and recomputes.
            final boolean sameThickness = nodesValueEqual(softSpecimenThicknessNode, specimenThicknessNode);

            // A soft specimen whose geometry is neither parallelepiped nor outer cylinder has no
            // thickness node, so only the colour is applied.
            if (softSpecimenThicknessNode != null) {
                specimenThicknessNode.setValue(softSpecimenThicknessNode.getValue());
                if (!sameThickness) {
                    this.computeRayPath(getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue());
                }
            }

            // Applied even when the thickness was left unchanged.
            applyColor(softSpecimen.getColor());
        }
    }

    /**
     * Packed RGB int converted with java.awt.Color(int), which ignores the top byte and gives an
     * opaque colour.
     */
    public static void applyColor(int rgb) {
        applyColor(new Color(rgb));
    }

    /**
     * @param node1
     * @param node2
     * @return two nodes have same value, return false if one of both is null
     */
    private static boolean nodesValueEqual(INode<Double> node1, INode<Double> node2) {
        // False whenever either node or its value is null, so a missing thickness never counts as
        // equal.
        if (node1 != null && node1.getValue() != null && node2 != null && node2.getValue() != null) {
            return node1.getValue().equals(node2.getValue());
        }
        return false;
    }

    /**
     * Sets the colour profile node shared through GraphicTools.
     */
    public static void applyColor(Color color) {
        GraphicTools.getInstance().getColorProfilNode().setValue(color);
    }

    /**
     * Thickness of the soft specimen's own piece, by the same rule as the PieceNode variant.
     */
    public static INode<Double> getThicknessNode(SoftSpecimenNode softSpecimenNode) {
        return getThicknessNode(softSpecimenNode.getPieceNode());
    }

    /**
     * Parallelepiped is checked first, then outer cylinder; any other geometry yields null.
     */
    public static INode<Double> getThicknessNode(PieceNode<Piece> pieceNode) {
        GeometrieNode geometrieNode = pieceNode.getPieceParametriqueNode().getGeometrieNode();
        INode<Double> thicknessNode;
        if (geometrieNode.getParallelepipedeNode().getValue() != null) {
            thicknessNode = geometrieNode.getParallelepipedeNode().getEpaisseurNode();
        } else if (geometrieNode.getCylindreExterneNode().getValue() != null) {
            thicknessNode = geometrieNode.getCylindreExterneNode().getEpaisseurNode();
        } else {
            thicknessNode = null;
        }
        return thicknessNode;
    }

    /**
     * Pushes each gate's soft gate into the data and marks what changed. A gate is applied when
     * its soft gate differs from the default built from the model, or when a gate it synchronises
     * on changed in this pass; otherwise its soft gate is removed. Changed gates, and delta gates
     * built on a changed gate, get data refresh and, when rebuildPeak is true, a rebuilt peak
     * cache.
     */
    public void applySoftGates(boolean rebuildPeak) throws IOException {
        ImpactNode impactNode = getImpactNode();
        PieceParametriqueNode pieceNode = getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
        LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
        SoftGateMapNode softGateMapNode = layoutAcquisitionNode.getSoftGateMapNode();

        ListPropertyNode<Double> gainSoftListNode = layoutAcquisitionNode.getGainSoftListNode();

        // One pass per control; modifiedGateIds starts empty for each salvo, so changes never
        // carry across salvos.
        for (int salvoIndex : count(getControlNumber())) {

            EmbeddedControlUS control = getControl(salvoIndex);
            IRONode<Double> gainSoftNode = gainSoftListNode.getNodeAt(Double.class, salvoIndex);
            RafaleNode rafaleNode = getRafaleNode(salvoIndex);

            // Number of per-shot entries in the start and end lists built below.
            int shotCount = ImpactTools.computeNbTirs(rafaleNode.getValue());

            // L'intervalle des données que l'on garde : du départ à la fin.
            final double digitStart;
            final double digitLength;
            final double digitEnd;
            // FTP and ATFM salvos get an unbounded window, so clamping and ray-path limiting leave
            // values unchanged. Others keep [start, start + depth]: start 5 and depth 40 give [5,
            // 45].
            if (ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
                digitStart = Double.NEGATIVE_INFINITY;
                digitLength = Double.POSITIVE_INFINITY;
                digitEnd = Double.POSITIVE_INFINITY;
            } else {
                digitStart = rafaleNode.getRafaleParamAcqNode().getDepartNode().getValue();
                digitLength = rafaleNode.getRafaleParamAcqNode().getProfondeurNode().getValue();
                digitEnd = digitStart + digitLength;
            }

            // Mémorise les portes modifiées. Les portes de synchronisation sont traitées en premier.
            Set<Integer> modifiedGateIds = new HashSet<>();
            // Synchro gates come first so that, when a dependent gate is reached, any change to
            // its synchro gate is already in modifiedGateIds.
            for (int gateId : CollectionUtil.sort(control.getGateIds(), ModelConstants.SYNCHRO_FIRST_GATE_ID_COMPARATOR)) {

                // The soft gate model is looked up by salvo and gate; a null value never counts as
                // differing from the default.
                SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoIndex, gateId);
                final FloatList startList;
                final FloatList endList;

                // Read as (soft gate set and different from the default) or (a synchro gate
                // changed); either condition re-applies the gate.
                if (softGateNode.getValue() != null && !softGateNode.getValue().deepEquals(GateTools.buildSoftGate(impactNode
                        .getValue(), salvoIndex, gateId, softGateNode.getColorNode().getValue().intValue()))
                        || GateTools.getSynchroGateIds(rafaleNode.getValue(), gateId).anyMatch(modifiedGateIds::contains)) {

                    // Exactly one of the soundpath, depth and distance-and-depth ranges is
                    // expected; the first non-null one is used, checked in that order.
                    if (softGateNode.getRangeNode().getSoundpathRangeNode().getValue() != null) {
                        SoundpathRange soundpathRange = softGateNode.getRangeNode().getSoundpathRangeNode().getValue();

                        // Synchronised gates are relative to their synchro, so they are clamped to
                        // [0, length]; other gates to the absolute window. With start 5 and length
                        // 40, a range 50..60 becomes 40..40 synchronised and 45..45 otherwise.
                        if (softGateNode.getSynchronizationNode().getValue() == EnumTypeSynchronisation.SYNCHRONISEE) {
                            // The same start value is repeated for every shot.
                            startList = FloatListTools.nplicate((float) MathUtil.clamp(soundpathRange.getStart(), 0, digitLength),
                                    shotCount);

                            endList = FloatListTools.nplicate((float) MathUtil.clamp(soundpathRange.getEnd(), 0, digitLength),
                                    shotCount);
                        } else {
                            startList = FloatListTools.nplicate((float) MathUtil.clamp(soundpathRange.getStart(), digitStart, digitEnd),
                                    shotCount);

                            endList = FloatListTools.nplicate((float) MathUtil.clamp(soundpathRange.getEnd(), digitStart, digitEnd),
                                    shotCount);

                        }

                    } else if (softGateNode.getRangeNode().getDepthRangeNode().getValue() != null) {
                        // Depth ranges vary per shot: each shot's ray path gives its own start and
                        // end times.
                        DepthRange depthRange = softGateNode.getRangeNode().getDepthRangeNode().getValue();

                        float[] startTimes = new float[shotCount];
                        float[] endTimes = new float[shotCount];

                        for (int shotIndex : count(shotCount)) {
                            // Ray path of each shot for the current piece and salvo, cut to the
                            // digitised window before converting depths to times.
                            double[] trajet = NativeRaypathTools.getRaypath(pieceNode.getValue(), rafaleNode.getValue(), shotIndex, 0);
                            RayPath3D raypath = new RayPath3D(NativeRaypathTools.extractTrajet(trajet),
                                    NativeRaypathTools.extractTime(trajet));
                            RayPath3D limitedRaypath = raypath.limit(digitStart, digitEnd);
                            startTimes[shotIndex] = (float) UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, depthRange.getStart());
                            endTimes[shotIndex] = (float) UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, depthRange.getEnd());
                        }
                        startList = new FloatArrayList(startTimes);
                        endList = new FloatArrayList(endTimes);
                    } else if (softGateNode.getRangeNode().getDistanceAndDepthRangeNode().getValue() != null) {
                        // Distance-and-depth ranges are converted into one time interval per shot.
                        DistanceAndDepthRange distanceAndDepthRange = softGateNode.getRangeNode().getDistanceAndDepthRangeNode().getValue();

                        float[] startTimes = new float[shotCount];
                        float[] endTimes = new float[shotCount];

                        for (int shotIndex : count(shotCount)) {
                            double[] trajet = NativeRaypathTools.getRaypath(pieceNode.getValue(), rafaleNode.getValue(), shotIndex, 0);
                            RayPath3D raypath = new RayPath3D(NativeRaypathTools.extractTrajet(trajet),
                                    NativeRaypathTools.extractTime(trajet));
                            RayPath3D limitedRaypath = raypath.limit(digitStart, digitEnd);
                            Interval interval = UVGateAlgo.computeTimeIntervalFromUVArea(limitedRaypath,
                                    distanceAndDepthRange.getStartDistance(), distanceAndDepthRange.getEndDistance(),
                                    distanceAndDepthRange.getStartDepth(), distanceAndDepthRange.getEndDepth());
                            if (interval != null) {
                                startTimes[shotIndex] = (float) interval.getMin();
                                endTimes[shotIndex] = (float) interval.getMax();
                            } else {
                                // When the area gives no interval, start is +infinity and end is
                                // -infinity, an empty window for that shot.
                                startTimes[shotIndex] = Float.POSITIVE_INFINITY;
                                endTimes[shotIndex] = Float.NEGATIVE_INFINITY;
                            }
                        }
                        startList = new FloatArrayList(startTimes);
                        endList = new FloatArrayList(endTimes);
                    } else {
                        // A gate with none of the three range kinds cannot be applied and aborts
                        // the whole pass.
                        throw new UnsupportedOperationException();
                    }

                    Range range = softGateNode.getRangeNode().getValue();
                    EnumModeDetection detection = softGateNode.getDetectionNode().getValue();
                    Threshold threshold = softGateNode.getThresholdNode().cloneValue();
                    double gainSoft = gainSoftNode.getValue();
                    FloatingGate floatingGate = softGateNode.getFloatingGateNode().getValue();

                    ISoftGateDataAccess softGateDataAccess = control.getSoftGateDataAccess(gateId);
                    if (softGateDataAccess != null) {

                        // Reference level for the floating gate, converted from the global
                        // threshold preference by the percent-amplitude unit.
                        AmplitudePercentUnit percentUnit = new AmplitudePercentUnit(1);
                        double thresholdRef = percentUnit
                                .getRaw(DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue());

                        // Gestion du floating gate (the soft gates the program makes have none)
                        FloatingGateStruct floatingGateStruct = new FloatingGateStruct(floatingGate == null ? null : floatingGate.deepClone(), thresholdRef);

                        // When a synchro gate changed, this gate is cleared before its new values
                        // are set.
                        if (GateTools.getSynchroGateIds(rafaleNode.getValue(), gateId).anyMatch(modifiedGateIds::contains)) {
                            softGateDataAccess.resetSoftGate();
                        }

                        // setSoftGate returns true when the data actually changed; only then is
                        // the gate recorded as modified.
                        if (softGateDataAccess.setSoftGate(range, detection, threshold, gainSoft, floatingGateStruct, startList,
                                endList)) {
                            modifiedGateIds.add(gateId);
                        }
                    }
                } else {

                    // Aucune porte logicielle à appliquer : on la retire.
                    ISoftGateDataAccess softGateDataAccess = control.getSoftGateDataAccess(gateId);
                    // A gate without a soft gate data access is skipped and never marked modified.
                    if (softGateDataAccess != null) {
                        if (softGateDataAccess.resetSoftGate()) {
                            modifiedGateIds.add(gateId);
                        }
                    }
                }

                // A delta gate depends on two other gates, so it is refreshed when either of them
                // changed even if it was not itself modified.
                IntStream deltaGateIds = ImpactTools.isDeltaGateId(gateId)
                        ? IntStream.of(ImpactTools.getDeltaFirstGateId(gateId), ImpactTools.getDeltaSecondGateId(gateId))
                        : IntStream.empty();

                // si la porte a été retraitée.
                if (modifiedGateIds.contains(gateId) || deltaGateIds.anyMatch(modifiedGateIds::contains)) {

                    // Reached for gates that changed directly or through a delta component.
                    PeakCacheDataAccess peakCacheDataAccess = control.getPeakCacheDataAccess(gateId);

                    // Reconstruit le cache des pics seulement si demandé.
                    if (peakCacheDataAccess != null && rebuildPeak) {
                        // During loading rebuildPeak is false and caches are left to
                        // loadPeakCache.
                        peakCacheDataAccess.buildCache();
                    }

                    // Mise à jour des données. Car les données ont changées.
                    control.getApplication(gateId).updateData();
                    // Views of this gate reload from the refreshed data.
                    control.getResetDataNode(gateId).resetData();
                }
            }
        }
    }

    /**
     * Builds the view of one type for a salvo and gate. It returns null when controls are not
     * built, the salvo index is out of range, the scan type or gate is unavailable, the type is
     * not authorised, the needed data is not stored, or the 3D licence is missing. Built views get
     * cursors, indication zones and a task context; all but 3D shader views are tracked in
     * listView.
     */
    public IView createRelectureView(ViewType viewType, int numRaf, int numPorte, ScanNode scanNode, IActivity activity) {
        // Reads the field directly, so this never opens the data file itself; setImpactRepository
        // must have built the controls.
        if (controls != null && controls.length > numRaf) {
            // Scan types offered for this salvo by the model decide first whether the view can
            // exist at all.
            if (!ImpactModelUtilities.getScanTypeAvailable(this.getImpactNode().getValue(), numRaf, true)
                    .contains(scanNode.getScanTypeNode().getValue())) {
                // Le type de scan n'est pas disponible pour le salvo/la vue demandé.
                return null;
            }
            SoftGateMapNode softGateMapNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                    .getSoftGateMapNode();
            ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
            // The gate must be among the soft gates the model makes available for this salvo, scan
            // type and model mode.
            if (!ImpactModelUtilities.getSoftGateIdAvailable(this.getImpactNode().getValue(), numRaf,
                    scanNode.getScanTypeNode().getValue(), softGateMapNode.getValue(), modelMode).contains(numPorte)) {
                // La porte demandée n'est pas disponible pour le salvo/la vue demandé.
                return null;
            }
            IIbstViewContext viewContext;

            RafaleNode rafaleNode = getRafaleNode(numRaf);
            // Default is a single skew at index 0; only skewed salvos with a sequence limitation
            // change these.
            int skewIndex = 0;
            int skewCount = 1;
            // FTP and ATFM salvos choose their context by view type; other salvos by skew
            // limitation.
            if (ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue())) {

                // Both 3D shader types read the gate 29 context, whatever gate was asked for.
                if ((viewType == ViewType.BScan3DShader) || (viewType == ViewType.FTPScan3DShader)) {
                    viewContext = getViewContext(numRaf, 29);
                } else if (viewType == ViewType.DScanBalMecTpsCumul || viewType == ViewType.EchoVTirs) {
                    if (ImpactTools.isTwoAxes(getImpactNode().getValue())) {
                        viewContext = getViewContext(numRaf, numPorte);
                    } else {
                        viewContext = getCumulatedViewContext(numRaf, numPorte);
                        if (viewContext == null) {
                            viewContext = getViewContext(numRaf, numPorte);
                        }
                    }
                } else {
                    viewContext = getViewContext(numRaf, numPorte);
                }
            } else {
                ScanLimitations scanLimitations = scanNode.getScanLimitationsNode().getValue();

                // Needs more than one skew and at least one limitation; only the first limitation
                // is read.
                if (rafaleNode.getValue() != null && ImpactTools.isBalayageSkewed(rafaleNode.getValue())
                        && ImpactTools.getSkewCount(rafaleNode.getValue()) > 1 && scanLimitations != null
                        && !scanLimitations.getLimitations().isEmpty()) {
                    ScanLimitation scanLimitation = scanLimitations.getLimitations().get(0);
                    // Its minimum picks the skew: SEQUENCE with min 2 on salvo 0 gate 1 gives
                    // skewIndex 2 and the context registered as "S0G1FDM2". Other limitation types
                    // throw.
                    if (scanLimitation.getType() == EnumScanLimitationType.SEQUENCE) {
                        skewIndex = scanLimitation.getMin();
                        skewCount = ImpactTools.getSkewCount(rafaleNode.getValue());
                        viewContext = getFixedDimentionsViewContext(numRaf, numPorte, scanLimitation.getMin());
                    } else {
                        throw new UnsupportedOperationException();
                    }
                } else {
                    viewContext = getViewContext(numRaf, numPorte);
                }
            }

            // Works out which library view types this context allows, including child scans, and
            // refuses the requested type when it is not among them.
            if (rafaleNode.getValue() != null) {
                IIbstViewContextDesc viewContextDescInstance = IbstViewContextDescInstance.build(viewContext);
                // Scans this context's description allows; children are gathered separately and
                // only added below for FTP/ATFM.
                Set<EIbstTypeView> authorizedTypeViews = IbstViewUtilities.getAllScansList(viewContextDescInstance);
                Set<EIbstTypeView> childrenTypeViews = new TreeSet<>();
                for (EIbstTypeView authorizedViewType : authorizedTypeViews) {
                    childrenTypeViews.addAll(IbstViewUtilities.getChildrenOfScan(viewContext, authorizedViewType));
                }

                // FTP and ATFM salvos outside carto also allow the child scans, and the cumulated
                // D-scan is accepted through BalMecTpsScan when the full variant is allowed.
                if ((ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue()))
                        && !CaptureCartoUtil.isCarto(getImpactNode().getValue(), numRaf)) {
                    authorizedTypeViews.addAll(childrenTypeViews);
                    if (viewType == ViewType.DScanBalMecTpsCumul
                            && authorizedTypeViews.contains(EIbstTypeView.BalMecTpsScanAllF)) {
                        authorizedTypeViews.add(EIbstTypeView.BalMecTpsScan);
                    }
                }

                // ATFM salvos whose scan types include the profile echo type allow the EchoProfil
                // view.
                if (ImpactTools.isBalayageATFM(rafaleNode.getValue()) && ImpactModelUtilities
                        .getScanTypeAvailable(this.getImpactNode().getValue(), numRaf, true).contains(ViewType.EchoProfil.getScanType())) {
                    authorizedTypeViews.add(ViewType.EchoProfil.toCivaType());
                }

                // Without signals a 3D view has nothing to show, so it is refused.
                if (!viewContextDescInstance.hasSignals() && authorizedTypeViews.contains(EIbstTypeView.View3D)) {
                    authorizedTypeViews.remove(EIbstTypeView.View3D);
                }

                // A view type with no matching type in this list is refused as well (the curves, A-scans first, have
                // no type of the library: they are drawn from the signals of the frame at the cursors).
                if ((viewType.toCivaType() != null) && !authorizedTypeViews.contains(viewType.toCivaType())) {
                    // Refused types get no view, no cursor and no task context.
                    return null;
                }
            }

            final IIbstDataIndexer dataIndexer;
            final IRaypathProvider raypathProvider;
            final IProfilProvider profilProvider;
            final IDataAccess dataAccess;
            final IIndexMapProvider indexMapProvider;
            final EmbeddedControlUS.ResetDataNode resetDataNode;
            final IDataAccess dataAccessDecimated;

            // A missing control or application leaves every data source null and an index map
            // provider returning null arrays.
            if ((getControl(numRaf) == null) || (getControl(numRaf).getApplication(numPorte) == null)) {
                dataIndexer = null;
                raypathProvider = null;
                profilProvider = null;
                dataAccess = null;
                indexMapProvider = new IIndexMapProvider()
                {
                    @Override
                    public int[] getFrameIdMap() {
                        return null;
                    }

                    @Override
                    public int[] getShotIndexMap() {
                        return null;
                    }
                };
                resetDataNode = null;
                dataAccessDecimated = null;
            } else {
                dataIndexer = getControl(numRaf).getApplication(numPorte).getDataIndexer();
                raypathProvider = getControl(numRaf).getApplication(numPorte).getRaypathProvider();
                profilProvider = getControl(numRaf).getApplication(numPorte).getProfilProvider();
                dataAccess = getControl(numRaf).getApplication(numPorte).getDataAccess();
                dataAccessDecimated = getControl(numRaf).getDecimatedSoftGateDataAccess(numPorte);

                // The application itself serves as the frame id and shot index map provider.
                indexMapProvider = getControl(numRaf).getApplication(numPorte);
                resetDataNode = getControl(numRaf).getResetDataNode(numPorte);
            }

            // Mode TOFD de la rafale.
            boolean isTofd = ImpactTools.isTOFDMode(rafaleNode.getValue());

            PieceParametriqueNode pieceNode = getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();

            CodeurNode codeurNode = getImpactNode().getPrepVerifNode().getCodeurNode();
            AnalysisOffsetNode analysisOffsetNode = getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getOffsetNode();
            MotionTrajectoryNode trajectoryNode = analysisOffsetNode.getTrajectoryNode();
            ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode = analysisOffsetNode
                    .getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
            LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
                    .getFamilleAppNode().getLayoutAcquisitionNode();
            IRONode<EnumReflexionDisplay> reflexionDisplayNode = layoutAcquisitionNode.getEnumReflexionDisplayNode();
            IRONode<Integer> skipCountNode = layoutAcquisitionNode.getNbSkipsNode();
            INode<Boolean> dataLossEnabledNode = layoutAcquisitionNode.getDataLossDisplayNode();
            IRONode<EnumSignalForm> signalFormNode = layoutAcquisitionNode.getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class,
                    numRaf);
            INode<Boolean> zoomLinkedNode = scanNode.getZoomLinkedNode();
            INode<Boolean> paletteShowedNode = scanNode.getPaletteShowedNode();
            // Constant nodes: TOFD and carto state are fixed for the salvo when the view is built.
            IRONode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(isTofd);

            // Scan carto : carto, import de lois CIVA ou mono-élément.
            boolean isCarto = ImpactTools.isCarto(getImpactNode().getValue(), rafaleNode.getValue())
                    || ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue()) || ImpactTools.isMono(rafaleNode.getValue());

            // Carto here also covers CIVA law import and mono-element salvos.
            IRONode<Boolean> isCartoNode = NodeFactory.getInstance().createExternalNode(isCarto);

            IView view;
            // Each branch builds an accessor factory, the providers the view draws with, the view,
            // and a task context from the factory's dependencies.
            switch (viewType.toViewType()) {
            case FrameScan:
            case CScanBalMecNumTir:
            case CScanBalMecBalElecRelecture:
            case CScanBalMecNumTirProfile:
                // C-scan views read stored peak data; without it the view is null.
                if (dataAccess.isPeakDataStored()) {
                    IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
                    ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
                    // One palette per displayed data type: amplitude from the salvo palette, time
                    // of flight and depth from the gate palette.
                    EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
                    colorMapNodes.put(EnumDataType.AMPLITUDE,
                            layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode());
                    colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT,
                            layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getTofColorMapNode());
                    colorMapNodes.put(EnumDataType.DEPTH,
                            layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getDepthColorMapNode());

                    IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(
                            scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode, getZoomNodeManager(),
                            isCartoNode, numRaf, numPorte, getCursorNodeManager());
                    // Registered for release so the provider's resources are freed by
                    // releaseRessources.
                    releasableRessources.add(colorMapNodeProvider);

                    // Reads the C_SCAN grid of this salvo, gate and skew, registered earlier by
                    // installGrids.
                    IProgressiveScanAccessorFactory accessorFactory = new CScanAccessorRelectureFactory((IIbstViewContextImpact) viewContext,
                            dataLossEnabledNode, isTofd, pieceNode, dataAccess, raypathProvider, scanningPositionAccessorNode,
                            gridNodeManager.getGridNode(numRaf, numPorte, skewIndex, EnumScanType.C_SCAN), colorMapNodeProvider);
                    // C-scan views are never drawn isometric here.
                    IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
                    view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider,
                            getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, true)
                                    .createView();
                    // The task manager gets the view together with everything its accessor depends
                    // on.
                    RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
                    relectureTaskManager.install(view, taskContext);
                } else {
                    view = null;
                }

                break;
            // Also needs peak data; it draws the top echo on the C_SCAN grid.
            case EchoScan:
                if (dataAccess.isPeakDataStored()) {
                    IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
                    IAccessorFactory<IProgressiveTopEchoAccessor> accessorFactory = new EchoScanRelectureAccessorFactory(
                            (IIbstViewContextImpact) viewContext, scanningPositionAccessorNode,
                            gridNodeManager.getGridNode(numRaf, numPorte, skewIndex, EnumScanType.C_SCAN));
                    view = new ProgressiveTopEchoViewEssential(viewContext, accessorFactory, getCursorNodeManager(),
                            getZoomNodeManager(), zoomLinkedNode, numRaf, numPorte, viewType, true).createView();
                    RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
                    relectureTaskManager.install(view, taskContext);
                } else {
                    view = null;
                }
                break;

            // Mechanical C-scans position along both the scanning trajectory and the increment
            // axis.
            case CScanIncMecBalMec:
            case CScanIncMecBalMecProfile:
                if (dataAccess.isPeakDataStored()) {
                    IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
                    IRONode<IAxisPositionAccessor> incrementPositionAccessorNode;
                    // Gate 30 takes IncrementAtfmProfilePositionAccessorNode, every other gate
                    // IncrementPositionAccessorNode.
                    if (numPorte == 30) {
                        incrementPositionAccessorNode = new IncrementAtfmProfilePositionAccessorNode(codeurNode, trajectoryNode,
                                transducerReferenceNode.getOrientationNode(), rafaleNode);
                    } else {
                        incrementPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode, trajectoryNode,
                                transducerReferenceNode.getOrientationNode(), rafaleNode);
                    }

                    ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
                    EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
                    colorMapNodes.put(EnumDataType.AMPLITUDE,
                            layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode());
                    colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT,
                            layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getTofColorMapNode());
                    colorMapNodes.put(EnumDataType.DEPTH,
                            layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getDepthColorMapNode());

                    IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(
                            scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode, getZoomNodeManager(),
                            isCartoNode, numRaf, numPorte, getCursorNodeManager());
                    releasableRessources.add(colorMapNodeProvider);

                    IProgressiveScanAccessorFactory accessorFactory = new CScanMecaAccessorRelectureFactory((IIbstViewContextImpact) viewContext,
                            dataLossEnabledNode, isTofd, pieceNode, dataAccess, raypathProvider, scanningPositionAccessorNode,
                            incrementPositionAccessorNode, gridNodeManager.getGridNode(numRaf, numPorte, skewIndex, EnumScanType.C_SCAN),
                            colorMapNodeProvider);
                    IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
                    view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(),
                            getZoomNodeManager(), zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, true).createView();
                    RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
                    relectureTaskManager.install(view, taskContext);
                } else {
                    view = null;
                }

                break;

            // Uses the C_SCAN_TIR_FIXE grid, which installGrids builds from the current shot
            // cursor.
            case CScanIncMecBalMecF:
                if (dataAccess.isPeakDataStored()) {
                    IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
                    IRONode<IAxisPositionAccessor> incrementPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode,
                            trajectoryNode, transducerReferenceNode.getOrientationNode(), rafaleNode);

                    ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
                    EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
                    colorMapNodes.put(EnumDataType.AMPLITUDE,
                            layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode());
                    colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT,
                            layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getTofColorMapNode());
                    colorMapNodes.put(EnumDataType.DEPTH,
                            layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getDepthColorMapNode());

                    IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(
                            scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode, getZoomNodeManager(),
                            isCartoNode, numRaf, numPorte, getCursorNodeManager());
                    releasableRessources.add(colorMapNodeProvider);

                    IProgressiveScanAccessorFactory accessorFactory = new CScanMecaAccessorRelectureFactory((IIbstViewContextImpact) viewContext,
                            dataLossEnabledNode, isTofd, pieceNode, dataAccess, raypathProvider, scanningPositionAccessorNode,
                            incrementPositionAccessorNode, gridNodeManager.getGridNode(numRaf, numPorte, skewIndex, EnumScanType.C_SCAN_TIR_FIXE),
                            colorMapNodeProvider);
                    IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
                    view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(),
                            getZoomNodeManager(), zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, true).createView();
                    RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
                    relectureTaskManager.install(view, taskContext);
                } else {
                    view = null;
                }

                break;

            // Uses the C_SCAN_CUMUL grid, built by installGrids only on two-axis, non-mono,
            // non-carto salvos.
            case CScanIncMecBalMecCumul:
                if (dataAccess.isPeakDataStored()) {
                    IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
                    IRONode<IAxisPositionAccessor> incrementPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode,
                            trajectoryNode, transducerReferenceNode.getOrientationNode(), rafaleNode);

                    ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
                    EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
                    colorMapNodes.put(EnumDataType.AMPLITUDE,
                            layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode());
                    colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT,
                            layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getTofColorMapNode());
                    colorMapNodes.put(EnumDataType.DEPTH,
                            layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getDepthColorMapNode());

                    IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(
                            scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode, getZoomNodeManager(),
                            isCartoNode, numRaf, numPorte, getCursorNodeManager());
                    releasableRessources.add(colorMapNodeProvider);

                    IProgressiveScanAccessorFactory accessorFactory = new CScanMecaAccessorRelectureFactory((IIbstViewContextImpact) viewContext,
                            dataLossEnabledNode, isTofd, pieceNode, dataAccess, raypathProvider, scanningPositionAccessorNode,
                            incrementPositionAccessorNode, gridNodeManager.getGridNode(numRaf, numPorte, skewIndex, EnumScanType.C_SCAN_CUMUL),
                            colorMapNodeProvider);
                    IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
                    view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(),
                            getZoomNodeManager(), zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, true).createView();
                    RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
                    relectureTaskManager.install(view, taskContext);
                } else {
                    view = null;
                }

                break;
            // These B-scans draw one frame, the one picked by the cursors through the frame id
            // node.
            case BScanVrai_Tir_Temps:
            case BScanVrai_BalElec_Temps:
                // Shared cached node for this salvo and gate, closed by releaseAll.
                IRONode<Integer> frameIdNode = getFrameIdNode(numRaf, numPorte);

                ColorMapNode colorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode();

                // Built with the skew window chosen above, the ray paths, reflection and skip
                // settings.
                IPatchWorkAccessorFactory bScan2DAccessorRelectureFactory = new PatchWorkAccessorRelectureFactory(viewType, viewContext,
                        numRaf, numPorte, skewIndex, skewCount, raypathProvider, dataAccess, frameIdNode, resetDataNode,
                        reflexionDisplayNode, skipCountNode, colorMapNode, rafaleNode, analysisOffsetNode);
                // Frame placement in 3D, derived from the same frame id node so the specimen
                // section follows the cursor.
                IRONode<Repere3D> frameReferenceNode = new FrameReferenceNode(frameIdNode, dataAccess, raypathProvider, resetDataNode);

                IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
                IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(
                        colorMapNode, dimNode, paletteShowedNode, isTofdNode, getZoomNodeManager(), numRaf, numPorte, getCursorNodeManager());
                ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider = new SpecimenSectionRelGrObjNodeProvider(rafaleNode,
                        frameReferenceNode, profilProvider, reflexionDisplayNode, skipCountNode, resetDataNode,
                        colorMapNode.getOverlayColorNode());

                releasableRessources.add(colorScaleGrObjNodeProvider);
                releasableRessources.add(specimenSectionNodeProvider);

                // Unlike progressive views, these B-scans honour the scan's isometry setting.
                IRONode<Boolean> isometryNode = scanNode.getIsometryNode();
                view = new PatchWorkScanViewEssential(viewContext, bScan2DAccessorRelectureFactory, colorScaleGrObjNodeProvider,
                        specimenSectionNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRaf,
                        numPorte, viewType, true).createView();
                RelectureTaskContext taskContext = new RelectureTaskContext(view, bScan2DAccessorRelectureFactory.getAllDependencies());
                relectureTaskManager.install(view, taskContext);
                break;

            // These B-scans are assembled from indexed data with no specimen section overlay and
            // no isometry.
            case BScan_Tir_Temps:
            case BScan_BalElec_Temps:

                ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf)
                        .getAmpColorMapNode();

                IRONode<EnumDimension> dimensionNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
                IColorScaleGrObjNodeProvider notTrueBscanColorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(
                        ampColorMapNode, dimensionNode, paletteShowedNode, isTofdNode, getZoomNodeManager(), numRaf, numPorte,
                        getCursorNodeManager());
                releasableRessources.add(notTrueBscanColorScaleGrObjNodeProvider);

                // Reads data through the indexer and index maps, following the cursors of the
                // given skew.
                IPatchWorkAccessorFactory notTrueBscan2DAccessorRelectureFactory = new NotTruePatchWorkAccessorRelectureFactory(viewType,
                        (IIbstViewContextImpact) viewContext, getCursorNodeManager(), numRaf, numPorte, skewIndex, dataIndexer, dataAccess,
                        indexMapProvider, resetDataNode);

                // A null specimen-section provider is passed, so no section is drawn.
                view = new PatchWorkScanViewEssential(viewContext, notTrueBscan2DAccessorRelectureFactory,
                        notTrueBscanColorScaleGrObjNodeProvider, null, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode,
                        NodeFactory.getInstance().getFalseConstNode(), numRaf, numPorte, viewType, true).createView();

                RelectureTaskContext notTrueBscan2DTaskContext = new RelectureTaskContext(view,
                        notTrueBscan2DAccessorRelectureFactory.getAllDependencies());
                relectureTaskManager.install(view, notTrueBscan2DTaskContext);
                break;

            // Spectrum of the signal selected by the cursors, shown in the salvo's signal form.
            case FFTScan:

                IFFTAccessorFactory fftAccessorFactory = new FFTAccessorRelectureFactory((IIbstViewContextImpact) viewContext,
                        getCursorNodeManager(), numRaf, numPorte, skewIndex, dataIndexer, dataAccess, indexMapProvider, signalFormNode,
                        resetDataNode, scanNode.getFFtAccessorNode());

                view = new FFTViewEssential(viewContext, fftAccessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode,
                        numRaf, numPorte, viewType, true, signalFormNode).createView();

                RelectureTaskContext fftTaskContext = new RelectureTaskContext(view, fftAccessorFactory.getAllDependencies());
                relectureTaskManager.install(view, fftTaskContext);

                break;
            // Neither of these types can be built in review.
            case EchoVoies:
            case EchoShot:
                throw new UnsupportedOperationException();
            case AScanVoie:
                throw new UnsupportedOperationException();
            // A-scan of the frame and shot picked by the cursors, in the salvo's signal form.
            case AScan:
                IAScanAccessorFactory aScanAccessorRelectureFactory = new AScanAccessorRelectureFactory((IIbstViewContextImpact) viewContext,
                        getCursorNodeManager(), numRaf, numPorte, skewIndex, dataIndexer, dataAccess, indexMapProvider, signalFormNode,
                        resetDataNode);
                view = new AScanViewEssential(viewContext, aScanAccessorRelectureFactory, getCursorNodeManager(), getZoomNodeManager(),
                        zoomLinkedNode, numRaf, numPorte, viewType, true).createView();
                RelectureTaskContext aScanTaskContext = new RelectureTaskContext(view, aScanAccessorRelectureFactory.getAllDependencies());
                relectureTaskManager.install(view, aScanTaskContext);
                break;

            // Needs stored signals; the decimated soft-gate data is used when the control has one.
            case BScanIncMecTps:
                if (dataAccess.isSignalDataStored()) {
                    // The decimated access, when present, takes precedence over the application's
                    // own data.
                    IDataAccess dataAccessLocal = dataAccessDecimated == null ? dataAccess : dataAccessDecimated;

                    IRONode<IAxisPositionAccessor> incrementAxisPositionAccessorNode;
                    if (numPorte == 30) {
                        incrementAxisPositionAccessorNode = new IncrementAtfmProfilePositionAccessorNode(codeurNode, trajectoryNode,
                                transducerReferenceNode.getOrientationNode(), rafaleNode);
                    } else {
                        incrementAxisPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode, trajectoryNode,
                                transducerReferenceNode.getOrientationNode(), rafaleNode);
                    }

                    IProgressiveScanAccessorFactory accessorFactory = new DScanIncAccessorRelectureFactory((IIbstViewContextImpact) viewContext,
                            numRaf, numPorte, dataLossEnabledNode, isTofd, pieceNode, raypathProvider, dataAccessLocal,
                            incrementAxisPositionAccessorNode,
                            gridNodeManager.getGridNode(numRaf, numPorte, skewIndex, EnumScanType.B_SCAN_INC));

                    ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode();

                    dimensionNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
                    IColorScaleGrObjNodeProvider relectureBScanIncMecTpsDataColorMapScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(
                            ampColorMapNode, dimensionNode, paletteShowedNode, isTofdNode, getZoomNodeManager(), numRaf, numPorte,
                            getCursorNodeManager());
                    releasableRessources.add(relectureBScanIncMecTpsDataColorMapScaleGrObjNodeProvider);
                    isometryNode = NodeFactory.getInstance().getFalseConstNode();
                    view = new ProgressiveScanViewEssential(viewContext, accessorFactory,
                            relectureBScanIncMecTpsDataColorMapScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(),
                            zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, true).createView();
                    RelectureTaskContext aScanIncMecAccessorRelectureFactoryTaskContext = new RelectureTaskContext(view,
                            accessorFactory.getAllDependencies());
                    relectureTaskManager.install(view, aScanIncMecAccessorRelectureFactoryTaskContext);
                } else {
                    view = null;
                }
                break;
            // Needs stored signals and the D_SCAN grid.
            case BScanBalMecTps:
            case DScanBalMecTps:
                if (dataAccess.isSignalDataStored()) {
                    IDataAccess dataAccessLocal = dataAccessDecimated == null ? dataAccess : dataAccessDecimated;

                    IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
                    IProgressiveScanAccessorFactory accessorFactory = new DScanAccessorRelectureFactory((IIbstViewContextImpact) viewContext,
                            numRaf, numPorte, dataLossEnabledNode, isTofd, pieceNode, raypathProvider, dataAccessLocal,
                            scanningPositionAccessorNode,
                            gridNodeManager.getGridNode(numRaf, numPorte, skewIndex, EnumScanType.D_SCAN));

                    // TOFD salvos use the TOFD amplitude palette, others the plain amplitude
                    // palette.
                    if (isTofd) {
                        ColorMapNode tofdAmpColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf)
                                .getTofdAmpColorMapNode();
                        dimensionNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
                        colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(tofdAmpColorMapNode, dimensionNode,
                                paletteShowedNode, isTofdNode, getZoomNodeManager(), numRaf, numPorte, getCursorNodeManager());
                    } else {
                        ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode();
                        dimensionNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
                        colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimensionNode, paletteShowedNode,
                                isTofdNode, getZoomNodeManager(), numRaf, numPorte, getCursorNodeManager());
                    }
                    releasableRessources.add(colorScaleGrObjNodeProvider);
                    isometryNode = NodeFactory.getInstance().getFalseConstNode();
                    view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider,
                            getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, true)
                                    .createView();
                    RelectureTaskContext aScanAccessorRelectureFactoryTaskContext = new RelectureTaskContext(view,
                            accessorFactory.getAllDependencies());
                    relectureTaskManager.install(view, aScanAccessorRelectureFactoryTaskContext);
                } else {
                    view = null;
                }

                break;

            // On two-axis inspections, or without stored distance echoes, only a schematic
            // specimen view is shown; otherwise a progressive top view on the TOP_VIEW grid.
            case TopView:
                if (ImpactTools.isTwoAxes(getImpactNode().getValue()) || !dataAccess.isDistanceEchoDataStored()) {
                    EnumInspectionFaceNode inspectionFaceNode = getImpactNode().getCalibrationNode().getRafalesNode()
                            .getMapTransducerPositionningNode().getElementNode(rafaleNode.getTransducerEmissionNode())
                            .getEnumInspectionFaceNode();
                    GeometrieNode geometrieNode = pieceNode.getGeometrieNode();

                    // Tee-weld pieces inspected from face P_2_A or P_2_B get the front view,
                    // everything else the top view.
                    if (geometrieNode.getPieceTeeWeldNode().getValue() != null
                            && (inspectionFaceNode.getValue() == EnumInspectionFace.P_2_A
                                    || inspectionFaceNode.getValue() == EnumInspectionFace.P_2_B)) {
                        view = new SpecimenFrontScanViewEssential(viewType, viewContext, numRaf).createView();
                    } else {
                        view = new SpecimenTopScanViewEssential(viewType, viewContext, numRaf).createView();
                    }
                } else {
                    // The TOP_VIEW grid exists only where installGrids found distance echoes on a
                    // single-axis, non-mono, non-carto salvo.
                    IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
                    ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
                    EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
                    colorMapNodes.put(EnumDataType.AMPLITUDE,
                            layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode());
                    colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT,
                            layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getTofColorMapNode());
                    colorMapNodes.put(EnumDataType.DEPTH,
                            layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getDepthColorMapNode());

                    IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(
                            scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode, getZoomNodeManager(),
                            isCartoNode, numRaf, numPorte, getCursorNodeManager());
                    IProgressiveScanAccessorFactory accessorFactory = new TopViewAccessorRelectureFactory((IIbstViewContextImpact) viewContext,
                            dataLossEnabledNode, isTofd, pieceNode, rafaleNode, dataAccess, raypathProvider, scanningPositionAccessorNode,
                            gridNodeManager.getGridNode(numRaf, numPorte, skewIndex, EnumScanType.TOP_VIEW),
                            scanCScanNode.getDataTypeNode(), colorMapNodeProvider);
                    releasableRessources.add(colorMapNodeProvider);
                    isometryNode = NodeFactory.getInstance().getFalseConstNode();
                    view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(),
                            getZoomNodeManager(), zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, true).createView();
                    RelectureTaskContext topViewRelectureFactoryTaskContext = new RelectureTaskContext(view,
                            accessorFactory.getAllDependencies());
                    relectureTaskManager.install(view, topViewRelectureFactoryTaskContext);
                }
                break;
            // Same rule as TopView with cylindrical schematic views.
            case TopViewCyl:
                if (ImpactTools.isTwoAxes(getImpactNode().getValue()) || !dataAccess.isDistanceEchoDataStored()) {
                    GeometrieNode geometrieNode = pieceNode.getGeometrieNode();

                    // A nozzle inspected with the MAIN control type gets the front view.
                    if (geometrieNode.getNozzleNode().getValue() != null && geometrieNode.getNozzleNode()
                            .getControlTypeNode().getValue() == EnumControlType.MAIN) {
                        view = new SpecimenFrontCylScanViewEssential(viewType, viewContext, numRaf).createView();
                    } else {
                        view = new SpecimenTopCylScanViewEssential(viewType, viewContext, numRaf).createView();
                    }
                } else {
                    IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
                    ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
                    EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
                    colorMapNodes.put(EnumDataType.AMPLITUDE,
                            layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode());
                    colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT,
                            layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getTofColorMapNode());
                    colorMapNodes.put(EnumDataType.DEPTH,
                            layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRaf, numPorte).getDepthColorMapNode());

                    IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(
                            scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode, getZoomNodeManager(),
                            isCartoNode, numRaf, numPorte, getCursorNodeManager());
                    IProgressiveScanAccessorFactory accessorFactory = new TopViewAccessorRelectureFactory((IIbstViewContextImpact) viewContext,
                            dataLossEnabledNode, isTofd, pieceNode, rafaleNode, dataAccess, raypathProvider, scanningPositionAccessorNode,
                            gridNodeManager.getGridNode(numRaf, numPorte, skewIndex, EnumScanType.TOP_VIEW),
                            scanCScanNode.getDataTypeNode(), colorMapNodeProvider);
                    releasableRessources.add(colorMapNodeProvider);
                    isometryNode = NodeFactory.getInstance().getFalseConstNode();
                    view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(),
                            getZoomNodeManager(), zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, true).createView();
                    RelectureTaskContext topViewRelectureFactoryTaskContext = new RelectureTaskContext(view,
                            accessorFactory.getAllDependencies());
                    relectureTaskManager.install(view, topViewRelectureFactoryTaskContext);
                }
                break;
            // Without depth echoes, or on two-axis inspections, a schematic view is chosen from
            // the geometry and orientations; otherwise a side view is built on the D_SCAN_CUMUL
            // grid.
            case DScanBalMecTpsCumul:

                if (ImpactTools.isTwoAxes(getImpactNode().getValue()) || !dataAccess.isDepthEchoDataStored()) {
                    EnumOrientationNode orientationNode = getImpactNode().getApplicationNode().getFamilleAppNode()
                            .getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode().getOrientationNode();
                    EnumInspectionFaceNode inspectionFaceNode = getImpactNode().getCalibrationNode().getRafalesNode()
                            .getMapTransducerPositionningNode().getElementNode(rafaleNode.getTransducerEmissionNode())
                            .getEnumInspectionFaceNode();
                    GeometrieNode geometrieNode = pieceNode.getGeometrieNode();

                    // Outer cylinder: matching orientations give the side view and differing ones
                    // the front view, e.g. cylinder ALONG with trajectory ACROSS gives front.
                    if (geometrieNode.getCylindreExterneNode().getValue() != null) {
                        switch (geometrieNode.getCylindreExterneNode().getOrientationNode().getValue()) {
                        case ALONG:
                            switch (orientationNode.getValue()) {
                            case ALONG:
                                view = new SpecimenSideCylScanViewEssential(viewType, viewContext, numRaf).createView();
                                break;
                            case ACROSS:
                                view = new SpecimenFrontCylScanViewEssential(viewType, viewContext, numRaf).createView();
                                break;
                            default:
                                throw new UnsupportedOperationException();
                            }
                            break;
                        case ACROSS:
                            switch (orientationNode.getValue()) {
                            case ALONG:
                                view = new SpecimenFrontCylScanViewEssential(viewType, viewContext, numRaf).createView();
                                break;
                            case ACROSS:
                                view = new SpecimenSideCylScanViewEssential(viewType, viewContext, numRaf).createView();
                                break;
                            default:
                                throw new UnsupportedOperationException();
                            }
                            break;
                        default:
                            throw new UnsupportedOperationException();
                        }
                    } else if (geometrieNode.getCao2D5Node().getCao2D5CylNode().getValue() != null) {
                        // A 2.5D CAO cylinder always gets the front cylindrical view.
                        view = new SpecimenFrontCylScanViewEssential(viewType, viewContext, numRaf).createView();
                    } else if (geometrieNode.getNozzleNode().getValue() != null) {
                        // Second-control nozzles follow the trajectory: ALONG gives front and
                        // ACROSS gives side.
                        if (geometrieNode.getNozzleNode().getControlTypeNode().getValue() == EnumControlType.SECOND) {
                            switch (orientationNode.getValue()) {
                            case ALONG:
                                view = new SpecimenFrontCylScanViewEssential(viewType, viewContext, numRaf).createView();
                                break;
                            case ACROSS:
                                view = new SpecimenSideCylScanViewEssential(viewType, viewContext, numRaf).createView();
                                break;
                            default:
                                throw new UnsupportedOperationException();
                            }
                        } else {
                            // Other nozzle control types get no view, so no cursor or zone is set
                            // up for it.
                            view = null;
                        }
                    } else {
                        // Flat pieces: tee weld from faces P_2_A/P_2_B shows the top view,
                        // otherwise ALONG gives front and ACROSS gives side.
                        if (geometrieNode.getPieceTeeWeldNode().getValue() != null
                                && (inspectionFaceNode.getValue() == EnumInspectionFace.P_2_A
                                        || inspectionFaceNode.getValue() == EnumInspectionFace.P_2_B)) {
                            view = new SpecimenTopScanViewEssential(viewType, viewContext, numRaf).createView();
                        } else {
                            switch (orientationNode.getValue()) {
                            case ALONG:
                                view = new SpecimenFrontScanViewEssential(viewType, viewContext, numRaf).createView();
                                break;
                            case ACROSS:
                                view = new SpecimenSideScanViewEssential(viewType, viewContext, numRaf).createView();
                                break;
                            default:
                                throw new UnsupportedOperationException();
                            }
                        }
                    }
                } else {
                    // Side view drawn from the D_SCAN_CUMUL grid of this salvo, gate and skew.
                    IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);

                    ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode();
                    dimensionNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);

                    final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider1 = new ColorMapScaleGrObjNodeProvider(ampColorMapNode,
                            dimensionNode, paletteShowedNode, isTofdNode, getZoomNodeManager(), numRaf, numPorte, getCursorNodeManager());
                    IProgressiveScanAccessorFactory accessorFactory = new SideViewAccessorRelectureFactory((IIbstViewContextImpact) viewContext,
                            dataLossEnabledNode, isTofd, pieceNode, rafaleNode, dataAccess, raypathProvider, scanningPositionAccessorNode,
                            gridNodeManager.getGridNode(numRaf, numPorte, skewIndex, EnumScanType.D_SCAN_CUMUL),
                            colorScaleGrObjNodeProvider1);
                    releasableRessources.add(colorScaleGrObjNodeProvider1);

                    isometryNode = NodeFactory.getInstance().getFalseConstNode();
                    view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider1,
                            getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRaf, numPorte, viewType, true)
                                    .createView();
                    RelectureTaskContext sideViewRelectureFactoryTaskContext = new RelectureTaskContext(view,
                            accessorFactory.getAllDependencies());
                    relectureTaskManager.install(view, sideViewRelectureFactoryTaskContext);
                }
                break;
            // Echoes plotted against distance, read through the indexer and index maps.
            case EchoHTirs:

                IEchoDistanceAccessorFactory echoDistanceAccessorRelectureFactory = new EchoDistanceAccessorRelectureFactory(
                        (IIbstViewContextImpact) viewContext, dataIndexer, dataAccess, indexMapProvider, resetDataNode);
                view = new EchoDistanceViewEssential(viewContext, echoDistanceAccessorRelectureFactory, getCursorNodeManager(),
                        getZoomNodeManager(), zoomLinkedNode, numRaf, numPorte, viewType, true).createView();

                RelectureTaskContext echoDistanceTaskContext = new RelectureTaskContext(view,
                        echoDistanceAccessorRelectureFactory.getAllDependencies());
                relectureTaskManager.install(view, echoDistanceTaskContext);

                break;

            // Echoes plotted against depth, same data sources as the distance view.
            case EchoVTirs:

                final IEchoDepthAccessorFactory echoDepthAccessorRelectureFactory = new EchoDepthAccessorRelectureFactory(
                        (IIbstViewContextImpact) viewContext, dataIndexer, dataAccess, indexMapProvider, resetDataNode);

                view = new EchoDepthViewEssential(viewContext, echoDepthAccessorRelectureFactory, getCursorNodeManager(),
                        getZoomNodeManager(), zoomLinkedNode, numRaf, numPorte, viewType, true).createView();
                RelectureTaskContext taskContext1 = new RelectureTaskContext(view, echoDepthAccessorRelectureFactory.getAllDependencies());
                relectureTaskManager.install(view, taskContext1);

                break;

            // Profile view for ATFM, built on the distance accessor.
            case EchoProfil:

                IEchoDistanceAccessorFactory echoDistanceProfilAccessorRelectureFactory = new EchoDistanceAccessorRelectureFactory(
                        (IIbstViewContextImpact) viewContext, dataIndexer, dataAccess, indexMapProvider, resetDataNode);
                view = new EchoDistanceAtfmProfilViewEssential(viewContext, echoDistanceProfilAccessorRelectureFactory,
                        getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRaf, numPorte, viewType, true).createView();
                RelectureTaskContext taskContext2 = new RelectureTaskContext(view,
                        echoDistanceProfilAccessorRelectureFactory.getAllDependencies());
                relectureTaskManager.install(view, taskContext2);
                break;

            // 3D shader views need the licence feature; without it the view is null.
            case FTPScan3DShader:
            case BScan3DShader:

                // Read as a Boolean node value each time a view is built.
                if (GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode()
                        .getFeatureNode(LICFeature.LICF_Analyze_View_3D_Usable).getValue()) {
                    int gateId;
                    // ATFM salvos use gate 29 in 3D, the others the requested gate.
                    if (ImpactTools.isBalayageATFM(getRafaleNode(numRaf).getValue())) {
                        gateId = 29;
                    } else {
                        gateId = numPorte;
                    }

                    final Set<Integer> salvoIds;
                    final Map<Integer, Integer> gateIds;
                    final Map<Integer, IRONode<Integer>> frameIdNodeMap;
                    final Map<Integer, CaptureIbstApplication> applicationMap;
                    final Map<Integer, EmbeddedControlUS.ResetDataNode> resetNodeMap;

                    final IRONode<Integer> shotIndexNode;
                    // Salvo -1 gathers every phased-array control with an application on that
                    // gate; the shot index is then fixed at 0.
                    if (numRaf == -1) {
                        salvoIds = new HashSet<>();
                        gateIds = new HashMap<>();
                        frameIdNodeMap = new HashMap<>();
                        applicationMap = new HashMap<>();
                        resetNodeMap = new HashMap<>();

                        for (int salvoId : MathUtil.count(getControlNumber())) {
                            EmbeddedControlUS control = getControl(salvoId);
                            // Non-PA controls, and controls without that gate, are left out of the
                            // 3D scene.
                            if (control.isPA()) {
                                CaptureIbstApplication app = control.getApplication(gateId);
                                if (app != null) {
                                    salvoIds.add(salvoId);
                                    gateIds.put(salvoId, gateId);
                                    frameIdNodeMap.put(salvoId, getFrameIdNode(salvoId, gateId));
                                    applicationMap.put(salvoId, control.getApplication(gateId));
                                    resetNodeMap.put(salvoId, control.getResetDataNode(gateId));
                                }
                            }
                        }
                        shotIndexNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
                    } else {
                        salvoIds = Collections.singleton(numRaf);
                        gateIds = Collections.singletonMap(numRaf, gateId);
                        frameIdNodeMap = Collections.singletonMap(numRaf, getFrameIdNode(numRaf, gateId));
                        applicationMap = Collections.singletonMap(numRaf, getControl(numRaf).getApplication(gateId));
                        resetNodeMap = Collections.singletonMap(numRaf, getControl(numRaf).getResetDataNode(gateId));

                        // Single salvo: the shot follows the first shot cursor of the chosen skew.
                        shotIndexNode = getCursorNodeManager().getFirstCursorNode(numRaf, gateId, skewIndex, EnumDimension.Shot)
                                .getIndexNode();
                    }

                    // Constant nodes: skew window chosen above, fixed for this view.
                    final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(skewIndex));
                    final IRONode<Integer> skewCountNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(skewCount));

                    // The 3D view is never added to listView and gets no cursors or indication
                    // zones below.
                    IImpactViewVTK3D view3D = new RelectureView3DViewEssentials(viewContext, getCursorNodeManager(), skewIndexNode,
                            skewCountNode, shotIndexNode, salvoIds, gateIds, frameIdNodeMap, applicationMap, resetNodeMap,
                            scanNode.getScan3DNode(), createCamera3D(rafaleNode), acqProperties.isSnapshot(), activity,
                            acqProperties.getHardwareAxisInversion()).createView();

                    view = view3D;
                } else {
                    view = null;
                }
                break;

            // Rectangle view of the frame picked by the cursors, with a specimen section overlay.
            case FTPScan2D:

                IRONode<Integer> frameIdNodeTmp = getFrameIdNode(numRaf, numPorte);

                IRectangleAccessorFactory rectangleAccessorRelectureFactory = new RectangleAccessorRelectureFactory(viewContext, numRaf,
                        numPorte, dataAccess, frameIdNodeTmp, resetDataNode);

                IRONode<Repere3D> frameReferenceNodeTmp = new FrameReferenceNode(frameIdNodeTmp, dataAccess, raypathProvider,
                        resetDataNode);

                ColorMapNode ampColorMapNodeTmp = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRaf)
                        .getAmpColorMapNode();
                IRONode<EnumDimension> dimNodeTmp = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
                IColorScaleGrObjNodeProvider relectureScanRectangleColorMapScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(
                        ampColorMapNodeTmp, dimNodeTmp, paletteShowedNode, isTofdNode, getZoomNodeManager(), numRaf, numPorte,
                        getCursorNodeManager());
                ISpecimenSectionGrObjNodeProvider relectureScanSpecimenSectionNodeProvider = new SpecimenSectionRelGrObjNodeProvider(
                        rafaleNode, frameReferenceNodeTmp, profilProvider, reflexionDisplayNode, skipCountNode, resetDataNode,
                        ampColorMapNodeTmp.getOverlayColorNode());

                releasableRessources.add(relectureScanRectangleColorMapScaleGrObjNodeProvider);
                releasableRessources.add(relectureScanSpecimenSectionNodeProvider);

                IRONode<Boolean> isometryNodeTmp = scanNode.getIsometryNode();
                view = new RectangleScanViewEssential(viewContext, rectangleAccessorRelectureFactory,
                        relectureScanRectangleColorMapScaleGrObjNodeProvider, relectureScanSpecimenSectionNodeProvider,
                        getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNodeTmp, numRaf, numPorte, viewType, true)
                                .createView();
                RelectureTaskContext taskContextTmp = new RelectureTaskContext(view,
                        rectangleAccessorRelectureFactory.getAllDependencies());
                relectureTaskManager.install(view, taskContextTmp);
                break;

            // Any view type without a branch here throws.
            default:
                throw new UnsupportedOperationException("No routine has been previewed for this kind of scan : " + viewType.toViewType());
            }

            // Non-3D views get cursors and indication zones and are tracked for clearing in
            // releaseAll.
            if (view != null && viewType != ViewType.BScan3DShader && viewType != ViewType.FTPScan3DShader) {
                ScanTransformNode scanTransformNode = scanNode.getScanTransformNode();
                // A scan with a C-scan node uses the C-scan's transform for its cursors.
                if (scanNode.getScanCScanNode().getValue() != null) {
                    scanTransformNode = scanNode.getScanCScanNode().getScanTransformNode();
                }

                getCursorNodeManager().setCursorGrObj(view, viewType, numRaf, numPorte, skewIndex, skewCount, scanTransformNode);

                // Affichage du profil pour la vue FTP de l'ATFM.
                if (viewType == ViewType.FTPScan2D && ImpactTools.isBalayageATFM(rafaleNode.getValue()) && numPorte == 29) {
                    // The ATFM FTP view on gate 29 also draws a box between the two soundpath
                    // cursors, using the depth of the gate 30 profile context.
                    ICursorGrObjNodeProvider specimenDepth1CursorNodeProvider = getCursorNodeManager().getFirstCursorNodeProvider(numRaf,
                            29, skewIndex, EnumDimension.Soundpath);
                    ICursorGrObjNodeProvider specimenDepth2CursorNodeProvider = getCursorNodeManager().getSecondCursorNodeProvider(numRaf,
                            29, skewIndex, EnumDimension.Soundpath);

                    view.addGrObj(new CursorAtfmBoxGrObj(new AtfmProfileDepthNode(getViewContext(numRaf, 30)),
                            specimenDepth1CursorNodeProvider, specimenDepth2CursorNodeProvider));

                }

                // Ajoute les zones des indications
                managerIndications.getIndicationRoiService().setRoiGrObj(view);

                // Only views reaching this point are cleared by releaseAll.
                listView.add(view);

            }
            // May be null when the branch found no data or no matching geometry.
            return view;
        } else {
            // No controls built, or salvo index past the last control.
            return null;
        }
    }

    /**
     * Camera built from the piece geometry and weld and from the emitting transducer's
     * positioning, with fixed arguments.
     */
    private Camera3D createCamera3D(RafaleNode rafaleNode) {
        Geometrie geometrie = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
                .getPieceParametriqueNode().getGeometrieNode().getValue();
        Weld weld = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
                .getPieceParametriqueNode().getWeldNode().getValue();
        TransducerPositionning transducerPositionning = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
                .getRafalesNode().getMapTransducerPositionningNode().getElementNode(rafaleNode.getTransducerEmissionNode()).getValue();

        return ImpactCameraTools.createInspectionGlobalCamera(geometrie, weld, transducerPositionning, 45, 30, 0.5);
    }

    /**
     * Bounds-checked access; out-of-range indices, including negative ones, give null. Calling it
     * may open the data file through getControls.
     */
    public EmbeddedControlUS getControl(int numRafale) {
        if (numRafale >= 0 && numRafale < getControls().length) {
            return getControls()[numRafale];
        } else {
            return null;
        }
    }

    /**
     * Zero whenever no recording is open, since getControls then returns an empty array.
     */
    public int getControlNumber() {
        return getControls().length;
    }

    public ICaptureIndicationManager getManagerIndications() {
        return managerIndications;
    }

    /**
     * Not supported in review: every call throws.
     */
    public IMeasureAccessorProvider getAmpMeasureContextProvider() {
        throw new UnsupportedOperationException();
    }

    /**
     * Null when no context is registered under the "S<salvo>G<gate>" id.
     */
    public IIbstViewContext getViewContext(int numRafale, int numPorte) {
        return viewContextMap.get(getViewContextUniqueId(numRafale, numPorte));
    }

    /**
     * Looks up the id with the "C" suffix; getCumulatedViewContext callers fall back to the plain
     * context when this is null.
     */
    private IIbstViewContext getCumulatedViewContext(int numRafale, int numPorte) {
        return viewContextMap.get(getViewContextCumulatedUniqueId(numRafale, numPorte));
    }

    /**
     * Id with "FDM<skew>" suffix, registered only for skewed salvos.
     */
    public IIbstViewContext getFixedDimentionsViewContext(int numRafale, int numPorte, int numPlan) {
        return viewContextMap.get(getViewContextUniqueId(numRafale, numPorte, numPlan));
    }

    /**
     * For each control, builds one view context per gate application and registers it under its
     * unique and old ids. Gate 30 gets a profile context instead; skewed salvos also get one
     * fixed-skew context per skew. Cursors are installed once all contexts exist.
     */
    private void loadViewContexts(EmbeddedControlUS[] controls) {

        // Cursors are enabled through a constant false disable node.
        getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
        for (int numRafale = 0; numRafale < controls.length; numRafale++) {
            EmbeddedControlUS control = controls[numRafale];

            // Every gate application of this control, in getGateIds order, is handed to the
            // session builder.
            List<IIBSTApplication> apps = new ArrayList<>();
            for (int gateId : control.getGateIds()) {
                IIBSTApplication application = control.getApplication(gateId);
                apps.add(application);
            }
            final int NUMRAFALE = numRafale;
            IAppAdapterNodeConfigurator appAdapterNodeConfigurator = new IAppAdapterNodeConfigurator() {

                @Override
                public void configure(IbstAppAdapterNode adapterNode) {
                    // Aucune configuration particulière.
                }

            };
            // Returns the view context of each application, looked up by application in the loop
            // below.
            Map<IIBSTApplication, IIbstViewContext> result = IbstSessionMgrImpact.buildApplications(apps, null, appAdapterNodeConfigurator,
                    getImpactNode(), NUMRAFALE);

            for (int gateId : control.getGateIds()) {
                // Gate 30 is built separately through populateAtfmProfil on a fresh adapter node.
                if (gateId == 30) {
                    // Cas particulier : Contexte du profil
                    CaptureIbstApplication application = control.getApplication(30);
                    IbstAppAdapterNode adapterNode = IbstAppAdapterNode.build(application);
                    appAdapterNodeConfigurator.configure(adapterNode);
                    IIbstViewContext profilViewContext = IbstSessionMgrImpact.populateAtfmProfil(adapterNode, application,
                            this.getRafaleNode(numRafale));
                    configureViewContext(profilViewContext, numRafale, 30, false);
                    // Registered under the plain id plus old ids, like any other gate.
                    registerViewContext(profilViewContext, getViewContextUniqueId(numRafale, 30), getViewContextOldIds(numRafale, 30));
                } else {
                    // Context built above for this gate's application.
                    IIbstViewContext viewContext = result.get(control.getApplication(gateId));

                    configureViewContext(viewContext, numRafale, gateId, gateId != 31);
                    registerViewContext(viewContext, getViewContextUniqueId(numRafale, gateId), getViewContextOldIds(numRafale, gateId));

                    // One extra context per skew, so views and cursors can work on a single skew.
                    if (ImpactTools.isBalayageSkewed(getRafaleNode(numRafale).getValue())) {

                        int skewCount = ImpactTools.getSkewCount(getRafaleNode(numRafale).getValue());
                        for (int skewIndex = 0; skewIndex < skewCount; skewIndex++) {
                            // Fixes data dimension 2 at the skew index, wrapped in a
                            // ColorMapViewContext that carries salvo, gate and skew.
                            IIbstViewContext fixedDimViewContext = new ColorMapViewContext(numRafale, gateId, skewIndex,
                                    new FixedDimentionsViewContext(viewContext, new int[] { 2 }, new int[] { skewIndex }));
                            configureViewContext(fixedDimViewContext, numRafale, gateId, gateId != 31);
                            // Set after configureViewContext, which put every fixed node to
                            // WHOLE_DOMAIN; the skew context then follows the current electronic
                            // scan value.
                            fixedDimViewContext.getBalElecFixedNode().setValue(EFixedCursorID.CURRENT_VALUE);
                            registerViewContext(fixedDimViewContext, getViewContextUniqueId(numRafale, gateId, skewIndex),
                                    getViewContextOldIds(numRafale, gateId, skewIndex));
                        }
                    }
                }

            }
        }

        // Needs every context registered above, since cursors are attached to them.
        installCursors();

    }

    /**
     * Loads each gate's peak cache from the recording, building it when it cannot be read. Gates
     * are visited in the order the groups are joined: gate 31 first, then gates below 16, then
     * delta gates, then 32, 30 and 29. Gates in none of these groups are skipped.
     */
    public void loadPeakCache() throws IOException {
        for (int salvoIndex : count(getControlNumber())) {
            Set<Integer> peakCacheGateIds = getControl(salvoIndex).getPeakCacheGateIds();

            // Plain gates are the ids below 16.
            Iterable<Integer> basicGateIds = CollectionUtil.filter(peakCacheGateIds, new CollectionUtil.IMatcher<Integer>()
            {
                @Override
                public boolean match(Integer gateId) {
                    return gateId < 16;
                }
            });

            // Delta gates kept are those both cached and in ImpactTools.getDeltaGateIds(4).
            Iterable<Integer> deltaGateIds = CollectionUtil.intersect(peakCacheGateIds, ImpactTools.getDeltaGateIds(4));
            Iterable<Integer> synchroGateIds = CollectionUtil.keep(peakCacheGateIds, new Integer[] {
                    31
            });
            Iterable<Integer> otherGateId = CollectionUtil.keep(peakCacheGateIds, new Integer[] {
                    32, 30, 29
            });

            // With cached gates {0, 1, 31, 29}, the loop visits 31, 0, 1, 29.
            for (int gateId : CollectionUtil.join(synchroGateIds, basicGateIds, deltaGateIds, otherGateId)) {
                File peakCacheFile = controlImpactDataFile.getDataPeaksFile(salvoIndex, gateId);
                File distanceEchoCacheFile = controlImpactDataFile.getDataHEchoFile(salvoIndex, gateId);
                File depthEchoCacheFile = controlImpactDataFile.getDataVEchoFile(salvoIndex, gateId);

                PeakCacheDataAccess peakCacheDataAccess = getControl(salvoIndex).getPeakCacheDataAccess(gateId);
                try {
                    // A false return (nothing usable loaded) falls back to building the cache from
                    // the data.
                    if (!peakCacheDataAccess.loadCache(peakCacheFile, distanceEchoCacheFile, depthEchoCacheFile)) {
                        peakCacheDataAccess.buildCache(); // Construction du cache
                    }
                } catch (CaptureCacheFileLoadException e) {
                    // A load exception is logged, the cache is rebuilt and the peaks file is
                    // deleted; the echo cache files are left in place.
                    LogSettings.printLn(e.getMessage());
                    peakCacheDataAccess.buildCache(); // Construction du cache
                    peakCacheFile.delete(); // Supprime le fichier
                }
            }
        }
    }

    /**
     * Writes the caches of gates whose peaks file is missing; existing files are kept, and save
     * errors are only logged.
     */
    public void savePeakCacheIfAbsent() {
        for (int salvoIndex : count(getControlNumber())) {

            for (int gateId : getControl(salvoIndex).getPeakCacheGateIds()) {
                PeakCacheDataAccess peakCacheDataAccess = getControl(salvoIndex).getPeakCacheDataAccess(gateId);
                File peakCacheFile = controlImpactDataFile.getDataPeaksFile(salvoIndex, gateId);
                File distanceEchoCacheFile = controlImpactDataFile.getDataHEchoFile(salvoIndex, gateId);
                File depthEchoCacheFile = controlImpactDataFile.getDataVEchoFile(salvoIndex, gateId);

                // Only the peaks file is checked; the echo files are written along with it.
                if (!peakCacheFile.exists()) {
                    try {
                        peakCacheDataAccess.saveCache(peakCacheFile, distanceEchoCacheFile, depthEchoCacheFile);
                    } catch (CaptureCacheFileSaveException e) {
                        LogSettings.printLn(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Writes every gate's caches into another recording's paths, whether or not files already
     * exist there; save errors are only logged.
     */
    public void saveAsPeakCache(InspectionImpactDataFile inspectionImpactDataFile) {
        for (int salvoIndex : count(getControlNumber())) {

            for (int gateId : getControl(salvoIndex).getPeakCacheGateIds()) {
                File peakCacheFile = inspectionImpactDataFile.getDataPeaksFile(salvoIndex, gateId);
                File distanceEchoCacheFile = inspectionImpactDataFile.getDataHEchoFile(salvoIndex, gateId);
                File depthEchoCacheFile = inspectionImpactDataFile.getDataVEchoFile(salvoIndex, gateId);

                PeakCacheDataAccess peakCacheDataAccess = getControl(salvoIndex).getPeakCacheDataAccess(gateId);
                try {
                    peakCacheDataAccess.saveCache(peakCacheFile, distanceEchoCacheFile, depthEchoCacheFile);
                } catch (CaptureCacheFileSaveException e) {
                    LogSettings.printLn(e.getMessage());
                }
            }
        }
    }

    /**
     * Installs the acquisition properties into the cursor context, then attaches cursors to each
     * salvo and gate the context knows. Skewed salvos get one install per skew context; contexts
     * not registered are skipped.
     */
    private void installCursors() {
        // Must precede the loops, which read the salvo, gate and skew sets from this context.
        getCursorNodeManager().getContext().install(acqProperties);

        for (int salvoId : getCursorNodeManager().getContext().getSalvoIdSet()) {
            for (int gateId : getCursorNodeManager().getContext().getGateIdSet(salvoId)) {
                // Skewed salvos need the fixed-skew contexts built by loadViewContexts.
                if (ImpactTools.isBalayageSkewed(getRafaleNode(salvoId).getValue())) {
                    for (int skewId : getCursorNodeManager().getContext().getSkewsIdSet(salvoId, gateId)) {
                        IIbstViewContext viewSkewCtx = getFixedDimentionsViewContext(salvoId, gateId, skewId);
                        if (viewSkewCtx != null) {

                            getCursorNodeManager().install(viewSkewCtx, salvoId, gateId, skewId);
                        }
                    }
                } else {
                    IIbstViewContext viewCtx = getViewContext(salvoId, gateId);
                    if (viewCtx != null) {
                        getCursorNodeManager().install(viewCtx, salvoId, gateId);
                    }
                }
            }
        }
    }

    /**
     * Registers a lazy grid builder for each salvo, gate, skew and scan type that the salvo kind
     * and stored data allow. Mono and standard salvos split into two-axis and single-axis cases;
     * carto salvos have their own set. Each builder marks the gate's reset node as updated, then
     * builds the grid; the cursor index nodes it reads are passed with it.
     */
    private void installGrids() {
        for (int salvoIndex : count(getControlNumber())) {
            EmbeddedControlUS control = getControl(salvoIndex);

            for (int gateId : control.getGateIds()) {
                CaptureIbstApplication application = control.getApplication(gateId);

                final EmbeddedControlUS.ResetDataNode resetDataNode = control.getResetDataNode(gateId);
                IDataAccess dataAccessApplication = application.getDataAccess();

                IDataAccess dataAccessDecimated = control.getDecimatedSoftGateDataAccess(gateId);
                // The decimated soft-gate data is preferred when the control has one.
                IDataAccess dataAccess = dataAccessDecimated == null ? dataAccessApplication : dataAccessDecimated;

                IIbstDataIndexer dataIndexer = application.getDataIndexer();
                application.getRaypathProvider();
                Impact impact = getImpactNode().getValue();
                Rafale rafale = getRafaleNode(salvoIndex).getValue();

                // One pass per skew of the salvo; each grid is keyed by its skew.
                List<Integer> skews = GateTools.buildListSkews(rafale);

                for (int skewId : skews) {

                    // Mono salvos get at most a C-scan and a D-scan grid.
                    if (ImpactTools.isMono(rafale)) {
                        if (ImpactTools.isTwoAxes(impact)) {
                            IRONode<Integer> incrementIndexNode = getCursorNodeManager()
                                    .getFirstCursorNode(salvoIndex, gateId, skewId, EnumDimension.Increment).getIndexNode();

                            // Peak data gives the C-scan grid, signal data the D-scan grid; a gate
                            // with neither gets no grid.
                            if (dataAccess.isPeakDataStored()) {
                                gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.C_SCAN,
                                        () -> {
                                            resetDataNode.dataUpdated();
                                            return CScanIndexRelectureGrid.build(dataAccess, dataIndexer, 0,skewId);
                                        }, resetDataNode);
                            }

                            if (dataAccess.isSignalDataStored()) {
                                // The D-scan grid reads the increment cursor when built and is
                                // passed that cursor's node.
                                gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.D_SCAN,
                                        () -> {
                                            resetDataNode.dataUpdated();
                                            return DScanRelectureGrid.build(dataAccess, dataIndexer, incrementIndexNode.getValue(), 0,skewId);
                                        }, resetDataNode, incrementIndexNode);
                            }
                        } else {
                            if (dataAccess.isPeakDataStored()) {
                                gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.C_SCAN,
                                        () -> {
                                            resetDataNode.dataUpdated();
                                            return CScanRelectureGrid.build(dataAccess, dataIndexer,skewId);
                                        }, resetDataNode);
                            }

                            if (dataAccess.isSignalDataStored()) {
                                gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.D_SCAN,
                                        () -> {
                                            resetDataNode.dataUpdated();
                                            return DScanRelectureGrid.build(dataAccess, dataIndexer, 0,0,skewId);
                                         }, resetDataNode);
                            }
                        }
                    } else if (ImpactTools.isCarto(impact, getRafaleNode(salvoIndex).getValue())) {
                        // Carto salvos read both the scan and increment cursors.
                        IRONode<Integer> scanningIndexNode = getCursorNodeManager()
                                .getFirstCursorNode(salvoIndex, gateId, skewId, EnumDimension.Scan).getIndexNode();
                        IRONode<Integer> incrementIndexNode = getCursorNodeManager()
                                .getFirstCursorNode(salvoIndex, gateId, skewId, EnumDimension.Increment).getIndexNode();

                        if (dataAccess.isPeakDataStored()) {
                            gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.C_SCAN,
                                    () -> {
                                        resetDataNode.dataUpdated();
                                        return CScanCartoRelectureGrid.build(dataAccess, dataIndexer,skewId);
                                    }, resetDataNode);
                        }

                        if (dataAccess.isSignalDataStored()) {
                            gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.D_SCAN,
                                    () -> {
                                        resetDataNode.dataUpdated();
                                        return DScanRelectureGrid.build(dataAccess, dataIndexer, incrementIndexNode.getValue(), 0,skewId);
                                     }, resetDataNode, incrementIndexNode);

                            // Incremental B-scan grid at the current scan cursor index.
                            gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.B_SCAN_INC,
                                    () -> {
                                        resetDataNode.dataUpdated();
                                        return DScanIncRelectureGrid.build(dataAccess, dataIndexer, scanningIndexNode.getValue(), 0,skewId);
                                    }, resetDataNode, scanningIndexNode);
                        }
                    } else {
                        // Two-axis standard salvos: C-scan, fixed-shot C-scan and cumulated C-scan
                        // from peaks; D-scan and incremental B-scan from signals.
                        if (ImpactTools.isTwoAxes(impact)) {
                            IRONode<Integer> incrementIndexNode = getCursorNodeManager()
                                    .getFirstCursorNode(salvoIndex, gateId, skewId, EnumDimension.Increment).getIndexNode();
                            IRONode<Integer> shotIndexNode = getCursorNodeManager()
                                    .getFirstCursorNode(salvoIndex, gateId, skewId, EnumDimension.Shot).getIndexNode();

                            if (dataAccess.isPeakDataStored()) {
                                gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.C_SCAN,
                                        () -> {
                                            resetDataNode.dataUpdated();
                                            return CScanIndexRelectureGrid.build(dataAccess, dataIndexer, 0,skewId);
                                        }, resetDataNode);
                                // Built at the current shot cursor index, unlike the plain C-scan
                                // which uses shot 0.
                                gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.C_SCAN_TIR_FIXE,
                                        () -> {
                                            resetDataNode.dataUpdated();
                                            return CScanIndexRelectureGrid.build(dataAccess, dataIndexer, shotIndexNode.getValue(),skewId);
                                        }, resetDataNode, shotIndexNode);

                                // Cumulated C-scan read by the CScanIncMecBalMecCumul view.
                                gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.C_SCAN_CUMUL,
                                        () -> {
                                            resetDataNode.dataUpdated();
                                            return CScanCumulRelectureGrid.build(dataAccess, dataIndexer,skewId);
                                        }, resetDataNode);
                            }

                            if (dataAccess.isSignalDataStored()) {
                                gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.D_SCAN,
                                        () -> {
                                            resetDataNode.dataUpdated();
                                            return DScanRelectureGrid.build(dataAccess, dataIndexer, incrementIndexNode.getValue(),
                                                    shotIndexNode.getValue(),skewId);
                                        }, resetDataNode, incrementIndexNode, shotIndexNode);

                                // Built by the same DScanRelectureGrid call as the D-scan, on the
                                // same two cursors.
                                gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.B_SCAN_INC,
                                        () -> {
                                            resetDataNode.dataUpdated();
                                            return DScanRelectureGrid.build(dataAccess, dataIndexer, incrementIndexNode.getValue(),
                                                    shotIndexNode.getValue(),skewId);
                                        }, resetDataNode, incrementIndexNode, shotIndexNode);
                            }
                        } else {
                            // Single-axis standard salvos: C-scan, D-scan at the shot cursor, and
                            // echo grids when echoes are stored.
                            IRONode<Integer> shotIndexNode = getCursorNodeManager()
                                    .getFirstCursorNode(salvoIndex, gateId, skewId, EnumDimension.Shot).getIndexNode();

                            if (dataAccess.isPeakDataStored()) {
                                gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.C_SCAN,
                                        () -> {
                                            resetDataNode.dataUpdated();
                                            return CScanRelectureGrid.build(dataAccess, dataIndexer, skewId);
                                        }, resetDataNode);
                            }

                            if (dataAccess.isSignalDataStored()) {
                                gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.D_SCAN,
                                        () -> {
                                            resetDataNode.dataUpdated();
                                            return DScanRelectureGrid.build(dataAccess, dataIndexer, 0,shotIndexNode.getValue(), skewId);
                                        }, resetDataNode, shotIndexNode);
                            }

                            // Top-view grid, only when distance echoes are stored.
                            if (dataAccess.isDistanceEchoDataStored()) {
                                gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.TOP_VIEW,
                                        () -> {
                                            // Specimen speed from the piece material and the
                                            // salvo's wave type, read each time the grid is built.
                                            PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
                                            double specimenSpeed = ImpactTools.getSpecimenSpeed(piece.getMateriau(),
                                                    ImpactTools.getTypeOnde(rafale));
                                            resetDataNode.dataUpdated();
                                            return TopViewRelectureGrid.build(dataAccess, dataIndexer, 0, (float) specimenSpeed);
                                        }, resetDataNode);
                            }

                            // Side-view grid used by the cumulated D-scan view, only when depth
                            // echoes are stored.
                            if (dataAccess.isDepthEchoDataStored()) {
                                gridNodeManager.buildGridNode(salvoIndex, gateId, skewId, EnumScanType.D_SCAN_CUMUL,
                                        () -> {
                                            PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
                                            double specimenSpeed = ImpactTools.getSpecimenSpeed(piece.getMateriau(),
                                                    ImpactTools.getTypeOnde(rafale));
                                            resetDataNode.dataUpdated();
                                            return SideViewRelectureGrid.build(dataAccess, dataIndexer, 0, (float) specimenSpeed);
                                        }, resetDataNode);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared with the views' accessor factories.
     */
    public ProgressiveGridNodeManager getGridNodeManager() {
        return gridNodeManager;
    }

    /**
     * Sets the context's coordinate systems, delta box contributor and whole-domain fixed cursors.
     * For gates below 16 it also keeps the projection threshold equal to reference amplitude times
     * the gate threshold level. Other gates get threshold 0.
     */
    private void configureViewContext(IIbstViewContext viewContext, int salvoId, int gateId, boolean linkCursor) {
        // Dimensions 3 and 2 both use the probe coordinate system and the ray path plan.
        viewContext.getCoordinateSystemNode(3).setValue(EIbstCoordinateSystem.PROBE);
        viewContext.getPlanNode(3).setValue(EPlan.RAYPATH);
        viewContext.getCoordinateSystemNode(2).setValue(EIbstCoordinateSystem.PROBE);
        viewContext.getPlanNode(2).setValue(EPlan.RAYPATH);

        viewContext.getGrObjContributor().addContributor(new CursorDeltaBoxIbstContributor());

        // All four fixed-cursor nodes start on the whole domain; skew contexts override the
        // electronic one afterwards.
        viewContext.getIncMecFixedNode().setValue(EFixedCursorID.WHOLE_DOMAIN);
        viewContext.getBalMecFixedNode().setValue(EFixedCursorID.WHOLE_DOMAIN);
        viewContext.getBalElecFixedNode().setValue(EFixedCursorID.WHOLE_DOMAIN);
        viewContext.getTirFixedNode().setValue(EFixedCursorID.WHOLE_DOMAIN);

        if (gateId < 16) {
            PorteNode porteNode = (PorteNode) getRafaleNode(salvoId).getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);

            // The soft gate's threshold is used when set, otherwise the hardware gate's: with
            // reference amplitude 100 and level 0.5 the projection threshold is 50.
            SoftGateNode softGateNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                    .getSoftGateMapNode().getElementNodeAt(salvoId, gateId);

            // Met à jour le seuil de projection à partir du seuil de la porte logicielle, sinon de la porte.
            PropertyChangeListener thresholdListener = new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    final double level;

                    // A soft threshold being set takes precedence even when only the gate's level
                    // changed.
                    if (softGateNode.getThresholdNode().getValue() != null) {
                        level = softGateNode.getThresholdNode().getLevelNode().getValue().doubleValue();
                    } else {
                        level = porteNode.getThresholdNode().getLevelNode().getValue().doubleValue();
                    }

                    // The reference amplitude is read at each update, not cached.
                    double ampRef = viewContext.getAmpRefNode().getValue();
                    viewContext.getSeuilAlgoProjNode().setValue(ampRef * level);
                }
            };

            // Called once with no event to set the initial threshold; the listener ignores its
            // event.
            thresholdListener.propertyChange(null);

            // The same listener follows both level nodes, and each pair is recorded so releaseAll
            // can detach it.
            softGateNode.getThresholdNode().getLevelNode().addPropertyChangeListener("value", thresholdListener);
            nodeListeners.add(Pair.of(thresholdListener, softGateNode.getThresholdNode().getLevelNode()));

            porteNode.getThresholdNode().getLevelNode().addPropertyChangeListener("value", thresholdListener);
            nodeListeners.add(Pair.of(thresholdListener, porteNode.getThresholdNode().getLevelNode()));
        } else {
            // Gates from 16 up do no threshold projection.
            viewContext.getSeuilAlgoProjNode().setValue(0.0);
        }
    }

    /**
     * Computes the peak of one stored signal inside a gate window. A scan index at or beyond the
     * source's maximum gives null. Otherwise the signal at coordinates (0, scanIndexRef, 0, 0) is
     * wrapped in SignalData and searched between start and start + width, e.g. 10 and 5 give [10,
     * 15].
     */
    private static ISampleData computePeak(int scanIndexRef, double wedgeDelay, double start, double width, Threshold threshold,
            EnumModeDetection detection, int salvoId, int gateId, IIbstViewContext viewContext) {
        IIBSTSrcNode srcNode = viewContext.getSourceNode();
        try {
            // Guard on the scan count; returns null rather than reading past the data.
            if (scanIndexRef >= ((IIBSTSrc) srcNode.getInstance()).getNbRafaleMax()) {
                return null;
            }

            // Time origin and sample step of the source, used as the signal's time axis.
            double t0 = ((IIBSTSrc) srcNode.getInstance()).getTpsMin();
            double dt = ((IIBSTSrc) srcNode.getInstance()).getDt();
            // Real part of the signal only.
            double[] signal = ((IIBSTSrc) srcNode.getInstance()).getSignal(0, scanIndexRef, 0, 0).getRe();

            SignalData signalData = new SignalData(t0, dt, signal);

            // Gain factor 1 and the source's reference amplitude are passed with the threshold
            // level and type.
            final ISampleData data = PeakUtils.computePeakData(signalData, detection, (float) start, (float) (start + width),
                    (float) threshold.getLevel(), threshold.getType(), 1f,
                    (float) ((IIBSTSrc) srcNode.getInstance()).getAmpReference());

            return data;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the plain view context of the salvo and gate, not a fixed-skew one.
     */
    public ISampleData getPeak(int scanIndexRef, double wedgeDelay, double start, double width, Threshold threshold,
            EnumModeDetection detection, int salvoId, int gateId) {

        IIbstViewContext viewContext = getViewContext(salvoId, gateId);

        return computePeak(scanIndexRef, wedgeDelay, start, width, threshold, detection, salvoId, gateId, viewContext);
    }

    /**
     * Stores the context under its unique id in both the map and the indication manager's
     * accessor, then links every old id to it there.
     */
    private void registerViewContext(IIbstViewContext viewContext, String uniqueId, Set<String> otherIds) {
        managerIndications.getViewContextToSourceUniqueIdAccessor().put(uniqueId, viewContext);
        viewContextMap.put(uniqueId, viewContext);

        // An old id resolves to the same context as the unique id.
        for (String otherId : otherIds) {
            managerIndications.getViewContextToSourceUniqueIdAccessor().link(uniqueId, otherId);
        }
    }

    /**
     * Model salvo at this index, cast to RafaleNode.
     */
    protected RafaleNode getRafaleNode(int numRafale) {
        ListPropertyNode<Rafale> rafaleListNode = getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
        return (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, numRafale);
    }

    /**
     * Model gate of a salvo, cast to PorteNode.
     */
    protected PorteNode getPorteNode(int numRafale, int numPorte) {
        ListPropertyNode<Porte> porteListNode = getRafaleNode(numRafale).getPortesNode().getListPorteNode();
        return (PorteNode) porteListNode.getNodeAt(Porte.class, numPorte);
    }

    /**
     * Loads the recording's indications and converts them. Analyses last modified before "3.2 b1"
     * are repositioned and recomputed, and the end step runs after computing; others run it at
     * once. IOException is rethrown unchecked.
     */
    public void loadIndications() {
        try {
            // Read from the recording's capture indication folder.
            managerIndications.getIndicationPersistence().load(controlImpactDataFile.getCaptureIndicationFolder().toPath());
            // Converter applied to the whole recording after loading.
            managerIndications.getIndicationsConverter().convert(controlImpactDataFile);
            // End step: posted to the Swing event thread, it snapshots every indication, then
            // locks unlocked ones if editing isn't licensed.
            Runnable runnableEnd = new Runnable()
            {
                public void run() {
                    // Exécuté dans le thread EDT.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run() {
                            // Sauvegarde une première version juste après avoir chargé l'analyse.
                            managerIndications.getIndicationSnapshotService().snapshotAll();
                            // Verrouille les indications non verrouillées si la licence n'autorise pas leur édition.
                            boolean canEditIndication = (Boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode()
                                    .getFeatureNode(LICFeature.LICF_Analyze_Edition_Indication).getValue();
                            // Already locked indications stay locked; without the edition licence
                            // every unlocked one becomes locked, with it they stay unlocked.
                            for (ICaptureIndication impactIndication : managerIndications.getIndications()) {
                                boolean locked = impactIndication.isLocked();
                                if (!locked) {
                                    impactIndication.setLocked(!canEditIndication);
                                }
                            }

                        }
                    });
                }
            };
            // Les indications ne sont recalculées que pour les analyses modifiées avant la version "3.2 b1".
            if (ModelCoherency.isPreviousAnalysisLastModificationVersion(this.getImpactNode().getValue(), "3.2 b1")) {
                // Forced positioning comes before computing so all indications are recomputed from
                // fresh positions.
                managerIndications.getIndicationService().getIndicationPositionningService().forcePositionningIndications();
                managerIndications.getIndicationService().getIndicationComputingService().computingAllIndications(runnableEnd, null);
            } else {
                // On n'a pas besoin de recalculer les indications.
                runnableEnd.run();
            }

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Saves indications into the target's capture folder, then deletes the target's other
     * indication folder if it exists. Either IOException is rethrown unchecked.
     */
    public void saveAsIndications(InspectionImpactDataFile inspectionImpactDataFile) {
        try {
            managerIndications.getIndicationPersistence().save(inspectionImpactDataFile.getCaptureIndicationFolder().toPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Supprime l'ancien dossier des indications.
        if (inspectionImpactDataFile.getIndicationFolder().exists()) {
            // Deleted after the save succeeded, never before.
            try {
                ImpactIOUtils.deleteDirectory(inspectionImpactDataFile.getIndicationFolder());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * Salvo 1 and gate 3 give "S1G3".
     */
    private static String getViewContextUniqueId(int salvoId, int gateId) {
        return String.format("S%dG%d", Integer.valueOf(salvoId), Integer.valueOf(gateId));
    }

    /**
     * Appends 'C': "S1G3C".
     */
    private static String getViewContextCumulatedUniqueId(int salvoId, int gateId) {
        return getViewContextUniqueId(salvoId, gateId) + 'C';
    }

    /**
     * Appends "FDM" and the skew: skew 2 gives "S1G3FDM2".
     */
    private static String getViewContextUniqueId(int salvoId, int gateId, int skewId) {
        return getViewContextUniqueId(salvoId, gateId) + String.format("FDM%d", Integer.valueOf(skewId));
    }

    /**
     * Other ids linked to a context, for example gate 29 of salvo 1 gives "S1G0", "S1G32",
     * "S1G29S", "S1G29C", "S1G29D" and "S1G29LWS".
     */
    private static Set<String> getViewContextOldIds(int salvoId, int gateId) {
        final Set<String> oldIds = new HashSet<>();

        if (gateId == 29) {
            oldIds.add(String.format("S%dG%d", Integer.valueOf(salvoId), Integer.valueOf(0)));
            oldIds.add(String.format("S%dG%d", Integer.valueOf(salvoId), Integer.valueOf(32)));
        }

        if (gateId == 30) {
            oldIds.add(String.format("S%dG%d", Integer.valueOf(salvoId), Integer.valueOf(0)) + 'P');
        }

        if (gateId == 32) {
            oldIds.add(String.format("S%dG%d", Integer.valueOf(salvoId), Integer.valueOf(0)) + 'S');
        }

        // Every gate gets these four suffixed ids, whatever its number.
        oldIds.add(String.format("S%dG%d", Integer.valueOf(salvoId), Integer.valueOf(gateId)) + 'S');
        oldIds.add(String.format("S%dG%d", Integer.valueOf(salvoId), Integer.valueOf(gateId)) + 'C');
        oldIds.add(String.format("S%dG%d", Integer.valueOf(salvoId), Integer.valueOf(gateId)) + 'D');
        oldIds.add(String.format("S%dG%d", Integer.valueOf(salvoId), Integer.valueOf(gateId)) + "LWS");

        return oldIds;
    }

    /**
     * Each old id of the gate with the skew suffix appended, e.g. "S1G29SFDM2".
     */
    private static Set<String> getViewContextOldIds(int salvoId, int gateId, int skewId) {
        final Set<String> oldIds = new HashSet<>();
        for (String oldId : getViewContextOldIds(salvoId, gateId)) {
            oldIds.add(oldId + String.format("FDM%d", Integer.valueOf(skewId)));
        }
        return oldIds;
    }

    /**
     * Exposes a double array as regularly sampled signal data, narrowed to float for the peak
     * algorithm.
     */
    private static class SignalData extends ARegularSignalData implements ISignalData
    {

        private final double[] signal;

        /**
         * The sample count is the array length, and the array itself is kept.
         */
        public SignalData(double t0, double dt, double[] signal) {
            super((float) t0, (float) dt, signal.length);
            this.signal = signal;
        }

        /**
         * Each sample is narrowed from double to float when read.
         */
        @Override
        protected float getSampleValue(int sampleIndex) {
            return (float) signal[sampleIndex];
        }
    }

    /**
     * Fetched from the main presenter on every call rather than stored here.
     */
    public CursorGrObjNodeManager getCursorNodeManager() {
        return getUiImpactPr().getCursorNodeManager();
    }

    private final UiImpactPr getUiImpactPr() {
        return APresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact(), UiImpactPr.class);
    }

    /**
     * Created on first call. When invalidated it updates every control's offset and resets and
     * regrids every application, then reloads data and fires the reset nodes. Invalidation is
     * vetoed once the analysis has ended.
     */
    public AMultiInvalidationTrigger getOffsetTrigger() {
        if (offsetTrigger == null) {
            offsetTrigger = new AMultiInvalidationTrigger(this.getUiRelecturePr())
            {

                // True vetoes the invalidation, so offsets stop changing after the end of the
                // analysis.
                @Override
                public boolean vetoOnInvalidation() {
                    // Pas de prise en compte une fois l'analyse terminée.
                    return RelectureViewUtilities.this.getUiRelecturePr().isEndAnalysis();
                }

                // First pass resets and regrids every application, the second reloads their data,
                // so no reload starts before all resets are done.
                @Override
                protected void invalidated() {
                    Impact impact = GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getValue();

                    // Bounded by the model's salvo count, and each index must map to a control.
                    for (int salvoId = 0; salvoId < DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
                            .getRafalesNode().getListRafaleNode().size(); salvoId++) {
                        EmbeddedControlUS control = getControl(salvoId);
                        // Offsets are updated on the control before its applications are reset.
                        control.updateOffset();

                        for (int gateId : control.getGateIds()) {
                            CaptureIbstApplication application = control.getApplication(gateId);

                            if (application != null) {
                                try {
                                    // IOException from reset or grid update is rethrown unchecked.
                                    application.reset();
                                    application.updateGrid();
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    }

                    // Recharger les données en conséquence
                    for (int salvoId = 0; salvoId < DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
                            .getRafalesNode().getListRafaleNode().size(); salvoId++) {
                        // Second pass: each application's data is refreshed and its views reset.
                        EmbeddedControlUS control = getControl(salvoId);
                        for (int gateId : control.getGateIds()) {
                            CaptureIbstApplication application = control.getApplication(gateId);
                            EmbeddedControlUS.ResetDataNode resetDataNode = control.getResetDataNode(gateId);

                            if (application != null) {
                                application.updateData();
                                resetDataNode.resetData();

                                ModificationNode modificationNode = DefaultContext.getGlobalContext().getResetOffsetMapNode()
                                        .get(ModelMode.Relecture);

                                // The review modification node may be absent; it is initialised
                                // only when present.
                                Optional.ofNullable(modificationNode).ifPresent(ModificationNode::init);
                            }
                        }
                    }

                }
            };
        }
        return offsetTrigger;
    }

    /**
     * Defaults to true when no acquisition properties are loaded.
     */
    public boolean computeHardwareAxisInversion() {
        return acqProperties != null ? acqProperties.getHardwareAxisInversion() : true;
    }

    /**
     * Signal forms a user may choose for a salvo and gate. In review, TOFD gives WAVE, ATFM gate
     * 30 gives ENVELOPE, otherwise the form recorded in the data decides. In the listed live modes
     * the same first two rules apply, else every form is offered. Any other mode throws.
     */
    public static List<EnumSignalForm> getAvailableSignalFormList(ModelMode model, Rafale rafale, int gateId, boolean isEchoDyn,
            EnumSignalForm dataSignalForm) {
        final List<EnumSignalForm> availableSignalFormList;
        // In review the choice is limited by what was recorded.
        if (model == ModelMode.Relecture) { // En relecture, les formes proposées dépendent des données acquises.
            if (ImpactTools.isTOFDMode(rafale)) {
                availableSignalFormList = Arrays.asList(EnumSignalForm.WAVE);
            } else if (ImpactTools.isBalayageATFM(rafale) && gateId == 30) {
                availableSignalFormList = Arrays.asList(EnumSignalForm.ENVELOPE);
            } else {
                // La forme des données est fixée pendant l'acquisition de l'inspection.
                if (dataSignalForm == EnumSignalForm.ENVELOPE) {
                    // Recorded ENVELOPE or RECTIFIED data offers only that form; any other
                    // recorded form offers WAVE and RECTIFIED.
                    availableSignalFormList = Arrays.asList(EnumSignalForm.ENVELOPE);
                } else if (dataSignalForm == EnumSignalForm.RECTIFIED) {
                    availableSignalFormList = Arrays.asList(EnumSignalForm.RECTIFIED);
                } else {
                    availableSignalFormList = Arrays.asList(EnumSignalForm.WAVE, EnumSignalForm.RECTIFIED);
                }
            }
        } else if (model == ModelMode.Acquisition_Enregistrement
                || model == ModelMode.PrepVerif_VerificationCaleVitesse
                || model == ModelMode.PrepVerif_Equilibrage
                || model == ModelMode.PrepVerif_VerificationSabotVitesse
                || model == ModelMode.PrepVerif_VerificationSabotAngleHauteur
                || model == ModelMode.Calibration_Porte
                || model == ModelMode.Calibration_AmplitudeMultiTCG
                || model == ModelMode.Calibration_BeamBalancing
                || model == ModelMode.Calibration_AmplitudeManual
                || model == ModelMode.Calibration_AmplitudeMultiAVG
                || model == ModelMode.PrepVerif_ZeroCalibration
                || model == ModelMode.Calibration_PorteMono
                || model == ModelMode.Calibration_AmplitudeMono
                || model == ModelMode.Calibration_TofdConv
                || model == ModelMode.Calibration_GridVerification) {
            if (ImpactTools.isTOFDMode(rafale)) {
                availableSignalFormList = Arrays.asList(EnumSignalForm.WAVE);
            } else if (ImpactTools.isBalayageATFM(rafale) && gateId == 30) {
                availableSignalFormList = Arrays.asList(EnumSignalForm.ENVELOPE);
            } else {
                // Live modes offer every form, in enum order.
                availableSignalFormList = Arrays.asList(EnumSignalForm.values());
            }
        } else {
            // Modes not listed above are not supported.
            throw new UnsupportedOperationException();
        }

        return availableSignalFormList;
    }

    /**
     * Reads the singleton provider's utilities; false when no acquisition properties are loaded.
     */
    public static boolean isRectified() {
        final AcquisitionInfoProperties acqInfoProp = RelectureViewProvider.getSingleton().getUtilities().getAcquisitionInfoProperties();
        if (acqInfoProp != null) {
            return acqInfoProp.isRectified();
        } else {
            return false;
        }
    }

    /**
     * Returns the live list, so callers see later additions and clearing.
     */
    public List<IView> getViews() {
        return listView;
    }

    /**
     * Empties the list without clearing the views' graphic objects, unlike releaseAll.
     */
    public void releaseViews() {
        listView.clear();
    }

}
