/*
 * Runs the acquisition screen. A state machine over EnumAcquisitionState holds the screen's
 * acquisition state. Its transitions start, pause, resume, freeze, stop and snapshot the
 * acquisition controller. The recording flags and the enabled, visible and selected states of the
 * screen's buttons are compute nodes over the machine's state node. On entry, createScans builds
 * the layout tabs, the scan views and the indicator, encoder and auto-stop views, and
 * placeViewsInPanes attaches display services to each pane once the show transition has ended.
 * Hardware settings and the frame grids each scan reads are produced from the immutable models per
 * salvo, gate and scan type. Event bus topics carry button actions to handlers that mostly only
 * change the machine's state. After a stop, the end popup leads to saving the recording and, if
 * chosen, to analysis.
 */
package fr.pelnenia.impact.presenter.controle.acquisition;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.app.viewEssentials.common.others.IndicatorDisplayViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.tools.ComponentAdapter;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.FSM;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.IRemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.DefaultViewContextManager;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.IViewContextManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationParametersPr;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Scan;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsDataStreamEnabled;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bushe.swing.event.EventBus;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;
import java.beans.PropertyChangeEvent;
import java.util.Optional;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.ScanSelectedNode;
import fr.pelnenia.impact.core.node.model.AVGNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.ScanAScanNode;
import fr.pelnenia.impact.core.node.model.ScanCScanNode;
import fr.pelnenia.impact.core.node.model.ScanMecaNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.ScanSScanNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInService;
import fr.pelnenia.impact.presenter.calibration.calibamp.CalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.editionBars.UiViewToolsEditionBarPr;
import fr.pelnenia.impact.presenter.tools.ImpactDacCurveGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.fft.FFTGrObj;
import fr.pelnenia.impact.scanServices.AvgScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeDepthConverterBuilder;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.AVueOrthoService;
import fr.pelnenia.xtools.dn.IROValueNode;
import java.util.Arrays;
import java.util.EnumSet;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.popup.browse.FullDiskWarningPopup;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.resources.LocalizedString;
import java.awt.Color;
import javax.swing.SwingUtilities;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import fr.pelnenia.impact.core.node.model.EnumRapportSelectExportNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.gui.controle.UiAcquisition;
import fr.pelnenia.impact.gui.controle.rapport.RapportTypeControl;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;
import fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgThreadManager;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.scanServices.ScanServiceUtils;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.uimodel.EnumCleanUpDataFile;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Scan3D;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.settings.data.implementations.base.CoderSimu;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeoutException;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.calibration.portes.APortesPr;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Transducer;
import java.util.Set;
import java.util.stream.Collectors;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PlateformProperties;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.imagerie.vue.common.IViewTDS;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.EnumDisplayRebond;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.ScanAScan;
import fr.pelnenia.impact.uimodel.ScanSScan;
import fr.pelnenia.visudck.us.ibst.ui.serv.IProfilReflectionService;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;
import fr.m2m.hal.fw.properties.IGenericFwATFMProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import m2m.capture.PlatformTools;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.FamilleAppNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.operators.SummationNode;
import fr.pelnenia.impact.imagerie.algo.atfmscan.AtfmProfilePointAlgo;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.view0d.AViewAlgo0D;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorAtfmBoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Bounds;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.ScanTransform;
import fr.pelnenia.impact.util.layouts.LayoutUtils;
import fr.pelnenia.impact.util.layouts.TablePixel;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import javax.swing.JComponent;
import fr.pelnenia.impact.app.viewEssentials.common.others.AutoStopViewEssentials;
import fr.pelnenia.impact.core.node.IncrementPositionExtractorNode;
import fr.pelnenia.impact.core.node.ScanningPositionExtractorNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.EnumDbDropThresholdNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.TimePositionExtractor;
import fr.pelnenia.impact.imagerie.algo.encoder.EncoderAlgo;
import fr.pelnenia.impact.imagerie.algo.encoder.MdrAlgo;
import fr.pelnenia.impact.imagerie.algo.encoder.SpeedometerAlgo;
import fr.pelnenia.impact.imagerie.vue.view0d.EncoderView;
import fr.pelnenia.impact.imagerie.vue.view0d.MdrView;
import fr.pelnenia.impact.imagerie.vue.view0d.SpeedometerView;
import fr.pelnenia.impact.measurements.indicators.acquisition.ICaptureAcqIndicatorContext;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.CaptureAvgManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvgManager;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.LayoutMultiPlanRotation;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.ScanLimitations;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.resources.LocalizedStringConstant;
import java.awt.BorderLayout;
import java.awt.Graphics;
import javax.swing.JPanel;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerTools;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.m2m.hal.settings.data.implementations.base.Coder;
import fr.m2m.hal.settings.data.implementations.base.CoderInput;
import fr.m2m.hal.settings.data.implementations.base.Trigger;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.interfaces.base.ECoderInput;
import fr.m2m.hal.settings.data.interfaces.base.ECoderTopDetectionMode;
import fr.m2m.hal.settings.data.interfaces.base.ETriggerType;
import fr.m2m.hal.settings.data.interfaces.base.ITrigger;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import fr.pelnenia.impact.core.AVGPropertiesManager;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobRecordingNode;
import fr.pelnenia.impact.core.node.model.ReglageNode;
import fr.pelnenia.impact.presenter.controle.rapport.UiGenerationRapportPr;
import fr.pelnenia.impact.uimodel.AxisTrigger;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.ContinuousTrigger;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.TimeTrigger;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.m2m.hal.settings.data.implementations.base.ACoderInput;
import fr.m2m.hal.settings.data.interfaces.base.ICoderInput;
import java.util.Iterator;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiNavigationAcquisitionParameters;
import fr.pelnenia.impact.model.data.frame.grid.CScanCartoGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanCumulGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.DScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.SideViewGrid;
import fr.pelnenia.impact.model.data.frame.grid.TopViewGrid;
import fr.pelnenia.impact.model.data.frame.grid.accessor.ShotIndexCursorAccessor;
import fr.pelnenia.impact.model.data.frame.grid.accessor.base.IShotIndexAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmProfileDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.DeltaGateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataFromDigitInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.LinearizedDigitGateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.SynchronizedGateDataFromDigitInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.TfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.AtfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.AtfmProfileGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.GateGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.TfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IImageGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.ISignalGridInfoAccessor;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteFrameGrid;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteFrameGridWithStat;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerATFM;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator;
import fr.m2m.hal.settings.data.interfaces.base.IGate;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import java.util.Collections;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.swing.panel.IBannerButton;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.SEETools;
import fr.m2m.resources.LocalizedStringConcat;
import fr.m2m.resources.LocalizedStringEmpty;
import java.awt.Container;

/**
 * Presenter that places each scan view in its layered pane and attaches the display services that
 * view's scan type and acquisition model allow.
 * <p>
 * Presenter for the acquisition start screen. It places scan views in the layout, supplies the
 * gate node context, and switches the hardware trigger between snapshot and normal acquisition.
 * <p>
 * Builds display grids for each salvo of the acquisition and stops automatically through
 * IAutoStop; the grid set depends on whether each model is FTP, ATFM or gate-based.
 * <p>
 * Presenter for the acquisition start view; checks sampling frequency against the FTP time window
 * and shows the sensitivity reference label in the 3D scan.
 */
