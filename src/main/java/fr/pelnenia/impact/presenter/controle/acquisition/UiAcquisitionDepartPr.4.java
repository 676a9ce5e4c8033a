package fr.pelnenia.impact.presenter.controle.acquisition;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.popup.browse.FullDiskWarningPopup;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.IRemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteServerTask;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import java.awt.Color;
import java.text.DecimalFormat;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {	

	/**
	 * Both formats are created once, when the class is initialised. "0" shows whole numbers and
	 * "0.##" shows up to two decimals.
	 */
	private static final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0"); //$NON-NLS-1$
	private static final DecimalFormat formatterInch = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##"); //$NON-NLS-1$
	private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	private AcquisitionInfoProperties acquisitionInfoProperties;
	private boolean errorFlag;
	private final IRemoteServerTask remoteServerTask = RemoteServerTask.getInstance();


	@Override
	protected void entryRoutine() {
		// The 3D selection flag and the inspection data file are reset before super.entryRoutine()
		// runs.
		this.getBeamCharacteristicsMonoTrigger();
		this.getContext().get3DAllPASelectedNode().setValue(false);
		this.getContext().getInspectionImpactDataFileNode().setValue(null);
		super.entryRoutine();
		// A new AcquisitionInfoProperties is created each time the step is entered, so values from
		// an earlier entry are not kept.
		acquisitionInfoProperties  = new AcquisitionInfoProperties();

		this.setState(EnumAcquisitionState.ETimerPlayState);
		ForEachProcedures.updateAllGain(ModelMode.Acquisition_Enregistrement);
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
		
		// The remote server task is started only when enabled, and never twice.
		if((Boolean)getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode().getValue() && !remoteServerTask.isStarted()){
			remoteServerTask.start();
		}
	}


	private ImpactNavigationPanel.StepNavigation getStepNavigation(){
		return ImpactNavigationPanel.StepNavigation.ACQUISITION;
	}

	/**
	 * Speed levels given by getMechanicalStateSpeedNode.
	 */
	public enum SpeedState{
		Idle,
		Normal,
		Warning,
		Error;
	}

	private IRONode<Double> speedKHzNode;
	/**
	 * Created on the first call and reused after that. The same holds for the other compute nodes
	 * below.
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


	// Gestion récupération de la vitesse (axe) sur 70% v max
	private IRONode<SpeedState> mechanicalStateSpeedNode;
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

								// The order of these checks matters. When nothing is recording the
								// state is Idle, whatever the speed. While recording, an MDR in
								// progress is always Error, before the speed is looked at.
								if(getRecordInProgressNode().getValue()==false)
									return SpeedState.Idle;
								else if(getContext().getMdrInProgressNode().getValue()==true)
									return SpeedState.Error;
								else if(getMechanicalCoderSpeedNode().getValue())
								{
									// Both speeds are taken as absolute values, so the direction
									// of travel does not matter. With a max of 100, the bound is
									// 70. A speed of 69.9 is Normal, 70 to 100 is Warning, and
									// anything above 100 is Error.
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

	private IRONode<Boolean> mechanicalCoderSpeedNode;
	private IRONode<Boolean> getMechanicalCoderSpeedNode() {
		if(mechanicalCoderSpeedNode==null){
			final MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
			mechanicalCoderSpeedNode = new AComputeNode<Boolean>(Boolean.class, this, trajectoryNode) {
							{
								UiAcquisitionDepartPr.this.addActivityUpdate(this);
							}

							@Override
							protected Boolean computePropertyValue() {
								
								// True for every trajectory that is not time scanning. The speed
								// nodes use this to choose between showing the axis speed and
								// showing the trigger rate.
								return !ImpactTools.isTimeScanning((MotionTrajectory) trajectoryNode.getValue());
								
							}
				};
		}
		return mechanicalCoderSpeedNode;
	}

	private IRONode<String> mechanicalSpeedNode;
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
									// While idle the maximum mechanical speed is shown. During
									// recording the live speed of axis 0 is shown instead.
									if(getRecordInProgressNode().getValue() == false)
										mechanicalSpeedMax = SpeedMeterInchConverter.get().convertForward(mechanicalSpeedMaxNode.getValue());
									else
										mechanicalSpeedMax = SpeedMeterInchConverter.get().convertForward(Math.abs(getContext().getAxisSpeedNode(0).getValue()));
									if(distanceUnitNode.getValue() == EnumUnit.INCH){
										// In inch mode the converted value is scaled by 1000 and
										// shown with up to two decimals. The millimetre value is
										// shown as a whole number.
										mechanicalSpeedMax *= 1000;
										return Double.isNaN(mechanicalSpeedMax) ? ResourceService.getDefault().getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE) : formatterInch.format(mechanicalSpeedMax);
									}else
										return Double.isNaN(mechanicalSpeedMax) ? ResourceService.getDefault().getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE) : formatter.format(mechanicalSpeedMax);
								}
								else{
									// In time scanning the kHz rate is multiplied by 1000 to match
									// the hertz label returned by getMechanicalSpeedMaxLabelNode.
									double mechanicalSpeedMax = 1000*speedTimerNode.getValue();
									return Double.isNaN(mechanicalSpeedMax) ? ResourceService.getDefault().getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE) : formatter.format(mechanicalSpeedMax);
								}
								
							}
				};
		}
		return mechanicalSpeedNode;
	}


	IRONode<String> mechanicalSpeedLabelNode;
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
									// Every distance unit other than MILIMETER gets the
									// inch-per-second label.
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


	public AcquisitionInfoProperties getAcquisitionInfoProperties() {
		return this.acquisitionInfoProperties ;
	}

	private MessagePopupOK missingSignalGatePopup;
	public MessagePopupOK getMissingSignalGatePopup() {
		if(missingSignalGatePopup==null){

			// The popup is built once and reused. Its message text is replaced each time it is
			// shown at start.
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
	 * Returns -1 when a check fails, otherwise the free storage space. Callers accept only values
	 * above zero, so a free space of 0 also stops the start.
	 */
	private long checkAcquisitonConfiguration()
	{
		LogSettings.printLn("------------------------------------------------------------------------------------"); //$NON-NLS-1$
		LogSettings.printLn("---------------------CHECK ACQUISITION CONFIGURATION--------------------------------"); //$NON-NLS-1$
		LogSettings.printLn("------------------------------------------------------------------------------------"); //$NON-NLS-1$

		GekkoUtil.getApplication().updateAcquisitionInformation();
		IAcquisitionInformation acquisitionInformation = getContext().getAcquisitionInformationNode().getValue();
        long frameSize = acquisitionInformation.getFrameSize();

        // Both accessor nodes are cast to IAxisPositionAccessor. A node holding any other type
        // throws ClassCastException here.
        long scanPositionCount = ((IAxisPositionAccessor) getZoomNodeContext().getScanningPositionAccessorNode().getValue()).getPositionCount();
        long incrementPositionCount =  ((IAxisPositionAccessor) getZoomNodeContext().getIncrementPositionAccessorNode().getValue()).getPositionCount();
        Impact impact = getContext().getImpactNode().getValue();

        long acquisitionSize = ImpactTools.computeStorageSize(frameSize, scanPositionCount, incrementPositionCount,impact);

        MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
        if(trajectoryNode.getFirstAxisNode().getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Encoded){
        	// The reserve is a percentage of the computed size, rounded down to whole frames. For
        	// example, with a size of 10000, a reserve of 15 % and a frame of 400: 1500 becomes 3
        	// frames, so 1200, and the total is 11200.
        	long sizeReserve = (long) (acquisitionSize * HardwarePropertiesManager.getStorageAcquisitionCodeurReserve() / 100.0);
        	sizeReserve = ((long)(( (long) sizeReserve / (long) acquisitionInformation.getFrameSize())))*acquisitionInformation.getFrameSize();
        	acquisitionSize += sizeReserve;
        }
        LogSettings.printLn("SSDInfo","   TotalSpace=",LogSettings.convertByteSizeToString(getApplication().getHAL().getStorageTotalSpace()),"o   FreeSpace=",LogSettings.convertByteSizeToString(getApplication().getHAL().getStorageFreeSpace()),"o");
        
        long acquisitionSizeMax = getApplication().getHAL().getStorageFreeSpace();

        LogSettings.printLn("AcquisitionDataSize=", LogSettings.convertByteSizeToString(acquisitionSize),"o  acquisitionSizeMax=", LogSettings.convertByteSizeToString(acquisitionSizeMax),"o");

		// The frame size is checked before the free space. When both fail, only the frame-size
		// popup is shown.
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

	@EventTopicSubscriber(topic="Inspection_SnapshotStart")
	public void onAcquisitionDepartSnapshot(String topic, UiAcquisitionDepartPr data) {
		// The result is stored even when it is -1. The snapshot state is entered only when the
		// checks passed.
		setAcquisitionSizeMax(checkAcquisitonConfiguration());
		if(getAcquisitionSizeMax()>0){
			setState(EnumAcquisitionState.ESnapshotState);
		}
	}


	@EventTopicSubscriber(topic="Inspection_Start")
	public void onAcquisitionDepartStart(String topic, Object data) {
		setAcquisitionSizeMax(checkAcquisitonConfiguration());
		if(getAcquisitionSizeMax()>0){

			String missingSignalGateMessage = buildMessageCheckSignalGateMono();

			// The layout check takes priority over the signal-gate check. Recording starts only
			// when both pass, meaning the gate message is empty.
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

	@EventTopicSubscriber(topic="Inspection_Stop")
	public void onAcquisitionDepartStop(String topic, Object data) {

		setState(EnumAcquisitionState.EPreStopRecordState);
	}

	@EventTopicSubscriber(topic="Inspection_AutoStop")
	public void onAcquisitionDepartAutoStop(String topic, Object data) {
		// An auto stop is acted on only during a recording or a snapshot. Both lead to the
		// pre-stop state, and in any other state the event is ignored.
		if(this.getFSM().getState() == EnumAcquisitionState.ERecordState){
			LogSettings.printLn("Auto stop event !"); //$NON-NLS-1$
			setState(EnumAcquisitionState.EPreStopRecordState);
		}else if(this.getFSM().getState() == EnumAcquisitionState.ESnapshotState){
			LogSettings.printLn("Snapshot event !"); //$NON-NLS-1$
			setState(EnumAcquisitionState.EPreStopRecordState);
		}
	}
	
	@EventTopicSubscriber(topic="Inspection_AutoStopOnError")
	public void AcquisitionDepartAutoStopOnError(String topic, Object data) {
		// Unlike the plain auto stop, this reacts only to ERecordState and not to a snapshot.
		if(this.getFSM().getState() == EnumAcquisitionState.ERecordState){
			LogSettings.printLn("Auto stop on error event !"); //$NON-NLS-1$
			setState(EnumAcquisitionState.EPreStopRecordState);
		}
	}

	@EventTopicSubscriber(topic="Inspection_Pause")
	public void onAcquisitionDepartPauseResume(String topic, Object data) {
		// Acts as a toggle. Recording pauses, and every other state goes to ERecordState through
		// the resume handler.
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
	
	@EventTopicSubscriber(topic="Inspection_OutOfMemory")
	public void onAcquisitionDepartOutOfMemory(String topic, Object data) {
		errorFlag = true;
		getFrameImpact().putPanel(getComponent().getOutOfMemoryPopup());
	}

	@EventTopicSubscriber(topic="Inspection_OutOfMemory_PopupOK")
	public void onAcquisitionDepartOutOfMemoryPopupOK(String topic, Object data) {
		// Confirming the out-of-memory popup selects the Reglage button.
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
}
