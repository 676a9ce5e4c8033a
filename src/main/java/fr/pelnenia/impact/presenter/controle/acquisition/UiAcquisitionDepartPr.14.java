package fr.pelnenia.impact.presenter.controle.acquisition;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.SEETools;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConcat;
import fr.m2m.resources.LocalizedStringConstant;
import fr.m2m.resources.LocalizedStringEmpty;
import java.awt.Container;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter for the acquisition start view; checks sampling frequency against the FTP time window
 * and shows the sensitivity reference label in the 3D scan.
 */
public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {
	private IImpactViewVTK3D view3D;
	
	private Map<String, Double> oldValidSamplingFrequencies;
	
	/**
	 * Expects the map to exist already; it is only created by getOldValidSamplingFrequencies.
	 */
	@EventTopicSubscriber(topic = "Inspection_InspectionTooManySamples_PopupOK")
	public void onAcquisitionDepartInspectionTooManySamplesPopupOK(String topic, Object object) {		
		// Writes each stored frequency back to the current transducer, then clears the map so the
		// next popup starts from an empty set.
		for(Map.Entry<String, Double> entry : oldValidSamplingFrequencies.entrySet()) {
			TransducerNode transducerNode = DefaultContext.getGlobalContext().getCurrentTransducerNode();
			transducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode().setValue(entry.getValue());
		}
		
		oldValidSamplingFrequencies.clear();
	}
	
	/**
	 * Created lazily on first access; callers fill it with the frequencies to restore when the
	 * too-many-samples popup is confirmed.
	 */
	public Map<String, Double> getOldValidSamplingFrequencies() {
		if(oldValidSamplingFrequencies == null) {
			oldValidSamplingFrequencies = new HashMap<>();
		}
		
		return oldValidSamplingFrequencies;
	}
	
	private AMultiInvalidationTrigger checkFrequencyTrigger;
	
	/**
	 * Check if sampling frequency is in the good range.
	 */
	public AMultiInvalidationTrigger getCheckFrequencyTrigger() {
		if(checkFrequencyTrigger == null) {
			checkFrequencyTrigger = new AMultiInvalidationTrigger(this) {
				// Read once when the trigger is built; each check takes the node's value at that
				// time.
				final IRONode<IHALFirmwareProperties> fwPropertiesNode = GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
				
				{
					// Depends on the sampling frequency of every transducer slot up to the
					// application maximum, not only the current transducer.
					for(int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfTransducerMax(); ++i) {
						TransducerNode transducerNode = (TransducerNode) DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, i);
						addDependencies(new INodeBinding[]{transducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode()});
					}
				}
								
				@Override
				protected void invalidated() {					
					IListPropertyNode<Rafale> rafaleNodeList = DefaultContext.getGlobalContext().getCurrentTransducerNode().getRafaleListNode();
					for(int i = 0; i < rafaleNodeList.getSizeNode().getValue(); ++i) {
						RafaleNode rafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();
						/* Apply only for FTP */
						if(!ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
							continue;
						}
						
						IServicesCivaModelImpact servicesCiva = APresenter.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, rafaleNode.getPropertyIndexNode().getValue()).getServicesCiva();
						// The focusing model is computed before the task is submitted, on the
						// calling thread.
						servicesCiva.computeFocusingModel();
						
						final INode<IServicesCivaModelImpact.TfmTofResult> tfmTofResultNode = NodeFactory.getInstance().createExternalNode(new IServicesCivaModelImpact.TfmTofResult(null, 0.0, 0.1, 0));
						
						final PieceParametrique pieceParametrique = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
						final TransducerNode currentTransducerNode = DefaultContext.getGlobalContext().getCurrentTransducerNode();
						final Transducer transducer = currentTransducerNode.getValue();
						final TransducerPositionning transducerPositionning = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(currentTransducerNode).getValue();
						// Works on a deep clone so the submitted task does not share the node's
						// FTP instance.
						FTP ftp = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue().deepClone();
						final FtpInfo ftpInfo = ftp.getFtpInfo();
								
						// The time-of-flight computation and the check run on the computing
						// thread, so invalidated() returns before the result is known.
						ServicesCivaModel.getComputingThread().submit(()->{
							IServicesCivaModelImpact.TfmTofResult tfmTofResult = ServicesCivaModel.computePWITof(servicesCiva, pieceParametrique, transducer, transducerPositionning, ftp, ftpInfo);
								
							tfmTofResultNode.setValue(tfmTofResult);
								
							double samplingFrequency = currentTransducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode().getValue();

							double ftpTMin = tfmTofResultNode.getValue().tmin;
							double ftpTMax = tfmTofResultNode.getValue().tmax;
						
							// Rounds the window outward to whole sample periods; with
							// samplingFrequency 100, tmin 0.123 and tmax 0.456 give min 0.12 and
							// max 0.46, so depth 0.34 is 34 samples.
							double min = Math.floor(ftpTMin * samplingFrequency) / samplingFrequency;
							double max = Math.ceil(ftpTMax * samplingFrequency) / samplingFrequency;
		                    
		                    double depth = max - min;
		                    // Time covered by 65535 samples at this frequency, e.g. 655.35 at
		                    // frequency 100; both ends of the window must fall below it.
		                    double timeMax = 65535 / samplingFrequency;
		                    
		                    boolean isValid = min >= 0 && min < max && min < timeMax && max < timeMax;
		                    // Leaves without the popup only when the window is non-empty, starts
		                    // at or after zero, fits under timeMax and holds no more samples than
		                    // the firmware TFM maximum.
		                    if(isValid && !(depth > fwPropertiesNode.getValue().asFwTFMProperties().getTFMSampleCountMax() / samplingFrequency)) {
		                    	return;
		                    }
							/* Bring back popup "Trop d'échantillon" */
						    UiAcquisitionDepartPr.this.getFrameImpact().putPanel(UiAcquisitionDepartPr.this.getComponent().getTooManySamplesPopupOk());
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
	
	public AMultiInvalidationTrigger getDisplaySensitivityLabelTrigger() {
		if(displaySensitivityLabelTrigger == null) {
			displaySensitivityLabelTrigger = new AMultiInvalidationTrigger(this) {
				ILocalizedString failMsg = new LocalizedStringConcat(new ILocalizedString[]{
						new LocalizedStringConstant("Ref: "), 
						new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_COMPUTING_FAIL)});
				
				{
					// Refreshes when signal display is toggled or the sensitivity map's SEE node
					// changes.
					addDependency(UiAcquisitionDepartPr.this.getContext().getDisplaySignalsNode());
					addDependency(getFTPNode().getSensitivityMapNode().getSeeBBNode());					
				}
				
				
				@Override
				protected void invalidated() {
					// Nothing to label until a 3D view is set.
					if(view3D == null) {
						return;
					}
					
					Container scanPane = view3D.getPanelContainer().getParent();
					// The label is painted by the parent ScanLayeredPane3D; any other parent
					// leaves it unchanged.
					if(scanPane == null || !(scanPane instanceof ScanLayeredPane3D)) {
						return;
					}
					
					ScanLayeredPane3D scanLayeredPane3D = (ScanLayeredPane3D) scanPane;
					
					RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, getCurrentRafaleIndexProperty().getValue());
					
					// The reference label shows only when the rafale has SEE data and signals are
					// not displayed; otherwise it is cleared.
					if(SEETools.hasSEEData(rafaleNode.getValue()) && !UiAcquisitionDepartPr.this.getContext().getDisplaySignalsNode().getValue()) {
						IUnit dbUnit = new AmpDecibelUnit(ImpactTools.computeAmpRef(rafaleNode.getValue()));
						SEEData seeData = (SEEData) rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getSensitivityMapNode().getSEEDataNode().getValue();
						if(seeData == null) {
							return;
						}
						float maxRef = seeData.getMax();
						
						ILocalizedString displayStr;
						
						// A zero maximum shows the failure message instead of a value.
						if(maxRef == 0.0f) {
							displayStr = failMsg;
						} else {
							// With a displayed value of -10 this gives 2, formatted with at most
							// two decimals.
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
