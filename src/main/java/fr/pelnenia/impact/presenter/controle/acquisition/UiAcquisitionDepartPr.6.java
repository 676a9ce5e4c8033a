package fr.pelnenia.impact.presenter.controle.acquisition;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.presenter.calibration.portes.APortesPr;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.IRemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteServerTask;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.ILocalizedString;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

	private PropertyChangeListener currentRafaleIndexPCL;
	private PresenterPropertyChangeListener updateBoundsPCL;
	private PresenterPropertyChangeListener updateLayoutsNamePCL;

	private final Map<RafaleNode, PresenterPropertyChangeListener> invalidateLawPPCLMap = new HashMap<>();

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

	/**
	 * Task for Remote server
	 */
	private final IRemoteServerTask remoteServerTask = RemoteServerTask.getInstance();
	
	/**
	 * Valid when the time range lies between the minimum and maximum digitizing window capacities
	 * divided by the salvo's sampling frequency. A null value counts as valid.
	 */
	private static IValidityNode buildTimeRangeValidatorNode(final IActivity activity, final INumberNode<Double> timeRangeNode, final IRONode<Double> sampleFrequencyNode) {
		return new AValidatorNode<Double>(timeRangeNode, activity) {
			{
				// The frequency is a dependency so that validity is recomputed when it changes,
				// not only when the time range changes.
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
				// A missing sampling frequency makes both bounds 0, so only a time range of
				// exactly 0 passes. For example, a min capacity of 64, a max capacity of 8192 and
				// a frequency of 50 allow values from 1.28 to 163.84.
				double min = sampleFrequency == null ? 0 : minCapacity / sampleFrequency;
				double max = sampleFrequency == null ? 0 : maxCapacity / sampleFrequency;

				return value >= min && value <= max;
			}
		};
	}
	
	/**
	 * Valid when the start time lies between 0 and the maximum window capacity divided by the
	 * sampling frequency. There is no lower capacity bound, and a null value counts as valid.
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
				// With no sampling frequency the upper bound is 0, so only a start of 0 passes.
				double max = sampleFrequency == null ? 0 : maxCapacity / sampleFrequency;

				return value >= min && value <= max;
			}
		};
	}

	@Override
	protected boolean checkUTSettings() {
		return getUTSettingsValidatorNode().getValue();
	}

	private IMultiValidatorNode getUTSettingsValidatorNode() {
		// Created on first use and then reused.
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
				// A dependency is added for every salvo slot up to the configured maximum, not
				// just the current list size. A salvo added later is then already tracked. The
				// size node covers adding and removing salvos.
				MathUtil.count(APresenter.getAppProperties().getCountOfSalvoMax()).forEach(i -> addDependency(((RafaleNode) rafalesListNode.getNodeAt(Rafale.class, i)).getTransducerEmissionNode().getReglageHardTransducerNode().getTensionEmetteurNode()));
				addDependency(rafalesListNode.getSizeNode());
				activity.addActivityUpdate(this);
			}

			@Override
			public boolean verify(Rafales value) {
				// The set collapses equal voltages, so this counts the distinct emitter voltages
				// across PA emission transducers only. If there is no PA transducer, the set is
				// empty and the check passes.
				Set<Integer> tensions = value.getRafale().stream()
						.map(r -> r.getTransducerEmission())
						.filter(t -> ImpactTools.isPA(t))
						.map(t -> t.getReglageHardTransducer().getTensionEmetteur())
						.collect(Collectors.toSet());

				// Valid only while every PA transducer shares a single emitter voltage.
				return tensions.size() < 2;
			}
		};

	}

	/**
	 * Returns the node containing the validity of the settings.
	 * @return the node
	 */
	private final IValidityNode getSettingsValidityNode() {
		// Built once. For every salvo slot up to the maximum it holds a time range check and a
		// start time check, plus one soundpath check per gate slot.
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
		// Created on first use. It combines the navigation PRF check with the PRF licence check.
		if (prfValidityNode == null) {
			prfValidityNode = NodeFactory.getInstance().createMultiValidatorNode();
			prfValidityNode.addValidatorNode(getNavigationPresenter().getPrfValidatorNode());
			prfValidityNode.addValidatorNode(getNavigationPresenter().getPrfLicenseValidatorNode());
		}
		return prfValidityNode;
	}

	@Override
	protected boolean checkConfiguration() {
		// All three conditions must hold for the configuration check to pass.
		return !errorFlag && getSettingsValidityNode().getValue() && getPrfValidityNode().getValue();
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return null;
	}

	private boolean isEmptyScan = false;

	private boolean isTransitionEnded = false;

	private IZoomNodeContext zoomNodeContext;

	private INode<Boolean> prfValidityChangedNode;

	@Override
	protected void createScans() {
		// Cursors are uninstalled before being installed again, so a rebuild starts with none
		// installed.
		getViewScanProvider().getCursorNodeManager().uninstall();
		installCursors();
		getViewScanProvider().getGateNodeManager().install(getGateNodeContext());
		getViewScanProvider().getZoomNodeManager().install(getZoomNodeContext());

		buildIndicatorViews();
		buildEncoderViews();
		buildLayoutScans(true);
		refreshScanBound();
		buildAutoRecordingViews();
		// Views are placed only when the previous build was an empty one and the screen transition
		// has ended. The empty flag is then cleared so later rebuilds skip this step.
		if (isEmptyScan && isTransitionEnded) {
			placeViewsInPanes();
		}
		isEmptyScan = false;
	}

	@Override
	protected ZoomNodeManager getZoomNodeManager() {
		return getViewScanProvider().getZoomNodeManager();
	}

	private IZoomNodeContext getZoomNodeContext() {
		if (zoomNodeContext == null) {
			zoomNodeContext = new AcquisitionZoomNodeContext(getGlobalContext().getImpactNode());
		}
		return zoomNodeContext;
	}

	@Override
	protected void createEmptyScans() {
		// This marks the build as empty so the next createScans knows to place the views.
		isEmptyScan = true;
		buildLayoutScans(false);
		refreshScanBound();
	}

	@Override
	public Gain getGain() {
		// Only the per-salvo overload is supported.
		throw new UnsupportedOperationException();
	}

	@Override
	public Gain getGain(int numRafale) {
		Rafale rafale = getFacade().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(numRafale);
		return rafale.getRafaleParamAcq().getGain();
	}

	@Override
	public EnumMoyennage getMoyennage() {
		// Only the per-salvo overload is supported.
		throw new UnsupportedOperationException();
	}

	@Override
	public EnumMoyennage getMoyennage(int numRafale) {
		return getFacade().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(numRafale).getTransducerReception().getReglageHardTransducer().getMoyennage();
	}

	private PresenterPropertyChangeListener getInvalidateLawsPPCL(RafaleNode salvoNode) {
		// One listener is cached per salvo node, so repeated lookups return the same instance. Any
		// FTP info change marks that salvo's laws as invalid.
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
					// new value as a salvo index.
					if (evt.getNewValue() != null && evt.getOldValue() != null) {
						RafaleNode rafaleNode = getRafaleNodeAt((int) evt.getNewValue());
						if (rafaleNode.getValue() != null) {
							int transId = 0;
							// Sets the current transducer index to the position of the transducer
							// whose ID matches the salvo's emission transducer. If several match,
							// the last one wins. If none match, the index is left unchanged.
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

	private IRONode<ILocalizedString> viewSelectedNameNode;

	private IRONode<ILocalizedString> getViewSelectedNameNode() {
		if (viewSelectedNameNode == null) {
			// The title is recomputed whenever the current salvo, gate, skew view or selected view
			// changes.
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

	@Override
	public void install() {
		super.install();

		addGuiConstraints();

		getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(newValue) {
					// The isStarted checks keep a repeated value from starting or stopping the
					// remote server task twice.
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

		getFrameImpact().getUiImpact().addTransitionPropertyChangeListener(getComponentShownPCL());
		getFrameImpact().getUiAcquisition().addPropertyChangeListener("transitionEffect", getComponentShownPCL());
		addComponentListener();
		getContext().getCurrentRafaleIndexProperty().addPropertyChangeListener("value", getCurrentRafaleIndexPCL());
		getContext().getCurrentPorteIndexProperty().addPropertyChangeListener("value", getCurrentRafaleIndexPCL());

		skewViewAcqNode.addPropertyChangeListener("value", getCurrentRafaleIndexPCL());

		addSynchro(getViewSelectedNameNode().createUniSynchro(getComponent().getLblTitle(), "localizedString"));

		addAction("Inspection_EndPopup_Home", getComponent().getUiAcquisitionEndPopup().getHomeButton());
		addAction("Inspection_EndPopup_Equipment", getComponent().getUiAcquisitionEndPopup().getEquipmentButton());
		addAction("Inspection_EndPopup_Settings", getComponent().getUiAcquisitionEndPopup().getSettingsButton());
		addAction("Inspection_EndPopup_Configuration", getComponent().getUiAcquisitionEndPopup().getConfigurationButton());
		addAction("Inspection_EndPopup_Resume", getComponent().getUiAcquisitionEndPopup().getResumeButton());
		addAction("Inspection_EndPopup_GoAgain", getComponent().getUiAcquisitionEndPopup().getGoAgainButton());
		addAction("Inspection_EndPopup_SaveInspection", getComponent().getUiAcquisitionEndPopup().getSaveInspectionButton());
		addAction("Inspection_EndPopup_Analysis", getComponent().getUiAcquisitionEndPopup().getAnalysisButton());

		addAction("Inspection_SnapshotStart", getComponent().getBtnPlaySnapshot());
		addAction("Inspection_Start", getComponent().getBtnPlay());
		addAction("Inspection_Stop", getComponent().getBtnStop());
		addAction("Inspection_Back", getComponent().getBtnEnd());
		addAction("Inspection_Freeze", getComponent().getBtnFreeze());
		addAction("Inspection_Pause", getComponent().getBtnPause());
		addAction("_Screenshot", getComponent().getBtnCamera());

		addAction("Inspection_InspectionTooManySamples_PopupOK", getComponent().getTooManySamplesPopupOk().getBtnOK());


		// One shared listener covers the start, depth and wedge delay of every salvo. Any change
		// to them recomputes all delays and depths for the current mode.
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

			salvoNode
			.getCalibrationTirsNode()
			.getCalibrationBalayageNode()
			.getBalayageNode()
			.getFTPNode()
			.getFtpInfoNode()
			.addPropertyChangeListener("value", getInvalidateLawsPPCL(salvoNode));

			ListPropertyNode<EnumSignalForm> enumSignalFormListNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode();
			enumSignalFormListNode.getNodeAt(EnumSignalForm.class, salvoIndex).addListener(new ChangeListener<EnumSignalForm>() {
				@Override
				public void changed(ObservableValue<? extends EnumSignalForm> observable, EnumSignalForm oldValue, EnumSignalForm newValue) {
					// A null layout signal form never overwrites the salvo's own form.
					if (newValue != null) {
						salvoNode.getEnumSignalFormNode().setValue(newValue);
					}
				}
			});

			//prise en compte de la valuer du signal au moment du load
			if(enumSignalFormListNode.getNodeAt(EnumSignalForm.class, salvoIndex).getValue() != null) {
				// The listener above fires only on later changes, so the value already loaded is
				// applied here once.
				salvoNode.getEnumSignalFormNode().setValue(enumSignalFormListNode.getNodeAt(EnumSignalForm.class, salvoIndex).getValue());

			}
		}

		addSynchro(getRecordInProgressNode().createUniSynchro(getComponent(), "activityIndicatorEnabled", new ForwardBooleanConverterWithNullSource()));

		getGlobalContext().getAxisPositionNode(1).addPropertyChangeListener("value", getIncrementListener());
		getFrameImpact().getFrameSizeNode().addPropertyChangeListener("value", getUpdateLayoutsNamePCL());

		initAxisInversionTrigger();
		getCheckFrequencyTrigger();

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
				// The converter passes values through unchanged, and a null source shows the
				// Normal state.
				return SpeedState.Normal;
			}
		}));
		
		addActivityUpdate(getDisplaySensitivityLabelTrigger());
	}
}
