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

public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {
	private boolean isTransitionEnded = false;

	private final IViewContextManager viewContextManager;

    /**
     * Whole numbers only, for example 12.6 shows as "13". The decimal separator follows the
     * application locale.
     */
    private static final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0");
	/**
	 * Up to two decimals with trailing zeros dropped, for example 1.50 shows as "1.5" and 2.0 as
	 * "2".
	 */
	private static final DecimalFormat formatterInch = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");

    private final Map<Integer, List<IView>> layoutStaticViewsMap = new HashMap<>();
    private final List<IView> encoderViews = new ArrayList<>();
    private final List<IView> recordingViews = new ArrayList<>();

	private final List<IView> indicatorViews = new ArrayList<>();
	private final List<IndicatorDisplayViewEssentials> indicatorViewEssentials = new ArrayList<>();
	private final Map<IView, List<IView>> additionnalGraphicViews = new HashMap<>();

    private Map<Scan, IScanLayeredPane> scanLayerMap;
    private final Map<String, IView> idIViewMap = new HashMap<>();

    private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    private PropertyChangeListener currentRafaleIndexPCL;

    private ViewScanProvider viewScanProvider;
    private IGateGrObjNodeContext<Porte> gateNodeContext;

    private Map<ScanEssentials, IView> paneViewsMap;
    private Map<IView, Scan> scanViewMap;

	private final List<INodeBinding<?>> layoutCloseableNodes = new ArrayList<>();
	private PropertyChangeListener componentShownPCL;

	private final FSM<EnumAcquisitionState> fsm;

	private IImpactViewVTK3D view3D;

	private AMultiInvalidationTrigger beamCharacteristicsMonoTrigger;

	private IRONode<Boolean> recordStartedNode;

	private IRONode<Boolean> recordInProgressNode;

	private IRONode<Boolean> avgIndicatorStatusNode;

	private IRONode<Boolean> pausedNode;

	private IRONode<Boolean> frozenNode;

	private IRONode<Boolean> snapshotModeNode;

	private IRONode<Boolean> mecaViewCursorVisibleNode;

	private PropertyChangeListener incrementListener;

    private final List<AMultiInvalidationTrigger> indicatorInvalidationTriggers = new ArrayList<>(4);

	private String lastSaveDir = getAppProperties().getInspectionLibraryPath();

	private String lastSavedFileName = "";

	private long acquisitionSizeMax = -1;

	private final Map<Object, Integer> rafaleAssociationMap = new HashMap<>();

	private AcquisitionInfoProperties acquisitionInfoProperties;
	private PresenterPropertyChangeListener updateBoundsPCL;
	private PresenterPropertyChangeListener updateLayoutsNamePCL;

	private final Map<RafaleNode, PresenterPropertyChangeListener> invalidateLawPPCLMap = new HashMap<>();

	private ComponentAdapter resizeListener;

	/**
	 * Starts at zero until a value is pushed externally.
	 */
	private final INode<Double> atfmProfileDepthNode = NodeFactory.getInstance().createExternalNode(0d);

	private final CaptureMeasUtil.SkewViewAcqNode skewViewAcqNode;
	private IMultiValidatorNode utSettingsValidatorNode;
	private IMultiValidatorNode settingsValidityNode;
	private IMultiValidatorNode prfValidityNode;
	private boolean errorFlag;

	private final IRemoteServerTask remoteServerTask = RemoteServerTask.getInstance();
	private final List<IReleaseResources> releaseableResources = new LinkedList<>();

    private AMultiInvalidationTrigger axisInversionTrigger;

	private IRONode<ILocalizedString> viewSelectedNameNode;

    private IRONode<Double> speedKHzNode;

	private IRONode<SpeedState> mechanicalStateSpeedNode;

	private IRONode<Boolean> mechanicalCoderSpeedNode;

	private IRONode<String> mechanicalSpeedNode;

	IRONode<String> mechanicalSpeedLabelNode;

	private MessagePopupOK missingSignalGatePopup;

	public UiAcquisitionDepartPr(IGlobalContext context, UiAcquisitionDepart component) {
		super(context, component);
		this.viewContextManager = new DefaultViewContextManager(this);
		this.fsm = createFSM();
		this.skewViewAcqNode = new CaptureMeasUtil.SkewViewAcqNode();
	}

	@Override
	public void preEntryRoutine() {
		super.preEntryRoutine();
		RelectureViewUtilities.applyColor(getFacade().getPreferencesNode().getOverlayColorNode().getValue());
		isTransitionEnded = false;
		errorFlag = false;
	}

	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.Acquisition_Enregistrement;
	}

	private void initAxisInversionTrigger() {
		if (axisInversionTrigger == null) {
			// Created once per presenter and reused on later calls. When any axis inversion flag
			// changes, the current models are snapshotted, trigger mode is switched off on that
			// snapshot, and the snapshot is pushed back as the new model set.
			axisInversionTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					IImmutableModelImpact[] immutableModels = takeImmutableModelImpactSnapshot();
					setTriggerMode(immutableModels, false);
					updateImmutableModels(immutableModels);
				}
			};
			// One dependency for each possible scanner axis up to the hardware maximum, whether or
			// not that axis is in use.
			MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax()).forEach(i ->
					axisInversionTrigger.addDependencies(getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getAxeNode(i).getInvertedNode())
			);
		}
	}

	/**
	 * FMC is accepted only when there is a single salvo. Any FMC salvo past index 0 throws, and so
	 * does any second salvo once salvo 0 has FMC, because isFMCEnabled stays true. An empty model
	 * array returns false.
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
	 * The hardware change targets salvo 0 only, which matches the single-salvo rule in hasFMC. It
	 * is queued as a settings task, while the acquisition info flag below is set at once, before
	 * the task runs.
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

	@Override
	protected void prfSettingsTriggerDoInvalidation() {
		super.prfSettingsTriggerDoInvalidation();
		// Navigation information is refreshed only after the base class has processed the new PRF
		// settings, so it reads the updated values.
		UiNavigationParametersPr.updateAcquisitionInformation(getCurrentMode());
	}

	/**
	 * Each transition registers the action run when the machine moves between two states, starting
	 * from EInitialState. The controller is captured once, when the presenter is constructed.
	 */
	private FSM<EnumAcquisitionState> createFSM() {
		FSM<EnumAcquisitionState> fsm = new FSM<EnumAcquisitionState>(EnumAcquisitionState.EInitialState);
		final IAcquisitionController acquisitionController = APresenter.getControleAcquisition();
		fsm.addTransition(EnumAcquisitionState.EInitialState, EnumAcquisitionState.ETimerPlayState, new Runnable() {

			@Override
			public void run() {
				if (UiAcquisitionDepartPr.this.checkConfiguration()) {
					acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);
				}
			}
		});
		fsm.addTransition(EnumAcquisitionState.ETimerPlayState, EnumAcquisitionState.EInitialState, new Runnable() {
			@Override
			public void run() {
				if (UiAcquisitionDepartPr.this.checkConfiguration()) {
					acquisitionController.stop();
					acquisitionController.deleteAcquisitionFile();
				}

				// Edition mode and cursors are reset even when the configuration check fails and
				// the acquisition is left running.
				DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
				getViewScanProvider().getCursorNodeManager().uninstall();
			}
		});

		fsm.addTransition(EnumAcquisitionState.ETimerPlayState, EnumAcquisitionState.EStopState, new Runnable() {
			@Override
			public void run() {
				if (UiAcquisitionDepartPr.this.checkConfiguration()) {
					acquisitionController.stop();
					acquisitionController.deleteAcquisitionFile();
				}
			}
		});

		fsm.addTransition(EnumAcquisitionState.ETimerPlayState, EnumAcquisitionState.ERecordState, new Runnable() {
			@Override
			public void run() {
				// Gate edition is closed before recording starts.
				if (UiAcquisitionDepartPr.this.getContext().getEditionModeNode().getValue() == EditionMode.Gate) {
					EventBus.publish("Acquisition_GateEdition_Close", null);
				}
				// Frame grid and scans are cleared before resume, so the recording starts from
				// empty data. FMC is switched on before resume for the same reason.
				getFrameReaderManager().resetFrameGrid();
				getResetScansNode().reset();
				if (hasFMC()) {
					configureFMC(true);
				}
				acquisitionController.resume();
				acquisitionController.enableExternalAcquisitionEvents(true);
			}
		});

		fsm.addTransition(EnumAcquisitionState.ERecordState, EnumAcquisitionState.EPreStopRecordState, new Runnable() {
			@Override
			public void run() {
				// External acquisition events are turned off before stopping, so nothing arrives
				// while the run is being stopped.
				acquisitionController.enableExternalAcquisitionEvents(false);
				acquisitionController.stop();
				displayInspectionButtons(true);
				showPreStopRecordBannerPopup();
			}
		});

		fsm.addTransition(EnumAcquisitionState.EPreStopRecordState, EnumAcquisitionState.ETimerPlayState, new Runnable() {
			@Override
			public void run() {
				// Returning to live play discards the stopped recording, undoes FMC and snapshot
				// mode, then restarts in paused recording.
				acquisitionController.deleteAcquisitionFile();
				if (hasFMC()) {
					configureFMC(false);
				}
				getAcquisitionInfoProperties().setSnapshot(false);
				hidePreStopRecordBannerPopup();
				acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);
			}
		});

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

		fsm.addTransition(EnumAcquisitionState.ERecordState, EnumAcquisitionState.EPauseRecordState, new Runnable() {
			@Override
			public void run() {
				acquisitionController.pause();
			}
		});

		// A self-transition with no action, so asking again for the current pause state has no
		// side effects.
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

		// A self-transition with no action, so asking again for the current record state has no
		// side effects.
		fsm.addTransition(EnumAcquisitionState.ERecordState, EnumAcquisitionState.ERecordState, new Runnable() {
			@Override
			public void run() {

			}
		});

		fsm.addTransition(EnumAcquisitionState.ETimerPlayState, EnumAcquisitionState.ESnapshotState, new Runnable() {
			@Override
			public void run() {
				// The running paused acquisition and its file are dropped before the snapshot run
				// is started with its own mode.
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

		fsm.addTransition(EnumAcquisitionState.ESnapshotState, EnumAcquisitionState.EPreStopRecordState, new Runnable() {
			@Override
			public void run() {
				acquisitionController.stop();
				// Normal mode is restored right after stopping, before the user chooses to resume,
				// save or discard.
				setNormalMode();
				displayInspectionButtons(true);
				showPreStopRecordBannerPopup();
			}
		});

		fsm.addTransition(EnumAcquisitionState.EPauseRecordState, EnumAcquisitionState.EPreStopRecordState, new Runnable() {
			@Override
			public void run() {
				acquisitionController.stop();
				displayInspectionButtons(true);
				showPreStopRecordBannerPopup();
			}
		});
		fsm.addTransition(EnumAcquisitionState.EPreStopRecordState, EnumAcquisitionState.ERecordState, new Runnable() {
			@Override
			public void run() {
				// Resuming from the pre-stop state starts a fresh RECORDING run rather than
				// resuming the stopped one.
				acquisitionController.start(EAcquisitionMode.RECORDING);
				acquisitionController.enableExternalAcquisitionEvents(true);
				hidePreStopRecordBannerPopup();
			}
		});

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

		fsm.addTransition(EnumAcquisitionState.ESavingOnlyState, EnumAcquisitionState.ETimerPlayState, new Runnable() {
			@Override
			public void run() {
				// Leaving after a save-only clears snapshot and FMC state, hides both popups, then
				// restarts live play in paused recording.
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

		fsm.addTransition(EnumAcquisitionState.ESavingAndAnalyzingState, EnumAcquisitionState.EAnalyseState, new Runnable() {
			@Override
			public void run() {
				// The snapshot flag is read before it is cleared, because goToAnalysis needs its
				// value from this recording.
				boolean snapshot = getAcquisitionInfoProperties().isSnapshot();
				getAcquisitionInfoProperties().setSnapshot(false);
				if (hasFMC()) {
					configureFMC(false);
				}
				goToAnalysis(snapshot);
			}
		});

		fsm.addTransition(EnumAcquisitionState.EFreezeState, EnumAcquisitionState.EInitialState, new Runnable() {
			@Override
			public void run() {
				// Stop and file deletion happen only if the controller is still started.
				if (acquisitionController.isStarted()) {
					acquisitionController.stop();
					acquisitionController.deleteAcquisitionFile();
				}
			}
		});

		fsm.addTransition(EnumAcquisitionState.EAnalyseState, EnumAcquisitionState.EInitialState, new Runnable() {
			@Override
			public void run() {

			}
		});

		// Leaving the holding state hides the banner. Acquisition restarts only if the
		// configuration check passes.
		fsm.addTransition(EnumAcquisitionState.EHoldingState, EnumAcquisitionState.ETimerPlayState, new Runnable() {
			@Override
			public void run() {
				hidePreStopRecordBannerPopup();
				if (UiAcquisitionDepartPr.this.checkConfiguration()) {
					acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);
				}
			}
		});

		fsm.addTransition(EnumAcquisitionState.EHoldingState, EnumAcquisitionState.EInitialState, new Runnable() {
			@Override
			public void run() {
				hidePreStopRecordBannerPopup();
				getViewScanProvider().getCursorNodeManager().uninstall();
			}
		});

		fsm.addTransition(EnumAcquisitionState.ETimerPlayState, EnumAcquisitionState.EHoldingState, new Runnable() {
			@Override
			public void run() {
				// Stop and file deletion run only if acquisition is started. The back banner and
				// hidden inspection buttons show in every case.
				if (acquisitionController.isStarted()) {
					acquisitionController.stop();
					acquisitionController.deleteAcquisitionFile();
				}

				showBackBannerPopup();
				displayInspectionButtons(false);
			}
		});

		fsm.addTransition(EnumAcquisitionState.EFreezeState, EnumAcquisitionState.EHoldingState, new Runnable() {
			@Override
			public void run() {
				// Unfreeze comes before the started check and stop, so the acquisition is not left
				// frozen.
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

}
