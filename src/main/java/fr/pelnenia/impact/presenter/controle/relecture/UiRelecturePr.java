/*
 * Runs the review (analysis) screen of a recorded inspection. On entry it builds one tab per
 * layout and one view per scan through RelectureViewProvider, and keeps shared lookup maps from
 * layout index, id string and view to views, scan nodes and panes. When a screen transition ends,
 * placeViewsInPanes attaches services and graphic objects (gates, palettes, DAC/TCG, AVG, TOFD
 * tools) to each pane. The end-of-analysis popups choose a destination (home, settings or a new
 * scan), with an optional save-as first, and leaving tears down views, services and the nodes made
 * for the panes. Computed nodes drive button visibility from licences, and triggers trace nominal
 * ray paths again for the 3D view.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.apiCivaUT.APIRaypathUT;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.access.CaptureCartoUtil;
import fr.pelnenia.impact.access.model.api.ModelUT;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.AVGPropertiesManager;
import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.IServicesCivaAVGSupport;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.KeyboardShortcuts;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.core.NativeTrajet;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.BooleanOrNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanSelectedNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AVGNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.EnumDbDropThresholdNode;
import fr.pelnenia.impact.core.node.model.FamilleAppNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.Scan3DNode;
import fr.pelnenia.impact.core.node.model.ScanAScanNode;
import fr.pelnenia.impact.core.node.model.ScanCScanNode;
import fr.pelnenia.impact.core.node.model.ScanMecaNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.ScanSScanNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.CSVExporter;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.TemporaryApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.gui.controle.UiAcquisition;
import fr.pelnenia.impact.gui.controle.relecture.UiNavigationRelectureParameters;
import fr.pelnenia.impact.gui.controle.relecture.UiRelecture;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorAmp;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorDepth;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTof;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTofd;
import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.gui.tools.ComponentAdapter;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.old_view2d.ViewScan2DCivaAdapter;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInService;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureCallBackTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.presenter.accueil.transition.reltoacq.CaptureTransitionRelToAcqManager;
import fr.pelnenia.impact.presenter.calibration.calibamp.CalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgThreadManager;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.acquisition.CursorGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.navigation.UiNavigationSwitcherPr;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.CaptureAvgManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvg;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvgManager;
import fr.pelnenia.impact.presenter.controle.tools.LocalCoordSystemNode;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.editionBars.UiTofdToolsEditionBarPr;
import fr.pelnenia.impact.presenter.editionBars.UiViewToolsEditionBarPr;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorAmpPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorDepthPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorTofPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorTofdPr;
import fr.pelnenia.impact.presenter.palette.UiViewPaletteSelectorPr;
import fr.pelnenia.impact.presenter.reglages.layouts.LayoutsContext;
import fr.pelnenia.impact.presenter.reglages.layouts.UiRelectureLayoutsPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.ImpactDacCurveGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.fft.FFTGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.DScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.SScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.echodyn.DepthEchoGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.echodyn.DistanceEchoGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDepthEchoGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDistanceEchoGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISideViewGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ITopViewGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.specimen_view.SideViewGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.specimen_view.TopViewGateGrObj;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.scanServices.AvgScanService;
import fr.pelnenia.impact.scanServices.ScanButtonService;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.scanServices.ScanServiceUtils;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumAlgoType;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.InfoVersion;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.uimodel.SoftSpecimen;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.SEETools;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.pelnenia.impact.util.layouts.LayoutUtils;
import fr.pelnenia.impact.util.layouts.TablePixel;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.visudck.core.graph.roi.roigrobj.GlobalRoiNodeManager;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.AVueOrthoService;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.privenex.impact.analysisassist.CaptureAssistValidationPA;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObjGlobalManager;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConcat;
import fr.m2m.resources.LocalizedStringConstant;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Serves the IRelectureDisplayerUtility lookups (view by id, id by view, salvo and gate of a view,
 * view context) from the maps that buildLayoutScans fills, so they only answer for views built
 * during the current entry.
 */
public final class UiRelecturePr extends APresenter<UiRelecture> implements IRelectureDisplayerUtility {
   /**
    * Set to true by the save callback, by stepBackTo and by endWithoutSaving, and set back to
    * false at each entryRoutine; isEndAnalysis exposes it.
    */
   private boolean endAnalysis = false;
   /**
    * False only while the report wizard is shown, so that the leave and the next entry skip the
    * view teardown and rebuild; entryRoutine sets it back to true after its rebuild step.
    */
   private boolean processEntryLeaveRoutine = true;
   /**
    * Layout index to the views built for that layout, in scan order and without the empty views;
    * the first view of a list is the one enableScans selects.
    */
   private final Map<Integer, List<IView>> vuesScan = new HashMap<>();
   /**
    * Keyed by the Scan value, and holds both real panes and the "no signal" placeholders, so
    * refreshScanBound can resize every cell of a layout.
    */
   private Map<Scan, IScanLayeredPane> scanLayerMap;
   /**
    * Ids have the form "Layout<i>_Scan<j>", for example "Layout1_Scan2"; j counts every scan of
    * the layout, empty ones included, so the ids of one layout can skip numbers.
    */
   private final Map<String, IView> idIViewMap = new HashMap<>();
   /**
    * buildLayoutScans adds to this map but does not clear it; it is only emptied in leaveRoutine.
    */
   private final Map<IView, ScanNode> scanNodeMap = new HashMap<>();

   private Map<IView, ScanEssentials> paneViewsMap; // pane et données de scan associés à chaque vue

   private PropertyChangeListener componentShownPCL;
   private PresenterPropertyChangeListener updateLayoutsNamePCL;

   private INode<EnumMecaLinkType> linkCursorsNode;
   private PresenterPropertyChangeListener linkCursorsListener;

   /**
    * Entry i is the service of indicator i and is paired with measurement context i;
    * uninstallRelectureService relies on this shared index to unbind the contexts.
    */
   private final List<RelectureIndicatorService> relectureServices = new ArrayList<>();
   private final List<RelectureNavigationService> navigationServices = new ArrayList<>();
   /**
    * Static, so every instance and the static getFileName see the last file given to
    * setImpactRepository.
    */
   private static String filePath = "";
   private static String fileName = "";
   /**
    * The last view of type BScan3DShader built by buildLayoutScans; the camera, path, beam and
    * sensitivity-label triggers do nothing while it is null.
    */
   private IImpactViewVTK3D view3D;
   private AMultiInvalidationTrigger cameraTrigger;
   private AMultiInvalidationTrigger beamCharacteristicsMonoTrigger;
   private AMultiInvalidationTrigger trajet3DTrigger;
   private final AMultiInvalidationTrigger trajetMonoTrigger;
   private ComponentAdapter resizeListener;
   /**
    * Set by the layouts wizard action; buildLayoutScans reads it to restore the tab that was being
    * edited, and leaveRoutine reads it to release the review managers.
    */
   private boolean relectureLayoutProcessing = false;
   /**
    * Index of the layout tab shown last; entryRoutine enables the views of this tab.
    */
   private int lastSelectedTab = 0;

   final ICaptureIndicationManager managerIndications;

   /**
    * CalibrationAmplitudeSupport instances made for DAC/TCG services; released and cleared only on
    * a full leave.
    */
   private final List<IReleaseResources> releaseableResources = new LinkedList<>();

   /**
    * Read at entry from the analysis file or the inspection file, and handed to the save-as popup
    * as the last modification version.
    */
   InfoVersion inspectionLastModificationVersion;

   /**
    * Destination picked in the end popup; the save-option handlers and the save callback read it
    * once the user has decided whether to save.
    */
   EnumNavigationMenu selectedMenu;

   CaptureMeasUtil.SkewViewNode skewViewNode;

   private IRONode<ILocalizedString> viewSelectedNameNode;
   private IRONode<Boolean> assitButtonVisibleNode;
   private IRONode<Boolean> exportTxtButtonVisibilityNode;
   private IRONode<Boolean> cursorsLinkButtonVisibilityNode;
   /**
    * Nodes made for one pane's services; leaveRoutine closes them all and empties the set, so
    * nothing keeps listening after the views are gone.
    */
   private final Set<IRONode<?>> internalNodes = new HashSet<>();
   private final KeyboardGainAction keyboardGainAction;
   private IRONode<Boolean> returnToApplicationAvailableNode;
   private IRONode<Boolean> returnToApplicationAvailableLicence;
   private IRONode<Boolean> returnToApplicationVisibleNode;

   /**
    * The construction order matters: managerIndications has to exist before skewViewNode, which
    * takes its accessor.
    */
   public UiRelecturePr(IGlobalContext context, UiRelecture component) {
      super(context, component);
      managerIndications = getRelectureViewProvider().getUtilities().getManagerIndications();
      skewViewNode = new CaptureMeasUtil.SkewViewNode(managerIndications.getViewContextToSourceUniqueIdAccessor());
      // Creating it registers the keyboard shortcut once for this presenter; entry and leave only
      // switch it on and off.
      keyboardGainAction = new KeyboardGainAction();
      // a single element's stored path, read by the live views and the recordings as well (an application may bring one), is traced
      // again outside the review when its probe, wedge or specimen changes (an array's are traced again by Compute laws)
      trajetMonoTrigger = new AMultiInvalidationTrigger() {
         @Override
         public boolean vetoOnInvalidation() {
            return TaskLoadSupport.getSingleton().isLoading(); // not while an application or a recording is loaded
         }

         @Override
         protected void invalidated() {
            // Runs only while this screen is not active, and only when at least one salvo is a
            // single element that already holds a stored path; computeTrajetsNominal(true) then
            // traces again just those salvos.
            if (!isActive() && getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getValue().stream().anyMatch(UiRelecturePr::holdsTrajetMono)) {
               computeTrajetsNominal(true);
            }
         }
      };
      // The dependency on the whole PrepVerif node makes any change below it, such as the probe,
      // wedge or specimen, invalidate the trigger. Unlike the other triggers, it is built without
      // the presenter argument.
      trajetMonoTrigger.addDependencies(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode());

   }

   private static RelectureViewProvider getRelectureViewProvider() {
      return RelectureViewProvider.getSingleton();
   }

   private Map<Scan, IScanLayeredPane> getScanLayerMap() {
      if (scanLayerMap == null) {
         scanLayerMap = new HashMap<>();
      }

      return scanLayerMap;
   }

   /**
    * The provider is given the file first. If it throws IOException, the static name and path keep
    * their previous values, so getPath and getFileName still describe the earlier file.
    */
   public static void setImpactRepository(InspectionImpactDataFile controlImpactDataFile) throws IOException {
      getRelectureViewProvider().setImpactRepository(controlImpactDataFile);
      fileName = controlImpactDataFile.getNameWithoutDecoration();
      filePath = controlImpactDataFile.getRootFolder().getAbsolutePath();
   }

   public static InspectionImpactDataFile getCurrentControlImpactDataFile() {
      return getRelectureViewProvider().getControlImpactDataFile();
   }

   public Map<IView, ScanEssentials> getPaneViewsMap() {
      if (paneViewsMap == null) {
         paneViewsMap = new HashMap<>();
      }

      return paneViewsMap;
   }