// Presenter of the acquisition screen. The enabled, visible and selected states of the
// acquisition buttons are derived from the acquisition state machine.
public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {
	/**
	 * Set when the screen's show transition ends and reset on each entry. The transition listener
	 * skips placing views while the panes are empty. createScans therefore places the views
	 * itself, after empty panes, when this is already true.
	 */
	private boolean isTransitionEnded = false;

	/**
	 * Holds the view contexts per salvo, gate and skew that the cursors install on. It is handed
	 * to the view provider when that is first created, and it is cleared in leaveRoutine.
	 */
	private final IViewContextManager viewContextManager;

    /**
     * Created during class initialisation through the application's language manager, so the
     * application must exist when this class is loaded. The "0" pattern shows whole numbers, for
     * millimetre and timer speeds. The next pattern, "0.##", keeps up to two decimals for inch
     * speeds.
     */
    private static final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0");
	private static final DecimalFormat formatterInch = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");

    /**
     * Views of each layout tab, keyed by tab index and rebuilt by buildLayoutScans.
     * enableCurrentViews passes only the selected tab's list, plus the additional graphic views of
     * its views, to setViews. transform lists their view types for the cursor context.
     */
    private final Map<Integer, List<IView>> layoutStaticViewsMap = new HashMap<>();
    /**
     * Position, speed, coder, skew, time and Mdr views built by buildEncoderViews.
     * enableCurrentViews adds them to the view set of every tab.
     */
    private final List<IView> encoderViews = new ArrayList<>();
    /**
     * Holds the auto-stop view built by buildAutoRecordingViews. Like the encoder views, it joins
     * every tab's view set, and it is released with the layout scans.
     */
    private final List<IView> recordingViews = new ArrayList<>();

	/**
	 * One view per available indicator, plus the peak views that buildIndicatorViews adds for
	 * salvoes no A-scan or S-scan shows. All are released by deleteIndicatorViews.
	 */
	private final List<IView> indicatorViews = new ArrayList<>();
	/**
	 * Indexed like the indicators: entry i serves indicator i, is returned by
	 * getIndcatorViewEssential(i) and is paired with measurement context i on release.
	 */
	private final List<IndicatorDisplayViewEssentials> indicatorViewEssentials = new ArrayList<>();
	/**
	 * Gate and peak views built for an A-scan or S-scan view, keyed by that view. They are enabled
	 * only with its tab and released in deleteLayoutScans.
	 */
	private final Map<IView, List<IView>> additionnalGraphicViews = new HashMap<>();

    /**
     * Pane of each scan model. It is filled by addScanToLayout and addEmptyScanToLayout, and
     * refreshScanBound reads it to resize the panes without rebuilding the views.
     */
    private Map<Scan, IScanLayeredPane> scanLayerMap;
    /**
     * Maps the key "Layout<tab>_Scan<index>" to its view; for example, "Layout1_Scan0" is the
     * first scan of the second tab. getViewFromId reads this map directly, and getIdFromView
     * searches its values.
     */
    private final Map<String, IView> idIViewMap = new HashMap<>();

    private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * One listener shared by the salvo index, the gate index and the skew node; it is built by
     * getCurrentRafaleIndexPCL.
     */
    private PropertyChangeListener currentRafaleIndexPCL;

    /**
     * Created on first use from the frame reader manager and the view context manager. It builds
     * the views and gives access to the cursor, gate and zoom node managers and to the echo peak
     * results.
     */
    private ViewScanProvider viewScanProvider;
    private IGateGrObjNodeContext<Porte> gateNodeContext;

    /**
     * Maps the scan essentials (scan node, pane, salvo) to the view shown in that pane. It is
     * filled by addScanToLayout and walked by placeViewsInPanes, patchShotIndicator and
     * deleteLayoutScans.
     */
    private Map<ScanEssentials, IView> paneViewsMap;
    /**
     * Maps each view placed in a layout to its scan model. enableCurrentViews reads the salvo and
     * gate of the tab's first view from it. Scans are created only while it is empty.
     */
    private Map<IView, Scan> scanViewMap;

	/**
	 * Selection nodes created for each scan pane; they are closed before the maps are cleared in
	 * deleteLayoutScans.
	 */
	private final List<INodeBinding<?>> layoutCloseableNodes = new ArrayList<>();
	/**
	 * Listens to the show transition of both the UI and the acquisition component; see
	 * getComponentShownPCL.
	 */
	private PropertyChangeListener componentShownPCL;

	/**
	 * Built in the constructor. Its state node drives the recording flags and every enabled,
	 * visible and selected button node.
	 */
	private final FSM<EnumAcquisitionState> fsm;

	/**
	 * The 3D view of the layouts, when one was built. enableCurrentViews activates it and
	 * deleteLayoutScans releases it. The beam-characteristics trigger and the sensitivity-label
	 * trigger do nothing while it is null.
	 */
	private IImpactViewVTK3D view3D;

	/**
	 * Recomputes the beam characteristics of mono salvoes when the dB drop threshold changes; it
	 * is created at entry.
	 */
	private AMultiInvalidationTrigger beamCharacteristicsMonoTrigger;

	/**
	 * This and the following Boolean nodes are built on first use from the state machine's state
	 * node; see their getters.
	 */
	private IRONode<Boolean> recordStartedNode;

	private IRONode<Boolean> recordInProgressNode;

	private IRONode<Boolean> avgIndicatorStatusNode;

	private IRONode<Boolean> pausedNode;

	private IRONode<Boolean> frozenNode;

	private IRONode<Boolean> snapshotModeNode;

	private IRONode<Boolean> mecaViewCursorVisibleNode;

	/**
	 * Clears the D-scan grids when the increment moves during a recording; see
	 * getIncrementListener.
	 */
	private PropertyChangeListener incrementListener;

    /**
     * One trigger per indicator, which shows the value again when its gate's peak list changes.
     * deleteIndicatorViews removes their dependencies.
     */
    private final List<AMultiInvalidationTrigger> indicatorInvalidationTriggers = new ArrayList<>(4);

	/**
	 * Directory of the last recording. It starts at the inspection library path and is replaced by
	 * the folder chosen when saving. goToAnalysis opens the inspection from it.
	 */
	private String lastSaveDir = getAppProperties().getInspectionLibraryPath();

	/**
	 * Name the last recording was saved under. It is set only after every file of
	 * saveRecordingFile is written, so goToAnalysis reads the name of a completed save. It is
	 * empty before the first save.
	 */
	private String lastSavedFileName = "";

	/**
	 * Free storage space found by the last configuration check, or -1 when that check failed. The
	 * start handlers go on only when it is above zero, so zero free space also blocks a start.
	 */
	private long acquisitionSizeMax = -1;

	/**
	 * Maps a tab index to the salvo shared by all scans of that tab, or to -1 once two scans of
	 * the tab use different salvoes. It is cleared on leave and read when a tab is selected.
	 */
	private final Map<Object, Integer> rafaleAssociationMap = new HashMap<>();

	/**
	 * Info saved with each recording: date, snapshot and FMC flags, and axis inversion. A new
	 * object is created at each entry, so it is null before the first entry.
	 */
	private AcquisitionInfoProperties acquisitionInfoProperties;
	/**
	 * Recomputes delays and depths when a salvo's start, range or wedge delay changes; install
	 * sets it on every salvo.
	 */
	private PresenterPropertyChangeListener updateBoundsPCL;
	/**
	 * Renames the layout tabs when the frame size changes.
	 */
	private PresenterPropertyChangeListener updateLayoutsNamePCL;

	/**
	 * One laws-invalidation listener per salvo node, created on demand so that repeated install
	 * calls reuse the same listener.
	 */
	private final Map<RafaleNode, PresenterPropertyChangeListener> invalidateLawPPCLMap = new HashMap<>();

	/**
	 * Refreshes the pane bounds when the card panel is resized while the screen shows. The
	 * listener is created once.
	 */
	private ComponentAdapter resizeListener;

	/**
	 * Depth of the last ATFM profile point. The profile view of buildLayoutScans writes it on the
	 * Swing thread, and CursorAtfmBoxGrObj draws it as a box between the depth cursors.
	 */
	private final INode<Double> atfmProfileDepthNode = NodeFactory.getInstance().createExternalNode(0d);

	/**
	 * Skew view node of the acquisition
	 */
	private final CaptureMeasUtil.SkewViewAcqNode skewViewAcqNode;
	/**
	 * Node validating the ut setting
	 */
	private IMultiValidatorNode utSettingsValidatorNode;
	/**
	 * The instance of node validating the settings compared to capacity
	 */
	private IMultiValidatorNode settingsValidityNode;
	/**
	 * The instance of node corresponding to PRF validity
	 */
	private IMultiValidatorNode prfValidityNode;
	/**
	 * Error flag making the configuration check fail
	 */
	private boolean errorFlag;

	// Serveur d'affichage distant
	private final IRemoteServerTask remoteServerTask = RemoteServerTask.getInstance();
	/**
	 * DAC/TCG supports created while placing views; leaveRoutine releases each one and clears the
	 * list.
	 */
	private final List<IReleaseResources> releaseableResources = new LinkedList<>();

    /**
     * Created once by initAxisInversionTrigger.
     */
    private AMultiInvalidationTrigger axisInversionTrigger;

	/**
	 * Title of the selected view, synchronised to the screen's title label.
	 */
	private IRONode<ILocalizedString> viewSelectedNameNode;

    /**
     * Trigger rate of a timed first axis; see getSpeedKHzNode.
     */
    private IRONode<Double> speedKHzNode;

	// Gestion récupération de la vitesse (axe) sur 70% v max
	private IRONode<SpeedState> mechanicalStateSpeedNode;

	/**
	 * True when the scanning is not timed, so that speeds come from the coder.
	 */
	private IRONode<Boolean> mechanicalCoderSpeedNode;

	/**
	 * Text of the speed label; see getMechanicalSpeedNode.
	 */
	private IRONode<String> mechanicalSpeedNode;

	/**
	 * Unit text shown next to the speed.
	 */
	IRONode<String> mechanicalSpeedLabelNode;

	/**
	 * Created on first use. Its message is set to the salvo list before each showing.
	 */
	private MessagePopupOK missingSignalGatePopup;

	/**
	 * The state machine is created here, before install builds the nodes that read its state node.
	 * The view context manager is handed to the view provider when that is first created.
	 */
	public UiAcquisitionDepartPr(IGlobalContext context, UiAcquisitionDepart component) {
		super(context, component);
		this.viewContextManager = new DefaultViewContextManager(this);
		this.fsm = createFSM();
		this.skewViewAcqNode = new CaptureMeasUtil.SkewViewAcqNode();
	}

	/**
	 * Runs before entry. Applies the overlay colour preference and clears the transition, error
	 * and leaving flags, so a new entry can create scans and start the controller again.
	 * Indicators are checked here as well.
	 */
	@Override
	public void preEntryRoutine() {
		super.preEntryRoutine();
		RelectureViewUtilities.applyColor(getFacade().getPreferencesNode().getOverlayColorNode().getValue());
		isTransitionEnded = false;
		errorFlag = false;
		leaving = false;
		// The indicators are checked before the screen is active, so before its scans and indicator
		// views are built.
		checkIndicators(getContext(), getFacade().getFactoryModel(), CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager());
	}

	/**
	 * Models and gains of this screen are those of the acquisition recording mode.
	 */
	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.Acquisition_Enregistrement;
	}

	/**
	 * Built once. It depends on the inverted flag of every scanner axis, up to the hardware
	 * maximum. On any change it sends the trigger and coder settings of a fresh model snapshot,
	 * without resuming, and then stores that snapshot.
	 */
	private void initAxisInversionTrigger() {
		if (axisInversionTrigger == null) {
			axisInversionTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					// The same snapshot gives the trigger settings and becomes the stored
					// immutable models, so both match the new inversion flags.
					IImmutableModelImpact[] immutableModels = takeImmutableModelImpactSnapshot();
					setTriggerMode(immutableModels, false);
					updateImmutableModels(immutableModels);
				}
			};
			MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax()).forEach(i ->
					axisInversionTrigger.addDependencies(getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getAxeNode(i).getInvertedNode())
			);
		}
	}

	/**
	 * Returns whether the current models use FMC. FMC is accepted only on salvo 0: once the flag
	 * is set, every later salvo throws, with or without FMC. For example, two salvoes with FMC on
	 * the first set the flag at salvo 0 and throw at salvo 1; FMC on salvo 1 alone throws as well.
	 */
	private boolean hasFMC() {
		boolean isFMCEnabled = false;
		IImmutableModelImpact[] models = getCurrentImmutableImpactModels();
		for (int salvoIdx=0; salvoIdx<models.length; salvoIdx++) {
			IImmutableModelImpact model = models[salvoIdx];
			if (model.hasFMC() || isFMCEnabled) {
				if (salvoIdx > 0) {
					throw new UnsupportedOperationException("Only one salvo TFM allowed with FMC !");
				}
				isFMCEnabled = true;
			}
		}
		return isFMCEnabled;
	}

	/**
	 * Queues, on the controller's settings tasks, a partial setting that turns the FMC data stream
	 * of salvo 0 on or off. The flag in the acquisition info is set at once, while the hardware
	 * change happens only when the queued task runs.
	 */
	private void configureFMC(final boolean enable) {
		IAcquisitionController controleAcquisition = getControleAcquisition();
		controleAcquisition.pushSettingsTask(new Runnable() {
			@Override
			public void run() {
				PartialSettingsDataStreamEnabled dataStreamEnabled = new PartialSettingsDataStreamEnabled();
				dataStreamEnabled.salvoIdx = 0;
				dataStreamEnabled.isFMCEnabled = enable;
				APresenter.getApplication().getHAL().configurePartial(dataStreamEnabled);
			}
		});
		getAcquisitionInfoProperties().setFMC(enable);
	}

	/**
	 * After the PRF settings are invalidated, the acquisition information shown in the navigation
	 * parameters is refreshed for this screen's mode.
	 */
	@Override
	protected void prfSettingsTriggerDoInvalidation() {
		super.prfSettingsTriggerDoInvalidation();
		UiNavigationParametersPr.updateAcquisitionInformation(getCurrentMode());
	}

	/**
	 * Declares each state change together with the work it does; setState runs the matching
	 * runnable. The machine starts in EInitialState, and the controller is taken once from
	 * APresenter for all transitions.
	 */
	private FSM<EnumAcquisitionState> createFSM() {
		FSM<EnumAcquisitionState> fsm = new FSM<EnumAcquisitionState>(EnumAcquisitionState.EInitialState);
		final IAcquisitionController acquisitionController = APresenter.getControleAcquisition();
		// Entering live display: the controller starts in paused-recording mode only when
		// checkConfiguration passes, which needs no error flag and valid settings and PRF.
		fsm.addTransition(EnumAcquisitionState.EInitialState, EnumAcquisitionState.ETimerPlayState, new Runnable() {

			@Override
			public void run() {
				if (UiAcquisitionDepartPr.this.checkConfiguration()) {
					acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);
				}
			}
		});
		// Leaving live display. A valid configuration stops the controller and drops the
		// acquisition file. In every case the edition mode ends and the cursors are uninstalled.
		fsm.addTransition(EnumAcquisitionState.ETimerPlayState, EnumAcquisitionState.EInitialState, new Runnable() {
			@Override
			public void run() {
				if (UiAcquisitionDepartPr.this.checkConfiguration()) {
					acquisitionController.stop();
					acquisitionController.deleteAcquisitionFile();
				}

				DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
				getViewScanProvider().getCursorNodeManager().uninstall();
			}
		});

		// Stopping from outside, as stopControlAcquisition does, stops and drops the file only
		// with a valid configuration. This is the only transition declared into EStopState.
		fsm.addTransition(EnumAcquisitionState.ETimerPlayState, EnumAcquisitionState.EStopState, new Runnable() {
			@Override
			public void run() {
				if (UiAcquisitionDepartPr.this.checkConfiguration()) {
					acquisitionController.stop();
					acquisitionController.deleteAcquisitionFile();
				}
			}
		});

		// Start of a recording from live display. A gate edition in progress is closed through the
		// event bus first. External acquisition events are enabled last, once the controller has
		// resumed and the grids have been cleared.
		fsm.addTransition(EnumAcquisitionState.ETimerPlayState, EnumAcquisitionState.ERecordState, new Runnable() {
			@Override
			public void run() {
				if (UiAcquisitionDepartPr.this.getContext().getEditionModeNode().getValue() == EditionMode.Gate) {
					EventBus.publish("Acquisition_GateEdition_Close", null);
				}
				// Scans are cleared before resume, so the recording starts from empty data. FMC is
				// switched on before resume for the same reason. The frame grid is cleared once
				// resumed, so no live frame read meanwhile stays on it.
				getResetScansNode().reset();
				if (hasFMC()) {
					configureFMC(true);
				}
				acquisitionController.resume();
				getFrameReaderManager().resetFrameGrid();
				acquisitionController.enableExternalAcquisitionEvents(true);
			}
		});

		// End of a recording. External events are turned off before the controller stops. The end
		// popup then shows the inspection buttons (analysis, resume, save) with the coverage and
		// data loss rates.
		fsm.addTransition(EnumAcquisitionState.ERecordState, EnumAcquisitionState.EPreStopRecordState, new Runnable() {
			@Override
			public void run() {
				acquisitionController.enableExternalAcquisitionEvents(false);
				acquisitionController.stop();
				displayInspectionButtons(true);
				showPreStopRecordBannerPopup();
			}
		});

		// Going again after a stop without saving: the recorded file is dropped, FMC is turned off
		// if it was used, the snapshot flag is cleared, and live display restarts in
		// paused-recording mode.
		fsm.addTransition(EnumAcquisitionState.EPreStopRecordState, EnumAcquisitionState.ETimerPlayState, new Runnable() {
			@Override
			public void run() {
				acquisitionController.deleteAcquisitionFile();
				if (hasFMC()) {
					configureFMC(false);
				}
				getAcquisitionInfoProperties().setSnapshot(false);
				hidePreStopRecordBannerPopup();
				acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);
			}
		});

		// Freeze and unfreeze only pause and resume the display through the controller; the file
		// is not touched.
		fsm.addTransition(EnumAcquisitionState.ETimerPlayState, EnumAcquisitionState.EFreezeState, new Runnable() {
			@Override
			public void run() {
				acquisitionController.freeze();
			}
		});

		fsm.addTransition(EnumAcquisitionState.EFreezeState, EnumAcquisitionState.ETimerPlayState, new Runnable() {
			@Override
			public void run() {
				acquisitionController.unfreeze();
			}
		});

		// Pausing a recording goes through the controller's pause, and resuming it later through
		// resume.
		fsm.addTransition(EnumAcquisitionState.ERecordState, EnumAcquisitionState.EPauseRecordState, new Runnable() {
			@Override
			public void run() {
				acquisitionController.pause();
			}
		});

		// Setting the pause state again, as the pause button can, runs no work.
		fsm.addTransition(EnumAcquisitionState.EPauseRecordState, EnumAcquisitionState.EPauseRecordState, new Runnable() {
			@Override
			public void run() {
				// do nothing
			}
		});

		fsm.addTransition(EnumAcquisitionState.EPauseRecordState, EnumAcquisitionState.ERecordState, new Runnable() {
			@Override
			public void run() {
				acquisitionController.resume();
			}
		});

		fsm.addTransition(EnumAcquisitionState.ERecordState, EnumAcquisitionState.ERecordState, new Runnable() {
			@Override
			public void run() {

			}
		});

		// Snapshot from live display, in this order: the paused acquisition is stopped and its
		// file dropped, the grids are cleared, FMC is turned on if used, and the timer trigger of
		// setSnapshotMode is queued before the controller starts in snapshot mode. setSnapshotMode
		// throws for FMC without FTP, and the controller then stays stopped.
		fsm.addTransition(EnumAcquisitionState.ETimerPlayState, EnumAcquisitionState.ESnapshotState, new Runnable() {
			@Override
			public void run() {
				acquisitionController.stop();
				acquisitionController.deleteAcquisitionFile();
				getFrameReaderManager().resetFrameGrid();
				if (hasFMC()) {
					configureFMC(true);
				}
				setSnapshotMode();
				acquisitionController.start(EAcquisitionMode.RECORDING_SNAPSHOT);
			}
		});

		// End of a snapshot: the normal trigger and coder settings are queued again before the end
		// popup shows.
		fsm.addTransition(EnumAcquisitionState.ESnapshotState, EnumAcquisitionState.EPreStopRecordState, new Runnable() {
			@Override
			public void run() {
				acquisitionController.stop();
				setNormalMode();
				displayInspectionButtons(true);
				showPreStopRecordBannerPopup();
			}
		});

		// Stopping a paused recording does the same as stopping a running one, except for the
		// external events.
		fsm.addTransition(EnumAcquisitionState.EPauseRecordState, EnumAcquisitionState.EPreStopRecordState, new Runnable() {
			@Override
			public void run() {
				acquisitionController.stop();
				displayInspectionButtons(true);
				showPreStopRecordBannerPopup();
			}
		});
		// Resuming from the end popup.
		fsm.addTransition(EnumAcquisitionState.EPreStopRecordState, EnumAcquisitionState.ERecordState, new Runnable() {
			@Override
			public void run() {
				// Resuming from the pre-stop state starts a new RECORDING run, which goes on in the
				// acquisition file and the grids of the stopped one (neither is reset here).
				acquisitionController.start(EAcquisitionMode.RECORDING);
				acquisitionController.enableExternalAcquisitionEvents(true);
				hidePreStopRecordBannerPopup();
			}
		});

		// Saving only: the save popup shows; returning to pre-stop hides it again.
		fsm.addTransition(EnumAcquisitionState.EPreStopRecordState, EnumAcquisitionState.ESavingOnlyState, new Runnable() {
			@Override
			public void run() {
				showSaveFileFolderPopup();
			}
		});

		fsm.addTransition(EnumAcquisitionState.ESavingOnlyState, EnumAcquisitionState.EPreStopRecordState, new Runnable() {
			@Override
			public void run() {
				hideSaveFileFolderPopup();
			}
		});

		// Saving finished without analysis: the snapshot flag is cleared, FMC is turned off if
		// used, both popups close, the recorded file is dropped, and live display restarts paused.
		fsm.addTransition(EnumAcquisitionState.ESavingOnlyState, EnumAcquisitionState.ETimerPlayState, new Runnable() {
			@Override
			public void run() {
				getAcquisitionInfoProperties().setSnapshot(false);
				if (hasFMC()) {
					configureFMC(false);
				}
				hideSaveFileFolderPopup();
				hidePreStopRecordBannerPopup();
				acquisitionController.deleteAcquisitionFile();
				acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);
			}
		});

		// Saving before analysis shows the same save popup; cancelling it returns to pre-stop.
		fsm.addTransition(EnumAcquisitionState.EPreStopRecordState, EnumAcquisitionState.ESavingAndAnalyzingState, new Runnable() {
			@Override
			public void run() {
				showSaveFileFolderPopup();
			}
		});

		fsm.addTransition(EnumAcquisitionState.ESavingAndAnalyzingState, EnumAcquisitionState.EPreStopRecordState, new Runnable() {
			@Override
			public void run() {
				hideSaveFileFolderPopup();
			}
		});

		// The snapshot flag is read before it is cleared, because goToAnalysis needs it to choose
		// the analysis scan types.
		fsm.addTransition(EnumAcquisitionState.ESavingAndAnalyzingState, EnumAcquisitionState.EAnalyseState, new Runnable() {
			@Override
			public void run() {
				boolean snapshot = getAcquisitionInfoProperties().isSnapshot();
				getAcquisitionInfoProperties().setSnapshot(false);
				if (hasFMC()) {
					configureFMC(false);
				}
				goToAnalysis(snapshot);
			}
		});

		// Leaving from freeze stops the controller and drops the file only when the controller has
		// started.
		fsm.addTransition(EnumAcquisitionState.EFreezeState, EnumAcquisitionState.EInitialState, new Runnable() {
			@Override
			public void run() {
				if (acquisitionController.isStarted()) {
					acquisitionController.stop();
					acquisitionController.deleteAcquisitionFile();
				}
			}
		});

		// Leaving after analysis runs no work.
		fsm.addTransition(EnumAcquisitionState.EAnalyseState, EnumAcquisitionState.EInitialState, new Runnable() {
			@Override
			public void run() {

			}
		});

		// From holding back to live display: the end popup hides and the controller restarts
		// paused when the configuration is valid.
		fsm.addTransition(EnumAcquisitionState.EHoldingState, EnumAcquisitionState.ETimerPlayState, new Runnable() {
			@Override
			public void run() {
				hidePreStopRecordBannerPopup();
				if (UiAcquisitionDepartPr.this.checkConfiguration()) {
					acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);
				}
			}
		});

		// Leaving from holding: the end popup hides and the cursors are uninstalled.
		fsm.addTransition(EnumAcquisitionState.EHoldingState, EnumAcquisitionState.EInitialState, new Runnable() {
			@Override
			public void run() {
				hidePreStopRecordBannerPopup();
				getViewScanProvider().getCursorNodeManager().uninstall();
			}
		});

		// Back button in live display: any running acquisition is stopped and its file dropped.
		// The end popup then shows in navigation mode, with the home, equipment, settings and
		// configuration buttons.
		fsm.addTransition(EnumAcquisitionState.ETimerPlayState, EnumAcquisitionState.EHoldingState, new Runnable() {
			@Override
			public void run() {
				if (acquisitionController.isStarted()) {
					acquisitionController.stop();
					acquisitionController.deleteAcquisitionFile();
				}

				showBackBannerPopup();
				displayInspectionButtons(false);
			}
		});

		// Back button in freeze: the controller is unfrozen before it is stopped.
		fsm.addTransition(EnumAcquisitionState.EFreezeState, EnumAcquisitionState.EHoldingState, new Runnable() {
			@Override
			public void run() {
				acquisitionController.unfreeze();

				if (acquisitionController.isStarted()) {
					acquisitionController.stop();
					acquisitionController.deleteAcquisitionFile();
				}

				showBackBannerPopup();
				displayInspectionButtons(false);
			}
		});

		return fsm;
	}

	private FSM<EnumAcquisitionState> getFSM(){
		return fsm;
	}


	/**
	 * True during a recording, a paused recording or a snapshot, and false for a null state. It is
	 * refreshed with the presenter's activity. Cursors, the AVG service, coder reset and the
	 * function selector are blocked while it is true.
	 */
	@Override
	public IRONode<Boolean> getRecordStartedNode() {
		if (null == recordStartedNode) {
			recordStartedNode = new AComputeNode<Boolean>(Boolean.class, this, getFSM().getStateNode()) {

				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (null == getFSM().getStateNode().getValue())
						return false;
					switch (getFSM().getStateNode().getValue()) {
					case ERecordState:
					case EPauseRecordState:
					case ESnapshotState:
						return true;
					default:
						return false;
					}
				}

			};
		}
		return recordStartedNode;
	}

	/**
	 * True in live display and during a paused recording: the states in which the AVG indicator
	 * shows its status.
	 */
	private IRONode<Boolean> getAvgIndicatorStatusNode() {
		if (null == avgIndicatorStatusNode) {
			avgIndicatorStatusNode = new AComputeNode<Boolean>(Boolean.class, this, getFSM().getStateNode()) {

				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (null == getFSM().getStateNode().getValue())
						return false;
					switch (getFSM().getStateNode().getValue()) {
					case EPauseRecordState:
					case ETimerPlayState:
						return true;
					default:
						return false;
					}
				}

			};
		}
		return avgIndicatorStatusNode;
	}

	/**
	 * True only while a recording runs, so not when paused or in a snapshot. It drives the
	 * activity indicator and the speed state and text.
	 */
	public IRONode<Boolean> getRecordInProgressNode() {
		if (null == recordInProgressNode) {
			recordInProgressNode = new AComputeNode<Boolean>(Boolean.class, getFSM().getStateNode()) {

				@Override
				protected Boolean computePropertyValue() {
					switch (getFSM().getStateNode().getValue()) {
					case ERecordState:
						return true;
					default:
						return false;
					}
				}

			};
		}
		return recordInProgressNode;
	}

	/**
	 * True only while a recording is paused.
	 */
	public IRONode<Boolean> getPausedNode() {
		if (null == pausedNode) {
			pausedNode = new AComputeNode<Boolean>(Boolean.class, getFSM().getStateNode()) {

				@Override
				protected Boolean computePropertyValue() {
					switch (getFSM().getStateNode().getValue()) {
					case EPauseRecordState:
						return true;
					default:
						return false;
					}
				}

			};
		}
		return pausedNode;
	}

	/**
	 * True only in the freeze state.
	 */
	public IRONode<Boolean> getFrozenNode() {
		if (null == frozenNode) {
			frozenNode = new AComputeNode<Boolean>(Boolean.class, getFSM().getStateNode()) {

				@Override
				protected Boolean computePropertyValue() {
					// !!Reevaluate at each state change
					if (getFSM().getStateNode().getValue() == null)
						return false;
					EnumAcquisitionState state = getFSM().getStateNode().getValue();
					switch (state) {
					case EFreezeState:
						return true;
					default:
						return false;
					}
				}

			};
		}
		return frozenNode;
	}

	/**
	 * True only in the snapshot state.
	 */
	public IRONode<Boolean> getSnapshotModeNode() {
		if (null == snapshotModeNode) {
			snapshotModeNode = new AComputeNode<Boolean>(Boolean.class, getFSM().getStateNode()) {

				@Override
				protected Boolean computePropertyValue() {
					switch (getFSM().getStateNode().getValue()) {
					case ESnapshotState:
						return true;
					default:
						return false;
					}
				}

			};
		}
		return snapshotModeNode;
	}

	/**
	 * Shows the mechanical view cursor during a recording outside snapshot mode, and only when the
	 * first trajectory axis is not a time axis. For example, recording with an encoded first axis
	 * gives true, and the same recording with a time axis gives false.
	 */
	public IRONode<Boolean> getMecaViewCursorVisibleNode() {
		if (null == mecaViewCursorVisibleNode) {
			TrajectoryTimeAxisNode timeAxisNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode()
					.getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode();
			mecaViewCursorVisibleNode = new AComputeNode<Boolean>(Boolean.class) {

				{
					addDependency(getRecordStartedNode());
					addDependency(getSnapshotModeNode());
					addDependency(timeAxisNode);
				}

				@Override
				protected Boolean computePropertyValue() {
					boolean recording = getRecordStartedNode().getValue();
					boolean snapshotMode = getSnapshotModeNode().getValue();
					TrajectoryTimeAxis timeAxis = timeAxisNode.getValue();
					return recording && !snapshotMode && timeAxis == null;
				}
			};
		}
		return mecaViewCursorVisibleNode;
	}

	/**
	 * Queues, on the controller's settings tasks, trigger and coder settings built from the given
	 * models. Once they are configured, the auto-stop condition is set up again in the same task.
	 */
	public void setTriggerMode(final IImmutableModelImpact[] models, final boolean resumeAcquisition) {
		final IPartialSettingsAcquisitionTrigger acquisitionTrigger = createPartialSettingsForTriggerMode(models, resumeAcquisition);
		final List<IPartialSettingsGeneratorData> partialSettingsGeneratorDataList = new ArrayList<>();
		partialSettingsGeneratorDataList.add(acquisitionTrigger);
		GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable() {

			@Override
			public void run() {
				APresenter.getApplication().getHAL().configurePartial(partialSettingsGeneratorDataList);
				configureAutoStopCondition();
			}
		});
	}

	/**
	 * Puts the acquisition indicators in a usable state for this manager. It adds indicators up to
	 * the available count and replaces measures the manager does not know. It also moves salvo and
	 * gate references to existing ones, by salvo kind, and aligns units and gates with the
	 * measure. It runs before entry and again in validateModel.
	 */
	public static void checkIndicators(IGlobalContext context, final ObjectFactory factoryModel, final ICaptureIndicatorManager<?> manager) {
		// Initialize default indicators
		ListPropertyNode<Indicator> indicatorNodes = context.getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getIndicatorsNode();
		// Pads the list with new default indicators until it holds as many as the context allows;
		// for example, 2 stored and 4 available adds 2. A longer list is kept as it is.
		while (indicatorNodes.size() < context.getCountIndicatorAvailableNode().getValue()){
			indicatorNodes.add(factoryModel.createIndicator());
		}

		ForEachProcedures.indicatorNodes(new ForEachProcedures.IForEachProcess<IndicatorNode>() {
			@Override
			public ProcessState processItem(final IndicatorNode indicatorNode) {
				// Every indicator is unlocked before its measure is checked.
				indicatorNode.getLockedNode().setValue(false);
				Optional<ICaptureIndicator> indicator = manager.getMeasure(indicatorNode.getDataTypeNode().getValue());
				if (!indicator.isPresent()) {
					// Unknown measure: the manager's first measure is taken, with its first unit,
					// the first gate id of its gate type (or 100 when it has no gate type) and its
					// first cursor type. When the manager has no measure at all, every field
					// becomes null.
					List<ICaptureIndicator> list = manager.getMeasures();
					if (list.size() != 0) {
						indicatorNode.getDataTypeNode().setValue(list.get(0).getEnumDataType());
						indicatorNode.getUnitNode().setValue(list.get(0).getEnumUnits().get(0));
						if (!list.get(0).getTypeGate().isEmpty()) {
							indicatorNode.getGateNode().setValue(CaptureMeasUtil.getGateIds(list.get(0).getTypeGate())[0]);
						} else {
							indicatorNode.getGateNode().setValue(100);
						}
						if (!list.get(0).getCursors().isEmpty()) {
							indicatorNode.getCursorTypeNode().setValue(((CaptureMeasCurseur) list.get(0).getCursors().get(0)).getEnumType());
						}
					} else {
						indicatorNode.getDataTypeNode().setValue(null);
						indicatorNode.getUnitNode().setValue(null);
						indicatorNode.getGateNode().setValue(null);
						indicatorNode.getCursorTypeNode().setValue(null);
					}
				}
				
				ListPropertyNode<Rafale> rafaleListNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
				// A salvo index with no salvo falls back to salvo 0.
				RafaleNode rafaleNode = rafaleListNode.getNodeAt(Rafale.class, indicatorNode.getSalvoNode().getValue());
				if (null == rafaleNode.getValue()) {
					indicatorNode.getSalvoNode().setValue(0);
					rafaleNode = rafaleListNode.getNodeAt(Rafale.class, 0);
				}
				// The gate is then checked by salvo kind. FTP salvoes always use gate 100.
				if (ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
					indicatorNode.getGateNode().setValue(100);
				} else if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
					// ATFM salvoes keep gate 29, 30, 100 or null; any other gate becomes 29. For
					// example, gate 2 on an ATFM salvo turns into 29.
					Integer gateAtfm = indicatorNode.getGateNode().getValue();
					if (gateAtfm != null && (gateAtfm != 29)&&(gateAtfm != 30)&&(gateAtfm != 100)){
						indicatorNode.getGateNode().setValue(29);
					}
				} else if (indicatorNode.getGateNode().getValue() != null) {
					int gateId = indicatorNode.getGateNode().getValue();
					// A delta gate needs both of its gates defined in the salvo; otherwise the
					// indicator falls back to gate 0.
					if (ImpactTools.isDeltaGateId(gateId)) {
						ListPropertyNode<Porte> porteListNode = rafaleNode.getPortesNode().getListPorteNode();
						int firstGateId = ImpactTools.getDeltaFirstGateId(gateId);
						PorteNode firstPorteNode = porteListNode.getNodeAt(Porte.class, firstGateId);
						int secondGateId = ImpactTools.getDeltaSecondGateId(gateId);
						PorteNode secondPorteNode = porteListNode.getNodeAt(Porte.class, secondGateId);
						if (firstPorteNode.getValue() == null || secondPorteNode.getValue() == null)
							indicatorNode.getGateNode().setValue(0);
					} else if ((gateId != 101) && (gateId != 100)) {
						// Gate 31 is checked against the salvo's synchro gate. Other ids, except
						// 100 and 101, are checked against the salvo's gate list. Both fall back
						// to 0 when the gate is undefined.
						if (gateId == 31) {
							PorteNode porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
							if (null == porteNode || porteNode.getValue() == null)
								indicatorNode.getGateNode().setValue(0);
						} else {
							ListPropertyNode<Porte> porteListNode = rafaleNode.getPortesNode().getListPorteNode();
							PorteNode porteNode = porteListNode.getNodeAt(Porte.class, gateId);
							if (porteNode.getValue() == null)
								indicatorNode.getGateNode().setValue(0);
						}
					}
				}
				
				// For a known measure, an unsupported unit becomes its first unit, and a measure
				// without gate type is set to gate 100, over any gate chosen above.
				if (indicator.isPresent()) {
					// Only modify unit value if it is not supported
					if (!indicator.get().getEnumUnits().isEmpty()
							&& !indicator.get().getEnumUnits().contains(indicatorNode.getUnitNode().getValue())) {
						indicatorNode.getUnitNode().setValue(indicator.get().getEnumUnits().get(0));
					}
					if (indicator.get().getTypeGate().isEmpty()) {
						indicatorNode.getGateNode().setValue(100);
					}
				}


				// Always continues, so every indicator node is checked.
				return ProcessState.CONTINUE;
			}
		});
	}
	
	private void setState(EnumAcquisitionState state) {
		getFSM().setState(state);
	}

	public EnumAcquisitionState getState() {
		return getFSM().getState();
	}	


	private Map<IView, Scan> getScanViewMap() {
		if (null == scanViewMap) {
			scanViewMap = new HashMap<IView, Scan>();
		}
		return scanViewMap;
	}

	private Map<Scan, IScanLayeredPane> getScanLayerMap() {
		if (null == scanLayerMap) {
			scanLayerMap = new HashMap<Scan, IScanLayeredPane>();
		}
		return scanLayerMap;
	}

	
	@Override
	protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
		// Scans are created only while no view has been mapped to a scan, and not while the screen
		// leaves (its model checks would build views that nothing deletes).
		return !leaving && getScanViewMap().size() == 0;
	}

	/**
	 * Before new settings are sent, any running acquisition is stopped and its file dropped.
	 */
	@Override
	protected void onSettingsTriggerInvalidation_stopAcquisition() {
		if (getControleAcquisition().isStarted()) {
			getControleAcquisition().stop();
			getControleAcquisition().deleteAcquisitionFile();
		}
		setAcquisitionRunning(false);
	}

	/**
	 * After new settings are sent, only live display and freeze restart the controller in
	 * paused-recording mode. In freeze, Inspection_Freeze is published again; while the screen is
	 * active and no popup covers it, its handler moves the state from freeze back to live display.
	 */
	@Override
	protected void onSettingsTriggerInvalidation_startAcquisition() {
		if (fsm.getState() == EnumAcquisitionState.ETimerPlayState || fsm.getState() == EnumAcquisitionState.EFreezeState) {
			getControleAcquisition().start(EAcquisitionMode.RECORDING_PAUSED);
		}
		
		setAcquisitionRunning(true);
		if (fsm.getState() == EnumAcquisitionState.EFreezeState) {
			EventBus.publish("Inspection_Freeze", null);
		}
	}

	/**
	 * Created on first use.
	 */
	public Map<ScanEssentials, IView> getPaneViewsMap() {
		if (null == paneViewsMap) {
			paneViewsMap = new HashMap<ScanEssentials, IView>();
		}
		return paneViewsMap;
	}

	/**
	 * Set by createEmptyScans and cleared by createScans. While it is set, the end of the show
	 * transition places no views, because the panes hold none.
	 */
	private boolean isEmptyScan = false;
	/**
	 * Set on leave and cleared on entry; it keeps scan creation off while the screen leaves.
	 */
	private boolean leaving;

	/**
	 * A null new value ends the show transition. The listener then records the end and places the
	 * views, unless only empty panes exist. It also requires the presenter to be showing, so
	 * transitions of other screens are ignored.
	 */
	private PropertyChangeListener getComponentShownPCL() {
		if (null == componentShownPCL) {
			componentShownPCL = new PropertyChangeListener() {

				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					// A null new value marks the end of the show transition
					if (evt.getNewValue() == null && isPresenterShowing()) {
						isTransitionEnded = true;
						if (!isEmptyScan) {
							placeViewsInPanes();
						}
					}
				}
			};
		}
		return componentShownPCL;
	}

    /**
     * Attaches each view of paneViewsMap to its pane, together with the display services that its
     * scan type and salvo kind allow. It runs when the show transition ends, or from createScans
     * after empty panes. The D-scan shot indicators are linked at the end, even when no pane was
     * set.
     */
    @SuppressWarnings("unchecked")
    private void placeViewsInPanes() {
        // Inspection edition enablement; the services it drives are usable only while it is true.
        final IRONode<Boolean> accessNode = DefaultContext.getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode();

        if (!getPaneViewsMap().isEmpty()) {
            for (Map.Entry<ScanEssentials, IView> entry : getPaneViewsMap().entrySet()) {
                ScanEssentials scanEssentials = entry.getKey();
                ScanNode scanNode = scanEssentials.scanNode;
                IScanLayeredPane pane = scanEssentials.scanPane;
                IView view = entry.getValue();
                // Salvo, first limitation, salvo node, gate and model flags are read for each
                // pane, because the panes of one tab can use different salvoes.
                int numRafale = scanNode.getNumRafaleNode().getValue();
                ScanLimitation scanLimitation = scanNode.getScanLimitationsNode().getListLimitationsNode().getNodeAt(ScanLimitation.class, 0).getValue();
                RafaleNode rafaleNode = (RafaleNode) getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRafale);

                int gateId = scanNode.getNumPorteNode().getValue();
                PortesNode portesNode = getRafaleNodeAt(numRafale).getPortesNode();

                boolean isTOFD = getModelImpact(numRafale).isTOFDModel();
                boolean isFTP = getModelImpact(numRafale).isFTP();
                boolean isAtfm = getModelImpact(numRafale).isATFM();
                boolean isNozzle = getModelImpact(numRafale).isNozzle();
                boolean isImportCivaLaw = ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue());
                if (view != null) {
                    IViewType viewType = view.getViewEssentials().getViewType();
                    // True when inspection edition is enabled and no recording, paused recording
                    // or snapshot is under way. It governs the palette, signal form and
                    // persistence services.
                    final IRONode<Boolean> notRecordingNode = new AComputeNode<Boolean>(Boolean.class, getRecordStartedNode(), accessNode ) {
                        @Override
                        protected Boolean computePropertyValue() {
                            return accessNode.getValue() && !getRecordStartedNode().getValue();
                        }
                    };
                    // Adds the freeze button's selection: the reflection display is changeable
                    // only when not recording and not frozen.
                    final IRONode<Boolean> notRecordingBeamNode = new AComputeNode<Boolean>(Boolean.class, notRecordingNode, getBtnFreezeSelectedNode() ) {
                        @Override
                        protected Boolean computePropertyValue() {
                            return notRecordingNode.getValue() && !getBtnFreezeSelectedNode().getValue();
                        }
                    };

                    // 3D panes only get their view and a selection node; none of the 2D services
                    // below apply.
                    boolean isView3D = viewType.getScanType() == EnumScanType.VIEW_3_D;
                    if ( !isView3D ) {


                        final INode<Boolean> graphicVisibilityNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGatesDisplayNode().getNodeAt(Boolean.class, numRafale);
                        // A SEQUENCE limitation selects the skew plane through its max; for
                        // example, max 3 selects plane 3. Any other limitation keeps plane 0.
                        int skewId = 0;
                        if (scanLimitation != null && (scanLimitation.getType() == EnumScanLimitationType.SEQUENCE)) {
                            skewId = scanLimitation.getMax();
                        }

                        // The pane gets its view, its id from idIViewMap and a selection node for
                        // the scan's salvo and gate.
                        final ScanSelectedNode scanSelectedNode = new ScanSelectedNode( view, numRafale, gateId);
                        pane.setScanView(view, getIdFromView(view), scanSelectedNode);

                        ScanAScanNode scanAScanNode = scanNode.getScanAScanNode();
                        ScanSScanNode scanSScanNode = scanNode.getScanSScanNode();
                        BalayageNode<Balayage> balayageNode = scanNode.getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

                        // S-scan panes get gate graphic visibility. Except for FTP and ATFM, the
                        // additional S-scan views are also built and kept for enabling and
                        // release.
                        if (scanSScanNode.getValue() != null) {
                            pane.addServices(ScanServicesFactory.createGraphicVisibilityService(pane, graphicVisibilityNode));
                            if (!isFTP && !isAtfm) {
                                List<IView> additionnalViews = getViewScanProvider().buildAdditionnalViewsForSScan(view, graphicVisibilityNode, getRecordStartedNode(), numRafale, gateId, skewId, getModelImpact(numRafale), balayageNode, portesNode, this );
                                additionnalGraphicViews.put(view, additionnalViews);
                            }
                        }
                        // Reflection display for S-scans and D-scans, when the salvo has no FTP or
                        // its FTP mode is LL or TT.
                        if ((scanSScanNode.getValue() != null || view.getViewEssentials().getViewType().getScanType() == EnumScanType.D_SCAN) &&
                                ( balayageNode.getFTPNode().getValue() == null || balayageNode.getFTPNode().getModeNode().getValue() == EnumFTPMode.LL
                                        || balayageNode.getFTPNode().getModeNode().getValue() == EnumFTPMode.TT) ) {
                            pane.addServices(ScanServicesFactory.createReflectionDisplayService(pane, notRecordingBeamNode, balayageNode, true));
                        }

                        // S-scans, FTP scans and E-scans always get isometry. Other views get it
                        // only when they carry an orthogonal view service and are not a C-scan
                        // kind.
                        if ((viewType.getScanType() == EnumScanType.S_SCAN) || (viewType.getScanType() == EnumScanType.FTP_SCAN) || (viewType.getScanType() == EnumScanType.E_SCAN)) {
                            pane.addServices(ScanServicesFactory.createIsometryScanService( pane, scanNode.getIsometryNode(), accessNode ));
                        } else if (view.getServiceComponent(AVueOrthoService.class)  != null && !EnumSet.of(EnumScanType.C_SCAN, EnumScanType.C_SCAN_TIR_FIXE, EnumScanType.C_SCAN_CUMUL, EnumScanType.C_SCAN_PROFILE).contains(viewType.getScanType())) {
                            pane.addServices(ScanServicesFactory.createIsometryScanService( pane, scanNode.getIsometryNode(), accessNode));
                        }

                        // TOFD salvoes get the TOFD time service on their A-scans and on timed
                        // mechanical B-scans.
                        if (( isTOFD && (scanAScanNode.getValue() != null || viewType == ViewType.BScanBalMecTps)) ) {
                            pane.addServices(ScanServicesFactory.createTimeTofdService(pane, rafaleNode, 0, false));
                        }
                        ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
                        if ( scanCScanNode.getValue() != null ) {
                            // Data types offered by the C-scan data type service. Amplitude is
                            // offered except for ATFM profile C-scans or gate 30; time of flight
                            // except for FTP and ATFM; depth except for nozzle salvoes and
                            // imported laws. For example, an ATFM C-scan on gate 30 of a
                            // non-nozzle salvo offers depth but neither amplitude nor time of
                            // flight.
                            boolean amp = true;
                            boolean tof = !isFTP && !isAtfm;
                            boolean depth = !isNozzle && !isImportCivaLaw;
                            if((scanNode.getScanTypeNode().getValue() == EnumScanType.C_SCAN_PROFILE || scanNode.getNumPorteNode().getValue() == 30) && isAtfm) amp = false;
                            // Top views offer only amplitude, under the rule above, and the two
                            // entries that are always true.
                            if(view.getViewEssentials().getViewType() == ViewType.TopView){
                                pane.addServices(ScanServicesFactory.createDataTypeService(pane,
                                        scanCScanNode.getDataTypeNode(),
                                        NodeFactory.getInstance().createExternalNode(amp),
                                        NodeFactory.getInstance().getFalseConstNode(),
                                        NodeFactory.getInstance().getFalseConstNode(),
                                        NodeFactory.getInstance().getTrueConstNode(),
                                        NodeFactory.getInstance().getTrueConstNode()
                                ));
                            }else{
                                pane.addServices(ScanServicesFactory.createDataTypeService(pane,
                                        scanCScanNode.getDataTypeNode(),
                                        NodeFactory.getInstance().createExternalNode(amp),
                                        NodeFactory.getInstance().createExternalNode(tof),
                                        NodeFactory.getInstance().createExternalNode(depth),
                                        NodeFactory.getInstance().getTrueConstNode(),
                                        NodeFactory.getInstance().getTrueConstNode()
                                ));
                            }

                            // A delta-gate C-scan showing amplitude is switched to depth.
                            if ( ImpactTools.isDeltaGateId(gateId) && (scanCScanNode.getDataTypeNode().getValue() == EnumDataType.AMPLITUDE)) {
                                scanCScanNode.getDataTypeNode().setValue(EnumDataType.DEPTH);
                            }
                        }
                        pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanNode.getScanTransformNode(), this ));
                        ScanMecaNode scanMecaNode = scanNode.getScanMecaNode();
                        // Data loss display for mechanical scans, except when the scanning is
                        // timed.
                        if (scanMecaNode.getValue() != null &&
                                !ImpactTools.isTimeScanning(getContext().getImpactNode().getValue())
                        ) {
                            INode<Boolean> dataLossEnabledNode = DefaultContext.getGlobalContext().getImpactNode().
                                    getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDataLossDisplayNode();
                            pane.addServices(ScanServicesFactory.createDataLossEnableService( pane, dataLossEnabledNode ));
                        }

                        // The 2D palette follows the C-scan data type, or amplitude for other
                        // scans, and is editable only when not recording.
                        if ( scanCScanNode.getValue() != null ) {
                            pane.addServices(ScanServicesFactory.create2DPaletteService( pane, scanCScanNode.getDataTypeNode(), notRecordingNode ));

                        } else {
                            pane.addServices(ScanServicesFactory.create2DPaletteService( pane, NodeFactory.getInstance().createExternalNode(EnumDataType.AMPLITUDE), notRecordingNode ));
                        }
                        // Amplitude unit of the current salvo, shared by every pane.
                        INode<EnumUnit> ampUnitNode = DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode();
                        pane.addServices(ScanServicesFactory.createAmpUnitService(pane, ampUnitNode, accessNode));

                        // FFT scans draw an FFT info overlay whose visibility follows the salvo's
                        // FFT display flag.
                        if(viewType.getScanType() == EnumScanType.FFT_SCAN){
                            IRONode<Boolean> visibleFftInfoNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getFftInfoDisplayNode().getNodeAt( Boolean.class,numRafale);
                            view.addGrObj(new FFTGrObj(scanNode.getFFtAccessorNode(), visibleFftInfoNode));
                        }

                        if (scanAScanNode.getValue() != null) {
                            // ATFM A-scans on gate 30 use the profile zone's signal form; other
                            // A-scans use the salvo's signal form from the layout. Every form is
                            // offered in both cases.
                            if(isAtfm && scanNode.getNumPorteNode().getValue() == 30)
                            {
                                pane.addServices(ScanServicesFactory.createSignalFormService( pane,
                                        getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getZoneProfileEnumSignalFormNode(),
                                        notRecordingNode, NodeFactory.getInstance().getTrueConstNode(),
                                        NodeFactory.getInstance().createExternalNode(Arrays.asList(EnumSignalForm.values()))));
                            }else{
                                pane.addServices(ScanServicesFactory.createSignalFormService( pane,
                                        getEnumSignalFormNode(numRafale),
                                        notRecordingNode, NodeFactory.getInstance().getTrueConstNode(),
                                        NodeFactory.getInstance().createExternalNode(Arrays.asList(EnumSignalForm.values()))));
                            }

                            // Gate visibility and additional A-scan views, and then persistence,
                            // apply only outside FTP and ATFM.
                            if ( !isFTP && !isAtfm )  {
                                pane.addServices(ScanServicesFactory.createGraphicVisibilityService(pane, graphicVisibilityNode));
                                List<IView> additionnalViews = getViewScanProvider().buildAdditionnalViewsForAScan(view, graphicVisibilityNode, getRecordStartedNode(), numRafale, gateId, skewId, getModelImpact(numRafale), portesNode, this );
                                additionnalGraphicViews.put( view, additionnalViews );
                            }
                            if ( !isFTP && !isAtfm ) {
                                pane.addServices(ScanServicesFactory.createPersistenceServices( pane, scanAScanNode.getPersistentNode(), accessNode ));
                            }

                            // DAC/TCG display, added only for salvoes with a DAC calibration.
                            addDacTcgService( (IIbstViewContext) view.getViewEssentials().getViewContext(), pane, rafaleNode, numRafale, gateId, skewId );
                            if ( ! isFTP ) {
                                // AVG cursor service, added only for multi-element salvoes whose
                                // AVG is defined, switched on and has a reference calibration.
                                AVGNode avgNode = getRafaleNodeAt(numRafale).getCalibrationAmplitudeNode().getAVGNode();
                                if (getModelImpact(numRafale).isMultiElem() && (avgNode.getValue() != null) && avgNode.getOnNode().getValue() && avgNode.getCalibrationAVGRefNode().getValue() != null) {
                                    AvgScanService avgService = createAvgService(pane, rafaleNode, numRafale, (IIbstViewContextImpact) view.getViewEssentials().getViewContext());
                                    pane.addServices(avgService);
                                }
                            }
                        }
                        pane.addServices(ScanServicesFactory.createDefaultServices( pane));
                        // The zoom-in capture identifies each view by its id in idIViewMap.
                        CaptureZoomInService.addCaptureZoomInService(view, new CaptureZoomInService.ICaptureRetrieverIdView() {
                            @Override
                            public String getIdView(IView view) {
                                return getIdFromView(view);
                            }
                        });


                    } else {
                        ScanSelectedNode scanSelectedNode = new ScanSelectedNode( view, numRafale, gateId);
                        pane.setScanView(view, getIdFromView(view), scanSelectedNode);
                    }


                }
            }
            // Enables the selected tab's views once every pane has its view.
            enableCurrentViews();
        }
        patchShotIndicator();
    }

    /**
     * Signal form of a salvo as chosen in the acquisition layout. install copies its changes into
     * the salvo's own signal form node.
     */
    private APropertyNode<EnumSignalForm> getEnumSignalFormNode(int savloIdx) {
       return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, savloIdx);
    }

    /**
     * Views of the panes whose scan model has the given type, in map order.
     */
    private List<IView> getScanViews(EnumScanType scanType){
        List<IView> views = new ArrayList<>();
        for (Map.Entry<ScanEssentials, IView> entry : getPaneViewsMap().entrySet()) {
            if(entry.getKey().scanNode.getValue().getScanType() == scanType) {
                views.add(entry.getValue());
            }
        }
        return views;
    }

    /**
     * Panes whose scan model has the given type, in map order.
     */
    private List<IScanLayeredPane> getScanPanes(EnumScanType scanType){
        List<IScanLayeredPane> scans = new ArrayList<>();
        for (Map.Entry<ScanEssentials, IView> entry : getPaneViewsMap().entrySet()) {
            if(entry.getKey().scanNode.getValue().getScanType() == scanType) {
                scans.add(entry.getKey().scanPane);
            }
        }
        return scans;
    }

    /**
     * For each D-scan pane, the shot angle indicator follows the fourth cursor of the E-scan or
     * S-scan view context found by getViewContextFromPane. When both kinds exist, the S-scan one
     * is set last and is the one kept.
     */
    private void patchShotIndicator(){
        List<IView> escanViews = getScanViews(EnumScanType.E_SCAN);
        List<IView> sscanViews = getScanViews(EnumScanType.S_SCAN);
        List<IScanLayeredPane> dscanPanes = getScanPanes(EnumScanType.D_SCAN);

        for(IScanLayeredPane pane : dscanPanes){
            if(escanViews.size() > 0) {
                IIbstViewContext viewCtx = getViewContextFromPane(escanViews, pane);
                ((ScanLayeredPane) pane).getShotAngleIndicator().setCurseurNode(new XToolsValueNode<>((IROValueNode) viewCtx.getCurseurs()[3], Integer.class));
            }
            if(sscanViews.size() > 0) {
                IIbstViewContext viewCtx = getViewContextFromPane(sscanViews, pane);
                ((ScanLayeredPane) pane).getShotAngleIndicator().setCurseurNode(new XToolsValueNode<>((IROValueNode) viewCtx.getCurseurs()[3], Integer.class));
            }
        }
    }

    /**
     * For salvoes with a DAC, builds a calibration amplitude support in TCG display over the view
     * provider's gate manager and this presenter's cursor manager, with the salvo's start and
     * range, and keeps it for release on leave. Mono salvoes displaying a DAC draw the curve
     * directly on the pane's view. All other salvoes get a DAC graphic service that also follows
     * the analysis management enablement.
     */
    private void addDacTcgService(final IIbstViewContext viewCtx, IScanLayeredPane pane, RafaleNode rafaleNode, int salvoIndex, int gateId, int skewIndex) {
        if ( ImpactCalibrationTools.hasDac( (CalibrationAmplitude) rafaleNode.getCalibrationAmplitudeNode().getValue() ) ) {
            final INode<Boolean> activationNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDacDisplayNode().getNodeAt(Boolean.class, salvoIndex);


            final ICalibrationAmplitudeSupport support = new CalibrationAmplitudeSupport(TrueActivity.get(), null,
                    getViewScanProvider().getGateNodeManager(), getCursorNodeManager(),
                    NodeFactory.getInstance().createExternalNode(EnumDisplayDac.TCG),
                    NodeFactory.getInstance().getTrueConstNode(),
                    NodeFactory.getInstance().getTrueConstNode(),
                    NodeFactory.getInstance().createListNode(new ObservableListCore(), Object.class),
                    rafaleNode, rafaleNode.getRafaleParamAcqNode().getDepartNode(), rafaleNode.getRafaleParamAcqNode().getProfondeurNode(), activationNode,
                    getLinearizeNode(),
                    NodeFactory.getInstance().getTrueConstNode(),
                    NodeFactory.getInstance().createMultiValidatorNode()
            );
            releaseableResources.add(support);

            final IRONode<Double> startNode = support.getTcgStartPointNode();
            final IRONode<Double> rangeNode = support.getRangeNode();

            // Activation dessin dac/tcg
            if(ImpactTools.isMono(rafaleNode.getValue()) && rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC)
            {
                pane.getScanView().addGrObj(new ImpactDacCurveGrObj(viewCtx, rafaleNode, startNode, rangeNode, UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormRONode(), activationNode));
            }
            else {
                pane.addServices(ScanServicesFactory.createDacGrObjDisplayerScanService(pane,
                        DefaultContext.getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode().getEnabledNode(), rafaleNode,
                        activationNode, support, startNode, rangeNode, support.getSynchronizingTimeNode(), this));
            }
        }
    }


	/**
	 * Entry order: the beam trigger is built, and the 3D all-PA selection and the inspection file
	 * are cleared before the base entry. A new acquisition info object is made before the machine
	 * enters live display, because later transitions write to it. Gains are then updated for the
	 * recording mode and the acquisition step shows in the navigation panel.
	 */
	@Override
	protected void entryRoutine() {
		this.getBeamCharacteristicsMonoTrigger();
		this.getContext().get3DAllPASelectedNode().setValue(false);
		this.getContext().getInspectionImpactDataFileNode().setValue(null);
		super.entryRoutine();
		acquisitionInfoProperties  = new AcquisitionInfoProperties();

		// From the initial state, this starts the controller in paused-recording mode when the
		// configuration is valid.
		this.setState(EnumAcquisitionState.ETimerPlayState);
		ForEachProcedures.updateAllGain(ModelMode.Acquisition_Enregistrement);
		getFrameImpact().getUiImpact().getImpactNavigationPanel().setStepComponent(this.getStepNavigation(), getComponent().getUiNavigationAcquisition());
		getFrameImpact().getUiImpact().getImpactNavigationPanel().show(this.getStepNavigation());

		// Passe en mode acquisition
		SwingUtilities.invokeLater(
			    new Runnable() {
			      public void run() {
			    	  EventBus.publish("ModeScan",null); //$NON-NLS-1$
			      }});

		// Edition layout avec taille écran
		ImpactModelUtilities.updateLayoutsName(this.getContext(),
				getComponent().getTabbedCardPanelScans(),
				getFrameImpact().getFrameSize());
		
		// The remote display server starts with the screen when it is enabled; install also
		// follows later changes of that setting.
		if((Boolean)getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode().getValue() && !remoteServerTask.isStarted()){
			remoteServerTask.start();
		}
	}


	private ImpactNavigationPanel.StepNavigation getStepNavigation(){
		return ImpactNavigationPanel.StepNavigation.ACQUISITION;
	}

	/**
	 * Speed states shown by the speed animation: Idle when not recording, and Normal, Warning or
	 * Error as getMechanicalStateSpeedNode computes them.
	 */
	public enum SpeedState{
		Idle,
		Normal,
		Warning,
		Error;
	}
	/**
	 * Trigger rate of a timed first axis: 1000 divided by the longer of the two process trigger
	 * durations, then divided by the time step. It is NaN without a time step. For example,
	 * durations 0.5 and 0.25 with step 2 give 1000 / 0.5 / 2 = 1000.
	 */
	private IRONode<Double> getSpeedKHzNode(){
		if(speedKHzNode==null){
			speedKHzNode = new AComputeNode<Double>(Double.class, this,
								getContext().getAcquisitionInformationNode().getProcessTriggerDurationNode(),
								getContext().getAcquisitionInformationNode().getProcessTriggerDurationFromPRFNode(),
								getContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode().getStepNode()) {
							{
								UiAcquisitionDepartPr.this.addActivityUpdate(this);
							}

							@Override
							protected Double computePropertyValue() {
																
								double processTriggerDuration = getContext().getAcquisitionInformationNode().getProcessTriggerDurationNode().getValue();
								double processTriggerDurationFromPRF = getContext().getAcquisitionInformationNode().getProcessTriggerDurationFromPRFNode().getValue();
								Double timeStep = getContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode().getStepNode().getValue();
								if(timeStep != null)
									return 1000.0 / Math.max(processTriggerDurationFromPRF, processTriggerDuration) / timeStep;
								return Double.NaN;
							}
				};
		}
		return speedKHzNode;
	}
	/**
	 * Idle when no recording runs, and Error while an Mdr is in progress. For coder scanning, the
	 * absolute axis-0 speed is compared with 70% of the absolute maximum: below is Normal, up to
	 * the maximum is Warning, above is Error. For example, with maximum 100, a speed of 50 is
	 * Normal, 80 is Warning and 120 is Error. Timed scanning is always Normal.
	 */
	private IRONode<SpeedState> getMechanicalStateSpeedNode() {
		if(mechanicalStateSpeedNode==null){

			final IRONode<Double> mechanicalSpeedMaxNode  = DefaultContext.getGlobalContext().getAcquisitionInformationNode().getMechanicalSpeedMaxNode();
			mechanicalStateSpeedNode = new AComputeNode<SpeedState>(SpeedState.class, this,
					getContext().getAxisSpeedNode(0),
					getMechanicalCoderSpeedNode(),
					mechanicalSpeedMaxNode,
					getSpeedKHzNode(),
					getRecordInProgressNode(),
					getContext().getMdrInProgressNode()) {
							{
								UiAcquisitionDepartPr.this.addActivityUpdate(this);
							}

							@Override
							protected SpeedState computePropertyValue() {

								if(getRecordInProgressNode().getValue()==false)
									return SpeedState.Idle;
								else if(getContext().getMdrInProgressNode().getValue()==true)
									return SpeedState.Error;
								else if(getMechanicalCoderSpeedNode().getValue())
								{
									double speedMax = Math.abs(mechanicalSpeedMaxNode.getValue());
									double speed70 = 70.0 * speedMax / 100.0;
									double speed = Math.abs(getContext().getAxisSpeedNode(0).getValue());
									if(speed < speed70)
										return SpeedState.Normal;
									else if((speed >= speed70) && (speed <= speedMax))
										return SpeedState.Warning;
									else
										return SpeedState.Error;
								}
								else
									return SpeedState.Normal;
							}
				};
		}
		return mechanicalStateSpeedNode;
	}
	/**
	 * True unless the motion trajectory is time scanning.
	 */
	private IRONode<Boolean> getMechanicalCoderSpeedNode() {
		if(mechanicalCoderSpeedNode==null){
			final MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
			mechanicalCoderSpeedNode = new AComputeNode<Boolean>(Boolean.class, this, trajectoryNode) {
							{
								UiAcquisitionDepartPr.this.addActivityUpdate(this);
							}

							@Override
							protected Boolean computePropertyValue() {
								
								return !ImpactTools.isTimeScanning((MotionTrajectory) trajectoryNode.getValue());
								
							}
				};
		}
		return mechanicalCoderSpeedNode;
	}
	/**
	 * Speed text for coder scanning: the maximum speed when not recording, or the absolute axis-0
	 * speed during a recording, both through SpeedMeterInchConverter. In inches the value is
	 * multiplied by 1000 and shown with up to two decimals; otherwise it is shown as a whole
	 * number. Timed scanning shows 1000 times the trigger rate, so 1.5 gives "1500". A NaN shows
	 * the not-available label.
	 */
	private IRONode<String> getMechanicalSpeedNode() {
		if(mechanicalSpeedNode==null){
			final EnumUnitNode distanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();
			final IRONode<Double> mechanicalSpeedMaxNode  = DefaultContext.getGlobalContext().getAcquisitionInformationNode().getMechanicalSpeedMaxNode();
			final IRONode<Double> speedTimerNode = getSpeedKHzNode();
			mechanicalSpeedNode = new AComputeNode<String>(String.class, this,
							getContext().getAxisSpeedNode(0),
							getMechanicalCoderSpeedNode(),
							distanceUnitNode,
							getRecordInProgressNode(),
							mechanicalSpeedMaxNode,
							speedTimerNode) {
							{
								UiAcquisitionDepartPr.this.addActivityUpdate(this);
							}

							@Override
							protected String computePropertyValue() {
								if(getMechanicalCoderSpeedNode().getValue()){
									double mechanicalSpeedMax;
									if(getRecordInProgressNode().getValue() == false)
										mechanicalSpeedMax = SpeedMeterInchConverter.get().convertForward(mechanicalSpeedMaxNode.getValue());
									else
										mechanicalSpeedMax = SpeedMeterInchConverter.get().convertForward(Math.abs(getContext().getAxisSpeedNode(0).getValue()));
									if(distanceUnitNode.getValue() == EnumUnit.INCH){
										mechanicalSpeedMax *= 1000;
										return Double.isNaN(mechanicalSpeedMax) ? ResourceService.getDefault().getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE) : formatterInch.format(mechanicalSpeedMax);
									}else
										return Double.isNaN(mechanicalSpeedMax) ? ResourceService.getDefault().getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE) : formatter.format(mechanicalSpeedMax);
								}
								else{
									double mechanicalSpeedMax = 1000*speedTimerNode.getValue();
									return Double.isNaN(mechanicalSpeedMax) ? ResourceService.getDefault().getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE) : formatter.format(mechanicalSpeedMax);
								}
								
							}
				};
		}
		return mechanicalSpeedNode;
	}
	/**
	 * Unit label: mm/s when the distance unit is millimetre, inch/s for any other unit, and Hz for
	 * timed scanning.
	 */
	private IRONode<String> getMechanicalSpeedMaxLabelNode() {

		if(mechanicalSpeedLabelNode==null){
			final EnumUnitNode distanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();
			mechanicalSpeedLabelNode= new AComputeNode<String>(String.class, this, distanceUnitNode,getMechanicalCoderSpeedNode()) {
							{
								UiAcquisitionDepartPr.this.addActivityUpdate(this);
							}

							@Override
							protected String computePropertyValue() {
								if(getMechanicalCoderSpeedNode().getValue()){
									EnumUnit enumUnit;
									if(distanceUnitNode.getValue()==EnumUnit.MILIMETER){
										enumUnit =  EnumUnit.MILIMETER_PER_SECOND;
									}else{
										enumUnit =  EnumUnit.INCH_PER_SECOND;
									}
									return ResourceService.getDefault().getBundle().getString(LangUtils.getBundleKey(enumUnit));
								}
								else
									return ResourceService.getDefault().getBundle().getString(LangUtils.getBundleKey(EnumUnit.HERZ));
	
							}
				};
		}
		return mechanicalSpeedLabelNode;
	}


	/**
	 * Null before the first entry; each entry creates a new one.
	 */
	public AcquisitionInfoProperties getAcquisitionInfoProperties() {
		return this.acquisitionInfoProperties ;
	}
	/**
	 * Popup in the to-do colours, created on first use; its text is set by the start handler.
	 */
	public MessagePopupOK getMissingSignalGatePopup() {
		if(missingSignalGatePopup==null){

			missingSignalGatePopup = new MessagePopupOK("Inspection_MissingSignalGate_PopupOK", new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Inspection.MissingMecaPopUp.LBL_WARNING)) { //$NON-NLS-1$
						@Override
						protected Color createGradientColor1() {
							return UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1;
						}

						@Override
						protected Color createGradientColor2() {
							return UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2;
						}
			};

		}
		return missingSignalGatePopup;
	}
	
	
	/**
	 * Checks, before a start, that a frame fits the firmware and that the recording fits the free
	 * storage. On success it returns the free space, after logging the sizes; otherwise it shows
	 * an error popup and returns -1. The recording size comes from the frame size and from the
	 * position counts of both axes.
	 */
	private long checkAcquisitonConfiguration()
	{
		LogSettings.printLn("------------------------------------------------------------------------------------"); //$NON-NLS-1$
		LogSettings.printLn("---------------------CHECK ACQUISITION CONFIGURATION--------------------------------"); //$NON-NLS-1$
		LogSettings.printLn("------------------------------------------------------------------------------------"); //$NON-NLS-1$

		GekkoUtil.getApplication().updateAcquisitionInformation();
		IAcquisitionInformation acquisitionInformation = getContext().getAcquisitionInformationNode().getValue();
        long frameSize = acquisitionInformation.getFrameSize();

        long scanPositionCount = ((IAxisPositionAccessor) getZoomNodeContext().getScanningPositionAccessorNode().getValue()).getPositionCount();
        long incrementPositionCount =  ((IAxisPositionAccessor) getZoomNodeContext().getIncrementPositionAccessorNode().getValue()).getPositionCount();
        Impact impact = getContext().getImpactNode().getValue();

        long acquisitionSize = ImpactTools.computeStorageSize(frameSize, scanPositionCount, incrementPositionCount,impact);

        MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
        // For an encoded first axis, a reserve percentage of the size is added, rounded down to
        // whole frames. For example, size 10000 with a 15% reserve gives 1500; with frames of 400,
        // 1500 / 400 = 3 frames, so 1200 is added, for 11200 in all.
        if(trajectoryNode.getFirstAxisNode().getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Encoded){
        	long sizeReserve = (long) (acquisitionSize * HardwarePropertiesManager.getStorageAcquisitionCodeurReserve() / 100.0);
        	sizeReserve = ((long)(( (long) sizeReserve / (long) acquisitionInformation.getFrameSize())))*acquisitionInformation.getFrameSize();
        	acquisitionSize += sizeReserve;
        }
        LogSettings.printLn("SSDInfo","   TotalSpace=",LogSettings.convertByteSizeToString(getApplication().getHAL().getStorageTotalSpace()),"o   FreeSpace=",LogSettings.convertByteSizeToString(getApplication().getHAL().getStorageFreeSpace()),"o");
        
        long acquisitionSizeMax = getApplication().getHAL().getStorageFreeSpace();

        LogSettings.printLn("AcquisitionDataSize=", LogSettings.convertByteSizeToString(acquisitionSize),"o  acquisitionSizeMax=", LogSettings.convertByteSizeToString(acquisitionSizeMax),"o");

		// The frame size check comes first, so a frame that is too large reports that error even
		// when the disk would also be too small.
		if(!checkAcquisitionConfigurationFrameSize(acquisitionInformation))
			return -1l;
		if(acquisitionSize > acquisitionSizeMax){
			MessagePopupOK messagePopupOK = new FullDiskWarningPopup("Inspection_InspectionTooBig_PopupOK", LocalizedResources.Specific.Configuration.LBL_ACQUISITION_TITLE, LocalizedResources.Specific.Configuration.MSG_ACQUISITION_TOO_BIG);
			getFrameImpact().putErrorPanel(messagePopupOK);
			LogSettings.printLn("------------SSD Free Space Failed---------------------------------------------------");  //$NON-NLS-1$
			return -1l;
		}
		
		
		LogSettings.printLn("--------Inpection Configuration OK--------------------------------------------------");   //$NON-NLS-1$
		return acquisitionSizeMax;
	}

	/**
	 * Fails, with its popup, when the frame is larger than the firmware's maximum frame size.
	 */
	private boolean checkAcquisitionConfigurationFrameSize(IAcquisitionInformation acquisitionInformation) {
		if(acquisitionInformation.getFrameSize() > getApplication().getHAL().getFirmwareProperties().getFrameSizeMax()){
			 MessagePopupOK messagePopupOK = new MessagePopupOK("Inspection_FrameTooBig_PopupOK", new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.LBL_FRAME_TITLE)); //$NON-NLS-1$
			messagePopupOK.setMessage(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.MSG_FRAME_TOO_BIG));
			getFrameImpact().putErrorPanel(messagePopupOK);
			LogSettings.printLn("----------Frame Size Failed---------------------------------------------------------");  //$NON-NLS-1$
			return false;
		}
		return true;
	}

	/**
	 * Snapshot button: the state changes only when the configuration check returns a positive free
	 * space.
	 */
	@EventTopicSubscriber(topic="Inspection_SnapshotStart")
	public void onAcquisitionDepartSnapshot(String topic, UiAcquisitionDepartPr data) {
		setAcquisitionSizeMax(checkAcquisitonConfiguration());
		if(getAcquisitionSizeMax()>0){
			setState(EnumAcquisitionState.ESnapshotState);
		}
	}


	/**
	 * Start button. After the storage check, a layout with no mechanical view shows the mechanical
	 * popup. Otherwise, mono salvoes without a signal gate are named in the signal-gate popup.
	 * Recording starts only when both checks pass.
	 */
	@EventTopicSubscriber(topic="Inspection_Start")
	public void onAcquisitionDepartStart(String topic, Object data) {
		setAcquisitionSizeMax(checkAcquisitonConfiguration());
		if(getAcquisitionSizeMax()>0){

			String missingSignalGateMessage = buildMessageCheckSignalGateMono();

			if(!checkLayoutScans()){
				getFrameImpact().putPanel(getComponent().getMissingMecaPopup());
			} else if(!missingSignalGateMessage.equals("")){ //$NON-NLS-1$
				getMissingSignalGatePopup().getMessageEditorPane().setText(missingSignalGateMessage);
				getFrameImpact().putPanel(getMissingSignalGatePopup());
			} else {
				setState(EnumAcquisitionState.ERecordState);
			}
		}

	}

	/**
	 * The pre-stop transitions are declared from recording, paused recording and snapshot.
	 */
	@EventTopicSubscriber(topic="Inspection_Stop")
	public void onAcquisitionDepartStop(String topic, Object data) {

		setState(EnumAcquisitionState.EPreStopRecordState);
	}

	/**
	 * Auto-stop of a recording and the end of a snapshot both lead to the pre-stop state; in any
	 * other state the event is ignored.
	 */
	@EventTopicSubscriber(topic="Inspection_AutoStop")
	public void onAcquisitionDepartAutoStop(String topic, Object data) {
		if(this.getFSM().getState() == EnumAcquisitionState.ERecordState){
			LogSettings.printLn("Auto stop event !"); //$NON-NLS-1$
			setState(EnumAcquisitionState.EPreStopRecordState);
		}else if(this.getFSM().getState() == EnumAcquisitionState.ESnapshotState){
			LogSettings.printLn("Snapshot event !"); //$NON-NLS-1$
			setState(EnumAcquisitionState.EPreStopRecordState);
		}
	}
	
	/**
	 * Only a running recording is stopped on error; a snapshot is left as it is.
	 */
	@EventTopicSubscriber(topic="Inspection_AutoStopOnError")
	public void AcquisitionDepartAutoStopOnError(String topic, Object data) {
		if(this.getFSM().getState() == EnumAcquisitionState.ERecordState){
			LogSettings.printLn("Auto stop on error event !"); //$NON-NLS-1$
			setState(EnumAcquisitionState.EPreStopRecordState);
		}
	}

	/**
	 * The pause button toggles: it pauses while recording and resumes in any other state.
	 */
	@EventTopicSubscriber(topic="Inspection_Pause")
	public void onAcquisitionDepartPauseResume(String topic, Object data) {
		if(getState()==EnumAcquisitionState.ERecordState)
			onAcquisitionDepartPause(null, null);
		else
			onAcquisitionDepartResume(null, null);
	}

	@EventTopicSubscriber(topic="Inspection_DoPause")
	public void onAcquisitionDepartPause(String topic, Object data) {
		setState(EnumAcquisitionState.EPauseRecordState);
	}

	@EventTopicSubscriber(topic="Inspection_DoResume")
	public void onAcquisitionDepartResume(String topic, Object data) {
		setState(EnumAcquisitionState.ERecordState);
	}
	
	/**
	 * Marks an error that makes checkConfiguration fail until the next entry, so later controller
	 * starts and stops in the transitions are skipped.
	 */
	@EventTopicSubscriber(topic="Inspection_OutOfMemory")
	public void onAcquisitionDepartOutOfMemory(String topic, Object data) {
		errorFlag = true;
		getFrameImpact().putPanel(getComponent().getOutOfMemoryPopup());
	}

	/**
	 * The popup's OK selects the configuration button.
	 */
	@EventTopicSubscriber(topic="Inspection_OutOfMemory_PopupOK")
	public void onAcquisitionDepartOutOfMemoryPopupOK(String topic, Object data) {
		getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);
	}

	@EventTopicSubscriber(topic = "Inspection_StartPM") //$NON-NLS-1$
	public void onAcquisitionDepartStartPM(String topic, Object data)
	{
		getApplication().getHAL().getPerformanceMonitoring().start();
	}

	@EventTopicSubscriber(topic = "Inspection_StopPM") //$NON-NLS-1$
	public void onAcquisitionDepartStopPM(String topic, Object data)
	{
		getApplication().getHAL().getPerformanceMonitoring().stop();
	}

	/**
	 * Exports the value of every indicator that measures the data loss rate, in index order.
	 */
	@EventTopicSubscriber(topic = "Inspection_ExportDataLossRateIndicator")
	public void onAcquisitionDepartExportDataLossRateIndicator(String topic, Object data) {
		for (int i =0 ; i < getContext().getCountIndicatorAvailableNode().getValue() ; ++i){

			IndicatorNode indicatorNode = getCurrentIndicatorNode(i);
			if (indicatorNode.getDataTypeNode().getValue() == EnumDataType.DATA_LOSS_RATE){
				getApplication().getHAL().getPerformanceMonitoring().exportMissedDataRateToSdtExchangeFile((Double) indicatorNode.getValueNode().getValue());
			}
		}
	}

	@EventTopicSubscriber(topic = "Inspection_ResetPM")
	public void onAcquisitionDepartResetPM(String topic, Object data) {
		getApplication().getHAL().getPerformanceMonitoring().reset();
	}


	/**
	 * Exports the performance results to the exchange file and to CapturePM_Results.csv in the log
	 * directory.
	 */
	@EventTopicSubscriber(topic = "Inspection_ExportPM")
	public void onAcquisitionDepartExportPM(String topic, Object data) {

		Path filePath = Paths.get(getApplication().getAppProperties().getLogDirPath()).resolve("CapturePM_Results.csv");
		getApplication().getHAL().getPerformanceMonitoring().exportToSdtExchangeFile();
		getApplication().getHAL().getPerformanceMonitoring().exportToCSV(filePath.toFile());
	}

	/**
	 * Starts a coder simulation on the first coder input, at the frequency carried by the event as
	 * an Integer, with direction not inverted.
	 */
	@EventTopicSubscriber(topic = "Inspection_StartCoderSimulation")
	public void onAcquisitionDepartStartCoderSimulation(String topic, Object data) {
		Integer freq = (Integer)data;

		//Lancement de la simulation du coder sur le ch1
		CoderSimu coderSimu= new CoderSimu();
		coderSimu.simuEnabled[0] = true;
		coderSimu.freq[0] = freq;

		coderSimu.directionInverted[0] = false;
		getApplication().getHAL().setCoderSimu(coderSimu);
	}

	@EventTopicSubscriber(topic = "Inspection_StopCoderSimulation")
	public void onAcquisitionDepartStopCoderSimulation(String topic, Object data) {

		// A new simulation setting with the first input disabled stops it.
		CoderSimu coderSimu= new CoderSimu();
		coderSimu.simuEnabled[0] = false;
		getApplication().getHAL().setCoderSimu(coderSimu);
	}

	/**
	 * Coders are reset only when no recording runs; a timeout is logged and not rethrown.
	 */
	@Override
	public void resetCoders() {
		if (!getRecordStartedNode().getValue()) {
			try {
				super.resetCoders();
			} catch (TimeoutException e) {
				LogSettings.printLn(e.getMessage());
			}
		}
	}

	/**
	 * Listener qui reinitialise les grilles D-Scan pendant l'enregistrement
	 */
	public PropertyChangeListener getIncrementListener() {
		// Hooked on the increment position (axis 1) in install.
		if (incrementListener == null) {
			incrementListener = new PresenterPropertyChangeListener(this) {
				@Override
				public void propertyChangeRoutine(PropertyChangeEvent evt) {
					if (getRecordStartedNode().getValue()) {
						// During a recording, every increment change pushes a graphic task to the
						// app controller that resets all D-scan and cumulated D-scan grids.
						// Outside a recording, nothing is reset.
						DataAccessorProvider dataAccessorProvider = getFrameReaderManager().getDataAccessorProvider();
						Iterable<IFrameGrid> grids = dataAccessorProvider.getAllGrids(EnumScanType.D_SCAN, EnumScanType.D_SCAN_CUMUL);
						getAppController().pushTask(GraphicTaskFactory.resetFrameGrids(grids));
					}
				}
			};
		}
		return incrementListener;
	}

	/*
	 * Gestion des evenements de la popup de fin d'enregistrement
	 */

	public void cancelSaveInspection() {
		setState(EnumAcquisitionState.EPreStopRecordState);
	}

	/**
	 * Saves the recording and then moves on. The report export choice is copied, the end popup
	 * enters processing mode, and the rest runs on a later Swing pass. The layout is updated
	 * (offset copy, scan types, TOFD tools, soft gates), the report fields are filled and the
	 * files are written. The state then moves on after an optional clean-up.
	 */
	public void saveNewInspection(String folder, String newName, String topic) {

		// The preferred report export choice is copied into the report type control.
		EnumRapportSelectExportNode src =  getContext().getPreferencesNode().getRapportSelectExportNode();
		INode<EnumRapportSelectExport> dst = new RapportTypeControl(getContext()).getRapportSelectExportNode();
		dst.setValue(src.getValue());

		/* Nous notifions la fin du processus et nous passons en mode traitement. */

		getComponent().getUiAcquisitionEndPopup().goToProcessingMode();
		
		// Mise a jour du layout avec le rafraichissement des superposition !!!
		SwingUtilities.invokeLater(
			() -> {
                // Hydratation du layout d'acquisition, il embarque une copie de la définition technique
				ImpactNode impactNode = getContext().getImpactNode();
                LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
                layoutAcquisitionNode.getOffsetNode().setValue(ObjectFactoryEx.cloneOffset(impactNode.getValue()));

                // On adapte le scan selon le D-Scan config
                ImpactTools.changeRelectureScanType(impactNode.getValue(), impactNode.getApplicationNode().getValue(), errorFlag);

				// Update tofd tools
				ImpactTools.updateTofdTools(impactNode.getValue());

				// A new soft gate map, built from the impact with the first gate's colour,
				// replaces the layout's map before the file is written.
				SoftGateMap softGateMap = new SoftGateMap();
				impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode().setValue(softGateMap);
				softGateMap.getSoftGate().addAll(GateTools.createSoftGateList(impactNode.getValue(),false, UiColorFactory.General.Gate.GATE_1.getRGB()));

				initJobInformationReport();

                saveRecordingFile(folder, newName);

				// Runs after the save and any clean-up. A save-only request returns to live
				// display; a later Swing pass then restores the acquisition scan types and
				// completes the request topic. Any other request moves to analysis.
				Runnable runnableEdt = () -> {
					if(this.getFSM().getState() == EnumAcquisitionState.ESavingOnlyState){
						this.setState(EnumAcquisitionState.ETimerPlayState);
						SwingUtilities.invokeLater(() -> {
							ImpactTools.changeAcquisitionScanType(getContext().getImpactNode().getValue());
							RequestService.instance().complete(topic);
						});
					}
					else{
						this.setState(EnumAcquisitionState.EAnalyseState);
					}
				};

				// With clean-up on, the clean-up manager cleans the saved files while processing
				// mode shows. The state change runs after processing mode is left.
				if(getContext().getPreferencesNode().getEnumCleanUpDataFileNode().getValue() == EnumCleanUpDataFile.ON){
					CaptureCleanUp captureCleanUp = new CaptureCleanUp(new InspectionImpactDataFile(folder,newName));
					CaptureCleanUpManager.getInstance().launch(
							captureCleanUp,
							() -> {
								SwingUtilities.invokeLater(
											() -> GekkoUtil.getFrame().enterProcessingMode()
									);
							},
							() -> {
								SwingUtilities.invokeLater(
									() -> {
										GekkoUtil.getFrame().exitProcessingMode(null);
										runnableEdt.run();
									}
								);
							}
					);
				}
				else{
					runnableEdt.run();
				}
			}
		);


	}

	/**
	 * If the save-as popup must still show, the resume-home popup opens with home as its
	 * destination and the request is completed here. Otherwise the UI presenter handles the return
	 * home.
	 */
	@EventTopicSubscriber(topic = "Inspection_EndPopup_Home")
	public void onAcquisitionDepartGoHome(String topic, Object data) {
		// revenir sur la popup de nouvelle inspection si cela n'a pas été fait
		if(getUiImpactPr().needToDisplaySaveAsPopup()){
			this.getFrameImpact().putPanel(this.getFrameImpact().getUiImpact().getResumeAccueilPopup());
			getFrameImpact().getUiImpact().getResumeAccueilPopup().setDestination(ResumeAccueilPopup.DESTINATION.ACCUEIL);
			RequestService.instance().complete(topic);
		}
		else{
			getUiImpactPr().resumeAccueil(topic);
		}

	}

	/**
	 * End popup navigation buttons select the matching step button of the main UI.
	 */
	@EventTopicSubscriber(topic = "Inspection_EndPopup_Equipment")
	public void onAcquisitionDepartGoEquipment(String topic, Object data) {
		getFrameImpact().getUiImpact().getBtnPrepVerif().setSelected(true);
	}

	@EventTopicSubscriber(topic = "Inspection_EndPopup_Settings")
	public void onAcquisitionDepartGoSettings(String topic, Object data) {
		getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
	}

	@EventTopicSubscriber(topic = "Inspection_EndPopup_Configuration")
	public void onAcquisitionDepartGoConfiguration(String topic, Object data) {
		getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);
	}


	/**
	 * Go-again button: the transitions to live display are declared from pre-stop, save-only and
	 * holding.
	 */
	@EventTopicSubscriber(topic = "Inspection_EndPopup_GoAgain")
	public void onAcquisitionDepartRestartAcquisition(String topic, Object data) {
		setState(EnumAcquisitionState.ETimerPlayState);
	}

	/**
	 * Copies the job details into the report details, then fills system and inspection fields from
	 * the hardware and the current time. Nothing is filled when the field list is null. The time
	 * pattern keeps a leading space, so 14:05:09 gives " 14:05:09". The calibration date is
	 * written only for a calibrated platform with a date.
	 */
	private void initJobInformationReport(){
        this.getReglageNode().getReportJobDetailsNode().setValue(this.getJobDetailsNode().cloneValue());

        // Date courante utilisee pour les champs date et heure de l'inspection
        Date date = Calendar.getInstance().getTime();

		if(this.getReglageNode().getReportJobDetailsNode().getJobFieldsNode().getFieldsNode().getValue() == null){
			return;
		}

		for (final JobField jobfield: this.getReglageNode().getReportJobDetailsNode().getJobFieldsNode().getFieldsNode()){

			switch (jobfield.getFieldType()){
				case SYSTEM_SERIAL_NUMBER :
					jobfield.setFieldValue(getApplication().getHAL().getPlatformSN());
					break;
				case SYSTEM_CALIBRATION_DATE :
					if(GekkoUtil.getApplication().getHAL().getPlatformProperties().isCalibrated()){
						Date calibrationDate = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCalibrationDate();
						if(calibrationDate != null){
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            jobfield.setFieldValue(df.format(calibrationDate));
						}
					}
					break;
				case INSPECTION_DATE :
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    jobfield.setFieldValue(dateFormat.format(date));
					break;
				case INSPECTION_TIME :
					DateFormat timeFormat = new SimpleDateFormat(" HH:mm:ss");
					jobfield.setFieldValue(timeFormat.format(date));
					break;
				case REPORT_NAME :
					// Do not update the report name if it has been modified before
					if(jobfield.getFieldValue().isEmpty()){
						jobfield.setFieldValue(getComponent().getSaveFileFolderPopup().getFtfName().getText());
					}
					break;
			}
		}
	}

    /**
     * Resume button: from pre-stop, this starts a new recording run.
     */
    @EventTopicSubscriber(topic = "Inspection_EndPopup_Resume")
	public void onAcquisitionDepartResumeAcquisition(String topic, Object data) {
		setState(EnumAcquisitionState.ERecordState);
	}

	/**
	 * Save button: pre-stop to save-only shows the save popup.
	 */
	@EventTopicSubscriber(topic = "Inspection_EndPopup_SaveInspection")
	public void onAcquisitionDepartSaveInspection(String topic, Object data) {
		setState(EnumAcquisitionState.ESavingOnlyState);
	}

	private void showSaveFileFolderPopup() {
		getFrameImpact().putPanel(this.getComponent().getSaveFileFolderPopup());
	}

	private void hideSaveFileFolderPopup() {
		getFrameImpact().removePanel(this.getComponent().getSaveFileFolderPopup());
	}

	/**
	 * Analysis button: pre-stop to saving-and-analysing shows the save popup; the save then leads
	 * to analysis.
	 */
	@EventTopicSubscriber(topic = "Inspection_EndPopup_Analysis")
	public void onAcquisitionDepartReadInspection(String topic, Object data) {
		setState(EnumAcquisitionState.ESavingAndAnalyzingState);
	}

	/**
	 * Turns data projection off on the 3D scans of the acquisition layouts when the 3D data
	 * projection license feature is not valid. It never turns data projection on.
	 */
	private void updateDisplayDataProjection(){
		for (Layout layout : getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode()) {
			for (int scanIndex = 0  ; scanIndex < layout.getScans().size() ; ++scanIndex) {
				Scan scan = layout.getScans().get(scanIndex);
				if (scan instanceof Scan3D) {
					Scan3D scan3D = (Scan3D) scan;
					boolean isLicFeatureValid = getApplication().getLicenseManager().getLicenseFeatureNode()
							.getFeatureNode(LICFeature.LICF_Analyze_3D_DataProjection).getValue();
					if (!isLicFeatureValid) {
						scan3D.setDisplayDataProjection(false);
					}
				}
			}
		}
	}

	/**
	 * Switches to analysis of the saved recording. The scan types change for analysis according to
	 * the snapshot flag and the license limits. The inspection is then opened from lastSaveDir and
	 * lastSavedFileName on a worker thread, and the report is prepared there.
	 */
	private void goToAnalysis(boolean snapshot) {

		ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
		ImpactTools.changeRelectureScanType(impactNode.getValue(), impactNode.getApplicationNode().getValue(), snapshot);
		updateDisplayDataProjection();
		// The rest runs on a worker thread. Swing work is handed to the event thread, and any
		// failure is rethrown on the worker as a RuntimeException.
		Thread process = new Thread() {
			@Override
			public void run() {
				try {

					// Fichier de l'inspection enregistree
					String newName = lastSavedFileName;
					// The file is built from lastSaveDir and the name the recording was saved under.
					final InspectionImpactDataFile controlImpactDataFile = new InspectionImpactDataFile(
							lastSaveDir, newName);

					// Waits for the event thread, so that the data file and repository are set
					// before the report is prepared.
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							try {
								// The acquisition screen leaves first (its leave uninstalls the cursors that review installs below)
								getFrameImpact().getUiAcquisition().showProcess(UiAcquisition.AcquisitionWizardType.AcquisitionImageur, false);
								// Supprimer les curseurs
								getCursorNodeManager().uninstall();
								getCursorNodeManager().setModelMode(ModelMode.Relecture);

								DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().setValue(controlImpactDataFile);
								UiRelecturePr.setImpactRepository(controlImpactDataFile);
							} catch (IOException e) {
								throw new RuntimeException(e);
							}
						}
					});

					// Read on the worker thread, before the event thread sets the report flag.
					final boolean generateRapport = getJobRecordingNode().getBuildAutoReportNode().getValue();

					SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
						hidePreStopRecordBannerPopup();
						getFrameImpact().getUiAcquisition().showProcess(UiAcquisition.AcquisitionWizardType.AcquisitionImageur, true); // display RE screen
						if (generateRapport) {
							getUiGenerationRapportPr().getGenerateRapportNode().setValue(true);
						}
					} });

					// The report is prepared under the saved name, with the current time.
					getUiGenerationRapportPr().prepareGenerateReport(newName, System.currentTimeMillis(), false);

				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		process.start();
	}

	/**
	 * Tab selection: selects the tab, makes its salvo current when all its scans share one,
	 * enables its views and renames the tabs.
	 */
	@EventTopicSubscriber(topic = "Inspection_TabSelection")
	public void onAcquisitionOngletSelected(String topic, Integer data) {
		System.err.println("AcquisitionDepartOngletSelected");
		getComponent().getTabbedCardPanelScans().setSelectedItem(data);
		adjustRafaleIndexForLayout(data);

		// Affichage de la vue uniquement dans l'onglet courant
		enableCurrentViews();

		ImpactModelUtilities.updateLayoutsName(getContext(), getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());
	}

	/**
	 * A tab with no entry also leaves the current salvo unchanged.
	 */
	private void adjustRafaleIndexForLayout(Integer key) {
		Integer salvoIndex = rafaleAssociationMap.get(key);
		// Ne pas réinstaller l'index de rafale si la valeur est négative
		if (salvoIndex != null && salvoIndex >= 0) {
			getContext().getCurrentRafaleIndexProperty().setValue(salvoIndex);
		}
	}

	/**
	 * Mémorise le numero de rafale associe au {@link Layout}.
	 * -1 indique que les rafales du Layout sont differentes.
	 *
	 * @param idTabLayout id de l'onglet du Layout acquisition
	 * @param numRaf numero de rafale du {@link Scan}
	 */
	private void fillRafaleAssociationMap(int idTabLayout, int numRaf) {
		// Negative salvo numbers are ignored. For example, scans on salvoes 1, 1 and 2 in tab 0
		// give 1, then 1, then -1, and -1 stays for every later scan.
		if (numRaf >= 0) {
			if (rafaleAssociationMap.get(idTabLayout) == null) {
				// Premiere entree dans la map pour ce tabIndex
				rafaleAssociationMap.put(idTabLayout, numRaf);
			} else if ((rafaleAssociationMap.get(idTabLayout) >= 0) && (numRaf != rafaleAssociationMap.get(idTabLayout))) {
				// Equipement avec plusieurs rafales
				rafaleAssociationMap.put(idTabLayout, -1);
			}
		}
	}

	/**
	 * Back button: live display and freeze move to holding, which stops the acquisition and shows
	 * the end popup in navigation mode.
	 */
	@EventTopicSubscriber(topic = "Inspection_Back")
	public void onAcquisitionDepartAnnuler(String topic, Object data) {
		setState(EnumAcquisitionState.EHoldingState);
	}

	/**
	 * Freeze toggles between live display and freeze, but only while the screen is active and no
	 * popup covers it.
	 */
	@EventTopicSubscriber(topic = "Inspection_Freeze")
	public void onAcquisitionDepartFreeze(String topic, Object data) {
		if (isActive()) {
			if (!getFrameImpact().isPopupOver()) {
				if (getState() == EnumAcquisitionState.EFreezeState) {
					setState(EnumAcquisitionState.ETimerPlayState);
				} else {
					setState(EnumAcquisitionState.EFreezeState);
				}
			}
		}
	}

	/**
	 * Leave order: the leaving flag is set first, so settings invalidations during the leave
	 * create no scans. Full screen then stops, and the initial state is set. The AVG threads stop,
	 * and views and tabs are deleted before the base leave.
	 */
	@Override
	protected void leaveRoutine() {
		leaving = true;
		ScanServiceUtils.stopFullScreen();
		// Depending on the current state, the declared transition stops the controller, drops its
		// file and uninstalls the cursors.
		setState(EnumAcquisitionState.EInitialState);
		stopAvgServices();
		ForEachProcedures.updateAllGain(ModelMode.Acquisition_Enregistrement);
		deleteLayoutScans();
		deleteIndicatorViews();
		deleteEncoderViews();
		rafaleAssociationMap.clear();
		super.leaveRoutine();
		// The position indicator entered with the screen (UiAcquisitionDepart.doShow) leaves with it.
		getComponent().getUiScannerPositionIndicator().getPresenter().leave();
		// The step buttons come back in the navigation bar, unless the page shown next already took it (Home).
		if (getFrameImpact().getUiImpact().getImpactNavigationPanel().getStep() == getStepNavigation()) {
			getFrameImpact().getUiImpact().getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.MAIN_STEPS);
		}

		// View contexts, the pane map, the reset node and the view provider's resources are
		// released after the views.
		viewContextManager.clear();
		getScanLayerMap().clear();
		resetNode = null;
		getViewScanProvider().releaseResources();

        // Libération des ressources distinctes à l'instance de ce présenter
		releaseableResources.forEach(IReleaseResources::releaseResources);
		releaseableResources.clear();

		// Annulation des noeuds globaux au Layout acquisition
		getSelectedViewZoomLinkedNode().removeAllRefNode();
		getSelectedViewPaletteShowedNode().removeAllRefNode();

        // Arret du serveur d'affichage distant
        if(remoteServerTask.isStarted()) {
            // Stopping the remote server also restores the D-scan sample count setting from the
            // app properties.
            remoteServerTask.stop();
			getApplication().getAppPropertyNodesProvider().getMaxDScanSampleCountNode().setValue(getAppProperties().getMaxDScanSampleCount());
        }

		// Suppression de la fenetre des mesures si visualisation
		if(CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getEditionInProgressNode().getValue()) {
			// An indicator settings popup that is still open is closed.
			closeIndicatorParameterPopup();
		}
	}

	/**
	 * Removes the indicator popup, detaches it from its parent and ends the edition, so the popup
	 * can be shown again.
	 */
	private void closeIndicatorParameterPopup() {
		getFrameImpact().removePanel(getComponent().getUiCaptureMeasurementPopup());
		getComponent().getUiCaptureMeasurementPopup().setParent(null);
		CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getEditionInProgressNode().setValue(false);
	}


	private void stopAvgServices(){
		// Arrêt des Threads dédiés au calcul de l'AVG
		AvgThreadManager.getSingleton().stopAll();
	}

	/**
	 * Presenter of the navigation parameters panel; getPanelPresenter returns the same one.
	 */
	public UiNavigationAcquisitionParametersPr getNavigationPresenter() {
		UiNavigationParameters panel = getComponent().getUiNavigation();
		UiNavigationAcquisitionParametersPr pr = (UiNavigationAcquisitionParametersPr) panel.getPresenter();
		return pr;
	}

	
	/**
	 * A time range is valid between the firmware's minimum and maximum window capacities divided
	 * by the sampling frequency. For example, capacities 16 and 4096 at frequency 100 accept 0.16
	 * to 40.96. A null value is valid, and a null frequency leaves 0 as the only valid value.
	 */
	private static IValidityNode buildTimeRangeValidatorNode(final IActivity activity, final INumberNode<Double> timeRangeNode, final IRONode<Double> sampleFrequencyNode) {
		return new AValidatorNode<Double>(timeRangeNode, activity) {
			{
				addDependencies(sampleFrequencyNode);
				activity.addActivityUpdate(this);
			}

			@Override
			public boolean verify(Double value) {
				if (value == null) {
					return true;
				}

				int minCapacity = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMinCapacity();
				int maxCapacity = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMaxCapacity();

				Double sampleFrequency = sampleFrequencyNode.getValue();
				double min = sampleFrequency == null ? 0 : minCapacity / sampleFrequency;
				double max = sampleFrequency == null ? 0 : maxCapacity / sampleFrequency;

				return value >= min && value <= max;
			}
		};
	}
	
	/**
	 * A start time is valid from 0 up to the maximum window capacity divided by the sampling
	 * frequency. A null value passes, and a null frequency allows only 0.
	 */
	private static IValidityNode buildStartTimeValidatorNode(final IActivity activity, final INumberNode<Double> timeStartNode, final IRONode<Double> sampleFrequencyNode) {
		return new AValidatorNode<Double>(timeStartNode, activity) {
			{
				addDependencies(sampleFrequencyNode);
				activity.addActivityUpdate(this);
			}

			@Override
			public boolean verify(Double value) {
				if (value == null) {
					return true;
				}

				int maxCapacity = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMaxCapacity();

				Double sampleFrequency = sampleFrequencyNode.getValue();
				double min = 0;
				double max = sampleFrequency == null ? 0 : maxCapacity / sampleFrequency;

				return value >= min && value <= max;
			}
		};
	}

	/**
	 * UT settings are valid when no two PA salvoes use different emitter voltages.
	 */
	@Override
	protected boolean checkUTSettings() {
		return getUTSettingsValidatorNode().getValue();
	}

	private IMultiValidatorNode getUTSettingsValidatorNode() {
		if (utSettingsValidatorNode == null) {
			utSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			utSettingsValidatorNode.addValidatorNode(buildVoltageValidatorNode(getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode(), this));
		}
		return utSettingsValidatorNode;
	}

	/**
	 * Generates a node validating the difference of voltage between differents transducers.
	 */
	public static IValidatorNode<Rafales> buildVoltageValidatorNode(final RafalesNode rafalesNode, IActivity activity) {
		ListPropertyNode<Rafale> rafalesListNode = rafalesNode.getListRafaleNode();
		return new AValidatorNode<Rafales>(rafalesNode, activity) {
			{
				// Depends on the emitter voltage of each salvo, up to the maximum salvo count, and
				// on the size of the salvo list.
				MathUtil.count(APresenter.getAppProperties().getCountOfSalvoMax()).forEach(i -> addDependency(((RafaleNode) rafalesListNode.getNodeAt(Rafale.class, i)).getTransducerEmissionNode().getReglageHardTransducerNode().getTensionEmetteurNode()));
				addDependency(rafalesListNode.getSizeNode());
				activity.addActivityUpdate(this);
			}

			@Override
			public boolean verify(Rafales value) {
				// Distinct emitter voltages of the PA emission transducers; the check passes with
				// fewer than two. For example, three PA salvoes at 100, 100 and 80 give {100, 80}
				// and fail. Non-PA transducers are not counted.
				Set<Integer> tensions = value.getRafale().stream()
						.map(r -> r.getTransducerEmission())
						.filter(t -> ImpactTools.isPA(t))
						.map(t -> t.getReglageHardTransducer().getTensionEmetteur())
						.collect(Collectors.toSet());

				return tensions.size() < 2;
			}
		};

	}

	/**
	 * Returns the node containing the validity of the settings.
	 * @return the node
	 */
	private final IValidityNode getSettingsValidityNode() {
		if (settingsValidityNode == null) {
			settingsValidityNode = NodeFactory.getInstance().createMultiValidatorNode();
			for (int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
				RafaleNode salvoNode = getRafaleNodeAt(salvoId);
				INumberNode<Double> timeRangeNode = salvoNode.getRafaleParamAcqNode().getProfondeurNode();
				INumberNode<Double> startTimeNode = salvoNode.getRafaleParamAcqNode().getDepartNode();
				IRONode<Double> samplingFrequencyNode = salvoNode.getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
				settingsValidityNode.addValidatorNode(buildTimeRangeValidatorNode(this, timeRangeNode, samplingFrequencyNode));
				settingsValidityNode.addValidatorNode(buildStartTimeValidatorNode(this, startTimeNode, samplingFrequencyNode));
				for (int gateIndex : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
					PorteNode porteNode = (PorteNode) salvoNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
					settingsValidityNode.addValidatorNode(APortesPr.buildGateSoundpathRangeValidator(porteNode, salvoNode));
				}
			}
		}
		return settingsValidityNode;
	}

	/**
	 * Returns the validity node indicating if the current prf is allowed.
	 * @return the node
	 */
	public IMultiValidatorNode getPrfValidityNode() {
		if (prfValidityNode == null) {
			prfValidityNode = NodeFactory.getInstance().createMultiValidatorNode();
			prfValidityNode.addValidatorNode(getNavigationPresenter().getPrfValidatorNode());
			prfValidityNode.addValidatorNode(getNavigationPresenter().getPrfLicenseValidatorNode());
		}
		return prfValidityNode;
	}

	/**
	 * Fails after a flagged error until the next entry; otherwise both the settings and the PRF
	 * must be valid. Transitions skip their controller starts and stops when it fails.
	 */
	@Override
	protected boolean checkConfiguration() {
		return !errorFlag && getSettingsValidityNode().getValue() && getPrfValidityNode().getValue();
	}

	/**
	 * No internal panes: the scan panes are created for each layout by buildLayoutScans.
	 */
	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return null;
	}

	private IZoomNodeContext zoomNodeContext;

	private INode<Boolean> prfValidityChangedNode;

	/**
	 * Order: cursors are reinstalled on the current view contexts before the gate and zoom
	 * managers are set up. Indicator and encoder views are built before the layouts, the pane
	 * bounds are refreshed, and the auto-stop view is built last.
	 */
	@Override
	protected void createScans() {
		getViewScanProvider().getCursorNodeManager().uninstall();
		installCursors();
		getViewScanProvider().getGateNodeManager().install(getGateNodeContext());
		getViewScanProvider().getZoomNodeManager().install(getZoomNodeContext());

		buildIndicatorViews();
		buildEncoderViews();
		buildLayoutScans(true);
		refreshScanBound();
		buildAutoRecordingViews();
		// Views are placed here only when empty panes were shown and the show transition has
		// already ended, because the transition listener will not fire again.
		if (isEmptyScan && isTransitionEnded) {
			placeViewsInPanes();
		}
		isEmptyScan = false;
	}

	@Override
	protected ZoomNodeManager getZoomNodeManager() {
		return getViewScanProvider().getZoomNodeManager();
	}

	/**
	 * Created once, on the impact node, when first needed.
	 */
	private IZoomNodeContext getZoomNodeContext() {
		if (zoomNodeContext == null) {
			zoomNodeContext = new AcquisitionZoomNodeContext(getGlobalContext().getImpactNode());
		}
		return zoomNodeContext;
	}

	/**
	 * Builds tabs and empty panes without views. The transition listener then places nothing until
	 * createScans replaces them.
	 */
	@Override
	protected void createEmptyScans() {
		isEmptyScan = true;
		buildLayoutScans(false);
		refreshScanBound();
	}

	/**
	 * Only the per-salvo form is supported; this one throws.
	 */
	@Override
	public Gain getGain() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Gain of the given salvo, which must be an index of the salvo list.
	 */
	@Override
	public Gain getGain(int numRafale) {
		Rafale rafale = getFacade().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(numRafale);
		return rafale.getRafaleParamAcq().getGain();
	}

	@Override
	public EnumMoyennage getMoyennage() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EnumMoyennage getMoyennage(int numRafale) {
		return getFacade().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(numRafale).getTransducerReception().getReglageHardTransducer().getMoyennage();
	}

	/**
	 * When the salvo's FTP info changes, the FTP laws are marked invalid.
	 */
	private PresenterPropertyChangeListener getInvalidateLawsPPCL(RafaleNode salvoNode) {
		return invalidateLawPPCLMap.computeIfAbsent(salvoNode, key -> {
			FTPNode ftpNode = salvoNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
			return new PresenterPropertyChangeListener(UiAcquisitionDepartPr.this) {
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					ftpNode.getLawsValidityNode().setValue(false);
				}
			};
		});
	}

	private PropertyChangeListener getCurrentRafaleIndexPCL() {
		if(currentRafaleIndexPCL == null) {
			currentRafaleIndexPCL = new PresenterPropertyChangeListener(UiAcquisitionDepartPr.this) {
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					// One listener serves the salvo index, the gate index and the skew node. It
					// acts only when both the old and new values are non-null, and it reads the
					// current salvo index.
					if (evt.getNewValue() != null && evt.getOldValue() != null) {
						RafaleNode rafaleNode = getRafaleNodeAt(getContext().getCurrentRafaleIndexProperty().getValue());
						if (rafaleNode.getValue() != null) {
							int transId = 0;
							// The index of the transducer whose id matches the salvo's emission
							// transducer becomes current. With duplicate ids the last match wins;
							// for example, ids A, B, A with emitter A give index 2.
							for (Transducer trans : getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode()) {
								if (rafaleNode.getTransducerEmissionNode().getTransducerIdNode().getValue().equals(trans.getTransducerID())) {
									getContext().getCurrentTransducerIndexProperty().setValue(transId);
								}
								transId++;
							}
						}
					}
				}
			};
		}
		return currentRafaleIndexPCL;
	}

	/**
	 * Title of the selected view, recomputed on changes of the current salvo, gate, skew and
	 * selected view while the presenter is active.
	 */
	private IRONode<ILocalizedString> getViewSelectedNameNode() {
		if (viewSelectedNameNode == null) {
			viewSelectedNameNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
				{
					addDependencies(getContext().getCurrentRafaleNode());
					addDependencies(getContext().getCurrentPorteNode());
					addDependencies(skewViewAcqNode);
					addDependencies(DefaultContext.getGlobalContext().getSelectedViewNode());
					UiAcquisitionDepartPr.this.addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					return ImpactModelUtilities.getTitleView(getContext());
				}
			};
		}
		return viewSelectedNameNode;
	}

	private PresenterPropertyChangeListener getUpdateLayoutsNamePCL() {
		if(updateLayoutsNamePCL == null) {
			updateLayoutsNamePCL = new PresenterPropertyChangeListener(this) {
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					ImpactModelUtilities.updateLayoutsName(getContext(), getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());
				}
			};
		}
		return updateLayoutsNamePCL;
	}

	/**
	 * Wires the screen: button constraints, the remote server setting, transition and resize
	 * listeners, and current salvo listeners. It also sets up the title, button actions, per-salvo
	 * bounds, laws and signal form listeners, the activity indicator, increment reset and
	 * triggers, the speed labels and the sensitivity label.
	 */
	@Override
	public void install() {
		super.install();

		addGuiConstraints();

		// Starts or stops the remote display server when its setting changes.
		getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(newValue) {
					if(!remoteServerTask.isStarted()) {
						remoteServerTask.start();
					}
				} else {
					if(remoteServerTask.isStarted()) {
						remoteServerTask.stop();
					}
				}
			}
		});

		// The same listener follows the UI transition and the acquisition component's
		// transitionEffect.
		getFrameImpact().getUiImpact().addTransitionPropertyChangeListener(getComponentShownPCL());
		getFrameImpact().getUiAcquisition().addPropertyChangeListener("transitionEffect", getComponentShownPCL());
		addComponentListener();
		// Changes of the salvo index and the gate index, and of the skew node, update the current
		// transducer.
		getContext().getCurrentRafaleIndexProperty().addPropertyChangeListener("value", getCurrentRafaleIndexPCL());
		getContext().getCurrentPorteIndexProperty().addPropertyChangeListener("value", getCurrentRafaleIndexPCL());

		skewViewAcqNode.addPropertyChangeListener("value", getCurrentRafaleIndexPCL());

		addSynchro(getViewSelectedNameNode().createUniSynchro(getComponent().getLblTitle(), "localizedString"));

		// Each button publishes its topic, and the handlers of this class react to it.
		addAction("Inspection_EndPopup_Home", getComponent().getUiAcquisitionEndPopup().getHomeButton());
		addAction("Inspection_EndPopup_Equipment", getComponent().getUiAcquisitionEndPopup().getEquipmentButton());
		addAction("Inspection_EndPopup_Settings", getComponent().getUiAcquisitionEndPopup().getSettingsButton());
		addAction("Inspection_EndPopup_Configuration", getComponent().getUiAcquisitionEndPopup().getConfigurationButton());
		addAction("Inspection_EndPopup_Resume", getComponent().getUiAcquisitionEndPopup().getResumeButton());
		addAction("Inspection_EndPopup_GoAgain", getComponent().getUiAcquisitionEndPopup().getGoAgainButton());
		addAction("Inspection_EndPopup_SaveInspection", getComponent().getUiAcquisitionEndPopup().getSaveInspectionButton());
		addAction("Inspection_EndPopup_Analysis", getComponent().getUiAcquisitionEndPopup().getAnalysisButton());

		addAction("Inspection_SnapshotStart", getComponent().getBtnPlaySnapshot());
		addAction("_NavigationBar_Indicator_IndicatorSettingsPopupOK", getComponent().getUiCaptureMeasurementPopup().getBtnValider());
		addAction("_NavigationBar_Indicator_IndicatorSettingsPopupCancel", getComponent().getUiCaptureMeasurementPopup().getBtnAnnuler());
		addAction("Inspection_Start", getComponent().getBtnPlay());
		addAction("Inspection_Stop", getComponent().getBtnStop());
		addAction("Inspection_Back", getComponent().getBtnEnd());
		addAction("Inspection_Freeze", getComponent().getBtnFreeze());
		addAction("Inspection_Pause", getComponent().getBtnPause());
		addAction("_Screenshot", getComponent().getBtnCamera());

		addAction("Inspection_InspectionTooManySamples_PopupOK", getComponent().getTooManySamplesPopupOk().getBtnOK());


		// Changes of a salvo's start, range or wedge delay update delays and depths for this mode.
		updateBoundsPCL = new PresenterPropertyChangeListener(this) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				ForEachProcedures.updateAllDelayDepth(getCurrentMode());
			}
		};

		for (int salvoIndex : MathUtil.count(HardwarePropertiesManager.getCountOfSalvoMax())) {
			RafaleNode salvoNode = getRafaleNodeAt(salvoIndex);
			salvoNode.getRafaleParamAcqNode().getDepartNode().addPropertyChangeListener("value", updateBoundsPCL);
			salvoNode.getRafaleParamAcqNode().getProfondeurNode().addPropertyChangeListener("value", updateBoundsPCL);
			salvoNode.getAcquisitionWedgeDelayNode().addPropertyChangeListener("value", updateBoundsPCL);

			// FTP info changes invalidate the laws of that salvo.
			salvoNode
			.getCalibrationTirsNode()
			.getCalibrationBalayageNode()
			.getBalayageNode()
			.getFTPNode()
			.getFtpInfoNode()
			.addPropertyChangeListener("value", getInvalidateLawsPPCL(salvoNode));

			// The layout's signal form choice for each salvo is copied into the salvo's signal
			// form node whenever it changes to a non-null value. The value loaded at install is
			// copied once below.
			ListPropertyNode<EnumSignalForm> enumSignalFormListNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode();
			enumSignalFormListNode.getNodeAt(EnumSignalForm.class, salvoIndex).addListener(new ChangeListener<EnumSignalForm>() {
				@Override
				public void changed(ObservableValue<? extends EnumSignalForm> observable, EnumSignalForm oldValue, EnumSignalForm newValue) {
					if (newValue != null) {
						salvoNode.getEnumSignalFormNode().setValue(newValue);
					}
				}
			});

			//prise en compte de la valuer du signal au moment du load
			if(enumSignalFormListNode.getNodeAt(EnumSignalForm.class, salvoIndex).getValue() != null) {
				salvoNode.getEnumSignalFormNode().setValue(enumSignalFormListNode.getNodeAt(EnumSignalForm.class, salvoIndex).getValue());

			}
		}

		// The activity indicator runs only while a recording runs.
		addSynchro(getRecordInProgressNode().createUniSynchro(getComponent(), "activityIndicatorEnabled", new ForwardBooleanConverterWithNullSource()));

		getGlobalContext().getAxisPositionNode(1).addPropertyChangeListener("value", getIncrementListener());
		getFrameImpact().getFrameSizeNode().addPropertyChangeListener("value", getUpdateLayoutsNamePCL());

		// The axis inversion and sampling frequency triggers are created here.
		initAxisInversionTrigger();
		getCheckFrequencyTrigger();
		// The settings trigger is cancelled while recording: new gains are sent all the same, the device recording them with its frames.
		AMultiInvalidationTrigger gainTrigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				if (getRecordStartedNode().getValue()) sendSettings(takeImmutableModelImpactSnapshot());
			}
		};
		getGainSettingsTriggerDependencies().forEach(gainTrigger::addDependency);
		addActivityUpdate(gainTrigger);

		// Speed text, unit label and speed state animation; a null state shows Normal.
		addSynchro(getMechanicalSpeedNode().createUniSynchro(getComponent().getLblSpeed(), "text"));
		addSynchro(getMechanicalSpeedMaxLabelNode().createUniSynchro(getComponent().getLblActive(), "text"));
		addSynchro(getMechanicalStateSpeedNode().createUniSynchro(getComponent(), "stateAnimation", new AForwardConverterWithNullSource<SpeedState, SpeedState>() {

			@Override
			public SpeedState convertForward(SpeedState value) {
				return value;
			}

			@Override
			public SpeedState convertReverse(SpeedState value) {
				return value;
			}

			@Override
			public SpeedState getValueIfSourceNull() {
				return SpeedState.Normal;
			}
		}));
		
		// The sensitivity label trigger is refreshed with the presenter's activity.
		addActivityUpdate(getDisplaySensitivityLabelTrigger());
	}

	// ********************
	//  TRIGGER DEPENDENCIES
	// ********************
	
	@Override
	protected Collection<IRONode<?>> getSamplingDelaySettingsTriggerDependencies() {
		List<IRONode<?>> dependencies = new ArrayList<IRONode<?>>();
		
		// *** Delais sabots ***
		for (int salvoIndex : MathUtil.count(HardwarePropertiesManager.getCountOfSalvoMax())) {
			dependencies.add(getRafaleNodeAt(salvoIndex).getAcquisitionWedgeDelayNode());
		}
		return dependencies;
	}
	
	@Override
	protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
		List<IRONode<?>> dependencies = new ArrayList<IRONode<?>>();
		
		// *** Gains ***
		for (int salvoIndex : MathUtil.count(HardwarePropertiesManager.getCountOfSalvoMax())) {
			final GainNode gainNode = getRafaleNodeAt(salvoIndex).getRafaleParamAcqNode().getGainNode();
			dependencies.add(gainNode.getGainAnaElementaireNode());
			dependencies.add(gainNode.getGainNumSommeNode());
			dependencies.add(gainNode.getGainNumAjustementNode());
		}
		
		return dependencies;
	}
	
	@Override
	protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
		List<IRONode<?>> dependencies = new ArrayList<IRONode<?>>();
		for (int salvoIndex : MathUtil.count(HardwarePropertiesManager.getCountOfSalvoMax())) {
			final RafaleNode rafaleNode  = getRafaleNodeAt(salvoIndex);
			dependencies.add(rafaleNode.getRafaleParamAcqNode().getDepartNode());
			dependencies.add(rafaleNode.getRafaleParamAcqNode().getProfondeurNode());
			// trajet natif
			final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();			
			dependencies.add(balayageNode.getNativeTrajetNode());
			dependencies.add(balayageNode.getLawsValidityNode());
			dependencies.add(balayageNode.getTypeOndeNode());
			// nb vues sautees
			dependencies.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode());
			dependencies.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
			// linearisation
			dependencies.add(rafaleNode.getPortesNode().getLinearizeNode());
			
			dependencies.addAll(DependenciesTools.getAcquisitionOffsetDependencies(rafaleNode, 
					getContext().getImpactNode().getReglageNode().getMotionNode()));
			dependencies.add(getRafaleNodeAt(salvoIndex).getEnumSignalFormNode());
			// facteur de compression
			dependencies.add(rafaleNode.getRafaleParamAcqNode().getFactorCompressionNode());
		}
		// les validities possibles
		dependencies.add(getSettingsValidityNode());
		// serveur distant
		dependencies.add(getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode());
		dependencies.add(getApplication().getAppPropertyNodesProvider().getMaxDScanSampleCountNode());
	
		dependencies.add(getPrfValidityChangedNode());
		return dependencies;
	}
	/**
	 * An external node invalidated whenever the PRF validity changes, so a validity change fires
	 * the settings trigger even though this node's own value stays true.
	 */
	private INode<Boolean> getPrfValidityChangedNode() {
		if (prfValidityChangedNode==null) {
			prfValidityChangedNode = NodeFactory.getInstance().createExternalNode(true);
			getPrfValidityNode().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					prfValidityChangedNode.invalidate();				
				}
			});
		}
		return prfValidityChangedNode;
	}
	
	@Override
	protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
		List<IRONode<?>> dependencies = new ArrayList<IRONode<?>>();
		for (int salvoIndex : MathUtil.count(HardwarePropertiesManager.getCountOfSalvoMax())) {
			PortesNode portesNode = getRafaleNodeAt(salvoIndex).getPortesNode();
			
			// La porte de synchro
			PorteNode synchroGateNode = portesNode.getPorteSynchroNode();
			dependencies.addAll(getDefaultGatesDependencies(synchroGateNode));

			// Les autres portes
			ListPropertyNode<Porte> gateListNode = portesNode.getListPorteNode();
			for (int i = 0; i < HardwarePropertiesManager.getCountOfGateMax(); i++) {
				PorteNode gateNode = (PorteNode) gateListNode.getNodeAt(Porte.class, i);
				dependencies.addAll(getDefaultGatesDependencies(gateNode));
			}
		}
		return dependencies;
	}
	
	@Override
	protected IRONode<?>[] getUtSettingsTriggerDependencies() {
		List<IRONode<?>> dependencies = new ArrayList<IRONode<?>>();
		for (int transId : MathUtil.count(getAppProperties().getCountOfTransducerMax())) {
			TransducerNode transducerNode = getTransducerNodeAt(transId);
			addUtTransducerDependencies(dependencies, transducerNode);
		}
		return dependencies.toArray(new IRONode<?>[dependencies.size()]);
	}

	
	private void addUtTransducerDependencies(List<IRONode<?>> dependencies, TransducerNode transducerNode) {
		// réglages transducteur
		dependencies.add(transducerNode.getReglageHardTransducerNode().getLargeurPicNode());
		dependencies.add(transducerNode.getReglageHardTransducerNode().getTensionEmetteurNode());
		// nombre d'acquisitions moyennees
		dependencies.add(transducerNode.getReglageHardTransducerNode().getMoyennageNode());
		// filtres utilises
		dependencies.addAll(DependenciesTools.getFirDependencies(transducerNode));
	}
	
	@Override
	protected Collection<IRONode<?>> getPRFSettingsTriggerDependencies() {
		List<IRONode<?>> dependencies = new ArrayList<IRONode<?>>();
		
		// *** PRF Optimale et Max ***
		dependencies.add(getAcquisitionInformationNode().getPrfOptimumNode());
		dependencies.add(getAcquisitionInformationNode().getPrfShotUTMaxNode());
		dependencies.add(getAcquisitionInformationNode().getPrfMinNode());
		
		// *** PRF ***
		for (int salvoIndex : MathUtil.count(HardwarePropertiesManager.getCountOfSalvoMax())) {
			RafaleNode rafaleNode = getRafaleNodeAt(salvoIndex);
			dependencies.add(rafaleNode.getRafaleParamAcqNode().getPRFNode());
			dependencies.add(rafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode());
		}
		
		return dependencies;
	}

	/**
	 * Writes the live display choices into the scan models before saving. An A-scan stays
	 * rectified only when its view is a TDS view with absolute amplitude on. An S-scan records
	 * symmetric profile reflection when its view's reflection service is enabled, and none
	 * otherwise.
	 */
	private void updateLayoutScanConfiguration() {
		for (Map.Entry<IView, Scan> scanEntry : getScanViewMap().entrySet()) {
			final IView view = scanEntry.getKey();
			final Scan scan = scanEntry.getValue();
			if (scan instanceof ScanAScan) {
				final ScanAScan scanAScan = (ScanAScan) scan;
				boolean rectified = false;
				if((view instanceof IViewTDS) && scanAScan.isRectified()) {
					rectified = ((IViewTDS)view).isAbsAmpEnable();
				}
				scanAScan.setRectified(rectified);
			}
			if (scan instanceof ScanSScan) {
				final ScanSScan scanSScan = (ScanSScan) scan;
				final IProfilReflectionService reflectionService = view.getServiceComponent(IProfilReflectionService.class);
				EnumDisplayRebond rebond = EnumDisplayRebond.AUCUN;
				if (reflectionService!=null && reflectionService.isReflectionEnabled()) {
					rebond = EnumDisplayRebond.SYMMETRIC_PROFILE;
				}
				scanSScan.setDisplayRebond(rebond);
			}
		}
	}

	/**
	 * Saves the recording under folder/newName: inspection folder, acquisition info, the
	 * firmware's amplitude ranges, platform info, acquisition file and frame list. A null or empty
	 * name saves nothing. IO failures are rethrown as RuntimeException, and lastSavedFileName is
	 * then left as it was.
	 */
	private void saveRecordingFile(String folder,String newName) {
		if(newName == null || newName.length() == 0) {
			return;
		}

		updateLayoutScanConfiguration();
		
		ApplicationImpactDataFile applicationOrigin = (ApplicationImpactDataFile) getContext().getApplicationImpactDataFileNode().getValue();

		//Mise a jour des info liees a l'inspection a enregistrer
		acquisitionInfoProperties.setDate(Calendar.getInstance().getTime());		
		// The saved acquisition is marked as having hardware axis inversion.
		acquisitionInfoProperties.setHardwareAxisInversion(true);

		// The save directory is the folder given, or else the save popup's selected directory;
		// with neither, the last folder is kept. It is created when absent.
		final SaveFileFolderPopupPr saveDirPopupPr = (SaveFileFolderPopupPr)getComponent().getSaveFileFolderPopup().getPresenter();
		// on recupere le dernier dossier de sauvegarde utilise
		if (folder!=null && !folder.isEmpty()) {
			lastSaveDir = folder;
		} else if (saveDirPopupPr.getSelectedDirectory()!=null) {
			lastSaveDir =saveDirPopupPr.getSelectedDirectory().getAbsolutePath();
		}
		
		// on cree le dossier global si besoin
		final File rootFolder = new File(lastSaveDir); 
		if ( !rootFolder.exists()) {
			rootFolder.mkdirs();
		}
		
		// An existing inspection of the same name is deleted before the inspection is saved.
		InspectionImpactDataFile inspectionImpactDataFile = new InspectionImpactDataFile(
				applicationOrigin, 
				lastSaveDir,
				newName);

		// suppression de l'inspection si elle existe
		if(inspectionImpactDataFile.exists()) {
			inspectionImpactDataFile.delete();
		}

		//sauve le dossier d'inspection
		getApplication().saveInspection(inspectionImpactDataFile);

		// Recording mode TFM_FMC sets the FMC flag in the saved info.
		try {
			// si mode fmc, positionner le flag fmc
			if (getJobDetailsNode().getValue().getJobRecording().getRecordingMode() == EnumRecordingMode.TFM_FMC) {
				acquisitionInfoProperties.setFMC(true);
			}
			//sauve les infos liees a l'inspection dans le dossier d'inspection
			acquisitionInfoProperties.save(inspectionImpactDataFile.getAcqInfoFile());

			// sauvegarde des information materielle
			final HardwareInfoProperties hardwareInfoProperties = new HardwareInfoProperties();
			final IHALFirmwareProperties firmwareGenericProperties = getApplication().getHAL().getFirmwareProperties();
			// Amplitude ranges by firmware category. STANDARD saves the Conv, PASum and PAElem
			// ranges; TFM and TFM_HR save the TFM and PAElem ranges; ATFM saves its ranges as the
			// TFM ones. Any other category throws.
			switch(getApplication().getHAL().getFirmwareCategory()) {
			case STANDARD:
				IGekkoGenericFwStandardProperties fwProperties = firmwareGenericProperties.asFwStandardProperties(); 
				hardwareInfoProperties.setConvAmplitudeMaxValue(fwProperties.getConvAmplitudeMaxValue());
				hardwareInfoProperties.setConvAmplitudeMinValue(fwProperties.getConvAmplitudeMinValue());
				hardwareInfoProperties.setConvAmplitudeRefValue(fwProperties.getConvAmplitudeRefValue());
				hardwareInfoProperties.setPASumAmplitudeMaxValue(fwProperties.getPASumAmplitudeMaxValue());
				hardwareInfoProperties.setPASumAmplitudeMinValue(fwProperties.getPASumAmplitudeMinValue());
				hardwareInfoProperties.setPASumAmplitudeRefValue(fwProperties.getPASumAmplitudeRefValue());
				hardwareInfoProperties.setPAElemAmplitudeMaxValue(fwProperties.getPAElemAmplitudeMaxValue());
				hardwareInfoProperties.setPAElemAmplitudeMinValue(fwProperties.getPAElemAmplitudeMinValue());
				hardwareInfoProperties.setPAElemAmplitudeRefValue(fwProperties.getPAElemAmplitudeRefValue());
				break;
				
			case TFM:
			case TFM_HR:
				IGekkoFwTFMProperties fwTFMProperties = firmwareGenericProperties.asFwTFMProperties(); 
				hardwareInfoProperties.setTFMAmplitudeMaxValue(fwTFMProperties.getTFMAmplitudeMaxValue());
				hardwareInfoProperties.setTFMAmplitudeMinValue(fwTFMProperties.getTFMAmplitudeMinValue());
				hardwareInfoProperties.setTFMAmplitudeRefValue(fwTFMProperties.getTFMAmplitudeRefValue());
				hardwareInfoProperties.setPAElemAmplitudeMaxValue(fwTFMProperties.getPAElemAmplitudeMaxValue());
				hardwareInfoProperties.setPAElemAmplitudeMinValue(fwTFMProperties.getPAElemAmplitudeMinValue());
				hardwareInfoProperties.setPAElemAmplitudeRefValue(fwTFMProperties.getPAElemAmplitudeRefValue());
				break;
			case ATFM:
				IGenericFwATFMProperties fwAtfmProperties = firmwareGenericProperties.asFwATFMProperties(); 
				hardwareInfoProperties.setTFMAmplitudeMaxValue(fwAtfmProperties.getATFMAmplitudeMaxValue());
				hardwareInfoProperties.setTFMAmplitudeMinValue(fwAtfmProperties.getATFMAmplitudeMinValue());
				hardwareInfoProperties.setTFMAmplitudeRefValue(fwAtfmProperties.getATFMAmplitudeRefValue());
				break;
			default:
				throw new UnsupportedOperationException();
			}
			hardwareInfoProperties.save(inspectionImpactDataFile.getHardwareInfoFile());
			
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		try {
			final PlateformProperties plateformProperties = new PlateformProperties();
			plateformProperties.setSN(getApplication().getHAL().getPlatformSN());
			plateformProperties.setProductType(PlatformTools.convert(getApplication().getHAL().getPlatform(), getApplication().getHAL().getMuxUS()));
			plateformProperties.setProductRevision(getApplication().getHAL().getPlatformProperties().getRevision().name());
			if(getApplication().getHAL().getPlatformProperties().isCalibrated()) {
				plateformProperties.setCalibrationDate(getApplication().getHAL().getPlatformProperties().getCalibrationDate());				
			}
			plateformProperties.save(inspectionImpactDataFile.getPlateformInfoFile());	
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
				
		//sauve la completite de la session d'acquisition
		File completeFile = inspectionImpactDataFile.getDataFile() ;
		//suppression si le fichier d'enregistrement existe
		if(completeFile.exists()) {
			// The data file is replaced, not appended to.
			completeFile.delete();
		}

		//sauve le fichier d'acquisition
		getControleAcquisition().saveAcquisitionFile(completeFile);
		//enregistre les fichiers utilisees pour l'affichage des Frames
		saveAcquisitionFramesListFile(inspectionImpactDataFile);
		// Set last, so that goToAnalysis reads the name of a completed save.
		lastSavedFileName = newName;
	}
	/**
	 * Lists the distinct frame ids of every cell of every grid. For example, a 2 x 2 grid with ids
	 * 1 to 4 and a 1 x 2 grid with ids 4 and 5 give {1, 2, 3, 4, 5}. Snapshots write no list.
	 */
	private void saveAcquisitionFramesListFile(InspectionImpactDataFile inspectionImpactDataFile)
	{
		//en mode snapshot, on ne sauve pas ces fichiers
		if(!getAcquisitionInfoProperties().isSnapshot())
		{
			Set<Integer> frameIds = new HashSet<>();
			//recupere les FrameGrid utilisees
			Collection<IFrameGrid> collect = getFrameReaderManager().getDataAccessorProvider().getAllGrids();
			for(IFrameGrid frameGrid : collect)
			{
				int xSize = frameGrid.getXSize();
				int ySize = frameGrid.getYSize();
				//parcourt chaque frameId
				for (int i = 0; i < xSize; i++) {
					for (int j = 0; j < ySize; j++) {
						int frameId =  frameGrid.getFrameIdAt(i, j);
						frameIds.add(frameId);
					}
				}
			}
			//Sauve la liste des frames
			inspectionImpactDataFile.getBuilderFramesListFile().buildFileFromList(frameIds);
		}

	}
	
	/**
	 * Order: the selection nodes are closed and the maps cleared; the 3D view is deactivated and
	 * released; the static, recording and additional views are released; the tabs are removed and
	 * the view set cleared. Each non-3D pane then has its services removed and uninstalled. Every
	 * pane is left with no view and uninstalled before the pane and id maps are cleared.
	 */
	private void deleteLayoutScans() {
		for (INodeBinding<?> node : layoutCloseableNodes) {
			node.close();
		}
		layoutCloseableNodes.clear();
		getScanViewMap().clear();
		getScanLayerMap().clear();
		if (view3D!=null) {
			view3D.setActive(false);
			view3D.releaseResources();
			view3D = null;
		}
		layoutStaticViewsMap.clear();

		for (IView view : recordingViews) {
			view.releaseResources();
		}
		recordingViews.clear();
		
		for (List<IView> viewList : additionnalGraphicViews.values()) {
			for (IView view : viewList) {
				view.releaseResources();
			}
		}
		additionnalGraphicViews.clear();
		
		getComponent().removeAllTabs();
		clearViews();
		
		// uninstall all scan layers (this include services)
		for (ScanEssentials scanEssentials : getPaneViewsMap().keySet()) {
			IScanLayeredPane scanPane = scanEssentials.scanPane;
			if (!ScanLayeredPane3D.class.isAssignableFrom(scanPane.getClass())) {
				List<ScanService> oldservices = scanPane.removeServices();
				for (ScanService oldService : oldservices) {
					oldService.uninstall();
				}
			}
			scanPane.setScanView(null, null, null);

			scanPane.uninstall();
		}
		
		getPaneViewsMap().clear();
		idIViewMap.clear();
	}

	/**
	 * The resize listener is created once, and the same instance is added at each call.
	 */
	private void addComponentListener() {
		if (resizeListener==null) {
			resizeListener = new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					if(isPresenterShowing()) {
						refreshScanBound();
					}
				}
			};
		}
		getComponent().getTabbedCardPanelScans().getPanelCard().addComponentListener(resizeListener );
	}

	/**
	 * Resizes each existing pane to its cell in the layout table, sized to the card panel; scans
	 * with no pane in the layer map are skipped. The repaint is queued on the Swing thread.
	 */
	private void refreshScanBound() {
		ImpactNode impactNode = this.getContext().getImpactNode();
		FamilleAppNode applicationNode = impactNode.getApplicationNode().getFamilleAppNode();
		ListPropertyNode<Layout> layoutListNode = applicationNode.getLayoutAcquisitionNode().getLayoutsNode();
		// only the scan view bounds are refreshed, the views are not rebuilt
		for (int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++) {
			@SuppressWarnings("unchecked")
			LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
			TablePixel tablePixel = new TablePixel(LayoutUtils.createLayoutTable(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue()),
					this.getComponent().getTabbedCardPanelScans().getPanelCard().getWidth(), this.getComponent().getTabbedCardPanelScans().getPanelCard().getHeight(), 1, 1);
			ListPropertyNode<Scan> scansNode = layoutNode.getScanListNode();
			for (int scanIndex = 0; scanIndex < scansNode.size(); scanIndex++) {
				ScanNode scanNode = (ScanNode) scansNode.getNodeAt(Scan.class, scanIndex);
				JComponent component = (JComponent) this.getScanLayerMap().get(scanNode.getValue());
				if (component != null) {
					Rectangle rectangle = tablePixel.getCellRect(null, scanIndex);
					component.setBounds(rectangle);
				}
			}
		}
		SwingUtilities.invokeLater(() -> ((UiAcquisitionDepart) this.getComponent()).getBottomPanel().repaint());
	}

	/**
	 * For each salvo and gate of the cursor context, cursors are installed on the view context,
	 * and their first cursors are linked to the scan and increment positions. Skewed salvoes do
	 * this for each skew: cursors are installed only where a view context exists, but linked in
	 * every case. Mechanical links are then removed before the gate, shot and depth links are
	 * made.
	 */
	private void installCursors() {
		// Sécurité : curseurs désactivés pendant un enregistrement en cours
		this.getCursorNodeManager().setDisableNode(getRecordStartedNode());
		for (int salvoId : this.getCursorNodeManager().getContext().getSalvoIdSet()) {
			TransducerNode transducerNode = this.getCursorNodeManager().getContext().getRafaleNode(salvoId).getTransducerEmissionNode();
			AcquisitionTransducerReferenceNode transducerReferenceNode = this.getContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode()
					.getElementNode(transducerNode);
			for (int gateId : this.getCursorNodeManager().getContext().getGateIdSet(salvoId)) {
				if (ImpactTools.isBalayageSkewed(getRafaleNodeAt(salvoId).getValue())) {
					for (int skewId : this.getCursorNodeManager().getContext().getSkewsIdSet(salvoId, gateId)) {
						IIbstViewContext viewSkewCtx = viewContextManager.getMultiPlanFixedViewContextManager(skewId).getViewContext(salvoId, gateId);
						if (viewSkewCtx != null) {
							getCursorNodeManager().install(viewSkewCtx, salvoId, gateId, skewId);
						}
						getCursorNodeManager().linkFirstCursor(salvoId, gateId, skewId, EnumDimension.Scan, buildFirstAxisPositionNode(transducerReferenceNode));
						getCursorNodeManager().linkFirstCursor(salvoId, gateId, skewId, EnumDimension.Increment, buildSecondAxisPositionNode(transducerReferenceNode));
					}
				} else {
					IIbstViewContext viewCtx = viewContextManager.getViewContext(salvoId, gateId);
					getCursorNodeManager().install(viewCtx, salvoId, gateId);
					getCursorNodeManager().linkFirstCursor(salvoId, gateId, 0, EnumDimension.Scan, buildFirstAxisPositionNode(transducerReferenceNode));
					getCursorNodeManager().linkFirstCursor(salvoId, gateId, 0, EnumDimension.Increment, buildSecondAxisPositionNode(transducerReferenceNode));
				}
			}
		}
		getCursorNodeManager().unlinkMecanicalCursors();
		getCursorNodeManager().linkGateCursors();
		getCursorNodeManager().linkShotCursors();
		getCursorNodeManager().linkDepthDistanceCursors();
	}

	/**
	 * Scan position by first axis type: the raw axis-0 position for none, time and increment. For
	 * an encoded axis it is the sum of the position, the axis start, the group scan offset and the
	 * transducer's scan offset; for example, 10 + 5 + 2 + 1 = 18.
	 */
	private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> buildFirstAxisPositionNode(AcquisitionTransducerReferenceNode transducerReferenceNode) {
		MotionNode motionNode = this.getContext().getImpactNode().getReglageNode().getMotionNode();
		TrajectoryAxisNode firstAxisNode = motionNode.getTrajectoryNode().getFirstAxisNode();
		SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> firstAxisPositionNode = new SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double>(Double.class,
				firstAxisNode.getTypeNode(), this);
		INode<Double> defaultPosition = this.getContext().getAxisPositionNode(0);
		firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.None, defaultPosition);
		firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Time, defaultPosition);
		firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Increment, defaultPosition);
		firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Encoded, new SummationNode(this, defaultPosition, firstAxisNode.getEncodedAxisNode().getStartNode(),
				motionNode.getReferencesNode().getGroupReferenceNode().getScanOffsetNode(), transducerReferenceNode.getScanOffsetNode()));
		return firstAxisPositionNode;
	}

	/**
	 * Increment position by second axis type: the raw axis-1 position for none and time. For
	 * increment and encoded axes it is the position plus the axis start, the group index offset
	 * and the transducer's index offset.
	 */
	private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> buildSecondAxisPositionNode(AcquisitionTransducerReferenceNode transducerReferenceNode) {
		MotionNode motionNode = this.getContext().getImpactNode().getReglageNode().getMotionNode();
		TrajectoryAxisNode secondAxisNode = motionNode.getTrajectoryNode().getSecondAxisNode();
		SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> secondAxisPositionNode = new SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double>(Double.class,
				secondAxisNode.getTypeNode(), this);
		INode<Double> defaultPosition = this.getContext().getAxisPositionNode(1);
		secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.None, defaultPosition);
		secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Time, defaultPosition);
		secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Increment, new SummationNode(this, defaultPosition, secondAxisNode.getIncrementAxisNode().getStartNode(),
				motionNode.getReferencesNode().getGroupReferenceNode().getIndexOffsetNode(), transducerReferenceNode.getIndexOffsetNode()));
		secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Encoded, new SummationNode(this, defaultPosition, secondAxisNode.getEncodedAxisNode().getStartNode(),
				motionNode.getReferencesNode().getGroupReferenceNode().getIndexOffsetNode(), transducerReferenceNode.getIndexOffsetNode()));
		return secondAxisPositionNode;
	}

	/**
	 * Rebuilds tabs and panes from the acquisition layouts. With buildViews, each scan gets a view
	 * registered in the maps, selection links and static view lists; without it, each scan gets an
	 * empty pane. FTP, ATFM and mono salvoes take a separate path for 3D shader views and ATFM
	 * profile views. At the end the first tab is selected and the displayed view types are
	 * published.
	 */
	private void buildLayoutScans(boolean buildViews) {
		deleteLayoutScans();
		FamilleAppNode applicationNode = this.getContext().getImpactNode().getApplicationNode().getFamilleAppNode();
		ListPropertyNode<Layout> layoutListNode = applicationNode.getLayoutAcquisitionNode().getLayoutsNode();
		for (int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++) {
			@SuppressWarnings("unchecked")
			LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
			// Cell rectangles of this layout's table at the card panel's current size.
			TablePixel tablePixel = new TablePixel(LayoutUtils.createLayoutTable(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue()),
					this.getComponent().getTabbedCardPanelScans().getPanelCard().getWidth(), this.getComponent().getTabbedCardPanelScans().getPanelCard().getHeight(), 1, 1);
			layoutStaticViewsMap.put(layoutIndex, new ArrayList<IView>());
			this.addTab(layoutNode);
			ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
			for (int scanIndex = 0; scanIndex < scanListNode.size(); scanIndex++) {
				ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
				int numRaf = scanNode.getNumRafaleNode().getValue().intValue();
				int numPorte = scanNode.getNumPorteNode().getValue().intValue();
				fillRafaleAssociationMap(layoutIndex, numRaf);
			    ImpactNode impactNode = this.getContext().getImpactNode();
			    RafaleNode rafaleNode = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRaf);
				EnumScanType scanType = scanNode.getScanTypeNode().getValue();
				// View type derived from the scan type, the impact and the salvo.
				ViewType typeView = ViewType.getViewType(scanType, impactNode.getValue(), rafaleNode.getValue());
				IView view = null;
				boolean viewSettled = false; // flag pour swapper les cas particulier
				if (ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue()) || ImpactTools.isMono(rafaleNode.getValue())) {
					// Cas particulier FTP/ATFM/Mono
					if (typeView == ViewType.BScan3DShader) {
						if (buildViews) {
							// The 3D builder returns several views: the first is the 3D scan view,
							// and the others go to the tab's static views.
							IView viewTmp[] = getViewScanProvider().buildView3D(typeView, getModelImpact(numRaf), numRaf, numPorte, rafaleNode, scanNode.getScan3DNode(), this);
							for (IView v : viewTmp) {
								getResourceManager().add(v);
							}
							// la première est la vue 3D
							getScanViewMap().put(viewTmp[0], scanNode.getValue());
							for (int i : (Iterable<Integer>) (Iterable) MathUtil.range(1, viewTmp.length - 1)) {
								layoutStaticViewsMap.get(layoutIndex).add(viewTmp[i]);
							}
							StringBuilder key = new StringBuilder();
							key.append("Layout").append(layoutIndex).append("_Scan").append(scanIndex);
							idIViewMap.put(key.toString(), viewTmp[0]);
							IImpactViewVTK3D viewTmp3D = (IImpactViewVTK3D) viewTmp[0];
							view3D = viewTmp3D;
							addScanToLayout(layoutNode, scanNode, scanType, viewTmp[0]);
						} else {
							// An empty 3D pane uses the scan's stored bounds rather than the table
							// cell.
							Bounds bounds = scanNode.getValue().getBounds();
							this.addEmptyScanToLayout(layoutNode.getValue(), scanNode, scanType, rafaleNode, buildViews, new Rectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()));
						}
						// Marks the scan as handled, so the default path below is skipped.
						viewSettled = true;
					} else {
						if (buildViews) {
							view = createScanView(scanNode, numRaf, typeView, rafaleNode, numPorte);
							if (typeView == ViewType.FTPScan3DShader) {
								view3D = (IImpactViewVTK3D) view;
							}
						}
					}
					// Affichage ATFM vues 0D
					ATFM atfm = this.getRafaleNodeAt(numRaf).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getValue();
					// ATFM FTP 2D scans on gate 29 get a profile point view. The water height
					// comes from a flat wedge's height, else from an inclined wedge's Hc; with
					// neither wedge the build throws.
					if (buildViews && typeView == ViewType.FTPScan2D && atfm != null && numPorte == 29) {
						// hauteur d'eau lue sur le sabot du palpeur d'émission
						GeometrieSabotNode<?> geometrieSabotNode = this.getRafaleNodeAt(numRaf).getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode();
						double waterHeight;
						if (geometrieSabotNode.getSabotPlatNode().getValue() != null) {
							waterHeight = geometrieSabotNode.getSabotPlatNode().getHauteurNode().getValue().doubleValue();
						} else {
							if (geometrieSabotNode.getSabotInclineNode().getValue() != null) {
								waterHeight = geometrieSabotNode.getSabotInclineNode().getHcNode().getValue().doubleValue();
							} else {
								throw new RuntimeException("ATFM can work only with a wedge");
							}
						}
						double waterSpeed = this.getRafaleNodeAt(numRaf).getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue().doubleValue();
						@SuppressWarnings("unchecked")
						IROValueNode<Integer> profileColumnIndexNode = (IROValueNode<Integer>) viewContextManager.getViewContext(numRaf, 30).getCurseurs()[3];
						IAlgoImpact<IAccessor, Point2D> algo = new AtfmProfilePointAlgo(2, atfm, waterHeight, numRaf, getFrameReaderManager(), profileColumnIndexNode, false);
						IView profileCoordView = new AViewAlgo0D<Point2D, IAlgoImpact<IAccessor, Point2D>>("tralalalapouet", null, algo) {

							@Override
							protected void requestRepaintAlgoResult(final Point2D result) {
								if (result == null) {
									this.repaintDone();
								} else {
									SwingUtilities.invokeLater(new Runnable() {
										@Override
										public void run() {
											// Depth is the point's y times 500 divided by the
											// wedge's water speed; for example, y 2 at speed 1000
											// gives 1. It is written on the Swing thread before
											// the repaint ends.
											atfmProfileDepthNode.setValue(result.getY() * 500 / waterSpeed);
											repaintDone();
										}
									});
								}
							}

							/** Reads the profile point of the last frame again (at each acquisition period that read frames). */
							@Override
							protected void requestRepaintIntern() {
								getAlgo().updateAlgo(null, null);
							}
						};
						// The box is drawn on the main view between the first and second sound
						// path cursors of gate 29.
						ICursorGrObjNodeProvider depth1CursorNodeProvider = getCursorNodeManager().getFirstCursorNodeProvider(numRaf, 29, 0, EnumDimension.Soundpath);
						ICursorGrObjNodeProvider depth2CursorNodeProvider = getCursorNodeManager().getSecondCursorNodeProvider(numRaf, 29, 0, EnumDimension.Soundpath);
						// on ajoute dans le lecteur principal les curseurs de profondeur.
						view.addGrObj(new CursorAtfmBoxGrObj(atfmProfileDepthNode, depth1CursorNodeProvider, depth2CursorNodeProvider));
						// The profile view reads live frames and is enabled with its tab.
						layoutStaticViewsMap.get(layoutIndex).add(getViewScanProvider().live(profileCoordView));
						getResourceManager().add(profileCoordView);
					}
				} else {
					if (buildViews) {
						view = createScanView(scanNode, numRaf, typeView, rafaleNode, numPorte);
						if (typeView == ViewType.BScan3DShader) {
							view3D = (IImpactViewVTK3D) view;
						}
					}
				}
				// Default path: a built view joins the resource manager, the maps, the static view
				// list and the selected-view zoom and palette links.
				if (!viewSettled) {
					// Comportement non cas particulier
					// Si la vue a été crée avec le comportement par default ci-dessus
					if (view != null) {
						getResourceManager().add(view);
						getScanViewMap().put(view, scanNode.getValue());
						StringBuilder key = new StringBuilder();
						key.append("Layout").append(layoutIndex).append("_Scan").append(scanIndex);
						idIViewMap.put(key.toString(), view);
						layoutStaticViewsMap.get(layoutIndex).add(view);
						// ajout à l'ihm
						addScanToLayout(layoutNode, scanNode, scanType, view);
						// liaison du zoom et de la palette de la vue sélectionnée
						this.getSelectedViewZoomLinkedNode().addRefNode(view, view.getZoomLinkNode());
						this.getSelectedViewPaletteShowedNode().addRefNode(view, view.getPaletteShowedNode());
					} else {
						// vue de dessus d'une pièce parallélépipédique : rotation de 90°
						if (this.getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue() instanceof Parallelepipede
								&& scanType == EnumScanType.TOP_VIEW) {
							ScanTransform st = scanNode.getScanTransformNode().getValue();
							st.setM11(0.);
							st.setM12(1.);
							st.setM21(-1.);
							st.setM22(0.);
							scanNode.getScanTransformNode().setValue(st);
						}
						// A scan without view gets an empty pane in its table cell.
						this.addEmptyScanToLayout(layoutNode.getValue(), scanNode, scanType, rafaleNode, buildViews, tablePixel.getCellRect(null, scanIndex));
					}
				}
			}
		}
		// The first tab is selected once all tabs exist.
		getComponent().getTabbedCardPanelScans().setSelectedItem(0);
		CursorGrObjNodeContext.get().getCurrentDisplayedTypeViewNode().setValue(transform(layoutStaticViewsMap));
	}

	/**
	 * View types of every static view that has essentials and a type, in map order.
	 */
	private static List<ViewType> transform(Map<Integer, List<IView>> map) {
		List<ViewType> list = new ArrayList<>();
		for (Integer key : map.keySet()) {
			List<IView> views = map.get(key);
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
	 * Searches the id map by value; a view never registered there throws.
	 */
	@Override
	public String getIdFromView(IView view) {
		for(Map.Entry<String, IView> v : idIViewMap.entrySet()) {
			if(v.getValue().equals(view)) {
				return v.getKey();
			}
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Created at entry. When the dB drop threshold changes and a 3D view exists, the beam
	 * characteristics of each mono salvo are recomputed from that threshold, its emission
	 * transducer and the part.
	 */
	private AMultiInvalidationTrigger getBeamCharacteristicsMonoTrigger() {
		if (beamCharacteristicsMonoTrigger == null) {
			EnumDbDropThresholdNode enumDBDropTresholdNode = DefaultContext.getGlobalContext().getImpactNode()
					.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode()
					.getEnumDBDropTresholdNode();
			PieceParametriqueNode pieceParametriqueNode = DefaultContext.getGlobalContext().getImpactNode()
					.getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
			beamCharacteristicsMonoTrigger = new AMultiInvalidationTrigger(this) {

				@Override
				protected void invalidated() {
					if (UiAcquisitionDepartPr.this.view3D != null) {
						for (Rafale rafale : UiAcquisitionDepartPr.this.getContext().getImpactNode().getCalibrationNode()
								.getRafalesNode().getListRafaleNode()) {
							if (ImpactTools.isMono(rafale)) {
								CalibrationPE calibrationPE = (CalibrationPE) rafale.getCalibTirs();
								calibrationPE
										.setBeamCharacteristics(
												ImpactTools
														.computeBeamCharacteristicsMono(
																(EnumDbDropThreshold) enumDBDropTresholdNode.getValue(),
																rafale.getTransducerEmission(),
																(PieceParametrique) pieceParametriqueNode.getValue()));
							}
						}
					}
				}
			};
			beamCharacteristicsMonoTrigger
					.addDependencies(new INodeBinding[] { enumDBDropTresholdNode});
		}
		return beamCharacteristicsMonoTrigger;
	}

	/**
	 * Empty pane in the undefined-scan colour at the given bounds, registered in the layer map.
	 * With buildViews, it is the pane of a scan that got no view and shows the no-signal image;
	 * without it, it stays blank until views are built.
	 */
	private void addEmptyScanToLayout(Layout layout, ScanNode scanNode, EnumScanType scanType, RafaleNode rafaleNode,
			boolean buildViews, Rectangle bounds) {
		IScanLayeredPane scanLayeredPane = UiPanelFactory.createEmptyScanPane();
		scanLayeredPane.setLoading(false);
		getScanLayerMap().put(scanNode.getValue(), scanLayeredPane);
		((JComponent) scanLayeredPane).setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
		((JComponent) scanLayeredPane).setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		getComponent();
		if (buildViews) {
			// The image is rendered at the panel's size when painted: the pane is built before the screen is laid out (0 x 0).
			@SuppressWarnings("serial")
			JPanel panel = new JPanel() {
				@Override
				public void paint(Graphics g) {
					if (getWidth() > 0 && getHeight() > 0)
						g.drawImage(UiAcquisitionDepart.getNoSignalRecordedImage(getWidth(), getHeight()), 0, 0, null);
				}
			};
			((JComponent) scanLayeredPane).setLayout(new BorderLayout());
			((JComponent) scanLayeredPane).add(panel, BorderLayout.CENTER);
		}
		getComponent().addScan(layout, (JComponent) scanLayeredPane);
	}

	/**
	 * Builds a view through the view provider. The skew plane is the max of a first SEQUENCE
	 * limitation, or 0 otherwise. The recording and mechanical cursor visibility nodes, the
	 * linearisation and the digit delay are passed along.
	 */
	private IView createScanView(ScanNode scanNode, int numRaf, ViewType typeView, RafaleNode rafaleNode,
			int numPorte) {
		int numPlan = 0;
		ScanLimitations scanLimitations = scanNode.getScanLimitationsNode().getValue();
		if (scanLimitations != null && scanLimitations.getLimitations().size() > 0) {
			ScanLimitation scanLimitation = (ScanLimitation) scanLimitations.getLimitations().get(0);
			if (scanLimitation.getType() == EnumScanLimitationType.SEQUENCE) {
				numPlan = scanLimitation.getMax();
			}
		}
		return getViewScanProvider().build(typeView, getModelImpact(numRaf), numRaf, numPlan, numPorte, rafaleNode,
				scanNode, getRecordStartedNode(), getMecaViewCursorVisibleNode(), this,
				rafaleNode.getPortesNode().getLinearizeNode(), getDigitDelayNode());
	}

	/**
	 * Adds a tab titled with the layout name and binds its button to Inspection_TabSelection, with
	 * the tab index as data.
	 */
	private void addTab(LayoutNode<?> layoutNode) {
		int layoutIndex = getComponent().addTab((Layout) layoutNode.getValue(),
				new LocalizedStringConstant((String) layoutNode.getNomNode().getValue()));
		addAction("Inspection_TabSelection",
				getComponent().getTabbedCardPanelScans().getButtonForKey(Integer.valueOf(layoutIndex)), layoutIndex);
	}

	/**
	 * Delete existing indicator views.
	 */
	private void deleteIndicatorViews() {
		// Releases the view nodes, the trigger dependencies, the views and the view essentials.
		// Each essential's index also unbinds the measurement context of the same index, and then
		// the AVG manager is released.
		for (CaptureMeasUtil.AViewNode n : viewNodes) {
			n.releaseViewNode();
		}
		viewNodes.clear();
		for (AMultiInvalidationTrigger aMultiInvalidationTrigger : indicatorInvalidationTriggers) {
			aMultiInvalidationTrigger.removeAllDependencies();
		}
		indicatorInvalidationTriggers.clear();
		for (IView view : indicatorViews) {
			view.releaseResources();
		}
		indicatorViews.clear();
		for (int i = 0; i < indicatorViewEssentials.size(); i++) {
			indicatorViewEssentials.get(i).releaseResources();
			((ICaptureAcqIndicatorContext) CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager()
					.getMeasGeneralContext().getMeasContext(i)).unBind();
		}
		indicatorViewEssentials.clear();
		getCaptureAvgManager().releaseManager();
	}

	/**
	 * Salvo, gate and skew view nodes of all indicators, three per indicator.
	 */
	private final List<CaptureMeasUtil.AViewNode> viewNodes = new ArrayList<>();
	private ICaptureAvgManager captureAvgManager;

	/**
	 * Created on first use and shared by the indicator views; it is released in
	 * deleteIndicatorViews.
	 */
	private ICaptureAvgManager getCaptureAvgManager() {
		if (captureAvgManager == null) {
			captureAvgManager = new CaptureAvgManager(false);
		}
		return captureAvgManager;
	}

	/**
	 * Build new indicator views.
	 */
	private void buildIndicatorViews() {
		deleteIndicatorViews();
		ICaptureAvgManager avgManager = getCaptureAvgManager();
		// Salvoes whose gate peaks a peak view finds: those of an A-scan or S-scan view of the layouts (placeViewsInPanes, buildAdditionnalViewsForAScan/SScan), then those given one below.
		Set<Integer> peakSalvos = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getValue().getLayouts().stream()
				.flatMap(layout -> layout.getScans().stream()).filter(scan -> scan instanceof ScanAScan || scan instanceof ScanSScan)
				.map(Scan::getNumRafale).collect(Collectors.toCollection(HashSet::new));
		for (int i = 0; i < getContext().getCountIndicatorAvailableNode().getValue(); i++) {
			IndicatorNode indicatorNode = getCurrentIndicatorNode(i);
			((ICaptureAcqIndicatorContext) CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager()
					.getMeasGeneralContext().getMeasContext(i)).bind(indicatorNode);
			IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode(indicatorNode.getSalvoNode().getValue());
			CaptureMeasUtil.AViewNode salvoNode = new CaptureMeasUtil.SalvoViewNode(indicatorNode.getSalvoNode(),
					indicatorNode.getLockedNode());
			CaptureMeasUtil.AViewNode gateNode = new CaptureMeasUtil.GateViewNode(indicatorNode.getGateNode());
			CaptureMeasUtil.AViewNode skewNode = new CaptureMeasUtil.SkewViewAcqNode();
			viewNodes.add(salvoNode);
			viewNodes.add(gateNode);
			viewNodes.add(skewNode);
			IndicatorDisplayViewEssentials viewEssentials = new IndicatorDisplayViewEssentials(new ModelImpactNode(salvoNode),
					getFrameReaderManager(), indicatorNode, i, signalFormNode, salvoNode, gateNode, skewNode, this,
					avgManager, getAvgIndicatorStatusNode());
			indicatorViews.add(viewEssentials.createView());
			indicatorViewEssentials.add(viewEssentials);
			// The value follows the peak of the indicator's gate on the shot shown, found by the salvo's peak view (its own without an A-scan or S-scan).
			final int index = i;
			final Integer salvo = indicatorNode.getSalvoNode().getValue(), gate = indicatorNode.getGateNode().getValue();
			final ViewScanProvider.GatePeakResult peaks = gate == null ? null : getViewScanProvider().getEchoPeakResult(salvo, gate);
			// Peak views are built for a salvo only when it has peaks for the gate, the gate is
			// known to the cursor context, and the salvo is not yet in peakSalvos, which add also
			// records. For example, two indicators on salvo 1 with no A-scan of salvo 1 build one
			// set of views.
			if (peaks != null && getViewScanProvider().getCursorNodeManager().getContext().getGateIdSet(salvo).contains(gate) && peakSalvos.add(salvo))
				indicatorViews.addAll(getViewScanProvider().buildAdditionnalViewsForAScan(viewEssentials.createView(), null, null, salvo, gate, 0,
						getModelImpact(salvo), getRafaleNodeAt(salvo).getPortesNode(), this));
			AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					showIndicator(index, indicatorNode, peaks);
				}
			};
			trigger.addDependencies(peaks == null ? null : peaks.getPeakListNode());
			indicatorInvalidationTriggers.add(trigger);
			// The value is shown once at once, before any peak change.
			showIndicator(index, indicatorNode, peaks);
		}
	}

	/**
	 * Shows the value of the indicator in its display of the navigation bar from the last peak found
	 * in its gate. The value is not written to the model, whose change would restart the acquisition.
	 */
	private void showIndicator(int index, IndicatorNode indicatorNode, ViewScanProvider.GatePeakResult peaks) {
		// Uses the first peak of the list, or none when there is no result or the list is empty.
		showIndicator(getComponent().getUiNavigationAcquisition().getIndicatorDisplay(index), index, indicatorNode,
				peaks == null || peaks.getPeakListNode().getValue().isEmpty() ? null : peaks.getPeakListNode().getValue().get(0));
	}

	/**
	 * Shows in the display the measure of the indicator and its value from the peak: the amplitude,
	 * time of flight or depth of the peak ("-" without one); the analysis shows the peak at its cursors.
	 */
	public static void showIndicator(UiNavigationSwitcher.IndicatorDisplay display, int index, IndicatorNode indicatorNode, IPeak peak) {
		final EnumDataType type = indicatorNode.getDataTypeNode().getValue();
		final EnumUnit unit = indicatorNode.getUnitNode().getValue();
		Double value = null;
		if (peak != null && type == EnumDataType.AMPLITUDE) {
			value = peak.getAmp();
		} else if (peak != null && type == EnumDataType.TIME_OF_FLIGHT) {
			value = peak.getTof();
		} else if (peak != null && type == EnumDataType.DEPTH && !Double.isNaN(peak.getTof())) {
			// Depth converts the peak's time of flight through the salvo's central path converter
			// in millimetres, then divides by 25.4 for inches; for example, 50.8 mm shows 2.00. A
			// NaN time of flight shows "-".
			value = TimeDepthConverterBuilder.buildDepthConverterTrajetCentral((Impact) getGlobalContext().getImpactNode().getValue(), EnumUnit.MILIMETER,
					(Rafale) getRafaleNodeAt(indicatorNode.getSalvoNode().getValue()).getValue(), false).convertForward(peak.getTof()) / (unit == EnumUnit.INCH ? 25.4 : 1);
		}
		// The title is the type with its unit in brackets; the type alone for amplitude or without
		// unit; "#" and index + 1 without type, so index 2 shows "#3".
		display.getLblTitle().setText(type == null ? "#" + (index + 1) : type + (unit == null || type == EnumDataType.AMPLITUDE ? "" : " (" + unit + ")"));
		display.getLblValue().setText(value == null || value.isNaN() ? "-" : String.format("%.2f", value));
	}

	private IndicatorNode getCurrentIndicatorNode(int i) {
		return (IndicatorNode) getContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getIndicatorsNode().getNodeAt(Indicator.class, i);
	}

	/**
	 * Model of the indicator's salvo in recording mode, recomputed when the salvo changes.
	 */
	private static class ModelImpactNode extends AComputeNode<IModelImpact> {

		private final IRONode<Integer> salvoNode;

		public ModelImpactNode(IRONode<Integer> salvoNode) {
			super(IModelImpact.class);
			this.salvoNode = salvoNode;
			addDependency(salvoNode);
		}

		@Override
		protected IModelImpact computePropertyValue() {
			return GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, salvoNode.getValue());
		}
	}

	/**
	 * Delete existing encoder views.
	 */
	private void deleteEncoderViews() {
		for (IView view : encoderViews) {
			view.releaseResources();
		}
		encoderViews.clear();
	}

	/**
	 * Build new encoder views.
	 */
	private void buildEncoderViews() {
		deleteEncoderViews();
		IRONode<IPositionExtractor> scanningPositionExtractorNode = new ScanningPositionExtractorNode(
				getTrajectoryNode(), getCodeurMecaNode(), getResetPositionListNode().getNodeAt(Double.class, 0));
		encoderViews.add(new EncoderView("scanning", null, getContext().getAxisPositionNode(0),
				new EncoderAlgo(getFrameReaderManager(), scanningPositionExtractorNode, false)));
		encoderViews.add(new SpeedometerView("scanningSpeed", null, getContext().getAxisSpeedNode(0),
				new SpeedometerAlgo(getFrameReaderManager(), scanningPositionExtractorNode, false)));
		IRONode<IPositionExtractor> incrementPositionExtractorNode = new IncrementPositionExtractorNode(
				getTrajectoryNode(), getCodeurMecaNode(), getResetPositionListNode().getNodeAt(Double.class, 1));
		encoderViews.add(new EncoderView("increment", null, getContext().getAxisPositionNode(1),
				new EncoderAlgo(getFrameReaderManager(), incrementPositionExtractorNode, false)));
		encoderViews.add(new SpeedometerView("incrementSpeed", null, getContext().getAxisSpeedNode(1),
				new SpeedometerAlgo(getFrameReaderManager(), incrementPositionExtractorNode, false)));
		for (int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
			IRONode<IPositionExtractor> coderPostionExtractorNode = getCodeurMecaNode().getAxeNode(i)
					.getPositionExtractorNode();
			encoderViews.add(new EncoderView("coder" + i, null, getContext().getCoderPositionNode(i),
					new EncoderAlgo(getFrameReaderManager(), coderPostionExtractorNode, false)));
		}
		IRONode<IPositionExtractor> skewPositionExtractorNode = getCodeurMecaNode().getSkewPositionExtractorNode();
		encoderViews.add(new EncoderView("skew", null, getContext().getAxisPositionNode(2),
				new EncoderAlgo(getFrameReaderManager(), skewPositionExtractorNode, false)));
		IRONode<IPositionExtractor> timePositionExtractorNode = NodeFactory.getInstance()
				.createExternalNode(new TimePositionExtractor());
		encoderViews.add(new EncoderView("time", null, getContext().getTimerNode(),
				new EncoderAlgo(getFrameReaderManager(), timePositionExtractorNode, false)));
		for (int salvoId : getZoomNodeContext().getSalvoIds()) {
			for (int gateId : getZoomNodeContext().getGateIds(salvoId)) {
				encoderViews.add(new MdrView("Mdr_" + salvoId + "_" + gateId, null, getContext().getMdrInProgressNode(),
						new MdrAlgo(getFrameReaderManager(), false, salvoId, gateId)));
			}
		}
		// The encoder views follow the frames the acquisition reads.
		encoderViews.forEach(getViewScanProvider()::live);
	}

	private static CodeurMecaNode getCodeurMecaNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
	}

	private static MotionTrajectoryNode getTrajectoryNode() {
		return getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
	}

	public ListPropertyNode<Double> getResetPositionListNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getParametresHardNode().getResetPositionListNode();
	}

	/**
	 * Build the auto recording views.
	 */
	private void buildAutoRecordingViews() {
		recordingViews.clear();
		IAcquisitionEngine engine = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();

		final AutoStopViewEssentials autoStopViewEssentials = new AutoStopViewEssentials(getFrameReaderManager(), this,
				engine);
		recordingViews.add(getViewScanProvider().live(autoStopViewEssentials.createView()));
	}

	/**
	 * Enable the views for the current layout tab
	 */
	private void enableCurrentViews() {
		// Nothing changes without a selected tab or its layout.
		Integer key = getComponent().getTabbedCardPanelScans().getSelectedItem();
		if (key == null) {
			return;
		}
		Layout currentLayout = (Layout) getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getLayoutsNode().get(key);
		if (currentLayout == null) {
			return;
		}
		// The multi-plan rotation button shows only for that kind of layout.
		if (currentLayout instanceof LayoutMultiPlanRotation) {
			getComponent().getBtnMultiPlanRotation().setVisible(true);
		} else {
			getComponent().getBtnMultiPlanRotation().setVisible(false);
		}
		List<IView> views = new ArrayList<>();
		List<IView> layoutViews = layoutStaticViewsMap.get(key);
		views.addAll(layoutViews);
		// Add the additional graphic views attached to each layout view
		for (IView view : layoutViews) {
			List<IView> additionnalViews = additionnalGraphicViews.get(view);
			if (additionnalViews != null) {
				views.addAll(additionnalViews);
			}
		}
		// The first view of the tab becomes the selected view, and its salvo and gate become
		// current, when it belongs to a scan.
		if (views.size() > 0) {
			IView view = layoutViews.get(0);
			Scan scan = getScanViewMap().get(view);
			if (scan != null) {
				DefaultContext.getGlobalContext().getSelectedViewNode().setValue(view);
				DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().setValue(scan.getNumRafale());
				DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().setValue(scan.getNumPorte());
			}
		}
		// The 3D view is activated whatever tab is selected.
		if (view3D != null) {
			view3D.setActive(true);
		}
		// Encoder, auto-stop and indicator views join every tab's view set.
		views.addAll(encoderViews);
		views.addAll(recordingViews);
		views.addAll(indicatorViews);
		setViews(views);
	}

    /**
     * Creates the pane of a built view, registers it under its scan in the pane and layer maps,
     * adds it to the layout and marks it loading until placeViewsInPanes sets its view. Non-3D
     * views become the selected view at once.
     */
    private IScanLayeredPane addScanToLayout(LayoutNode<Layout> layoutNode, ScanNode scanNode, EnumScanType scanType,
                                             IView scanView) {
        IScanLayeredPane pnlScan = null;
        // add selection observer: a click makes the scan's salvo and gate in the layout the current ones, as the first
        // view shown does (also for a view of the whole signal, whose gate 32 names no gate to title or edit)
        ScanSelectedNode scanSelectedNode = new ScanSelectedNode(scanView,
                scanNode.getNumRafaleNode().getValue(),
                scanNode.getNumPorteNode().getValue());

        layoutCloseableNodes.add(scanSelectedNode);

        if (scanView.getViewEssentials().getViewType().getScanType() == EnumScanType.VIEW_3_D) {

            pnlScan = UiPanelFactory.createEmptyScanPane3D(scanSelectedNode);
        } else {
            boolean needShowButton = !(scanView instanceof ImpactView2D); // no show button for 2D views
            pnlScan = UiPanelFactory.createEmptyScanPane(scanSelectedNode, needShowButton);
        }
        RafaleNode rafaleNode = scanNode.getRafaleNode();
        pnlScan.setRafaleNode(rafaleNode);
        ((JComponent) pnlScan).setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
        // set up viewer context in the scan ui object (store backward properties)

        ScanEssentials se = new ScanEssentials(scanNode, pnlScan, scanNode.getNumRafaleNode().getValue(), null, rafaleNode);
        getPaneViewsMap().put(se, scanView);
        getScanLayerMap().put(scanNode.getValue(), pnlScan);
        getComponent().addScan(layoutNode.getValue(), (JComponent) pnlScan);
        pnlScan.setLoading(true);
        if (scanType != EnumScanType.VIEW_3_D) {
            DefaultContext.getGlobalContext().getSelectedViewNode().setValue(scanView);
        }
        return pnlScan;
    }

    public ViewScanProvider getViewScanProvider() {
        // instanciation paresseuse
        if (viewScanProvider == null) {
            // Created with the frame reader manager and the view context manager.
            viewScanProvider = new ViewScanProvider(getFrameReaderManager(), viewContextManager);
        }
        return viewScanProvider;
    }

    /**
     * @return the gateNodeContext
     */
    private IGateGrObjNodeContext<Porte> getGateNodeContext() {
        // Gate context for the gate graphic objects. It uses the current salvo index, a gate
        // selection that starts null, and one scan position accessor shared by all salvoes and
        // gates.
        if (gateNodeContext == null) {
            final INode<Integer> selectedSalvoIdNode = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
            final INode<Integer> selectedGateIdNode = NodeFactory.getInstance().createExternalNode((Integer) null);
            final IRONode<IAxisPositionAccessor> scanPositionAccessorNode = new ScanningPositionAccessorNode(getTrajectoryNode());

            gateNodeContext = new AGateNodeContext<Porte>() {

                @Override
                public INode<Integer> getSelectedSalvoIdNode() {
                    return selectedSalvoIdNode;
                }

                @Override
                public INode<Integer> getSelectedGateIdNode() {
                    return selectedGateIdNode;
                }

                @Override
                public Set<Integer> getAllSalvoIds() {
                    // TODO use current freme graber node
                    final int maxSalvoCount = APresenter.getApplication().getHAL().getFirmwareProperties().getCountOfSalvoMax();
                    // Salvo ids from 0 up to the firmware's salvo maximum, excluded.
                    return IntStream.range(0, maxSalvoCount).boxed().collect(Collectors.toSet());
                }

                @Override
                public Set<Integer> getAllGateIds(int salvoId) {
                    // Gate ids 31 and 0 to 3, five in all.
                    Stream<Integer> gateIdStream = IntStream.concat(IntStream.of(31), IntStream.range(0, 4)).boxed();
                    return gateIdStream.collect(Collectors.toSet());
                }

                @Override
                public IRONode<Double> getAmpRefNode(int salvoId) {
                    return UiAcquisitionDepartPr.this.getAmpRefNode(salvoId);
                }

                @Override
                protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
                    return UiAcquisitionDepartPr.getRafaleNodeAt(salvoId).getRafaleParamAcqNode();
                }

                @Override
                public PieceParametriqueNode getPieceNode() {
                    return UiAcquisitionDepartPr.this.getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
                }

                @Override
                protected RafaleNode getRafaleNode(int salvoId) {
                    return UiAcquisitionDepartPr.getRafaleNodeAt(salvoId);
                }

                @Override
                public IGateNode<Porte> getGateNode(int salvoId, int gateId) {
                    return UiAcquisitionDepartPr.getRafaleNodeAt(salvoId).getPortesNode().getGateNode(gateId);
                }

                @Override
                public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
                    return scanPositionAccessorNode;
                }

                @Override
                public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
                    // Peak list of the view provider's echo peak result for that salvo and gate.
                    return UiAcquisitionDepartPr.this.getViewScanProvider().getEchoPeakResult(salvoId, gateId).getPeakListNode();
                }

                @Override
                public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
                    // Amplitude and sound path units come from the salvo's gate 32 units, whatever
                    // gate is asked for.
                    return UnitFormatterBuilder.build(UiAcquisitionDepartPr.this.getCursorNodeManager().getAmpUnitNode(salvoId, 32));
                }

                @Override
                public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
                    return UnitFormatterBuilder.build(UiAcquisitionDepartPr.this.getCursorNodeManager().getSoundpathUnitNode(salvoId, 32));
                }
            };
        }
        return gateNodeContext;
    }

    private final Map<Integer, IRONode<Double>> ampRefNodeMap = new HashMap<>();

    /**
     * One reference node per salvo, cached and recomputed on shot calibration or firmware changes.
     * Mono salvoes use the Conv reference amplitude, FTP the TFM one, ATFM the ATFM one, and the
     * others the PA sum one.
     */
    protected IRONode<Double> getAmpRefNode(int salvoId) {
        return ampRefNodeMap.computeIfAbsent(salvoId, key -> {
            RafaleNode rafaleNode = getRafaleNodeAt(salvoId);
            IRONode<IHALFirmwareProperties> fwPropertyNode = getContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
            return new AComputeNode<Double>(Double.class, rafaleNode.getCalibrationTirsNode(), fwPropertyNode) {
                @Override
                protected Double computePropertyValue() {
                    // A CHANGER PAR UN EnumRafaleType NODE

                    if (ImpactTools.isMono(rafaleNode.getValue())) {
                        return fwPropertyNode.getValue().asFwStandardProperties().getConvAmplitudeRefValue();
                    } else if (ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
                        return fwPropertyNode.getValue().asFwTFMProperties().getTFMAmplitudeRefValue();
                    } else if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
                        return fwPropertyNode.getValue().asFwATFMProperties().getATFMAmplitudeRefValue();
                    } else {
                        return fwPropertyNode.getValue().asFwStandardProperties().getPASumAmplitudeRefValue();
                    }
                }
            };
        });
    }

    /**
     * Button state nodes, built on first use by addGuiConstraints.
     */
    private IRONode<Boolean> btnPlayEnabledNode;
    private IRONode<Boolean> btnPlaySnapshotEnabledNode;
    private IRONode<Boolean> btnFreezeEnabledNode;
    private IRONode<Boolean> btnStopEnabledNode;
    private IRONode<Boolean> btnPauseEnabledNode;
    private IRONode<Boolean> btnReglagesEnabledNode;
    private IRONode<Boolean> btnResetEnabledNode;
    private IRONode<Boolean> btnAdavancedTrajectoryEnabledNode;
    private IRONode<Boolean> btnInitScannerEnabledNode;
    private IRONode<Boolean> btnPlayVisibleNode;
    private IRONode<Boolean> btnPauseVisibleNode;
    private IRONode<Boolean> btnFreezeVisibleNode;
    private IRONode<Boolean> btnStopVisibleNode;
    private IRONode<Boolean> btnResetVisibleNode;

    private IRONode<Boolean> btnPauseSelectedNode;
    private IRONode<Boolean> btnFreezeSelectedNode;

    /**
     * Sampling frequencies restored after the too-many-samples popup; created on first use.
     */
    private Map<String, Double> oldValidSamplingFrequencies;
    private AMultiInvalidationTrigger checkFrequencyTrigger;



    @Override
    protected void validateModel() {
        // The indicator manager is validated before the indicators are checked against it.
        CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().validateManager();

        checkIndicators(getContext(), getFacade().getFactoryModel(), CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager());

    }

    @Override
    protected void preInitModel() {
    }

    /**
     * Queues a timer trigger at frequency 10 with coder step 0, and coder inputs whose inversion
     * and top detection come from the matching coder axis, or false and QUADRATURE without one.
     * The HAL settings are exported to the HAL folder of the log directory after they are
     * configured. The snapshot flag is set at once. FMC without FTP throws before anything is
     * queued.
     */
    public void setSnapshotMode() {
        if (getModelImpact().hasFMC()&&!getModelImpact().isFTP()) {
            // FMC without FTP: snapshot not supported
            throw new UnsupportedOperationException();

        }

        PartialSettingsAcquisitionTrigger acquisitionTrigger = new PartialSettingsAcquisitionTrigger();

        Trigger trigger = new Trigger();
        trigger.type = ETriggerType.TIMER;
        trigger.timerFrequency = 10;
        trigger.coderStep = 0;

        acquisitionTrigger.trigger = trigger;

        Coder coder = new Coder();
        Codeur codeur = getFacade().getImpactNode().getPrepVerifNode().getCodeurNode().getValue();

        acquisitionTrigger.coder = coder;

        // for each coder input
        for (ECoderInput input : ECoderInput.values()) {
            CoderInput coderInput = new CoderInput();
            AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeur, input.getIdx());
            coderInput.inverted = axeCodeur != null ? axeCodeur.isInverted() : false;
            coderInput.topDetectionMode = axeCodeur != null ? SettingsGeneratorDataProducerGeneric.getTopDetectionMode(axeCodeur.getMode()) : ECoderTopDetectionMode.QUADRATURE;

            coder.coderInputs.put(input, coderInput);
        }


        List<IPartialSettingsGeneratorData> partialSettingsGeneratorDataList = new ArrayList<>();
        partialSettingsGeneratorDataList.add(acquisitionTrigger);

        GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable() {
            @Override
            public void run() {
                APresenter.getApplication().getHAL().configurePartial(partialSettingsGeneratorDataList);
                APresenter.getApplication().getHAL().exportCurrentSettings(GekkoUtil.getApplication().getAppProperties().getLogDirPath() + "/HAL/");
            }
        });


        getAcquisitionInfoProperties().setSnapshot(true);


    }

    /**
     * Queues trigger and coder settings rebuilt from the first current model, replacing the
     * snapshot timer.
     */
    public void setNormalMode() {
        final IImmutableModelImpact[] models = getCurrentImmutableImpactModels();
        IImmutableModelImpact immutableModel = models[0];

        PartialSettingsAcquisitionTrigger acquisitionTrigger = new PartialSettingsAcquisitionTrigger();
        ITrigger trigger = SettingsGeneratorDataProducerTools.createTrigger(immutableModel);
        acquisitionTrigger.trigger = trigger;
        Coder coder = SettingsGeneratorDataProducerGeneric.createCoder(immutableModel);
        acquisitionTrigger.coder = coder;

        List<IPartialSettingsGeneratorData> partialSettingsGeneratorDataList = new ArrayList<>();
        partialSettingsGeneratorDataList.add(acquisitionTrigger);

        GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable() {
            @Override
            public void run() {
                APresenter.getApplication().getHAL().configurePartial(partialSettingsGeneratorDataList);
            }
        });
    }


	/**
	 * Builds the acquisition trigger and the coder settings from the first model's trajectory and
	 * coder. A timed first axis gives a timer trigger. An encoded first axis gives a continuous,
	 * timed or coder-input trigger according to the trajectory's trigger. Any other first axis
	 * throws. The inputs of both axes receive their inversion flags.
	 */
	public static IPartialSettingsAcquisitionTrigger createPartialSettingsForTriggerMode(IImmutableModelImpact[] models, boolean resumeAcquisition)
	{
		IImmutableModelImpact modelStatic = models[0];
		Codeur codeur = modelStatic.getCodeur();
		boolean isBrasSinus = codeur instanceof BrasSinus;

		MotionTrajectory trajectory = modelStatic.getMotionTrajectory();

		ECoderInput input1;
		ECoderInput input2;

		TrajectoryTimeAxis firstTimeAxis = null;
		TrajectoryEncodedAxis firstEncodedAxis = null;
		TrajectoryEncodedAxis secondEncodedAxis = null;
		TrajectoryIncrementAxis secondIncrementAxis = null;

		if (trajectory.getFirstAxis() instanceof TrajectoryTimeAxis)
			firstTimeAxis = (TrajectoryTimeAxis)trajectory.getFirstAxis();
		else if (trajectory.getFirstAxis() instanceof TrajectoryEncodedAxis)
			firstEncodedAxis = (TrajectoryEncodedAxis)trajectory.getFirstAxis();
		else
			throw new RuntimeException();

		if (trajectory.getSecondAxis() instanceof TrajectoryEncodedAxis)
			secondEncodedAxis = (TrajectoryEncodedAxis)trajectory.getSecondAxis();
		else if (trajectory.getSecondAxis() instanceof TrajectoryIncrementAxis)
			secondIncrementAxis = (TrajectoryIncrementAxis)trajectory.getSecondAxis();

		Trigger trigger = new Trigger();
		boolean firstAxisInverted = false;
		boolean secondAxisInverted = false;

		if (firstTimeAxis != null)
		{
			trigger.type = ETriggerType.TIMER;
			// For example, a step of 0.01 gives a timer frequency of 100.
			trigger.timerFrequency = 1. / firstTimeAxis.getStep();
			trigger.coderStep = 0;

			input1 = ECoderInput.INPUT_TIME;
		}
		else if (firstEncodedAxis != null)
		{
			int inputIdx = firstEncodedAxis.getInput();

			AxeCodeur coderAxis = ImpactTools.findCoderAxis(codeur, inputIdx);
			double resolution = (coderAxis != null) ? coderAxis.getResolution() : 1;
			firstAxisInverted = (coderAxis != null) ? coderAxis.isInverted() : false;

			// Coder steps per trigger, truncated: step 0.5 at resolution 10 gives 5, and step 0.55
			// also gives 5. With no coder axis for the input, resolution 1 and no inversion are
			// used.
			int nbPas = (int)(firstEncodedAxis.getStep() * resolution);

			if (trajectory.getTrigger() instanceof ContinuousTrigger)
			{
				trigger.type = ETriggerType.CONTINUE;
				trigger.timerFrequency = 0.;
				trigger.coderStep = 0;
				// A continuous trigger follows the app's trigger inhibition setting.
				trigger.inhibActive = getAppProperties().isTriggerInhibitionActive();
			}
			else if (trajectory.getTrigger() instanceof TimeTrigger)
			{
				TimeTrigger timeTrigger = (TimeTrigger)trajectory.getTrigger();
				trigger.type = ETriggerType.TIMER;
				trigger.timerFrequency = 1. / timeTrigger.getTriggerStep();
				trigger.coderStep = 0;
			}
			else if (trajectory.getTrigger() instanceof AxisTrigger)
			{
				// Axis trigger: coder inputs 0, 1 and 2 map to CODER_INPUT_1 to CODER_INPUT_3, and
				// any other input throws. The step count set above is used.
				switch (inputIdx)
				{
				case 0:
					trigger.type = ETriggerType.CODER_INPUT_1;
					break;

				case 1:
					trigger.type = ETriggerType.CODER_INPUT_2;
					break;

				case 2:
					trigger.type = ETriggerType.CODER_INPUT_3;
					break;

				default:
					throw new RuntimeException();
				}
				trigger.timerFrequency = 0.;
				trigger.coderStep = nbPas;
			}

			// A BrasSinus coder leaves input 1 unset, so its coder input keeps the generic
			// settings.
			if (!isBrasSinus)
				input1 = ECoderInput.getInputFromIdx(inputIdx);
			else
				input1 = null;
		}
		else
		{
			throw new UnsupportedOperationException();
		}

		// The second input comes from an encoded second axis unless the coder is BrasSinus. For an
		// increment axis on a RollScanCoder it is the input of the coder's second axis, with
		// inversion left false.
		if (secondEncodedAxis != null && !isBrasSinus)
		{
			int inputIdx = secondEncodedAxis.getInput();

			AxeCodeur coderAxis = ImpactTools.findCoderAxis(codeur, inputIdx);
			secondAxisInverted = (coderAxis != null) ? coderAxis.isInverted() : false;

			input2 = ECoderInput.getInputFromIdx(inputIdx);
		}
		else if (secondIncrementAxis != null && codeur instanceof RollScanCoder)
		{
			int inputIdx = ((AxeCodeur)((RollScanCoder)codeur).getAxe().get(1)).getInput();
			input2 =  ECoderInput.getInputFromIdx(inputIdx);
		}
		else
		{
			input2 = null;
		}

		PartialSettingsAcquisitionTrigger acquisitionTrigger = new PartialSettingsAcquisitionTrigger();
		acquisitionTrigger.trigger = trigger;

		// Coder settings from the first model, with the chosen inputs replaced by clones that
		// carry the inversion flags.
		Coder coder = SettingsGeneratorDataProducerGeneric.createCoder(models[0]);
		if (input1 != null)
		{
			ACoderInput coderInput = (ACoderInput) ((ICoderInput)coder.coderInputs.get(input1)).cloneSettings();
			coderInput.inverted = firstAxisInverted;
			coder.coderInputs.put(input1, coderInput);

		}
		if (input2 != null)
		{
			ACoderInput coderInput = (ACoderInput)((ICoderInput)coder.coderInputs.get(input2)).cloneSettings();
			coderInput.inverted = secondAxisInverted;
			coder.coderInputs.put(input2, coderInput);
		}
		acquisitionTrigger.coder = coder;

		return acquisitionTrigger;
	}

	@Override
	protected boolean isMultiSavlosPresenter()
	{
		// The page edits salvo-specific properties, for every salvo.
		return true; // Cette page va saisir les propriétés spécifiques à des salves
	}
	@Override
	protected int getSalvoCount()
	{
		// Number of salvoes in the calibration's salvo list.
		return (Integer)getContext().getImpactNode().getCalibrationNode()
				.getRafalesNode().getListRafaleNode().getSizeNode().getValue();
	}
	private boolean hasDataRecorded()
	{
		return getAppController().acquisitionFileExists();
	}
	private void showBackBannerPopup()
	{
		getComponent().getUiAcquisitionEndPopup().goToNavigationMode(true, Double.NaN, Double.NaN, false);
		getFrameImpact().putPanel(getComponent().getUiAcquisitionEndPopup());
	}
	/**
	 * Shows the end popup after a stop, with rates. With no data recorded, coverage and data loss
	 * are 0. A snapshot gives coverage 1 and data loss 0. Otherwise the rates of the first C-scan
	 * grid are used, else those of the first grid of any defined type, else coverage 1 and data
	 * loss 0.
	 */
	private void showPreStopRecordBannerPopup()
	{
		TrajectoryTimeAxisNode firstTimeAxisNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode();
		boolean isTimeAxis = firstTimeAxisNode.getValue() != null;

		//récupère le taux depuis un c-scan si dispo sinon un scan
		//le but est de récupérer la donnée la plus représentative
		double coverageRate;
		double dataLossRate;
		if(!hasDataRecorded())
		{
			coverageRate = 0;
			dataLossRate = 0;
		}
		else
		{
			if(getAcquisitionInfoProperties().isSnapshot())
			{
				//SNAPSHOT
				coverageRate = 1;
				dataLossRate = 0;
			}
			else
			{
				Iterator<IFrameGrid> cscanGridIterator = getFrameReaderManager().getDataAccessorProvider().getAllGrids(EnumScanType.C_SCAN, EnumScanType.C_SCAN_CUMUL, EnumScanType.C_SCAN_TIR_FIXE).iterator();
				if (cscanGridIterator.hasNext()) //si on a un C-scan
				{
					IFrameGrid csanGrid = cscanGridIterator.next();
					coverageRate = csanGrid.getCoverageRate();
					dataLossRate = csanGrid.getDataLossRate();
				}
				else
				{
					EnumScanType[] scanTypesWithoutUndefined = new EnumScanType[EnumScanType.values().length-1];
					int i = 0;
					for (EnumScanType enumScanType : EnumScanType.values()) {
						if (enumScanType != EnumScanType.UNDEFINED) {
							scanTypesWithoutUndefined[i++] = enumScanType;
						}
					}

					Iterator<IFrameGrid> gridIterator = getFrameReaderManager().getDataAccessorProvider().getAllGrids(scanTypesWithoutUndefined).iterator();
					if (gridIterator.hasNext()) //si on a n'importe quel scan
					{
						IFrameGrid grid = gridIterator.next();
						coverageRate = grid.getCoverageRate();
						dataLossRate = grid.getDataLossRate();
					}
					else
					{
						//aucun scan disponible
						coverageRate = 1;
						dataLossRate = 0;
					}
				}
			}
		}


		// The last flag is true only for a recording that is neither timed nor a snapshot.
		getComponent().getUiAcquisitionEndPopup().goToNavigationMode(false, coverageRate, dataLossRate, !isTimeAxis && !getAcquisitionInfoProperties().isSnapshot());
		getFrameImpact().putPanel(getComponent().getUiAcquisitionEndPopup(), false);
	}
	private void hidePreStopRecordBannerPopup()
	{
		getFrameImpact().removePanel(getComponent().getUiAcquisitionEndPopup());
	}
	private UiGenerationRapportPr getUiGenerationRapportPr()
	{
		return ((UiGenerationRapportPr)getFrameImpact().getUiAcquisition().getUiGenerationRapport().getPresenter());
	}

	private ReglageNode getReglageNode()
	{
		return getContext().getImpactNode().getReglageNode();
	}
	private JobDetailsNode getJobDetailsNode()
	{
		return getReglageNode().getJobDetailsNode();
	}
	private JobRecordingNode getJobRecordingNode()
	{
		return getJobDetailsNode().getJobRecordingNode();
	}

	@Override
	public void updateI18n()
	{
		super.updateI18n();
		recursiveI18nReload(getComponent().getUiAcquisitionEndPopup());
	}

	/**
	 * Cherche si au moins un layout utilise la porte d'une rafale
	 * pour l'un des types de scan donnés.
	 * @param numRafale
	 * @param gateIdSoft
	 * @param enumScanTypes
	 * @return true s'il y a au moins un layout
	 */
	public static boolean isUsedForScan(final int numRafale, final int gateIdSoft, final EnumScanType ...enumScanTypes)
	{
		ForEachProcedures.AForEachBooleanResult<LayoutNode<?>> result = new ForEachProcedures.AForEachBooleanResult<LayoutNode<?>>(false) {
			@Override
			public ProcessState processItem(LayoutNode<?> item)
			{
				ForEachProcedures.AForEachBooleanResult<ScanNode> result = new ForEachProcedures.AForEachBooleanResult<ScanNode>(false) {
					@Override
					public ProcessState processItem(ScanNode item)
					{
						// A scan matches when its salvo and gate are equal and its type is one of
						// those given. BREAK stops both walks at the first match.
						if (   item.getNumRafaleNode().getValue() == numRafale
								&& item.getNumPorteNode().getValue() == gateIdSoft
								&& enumScanTypes != null)
						{
							for (EnumScanType enumScanType : enumScanTypes)
							{
								if (enumScanType == item.getScanTypeNode().getValue())
								{
									setResult(true);
									return ProcessState.BREAK;
								}
							}
						}
						return ProcessState.CONTINUE;
					}
				};
				ForEachProcedures.scanNodes(item, result);
				if (result.getResult())
				{
					setResult(true);
					return ProcessState.BREAK;
				}
				return ProcessState.CONTINUE;
			}
		};
		ForEachProcedures.layoutNodes(result);
		return result.getResult();
	}

	/**
	 * True at the first scan of any layout that is a mechanical view, or a cumulated D-scan of an
	 * FTP salvo. It is false otherwise, including when there are no layouts.
	 */
	private boolean checkLayoutScans()
	{
		boolean layout = false;
		ListPropertyNode<Layout> layoutListNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();
		LayoutNode<Layout> layoutNode;
		ScanNode scanNode;
		RafaleNode rafaleNode;
		EnumScanType scanType;
		for(int layoutIndex = 0; layoutIndex<layoutListNode.size(); layoutIndex++)
		{
			layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
			ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
			for(int scanIndex = 0; scanIndex<scanListNode.size(); scanIndex++)
			{
				scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
				scanType = scanNode.getScanTypeNode().getValue();
				rafaleNode = getRafaleNodeAt(scanNode.getNumRafaleNode().getValue());
				if (      isMecaView(scanType)
						|| (ImpactTools.isBalayageFTP(rafaleNode.getValue()) && scanType == EnumScanType.D_SCAN_CUMUL))
				{
					return true;
				}
			}
		}
		return layout;
	}

	private boolean isMecaView(EnumScanType scanType)
	{
		// B-scan meca, C-scans, top view and D-scans count as mechanical views.
		switch(scanType)
		{
		case B_SCAN_MECA :
		case C_SCAN_TIR_FIXE :
		case C_SCAN :
		case C_SCAN_CUMUL :
		case TOP_VIEW :
		case D_SCAN :
		case D_SCAN_CUMUL :
			return true;
		default :
			return false;
		}
	}

	/**
	 * Builds the popup text from the salvo label, the bracketed names of salvoes without a signal
	 * gate, and two messages. It returns "" when no such salvo exists. For example, names A and B
	 * give "<label> [A,B] <msg1> <msg2>".
	 */
	private String buildMessageCheckSignalGateMono()
	{
		String htmlMessage = resourceBundle.getString(LocalizedResources.Specific.Inspection.MissingSignalGatePopUp.LBL_SALVO) + " [";

		ListPropertyNode<Layout> layoutListNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();
		List<Rafale> rafalesList = getContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
		List<String> nameList = new ArrayList<>();

		for(int layoutIndex = 0; layoutIndex<layoutListNode.size(); layoutIndex++)
		{
			List<String> list = checkSignalGateMono(layoutIndex, layoutListNode, rafalesList);
			for(String listName : list)
			{
				if(!nameList.contains(listName))
					nameList.add(listName);
			}
		}

		if(nameList.size() > 0)
		{
			for(String name : nameList)
				htmlMessage += name + ",";

			// Drops the last comma.
			htmlMessage = htmlMessage.substring(0, htmlMessage.length() - 1);

			htmlMessage += "] " + resourceBundle.getString(LocalizedResources.Specific.Inspection.MissingSignalGatePopUp.MSG_1);
			htmlMessage += " " + resourceBundle.getString(LocalizedResources.Specific.Inspection.MissingSignalGatePopUp.MSG_2);
		}
		else
			htmlMessage = "";

		return htmlMessage;
	}
	/**
	 * Names, once each, the mono salvoes of this layout whose EnregistrementPorteNum flag is false
	 * and none of whose gates records SIGNAL.
	 */
	private List<String> checkSignalGateMono(int layoutIndex, ListPropertyNode<Layout> layoutListNode, List<Rafale> rafalesList)
	{
		boolean found;
		List<String> nameList = new ArrayList<>();
		LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
		ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
		RafaleNode rafaleNode = null;
		for(int scanIndex = 0; scanIndex<scanListNode.size(); scanIndex++)
		{
			found = false;
			ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
			rafaleNode = scanNode.getRafaleNode();
			if(ImpactTools.isMono(rafaleNode.getValue()) && !rafaleNode.getPortesNode().getEnregistrementPorteNumNode().getValue())
			{
				List<Porte> listPorte = scanNode.getRafaleNode().getPortesNode().getListPorteNode();
				for(int gateIdx = 0; gateIdx<listPorte.size() && !found; gateIdx++)
				{
					Porte gate = listPorte.get(gateIdx);
					if(gate.getEnregistrement() == EnumTypeEnregistrement.SIGNAL)
					{
						found = true;
					}
				}
				if(!found)
				{
					Rafale rafale = rafaleNode.getValue();
					String name = ImpactModelUtilities.getSalvoName(rafale, rafale.getTransducerEmission(), rafalesList, getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode()).getValue();
					if(!nameList.contains(name))
						nameList.add(name);
				}
			}
		}
		return nameList;
	}

	public long getAcquisitionSizeMax()
	{
		return acquisitionSizeMax;
	}

	private void setAcquisitionSizeMax(long acquisitionSizeMax) {
		this.acquisitionSizeMax = acquisitionSizeMax;
	}

	/**
	 * AVG cursor service for a salvo. It switches the salvo's DAC display on, enables the service
	 * only when not recording and when an AVG reference exists, and runs it at the imager AVG
	 * period.
	 */
	private AvgScanService createAvgService(IScanLayeredPane aScan, RafaleNode rafaleNode, int numRafale, IIbstViewContextImpact viewContext)
	{
		AComputeNode<Boolean> enableAvgNode = createAvgEnableNode(numRafale);
		IModelImpact modelImpact = getModelImpact(numRafale);
		INode<Boolean> activationNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDacDisplayNode().getNodeAt(Boolean.class, numRafale);
		activationNode.setValue(true);
		AvgScanService avgService = ScanServicesFactory.createAvgCursorScanService(aScan,
				modelImpact.getServicesCiva(),
				modelImpact.getMode(),
				activationNode,
				enableAvgNode,
				rafaleNode,
				numRafale,
				viewContext.getGateId());
		avgService.setPeriod((long) AVGPropertiesManager.getSingleton().getPeriodImageurAVG());
		return avgService;
	}

	private AComputeNode<Boolean> createAvgEnableNode(int numRafale)
	{
		final AVGNode avgNode = getRafaleNodeAt(numRafale).getCalibrationAmplitudeNode().getAVGNode();
		AComputeNode<Boolean> resultNode = new AComputeNode<Boolean>(Boolean.class, this) {
			@Override
			protected Boolean computePropertyValue()
			{
				return !getRecordStartedNode().getValue() && avgNode.getCalibrationAVGRefNode().getValue() != null;
			}
		};
		resultNode.addDependency(getRecordStartedNode());
		resultNode.addDependency(avgNode.getCalibrationAVGRefNode());
		return resultNode;
	}

	/**
	 * Called by the auto-stop view; the event's handler moves a recording or snapshot to pre-stop.
	 */
	@Override
	public void autoStopAcquisition()
	{
		EventBus.publish("Inspection_AutoStop", null);
	}

    /**
     * Accesseur qui permet d'obtenir le Presenter associé au composant Swing UiNavigation.
     *
     * @return Presenter associé au composant UiNavigation.
     */
    protected UiNavigationAcquisitionParametersPr getPanelPresenter() {
        final UiNavigationAcquisitionParameters panel = getComponent().getUiNavigation();
        final UiNavigationAcquisitionParametersPr pr = (UiNavigationAcquisitionParametersPr) panel.getPresenter();
        return pr;
    }

    public String getLastSavedFileName() {
        return lastSavedFileName;
    }

    /**
     * The first model decides between ATFM and generic settings. Either way, the full settings are
     * wrapped with the trigger and coder settings of createPartialSettingsForTriggerMode. Full
     * settings of another type throw.
     */
    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        if (getImpactModels()[0].isATFM()) {
            return new SettingsGeneratorDataProducerATFM(NodeFactory.getInstance().getTrueConstNode()) {

                @Override
                public IFullSettingsData create(IImmutableModelImpact[] inputData) {
                    final IPartialSettingsAcquisitionTrigger partialSettingsAcquisitionTrigger = createPartialSettingsForTriggerMode(inputData, false);
                    final IFullSettingsData fullSettingsData = super.create(inputData);
                    if (fullSettingsData instanceof IFullSettingsDataATFM) {
                        final FullSettingsDataATFMAgregator agregator = new FullSettingsDataATFMAgregator((IFullSettingsDataATFM) fullSettingsData);
                        agregator.setPartialSettings(partialSettingsAcquisitionTrigger);
                        return agregator;
                    }
                    throw new UnsupportedOperationException();
                }
            };
        } else {
            return new SettingsGeneratorDataProducerGeneric() {

                @Override
                public IFullSettingsData create(IImmutableModelImpact[] inputData) {

                    final IFullSettingsData fullSettingsData = super.create(inputData);

                    if (fullSettingsData instanceof IFullSettingsDataGeneric) {
                        final FullSettingsDataGenericAgregator agregator = new FullSettingsDataGenericAgregator((IFullSettingsDataGeneric) fullSettingsData);
                        final IPartialSettingsAcquisitionTrigger partialSettingsAcquisitionTrigger = createPartialSettingsForTriggerMode(inputData, false);
                        agregator.setPartialSettings(partialSettingsAcquisitionTrigger);
                        return agregator;
                    }
                    throw new UnsupportedOperationException();
                }
            };
        }
    }

    @Override
    protected DataAccessorProvider createDataAccessorProvider(final IFullSettingsData fullSettingsGeneratorData, final IImmutableModelImpact[] models) {
        final DataAccessorProvider dataAccessorProvider = super.createDataAccessorProvider(fullSettingsGeneratorData, models);

        // For ATFM the scans are reset each time the accessor provider is made.
        if (models[0].isATFM()) {
            // in an ATFM case, the scans are reset
            getResetScansNode().reset();
        }
        return dataAccessorProvider;
    }

    @Override
    protected void populateDataAccessorProvider(final DataAccessorProvider dataAccessorProvider, final IImmutableModelImpact[] models) {
        // Registers the frame grids each scan reads, by salvo, gate and scan type, and only for
        // scans the model uses and data it makes available. FTP, ATFM and gate-based salvoes each
        // use their own accessors and gate ids.
        if ((Boolean) getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode().getValue()) {
            final IFrameGrid frameGrid;
            if ((Boolean) getApplication().getAppPropertyNodesProvider().getShowDebugAppNode().getValue()) {
                frameGrid = new RemoteFrameGridWithStat(remoteServerTask);
            } else {
                frameGrid = new RemoteFrameGrid(remoteServerTask);
            }

            // With the remote server on, a remote frame grid serves salvo 0, gate 32, undefined
            // type. It is the variant with statistics when the debug display is on.
            dataAccessorProvider.putGrid(0, 32, EnumScanType.UNDEFINED, frameGrid);
        }

        for (int salvoIdx = 0; salvoIdx < models.length; salvoIdx++) {
            final IImmutableModelImpact model = models[salvoIdx];
            // FTP: a C-scan grid on gate 0 when shot echoes exist, cartography or plain. Top view,
            // side view and D-scan grids are registered for gates 32 and 0 when their echo kind is
            // available.
            if (model.isFTP()) {
                final IImageGridInfoAccessor gridInfoAccessor = new TfmGridInfoAccessor(model);
                final IDataInfoAccessor dataInfoAccessor = new TfmDataInfoAccessor(model, salvoIdx);

                // C-Scan
                if (model.isUsedForScan(salvoIdx, 0, EnumScanType.C_SCAN) && dataInfoAccessor.isShotEchoAvailable()) {
                    if (model.isCarto()) {
                        dataAccessorProvider.putGrid(salvoIdx, 0, EnumScanType.C_SCAN, new CScanCartoGrid(gridInfoAccessor, dataInfoAccessor));
                    } else {
                        dataAccessorProvider.putGrid(salvoIdx, 0, EnumScanType.C_SCAN, new CScanGrid(gridInfoAccessor, dataInfoAccessor));
                    }
                }

                for (final int gateId : Arrays.asList(32, 0)) {

                    // Vue de dessus (top view)
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW) && dataInfoAccessor.isDistanceEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.TOP_VIEW,
                                new TopViewGrid(gridInfoAccessor, dataInfoAccessor));
                    }

                    // Vue latérale (D-Scan cumulé)
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL) && dataInfoAccessor.isDepthEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL,
                                new SideViewGrid(gridInfoAccessor, dataInfoAccessor));
                    }

                    // D-Scan
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN) && dataInfoAccessor.isDepthEchoAvailable()) {
                        // The FTP D-scan shot cursor follows gate 32.
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(), salvoIdx, 32);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN, new DScanIndexGrid(gridInfoAccessor, dataInfoAccessor, cursorAccessor));
                    }

                }
            } else if (model.isATFM()) {
                // Its images in the last frame read (data 29 and 30, zeros before the first one); the surface of the profile
                // zone, the depth of each column's brightest pixel.
                final ATFM atfm = model.getATFM();
                final int salvoId = salvoIdx;
                dataAccessorProvider.setAtfmData(salvoIdx, new ATFMData() {
                    private float[] image(int dataId, FtpInfo grid) {
                        float[] s = getFrameReaderManager().getLastFrameSignal(salvoId, dataId, 0);
                        return s != null ? s : new float[grid.getCountOfPixelX() * grid.getCountOfPixelY()];
                    }
                    @Override public float[] getGridInspection() { return image(29, atfm.getZoneInspectionFtpInfo()); }
                    @Override public int getHeightInspection() { return atfm.getZoneInspectionFtpInfo().getCountOfPixelY(); }
                    @Override public int getHeightProfil() { return atfm.getZoneProfileFtpInfo().getCountOfPixelY(); }
                    @Override public float[] getProfilDepth() { return CScanGrid.profileDepths(atfm, image(30, atfm.getZoneProfileFtpInfo())); }
                });
                final List<Integer> gateIds = new ArrayList<>();
                gateIds.add(0);
                gateIds.add(30);
                gateIds.add(29);

                // Gate 30 uses the profile accessors; gates 0 and 29 use the inspection ones.
                for (final int gateId : gateIds) {
                    final IImageGridInfoAccessor gridInfoAccessor;
                    final IDataInfoAccessor dataInfoAccessor;
                    //Type Profil
                    if (gateId == 30) {
                        gridInfoAccessor = new AtfmProfileGridInfoAccessor(model);
                        dataInfoAccessor = new AtfmProfileDataInfoAccessor(model, salvoIdx);
                    }
                    //Autres portes
                    else {
                        gridInfoAccessor = new AtfmGridInfoAccessor(model);
                        dataInfoAccessor = new AtfmDataInfoAccessor(model, salvoIdx);
                    }

                    // C-Scan
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN) && dataInfoAccessor.isShotEchoAvailable()) {
                        if (model.isCarto()) {
                            dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN, new CScanCartoGrid(gridInfoAccessor, dataInfoAccessor));
                        } else {
                            dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN, new CScanGrid(gridInfoAccessor, dataInfoAccessor));
                        }
                    }

                    // Vue de dessus (top view)
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW) && dataInfoAccessor.isDistanceEchoAvailable()) {
                        // ATFM top view and side view grids are stored under gate 29, whatever
                        // gate matched.
                        dataAccessorProvider.putGrid(salvoIdx, 29, EnumScanType.TOP_VIEW,
                                new TopViewGrid(gridInfoAccessor, dataInfoAccessor));
                    }

                    // Vue latérale (D-Scan cumulé)
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL) && dataInfoAccessor.isDepthEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, 29, EnumScanType.D_SCAN_CUMUL,
                                new SideViewGrid(gridInfoAccessor, dataInfoAccessor));
                    }

                    // D-Scan
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN) && dataInfoAccessor.isSignalAvailable()) {
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(), salvoIdx, gateId);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN, new DScanIndexGrid(gridInfoAccessor, dataInfoAccessor, cursorAccessor));
                    }
                }

            } else {
                final RafaleNode rafaleNode = getRafaleNodeAt(salvoIdx);

                final int gateCount = (Integer) rafaleNode.getPortesNode().getListPorteNode().getSizeNode().getValue();

                // Gate ids: 32 first, then 0 to gateCount - 1, then the delta ids for that count.
                // For example, 2 gates give 32, 0, 1 and their delta ids.
                final Iterable<Integer> gateIds = CollectionUtil.<Integer>join(
                        Collections.singleton(32),
                        MathUtil.count(gateCount),
                        ImpactTools.getDeltaGateIds(gateCount));

                final IGate digitGate = model.getGateForId(32);
                final IGate synchroGate = model.getGateForId(31);
                final GateDataInfoAccessor digitGateDataInfoAccessor = new GateDataInfoAccessor(
                        model,
                        getApplication().getHAL().getPlatformTools(),
                        salvoIdx, digitGate, digitGate.getMaxDecimationFactor());

                for (final int gateId : gateIds) {

                    final IGate gate = model.getGateForId(gateId);

                    final ISignalGridInfoAccessor gateGridInfoAccessor = new GateGridInfoAccessor(model);

                    // Choix de l'accesseur de données selon le type de porte et la disponibilité du signal
                    final IDataInfoAccessor gateDataInfoAccessor;
                    // Data accessor choice. A delta gate reads both of its gates. A gate without
                    // its own signal, while the digit gate has one, is read from the digit gate,
                    // through the synchro gate when synchronised. Gate 32 is linearised when
                    // linearisation is on, with phase shift for an envelope form, and otherwise
                    // uses the shared digit accessor. Other gates use their own accessor.
                    if (ImpactTools.isDeltaGateId(gateId)) {

                        final IGate firstGate = model.getGateForId(ImpactTools.getDeltaFirstGateId(gateId));
                        final IGate secondGate = model.getGateForId(ImpactTools.getDeltaSecondGateId(gateId));

                        gateDataInfoAccessor = new DeltaGateDataInfoAccessor(
                                model,
                                getApplication().getHAL().getPlatformTools(),
                                salvoIdx, firstGate, secondGate
                        );

                    } else if (!gate.isSignalEnabled(gate.getMaxDecimationFactor()) && digitGate.isSignalEnabled(digitGate.getMaxDecimationFactor())) {
                        if (gate.isSynchronized()) {
                            gateDataInfoAccessor = new SynchronizedGateDataFromDigitInfoAccessor(
                                    model,
                                    getApplication().getHAL().getPlatformTools(),
                                    salvoIdx, gate, synchroGate, digitGate
                            );
                        } else {
                            gateDataInfoAccessor = new GateDataFromDigitInfoAccessor(
                                    model,
                                    getApplication().getHAL().getPlatformTools(),
                                    salvoIdx, gate, digitGate
                            );
                        }
                    } else if (gate.getId() == 32) {
                        if (rafaleNode.getPortesNode().getLinearizeNode().getValue()) {
                            final boolean phaseShift = getEnumSignalFormNode(salvoIdx).getValue() == EnumSignalForm.ENVELOPE;
                            gateDataInfoAccessor = new LinearizedDigitGateDataInfoAccessor(
                                    model,
                                    getApplication().getHAL().getPlatformTools(),
                                    salvoIdx, gate, synchroGate, phaseShift
                            );
                        } else {
                            gateDataInfoAccessor = digitGateDataInfoAccessor;
                        }
                    } else {
                        gateDataInfoAccessor = new GateDataInfoAccessor(
                                model,
                                getApplication().getHAL().getPlatformTools(),
                                salvoIdx, gate, gate.getMaxDecimationFactor());
                    }

                    // C-Scan
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN) && gateDataInfoAccessor.isShotEchoAvailable()) {

                        // With cartography: an index grid for one shot and one sequence, a
                        // cartography grid otherwise. Without cartography: an index grid for
                        // mono-element models and a plain grid for multi-element ones.
                        if (model.isCarto()) {
                            if (ImpactTools.getShotCount(rafaleNode.getValue()) == 1 && ImpactTools.getSequenceCount(rafaleNode.getValue()) == 1) {
                                dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                        new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, getCursorNodeManager(), salvoIdx, gateId));
                            } else {
                                dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN, new CScanCartoGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                            }

                        } else {
                            if (!model.isMultiElem()) {
                                dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                        new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, getCursorNodeManager(), salvoIdx, gateId));
                            } else {
                                dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                        new CScanGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                            }
                        }
                    }

                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN_TIR_FIXE) && gateDataInfoAccessor.isShotEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN_TIR_FIXE,
                                new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, getCursorNodeManager(), salvoIdx, gateId));
                    }

                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN_CUMUL) && gateDataInfoAccessor.isShotEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN_CUMUL,
                                new CScanCumulGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                    }

                    // D-Scan
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN) && gateDataInfoAccessor.isSignalAvailable()) {
                        // The D-scan and mechanical B-scan shot cursors follow gate 32.
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(), salvoIdx, 32);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN, new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorAccessor));
                    }

                    // B-Scan mécanique
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.B_SCAN_MECA) && gateDataInfoAccessor.isSignalAvailable()) {
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(), salvoIdx, 32);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.B_SCAN_MECA, new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorAccessor));
                    }
                }
            }
        }
    }

    public IndicatorDisplayViewEssentials getIndcatorViewEssential(final int idx) {
        return indicatorViewEssentials.get(idx);
    }

	/**
	 * Binds each button's enabled, visible and selected state to its state node.
	 */
	private void addGuiConstraints() {
		addGuiConstraint(getComponent().getBtnPlay(), GuiConstraintType.Enabled, getBtnPlayEnabledNode());
		addGuiConstraint(getComponent().getBtnPlaySnapshot(), GuiConstraintType.Enabled, getBtnPlaySnapshotEnabledNode());
		addGuiConstraint(getComponent().getBtnFreeze(), GuiConstraintType.Enabled, getBtnFreezeEnabledNode());
		addGuiConstraint(getComponent().getBtnStop(), GuiConstraintType.Enabled, getBtnStopEnabledNode());
		addGuiConstraint(getComponent().getBtnPause(), GuiConstraintType.Enabled, getBtnPauseEnabledNode());
		addGuiConstraint(getComponent().getBtnEnd(), GuiConstraintType.Enabled, getBtnReglagesEnabledNode());
		addGuiConstraint(getComponent().getUiScannerPositionIndicator().getBtnReset(), GuiConstraintType.Enabled, getBtnResetEnabledNode());
		addGuiConstraint(getComponent().getBtnAdvancedTrajectory(), GuiConstraintType.Enabled, getBtnAdvancedTrajectoryEnabledNode());
	    addGuiConstraint(getComponent().getUiScannerPositionIndicator().getBtnInitScanner(), GuiConstraintType.Enabled,getBtnInitScannerEnabledNode());

		addGuiConstraint(getComponent().getBtnPlay(), GuiConstraintType.Visible, getBtnPlayVisibleNode());
		addGuiConstraint(getComponent().getBtnPause(), GuiConstraintType.Visible, getBtnPauseVisibleNode());
		addGuiConstraint(getComponent().getBtnFreeze(), GuiConstraintType.Visible, getBtnFreezeVisibleNode());
		addGuiConstraint(getComponent().getBtnStop(), GuiConstraintType.Visible, getBtnStopVisibleNode());
		addGuiConstraint(getComponent().getUiScannerPositionIndicator().getBtnReset(), GuiConstraintType.Visible, getBtnResetVisibleNode());

		addGuiConstraint(getComponent().getBtnPause(), GuiConstraintType.Selected, getBtnPauseSelectedNode());
		addGuiConstraint(getComponent().getBtnFreeze(), GuiConstraintType.Selected, getBtnFreezeSelectedNode());

		// The function selector is enabled only when no recording is under way.
		addGuiConstraint(getComponent().getFunctionSelector(), APresenter.GuiConstraintType.Enabled, new AComputeNode<Boolean>(Boolean.class, getRecordStartedNode()) {
			@Override
			protected Boolean computePropertyValue() {
				return !getRecordStartedNode().getValue();
			}
		});
	}
	/**
	 * Play is enabled in live display, with valid settings and PRF.
	 */
	private IRONode<Boolean> getBtnPlayEnabledNode() {
		if (btnPlayEnabledNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		                case ETimerPlayState:
		                    state = true;
		                    break;
		                default:
		                    state = false;
		            }
		            return state && getSettingsValidityNode().getValue() && getPrfValidityNode().getValue();
		        }
		    };
			node.addDependency(getSettingsValidityNode());
			node.addDependency(getPrfValidityNode());
			node.addDependency(getFSM().getStateNode());
			btnPlayEnabledNode = node;
		}
		return btnPlayEnabledNode;
	}
	/**
	 * Freeze is enabled in every state except holding.
	 */
	private IRONode<Boolean> getBtnFreezeEnabledNode() {
		if (btnFreezeEnabledNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		                case EHoldingState:
		                    state = false;
		                    break;
		                default:
		                    state = true;
		            }
		            return state;
		        }
		    };
			node.addDependency(getFSM().getStateNode());
			btnFreezeEnabledNode = node;
		}
		return btnFreezeEnabledNode;
	}
	/**
	 * Snapshot is enabled in live display with valid settings and PRF, unless the recording mode
	 * is GATE_PEAKS.
	 */
	private IRONode<Boolean> getBtnPlaySnapshotEnabledNode() {
		if (btnPlaySnapshotEnabledNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		        	//si GatePeak ne pas autoriser le snapshot
		        	boolean recordingPeaksOnly = getJobRecordingNode().getRecordingModeNode().getValue()==EnumRecordingMode.GATE_PEAKS;
		        	
		        	
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		                case ETimerPlayState:
		                    state = true;
		                    break;
		                default:
		                    state = false;
		            }
		            
		            return state && getSettingsValidityNode().getValue() && !recordingPeaksOnly && getPrfValidityNode().getValue();
		        }
		    };
			node.addDependency(getSettingsValidityNode());
		    node.addDependency(getPrfValidityNode());
			node.addDependency(getFSM().getStateNode());
			node.addDependency(getJobRecordingNode().getRecordingModeNode());
			btnPlaySnapshotEnabledNode = node;
		}
		return btnPlaySnapshotEnabledNode;
	}
	/**
	 * Stop is enabled while recording or in a snapshot.
	 */
	private IRONode<Boolean> getBtnStopEnabledNode() {
		if (btnStopEnabledNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		                case ERecordState:
		                case ESnapshotState:
		                    state = true;
		                    break;
		                default:
		                    state = false;
		            }
		            return state;
		        }
		    };
			node.addDependency(getFSM().getStateNode());
			btnStopEnabledNode = node;
		}
		return btnStopEnabledNode;
	}
	/**
	 * Pause is enabled while recording or paused.
	 */
	private IRONode<Boolean> getBtnPauseEnabledNode() {
		if (btnPauseEnabledNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		                case ERecordState:
		                case EPauseRecordState:
		                    state = true;
		                    break;
		                default:
		                    state = false;
		            }
		            return state;
		        }
		    };
			node.addDependency(getFSM().getStateNode());
			btnPauseEnabledNode = node;
		}
		return btnPauseEnabledNode;
	}
	/**
	 * The back (end) button is enabled in live display and in freeze.
	 */
	private IRONode<Boolean> getBtnReglagesEnabledNode() {
		if (btnReglagesEnabledNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		                case ETimerPlayState:
		                case EFreezeState:
		                    state = true;
		                    break;
		                default:
		                    state = false;
		            }
		            return state;
		        }
		    };
			node.addDependency(getFSM().getStateNode());
			btnReglagesEnabledNode = node;
		}
		return btnReglagesEnabledNode;
	}
	/**
	 * Reset is enabled only in live display.
	 */
	private IRONode<Boolean> getBtnResetEnabledNode() {
		if (btnResetEnabledNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		                case ETimerPlayState:
		                    state = true;
		                    break;
		                default:
		                    state = false;
		            }
		            return state;
		        }
		    };
			node.addDependency(getFSM().getStateNode());
			btnResetEnabledNode = node;
		}
		return btnResetEnabledNode;
	}
	/**
	 * Advanced trajectory is disabled while recording, in a snapshot and in freeze.
	 */
	private IRONode<Boolean> getBtnAdvancedTrajectoryEnabledNode() {
		if (btnAdavancedTrajectoryEnabledNode == null) {
			IRONode<EnumAcquisitionState> stateNode = getFSM().getStateNode();
			btnAdavancedTrajectoryEnabledNode = new AComputeNode<Boolean>(Boolean.class, this,stateNode) {
				{
					// the node is refreshed with the presenter's activity
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					boolean enabled;
					switch (stateNode.getValue()) {
	                case ERecordState:
	                case ESnapshotState:
	                case EFreezeState:
	                    enabled = false;
	                    break;
	                default:
	                    enabled = true;
	                    break;
					}
	                return enabled;
				}
			};
		}
		return btnAdavancedTrajectoryEnabledNode;
	}
	/**
	 * Scanner init is disabled while recording and in a snapshot.
	 */
	private IRONode<Boolean> getBtnInitScannerEnabledNode() {
		if (btnInitScannerEnabledNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		            case ERecordState:
		            case ESnapshotState:
		                state = false;
		                break;
		            default:
		                state = true;
		            }
		            return state ;
		        }
		    };
			node.addDependency(getFSM().getStateNode());
			btnInitScannerEnabledNode = node;
		}
		return btnInitScannerEnabledNode;
	}
	/**
	 * Play shows in live display, freeze, holding and pre-stop.
	 */
	private IRONode<Boolean> getBtnPlayVisibleNode() {
		if (btnPlayVisibleNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		            case ETimerPlayState:
		            case EFreezeState:
            		case EHoldingState:
            		case EPreStopRecordState:
		                state = true;
		                break;
		            default:
		                state = false;
		            }
		    	return state;
		        }
		    };
			node.addDependency(getFSM().getStateNode());
			btnPlayVisibleNode = node;
		}
		return btnPlayVisibleNode;
	}
	/**
	 * Freeze shows in live display, freeze and holding.
	 */
	private IRONode<Boolean> getBtnFreezeVisibleNode() {
		if (btnFreezeVisibleNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		            case ETimerPlayState:
		            case EFreezeState:
		            case EHoldingState:
		                state = true;
		                break;
		            default:
		                state = false;
		            }
		    	return state;
		        }
		    };
			node.addDependency(getFSM().getStateNode());
			btnFreezeVisibleNode = node;
		}
		return btnFreezeVisibleNode;
	}
	/**
	 * Pause shows while recording, paused or in a snapshot.
	 */
	private IRONode<Boolean> getBtnPauseVisibleNode() {
		if (btnPauseVisibleNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		                case ERecordState:
		                case EPauseRecordState:
		                case ESnapshotState:
		                    state = true;
		                    break;
		                default:
		                    state = false;
		            }
		    	return state;
		        }
		    };
			node.addDependency(getFSM().getStateNode());
			btnPauseVisibleNode = node;
		}
		return btnPauseVisibleNode;
	}
	/**
	 * Stop shows while recording, paused, in a snapshot and in pre-stop.
	 */
	private IRONode<Boolean> getBtnStopVisibleNode() {
		if (btnStopVisibleNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		            case ERecordState:
		            case EPauseRecordState:
		            case ESnapshotState:
		            case EPreStopRecordState:
		                state = true;
		                break;
		            default:
		                state = false;
		            }
		    	return state;
		        }
		    };
			node.addDependency(getFSM().getStateNode());
			btnStopVisibleNode = node;
		}
		return btnStopVisibleNode;
	}
	/**
	 * Reset shows unless the first axis is timed.
	 */
	private IRONode<Boolean> getBtnResetVisibleNode() {
		if (btnResetVisibleNode == null) {
			INode<TrajectoryAxisNode.TrajectoryAxisType> typeNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTypeNode();
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		        	return typeNode.getValue() != TrajectoryAxisNode.TrajectoryAxisType.Time;
		        }
		    };
			node.addDependency(typeNode);
			btnResetVisibleNode = node;
		}
		return btnResetVisibleNode;
	}
	/**
	 * Pause shows as selected while paused and in pre-stop; a null state leaves it unselected.
	 */
	private IRONode<Boolean> getBtnPauseSelectedNode() {
		if (btnPauseSelectedNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		        	if(getFSM().getStateNode().getValue()==null){
		        		return false;
		        	}
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		                case EPauseRecordState:
		    			case EPreStopRecordState:
		                    state = true;
		                    break;
		                default:
		                    state = false;
		            }
		            return state;
		        }
		    };
			node.addDependency(getFSM().getStateNode());
			btnPauseSelectedNode = node;
		}
		return btnPauseSelectedNode;
	}
	/**
	 * Freeze shows as selected only in freeze. It also restricts the reflection service in
	 * placeViewsInPanes.
	 */
	public IRONode<Boolean> getBtnFreezeSelectedNode() {
		if (btnFreezeSelectedNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		        	if(getFSM().getStateNode().getValue()==null){
		        		return false;
		        	}
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		            case EFreezeState:
		                state = true;
		                break;
		            default:
		                state = false;
		            }
		            return state;
		        }
		    };
			node.addDependency(getFSM().getStateNode());
			btnFreezeSelectedNode = node;
		}
		return btnFreezeSelectedNode;
	}

	/**
	 * true shows the inspection buttons (analysis, resume, save) and labels go-again as restart.
	 * false shows the home, equipment, settings and configuration buttons and labels it cancel.
	 */
	private void displayInspectionButtons(boolean inspectionPopup) {
		getComponent().getUiAcquisitionEndPopup().getHomeButton().setVisible(!inspectionPopup);
		getComponent().getUiAcquisitionEndPopup().getEquipmentButton().setVisible(!inspectionPopup);
		getComponent().getUiAcquisitionEndPopup().getSettingsButton().setVisible(!inspectionPopup);
		getComponent().getUiAcquisitionEndPopup().getConfigurationButton().setVisible(!inspectionPopup);
		getComponent().getUiAcquisitionEndPopup().getAnalysisButton().setVisible(inspectionPopup);
		getComponent().getUiAcquisitionEndPopup().getResumeButton().setVisible(inspectionPopup);
		getComponent().getUiAcquisitionEndPopup().getSaveInspectionButton().setVisible(inspectionPopup);

		IBannerButton goAgainButton = getComponent().getUiAcquisitionEndPopup().getGoAgainButton();
		if(inspectionPopup){
			goAgainButton.setLocalizedString(new LocalizedString(resourceBundle,	LocalizedResources.Specific.Inspection.End.LBL_RESTART));
		}else{
			goAgainButton.setLocalizedString(new LocalizedString(resourceBundle,	LocalizedResources.Specific.Home.PopupEnd.LBL_CANCEL));
		}
	}

	@EventTopicSubscriber(topic="_NavigationBar_Indicator_IndicatorSettingsPopupShow")
	public void onIndicatorParameterPopupShow(String topic, Integer index) {
		// Opens the indicator settings popup for the given index while the screen is active. The
		// edition flag keeps a second popup from opening.
		if(isActive() && !CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getEditionInProgressNode().getValue()) {
			CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getCurrentMeasIntegerContextNode().setValue(index);
			getFrameImpact().putPanel(getComponent().getUiCaptureMeasurementPopup(), true);
			CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getEditionInProgressNode().setValue(true);
		}
	}

	/**
	 * OK writes the measure chosen to the indicator edited, whose view is built again on it; Cancel
	 * takes the indicator's settings back into its measurement context.
	 */
	@EventTopicSubscriber(topic="_NavigationBar_Indicator_IndicatorSettingsPopupOK")
	public void onIndicatorParameterPopupOK(String topic, Object data) {
		if(isActive()) {
			ICaptureMeasGeneralContext<? extends ICaptureIndicatorContext> general = CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext();
			// The chosen measure is applied to the indicator being edited before the views are
			// rebuilt on it.
			general.getMeasContext(general.getCurrentMeasIntegerContextNode().getValue()).apply();
			closeIndicatorParameterPopup();
			buildIndicatorViews();
			enableCurrentViews();
		}
	}

	@EventTopicSubscriber(topic="_NavigationBar_Indicator_IndicatorSettingsPopupCancel")
	public void onIndicatorParameterPopupCancel(String topic, Object data) {
		if(isActive()) {
			closeIndicatorParameterPopup();
			buildIndicatorViews();
			enableCurrentViews();
		}
	}

	/**
	 * Nothing to start here; the state machine's transitions start the controller.
	 */
	@Override
	protected void startControlAcquisition() {
	}

	/**
	 * Counted as started in recording, pause, snapshot, live display and freeze.
	 */
	@Override
	protected boolean isAcquisitionStarted() {
		switch (fsm.getState()) {
			case ERecordState:
			case EPauseRecordState:
			case ESnapshotState:
			case ETimerPlayState:
			case EFreezeState:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Stopping from outside sets the stop state; only live display declares a transition to it.
	 */
	@Override
	protected void stopControlAcquisition() {
		setState(EnumAcquisitionState.EStopState);
	}

	/**
	 * In idle states (live display, freeze, stop, firmware change, initial), the invalidation is
	 * cancelled only when the current salvo's laws are explicitly invalid. In any other state it
	 * is always cancelled and logged.
	 */
	@Override
	protected boolean onSettingsTriggerInvalidation_cancel() {
		switch (fsm.getState()) {
		case ETimerPlayState:
		case EFreezeState:
		case EStopState:
		case EChangeFw:
		case EInitialState:
			if (getLawsValidityNode().getValue() != null && !getLawsValidityNode().getValue()) {
				return true;
			}
			return false;
		default:
			LogSettings.printLn("Cancel trigger invalidation");
			return true;
		}
	}

	/**
	 * Laws validity of the current salvo's scan settings.
	 */
	private BooleanPropertyNode getLawsValidityNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode();
	}

	
	/**
	 * Sets each stored frequency on the current transducer in turn, so with several entries the
	 * last one applied stays. The map is then cleared.
	 */
	@EventTopicSubscriber(topic = "Inspection_InspectionTooManySamples_PopupOK")
	public void onAcquisitionDepartInspectionTooManySamplesPopupOK(String topic, Object object) {		
		for(Map.Entry<String, Double> entry : oldValidSamplingFrequencies.entrySet()) {
			TransducerNode transducerNode = DefaultContext.getGlobalContext().getCurrentTransducerNode();
			transducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode().setValue(entry.getValue());
		}
		
		oldValidSamplingFrequencies.clear();
	}
	
	public Map<String, Double> getOldValidSamplingFrequencies() {
		if(oldValidSamplingFrequencies == null) {
			oldValidSamplingFrequencies = new HashMap<>();
		}
		
		return oldValidSamplingFrequencies;
	}
	
	/**
	 * Check if sampling frequency is in the good range.
	 */
	public AMultiInvalidationTrigger getCheckFrequencyTrigger() {
		// Depends on the sampling frequency of every transducer. On a change, each FTP salvo of
		// the current transducer has its focusing model recomputed and its time window computed on
		// the computing thread. The too-many-samples popup shows on the Swing thread when the
		// window is invalid or needs more samples than the firmware's TFM maximum.
		if(checkFrequencyTrigger == null) {
			checkFrequencyTrigger = new AMultiInvalidationTrigger(this) {
				final IRONode<IHALFirmwareProperties> fwPropertiesNode = GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
				
				{
					for(int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfTransducerMax(); ++i) {
						TransducerNode transducerNode = (TransducerNode) DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, i);
						addDependencies(new INodeBinding[]{transducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode()});
					}
				}
								
				@Override
				protected void invalidated() {					
					IListPropertyNode<Rafale> rafaleNodeList = DefaultContext.getGlobalContext().getCurrentTransducerNode().getRafaleListNode();
					for(int i = 0; i < rafaleNodeList.getSizeNode().getValue(); ++i) {
						RafaleNode rafaleNode = (RafaleNode) rafaleNodeList.getNodeAt(Rafale.class, i);
						/* Apply only for FTP */
						if(!ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
							continue;
						}
						
						IServicesCivaModelImpact servicesCiva = APresenter.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, rafaleNode.getPropertyIndexNode().getValue()).getServicesCiva();
						servicesCiva.computeFocusingModel();
						
						final INode<IServicesCivaModelImpact.TfmTofResult> tfmTofResultNode = NodeFactory.getInstance().createExternalNode(new IServicesCivaModelImpact.TfmTofResult(null, 0.0, 0.1, 0));
						
						final PieceParametrique pieceParametrique = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
						final TransducerNode currentTransducerNode = DefaultContext.getGlobalContext().getCurrentTransducerNode();
						final Transducer transducer = currentTransducerNode.getValue();
						final TransducerPositionning transducerPositionning = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(currentTransducerNode).getValue();
						FTP ftp = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue().deepClone();
						final FtpInfo ftpInfo = ftp.getFtpInfo();
								
						ServicesCivaModel.getComputingThread().submit(()->{
							IServicesCivaModelImpact.TfmTofResult tfmTofResult = ServicesCivaModel.computePWITof(servicesCiva, pieceParametrique, transducer, transducerPositionning, ftp, ftpInfo);
								
							tfmTofResultNode.setValue(tfmTofResult);
								
							double samplingFrequency = currentTransducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode().getValue();

							double ftpTMin = tfmTofResultNode.getValue().tmin;
							double ftpTMax = tfmTofResultNode.getValue().tmax;
						
							// The window is rounded outward to whole samples: tmin 1.23 and tmax
							// 4.56 at frequency 10 give 1.2 and 4.6, so the depth is 3.4.
							double min = Math.floor(ftpTMin * samplingFrequency) / samplingFrequency;
							double max = Math.ceil(ftpTMax * samplingFrequency) / samplingFrequency;
		                    
		                    double depth = max - min;
		                    double timeMax = 65535 / samplingFrequency;
		                    
		                    // Valid when min is not negative, is below max, and both lie below the
		                    // duration of 65535 samples. The depth must then not exceed the
		                    // duration of the TFM sample maximum.
		                    boolean isValid = min >= 0 && min < max && min < timeMax && max < timeMax;
		                    if(isValid && !(depth > fwPropertiesNode.getValue().asFwTFMProperties().getTFMSampleCountMax() / samplingFrequency)) {
		                    	return;
		                    }
							/* Bring back popup "Trop d'échantillon" */
						    SwingUtilities.invokeLater(() -> UiAcquisitionDepartPr.this.getFrameImpact().putPanel(UiAcquisitionDepartPr.this.getComponent().getTooManySamplesPopupOk()));
		                });
					}					
				}
			};
		}
		
		return checkFrequencyTrigger;
	}

	/**
	 * Return current calibrationBalayageNode.
	 */
	private static CalibrationBalayageNode getCalibrationBalayageNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}
	
	/**
	 * Return current balayageNode.
	 */
	private static BalayageNode<Balayage> getBalayageNode() {
		return getCalibrationBalayageNode().getBalayageNode();
	}
	
	/**
	 * Return currentFTPNode
	 */
	private static FTPNode getFTPNode() {
		return getBalayageNode().getFTPNode();
	}
	
	/** Formatter */
	private final DecimalFormat df2 = new DecimalFormat("##.##");
	
	private AMultiInvalidationTrigger displaySensitivityLabelTrigger;
	
	/**
	 * Shows "Ref: value" on the 3D pane's right button when the current salvo has SEE data and
	 * signals are not displayed. The value is -20 divided by the displayed dB value of the SEE
	 * maximum, with two decimals. A zero maximum shows the computing-fail text, absent SEE data
	 * leaves the label unchanged, and every other case clears it.
	 */
	public AMultiInvalidationTrigger getDisplaySensitivityLabelTrigger() {
		if(displaySensitivityLabelTrigger == null) {
			displaySensitivityLabelTrigger = new AMultiInvalidationTrigger(this) {
				ILocalizedString failMsg = new LocalizedStringConcat(new ILocalizedString[]{
						new LocalizedStringConstant("Ref: "), 
						new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_COMPUTING_FAIL)});
				
				{
					addDependency(UiAcquisitionDepartPr.this.getContext().getDisplaySignalsNode());
					// Watches the SEE flag of the FTP node of the salvo that is current when the
					// trigger is built.
					addDependency(getFTPNode().getSensitivityMapNode().getSeeBBNode());					
				}
				
				
				@Override
				protected void invalidated() {
					if(view3D == null) {
						return;
					}
					
					// The label is set only when the 3D view's container sits in a 3D scan pane.
					Container scanPane = view3D.getPanelContainer().getParent();
					if(scanPane == null || !(scanPane instanceof ScanLayeredPane3D)) {
						return;
					}
					
					ScanLayeredPane3D scanLayeredPane3D = (ScanLayeredPane3D) scanPane;
					
					RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, getCurrentRafaleIndexProperty().getValue());
					
					if(SEETools.hasSEEData(rafaleNode.getValue()) && !UiAcquisitionDepartPr.this.getContext().getDisplaySignalsNode().getValue()) {
						IUnit dbUnit = new AmpDecibelUnit(ImpactTools.computeAmpRef(rafaleNode.getValue()));
						SEEData seeData = (SEEData) rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getSensitivityMapNode().getSEEDataNode().getValue();
						if(seeData == null) {
							return;
						}
						float maxRef = seeData.getMax();
						
						ILocalizedString displayStr;
						
						if(maxRef == 0.0f) {
							displayStr = failMsg;
						} else {
							double displayValue = -20 / dbUnit.getDisplayed(maxRef);
							displayStr = new LocalizedStringConstant("Ref: " + df2.format(displayValue));
						}
												
						scanLayeredPane3D.getRightButtonPainter().setLocalizedString(displayStr);
					} else {
						scanLayeredPane3D.getRightButtonPainter().setLocalizedString(LocalizedStringEmpty.INSTANCE);
					}
				}
			};
		}
		
		return displaySensitivityLabelTrigger;
	}
}
