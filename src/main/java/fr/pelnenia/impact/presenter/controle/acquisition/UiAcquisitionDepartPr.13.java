package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.FSM;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.IBannerButton;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

// Presenter of the acquisition screen. The enabled, visible and selected states of the
// acquisition buttons are derived from the acquisition state machine.
public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

	/**
	 * The bundle is fetched once per presenter and used for the labels set in
	 * displayInspectionButtons.
	 */
	private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	private final FSM<EnumAcquisitionState> fsm;

	/**
	 * Each constraint binds one property of a component (enabled, visible or selected) to a
	 * Boolean node; the component follows the node's value.
	 */
	private void addGuiConstraints() {
		addGuiConstraint(getComponent().getBtnPlay(), GuiConstraintType.Enabled, getBtnPlayEnabledNode());
		addGuiConstraint(getComponent().getBtnPlaySnapshot(), GuiConstraintType.Enabled, getBtnPlaySnapshotEnabledNode());
		addGuiConstraint(getComponent().getBtnFreeze(), GuiConstraintType.Enabled, getBtnFreezeEnabledNode());
		addGuiConstraint(getComponent().getBtnStop(), GuiConstraintType.Enabled, getBtnStopEnabledNode());
		addGuiConstraint(getComponent().getBtnPause(), GuiConstraintType.Enabled, getBtnPauseEnabledNode());
		// The end button follows the "Reglages" node: it is enabled only in ETimerPlayState and
		// EFreezeState.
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

		// The selector is enabled only while no record is started. The record-started node is
		// passed to the constructor as a dependency, so the selector follows each change of it.
		addGuiConstraint(getComponent().getFunctionSelector(), APresenter.GuiConstraintType.Enabled, new AComputeNode<Boolean>(Boolean.class, getRecordStartedNode()) {
			@Override
			protected Boolean computePropertyValue() {
				return !getRecordStartedNode().getValue();
			}
		});
	}

	private IRONode<Boolean> btnPlayEnabledNode;
	/**
	 * The node is built on the first call and cached. Later calls return the same instance, so its
	 * dependencies are registered only once.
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
		            // Play is enabled only in ETimerPlayState, and only when both the settings and
		            // the PRF are valid.
		            return state && getSettingsValidityNode().getValue() && getPrfValidityNode().getValue();
		        }
		    };
			// Every node read in computePropertyValue must be added as a dependency, otherwise the
			// button keeps a stale value when that node changes.
			node.addDependency(getSettingsValidityNode());
			node.addDependency(getPrfValidityNode());
			node.addDependency(getFSM().getStateNode());
			btnPlayEnabledNode = node;
		}
		return btnPlayEnabledNode;
	}

	private IRONode<Boolean> btnFreezeEnabledNode;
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

	private IRONode<Boolean> btnPlaySnapshotEnabledNode;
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

	private IRONode<Boolean> btnStopEnabledNode;
	/**
	 * Stop is enabled only in ERecordState and ESnapshotState. It is also visible in
	 * EPauseRecordState and EPreStopRecordState, where it is shown but disabled.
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

	private IRONode<Boolean> btnPauseEnabledNode;
	/**
	 * Pause is enabled while recording or paused. It is also visible in ESnapshotState, where it
	 * is shown but disabled.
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

	private IRONode<Boolean> btnReglagesEnabledNode;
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

	private IRONode<Boolean> btnResetEnabledNode;
	/**
	 * Reset is enabled only in ETimerPlayState. Its visibility depends on the first axis type, not
	 * on the state.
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

	private IRONode<Boolean> btnAdavancedTrajectoryEnabledNode;
	private IRONode<Boolean> getBtnAdvancedTrajectoryEnabledNode() {
		if (btnAdavancedTrajectoryEnabledNode == null) {
			IRONode<EnumAcquisitionState> stateNode = getFSM().getStateNode();
			// This node takes its dependencies from the constructor (the presenter and the state
			// node) and also registers for activity updates. The other nodes here add their
			// dependencies after construction instead.
			btnAdavancedTrajectoryEnabledNode = new AComputeNode<Boolean>(Boolean.class, this,stateNode) {
				{
					// the node is refreshed with the presenter's activity
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					boolean enabled;
					// Disabled while recording, taking a snapshot or frozen; enabled in every
					// other state, including EPauseRecordState.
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

	private IRONode<Boolean> btnInitScannerEnabledNode;
	private IRONode<Boolean> getBtnInitScannerEnabledNode() {
		if (btnInitScannerEnabledNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		            boolean state;
		            switch (getFSM().getStateNode().getValue()) {
		            // Scanner initialisation is disabled during a record or a snapshot and enabled
		            // in every other state.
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


	private IRONode<Boolean> btnPlayVisibleNode;
	/**
	 * Play is visible in the live and holding states, and also in EPreStopRecordState, where the
	 * stop button is visible at the same time.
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

	private IRONode<Boolean> btnFreezeVisibleNode;
	/**
	 * Freeze is visible in the same states as play, except EPreStopRecordState.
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

	private IRONode<Boolean> btnPauseVisibleNode;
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

	private IRONode<Boolean> btnStopVisibleNode;
	/**
	 * Stop is visible in every recording state, including EPreStopRecordState.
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

	private IRONode<Boolean> btnResetVisibleNode;
	private IRONode<Boolean> getBtnResetVisibleNode() {
		if (btnResetVisibleNode == null) {
			// The axis type node is looked up once, when this node is first built, and this node
			// keeps depending on that instance.
			INode<TrajectoryAxisNode.TrajectoryAxisType> typeNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTypeNode();
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		        	// Reset is shown for every first-axis type except Time.
		        	return typeNode.getValue() != TrajectoryAxisNode.TrajectoryAxisType.Time;
		        }
		    };
			node.addDependency(typeNode);
			btnResetVisibleNode = node;
		}
		return btnResetVisibleNode;
	}

	private IRONode<Boolean> btnPauseSelectedNode;
	/**
	 * Pause shows as selected while the record is paused, and also in EPreStopRecordState.
	 */
	private IRONode<Boolean> getBtnPauseSelectedNode() {
		if (btnPauseSelectedNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
		        @Override
		        protected Boolean computePropertyValue() {
		        	// A null state yields false. Without this check, the switch below would throw
		        	// NullPointerException, as a switch on a null enum does.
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

	private IRONode<Boolean> btnFreezeSelectedNode;
	/**
	 * Freeze shows as selected only in EFreezeState.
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
	 * With true, the popup shows the analysis, resume and save-inspection buttons and labels "go
	 * again" as restart. With false, it shows home, equipment, settings and configuration and
	 * labels it as cancel. The visibility of "go again" itself is never changed here.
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

	/**
	 * The popup opens only while this presenter is active and no measurement edition is in
	 * progress. The edition flag is then set to true, so a repeated show event does not stack a
	 * second popup.
	 */
	@EventTopicSubscriber(topic="_NavigationBar_Indicator_IndicatorSettingsPopupShow")
	public void onIndicatorParameterPopupShow(String topic, Integer index) {
		if(isActive() && !CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getEditionInProgressNode().getValue()) {
			getFrameImpact().putPanel(getComponent().getUiCaptureMeasurementPopup(), true);
			CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getEditionInProgressNode().setValue(true);
		}
	}

	@Override
	protected void startControlAcquisition() {
	}

	/**
	 * Live states (ETimerPlayState, EFreezeState) count as started, as well as the recording
	 * states. EHoldingState and EPreStopRecordState do not.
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

	@Override
	protected void stopControlAcquisition() {
		// Stopping goes through the state machine, so every button node recomputes from
		// EStopState.
		setState(EnumAcquisitionState.EStopState);
	}

	/**
	 * Returning true cancels the invalidation. In the idle and live states listed first, it
	 * cancels only when the laws validity is known and false; a null validity counts as valid. In
	 * every other state, such as recording, it always cancels.
	 */
	@Override
	protected boolean onSettingsTriggerInvalidation_cancel() {
		switch (fsm.getState()) {
		case ETimerPlayState:
		case EFreezeState:
		case EStopState:
		case EChangeFw:
		case EInitialState:
			// The null check comes first because unboxing a null Boolean would throw
			// NullPointerException.
			if (getLawsValidityNode().getValue() != null && !getLawsValidityNode().getValue()) {
				return true;
			}
			return false;
		default:
			LogSettings.printLn("Cancel trigger invalidation");
			return true;
		}
	}

	private BooleanPropertyNode getLawsValidityNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode();
	}

}