   /**
    * Listens to two sources, the main frame's transition and the acquisition panel's
    * "transitionEffect" property. The panes are filled only once an event with a null new value
    * arrives while this screen is showing.
    */
   private PropertyChangeListener getComponentShownPCL() {
      if (componentShownPCL == null) {
         componentShownPCL = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
               if (evt.getNewValue() == null && isPresenterShowing()) {
                  placeViewsInPanes();
                  // Asks for an immediate analysis computation once the services and graphic
                  // objects exist.
                  EventBus.publish("Analysis_Asap_Compute", null);
               }
            }
         };
      }

      return componentShownPCL;
   }

   private PresenterPropertyChangeListener getUpdateLayoutsNamePCL() {
      if (updateLayoutsNamePCL == null) {
         updateLayoutsNamePCL = new PresenterPropertyChangeListener(this) {
            @Override
            protected void propertyChangeRoutine(PropertyChangeEvent evt) {
               // Tab names are recomputed for the new frame size, because the labels depend on the
               // space available.
               ImpactModelUtilities.updateLayoutsName(getContext(), getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());
            }
         };
      }

      return updateLayoutsNamePCL;
   }

   /**
    * False whenever the platform properties name an imported software, whatever the licences;
    * otherwise it follows the salvo/licence check of getReturnToApplicationAvailableLicence.
    */
   private IRONode<Boolean> getReturnToApplicationAvailableNode() {
      if (returnToApplicationAvailableNode == null) {
         AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class, this) {
            @Override
            protected Boolean computePropertyValue() {
               if (getRelectureViewUtilities().getPlatformProperties().getSwImportName() != null) {
                  return false;
               }
               return getReturnToApplicationAvailableLicence().getValue();
            }
         };

         addActivityUpdate(node);
         returnToApplicationAvailableNode = node;
      }
      return returnToApplicationAvailableNode;
   }

   /**
    * Goes through the salvos in list order, and the first FTP or ATFM salvo decides the result.
    * For example, salvos [mono, FTP] with only the TFM 32 licence give true; the same salvos with
    * none of the four TFM licences give false; salvos with neither FTP nor ATFM give true.
    */
   private IRONode<Boolean> getReturnToApplicationAvailableLicence() {
      if (returnToApplicationAvailableLicence == null) {
         ListPropertyNode<Rafale> listRafaleNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
         IValidatorNode<Boolean> licfTFM16Node = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_16).getValidatorNode();
         IValidatorNode<Boolean> licfTFM32Node = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_32).getValidatorNode();
         IValidatorNode<Boolean> licfTFM64Node = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_64).getValidatorNode();
         IValidatorNode<Boolean> licfTFM128Node = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_128).getValidatorNode();
         IValidatorNode<Boolean> licfATFMNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_ATFM).getValidatorNode();
         AComputeNode<Boolean>   node         = new AComputeNode<Boolean>(Boolean.class, this) {
            @Override
            protected Boolean computePropertyValue() {
               for (Rafale salvo : listRafaleNode.getValue()) {
                  if (ImpactTools.isBalayageFTP(salvo)) {
                     return licfTFM16Node.getValue() || licfTFM32Node.getValue() || licfTFM64Node.getValue() || licfTFM128Node.getValue();
                  }
                  else if (ImpactTools.isBalayageATFM(salvo)) {
                     return licfATFMNode.getValue();
                  }
               }
               return true;
            }
         };

         // Each salvo node that the helper visits adds its scan node as a dependency, so a salvo
         // switching to or from FTP/ATFM evaluates the result again, not only a change of the
         // salvo list.
         ForEachProcedures.rafaleNodesMaxCount(new ForEachProcedures.IForEachProcess<RafaleNode>() {
            @Override
            public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
               node.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
               return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
            }
         });

         node.addDependency(listRafaleNode);
         node.addDependency(licfTFM16Node);
         node.addDependency(licfTFM32Node);
         node.addDependency(licfTFM64Node);
         node.addDependency(licfTFM128Node);
         node.addDependency(licfATFMNode);

         addActivityUpdate(node);
         returnToApplicationAvailableLicence = node;
      }
      return returnToApplicationAvailableLicence;
   }

   /**
    * Visible when the application licence is usable and either the "hide items without licence"
    * preference is off or returning is available. Example: usable, hide on and unavailable gives
    * hidden; with hide off the button is visible, and the Enabled constraint then greys it.
    */
   private IRONode<Boolean> getReturnToApplicationVisibleNode() {
      if (returnToApplicationVisibleNode == null) {
         AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class, this) {
            @Override
            protected Boolean computePropertyValue() {
               return getLicenseFeatureNode(LICFeature.LICF_Application_Usable).getValue()
                      && (!getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().getValue().booleanValue() || getReturnToApplicationAvailableNode().getValue().booleanValue());
            }
         };
         node.addDependency(getReturnToApplicationAvailableNode());
         node.addDependency(getFacade().getPreferencesNode().getHideItemWithoutLicenseNode());
         node.addDependency(getLicenseFeatureNode(LICFeature.LICF_Application_Usable));
         addActivityUpdate(node);
         returnToApplicationVisibleNode = node;
      }
      return returnToApplicationVisibleNode;
   }

   @Override
   public void install() {
      // Constraints are registered first, so their nodes exist before the actions and listeners
      // that read them.
      super.install();
      addGuiConstraints();
      addAction("_NavigationBar_Indicator_IndicatorSettingsPopupOK", getComponent().getUiCaptureMeasurementPopup().getBtnValider());
      addAction("_NavigationBar_Indicator_IndicatorSettingsPopupCancel", getComponent().getUiCaptureMeasurementPopup().getBtnAnnuler());

      // Both transition sources share one listener instance, so placeViewsInPanes runs after
      // whichever transition ends while the screen is showing.
      getFrameImpact().getUiImpact().addTransitionPropertyChangeListener(getComponentShownPCL());
      getFrameImpact().getUiAcquisition().addPropertyChangeListener("transitionEffect", getComponentShownPCL());

      addAction("Analysis_ExportTxt", getComponent().getBtnExportTxt());
      addAction("Analysis_Report", getComponent().getBtnReport());
      addAction("Analysis_Layouts", getComponent().getBtnLayouts());
      addAction("_Screenshot", getComponent().getBtnCamera());
      addAction("Configuration_SaveAs", getComponent().getBtnSave());
      addAction("Analysis_Segmentation_Settings", getComponent().getBtnAASettings());
      addAction("Analysis_End", getComponent().getBtnEnd());

      addAction("_ScreenshotOverwritePopup_Cancel", getComponent().getScreenshotSaveAsOverridePopup().getBtnAnnuler());
      addAction("_ScreenshotOverwritePopup_Validate", getComponent().getScreenshotSaveAsOverridePopup().getBtnValider());

      addAction("Analysis_EndPopup_Home", getComponent().getUiRelectureEndPopup().getHomeButton());
      addAction("Analysis_EndPopup_Configuration", getComponent().getUiRelectureEndPopup().getConfigurationButton());
      addAction("Analysis_EndPopup_NewScan", getComponent().getUiRelectureEndPopup().getNewScanButton());
      addAction("Analysis_EndPopup_Cancel", getComponent().getUiRelectureEndPopup().getAnalysisButton());

      addAction("Analysis_EndPopup_SaveOption_SaveAs", getComponent().getUiRelectureSaveOptionPopup().getBtnYes());
      addAction("Analysis_EndPopup_SaveOption_No", getComponent().getUiRelectureSaveOptionPopup().getBtnNo());
      addAction("Analysis_EndPopup_SaveOption_Cancel", getComponent().getUiRelectureSaveOptionPopup().getBtnCancel());

      // Resize listener stays installed for the lifetime of the presenter
      addComponentListener();

      getFrameImpact().getFrameSizeNode().addPropertyChangeListener("value", getUpdateLayoutsNamePCL());

      // The synchro keeps the selector and the cursor-link node in step; the listener then pushes
      // every new value to the cursor manager.
      addSynchro(getLinkCursorsNode().createSynchro(((UiRelecture) getComponent()).getLinkCursorTypeSelector(), "selectedItem"));
      getLinkCursorsNode().addPropertyChangeListener("value", getLinkCursorsListener());
      addActivityUpdate(getLinkCursorsListener());
      // Applies the current link type at once, without waiting for a first change.
      getLinkCursorsListener().update(this);

      addSynchro(getViewSelectedNameNode().createUniSynchro(getComponent().getLblTitle(), "localizedString"));

      addActivityUpdate(getDisplaySensitivityLabelTrigger());
   }

   /**
    * The overlay color comes from the specimen when the layout has one, and otherwise from the
    * preference, so a specimen's own color takes precedence.
    */
   @Override
   public void preEntryRoutine() {
      super.preEntryRoutine();

      SoftSpecimen softSpecimen = getFacade().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode().getValue();
      int          overlayColor;
      if (softSpecimen != null) {
         overlayColor = softSpecimen.getColor();
      }
      else {
         overlayColor = getFacade().getPreferencesNode().getOverlayColorNode().getValue().intValue();
      }

      RelectureViewUtilities.applyColor(overlayColor);
   }

   /**
    * Both the new-scan and configuration buttons use two nodes: the visibility node hides them,
    * and the availability node disables them while the licence-only node is mirrored into their
    * "licenseAvailable" property, so a button can show that only its licence is missing.
    */
   private void addGuiConstraints() {
      addGuiConstraint(getComponent().getUiRelectureEndPopup().getNewScanButton(), GuiConstraintType.Visible, getReturnToApplicationVisibleNode());
      addGuiConstraint(getComponent().getUiRelectureEndPopup().getConfigurationButton(), GuiConstraintType.Visible, getReturnToApplicationVisibleNode());
      addGuiConstraint(getComponent().getBtnSave(), GuiConstraintType.Visible, getReturnToApplicationVisibleNode());

      addSynchro(getReturnToApplicationAvailableLicence().createUniSynchro(getComponent().getUiRelectureEndPopup().getNewScanButton().getBtn(), "licenseAvailable"));
      addGuiConstraint(getComponent().getUiRelectureEndPopup().getNewScanButton(), GuiConstraintType.Enabled, getReturnToApplicationAvailableNode());
      addSynchro(getReturnToApplicationAvailableLicence().createUniSynchro(getComponent().getUiRelectureEndPopup().getConfigurationButton().getBtn(), "licenseAvailable"));
      addGuiConstraint(getComponent().getUiRelectureEndPopup().getConfigurationButton(), GuiConstraintType.Enabled, getReturnToApplicationAvailableNode());

      addGuiConstraint(getComponent().getBtnCamera(), GuiConstraintType.Visible, getLicenseFeatureNode(LICFeature.LICF_Analyze_ScreenShot));
      addGuiConstraint(getComponent().getBtnLayouts(), GuiConstraintType.Visible, getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Layout));

      addGuiConstraint(((UiRelecture) getComponent()).getLinkCursorTypeSelector(), GuiConstraintType.Visible, getCursorsLinkButtonVisibilityNode());
      addGuiConstraint(getComponent().getBtnExportTxt(), GuiConstraintType.Visible, getExportTxtButtonVisibilityNode());
      addGuiConstraint(getComponent().getBtnExportTxt(), GuiConstraintType.Enabled, getLicenseFeatureNode(LICFeature.LICF_View_Service_Export));
      addGuiConstraint(getComponent().getBtnAASettings(), GuiConstraintType.Visible, getAAButtonVisibleNode());
   }

   /**
    * The title is computed again when the current salvo, gate, skew or selected view changes. The
    * initializer block registers these dependencies before the first computation.
    */
   private IRONode<ILocalizedString> getViewSelectedNameNode() {
      if (viewSelectedNameNode == null) {
         viewSelectedNameNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
            {
               addDependencies(getContext().getCurrentRafaleNode());
               addDependencies(getContext().getCurrentPorteNode());
               addDependencies(skewViewNode);
               addDependencies(DefaultContext.getGlobalContext().getSelectedViewNode());
               addActivityUpdate(this);
            }

            @Override
            protected ILocalizedString computePropertyValue() {
               return ImpactModelUtilities.getTitleView(getContext());
            }
         };
      }
      return viewSelectedNameNode;
   }

   /**
    * True only with the advanced-analysis licence and a valid assist validation node; without the
    * licence the validation node is not read.
    */
   private IRONode<Boolean> getAAButtonVisibleNode() {
      if (assitButtonVisibleNode == null) {
         assitButtonVisibleNode = new AComputeNode<Boolean>(Boolean.class, this) {
            {
               addDependencies(getLicenseFeatureNode(LICFeature.LICF_Analyze_Advanced));
               addDependencies(CaptureAssistValidationPA.getInstance().getValidNode());
               addActivityUpdate(this);
            }

            @Override
            protected Boolean computePropertyValue() {
               boolean flag = false;
               if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Advanced).getValue()) {
                  return CaptureAssistValidationPA.getInstance().getValidNode().getValue();
               }
               return false;
            }
         };
      }
      return assitButtonVisibleNode;
   }

   /**
    * False while no view is selected or the selected view has no essentials; otherwise true for
    * every scan type except the 3D view.
    */
   private IRONode<Boolean> getExportTxtButtonVisibilityNode() {
      if (exportTxtButtonVisibilityNode == null) {
         exportTxtButtonVisibilityNode = new AComputeNode<Boolean>(Boolean.class) {
            {
               addDependency(DefaultContext.getGlobalContext().getSelectedViewNode());
               addActivityUpdate(this);
            }

            @Override
            protected Boolean computePropertyValue() {
               boolean flag = false;
               IView   viewSelected = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
               if ((viewSelected != null) && (viewSelected.getViewEssentials() != null)) {
                  flag = viewSelected.getViewEssentials().getViewType().getScanType() != EnumScanType.VIEW_3_D;
               }
               return flag;
            }
         };
      }
      return exportTxtButtonVisibilityNode;
   }

   /**
    * Shown only when there is more than one salvo, the recording is not a snapshot, and the
    * cursor-link licence is present. Example: two salvos in a normal recording give true, and one
    * salvo gives false.
    */
   private IRONode<Boolean> getCursorsLinkButtonVisibilityNode() {
      if (cursorsLinkButtonVisibilityNode == null) {
         IRONode<Integer>     sizeNode                        = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode();
         IValidatorNode<Boolean>             licfAnalyzeEditionCursorsLinkNode = getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Cursors_Link).getValidatorNode();
         AComputeNode<Boolean> node                            = new AComputeNode<Boolean>(Boolean.class, this) {
            @Override
            protected Boolean computePropertyValue() {
               boolean multiSalvo = sizeNode.getValue().intValue() > 1;
               return multiSalvo && !getSnapshotNode().getValue().booleanValue() && licfAnalyzeEditionCursorsLinkNode.getValue();
            }
         };
         node.addDependency(sizeNode);
         node.addDependency(licfAnalyzeEditionCursorsLinkNode);
         node.addDependency(getSnapshotNode());
         addActivityUpdate(node);
         cursorsLinkButtonVisibilityNode = node;
      }

      return cursorsLinkButtonVisibilityNode;
   }

   /**
    * The views of each layout are released before the map is cleared, and then the provider
    * releases its own views.
    */
   private void releaseViews() {
      for (List<IView> views : vuesScan.values()) {
         for (IView view : views) {
            view.releaseResources();
         }
      }
      vuesScan.clear();

      getRelectureViewProvider().releaseViews();
   }

   /**
    * The view nodes go first, then each indicator service together with the measurement context of
    * the same index, then navigation. AVG threads are stopped before the lists are emptied and the
    * AVG manager is released.
    */
   private void uninstallRelectureService() {
      for (final CaptureMeasUtil.AViewNode node : listeNodes) {
         node.releaseViewNode();
      }
      listeNodes.clear();

      for (int i = 0; i < relectureServices.size(); i++) {
         final IRelectureService service = relectureServices.get(i);
         service.uninstall();
         ((ICaptureRelIndicatorContext) CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getMeasContext(i)).unBind();
      }

      for (final IRelectureService service : navigationServices) {
         service.uninstall();
      }

      AvgThreadManager.getSingleton().stopAll();
      relectureServices.removeAll(relectureServices);
      navigationServices.removeAll(navigationServices);
      getCaptureAvgManager().releaseManager();

   }

   private final List<CaptureMeasUtil.AViewNode> listeNodes   = new ArrayList<>();
   private ICaptureAvgManager                    avgManager;
   /**
    * Set by stepBackTo; leaveRoutine flushes it and sets it back to null.
    */
   ICaptureCallBackTransition                    callBackTransition;
   private INode<Boolean>                        snapshotNode;

   /**
    * Lazily created and shared by every indicator service; uninstallRelectureService releases it.
    */
   private ICaptureAvgManager getCaptureAvgManager() {
      if (avgManager == null) {
         avgManager = new CaptureAvgManager(true);
      }
      return avgManager;
   }

   /**
    * Builds one indicator service per available indicator and binds measurement context i to
    * indicator node i. It then builds the single navigation service from the navigation panel's
    * presenter and computes it once.
    */
   private void initRelectureService() {
      @SuppressWarnings("unchecked")
      final UiNavigationSwitcherPr<?>           pr                                     = (UiNavigationSwitcherPr<?>) getComponent().getUiNavigationAcquisition().getPresenter();
      final ICaptureAvgManager                  avgManager                             = getCaptureAvgManager();

      //--- Indicateurs
      for (int i = 0; i < ((Integer) getContext().getCountIndicatorAvailableNode().getValue()).intValue(); i++) {

         final IndicatorNode indicatorNode = getIndicatorNode(i);
         ((ICaptureRelIndicatorContext) CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getMeasContext(i)).bind(indicatorNode);

         final IRONode<EnumAlgoType>  algoTypeNode               = indicatorNode.getAlgoTypeNode();
         final INode<EnumDataType> dataTypeNode                = indicatorNode.getDataTypeNode();
         final INode<EnumUnit>     unitNode                    = indicatorNode.getUnitNode();
         // The signal form node is picked with the salvo index the indicator holds at this moment.
         final IRONode<EnumSignalForm>             signalFormNode              = getEnumSignalFormNode(indicatorNode.getSalvoNode().getValue().intValue());

         final CaptureMeasUtil.AViewNode      salvoNode = new CaptureMeasUtil.SalvoViewNode(indicatorNode.getSalvoNode(), indicatorNode.getLockedNode());
         final CaptureMeasUtil.AViewNode      gateNode  = new CaptureMeasUtil.GateViewNode(indicatorNode.getGateNode());
         final CaptureMeasUtil.AViewNode      skewNode  = new CaptureMeasUtil.SkewViewNode(managerIndications.getViewContextToSourceUniqueIdAccessor());

         listeNodes.add(salvoNode);
         listeNodes.add(gateNode);
         listeNodes.add(skewNode);

         // The three view nodes are also kept in listeNodes, so uninstallRelectureService can
         // release them apart from the service.
         relectureServices.add(new RelectureIndicatorService(pr, this, indicatorNode, getRelectureViewUtilities(), i, algoTypeNode, dataTypeNode, unitNode, signalFormNode, salvoNode, gateNode, skewNode, avgManager));
      }

      //--- Navigation
      final UiNavigationRelectureParameters uiNavigationRelectureParameters = (UiNavigationRelectureParameters) getComponent().getUiNavigationAcquisition().getAcq1().getUiNavigation();
      final UiNavigationRelectureParametersPr presenter = getUiPresenter(uiNavigationRelectureParameters, UiNavigationRelectureParametersPr.class);

      final RelectureNavigationService navigationService = new RelectureNavigationService(presenter.getNavigationContext(), this, presenter, getRelectureViewUtilities(),
                                                                                         getContext().getCurrentRafaleIndexProperty(), getContext().getCurrentPorteIndexProperty());
      navigationService.compute();
      navigationServices.add(navigationService);
   }

   public boolean isIndicatorServiceActive() {
      // True from initRelectureService until uninstallRelectureService empties the list.
      return relectureServices.size() > 0;
   }

   /**
    * Returns null when there are no services or idx is past the last one.
    */
   public RelectureIndicatorService getIndicatorService(int idx) {
      if ((relectureServices.size() > 0) && (idx < relectureServices.size())) {
         return relectureServices.get(idx);
      }
      return null;
   }

   private IndicatorNode getIndicatorNode(int i) {
      return  ((IndicatorNode) getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getIndicatorsNode().getNodeAt(Indicator.class, i));
   }

   /**
    * Shows the end popup and disables cursor and gate editing through constant-true disable nodes;
    * the two cancel handlers put constant-false nodes back.
    */
   @EventTopicSubscriber(topic = "Analysis_End")
   public void onAcquisitionImageurTerminer(String topic, Object data) {
      displayButtonBand();
      getRelectureViewUtilities().getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getTrueConstNode());
      getRelectureViewUtilities().getGateNodeManager().setDisableNode(NodeFactory.getInstance().getTrueConstNode());
   }

   /**
    * With unsaved modifications, this only records the destination and opens the save-option
    * popup, whose handlers finish the move. Without them, it ends, resets the provider, publishes
    * Home and closes the end popup.
    */
   @EventTopicSubscriber(topic = "Analysis_EndPopup_Home")
   public void onRelectureGoToHome(String topic, Object data) {
      if (getRelectureViewUtilities().hasModification()) {
         selectedMenu = EnumNavigationMenu.ACCUEIL;
         getFrameImpact().putPanel(getComponent().getUiRelectureSaveOptionPopup());
         RequestService.instance().complete(topic);
      }
      else {
         endWithoutSaving();
         getRelectureViewProvider().reset();
         EventBus.publish("Home", null);
         getFrameImpact().removePanel(getComponent().getUiRelectureEndPopup());
      }
   }

   /**
    * Ignored while another popup is over the frame or the screen is hidden; ANALYSE as destination
    * keeps the user in the review after saving.
    */
   @EventTopicSubscriber(topic = "Configuration_SaveAs")
   public void onSaveButton(String topic, Object data) {
      if (isPresenterShowing() && !getFrameImpact().isPopupOver()) {
         selectedMenu = EnumNavigationMenu.ANALYSE;
         initSaveAsPopup();
         getFrameImpact().putPanel(getFrameImpact().getUiImpact().getSaveFileFolderPopup());
      }
   }

   /**
    * Sets up the shared save popup for an analysis save-as. The callback first marks the analysis
    * as ended and, when overwriting, clones the job state and snapshots every indication before
    * any file is written. It copies the analysis when the path differs (compared ignoring case),
    * writes the peak cache and indications to the destination, saves in place when the path is the
    * same, and then goes to selectedMenu.
    */
   private void initSaveAsPopup() {
      getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.ANALYSIS_SAVEAS);
      if (selectedMenu == EnumNavigationMenu.ANALYSE) {
         getFrameImpact().getUiImpact().getSaveFileFolderPopup().setPopupTitle(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Display.MSG_ANALYSIS_SAVE_AS));
      }
      ((SaveFileFolderPopupPr) getFrameImpact().getUiImpact().getSaveFileFolderPopup().getPresenter()).setLastModifiedVersion(inspectionLastModificationVersion == null ? null : inspectionLastModificationVersion.getSoftwareVersion());
      ((SaveFileFolderPopupPr) getFrameImpact().getUiImpact().getSaveFileFolderPopup().getPresenter()).setSaveCallBack(new ISaveCallBack() {
         @Override
         public void save(String path) {
            endAnalysis = true;

            if (((SaveFileFolderPopupPr) getFrameImpact().getUiImpact().getSaveFileFolderPopup().getPresenter()).isOverwrite()) {
               getRelectureViewUtilities().getApplicationJobState().cloneState();
               managerIndications.getIndicationSnapshotService().snapshotAll();
            }
            InspectionImpactDataFile inspectionDataFileDest = new InspectionImpactDataFile(new File(path));
            InspectionImpactDataFile inspectionDataFile     = getRelectureViewProvider().getControlImpactDataFile();

            // Mise à jour des données de dernière modification de l'analyse
            final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
            ImpactModelFacade.setAnalyzeLastModificationData(impactNode.getApplicationNode());

            // Same-path saves skip the copy and are handled by saveAnalysis further down.
            if (!getRelectureViewProvider().getControlImpactDataFile().getAbsolutePath().equalsIgnoreCase(path)) {
               getApplication().saveAnalysisAs(inspectionDataFile, new File(path));
            }

            getRelectureViewUtilities().saveAsPeakCache(inspectionDataFileDest);
            getRelectureViewUtilities().saveAsIndications(inspectionDataFileDest);

            // Staying in the review keeps the utilities' state; any other destination resets them
            // before leaving.
            if (selectedMenu != EnumNavigationMenu.ANALYSE) {
               getRelectureViewUtilities().reset();
            }

            if (getRelectureViewProvider().getControlImpactDataFile().getAbsolutePath().equalsIgnoreCase(path)) {
               inspectionDataFileDest = inspectionDataFile;
               getApplication().saveAnalysis(inspectionDataFile);
            }
            switch (selectedMenu) {
               case ACCUEIL:
                  EventBus.publish("Home", null);
                  break;
               case ACQUISITION:
                  goToInspectionMenu(ESaveOption.No);
                  break;
               case REGLAGES:
                  goToSettingsMenu(ESaveOption.No);
                  break;
               case ANALYSE:
                  RequestService.instance().complete();
                  break;
               // Any other destination throws.
               default:
                  throw new RuntimeException();
            }
         }
      });
   }

   /**
    * Closes the end popup, turns editing back on and resets the cursor, so the review goes on
    * where it stopped.
    */
   @EventTopicSubscriber(topic = "Analysis_EndPopup_Cancel")
   public void onRelectureCancelGoTo(String topic, Object data) {
      getFrameImpact().removePanel(getComponent().getUiRelectureEndPopup());
      getRelectureViewUtilities().getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
      getRelectureViewUtilities().getGateNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
      getRelectureViewUtilities().getCursorNodeManager().resetCursor();
   }

   /**
    * The firmware, powered off at entry, is powered on again before the application is launched at
    * the settings step; edition mode then goes to None.
    */
   private void goToSettingsMenu(ESaveOption optionSave) {
      getApplication().getHAL().powerOnFirmware();
      stepBackTo(EnumNavigationMenu.REGLAGES);
      getContext().getEditionModeNode().setValue(EditionMode.None);
   }

   /**
    * Same flow as going home: modifications lead to the save-option popup with REGLAGES recorded;
    * otherwise the screen steps back to settings and closes the end popup.
    */
   @EventTopicSubscriber(topic = "Analysis_EndPopup_Configuration")
   public void onRelectureGoToSettings(String topic, Object data) {
      // Stop full screen mode
      ScanServiceUtils.stopFullScreen();

      if (getRelectureViewUtilities().hasModification()) {
         selectedMenu = EnumNavigationMenu.REGLAGES;
         getFrameImpact().putPanel(getComponent().getUiRelectureSaveOptionPopup());
         RequestService.instance().complete(topic);
      }
      else {
         goToSettingsMenu(ESaveOption.No);
         getFrameImpact().removePanel(getComponent().getUiRelectureEndPopup());
      }
   }

   /**
    * Same as goToSettingsMenu, but it launches at the acquisition step and sets edition mode to
    * Scan.
    */
   private void goToInspectionMenu(ESaveOption optionSave) {
      getApplication().getHAL().powerOnFirmware();
      stepBackTo(EnumNavigationMenu.ACQUISITION);
      getContext().getEditionModeNode().setValue(EditionMode.Scan);
   }

   /**
    * Modifications lead to the save-option popup with ACQUISITION recorded; otherwise the screen
    * steps back to acquisition and closes the end popup.
    */
   @EventTopicSubscriber(topic = "Analysis_EndPopup_NewScan")
   public void onRelectureGoToInspection(String topic, Object data) {
      // Stop full screen mode
      ScanServiceUtils.stopFullScreen();

      if (getRelectureViewUtilities().hasModification()) {
         selectedMenu = EnumNavigationMenu.ACQUISITION;
         getFrameImpact().putPanel(getComponent().getUiRelectureSaveOptionPopup());
         RequestService.instance().complete(topic);
      }
      else {
         goToInspectionMenu(ESaveOption.No);
         getFrameImpact().removePanel(getComponent().getUiRelectureEndPopup());
      }
   }

   /**
    * Opens the save-as popup for the destination already recorded by the end-popup handlers.
    */
   @EventTopicSubscriber(topic = "Analysis_EndPopup_SaveOption_SaveAs")
   public void onSaveOptionAsSaveAs(String topic, Object data) {
      initSaveAsPopup();
      getFrameImpact().putPanel(getFrameImpact().getUiImpact().getSaveFileFolderPopup());
   }

   /**
    * Drops the changes. For home, the provider is reset before Home is published; for the other
    * destinations, stepBackTo runs first (it needs the current inspection file) and the reset
    * comes after. ANALYSE is not a valid destination here, and it throws.
    */
   @EventTopicSubscriber(topic = "Analysis_EndPopup_SaveOption_No")
   public void onSaveAsOptionNo(String topic, Object data) {
      getFrameImpact().removePanel(getComponent().getUiRelectureEndPopup());

      getFrameImpact().removePanel(getComponent().getUiRelectureSaveOptionPopup());
      endWithoutSaving();
      switch (selectedMenu) {
         case ACCUEIL:
            getRelectureViewProvider().reset();
            EventBus.publish("Home", null);
            break;
         case ACQUISITION:
            goToInspectionMenu(ESaveOption.No);
            getRelectureViewProvider().reset();
            break;
         case REGLAGES:
            goToSettingsMenu(ESaveOption.No);
            getRelectureViewProvider().reset();
            break;
         default:
            throw new RuntimeException();
      }
   }

   /**
    * Closes only the save-option popup, leaving the end popup open, and turns cursor and gate
    * editing back on.
    */
   @EventTopicSubscriber(topic = "Analysis_EndPopup_SaveOption_Cancel")
   public void onSaveAsOptionCancel(String topic, Object data) {
      getFrameImpact().removePanel(getComponent().getUiRelectureSaveOptionPopup());
      getRelectureViewUtilities().getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
      getRelectureViewUtilities().getGateNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
   }

   @EventTopicSubscriber(topic = "_SaveFilePopup_Save_DiscardPopups")
   public void onSaveDiscardPopups(String topic, Object data) {
      getFrameImpact().removePanel(getComponent().getUiRelectureSaveOptionPopup());
      getFrameImpact().removePanel(getComponent().getUiRelectureEndPopup());
   }

   /**
    * Looks up the popup's presenter, points it at the view with its salvo and gate, and shows the
    * popup with putPanel's second argument false.
    */
   protected <P extends UiViewPaletteSelectorPr<Comp>, Comp extends UiPaletteSelectorBase> void setViewPalette(IView view, Comp popup, Class<P> clazz, int salvoId, int gateId) {
      P pr = getUiPresenterEx(popup, clazz);
      pr.setCurrentView(view, salvoId, gateId);
      getFrameImpact().putPanel(popup, false);
   }

   /**
    * Amplitude palette for a view whose scan node is in scanNodeMap; the event is ignored while
    * the screen is hidden.
    */
   @EventTopicSubscriber(topic = "ScanService_PaletteAmplitude")
   public void onPaletteSelectorAmpShow(String topic, IView view) {
      if (isPresenterShowing()) {
         // Salvo and gate of the view
         int salvoId = getSalvoIdFromView(view);
         int gateId  = getGateIdFromView(view);

         // Show dialog
         UiPaletteSelectorAmp paletteSelectorAmp = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorAmp();
         setViewPalette(view, paletteSelectorAmp, UiPaletteSelectorAmpPr.class, salvoId, gateId);
      }
   }

   /** The palette-shown nodes of the views, in the node the palette selectors read in review. */
   @Override
   public SelectedViewNode getSelectedViewPaletteShowedNode() {
      return ImpactView2DTools.getSelectedViewPaletteShowedNode(ModelMode.Relecture);
   }

   /**
    * Export button of a view: the save popup in text mode, named after the view.
    */
   @EventTopicSubscriber(topic = "ScanService_ExportTxt")
   public void onExportTxtShow(String topic, IView view) {
      if (isPresenterShowing()) {
         SaveFileFolderPopup popup = getFrameImpact().getUiImpact().getSaveFileFolderPopup();
         popup.setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.CSV);
         ((SaveFileFolderPopupPr) popup.getPresenter()).setViewToExport(view, scanNodeMap.get(view));
         getFrameImpact().putPanel(popup);
      }
   }

   /**
    * Time-of-flight palette, shown the same way as the amplitude one.
    */
   @EventTopicSubscriber(topic = "ScanService_PaletteTOF")
   public void onPaletteSelectorTofShow(String topic, IView view) {
      if (isPresenterShowing()) {
         // Salvo and gate of the view
         int salvoId = getSalvoIdFromView(view);
         int gateId  = getGateIdFromView(view);

         // Show dialog
         UiPaletteSelectorTof paletteSelectorTof = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorTof();
         setViewPalette(view, paletteSelectorTof, UiPaletteSelectorTofPr.class, salvoId, gateId);
      }
   }

   /**
    * TOFD palette, shown the same way as the amplitude one.
    */
   @EventTopicSubscriber(topic = "ScanService_PaletteTOFD")
   public void onPaletteSelectorTofdShow(String topic, IView view) {
      if (isPresenterShowing()) {
         // Salvo and gate of the view
         int salvoId = getSalvoIdFromView(view);
         int gateId  = getGateIdFromView(view);

         // Show dialog
         UiPaletteSelectorTofd paletteSelectorTofd = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorTofd();
         setViewPalette(view, paletteSelectorTofd, UiPaletteSelectorTofdPr.class, salvoId, gateId);
      }
   }

   /**
    * Depth palette, shown the same way as the amplitude one.
    */
   @EventTopicSubscriber(topic = "ScanService_PaletteDepth")
   public void onPaletteSelectorDepthShow(String topic, IView view) {
      if (isPresenterShowing()) {
         // Salvo and gate of the view
         int salvoId = getSalvoIdFromView(view);
         int gateId  = getGateIdFromView(view);

         // Show dialog
         UiPaletteSelectorDepth paletteSelectorDepth = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorDepth();
         setViewPalette(view, paletteSelectorDepth, UiPaletteSelectorDepthPr.class, salvoId, gateId);
      }
   }

   /**
    * Builds a temporary application from the current inspection, named after it plus the
    * temporary-application extension, and launches it at the given step with a transition callback
    * kept for leaveRoutine. A full disk shows the warning popup and the teardown still runs; any
    * other IOException is rethrown before the teardown.
    */
   private void stepBackTo(EnumNavigationMenu step) {
      try {
         endAnalysis = true;

         final InspectionImpactDataFile inspectionDataFileCurrent = getCurrentControlImpactDataFile();

         final String temporaryApplicationFolder    = getAppProperties().getTemporaryApplicationFolder();
         final String tempAppName  = inspectionDataFileCurrent.getNameWithoutDecoration()
                                                      + TemporaryApplicationImpactDataFile.getExtension();

         // The temporary file goes in the application's temporary folder, so the inspection file
         // itself is not touched.
         final TemporaryApplicationImpactDataFile applicationImpactDataFile = inspectionDataFileCurrent.createTmpApplication(temporaryApplicationFolder, tempAppName, false);
         final ICaptureTransitionManager manager                            = CaptureTransitionRelToAcqManager.buildManagerRelToAcq(inspectionDataFileCurrent);

         // As Home's Start does for an application
         getRelectureViewUtilities().getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
         getUiPresenter(getFrameImpact().getUiImpact().getUiAccueil(), UiAccueilPr.class).launchApplication(applicationImpactDataFile, step, null, false, callBackTransition = manager.buildCallBackTransition());
      }
      catch (IOException e) {
         if (FullDiskException.match(e)) {
            GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
         }
         else {
            throw new RuntimeException(e);
         }
      }
      // Teardown order: views are released, then the indicator and navigation services, then the
      // utilities are reset, and last the pane services.
      releaseViews();
      uninstallRelectureService();
      getRelectureViewUtilities().reset();
      uninstallPaneServices();
   }

   public enum ESaveOption {
      Save,
      SaveAs,
      No
   }

   /**
    * Only marks the analysis as ended; nothing is written.
    */
   private void endWithoutSaving() {
      endAnalysis = true;
   }

   /**
    * Disables every view, shows the chosen tab and aligns the current salvo and gate with it. It
    * then enables that tab's views, where a first view with a salvo index of 0 or more overrides
    * the salvo and gate again, and stores the index in the layouts context.
    */
   @EventTopicSubscriber(topic = "Analysis_TabSelection")
   public void onAcquisitionImageurOngletSelected(String topic, Integer layoutIndex) {
      disableViews();
      getComponent().getTabbedCardPanelScans().setSelectedItem(layoutIndex);
      adjustRafaleIndexForLayout(layoutIndex);
      enableScans(layoutIndex);
      lastSelectedTab = layoutIndex;
      LayoutsContext context = APresenterEx.getPresenter(getFrameImpact().getUiAcquisition().getUiRelectureLayouts(), UiRelectureLayoutsPr.class).getContext();
      context.getCurrentLayoutIndexNode().setValue(lastSelectedTab);
      ImpactModelUtilities.updateLayoutsName(getContext(), getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());
   }

   /**
    * Every view of every layout is disabled in the task manager, and 2D adapters and 3D views are
    * also set inactive, so hidden tabs stop rendering.
    */
   public void disableViews() {
      RelectureViewManager viewManager = getRelectureViewUtilities().getRelectureTaskManager();
      for (List<IView> views : vuesScan.values()) {
         for (IView view : views) {
            if (view != null) {
               viewManager.disableView(view);
               if (ViewScan2DCivaAdapter.class.isAssignableFrom(view.getClass())) {
                  ((ViewScan2DCivaAdapter) view).setActive(false);
               }
               else if (IImpactViewVTK3D.class.isAssignableFrom(view.getClass())) {
                  ((IImpactViewVTK3D) view).setActive(false);
               }
            }
         }
      }
   }

   /**
    * A layout index with no views returns at once. Otherwise every view is enabled, and the first
    * view's scan becomes the selection: for example, a first scan with salvo 2 and gate 1 selects
    * that view, salvo 2 and gate 1, while salvo -1 leaves the selection as it was.
    */
   public void enableScans(Integer layoutIndex) {
      RelectureViewManager viewManager  = getRelectureViewUtilities().getRelectureTaskManager();
      List<IView>          layoutViews = vuesScan.get(layoutIndex);
      if (layoutViews == null) {
         return;
      }

      for (IView view : layoutViews) {
         if (view != null) {
            viewManager.enableView(view);
            if (ViewScan2DCivaAdapter.class.isAssignableFrom(view.getClass())) {
               ((ViewScan2DCivaAdapter) view).setActive(true);
            }
            else if (IImpactViewVTK3D.class.isAssignableFrom(view.getClass())) {
               ((IImpactViewVTK3D) view).setActive(true);
            }
         }
      }

      if (!layoutViews.isEmpty()) {
         IView view  = layoutViews.get(0);
         Scan  scan  = scanNodeMap.get(view).getValue();
         if (scan.getNumRafale() >= 0) {
            DefaultContext.getGlobalContext().getSelectedViewNode().setValue(view);
            DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().setValue(Integer.valueOf(scan.getNumRafale()));
            DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().setValue(Integer.valueOf(scan.getNumPorte()));
         }
      }
   }

   /**
    * Raising the flag before the wizard opens makes the next buildLayoutScans reopen the edited
    * tab and makes the leave release the review managers.
    */
   @EventTopicSubscriber(topic = "Analysis_Layouts")
   public void onRelectureLayouts(String topic, Object data) {
      relectureLayoutProcessing = true;
      getFrameImpact().getUiAcquisition().showProcess(UiAcquisition.AcquisitionWizardType.EditionLayouts, true);
      getFacade().getImpactNode().getAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
      getFrameImpact().getUiImpact().getBtnAnalyse().setSelected(true);
      DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
      UiImpactPr impactPr = (UiImpactPr) getFrameImpact().getUiImpact().getPresenter();
      impactPr.refreshButtons();
   }

   /**
    * Publishes "<view id>$<service name>" on ScanService_Button, for example "Layout0_Scan1$"
    * followed by the export name, and logs the command with a timestamp. A selected view that is
    * not in idIViewMap makes getIdFromView throw.
    */
   @EventTopicSubscriber(topic = "Analysis_ExportTxt")
   public void onRelectureExportTxt(String topic, Object data) {
      String idView  = getIdFromView(DefaultContext.getGlobalContext().getSelectedViewNode().getValue());
      String infoLog = idView + "$" + ScanButtonService.EnumServiceType.ExportTxt.getString();
      Logger.getLogger(null).info("COMMAND ScanService_Button " + infoLog.getClass().getName() + " " + infoLog + " TIME " + System.currentTimeMillis());
      EventBus.publish("ScanService_Button", infoLog);
   }

   @EventTopicSubscriber(topic = "Analysis_Segmentation_Settings")
   public void onRelectureSegSettings(String topic, Object data) {
      getFrameImpact().putPanel(getComponent().getSegSettingsPopup(), false);
   }

   /**
    * Opens the report wizard without the usual entry and leave work, so the views built for the
    * review survive the trip to the report and back.
    */
   @EventTopicSubscriber(topic = "Analysis_Report")
   public void onRelectureRapport(String topic, Object data) {
      processEntryLeaveRoutine = false; // pour ne pas relancer entrée/sortie
      getFrameImpact().getUiAcquisition().showProcess(UiAcquisition.AcquisitionWizardType.GenerationRapport, true);
      getFrameImpact().hideView3D(true);
      getFacade().getImpactNode().getAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
      getFrameImpact().getUiImpact().getBtnAnalyse().setSelected(true);
      DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
      UiImpactPr impactPr = (UiImpactPr) getFrameImpact().getUiImpact().getPresenter();
      impactPr.refreshButtons();
   }

   @Override
   public IIbstViewContext getViewContext(int numRafale, int numPorte) {
      return getRelectureViewUtilities().getViewContext(numRafale, numPorte);
   }

   public boolean isEndAnalysis() {
      return endAnalysis;
   }

   /**
    * Powers the firmware off and switches the model to review mode. Unless coming back from the
    * report, it builds the scans and contributes the ROIs; it then refreshes bounds, aligns the
    * salvo and gate with the selected tab and ensures the indicator services exist. It reads the
    * last modification version, moves pending screenshots into the report folder, and announces
    * the analysis mode.
    */
   @Override
   protected void entryRoutine() {
      this.endAnalysis = false;
      getApplication().getHAL().powerOffFirmware();

      getGlobalContext().getModelModeNode().setValue(ModelMode.Relecture);

      if (processEntryLeaveRoutine) {
         initScans();
         // initScans enabled layout 0; this enables the tab remembered instead.
         enableScans(lastSelectedTab);

         CaptureRoiGrObjGlobalManager.getInstance().getContributorService().contribute();
         CaptureRoiGrObjGlobalManager.getInstance().getContributorMaxService().contribute();
      }

      // refresh scan bounds
      refreshScanBound();
      Integer key = getComponent().getTabbedCardPanelScans().getSelectedItem();
      adjustRafaleIndexForLayout(key);
      processEntryLeaveRoutine = true;

      // kept over the report's skipped leave, as the scans are
      if (relectureServices.isEmpty()) initRelectureService();
      // The snapshot flag feeds the cursor-link visibility node and the view type chosen in
      // buildLayoutScans.
      updateSnapshotNode();

      try {

         // An existing analysis file is read without binaries for its version only. Otherwise the
         // inspection's root file is loaded and checked for coherency, and an
         // InvalidModelException is rethrown as a RuntimeException.
         if (getCurrentControlImpactDataFile().getAnalyzeFile().exists()) {
            // le fichier de l'analyse existe : chargement sans les binaires
            Application appOld = (Application) ModelImpactFileHelper.getSingleton().loadNoBinaries(Application.class, getCurrentControlImpactDataFile().getAnalyzeFile());
            inspectionLastModificationVersion = appOld.getAnalysisLastModificationVersion();
         } else {
            Impact impactOld = getFacade().load(Impact.class, getCurrentControlImpactDataFile().getRootFile());
            ModelCoherency.checkModelRelecture(GekkoUtil.getApplication().getAppProperties(), getRelectureViewProvider().getUtilities().getAcquisitionInfoProperties(), impactOld);
            inspectionLastModificationVersion = impactOld.getApplication().getAnalysisLastModificationVersion();
         }

         // Each screenshot name is looked up as "<name>.png" in the screenshot library; files
         // found are moved into the inspection's report folder, replacing files of the same name,
         // and the list is emptied afterwards whether or not each file existed.
         for (String imageName : getUiImpactPr().getScreenShotFiles()) {
            File originalFile      = new File(getAppProperties().getScreenshotLibraryPath(), imageName + ".png");
            File imageRapportFile = new File(getCurrentControlImpactDataFile().getScreenshotReportFolder(), imageName + ".png");
            if (originalFile.exists()) {
               //---- Verify if candidate container target dir exists
               if ((imageRapportFile.getParentFile() != null) && !imageRapportFile.getParentFile().exists()) {
                  //---- not exist, So we mkdir them
                  imageRapportFile.getParentFile().mkdir();
               }
               Files.move(Paths.get(originalFile.getAbsolutePath()), Paths.get(imageRapportFile.getAbsolutePath()), StandardCopyOption.REPLACE_EXISTING);
            }
         }
         getUiImpactPr().getScreenShotFiles().clear();

      }
      catch (IOException e) {
         throw new RuntimeException(e);
      }
      catch (InvalidModelException e){
         throw new RuntimeException(e);

      }
      getFrameImpact().getUiImpact().getImpactNavigationPanel().show(getStepNavigation());
      EventBus.publish("ModeAnalysis", null);
      ImpactModelUtilities.updateLayoutsName(getContext(), getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());

      // Turns on the gain-reset shortcut until leaveRoutine turns it off.
      keyboardGainAction.entry();
   }

   private final UiImpactPr getUiImpactPr() {
      return (UiImpactPr) GekkoUtil.getFrame().getUiImpact().getPresenter();
   }

   private ImpactNavigationPanel.StepNavigation getStepNavigation() {
      return ImpactNavigationPanel.StepNavigation.RELECTURE;
   }

   /**
    * After the build all views are disabled and layout 0 is enabled; entryRoutine then enables the
    * remembered tab as well.
    */
   private void initScans() {
      buildLayoutScans();
      disableViews();
      enableScans(0);
   }

   /**
    * Frames the whole inspection from the specimen geometry, the weld and the current salvo's
    * probe positioning, and does nothing without a 3D view.
    */
   private void setCamera() {
      if (view3D == null) {
         return;
      }

      Geometrie          geometrie            = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue();
      Weld               weld                 = (Weld) getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getWeldNode().getValue();
      TransducerPositionning transducerPositionning = DefaultContext.getGlobalContext().getCurrentRafaleTransducerPositionningNode().getValue();

      Camera3D camera = ImpactCameraTools.createInspectionGlobalCamera(geometrie, weld, transducerPositionning, 45.0, 30.0, 0.5);
      view3D.getCameraNode().setValue(camera);
   }

   /**
    * Resets the 3D camera when the specimen reference origin moves, but only when the layout's
    * camera auto-reset setting is on.
    */
   private AMultiInvalidationTrigger getCameraTrigger() {
      if (cameraTrigger == null) {
         cameraTrigger = new AMultiInvalidationTrigger(this) {
            @Override
            protected void invalidated() {
               boolean cameraAutoReset = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode().getCameraAutoResetNode().getValue();
               if ((view3D != null) && cameraAutoReset) {
                  setCamera();
               }
            }
         };

         cameraTrigger.addDependencies(getContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getSpecimenReferenceNode().getOriginNode());
      }

      return cameraTrigger;
   }

   /**
    * When the dB drop threshold changes and a 3D view exists, each single-element salvo gets its
    * beam characteristics computed again from its emitting probe and the specimen.
    */
   private AMultiInvalidationTrigger getBeamCharacteristicsMonoTrigger() {
      if (beamCharacteristicsMonoTrigger == null) {

         final EnumDbDropThresholdNode enumDBDropTresholdNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                 .getScanPlanSettingsNode().getEnumDBDropTresholdNode();
         final PieceParametriqueNode pieceParametriqueNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();

         beamCharacteristicsMonoTrigger = new AMultiInvalidationTrigger(this) {
            @Override
            protected void invalidated() {
               if (view3D != null) {
                  for (Rafale rafale : getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()) {
                     if (ImpactTools.isMono(rafale)) {
                        final CalibrationPE calibrationPE = (CalibrationPE) rafale.getCalibTirs();
                        calibrationPE.setBeamCharacteristics(ImpactTools.computeBeamCharacteristicsMono((EnumDbDropThreshold) enumDBDropTresholdNode.getValue(),
                                                                                                        rafale.getTransducerEmission(),
                                                                                                        (PieceParametrique) pieceParametriqueNode.getValue()));
                     }
                  }
               }
            }
         };

         beamCharacteristicsMonoTrigger.addDependencies(enumDBDropTresholdNode);
      }

      return beamCharacteristicsMonoTrigger;
   }

   /** Traces the salvos' nominal paths again while a 3D view is shown (computeTrajetsNominal). */
   private AMultiInvalidationTrigger getTrajet3DTrigger() {
      // Besides the specimen dependency, buildLayoutScans invalidates this trigger directly when
      // it creates the 3D view.
      if (trajet3DTrigger == null) {
         trajet3DTrigger = new AMultiInvalidationTrigger(this) {
            @Override
            protected void invalidated() {
               if (view3D != null) {
                  computeTrajetsNominal(false);
               }
            }
         };
         // recalcul lorsque la pièce (CAO) change
         trajet3DTrigger.addDependencies(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode());
      }

      return trajet3DTrigger;
   }

   /**
    * For each salvo (onlyHeldMono: each single element holding its path) the nominal path is
    * computed on the shared computing thread, and the caller blocks on the result, so salvos are
    * processed one after another. Mono results are always stored. Multi-element results are stored
    * only when not null, so FTP, ATFM and imported-law salvos without PWI keep their previous paths.
    */
   private void computeTrajetsNominal(final boolean onlyHeldMono) {
      // Read once before the loop; the simplified specimen is computed once and shared by every
      // salvo's computation.
      final Calibration            calibration = getContext().getImpactNode().getCalibrationNode().getValue();
      final EnumOrientation orientation = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode().getValue();
      final PieceParametrique specimen    = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
      final PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(specimen);
      final ObservableListCore<Rafale>       listRafale     = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getValue();

      for (final Rafale rafale : listRafale) {
         if (onlyHeldMono && !holdsTrajetMono(rafale)) {
            continue;
         }
         try {
            final boolean isMono = ImpactTools.isMono(rafale);
            // The computation runs on the model's computing thread; future.get then waits, so the
            // salvo's calibration is updated on the calling thread.
            final Future<NativeTrajet> future = ServicesCivaModel.getComputingThread().submit(() -> {
               if (isMono) {
                  return computeNativeTrajetMono(calibration, rafale, pieceSimple, orientation);
               }
               else {
                  return computeNativeTrajetMulti(calibration, rafale, pieceSimple, orientation);
               }
            });

            final NativeTrajet nativeTrajet = future.get();
            if (isMono) {
               final CalibrationPE calibrationPE = (CalibrationPE) rafale.getCalibTirs();
               calibrationPE.setTrajetsNominal(nativeTrajet);
            }
            else {
               if (nativeTrajet != null) {
                  final Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
                  balayage.setTrajetsNominal(nativeTrajet);
               }
            }
         }
         catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
         }
      }
   }

   /** @return whether the salvo is a single element holding its stored path */
   private static boolean holdsTrajetMono(final Rafale rafale) {
      return ImpactTools.isMono(rafale) && rafale.getCalibTirs() instanceof CalibrationPE && ((CalibrationPE) rafale.getCalibTirs()).getTrajetsNominal() != null;
   }

   /**
    * Builds the reference frame, wave type and skip count, creates the engine's ray-path manager,
    * and wraps it in a NativeTrajet; a traced path replaces it when one is returned. The model is
    * released before returning in both cases.
    */
   private static NativeTrajet computeNativeTrajetMono(Calibration calibration, Rafale rafale, PieceParametrique pieceSimple, EnumOrientation orientation) {
      NativeTrajet nativeTrajet;
      final Transducer                transducer  = rafale.getTransducerReception();
      final TransducerPositionning positionning     = ImpactTools.findTransducerPositionning(calibration, transducer);

      final Repere3D repereCapteur;
      final Geometrie geometrie = pieceSimple.getGeometrie();
      // Tee-weld and 2.5D CAD specimens are referenced on the probe positioning; other geometries
      // use the specimen centre.
      if ((geometrie instanceof PieceTeeWeld) || (geometrie instanceof Cao2D5)) {
         repereCapteur = ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, transducer, positionning, orientation);
      }
      else {
         repereCapteur = ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);
      }

      // Type d'onde d'émission
      final int waveType;
      // An inclined wedge gives its own wave type; without a wedge, or with another wedge shape,
      // the L wave mask is used.
      if ((transducer.getSabot() != null) && (transducer.getSabot().getGeometrieSabot() instanceof SabotIncline)) {
         waveType = ImpactTools.getTypeOndeMask(((SabotIncline) transducer.getSabot().getGeometrieSabot()).getTypeOnde());
      }
      else {
         waveType = ImpactTools.getTypeOndeMask(EnumTypeOnde.ONDE_L);
      }

      final int nbBondsMax;
      // TOFD probes are limited to 2 skips; other probes use the application's maximum skip count.
      if (ImpactTools.isTOFD(transducer)) {
         nbBondsMax = 2;
      }
      else {
         nbBondsMax = GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
      }

      final ModelUT model = new ModelUT(pieceSimple, transducer, rafale, positionning, orientation);

      final int nbSequences = ImpactTools.getSequenceCount(rafale);
      final int nbTirs      = ImpactTools.getShotCount(rafale);

      final double[] repere = Repere3D.toArray(repereCapteur);
      long ptrNominal        = APIRaypathUT.buildDTRayPathManager(model, false, true, true, true);
      nativeTrajet = new NativeTrajet(ptrNominal, repere, waveType, nbSequences, nbTirs, nbBondsMax);
      // The engine's manager traces no ray path: the element's is traced through the wedge and specimen as Compute laws traces the laws' ones.
      final NativeTrajet tracedTrajet = ServicesCivaModel.computeTrajets(rafale, pieceSimple, nbBondsMax);
      if (tracedTrajet != null) {
         nativeTrajet = tracedTrajet;
      }

      model.release();

      return nativeTrajet;
   }

   /**
    * Returns null for FTP, ATFM and imported-law scans without PWI, and otherwise builds the
    * NativeTrajet from the ray-path manager as for a single element, without the extra tracing
    * step.
    */
   private static NativeTrajet computeNativeTrajetMulti(Calibration calibration, Rafale rafale, PieceParametrique pieceSimple, EnumOrientation orientation) {
      NativeTrajet nativeTrajet;

      final Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
      final boolean isPWI     = ImpactTools.isPWI(balayage);
      if (((balayage instanceof FTP) || (balayage instanceof ATFM) || (balayage instanceof BalayageImportCivaLaws)) && !isPWI) {
         // FTP ou ATFM sans PWI
         // Pas de calcul de trajet nominal
         nativeTrajet = null;
      }
      else {
         final Transducer                transducer  = rafale.getTransducerReception();
         final TransducerPositionning positionning     = ImpactTools.findTransducerPositionning(calibration, transducer);

         final Repere3D repereCapteur;
         final Geometrie geometrie = pieceSimple.getGeometrie();
         if ((geometrie instanceof PieceTeeWeld) || (geometrie instanceof Cao2D5)) {
            repereCapteur = ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, transducer, positionning, orientation);
         }
         else {
            repereCapteur = ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);
         }

         // Type d'onde d'émission
         final int waveType = ImpactTools.getTypeOndeMask(ImpactTools.getTypeOnde(balayage));

         // Only the listed scan kinds get the application's maximum skip count; other scans are
         // traced with 0 skips.
         final int nbBondsMax;
         // PWI or Sectoriel or Compound or balayage angle lineaire ou L0
         if (isPWI || (balayage instanceof BalayageSectoriel) || (balayage instanceof BalayageCompound) || ImpactTools.isBalayageLinearAngled(rafale) || ImpactTools.isBalayageL0(rafale)) {
            nbBondsMax = GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
         }
         else {
            nbBondsMax = 0;
         }

         final ModelUT model = new ModelUT(pieceSimple, transducer, rafale, positionning, orientation);

         final int nbSequences = ImpactTools.getSequenceCount(rafale);
         // The PWI case casts the scan to FTP to count emitted shots; other scans use the salvo's
         // shot count.
         final int nbTirs      = isPWI ? ImpactTools.computeNbShotEmission((FTP) balayage) : ImpactTools.getShotCount(rafale);

         final double[] repere = Repere3D.toArray(repereCapteur);
         final long ptrNominal        = APIRaypathUT.buildDTRayPathManager(model, false, true, true, true);

         nativeTrajet = new NativeTrajet(ptrNominal, repere, waveType, nbSequences, nbTirs, nbBondsMax);

         model.release();
      }

      return nativeTrajet;
   }

   /**
    * Makes the current salvo and gate point at a scan of the layout. Example with scans (1,0),
    * (1,2) and (-1,x): current (1,2) matches and nothing changes; current (1,1) sets the gate to
    * 0; current (0,0) switches to (1,0). A layout whose scans all have salvo -1 sets the 3D-all-PA
    * flag, and a ViewTools edition mode then becomes Analysis.
    */
   private void adjustRafaleIndexForLayout(Integer layoutIndex) {
      ContextCursor             numRafaleNode        = getContext().getCurrentRafaleIndexProperty();
      ContextCursor             numPorteNode         = getContext().getCurrentPorteIndexProperty();
      Scan                      firstRafaleMatchScan = null;
      boolean                   is3DAllPASelected    = false;
      ImpactNode                impactNode           = getContext().getImpactNode();
      FamilleAppNode            familleAppNode       = impactNode.getApplicationNode().getFamilleAppNode();
      ListPropertyNode<Layout> layoutListNode       = familleAppNode.getLayoutAcquisitionNode().getLayoutsNode();
      LayoutNode<Layout>        layoutNode           = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
      ListPropertyNode<Scan>    scanListNode         = layoutNode.getScanListNode();
      for (Scan scan : scanListNode) {
         if (scan.getNumRafale() == numRafaleNode.getValue().intValue()) {
            if (scan.getNumPorte() == numPorteNode.getValue().intValue()) {
               // found
               getContext().get3DAllPASelectedNode().setValue(Boolean.valueOf(is3DAllPASelected));
               return;
            }
            if (firstRafaleMatchScan == null) {
               firstRafaleMatchScan = scan;
            }
         }
      }
      if (firstRafaleMatchScan != null) {
         numPorteNode.setValue(Integer.valueOf(firstRafaleMatchScan.getNumPorte()));
      }
      else {
         Optional<Scan> mathScan = scanListNode.stream().filter(scan -> scan.getNumRafale() != -1).findFirst();
         if (mathScan.isPresent()) {
            Scan scan = mathScan.get();
            numRafaleNode.setValue(Integer.valueOf(scan.getNumRafale()));
            numPorteNode.setValue(Integer.valueOf(scan.getNumPorte()));
         }
         else {
            // we found only 3D PA selected
            is3DAllPASelected = true;
         }
      }
      getContext().get3DAllPASelectedNode().setValue(Boolean.valueOf(is3DAllPASelected));
      if ((getContext().getEditionModeNode().getValue() == EditionMode.ViewTools) && is3DAllPASelected) {
         DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
      }
   }

   /**
    * Bounds are refreshed on each resize of the card panel while this screen is showing, since the
    * cell sizes depend on the panel size.
    */
   private void addComponentListener() {
      if (resizeListener == null) {
         resizeListener = new ComponentAdapter() {
            @Override
            public void componentResized(final ComponentEvent e) {
               if (isPresenterShowing()) {
                  refreshScanBound();
               }
            }
         };
      }
      getComponent().getTabbedCardPanelScans().getPanelCard().addComponentListener(resizeListener);
   }

   /**
    * For every layout, the cell grid is computed from the layout type and the card panel's current
    * width and height; each scan's pane gets the cell of its index, and scans without a pane are
    * skipped. The bottom panel is repainted later on the event thread.
    */
   private void refreshScanBound() {
      ImpactNode                impactNode     = getContext().getImpactNode();
      FamilleAppNode            familleAppNode = impactNode.getApplicationNode().getFamilleAppNode();
      ListPropertyNode<Layout> layoutListNode = familleAppNode.getLayoutAcquisitionNode().getLayoutsNode();
      for (int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++) {
         LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);

         TablePixel tablePixel = new TablePixel(LayoutUtils.createLayoutTable(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue()),
                                                getComponent().getTabbedCardPanelScans().getPanelCard().getWidth(), getComponent().getTabbedCardPanelScans().getPanelCard().getHeight(),
                                                1, 1);
         ListPropertyNode<Scan> scansNode = layoutNode.getScanListNode();

         for (int scanIndex = 0; scanIndex < scansNode.size(); scanIndex++) {
            ScanNode         scanNode        = (ScanNode) scansNode.getNodeAt(Scan.class, scanIndex);
            JComponent scanLayeredPane = (JComponent) getScanLayerMap().get(scanNode.getValue());
            if (scanLayeredPane != null) {
               scanLayeredPane.setBounds(tablePixel.getCellRect(null, scanIndex));
               scanLayeredPane.revalidate();
            }
         }
      }
      SwingUtilities.invokeLater(() -> ((UiRelecture) getComponent()).getBottomPanel().repaint());
   }

   /**
    * Clears the lookup maps and tabs, installs the provider's manager and, for each layout, adds a
    * tab and creates one view per scan. The view type is adjusted for electronic scanning,
    * snapshots and mapping. Non-empty views are registered in every map; empty ones get a
    * placeholder pane in their grid cell.
    */
   private void buildLayoutScans() {
      vuesScan.clear();
      getComponent().removeAllTabs();
      idIViewMap.clear();
      getPaneViewsMap().clear();
      getScanLayerMap().clear();

      RelectureViewProvider scanProvider = getRelectureViewProvider();
      scanProvider.installManager();

      ImpactNode                impactNode     = getContext().getImpactNode();
      FamilleAppNode            familleAppNode = impactNode.getApplicationNode().getFamilleAppNode();
      ListPropertyNode<Layout> layoutListNode = familleAppNode.getLayoutAcquisitionNode().getLayoutsNode();
      for (int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++) {

         LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
         addTab(layoutNode);
         TablePixel tablePixel = new TablePixel(LayoutUtils.createLayoutTable(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue()),
                                                getComponent().getTabbedCardPanelScans().getPanelCard().getWidth(), getComponent().getTabbedCardPanelScans().getPanelCard().getHeight(),
                                                1, 1);
         // Every layout gets a list, even when all its scans end up empty, so enableScans finds an
         // empty list rather than none.
         vuesScan.put(layoutIndex, new ArrayList<IView>());
         ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
         for (int scanIndex = 0; scanIndex < scanListNode.size(); scanIndex++) {
            ScanNode scanNode      = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
            int      numRaf        = scanNode.getNumRafaleNode().getValue();
            int      numPorte      = scanNode.getNumPorteNode().getValue();
            EnumScanType             scanType      = scanNode.getScanTypeNode().getValue();
            RafaleNode               rafaleNode    = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRaf);

            ViewType viewType = ViewType.getViewType(scanType, impactNode.getValue(), rafaleNode.getValue());

            // In mapping mode, a B-scan over time becomes the mechanical-increment view for a
            // normal recording; for a snapshot it becomes the electronic-scanning view when the
            // salvo uses electronic, compound or imported-law scanning. Outside mapping, only the
            // electronic, compound and imported-law cases switch. scanType then follows the new
            // view type.
            if ((viewType == ViewType.BScanVrai_Tir_Temps) || (viewType == ViewType.FTPScan2D)) {
               if (ImpactTools.isCarto(impactNode.getValue(), rafaleNode.getValue())) {
                  if (!isSnapShot()) {
                     viewType = ViewType.BScanIncMecTps;
                  }
                  else {
                     if (ImpactTools.isBalayageElectronique(rafaleNode.getValue()) ||
                         ImpactTools.isBalayageCompound(rafaleNode.getValue()) ||
                         ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())) {
                        viewType = ViewType.BScanVrai_BalElec_Temps;
                     }
                  }
                  scanType = viewType.getScanType();
               }
               else if (ImpactTools.isBalayageElectronique(rafaleNode.getValue()) ||
                        ImpactTools.isBalayageCompound(rafaleNode.getValue()) ||
                        ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())) {
                  viewType = ViewType.BScanVrai_BalElec_Temps;
                  scanType = viewType.getScanType();
               }
            }
            else if (viewType == ViewType.CScanBalMecNumTir) {
               // Balayage electronique
               if (ImpactTools.isBalayageElectronique(rafaleNode.getValue()) ||
                   ImpactTools.isBalayageCompound(rafaleNode.getValue()) ||
                   ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())) {
                  viewType = ViewType.CScanBalMecBalElecRelecture;
                  scanType = viewType.getScanType();
               }
            }
            else if (viewType == ViewType.BScan_Tir_Temps) {
               if (ImpactTools.isBalayageElectronique(rafaleNode.getValue())||
                   ImpactTools.isBalayageCompound(rafaleNode.getValue()) ||
                   ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())) {
                  viewType = ViewType.BScan_BalElec_Temps;
                  scanType = viewType.getScanType();
               }
            }

            final IView view = scanProvider.createView(viewType, numRaf, numPorte, scanNode, this);

            if (view != null && view.getViewEssentials().getViewType() != ViewType.Empty) {
               vuesScan.get(layoutIndex).add(view);
               // Creating the 3D view invalidates the camera and path triggers and creates the
               // beam trigger so that it starts listening to its threshold.
               if (view.getViewEssentials().getViewType() == ViewType.BScan3DShader) {
                  view3D = (IImpactViewVTK3D) view;
                  getCameraTrigger().invalidate();
                  getTrajet3DTrigger().invalidate();
                  getBeamCharacteristicsMonoTrigger();
               }
               addScanToLayout(layoutNode, scanNode, scanType, view, numRaf, numPorte);
               StringBuilder key = new StringBuilder();
               // For example, layout 0, scan 3 gives the id "Layout0_Scan3", which event payloads
               // carry before a "$".
               key.append("Layout").append(layoutIndex).append("_Scan").append(scanIndex);
               idIViewMap.put(key.toString(), view);
               scanNodeMap.put(view, scanNode);

               // The view's zoom-link and palette-shown nodes join the shared selected-view nodes;
               // leaveRoutine removes them all.
               getSelectedViewZoomLinkedNode().addRefNode(view, view.getZoomLinkNode());
               getSelectedViewPaletteShowedNode().addRefNode(view, view.getPaletteShowedNode());
            }
            else {
               addEmptyScanToLayout(layoutNode.getValue(), scanNode, scanType, tablePixel.getCellRect(null, scanIndex));
            }
         }
      }
      // The remembered tab is kept only when returning from the layouts wizard and the index fits
      // both the tab count and the layout count; otherwise tab 0 is selected and remembered.
      lastSelectedTab = ((LayoutsContext) APresenterEx.getPresenter(getFrameImpact().getUiAcquisition().getUiRelectureLayouts(), UiRelectureLayoutsPr.class).getContext()).getCurrentLayoutIndexNode()
                                                                                                                                                                    .getValue();
      if (relectureLayoutProcessing && (getComponent().getTabbedCardPanelScans().getTabCount() > lastSelectedTab) && (vuesScan.values().size() > lastSelectedTab)) {
         getComponent().getTabbedCardPanelScans().setSelectedItem(lastSelectedTab);
      }
      else {
         getComponent().getTabbedCardPanelScans().setSelectedItem(0);
         lastSelectedTab = 0;
      }
      if (relectureLayoutProcessing) {
         relectureLayoutProcessing = false;
      }
      // The cursor context receives the type of every built view across all layouts.
      CursorGrObjNodeContext.get().getCurrentDisplayedTypeViewNode().setValue(transform(vuesScan));
   }

   /**
    * Flattens the views of all layouts into their view types, skipping views without essentials or
    * type; the order follows the map's key iteration.
    */
   private static List<ViewType> transform(Map<Integer, List<IView>> map) {
      final List<ViewType> list = new ArrayList<>();
      for (Integer key : map.keySet()) {
         final List<IView> views = map.get(key);
         for (IView v : views) {
            if (v.getViewEssentials() != null && v.getViewEssentials().getViewType() != null) {
               list.add(v.getViewEssentials().getViewType().toViewType());
            }
         }
      }
      return list;
   }

   @Override
   public IView getViewFromId(String idView) {
      return idIViewMap.get(idView);
   }

   /**
    * Linear search over the id map using equals; a view that was not registered throws
    * UnsupportedOperationException.
    */
   @Override
   public String getIdFromView(IView view) {
      for (Map.Entry<String, IView> v : this.idIViewMap.entrySet()) {
         if (v.getValue().equals(view)) {
            return v.getKey();
         }
      }
      throw new UnsupportedOperationException();
   }

   /**
    * Reads the salvo index from the scan node that buildLayoutScans registered for the view.
    */
   @Override
   public int getSalvoIdFromView(IView view) {
      return scanNodeMap.get(view).getNumRafaleNode().getValue().intValue();
   }

   /**
    * Reads the gate index the same way, from the view's registered scan node.
    */
   @Override
   public int getGateIdFromView(IView view) {
      return scanNodeMap.get(view).getNumPorteNode().getValue().intValue();
   }

   /**
    * The index returned by the component becomes the argument of the tab button's
    * Analysis_TabSelection action, which onAcquisitionImageurOngletSelected receives.
    */
   @SuppressWarnings("unchecked")
   private void addTab(LayoutNode<?> layoutNode) {
      int layoutIndex = getComponent().addTab((Layout) layoutNode.getValue(), new LocalizedStringConstant(layoutNode.getNomNode().getValue()));
      addAction("Analysis_TabSelection", getComponent().getTabbedCardPanelScans().getButtonForKey(Integer.valueOf(layoutIndex)), layoutIndex);
   }

   /**
    * An external node starting at false; updateSnapshotNode sets it at each entry.
    */
   private INode<Boolean> getSnapshotNode() {
      if (snapshotNode == null) {
         snapshotNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));
      }
      return snapshotNode;
   }

   private void updateSnapshotNode() {
      getSnapshotNode().setValue(isSnapShot());
   }

   /**
    * False when the provider has no acquisition info, so an unknown recording counts as a normal
    * one.
    */
   private boolean isSnapShot() {
      final AcquisitionInfoProperties acqInfoProp = getRelectureViewProvider().getUtilities().getAcquisitionInfoProperties();
      if (acqInfoProp != null) {
         return acqInfoProp.isSnapshot();
      }

      return false;
   }

   /**
    * For each built view, the 2D branch first removes the pane's services so that graphic objects
    * are created again, then adds selection, export, gates, reflections, isometry, data type,
    * transformations, TOFD, palette, A-scan, DAC/TCG, AVG, FFT, amplitude unit, data loss and
    * echo-dynamic pieces by scan type, and default services last. The 3D branch sets the toolbar
    * from the display flags and attaches the view later. Afterwards the D-scan shot-angle
    * indicators are re-linked.
    */
   private void placeViewsInPanes() {

      // Every service gated by this node is shown but greyed while application management is not
      // enabled.
      final IRONode<Boolean> accessNode = DefaultContext.getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode().getEnabledNode();

      if (!getPaneViewsMap().isEmpty()) {
         for (Map.Entry<IView, ScanEssentials> entry : getPaneViewsMap().entrySet()) {
            final IView          view           = entry.getKey();
            final ScanEssentials scanEssentials = entry.getValue();
            final ScanNode       scanNode       = scanEssentials.scanNode;
            // Only the first limitation of the scan is read.
            ScanLimitation       scanLimitation = (ScanLimitation) scanNode.getScanLimitationsNode().getListLimitationsNode().getNodeAt(ScanLimitation.class, 0).getValue();
            ScanAScanNode        scanAScanNode  = scanNode.getScanAScanNode();
            IScanLayeredPane     pane           = scanEssentials.scanPane;
            boolean              isView3D       = view.getViewEssentials().getViewType().getScanType() == EnumScanType.VIEW_3_D;
            int                  salvoIndex     = scanNode.getNumRafaleNode().getValue().intValue();
            int                  gateId         = scanNode.getNumPorteNode().getValue().intValue();
            PieceParametriqueNode pieceNode      = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
            RafalesNode          rafalesNode    = getContext().getImpactNode().getCalibrationNode().getRafalesNode();
            RafaleNode           rafaleNode     = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoIndex);
            AnalysisOffsetNode                    offsetNode             = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
            GroupReferenceNode                    groupReferenceNode     = offsetNode.getGroupReferenceNode();
            MotionTrajectoryNode trajectoryNode         = offsetNode.getTrajectoryNode();
            // Booleens
            boolean isTOFD       = ImpactTools.isTOFDMode(rafaleNode.getValue());
            boolean isEchoDyn    = ImpactTools.isEchoDyn(scanNode.getScanTypeNode().getValue()) && (scanNode.getScanTypeNode().getValue() != EnumScanType.ECHO_PROFILE);
            boolean isFTP        = ImpactTools.isBalayageFTP(rafaleNode.getValue());
            boolean isATFM       = ImpactTools.isBalayageATFM(rafaleNode.getValue());
            boolean isImportCivaLaw = ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue());
            boolean isNozzle     = ImpactTools.isNozzle(pieceNode.getGeometrieNode().getValue());
            boolean isCarto      = ImpactTools.isCarto(getContext().getImpactNode().getValue(), rafaleNode.getValue());
            boolean isTwoAxes    = ImpactTools.isTwoAxes(getContext().getImpactNode().getValue());

            if (!isView3D) {
               // A SEQUENCE limitation fixes the skew at its maximum; for example, a SEQUENCE
               // limitation with max 4 gives skew 4, and any other limitation, or none, gives 0.
               int skewId = (scanLimitation != null) && (scanLimitation.getType() == EnumScanLimitationType.SEQUENCE) ? scanLimitation.getMax() : 0;

               //--- force GrObj recreation
               pane.removeServices();

               // Selection
               ScanSelectedNode scanSelectedNode = new ScanSelectedNode(view, salvoIndex, gateId);
               internalNodes.add(scanSelectedNode);
               pane.setScanView(view, getIdFromView(view), scanSelectedNode);
               // The button services are shown unlicensed too, disabled
               if (CSVExporter.isExportViewSupported(view.getViewEssentials().getViewType().toCivaType())) {
                  final IRONode<Boolean> exportEnabledNode = new BooleanAndNode(getLicenseFeatureNode(LICFeature.LICF_View_Service_Export), accessNode);
                  internalNodes.add(exportEnabledNode);
                  pane.addServices(ScanServicesFactory.createExportTxtService(pane, exportEnabledNode, scanNode));
               }

               // Gate
               ScanSScanNode scanSScanNode = scanNode.getScanSScanNode();

               INode<Boolean> gatesDisplayNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGatesDisplayNode()
                                                               .getNodeAt(Boolean.class, salvoIndex);
               // Gates are shown when the salvo's gate display is on, or while edition mode is
               // SoftGate.
               IRONode<Boolean> showGatesNode     = new BooleanOrNode(gatesDisplayNode, createSoftGateModeSelectedNode());
               internalNodes.add(showGatesNode);
               final IRONode<Boolean> gateEditableNode = getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Gate);

               // Scans with an S-scan part get the graphic visibility service and, outside
               // mapping, the gate graphic objects drawn in the specimen's coordinates.
               if (scanSScanNode.getValue() != null) {
                  INode<Boolean> grObjVisibilityNode = gatesDisplayNode;
                  pane.addServices(ScanServicesFactory.createGraphicVisibilityService(pane, grObjVisibilityNode));

                  if (!isCarto) {
                     IIbstViewContext viewContext = (IIbstViewContext) view.getViewEssentials().getViewContext();
                     MotionNode motionNode = getContext().getImpactNode().getReglageNode().getMotionNode();

                     final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode =
                           getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getMapTransducerReferenceNode()
                                            .getElementNode(rafaleNode.getTransducerEmissionNode());


                     IRONode<Integer> skewIndexNode;
                     final ICoordSystemNode coordSystemNode;

                     // Mechanical scanning takes the skew from the current value of the view's
                     // cursor 2 and a 3-dimension coordinate system; electronic, compound and
                     // imported-law scans use skew 0 and 2 dimensions.
                     if (!ImpactTools.isBalayageElectronique(scanNode.getRafaleNode().getValue()) && !ImpactTools.isBalayageCompound(scanNode.getRafaleNode().getValue())
                         && !ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())) {
                        skewIndexNode = NodeFactory.getInstance().createExternalNode(viewContext.getCurseurs()[2].getValue());
                        coordSystemNode = new LocalCoordSystemNode(viewContext, transducerReferenceNode, motionNode.getReferencesNode().getSpecimenReferenceNode(), groupReferenceNode, trajectoryNode, 3);
                     }
                     else {
                        skewIndexNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
                        coordSystemNode = new LocalCoordSystemNode(viewContext, transducerReferenceNode, motionNode.getReferencesNode().getSpecimenReferenceNode(), groupReferenceNode, trajectoryNode, 2);
                     }

                     // FTP draws the gate of id 0 and ATFM the gate of id 29, each with shot 0; a
                     // view on gate 32 draws one gate per gate id of the salvo.
                     if (isFTP) {
                        final IRONode<Integer> shotIndexNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
                        ISScanGateGrObjNodeProvider sscanGateNodeProvider =
                              getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, 0, shotIndexNode, skewIndexNode, gateEditableNode);

                        pane.getScanView().addGrObj(new SScanGateGrObj(sscanGateNodeProvider, coordSystemNode, grObjVisibilityNode));
                     }
                     else if (isATFM) {
                        final IRONode<Integer> shotIndexNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
                        ISScanGateGrObjNodeProvider sscanGateNodeProvider =
                              getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, 29, shotIndexNode, skewIndexNode, gateEditableNode);

                        pane.getScanView().addGrObj(new SScanGateGrObj(sscanGateNodeProvider, coordSystemNode, grObjVisibilityNode));
                     }
                     else if (gateId == 32) {

                        for (int grGateId : rafaleNode.getPortesNode().getGateIds()) {
                           ISScanGateGrObjNodeProvider sscanGateNodeProvider;
                           if (grGateId == 31) {
                              final IRONode<Integer> shotIndexNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
                              sscanGateNodeProvider = getRelectureViewUtilities().getGateNodeManager()
                                                                                 .createGateNodeProvider(salvoIndex, grGateId, shotIndexNode, skewIndexNode, gateEditableNode);
                           }
                           else {
                              sscanGateNodeProvider = getRelectureViewUtilities().getGateNodeManager()
                                                                                 .createGateNodeProvider(salvoIndex, grGateId, NodeFactory.getInstance().createExternalNode(Integer.valueOf(0)), skewIndexNode, gateEditableNode);
                           }
                           pane.getScanView().addGrObj(new SScanGateGrObj(sscanGateNodeProvider, coordSystemNode, grObjVisibilityNode));
                        }
                     }
                  }
               }

               // Reflets
               EnumScanType viewScanType = view.getViewEssentials().getViewType().getScanType();
               // Reflection display is considered for S-scan scans and for D-scan, cumulated
               // D-scan and top views, outside mapping, and is added only with the skip licence.
               if ((scanSScanNode.getValue() != null) || (viewScanType == EnumScanType.D_SCAN) || (viewScanType == EnumScanType.D_SCAN_CUMUL) || (viewScanType == EnumScanType.TOP_VIEW)) {
                  BalayageNode<Balayage> balayageNode = scanNode.getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

                  if (!CaptureCartoUtil.isCarto(getContext().getImpactNode().getValue(), salvoIndex)) {
                     // Reflections are on unless FTP is in LL or TT mode or the salvo uses ATFM;
                     // for example, FTP in TT mode gives false and a salvo without FTP or ATFM
                     // gives true.
                     boolean reflection = ((balayageNode.getFTPNode().getValue() == null) || (balayageNode.getFTPNode().getModeNode().getValue() != EnumFTPMode.LL))
                                          && (balayageNode.getFTPNode().getModeNode().getValue() != EnumFTPMode.TT)
                                          && (balayageNode.getATFMNode().getValue() == null);

                     if (getLicenseFeatureNode(LICFeature.LICF_View_Service_Skip).getValue()) {
                        pane.addServices(ScanServicesFactory.createReflectionDisplayService(pane, accessNode, balayageNode, reflection));
                     }
                  }
               }

               // Iso
               if (EnumSet.of(EnumScanType.S_SCAN, EnumScanType.E_SCAN, EnumScanType.FTP_SCAN).contains(viewScanType)) {
                  pane.addServices(ScanServicesFactory.createIsometryScanService(pane, scanNode.getIsometryNode(), accessNode));
               }
               else if (((viewScanType == EnumScanType.TOP_VIEW) || (viewScanType == EnumScanType.D_SCAN_CUMUL)) && (view.getServiceComponent(AVueOrthoService.class) != null)) {
                  pane.addServices(ScanServicesFactory.createIsometryScanService(pane, scanNode.getIsometryNode(), accessNode));
               }

               // Data type + Palette
               ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
               if (scanCScanNode.getValue() != null) {
                  // Example: a top view on an FTP salvo with a single axis gives amplitude on,
                  // time of flight off and depth forced on; a C-scan profile, or gate 30, turns
                  // amplitude off.
                  boolean amp   = true;
                  boolean tof   = !isFTP && !isATFM && (viewScanType != EnumScanType.TOP_VIEW);
                  boolean depth = !isNozzle && !isImportCivaLaw && (viewScanType != EnumScanType.TOP_VIEW);

                  if ((scanNode.getScanTypeNode().getValue() == EnumScanType.C_SCAN_PROFILE) || (scanNode.getNumPorteNode().getValue().intValue() == 30)) {
                     amp = false;
                  }
                  if (scanNode.getScanTypeNode().getValue() == EnumScanType.TOP_VIEW) {
                     if (isFTP || isATFM) {
                        if (!isTwoAxes) {
                           depth = true;
                        }
                     }
                  }
                  pane.addServices(ScanServicesFactory.createDataTypeService(pane, scanCScanNode.getDataTypeNode(),
                                                                             NodeFactory.getInstance().createExternalNode(Boolean.valueOf(amp)),
                                                                             NodeFactory.getInstance().createExternalNode(Boolean.valueOf(tof)),
                                                                             NodeFactory.getInstance().createExternalNode(Boolean.valueOf(depth)),
                                                                             accessNode, getLicenseFeatureNode(LICFeature.LICF_View_Service_DataType)));
               }

               // Transformations
               pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanNode.getScanTransformNode(), accessNode, this));

               // TOFD
               if (isTOFD && ((scanAScanNode.getValue() != null) || (view.getViewEssentials().getViewType() == ViewType.BScanBalMecTps))) {
                  if (getLicenseFeatureNode(LICFeature.LICF_View_Service_TimeMmTOFD).getValue()) {
                     pane.addServices(ScanServicesFactory.createTimeTofdService(pane, rafaleNode, gateId, true));
                  }

                  final TofdToolsGrObjNodeManager tofdToolsNodeManager = getRelectureViewUtilities().getTofdToolsNodeManager();

                  if (view.getViewEssentials().getViewType() == ViewType.BScanBalMecTps) {
                     final INode<Boolean>                                           tofdStraighteningGateVisibleNode = tofdToolsNodeManager.getTofdStraighteningGateVisibleNode(salvoIndex, gateId);
                     final IDScanGateGrObjNodeProvider tofdStraighteningGateNodeProvider = tofdToolsNodeManager.getTofdStraighteningGateNodeProvider(salvoIndex, gateId);
                     pane.getScanView().addGrObj(new DScanGateGrObj(tofdStraighteningGateNodeProvider, tofdStraighteningGateVisibleNode), NodeFactory.getInstance().createExternalNode(Integer.valueOf(0)));
                  }

                  if (view.getViewEssentials().getViewType() == ViewType.AScan) {
                     // The TOFD A-scan gates are drawn in wave form through their own node,
                     // independent of the salvo's signal form setting.
                     final ANode<EnumSignalForm> signalFormNode = NodeFactory.getInstance().createExternalNode(EnumSignalForm.class);
                     signalFormNode.setValue(EnumSignalForm.WAVE);

                     final INode<Boolean>                                  tofdCalibrationGate1VisibleNode = tofdToolsNodeManager.getTofdCalibrationGate1VisibleNode(salvoIndex, gateId);
                     final IAScanGateGrObjNodeProvider tofdCalibrationGate1NodeProvider = tofdToolsNodeManager.getTofdCalibrationGate1NodeProvider(salvoIndex, gateId);
                     pane.getScanView().addGrObj(new AScanGateGrObj(tofdCalibrationGate1NodeProvider, signalFormNode, tofdCalibrationGate1VisibleNode));

                     final INode<Boolean>                                  tofdCalibrationGate2VisibleNode = tofdToolsNodeManager.getTofdCalibrationGate2VisibleNode(salvoIndex, gateId);
                     final IAScanGateGrObjNodeProvider tofdCalibrationGate2NodeProvider = tofdToolsNodeManager.getTofdCalibrationGate2NodeProvider(salvoIndex, gateId);
                     pane.getScanView().addGrObj(new AScanGateGrObj(tofdCalibrationGate2NodeProvider, signalFormNode, tofdCalibrationGate2VisibleNode));

                     final INode<Boolean> tofdStraighteningGateVisibleNode = tofdToolsNodeManager.getTofdStraighteningGateVisibleNode(salvoIndex, gateId);
                     final IAScanGateGrObjNodeProvider tofdStraighteningGateNodeProvider = tofdToolsNodeManager.getTofdStraighteningGateNodeProvider(salvoIndex, gateId);
                     pane.getScanView().addGrObj(new AScanGateGrObj(tofdStraighteningGateNodeProvider, signalFormNode, tofdStraighteningGateVisibleNode));
                  }
               }

               // Palette
               final IRONode<Boolean> paletteEnabledNode = new BooleanAndNode(getLicenseFeatureNode(LICFeature.LICF_View_Service_Palette), accessNode);
               internalNodes.add(paletteEnabledNode);
               if (scanCScanNode.getValue() != null) {
                  pane.addServices(ScanServicesFactory.create2DPaletteService(pane, scanCScanNode.getDataTypeNode(), paletteEnabledNode));
               }
               else {
                  pane.addServices(ScanServicesFactory.create2DPaletteService(pane, NodeFactory.getInstance().createExternalNode(EnumDataType.AMPLITUDE), paletteEnabledNode));
               }

               // A-Scan stuff
               if (scanAScanNode.getValue() != null) {
                  IRONode<Boolean> signalFormServiceLicenseNode = getLicenseFeatureNode(LICFeature.LICF_View_Service_SignalForm);
                  // The signal form service is visible only with both management access and the
                  // signal form licence, and is computed again when either changes.
                  AComputeNode<Boolean> visibleNode = new AComputeNode<Boolean>(Boolean.class, this) {
                     {
                         addDependencies(accessNode, signalFormServiceLicenseNode);
                     }
                     @Override
                     protected Boolean computePropertyValue() {
                         return accessNode.getValue().booleanValue() && signalFormServiceLicenseNode.getValue().booleanValue();
                     }
                  };
                  internalNodes.add(visibleNode);
                  // For ATFM on gate 30, the service edits the zone-profile signal form read from
                  // the current salvo node, not from the view's salvo index.
                  if (isATFM && (scanNode.getNumPorteNode().getValue().intValue() == 30)) {
                     pane.addServices(ScanServicesFactory.createSignalFormService(pane, getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getZoneProfileEnumSignalFormNode(), NodeFactory.getInstance().getTrueConstNode(), visibleNode, NodeFactory.getInstance().createExternalNode(Arrays.asList(EnumSignalForm.values()))));
                  }
                  else {
                     pane.addServices(ScanServicesFactory.createSignalFormService(pane, getEnumSignalFormNode(salvoIndex), NodeFactory.getInstance().getTrueConstNode(), visibleNode, NodeFactory.getInstance().createExternalNode(Arrays.asList(EnumSignalForm.values()))));
                  }
                  pane.addServices(ScanServicesFactory.createGraphicVisibilityService(pane, gatesDisplayNode));

                  CursorGrObjNodeManager cursorNodeManager = DefaultContext.getGlobalContext().getCursorNodeManager();

                  // The shot index follows the mapping shot node in mapping mode, and otherwise
                  // the first shot cursor of the salvo for gate 32 (FTP) or 29 (ATFM).
                  if (isFTP) {
                     IRONode<Integer> shotIndexNode;
                     if (isCarto) {
                        shotIndexNode = getRelectureViewUtilities().getShotIdNode(salvoIndex, 32);
                     }
                     else {
                        shotIndexNode = cursorNodeManager.getFirstCursorNode(salvoIndex, 32, 0, EnumDimension.Shot).getIndexNode();
                     }
                     final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
                     IAScanGateGrObjNodeProvider ascanGateNodeProvider =
                           getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, 0, shotIndexNode, skewIndexNode, gateEditableNode);
                     pane.getScanView().addGrObj(new AScanGateGrObj(ascanGateNodeProvider, getEnumSignalFormNode(salvoIndex), showGatesNode));
                  }
                  else if (isATFM) {
                     IRONode<Integer> shotIndexNode;
                     if (isCarto) {
                        shotIndexNode = getRelectureViewUtilities().getShotIdNode(salvoIndex, 29);
                     }
                     else {
                        shotIndexNode = cursorNodeManager.getFirstCursorNode(salvoIndex, 29, 0, EnumDimension.Shot).getIndexNode();
                     }
                     final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
                     IAScanGateGrObjNodeProvider ascanGateNodeProvider =
                           getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, 29, shotIndexNode, skewIndexNode, gateEditableNode);
                     pane.getScanView().addGrObj(new AScanGateGrObj(ascanGateNodeProvider, getEnumSignalFormNode(salvoIndex), showGatesNode));
                  }
                  else {
                     // A view on gate 32 draws every gate of the salvo, plus gate 31 when at least
                     // one gate is synchronised. Example: three gates with gate 1 synchronised
                     // give {0, 1, 2, 31}. When the salvo is linearised, gate 31's peak and gate
                     // objects are kept but hidden.
                     INode<Boolean> linearizeNode = rafaleNode.getPortesNode().getLinearizeNode();
                     if (gateId == 32) {
                        int        gateCount  = rafaleNode.getPortesNode().getListPorteNode().getSizeNode().getValue().intValue();
                        Set<Integer> grGateIds = new HashSet<>();

                        for (int gateIndex : MathUtil.count(gateCount)) {
                           grGateIds.add(Integer.valueOf(gateIndex));
                           PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
                           if (porteNode.getSynchronizationNode().getValue() == EnumTypeSynchronisation.SYNCHRONISEE) {
                              grGateIds.add(Integer.valueOf(31));
                           }
                        }
                        for (int grGateId : grGateIds) {
                           IRONode<Integer> shotIndexNode;
                           if (isCarto) {
                              shotIndexNode = getRelectureViewUtilities().getShotIdNode(salvoIndex, gateId);
                           }
                           else {
                              shotIndexNode = cursorNodeManager.getFirstCursorNode(salvoIndex, gateId, 0, EnumDimension.Shot).getIndexNode();

                           }
                           final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(skewId);
                           final IAScanGateGrObjNodeProvider ascanGateNodeProvider = getRelectureViewUtilities().getGateNodeManager()
                                                                                                                .createGateNodeProvider(salvoIndex, grGateId, shotIndexNode, skewIndexNode, gateEditableNode);
                           if ((grGateId == 31) && linearizeNode.getValue().booleanValue()) {
                              pane.getScanView().addGrObj(new AScanPeakGrObj(ascanGateNodeProvider, getEnumSignalFormNode(salvoIndex), NodeFactory.getInstance().getFalseConstNode()));
                              pane.getScanView().addGrObj(new AScanGateGrObj(ascanGateNodeProvider, getEnumSignalFormNode(salvoIndex), NodeFactory.getInstance().getFalseConstNode()));
                           }
                           else {
                              pane.getScanView().addGrObj(new AScanPeakGrObj(ascanGateNodeProvider, getEnumSignalFormNode(salvoIndex), showGatesNode));
                              pane.getScanView().addGrObj(new AScanGateGrObj(ascanGateNodeProvider, getEnumSignalFormNode(salvoIndex), showGatesNode));
                           }
                        }
                     }
                  }

                  // DAC/TCG
                  if ((rafaleNode.getValue() != null) && !isATFM) {
                     addDacTcgService((IIbstViewContext) view.getViewEssentials().getViewContext(), pane, rafaleNode, salvoIndex, gateId, skewId);
                  }

                  if ((rafaleNode.getValue() != null) && !isFTP) {
                     AVGNode avgNode = getAVGNode(salvoIndex);
                     if ((avgNode.getValue() != null) && avgNode.getOnNode().getValue().booleanValue() && (avgNode.getCalibrationAVGRefNode().getValue() != null)
                         && getLicenseFeatureNode(LICFeature.LICF_View_Service_AVG).getValue()) {
                        AvgScanService avgService = createAvgService(pane, rafaleNode, salvoIndex, gateId);
                        pane.addServices(avgService);
                     }
                  }
               }

               // FFT
               if (viewScanType == EnumScanType.FFT_SCAN) {
                  IRONode<Boolean> visibleFftInfoNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getFftInfoDisplayNode()
                                                                      .getNodeAt(Boolean.class, salvoIndex);
                  pane.getScanView().addGrObj(new FFTGrObj(scanNode.getFFtAccessorNode(), visibleFftInfoNode));
               }

               if (getLicenseFeatureNode(LICFeature.LICF_View_Service_AmplitudeUnit).getValue()) {
                  INode<EnumUnit> ampUnitNode = DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode();
                  pane.addServices(ScanServicesFactory.createAmpUnitService(pane, ampUnitNode, accessNode));
               }

               // Data Loss
               ScanMecaNode scanMecaNode = scanNode.getScanMecaNode();
               // Data-loss display is offered only for scans with a mechanical part and when
               // scanning is not time based. Top views and cumulated D-scans on gate 32 with a
               // single axis also draw the gate of id 0.
               if (scanMecaNode.getValue() != null) {
                  if (!ImpactTools.isTimeScanning(getContext().getImpactNode().getValue())) {
                     INode<Boolean> dataLossEnabledNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDataLossDisplayNode();
                     pane.addServices(ScanServicesFactory.createDataLossEnableService(pane, dataLossEnabledNode));
                  }
                  switch (viewScanType) {
                     case TOP_VIEW:
                        if ((gateId == 32) && !ImpactTools.isTwoAxes(getContext().getImpactNode().getValue())) {
                           final IRONode<Integer>             skewIndexNode   = NodeFactory.getInstance().createExternalNode(skewId);
                           final IRONode<Integer>             shotIndexNode   = getRelectureViewUtilities().getCursorNodeManager().getFirstCursorNode(salvoIndex, 32, 0, EnumDimension.Shot).getIndexNode();
                           final ITopViewGateGrObjNodeProvider gateProvider = getRelectureViewUtilities().getGateNodeManager()
                                                                                                          .createGateNodeProvider(salvoIndex, 0, shotIndexNode, skewIndexNode, gateEditableNode);
                           view.addGrObj(new TopViewGateGrObj(gateProvider, showGatesNode));
                        }
                        break;
                     case D_SCAN_CUMUL:
                        if ((gateId == 32) && !ImpactTools.isTwoAxes(getContext().getImpactNode().getValue())) {
                           final IRONode<Integer>              skewIndexNode   = NodeFactory.getInstance().createExternalNode(skewId);
                           final IRONode<Integer>              shotIndexNode   = getRelectureViewUtilities().getCursorNodeManager().getFirstCursorNode(salvoIndex, 32, 0, EnumDimension.Shot).getIndexNode();
                           final ISideViewGateGrObjNodeProvider gateProvider = getRelectureViewUtilities().getGateNodeManager()
                                                                                                           .createGateNodeProvider(salvoIndex, 0, shotIndexNode, skewIndexNode, gateEditableNode);
                           view.addGrObj(new SideViewGateGrObj(gateProvider, showGatesNode));
                        }
                        break;
                     default:
                        break;
                  }
               }

               // EchoDyn
               if (isEchoDyn) {
                  pane.addServices(ScanServicesFactory.createSignalFormService(pane, getEnumSignalFormNode(salvoIndex), NodeFactory.getInstance().getFalseConstNode(), NodeFactory.getInstance().getFalseConstNode(), NodeFactory.getInstance().createExternalNode(Arrays.asList(EnumSignalForm.values()))));
                  switch (viewScanType) {
                     case ECHO_H:
                        if (gateId == 32) {
                           final IRONode<Integer>                     skewIndexNode   = NodeFactory.getInstance().createExternalNode(skewId);
                           final IRONode<Integer>                     shotIndexNode   = getRelectureViewUtilities().getCursorNodeManager().getFirstCursorNode(salvoIndex, 32, 0, EnumDimension.Shot).getIndexNode();
                           final IDistanceEchoGateGrObjNodeProvider echodynGateNodeProvider = getRelectureViewUtilities().getGateNodeManager()
                                                                                                                             .createGateNodeProvider(salvoIndex, 0, shotIndexNode, skewIndexNode, gateEditableNode);
                           view.addGrObj(new DistanceEchoGateGrObj(echodynGateNodeProvider, showGatesNode));
                        }
                        break;
                     case ECHO_V:
                        if (gateId == 32) {
                           final IRONode<Integer>                 skewIndexNode   = NodeFactory.getInstance().createExternalNode(skewId);
                           final IRONode<Integer>                 shotIndexNode   = getRelectureViewUtilities().getCursorNodeManager().getFirstCursorNode(salvoIndex, 32, 0, EnumDimension.Shot).getIndexNode();
                           final IDepthEchoGateGrObjNodeProvider echodynGateNodeProvider = getRelectureViewUtilities().getGateNodeManager()
                                                                                                                        .createGateNodeProvider(salvoIndex, 0, shotIndexNode, skewIndexNode, gateEditableNode);
                           view.addGrObj(new DepthEchoGateGrObj(echodynGateNodeProvider, showGatesNode));
                        }
                        break;
                     default:
                        break;
                  }
               }

               // Services de base à installer - en dernier
               pane.addServices(ScanServicesFactory.createDefaultServices(pane, getLicenseFeatureNode(LICFeature.LICF_View_Service_Cursor)));

               // The zoom-in service identifies views by the same ids as idIViewMap.
               CaptureZoomInService.addCaptureZoomInService(view, new CaptureZoomInService.ICaptureRetrieverIdView() {
                  @Override
                  public String getIdView(IView view) {
                     return getIdFromView(view);
                  }
               });

            } // end view 2D
            else if ((pane != null) && (pane instanceof ScanLayeredPane3D)) {
               // The toolbar's signal button shows signals, rays or nothing, following the same
               // cycle that onDisplaySignals steps through.
               final boolean displaySignals = scanNode.getScan3DNode().getDisplaySignalsNode().getValue().booleanValue();
               final boolean displayBeams   = scanNode.getScan3DNode().getDisplayBeamsNode().getValue().booleanValue();
               final boolean displayData    = scanNode.getScan3DNode().getDisplayDataProjectionNode().getValue().booleanValue();

               ScanLayeredPane3D scanLayeredPane3D = (ScanLayeredPane3D) pane;
               scanLayeredPane3D.getToolBar().getBtnSignal().setSelected(false);
               if (displaySignals) {
                  scanLayeredPane3D.getToolBar().getBtnSignal().setIconNameUnselected("displaySignals.png");
               }
               else if (displayBeams) {
                  scanLayeredPane3D.getToolBar().getBtnSignal().setIconNameUnselected("displayRays.png");
               }
               else {
                  scanLayeredPane3D.getToolBar().getBtnSignal().setIconNameUnselected("displayNothing.png");
               }
               scanLayeredPane3D.getToolBar().getBtnData().setSelected(displayData);
               scanLayeredPane3D.getToolBar().setVisibilityBtnColorMap();

               if (view instanceof IImpactViewVTK3D) {
                  final IImpactViewVTK3D view3D = (IImpactViewVTK3D) view;

                  // The view is attached to the pane on a later event-thread turn, and skipped
                  // when the id map has been emptied in the meantime, for example by leaveRoutine.
                  SwingUtilities.invokeLater(new Runnable() {
                     @Override
                     public void run() {
                        if (!idIViewMap.isEmpty()) {
                           pane.setScanView(view, getIdFromView(view), null);
                        }
                     }
                  });
               }
            }
         }
         patchShotIndicator();
      }
   }

   private APropertyNode<EnumSignalForm> getEnumSignalFormNode(int savloIdx) {
      return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, savloIdx);
   }

   /**
    * Filters by the scan node's type, not by the view's adjusted type.
    */
   private List<IView> getScanViews(EnumScanType scanType) {
      List<IView> views = new ArrayList<>();
      for (Map.Entry<IView, ScanEssentials> entry : getPaneViewsMap().entrySet()) {
         final IView view = entry.getKey();
         final ScanEssentials    se   = entry.getValue();
         if (se.scanNode.getScanTypeNode().getValue() == scanType) {
            views.add(view);
         }
      }
      return views;
   }

   private List<IScanLayeredPane> getScanPanes(EnumScanType scanType) {
      List<IScanLayeredPane> scans = new ArrayList<>();
      for (ScanEssentials se : getPaneViewsMap().values()) {
         if (se.scanNode.getScanTypeNode().getValue() == scanType) {
            scans.add(se.scanPane);
         }
      }
      return scans;
   }

   /**
    * Each D-scan pane's shot-angle indicator follows cursor 2 of the matching E-scan view context.
    * When S-scans exist they are applied after, so they win: cursor 3 for ordinary salvos, cursor
    * 2 for compound or imported-law salvos.
    */
   private void patchShotIndicator() {
      List<IView>                                                   escanViews = getScanViews(EnumScanType.E_SCAN);
      List<IView>                                                   sscanViews = getScanViews(EnumScanType.S_SCAN);
      List<IScanLayeredPane> dscanPanes = getScanPanes(EnumScanType.D_SCAN);
      for (IScanLayeredPane pane : dscanPanes) {
         if (escanViews.size() > 0) {
            IIbstViewContext viewCtx = getViewContextFromPane(escanViews, pane);
            ((ScanLayeredPane) pane).getShotAngleIndicator().setCurseurNode(new XToolsValueNode<>((IROValueNode) viewCtx.getCurseurs()[2], Integer.class));
         }
         if (sscanViews.size() > 0) {
            IIbstViewContext viewCtx = getViewContextFromPane(sscanViews, pane);

            if (!ImpactTools.isBalayageCompound(((ScanLayeredPane) pane).getRafaleNode().getValue()) && !ImpactTools.isBalayageImportCivaLaws(((ScanLayeredPane) pane).getRafaleNode().getValue())) {
               ((ScanLayeredPane) pane).getShotAngleIndicator().setCurseurNode(new XToolsValueNode<>((IROValueNode) viewCtx.getCurseurs()[3], Integer.class));
            }
            else {
               ((ScanLayeredPane) pane).getShotAngleIndicator().setCurseurNode(new XToolsValueNode<>((IROValueNode) viewCtx.getCurseurs()[2], Integer.class));
            }
         }
      }
   }

   /**
    * Builds an amplitude-calibration support in TCG display mode for the salvo and keeps it for
    * release on leave. With a DAC, a single element in DAC display gets the curve object;
    * otherwise, with the TCG licence, the pane gets the DAC displayer service gated by analysis
    * management access.
    */
   private void addDacTcgService(IIbstViewContext viewCtx, IScanLayeredPane pane, RafaleNode rafaleNode, int salvoIdx, int gateId, int skewId) {
      final INode<Boolean>  activationNode        = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDacDisplayNode()
                                                                          .getNodeAt(Boolean.class, salvoIdx);
      final IRONode<Boolean> validTcgSynchroNode = NodeFactory.getInstance().getTrueConstNode();
      final ICalibrationAmplitudeSupport support = new CalibrationAmplitudeSupport(TrueActivity.get(), null,
                                                                                   getRelectureViewUtilities().getGateNodeManager(),
                                                                                   getRelectureViewUtilities().getCursorNodeManager(),
                                                                                   NodeFactory.getInstance().createExternalNode(EnumDisplayDac.TCG),
                                                                                   NodeFactory.getInstance().getTrueConstNode(),
                                                                                   NodeFactory.getInstance().getTrueConstNode(),
                                                                                   NodeFactory.getInstance().createListNode(new ObservableListCore(), Object.class),
                                                                                   rafaleNode,
                                                                                   rafaleNode.getRafaleParamAcqNode().getDepartNode(), rafaleNode.getRafaleParamAcqNode().getProfondeurNode(),
                                                                                   activationNode,
                                                                                   rafaleNode.getPortesNode().getLinearizeNode(), validTcgSynchroNode,
                                                                                   NodeFactory.getInstance().createMultiValidatorNode());
      releaseableResources.add(support);

      if (ImpactCalibrationTools.hasDac((CalibrationAmplitude) rafaleNode.getCalibrationAmplitudeNode().getValue())) {
         if (ImpactTools.isMono(rafaleNode.getValue()) && (rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC)) {
            pane.getScanView().addGrObj(new ImpactDacCurveGrObj(viewCtx, rafaleNode, support.getTcgStartPointNode(), support.getRangeNode(), UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormRONode(), activationNode));
         }
         else if (getLicenseFeatureNode(LICFeature.LICF_View_Service_TCG).getValue()) {
            final IRONode<Boolean> accessNode = DefaultContext.getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode().getEnabledNode();
            pane.addServices(ScanServicesFactory.createDacGrObjDisplayerScanService(pane, accessNode, rafaleNode, activationNode, support,
                                                                                    support.getTcgStartPointNode(), support.getRangeNode(), support.getSynchronizingTimeNode(), this));
         }
      }
   }

   /**
    * 3D scans get a 3D pane, whose selection node is passed only when the salvo index is not -1;
    * 2D scans get a 2D pane with a show button unless the view is an ImpactView2D. Each pane
    * starts in loading state and is recorded in both maps. For non-3D scans the view also becomes
    * the selected view, so the last 2D view built stays selected until enableScans chooses.
    */
   private void addScanToLayout(LayoutNode<Layout> layoutNode, ScanNode scanNode, EnumScanType scanType, IView scanView, int numRaf, int numPorte) {

      IScanLayeredPane scanLayeredPane = null;
      final RafaleNode rafaleNode = getRafaleNodeAt(numRaf);
      ScanSelectedNode scanSelectedNode = new ScanSelectedNode(scanView, scanNode.getNumRafaleNode().getValue().intValue(), scanNode.getNumPorteNode().getValue().intValue());

      if (scanView.getViewEssentials().getViewType().getScanType() == EnumScanType.VIEW_3_D) {
         scanLayeredPane = UiPanelFactory.createEmptyScanPane3D((numRaf != -1) ? scanSelectedNode : null);
      }
      else {
         final boolean needShowButton = !(scanView instanceof ImpactView2D);
         scanLayeredPane = UiPanelFactory.createEmptyScanPane(scanSelectedNode, needShowButton);
      }
      internalNodes.add(scanSelectedNode);

      scanLayeredPane.setRafaleNode(rafaleNode);

      ((JComponent) scanLayeredPane).setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
      scanLayeredPane.setLoading(true);

      ScanEssentials se = new ScanEssentials(scanNode, scanLayeredPane, numRaf, null, rafaleNode);

      getPaneViewsMap().put(scanView, se);
      getScanLayerMap().put(scanNode.getValue(), scanLayeredPane);

      getComponent().addScan(layoutNode.getValue(), (JComponent) scanLayeredPane);
      if (scanType != EnumScanType.VIEW_3_D) {
         DefaultContext.getGlobalContext().getSelectedViewNode().setValue(scanView);
      }
   }

   /**
    * Placeholder for a scan without a view: not loading, sized to its grid cell and recorded in
    * the layer map so that resizes move it too.
    */
   private void addEmptyScanToLayout(final Layout layout, ScanNode scanNode, EnumScanType scanType, Rectangle bounds) {
      IScanLayeredPane scanLayeredPane = UiPanelFactory.createEmptyScanPane();
      scanLayeredPane.setLoading(false);
      getScanLayerMap().put(scanNode.getValue(), scanLayeredPane);
      ((JComponent) scanLayeredPane).setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
      ((JComponent) scanLayeredPane).setBounds(bounds.x, bounds.y, bounds.width, bounds.height);

      // The placeholder image is rendered at the panel's size when painted: the pane is built before the screen is laid out (0 x 0).
      JPanel panel = new JPanel() {

         @Override
         public void paint(final Graphics g) {
            // Nothing is drawn while the panel still has no size.
            if (getWidth() > 0 && getHeight() > 0)
               g.drawImage(UiRelecture.getNoSignalRecordedImage(getWidth(), getHeight()), 0, 0, null);
         }

      };

      ((JComponent) scanLayeredPane).setLayout(new BorderLayout());
      ((JComponent) scanLayeredPane).add(panel, BorderLayout.CENTER);
      getComponent().addScan(layout, (JComponent) scanLayeredPane);
   }

   /**
    * Cached reference to the layout's mechanical link type node.
    */
   private INode<EnumMecaLinkType> getLinkCursorsNode() {
      if (linkCursorsNode == null) {
         linkCursorsNode = getFacade().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getMecaLinkTypeNode();
      }

      return linkCursorsNode;
   }

   /**
    * Applies the link type to the cursor manager on every change (and logs the command), and again
    * on each entry.
    */
   private PresenterPropertyChangeListener getLinkCursorsListener() {
      if (linkCursorsListener == null) {
         linkCursorsListener = new PresenterPropertyChangeListener(this) {
            @Override
            protected void propertyChangeRoutine(PropertyChangeEvent evt) {
               getRelectureViewUtilities().getCursorNodeManager().linkMecanicalCursors(getLinkCursorsNode().getValue());
               Logger.getLogger(null).info("COMMAND Analysis_MecaLinkCursors " + String.class.getName() + " " + getLinkCursorsNode().getValue().name() + " TIME " + System.currentTimeMillis());
            }

            @Override
            protected void entryRoutine() {
               getRelectureViewUtilities().getCursorNodeManager().linkMecanicalCursors(getLinkCursorsNode().getValue());
            }
         };
      }

      return linkCursorsListener;
   }

   /**
    * The payload is the enum constant's name, as written by the change listener's log line.
    */
   @EventTopicSubscriber(topic = "Analysis_MecaLinkCursors")
   public void onAnalysisMecaLinkCursors(String topic, Object data) {
      EnumMecaLinkType enumMecaLinkType = EnumMecaLinkType.valueOf((String) data);
      if (enumMecaLinkType != null) {
         getLinkCursorsNode().setValue(enumMecaLinkType);
      }
   }

   /**
    * The wizard flag releases the ROIs and the review managers; a normal leave (not the report
    * trip) releases views, tabs, pane services, indicator services, the nodes made for the panes,
    * the lookup maps and the DAC supports. Both paths then stop AVG threads, flush any pending
    * transition, clear the transducer references' last values, mark the model as saved and disable
    * the shortcut.
    */
   @Override
   protected void leaveRoutine() {
      // Stop full screen mode
      ScanServiceUtils.stopFullScreen();

      // Unselect ROIs and release the relecture managers
      if (relectureLayoutProcessing) {
         GlobalRoiNodeManager.unselectAll(null);
         getRelectureViewUtilities().uninstallManager();
         getRelectureViewUtilities().releaseRessources();
      }

      if (processEntryLeaveRoutine) {
         super.leaveRoutine();
         releaseViews();

         getComponent().removeAllTabs();
         uninstallPaneServices();
         getScanLayerMap().clear();
         uninstallRelectureService();
         internalNodes.forEach(INodeBinding::close);
         internalNodes.clear();
         idIViewMap.clear();
         scanNodeMap.clear();
         getSelectedViewZoomLinkedNode().removeAllRefNode();
         getSelectedViewPaletteShowedNode().removeAllRefNode();
         releaseableResources.forEach(IReleaseResources::releaseResources);
         releaseableResources.clear();
         getPaneViewsMap().clear();
      }

      stopAvgServices();

      if (callBackTransition != null) {
         callBackTransition.flushTransition();
         callBackTransition = null;
      }
      getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getMapTransducerReferenceNode().clearLastValues();

      // Marking as saved here makes the model's modification state start afresh on the next
      // screen.
      getContext().getImpactNode().setAsSaved();

      keyboardGainAction.leave();
   }

   /**
    * 3D panes keep their services; every pane is detached from its view and uninstalled.
    */
   private void uninstallPaneServices() {
      for (IScanLayeredPane scanLayeredPane : getScanLayerMap().values()) {
         if (!ScanLayeredPane3D.class.isAssignableFrom(scanLayeredPane.getClass())) {
            List<ScanService> oldservices = scanLayeredPane.removeServices();
            for (ScanService oldService : oldservices) {
               oldService.uninstall();
            }
         }
         scanLayeredPane.setScanView(null, null, null);
         scanLayeredPane.uninstall();
      }
   }

   private void stopAvgServices() {
      AvgThreadManager.getSingleton().stopAll();
   }

   @Override
   public RelectureViewUtilities getRelectureViewUtilities() {
      return getRelectureViewProvider().getUtilities();
   }

   @Override
   protected ZoomNodeManager getZoomNodeManager() {
      return getRelectureViewUtilities().getZoomNodeManager();
   }

   /**
    * Validates the review indicator manager, then checks the indicators against the model with it.
    */
   @Override
   protected void validateModel() {
      CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().validateManager();
      UiAcquisitionDepartPr.checkIndicators(getContext(), getFacade().getFactoryModel(), CaptureMeasGlobalManager.getInstance().getRelIndicatorManager());
   }

   @Override
   protected void preInitModel() {
   }

   /**
    * True while edition mode is SoftGate, computed again when the mode changes.
    */
   private AComputeNode<Boolean> createSoftGateModeSelectedNode() {
      AComputeNode<Boolean> resultNode = new AComputeNode<Boolean>(Boolean.class, this) {
         @Override
         protected Boolean computePropertyValue() {
            return DefaultContext.getGlobalContext().getEditionModeNode().getValue() == EditionMode.SoftGate;
         }
      };
      resultNode.addDependency(DefaultContext.getGlobalContext().getEditionModeNode());
      return resultNode;
   }

   /**
    * True while the salvo's AVG calibration reference is set.
    */
   private AComputeNode<Boolean> createAvgEnableNode(int numRafale) {
      final AVGNode avgNode = getRafaleNodeAt(numRafale).getCalibrationAmplitudeNode().getAVGNode();
      AComputeNode<Boolean> resultNode = new AComputeNode<Boolean>(Boolean.class, this) {
         @Override
         protected Boolean computePropertyValue() {
            return avgNode.getCalibrationAVGRefNode().getValue() != null;
         }
      };
      resultNode.addDependency(avgNode.getCalibrationAVGRefNode());
      return resultNode;
   }

   /**
    * Salvo index to the AVG model support, created on first request and reused after that.
    */
   @SuppressWarnings("unchecked")
   private final Map<Integer, IServicesCivaAVGSupport> servicesCivaAVGSupportMap = new HashMap<Integer, IServicesCivaAVGSupport>();

   public IServicesCivaAVGSupport getServicesCivaAVGSupportForRelecture(int numRafale) {
      IServicesCivaAVGSupport servicesCivaAVGSupport = servicesCivaAVGSupportMap.get(numRafale);
      if (servicesCivaAVGSupport == null) {
         servicesCivaAVGSupport = new ServicesCivaModel(getFacade(), getRafaleNodeAt(numRafale), getRafaleNodeAt(numRafale).getTransducerReceptionNode(), null);
         servicesCivaAVGSupportMap.put(numRafale, servicesCivaAVGSupport);
      }
      return servicesCivaAVGSupport;
   }

   /**
    * Forces the salvo's DAC display on, and passes the native AVG parameters of the capture AVG
    * when one exists for the salvo, or null otherwise. The service refreshes at the review AVG
    * period from the properties.
    */
   private AvgScanService createAvgService(IScanLayeredPane aScan, RafaleNode rafaleNode, int numRafale, int gateId) {
      IRONode<Boolean> enableAvgNode = createAvgEnableNode(numRafale);
      /* DAC activation node */
      INode<Boolean>                 activationNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDacDisplayNode()
                                                                    .getNodeAt(Boolean.class, numRafale);
      activationNode.setValue(Boolean.valueOf(true));
      Optional<ICaptureAvg>     avgOpt = getCaptureAvgManager().getCaptureAvg(numRafale);
      final NativeAvgParamsRef na;
      if (avgOpt.isPresent()) {
         na = avgOpt.get().getNativeAvgParamsRef();
      }
      else {
         na = null;
      }

      AvgScanService avgService = ScanServicesFactory.createAvgCursorScanService(aScan, getServicesCivaAVGSupportForRelecture(numRafale), ModelMode.Relecture, activationNode, enableAvgNode, rafaleNode,
                                                                                 Integer.valueOf(numRafale), Integer.valueOf(gateId), na);
      avgService.setPeriod((long) AVGPropertiesManager.getSingleton().getPeriodRelectureAVG());
      return avgService;
   }

   private AVGNode getAVGNode(int numRafale) {
      return getRafaleNodeAt(numRafale).getCalibrationAmplitudeNode().getAVGNode();
   }

   @EventTopicSubscriber(topic = "_ScreenshotPopup_Validate")
   public void onScreenshotValider(String topic, Object data) {
      if (isPresenterShowing()) {
         EventBus.publish("Analysis_Asap_Compute", null);
      }
   }

   /**
    * Instance accessor for the static path set by setImpactRepository.
    */
   public String getPath() {
      return filePath;
   }

   public static String getFileName() {
      return fileName;
   }

   /**
    * The popup is put on the frame now; the background thread only queues goToNavigationMode on
    * the event thread, so the mode switch runs after the current event has been handled.
    */
   public void displayButtonBand() {
      final Thread process = new Thread() {
         @Override
         public void run() {
            SwingUtilities.invokeLater(new Runnable() {
               @Override
               public void run() {
                  getComponent().getUiRelectureEndPopup().goToNavigationMode();
               }
            });

         }
      };
      getFrameImpact().putPanel(getComponent().getUiRelectureEndPopup());
      process.start();
   }

   @Override
   public void updateI18n() {
      // The end popup is reloaded explicitly, since it is swapped onto the frame rather than kept
      // in the component tree.
      super.updateI18n();

      //--- reload i18n of the end popup.
      recursiveI18nReload(getComponent().getUiRelectureEndPopup());
   }

   /**
    * Get the instance of the TOFD tools edition bar presenter.
    *
    * @return The instance of the TOFD tools edition bar presenter.
    */
   public UiTofdToolsEditionBarPr getUiTofdToolsEditionBarPr() {
      return getUiPresenterEx(getFrameImpact().getUiTofdToolsEditionBar(), UiTofdToolsEditionBarPr.class);
   }

   /**
    * Cycles the 3D view's display: signals, then rays, then nothing, then signals again, updating
    * the toolbar icon to match. The view id is the part of the payload before "$".
    */
   @EventTopicSubscriber(topic = "_Display_Signals")
   public void onDisplaySignals(final String topic, final String info) {
      if (isPresenterShowing()) {
         final String[] s      = info.split("\\$");
         final IView    view   = getViewFromId(s[0]);
         final ScanNode  scanNode  = scanNodeMap.get(view);
         final Scan3DNode scan3DNode       = scanNode.getScan3DNode();
         if (scan3DNode.getValue() != null) {
            final Container scanPane       = view.getPanelContainer().getParent();
            ScanLayeredPane3D scanLayeredPane3D = null;
            final JShapedButton btnSignal;
            if ((scanPane != null) && (scanPane instanceof ScanLayeredPane3D)) {
               scanLayeredPane3D = (ScanLayeredPane3D) scanPane;
               btnSignal = scanLayeredPane3D.getToolBar().getBtnSignal();
            }
            else {
               btnSignal = null;
            }

            final boolean displaySignals = scan3DNode.getDisplaySignalsNode().getValue();
            final boolean displayBeams   = scan3DNode.getDisplayBeamsNode().getValue();

            if (displaySignals) {
               scan3DNode.getDisplaySignalsNode().setValue(false);
               scan3DNode.getDisplayBeamsNode().setValue(true);
               btnSignal.setSelected(false);
               btnSignal.setIconNameUnselected("displayRays.png");
            }
            else if (displayBeams) {
               scan3DNode.getDisplaySignalsNode().setValue(false);
               scan3DNode.getDisplayBeamsNode().setValue(false);
               btnSignal.setSelected(false);
               btnSignal.setIconNameUnselected("displayNothing.png");
            }
            else {
               scan3DNode.getDisplaySignalsNode().setValue(true);
               scan3DNode.getDisplayBeamsNode().setValue(false);
               btnSignal.setSelected(false);
               btnSignal.setIconNameUnselected("displaySignals.png");
            }
         }
      }
   }

   /**
    * Toggles data projection for the view named before "$", and ignores ids with no scan node or
    * no 3D part.
    */
   @EventTopicSubscriber(topic = "_Display_Data_Projection")
   public void onDisplayDataProjection(final String topic, final String info) {
      if (isPresenterShowing()) {
         final String[] s      = info.split("\\$");
         final IView    view   = getViewFromId(s[0]);
         final ScanNode  scanNode  = scanNodeMap.get(view);
         final Scan3DNode scan3DNode       = (scanNode != null) ? scanNode.getScan3DNode() : null;
         if ((scan3DNode != null) && (scan3DNode.getValue() != null)) {
            final boolean displayData = !scan3DNode.getDisplayDataProjectionNode().getValue();
            scan3DNode.getDisplayDataProjectionNode().setValue(displayData);
            final Container scanPane = view.getPanelContainer().getParent();
            if ((scanPane != null) && (scanPane instanceof ScanLayeredPane3D)) {
               final ScanLayeredPane3D scanLayeredPane3D2 = (ScanLayeredPane3D) scanPane;
               scanLayeredPane3D2.getToolBar().getBtnData().setSelected(displayData);
            }
         }
      }
   }

   /**
    * Opens the settings popup for indicator index only while this screen is active and no other
    * indicator edit is under way, then marks an edit as under way.
    */
   @EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopupShow")
   public void onIndicatorParameterPopupShow(final String topic, final Integer index) {
      if (isActive() && !((Boolean) CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getEditionInProgressNode().getValue()).booleanValue()) {
         CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getCurrentMeasIntegerContextNode().setValue(index);
         getFrameImpact().putPanel(getComponent().getUiCaptureMeasurementPopup(), true);
         CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getEditionInProgressNode().setValue(true);
      }
   }

   /**
    * OK writes the measure chosen to the indicator edited (its service follows it); Cancel takes the
    * indicator's settings back into its measurement context.
    */
   @EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopupOK")
   public void onIndicatorParameterPopupOK(final String topic, final Object data) {
      if (isActive()) {
         final ICaptureMeasGeneralContext<? extends ICaptureIndicatorContext> general = CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext();
         // Applies the context of the index stored when the popup was opened.
         general.getMeasContext(general.getCurrentMeasIntegerContextNode().getValue()).apply();
         closeIndicatorParameterPopup();
      }
   }

   /**
    * Binding the context to the indicator node again takes back the indicator's stored settings
    * and drops the edits.
    */
   @EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopupCancel")
   public void onIndicatorParameterPopupCancel(final String topic, final Object data) {
      if (isActive()) {
         final int index = CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getCurrentMeasIntegerContextNode().getValue();
         ((ICaptureRelIndicatorContext) CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getMeasContext(index)).bind(getIndicatorNode(index));
         closeIndicatorParameterPopup();
      }
   }

   /**
    * Clears the in-progress flag so that another indicator popup can open.
    */
   private void closeIndicatorParameterPopup() {
      getFrameImpact().removePanel(getComponent().getUiCaptureMeasurementPopup());
      CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getEditionInProgressNode().setValue(false);
   }

   /**
    * At most two decimals, for example 3.14159 formatted as "3.14".
    */
   private final DecimalFormat df2 = new DecimalFormat("##.##");

   private AMultiInvalidationTrigger displaySensitivityLabelTrigger;
   /**
    * Updates the 3D pane's right-hand label. The dependencies cover the display-signals node of
    * every scan in every layout, registered when the trigger is created, and the sensitivity-map
    * node of each salvo up to the maximum salvo count. The label shows "Ref:" with -20 divided by
    * the displayed value of the SEE maximum, the failure message when that maximum is 0, and stays
    * empty when there is no SEE data or signals are displayed.
    */
   public AMultiInvalidationTrigger getDisplaySensitivityLabelTrigger() {
      if (displaySensitivityLabelTrigger == null) {
         displaySensitivityLabelTrigger = new AMultiInvalidationTrigger(this) {

            ILocalizedString failMsg = new LocalizedStringConcat(new LocalizedStringConstant("Ref: "), new LocalizedString(ResourceService.getDefault().getBundle(),
                                                                                                     LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_COMPUTING_FAIL));

            {
               //---- register the dependencies that update the label
               final ListPropertyNode<Layout> layoutListNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();

               for (int layoutIndex : MathUtil.count(layoutListNode.getSizeNode().getValue().intValue())) {
                  final LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);

                  final ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
                  for (int scanIndex = 0; scanIndex < scanListNode.size(); scanIndex++) {
                     final ScanNode         scanNode        = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);

                     addDependency(scanNode.getScan3DNode().getDisplaySignalsNode());
                  }
               }
               final RafalesNode rafalesNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode();

               for (int salvoId : MathUtil.count(APresenter.getAppProperties().getCountOfSalvoMax())) {
                  RafaleNode                           rafaleNode  = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId);

                  addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getSensitivityMapNode().getSeeBBNode());
               }
            }


            @Override
            protected void invalidated() {
               if (view3D == null) {
                  return;
               }
               final Container scanPane = view3D.getPanelContainer().getParent();
               if ((scanPane != null) && (scanPane instanceof ScanLayeredPane3D)) {
                  final ScanLayeredPane3D scanLayeredPane3D2 = (ScanLayeredPane3D) scanPane;
                  final int             salvoId     = getSalvoIdFromView(view3D);
                  final ScanNode         scanNode    = scanNodeMap.get(view3D);
                  final RafaleNode rafaleNode    = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);

                  if (SEETools.hasSEEData(rafaleNode.getValue()) && !scanNode.getScan3DNode().getDisplaySignalsNode().getValue()) {
                     final IUnit            dbUnit  = new AmpDecibelUnit(ImpactTools.computeAmpRef(rafaleNode.getValue()));
                     final SEEData seeData = (SEEData) rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getSensitivityMapNode().getSEEDataNode().getValue();
                     if (seeData == null) {
                        return;
                     }
                     final float maxRef      = seeData.getMax();
                     final ILocalizedString displayStr;
                     if (maxRef == 0) {
                        displayStr = failMsg;
                     }
                     else {
                        // Worked example: a displayed value of -6 gives -20 / -6 = 3.33…, shown as
                        // "Ref: 3.33".
                        final double displayValue = -20.0 / dbUnit.getDisplayed(maxRef);
                        displayStr = new LocalizedStringConstant("Ref: " + df2.format(displayValue));
                     }

                     scanLayeredPane3D2.getRightButtonPainter().setLocalizedString(displayStr);
                  }
                  else {
                     scanLayeredPane3D2.getRightButtonPainter().setLocalizedString(LocalizedStringEmpty.INSTANCE);
                  }
               }
            }
         };
      }
      return displaySensitivityLabelTrigger;
   }

   /**
    * Keyboard shortcut resetting the soft gain of the current salvo.
    *
    */
   private static class KeyboardGainAction {

      private boolean enable;

      public KeyboardGainAction() {
         init();
      }

      public void leave() {
         enable = false;
      }

      public void entry() {
         enable = true;

      }

      private void init() {
         KeyboardShortcuts.addKeyboardShorcut(ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Analysis.LBL_ANALYSIS_RAZ_GAIN),
                                              true, false, false, KeyEvent.VK_0,
                                              new Runnable() {
                                                 @Override
                                                 public void run() {
                                                    // Sets the soft gain of the current salvo to 0, and
                                                    // does nothing when no salvo index is set.
                                                    if (enable) {
                                                       final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
                                                       final Integer               salvoId               = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
                                                       if (salvoId != null) {
                                                          final INode<Double> gainNode = layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId);
                                                          gainNode.setValue(0d);
                                                       }
                                                    }
                                                 }
                                              }, true, false);
      }
   }

}
