package fr.pelnenia.impact.presenter.controle.acquisition;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PlateformProperties;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.tools.ComponentAdapter;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewTDS;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumDisplayRebond;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanAScan;
import fr.pelnenia.impact.uimodel.ScanSScan;
import fr.pelnenia.visudck.us.ibst.ui.serv.IProfilReflectionService;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;
import fr.m2m.hal.fw.properties.IGenericFwATFMProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.AcquisitionInfoProperties;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import m2m.capture.PlatformTools;

public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> 
									implements IAutoStop{

	private final Map<Integer, List<IView>> layoutStaticViewsMap = new HashMap<>();
	private final List<IView> recordingViews = new ArrayList<IView>();
	/**
	 * Extra views attached to a view. Their resources are released when the layout is deleted.
	 */
	private final Map<IView, List<IView>> additionnalGraphicViews = new HashMap<>();
	private final Map<String, IView> idIViewMap = new HashMap<>();
	/**
	 * Bindings created for the current layout, closed and emptied by deleteLayoutScans.
	 */
	private final List<INodeBinding<?>> layoutCloseableNodes = new ArrayList<>();

	private IImpactViewVTK3D view3D;

	/**
	 * The inspection library path until a save supplies another folder. Later saves then default
	 * to the last folder used.
	 */
	private String lastSaveDir = getAppProperties().getInspectionLibraryPath() ;
	/**
	 * Holds the name of the last save that completed.
	 */
	private String lastSavedFileName = "";

	
	private AcquisitionInfoProperties acquisitionInfoProperties;
	private ComponentAdapter resizeListener;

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
			
			// Offset dependencies also depend on the motion settings, not only on the salvo.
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
	
		// Listed so that a change of PRF validity alone also retriggers the general settings.
		dependencies.add(getPrfValidityChangedNode());
		return dependencies;
	}
	
	private INode<Boolean> prfValidityChangedNode;
	/**
	 * Created on first call and reused, so the PRF validity listener is registered only once. The
	 * node starts at true and is invalidated on every PRF validity change. That lets
	 * getSettingsTriggerDependencies retrigger settings without depending on the validity value
	 * itself.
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
			// Walks every gate slot up to the hardware maximum, not only the gates in use, so
			// enabling a gate later needs no new dependency.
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
		// The list is copied into an array of exactly its size.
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
	 * Resets each scan from its view before saving. An A-scan stays rectified only if it already
	 * was, its view is a TDS view and absolute amplitude is enabled there. Any other view clears
	 * the flag. An S-scan gets a symmetric profile only when its view has an enabled reflection
	 * service, and AUCUN otherwise.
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
	 * Does nothing when newName is null or empty. A non-empty folder takes precedence over the
	 * popup's selected directory. When neither is given, the previous lastSaveDir is reused.
	 */
	private void saveRecordingFile(String folder,String newName) {
		if(newName == null || newName.length() == 0) {
			return;
		}

		// Must run before saveInspection so the saved scans carry the rectified and rebound state
		// currently shown by their views.
		updateLayoutScanConfiguration();
		
		ApplicationImpactDataFile applicationOrigin = (ApplicationImpactDataFile) getContext().getApplicationImpactDataFileNode().getValue();

		//Mise a jour des info liees a l'inspection a enregistrer
		acquisitionInfoProperties.setDate(Calendar.getInstance().getTime());		
		acquisitionInfoProperties.setHardwareAxisInversion(true);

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

		// Any IOException aborts the whole save as a RuntimeException. Files already written stay
		// on disk and lastSavedFileName is not updated.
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
			// Only the amplitude bounds of the active firmware category are filled. Other
			// categories throw UnsupportedOperationException after the acquisition info file has
			// already been saved.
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
			// ATFM amplitudes are stored in the TFM fields. No PA element values are written for
			// this category.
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
			// The calibration date is written only for a calibrated platform and is otherwise left
			// unset.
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
			completeFile.delete();
		}

		//sauve le fichier d'acquisition
		getControleAcquisition().saveAcquisitionFile(completeFile);
		//enregistre les fichiers utilisees pour l'affichage des Frames
		saveAcquisitionFramesListFile(inspectionImpactDataFile);
		// Reached only when every step above succeeded. An exception leaves the previous name in
		// place.
		lastSavedFileName = newName;
	}
	/**
	 * Skipped entirely in snapshot mode. Otherwise it gathers every frame id referenced by any
	 * grid cell. The set keeps each id once even when grids or cells share it, and the written
	 * order is not the grid order.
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
	 * Releases everything built for the current layout. The node bindings are closed first so they
	 * stop reacting before their views are released and the maps cleared.
	 */
	private void deleteLayoutScans() {
		for (INodeBinding<?> node : layoutCloseableNodes) {
			node.close();
		}
		layoutCloseableNodes.clear();
		getScanViewMap().clear();
		getScanLayerMap().clear();
		// The 3D view is deactivated before its resources are released, and the field is nulled so
		// a later layout starts without it.
		if (view3D!=null) {
			view3D.setActive(false);
			view3D.releaseResources();
			view3D = null;
		}
		layoutStaticViewsMap.clear();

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
			// 3D panes keep their services. Every pane still has its scan view detached and is
			// uninstalled.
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
	 * The adapter is created once and reused on later calls. A resize only refreshes scan bounds
	 * while the presenter is showing.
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
}
