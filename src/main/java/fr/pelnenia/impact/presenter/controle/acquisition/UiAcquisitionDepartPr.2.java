package fr.pelnenia.impact.presenter.controle.acquisition;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.FSM;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bushe.swing.event.EventBus;

public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

	private Map<Scan, IScanLayeredPane> scanLayerMap;
	private Map<ScanEssentials, IView> paneViewsMap;
	private Map<IView, Scan> scanViewMap;

	@Override
	public IRONode<Boolean> getRecordStartedNode() {
		if (null == recordStartedNode) {
			// Lazily created and cached. True while recording, paused recording or snapshot, and
			// false for a null state. It is recomputed on every FSM state change.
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

	private IRONode<Boolean> getAvgIndicatorStatusNode() {
		if (null == avgIndicatorStatusNode) {
			// True only in paused recording and timer play.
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

	public IRONode<Boolean> getRecordInProgressNode() {
		if (null == recordInProgressNode) {
			// True only in ERecordState. Unlike getRecordStartedNode, it is false while paused or
			// in snapshot.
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

	public IRONode<Boolean> getMecaViewCursorVisibleNode() {
		if (null == mecaViewCursorVisibleNode) {
			TrajectoryTimeAxisNode timeAxisNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode()
					.getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode();
			// Visible only while recording has started (paused included), outside snapshot mode,
			// and when no trajectory time axis is set. A change in any of the three dependencies
			// triggers a recompute.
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
	 * The settings object is built on the caller's thread. Applying it is queued as a settings
	 * task, and the auto-stop condition is configured only after the partial trigger settings
	 * reach the HAL.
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
	 * Repairs each stored indicator so that it points at a measure, unit, salvo and gate that
	 * exist now. Every indicator is unlocked on each pass.
	 */
	public static void checkIndicators(IGlobalContext context, final ObjectFactory factoryModel, final ICaptureIndicatorManager<?> manager) {
		// Initialize default indicators
		ListPropertyNode<Indicator> indicatorNodes = context.getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getIndicatorsNode();
		// Pads the indicator list with factory defaults until it holds the available count. A list
		// that is already longer is never trimmed.
		while (indicatorNodes.size() < context.getCountIndicatorAvailableNode().getValue()){
			indicatorNodes.add(factoryModel.createIndicator());
		}

		ForEachProcedures.indicatorNodes(new ForEachProcedures.IForEachProcess<IndicatorNode>() {
			@Override
			public ProcessState processItem(final IndicatorNode indicatorNode) {
				indicatorNode.getLockedNode().setValue(false);
				// The lookup is made once, before any repair. When the data type is unknown, the
				// indicator is reset from the first measure, and the unit and gate adjustments
				// further down are then skipped because this lookup stays empty.
				Optional<ICaptureIndicator> indicator = manager.getMeasure(indicatorNode.getDataTypeNode().getValue());
				if (!indicator.isPresent()) {
					List<ICaptureIndicator> list = manager.getMeasures();
					if (list.size() != 0) {
						indicatorNode.getDataTypeNode().setValue(list.get(0).getEnumDataType());
						// The first measure must list at least one unit, or get(0) throws.
						indicatorNode.getUnitNode().setValue(list.get(0).getEnumUnits().get(0));
						if (!list.get(0).getTypeGate().isEmpty()) {
							// The first gate id of the measure's gate type is used. A measure
							// without a gate type gets 100.
							indicatorNode.getGateNode().setValue(CaptureMeasUtil.getGateIds(list.get(0).getTypeGate())[0]);
						} else {
							indicatorNode.getGateNode().setValue(100);
						}
						if (!list.get(0).getCursors().isEmpty()) {
							// Cursors of the first measure must be CaptureMeasCurseur instances,
							// or the cast throws.
							indicatorNode.getCursorTypeNode().setValue(((CaptureMeasCurseur) list.get(0).getCursors().get(0)).getEnumType());
						}
					} else {
						// With no measures available at all, every field of the indicator is
						// cleared.
						indicatorNode.getDataTypeNode().setValue(null);
						indicatorNode.getUnitNode().setValue(null);
						indicatorNode.getGateNode().setValue(null);
						indicatorNode.getCursorTypeNode().setValue(null);
					}
				}
				
				ListPropertyNode<Rafale> rafaleListNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
				// When the stored salvo has no value, the indicator is moved to salvo 0 and that
				// node is used instead. Salvo 0 is not checked again.
				RafaleNode rafaleNode = rafaleListNode.getNodeAt(Rafale.class, indicatorNode.getSalvoNode().getValue());
				if (null == rafaleNode.getValue()) {
					indicatorNode.getSalvoNode().setValue(0);
					rafaleNode = rafaleListNode.getNodeAt(Rafale.class, 0);
				}
				// The gate is checked against the chosen salvo. FTP scans always get 100. ATFM
				// scans keep only 29, 30 or 100, and anything else becomes 29.
				if (ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
					indicatorNode.getGateNode().setValue(100);
				} else if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
					int gateAtfm = indicatorNode.getGateNode().getValue();
					if ((gateAtfm != 29)&&(gateAtfm != 30)&&(gateAtfm != 100)){
						indicatorNode.getGateNode().setValue(29);
					}
				} else {
					int gateId = indicatorNode.getGateNode().getValue();
					// A delta gate id refers to two gates. If either one is absent from the
					// salvo's gate list, the gate falls back to 0.
					if (ImpactTools.isDeltaGateId(gateId)) {
						ListPropertyNode<Porte> porteListNode = rafaleNode.getPortesNode().getListPorteNode();
						int fisrtGateId = ImpactTools.getDeltaFirstGateId(gateId);
						PorteNode firstPorteNode = porteListNode.getNodeAt(Porte.class, fisrtGateId);
						int secondGateId = ImpactTools.getDeltaSecondGateId(gateId);
						PorteNode secondPorteNode = porteListNode.getNodeAt(Porte.class, secondGateId);
						if (firstPorteNode.getValue() == null || secondPorteNode.getValue() == null)
							indicatorNode.getGateNode().setValue(0);
					} else if ((gateId != 101) && (gateId != 100)) {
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
				
				// This runs after the gate checks, so a measure without a gate type overrides
				// whatever gate was chosen above with 100.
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


				return ProcessState.CONTINUE;
			}
		});
	}

	// === State ===

	private final FSM<EnumAcquisitionState> fsm;

	private IRONode<Boolean> recordStartedNode;
	private IRONode<Boolean> recordInProgressNode;
	private IRONode<Boolean> avgIndicatorStatusNode;
	private IRONode<Boolean> pausedNode;
	private IRONode<Boolean> frozenNode;
	private IRONode<Boolean> snapshotModeNode;
	private IRONode<Boolean> mecaViewCursorVisibleNode;
	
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
		// Scans are created only while no view has been mapped to a scan.
		return getScanViewMap().size() == 0;
	}

	@Override
	protected void onSettingsTriggerInvalidation_stopAcquisition() {
		// The acquisition file is deleted only when an acquisition was started. The running flag
		// is cleared in either case.
		if (getControleAcquisition().isStarted()) {
			getControleAcquisition().stop();
			getControleAcquisition().deleteAcquisitionFile();
		}
		setAcquisitionRunning(false);
	}

	@Override
	protected void onSettingsTriggerInvalidation_startAcquisition() {
		// Only timer play and freeze restart the hardware, in paused-recording mode. The freeze
		// event is published after the running flag is set.
		if (fsm.getState() == EnumAcquisitionState.ETimerPlayState || fsm.getState() == EnumAcquisitionState.EFreezeState) {
			getControleAcquisition().start(EAcquisitionMode.RECORDING_PAUSED);
		}
		
		setAcquisitionRunning(true);
		if (fsm.getState() == EnumAcquisitionState.EFreezeState) {
			EventBus.publish("Inspection_Freeze", null);
		}
	}

	public Map<ScanEssentials, IView> getPaneViewsMap() {
		if (null == paneViewsMap) {
			paneViewsMap = new HashMap<ScanEssentials, IView>();
		}
		return paneViewsMap;
	}

	private boolean isEmptyScan = false;
	private boolean isTransitionEnded = false;
	private PropertyChangeListener componentShownPCL;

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
}
