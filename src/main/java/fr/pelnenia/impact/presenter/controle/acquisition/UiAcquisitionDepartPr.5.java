package fr.pelnenia.impact.presenter.controle.acquisition;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.EnumRapportSelectExportNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.gui.controle.UiAcquisition;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.controle.rapport.RapportTypeControl;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;
import fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgThreadManager;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.IRemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.IViewContextManager;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.scanServices.ScanServiceUtils;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.uimodel.EnumCleanUpDataFile;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Scan3D;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.settings.data.implementations.base.CoderSimu;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import javax.swing.SwingUtilities;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

	private final IViewContextManager viewContextManager;

	private PropertyChangeListener incrementListener;

	private String lastSaveDir = getAppProperties().getInspectionLibraryPath();

	private final Map<Object, Integer> rafaleAssociationMap = new HashMap<>();
	private boolean errorFlag = false;

	// Serveur d'affichage distant
    private final IRemoteServerTask remoteServerTask = RemoteServerTask.getInstance();

	private final List<IReleaseResources> releaseableResources =
			new LinkedList<>();

	@EventTopicSubscriber(topic = "Inspection_ExportDataLossRateIndicator")
	public void onAcquisitionDepartExportDataLossRateIndicator(String topic, Object data) {
		// Every indicator of type DATA_LOSS_RATE is exported. Its value must be a Double.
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


	@EventTopicSubscriber(topic = "Inspection_ExportPM")
	public void onAcquisitionDepartExportPM(String topic, Object data) {

		// The file name is fixed and placed in the log directory.
		Path filePath = Paths.get(getApplication().getAppProperties().getLogDirPath()).resolve("CapturePM_Results.csv");
		getApplication().getHAL().getPerformanceMonitoring().exportToSdtExchangeFile();
		getApplication().getHAL().getPerformanceMonitoring().exportToCSV(filePath.toFile());
	}

	@EventTopicSubscriber(topic = "Inspection_StartCoderSimulation")
	public void onAcquisitionDepartStartCoderSimulation(String topic, Object data) {
		// The payload must be an Integer, or the cast fails.
		Integer freq = (Integer)data;

		//Lancement de la simulation du coder sur le ch1
		CoderSimu coderSimu= new CoderSimu();
		// Index 0 is the first coder channel. The other channels keep the CoderSimu defaults.
		coderSimu.simuEnabled[0] = true;
		coderSimu.freq[0] = freq;

		coderSimu.directionInverted[0] = false;
		getApplication().getHAL().setCoderSimu(coderSimu);
	}

	@EventTopicSubscriber(topic = "Inspection_StopCoderSimulation")
	public void onAcquisitionDepartStopCoderSimulation(String topic, Object data) {

		// A fresh object is sent, so every setting besides the disabled flag of channel 0 reverts
		// to the CoderSimu defaults.
		CoderSimu coderSimu= new CoderSimu();
		coderSimu.simuEnabled[0] = false;
		getApplication().getHAL().setCoderSimu(coderSimu);
	}

	@Override
	public void resetCoders() {
		// Coders are never reset while recording. A timeout is logged and not rethrown.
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
		// Created once, so callers always get the same instance and can remove it with the
		// reference they added.
		if (incrementListener == null) {
			incrementListener = new PresenterPropertyChangeListener(this) {
				@Override
				public void propertyChangeRoutine(PropertyChangeEvent evt) {
					// Outside recording, increments leave the grids untouched. Only D-Scan and
					// cumulated D-Scan grids are reset.
					if (getRecordStartedNode().getValue()) {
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

	public void saveNewInspection(String folder, String newName, String topic) {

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

				// The empty map is set on the node first. The gates are then added through the
				// same reference, so the node holds them afterwards.
				SoftGateMap softGateMap = new SoftGateMap();
				impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode().setValue(softGateMap);
				softGateMap.getSoftGate().addAll(GateTools.createSoftGateList(impactNode.getValue(),false, UiColorFactory.General.Gate.GATE_1.getRGB()));

				initJobInformationReport();

                saveRecordingFile(folder, newName);

				// Only the saving-only branch completes the request topic. It returns to live
				// display, switches the scan type back to acquisition and then completes the topic
				// on a later EDT pass. Every other state goes to analysis.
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

				// With clean-up enabled, the state change runs only from the completion callback,
				// after processing mode has been exited. Both callbacks hop back onto the EDT.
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


	@EventTopicSubscriber(topic = "Inspection_EndPopup_GoAgain")
	public void onAcquisitionDepartRestartAcquisition(String topic, Object data) {
		setState(EnumAcquisitionState.ETimerPlayState);
	}

	private void initJobInformationReport(){
        this.getReglageNode().getReportJobDetailsNode().setValue(this.getJobDetailsNode().cloneValue());

        // Date courante utilisee pour les champs date et heure de l'inspection
        Date date = Calendar.getInstance().getTime();

		// With no field list, the report details are copied but none of the fields are filled.
		if(this.getReglageNode().getReportJobDetailsNode().getJobFieldsNode().getFieldsNode().getValue() == null){
			return;
		}

		for (final JobField jobfield: this.getReglageNode().getReportJobDetailsNode().getJobFieldsNode().getFieldsNode()){

			// Field types without a case keep their value.
			switch (jobfield.getFieldType()){
				case SYSTEM_SERIAL_NUMBER :
					jobfield.setFieldValue(getApplication().getHAL().getPlatformSN());
					break;
				case SYSTEM_CALIBRATION_DATE :
					// The calibration date is written only when the platform is calibrated and a
					// date exists. Otherwise the field keeps its value.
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
					// The pattern has a leading space, for example " 14:05:09".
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

    @EventTopicSubscriber(topic = "Inspection_EndPopup_Resume")
	public void onAcquisitionDepartResumeAcquisition(String topic, Object data) {
		setState(EnumAcquisitionState.ERecordState);
	}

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

	@EventTopicSubscriber(topic = "Inspection_EndPopup_Analysis")
	public void onAcquisitionDepartReadInspection(String topic, Object data) {
		setState(EnumAcquisitionState.ESavingAndAnalyzingState);
	}

	private void updateDisplayDataProjection(){
		for (Layout layout : getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode()) {
			for (int scanIndex = 0  ; scanIndex < layout.getScans().size() ; ++scanIndex) {
				Scan scan = layout.getScans().get(scanIndex);
				if (scan instanceof Scan3D) {
					Scan3D scan3D = (Scan3D) scan;
					boolean isLicFeatureValid = getApplication().getLicenseManager().getLicenseFeatureNode()
							.getFeatureNode(LICFeature.LICF_Analyze_3D_DataProjection).getValue();
					// A missing license only turns projection off. This method never turns it back
					// on.
					if (!isLicFeatureValid) {
						scan3D.setDisplayDataProjection(false);
					}
				}
			}
		}
	}

	private void goToAnalysis(boolean snapshot) {

		ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
		ImpactTools.changeRelectureScanType(impactNode.getValue(), impactNode.getApplicationNode().getValue(), snapshot);
		updateDisplayDataProjection();
		Thread process = new Thread() {
			@Override
			public void run() {
				try {

					// Fichier de l'inspection enregistree
					String newName = getComponent().getSaveFileFolderPopup().getFtfName().getText();
					// The file is built from lastSaveDir and the name typed in the save popup. It
					// does not use the folder passed to saveNewInspection.
					final InspectionImpactDataFile controlImpactDataFile = new InspectionImpactDataFile(
							lastSaveDir, newName);

					// invokeAndWait makes sure the data file node and the repository are set
					// before the report is prepared further down on this worker thread.
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							try {
								// Supprimer les curseurs
								getCursorNodeManager().uninstall();
								getCursorNodeManager().setModelMode(ModelMode.Relecture);

								DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().setValue(controlImpactDataFile);
								UiRelecturePr.setImpactRepository(controlImpactDataFile);
							} catch (IOException e) {
								// The checked IOException cannot leave the Runnable, so it is
								// wrapped. The outer catch wraps it again and ends this thread.
								throw new RuntimeException(e);
							}
						}
					});

					// The flag is read on the worker thread before the EDT task that uses it is
					// queued.
					final boolean generateRapport = getJobRecordingNode().getBuildAutoReportNode().getValue();

					SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
						hidePreStopRecordBannerPopup();
						getFrameImpact().getUiAcquisition().showProcess(UiAcquisition.AcquisitionWizardType.AcquisitionImageur, true); // display RE screen
						if (generateRapport) {
							getUiGenerationRapportPr().getGenerateRapportNode().setValue(true);
						}
					} });

					// This runs on the worker thread and can start before the queued EDT block has
					// run.
					getUiGenerationRapportPr().prepareGenerateReport(newName, System.currentTimeMillis(), false);

				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		process.start();
	}

	@EventTopicSubscriber(topic = "Inspection_TabSelection")
	public void onAcquisitionOngletSelected(String topic, Integer data) {
		System.err.println("AcquisitionDepartOngletSelected");
		getComponent().getTabbedCardPanelScans().setSelectedItem(data);
		adjustRafaleIndexForLayout(data);

		// Affichage de la vue uniquement dans l'onglet courant
		enableCurrentViews();

		ImpactModelUtilities.updateLayoutsName(getContext(), getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());
	}

	private void adjustRafaleIndexForLayout(Integer key) {
		// A tab with no entry is treated like a negative one, so the current salvo index is kept.
		// The map key is Object, but both the filling and the lookup box an int into Integer, so
		// the keys are equal.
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
		// Negative numbers are ignored. The first number seen for a tab is stored. A different
		// later number turns the entry into -1, and it stays -1 from then on. For example, tab 2
		// fed 3, 3, 5, 3 ends as -1.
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

	@EventTopicSubscriber(topic = "Inspection_Back")
	public void onAcquisitionDepartAnnuler(String topic, Object data) {
		setState(EnumAcquisitionState.EHoldingState);
	}

	@EventTopicSubscriber(topic = "Inspection_Freeze")
	public void onAcquisitionDepartFreeze(String topic, Object data) {
		// Toggles only when this presenter is active and no popup covers the frame. Any state
		// other than freeze goes to freeze.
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

	@Override
	protected void leaveRoutine() {
		ScanServiceUtils.stopFullScreen();
		// The state is reset before the AVG threads are stopped and the views are deleted.
		setState(EnumAcquisitionState.EInitialState);
		stopAvgServices();
		ForEachProcedures.updateAllGain(ModelMode.Acquisition_Enregistrement);
		deleteLayoutScans();
		deleteIndicatorViews();
		deleteEncoderViews();
		// Cleared so that a later entry rebuilds the salvo associations from scratch.
		rafaleAssociationMap.clear();
		super.leaveRoutine();

		viewContextManager.clear();
		getScanLayerMap().clear();
		resetNode = null;
		getViewScanProvider().releaseResources();

        // Libération des ressources distinctes à l'instance de ce présenter
		releaseableResources.forEach(IReleaseResources::releaseResources);
		// Cleared after release so that a second leave does not release the same resources again.
		releaseableResources.clear();

		// Annulation des noeuds globaux au Layout acquisition
		getSelectedViewZoomLinkedNode().removeAllRefNode();
		getSelectedViewPaletteShowedNode().removeAllRefNode();

        // Arret du serveur d'affichage distant
        if(remoteServerTask.isStarted()) {
            remoteServerTask.stop();
			// The maximum D-Scan sample count is restored from the application properties only
			// when the remote server was running.
			getApplication().getAppPropertyNodesProvider().getMaxDScanSampleCountNode().setValue(getAppProperties().getMaxDScanSampleCount());
        }

		// Suppression de la fenetre des mesures si visualisation
		if(CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getEditionInProgressNode().getValue()) {
			getFrameImpact().removePanel(getComponent().getUiCaptureMeasurementPopup());
			getComponent().getUiCaptureMeasurementPopup().setParent(null);
			CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getEditionInProgressNode().setValue(false);
		}
	}


	private void stopAvgServices(){
		// Arrêt des Threads dédiés au calcul de l'AVG
		AvgThreadManager.getSingleton().stopAll();
	}

	public UiNavigationAcquisitionParametersPr getNavigationPresenter() {
		UiNavigationParameters panel = getComponent().getUiNavigation();
		UiNavigationAcquisitionParametersPr pr = (UiNavigationAcquisitionParametersPr) panel.getPresenter();
		return pr;
	}


}
