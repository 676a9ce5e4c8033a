package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanSelectedNode;
import fr.pelnenia.impact.core.node.model.AVGNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanAScanNode;
import fr.pelnenia.impact.core.node.model.ScanCScanNode;
import fr.pelnenia.impact.core.node.model.ScanMecaNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.ScanSScanNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInService;
import fr.pelnenia.impact.presenter.calibration.calibamp.CalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.editionBars.UiViewToolsEditionBarPr;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.presenter.tools.ImpactDacCurveGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.fft.FFTGrObj;
import fr.pelnenia.impact.scanServices.AvgScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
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
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.AVueOrthoService;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Presenter that places each scan view in its layered pane and attaches the display services that
 * view's scan type and acquisition model allow.
 */
public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {


    /**
     * Extra graphic views built for a main view, keyed by that view; only the last list stored for
     * a view is kept.
     */
    private final Map<IView, List<IView>> additionnalGraphicViews = new HashMap<>();
    /**
     * Calibration supports created here that own resources and must be released with this
     * presenter.
     */
    private final List<IReleaseResources> releaseableResources = new LinkedList<>();

    @SuppressWarnings("unchecked")
    private void placeViewsInPanes() {
        // Gates every editing service below; while inspection is not enabled, those services stay
        // inactive.
        final IRONode<Boolean> accessNode = DefaultContext.getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode();

        if (!getPaneViewsMap().isEmpty()) {
            for (Map.Entry<ScanEssentials, IView> entry : getPaneViewsMap().entrySet()) {
                ScanEssentials scanEssentials = entry.getKey();
                ScanNode scanNode = scanEssentials.scanNode;
                IScanLayeredPane pane = scanEssentials.scanPane;
                IView view = entry.getValue();
                // The salvo number indexes both the calibration salvo list and the per-salvo
                // layout lists (gates, FFT info, signal form, DAC display).
                int numRafale = scanNode.getNumRafaleNode().getValue();
                // The first limitation may hold no value; the null check before reading the skew
                // handles that.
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
                    // Lists both source nodes so it recomputes when either changes: true only
                    // while access is enabled and no recording is running.
                    final IRONode<Boolean> notRecordingNode = new AComputeNode<Boolean>(Boolean.class, getRecordStartedNode(), accessNode ) {
                        @Override
                        protected Boolean computePropertyValue() {
                            return accessNode.getValue() && !getRecordStartedNode().getValue();
                        }
                    };
                    // Narrower than notRecordingNode: also false while the freeze button is
                    // selected. Used only for the reflection display.
                    final IRONode<Boolean> notRecordingBeamNode = new AComputeNode<Boolean>(Boolean.class, notRecordingNode, getBtnFreezeSelectedNode() ) {
                        @Override
                        protected Boolean computePropertyValue() {
                            return notRecordingNode.getValue() && !getBtnFreezeSelectedNode().getValue();
                        }
                    };

                    boolean isView3D = viewType.getScanType() == EnumScanType.VIEW_3_D;
                    // 3D views only get their selection node; none of the 2D services below apply
                    // to them.
                    if ( !isView3D ) {


                        final INode<Boolean> graphicVisibilityNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGatesDisplayNode().getNodeAt(Boolean.class, numRafale);
                        int skewId = 0;
                        // Only a SEQUENCE limitation picks a skew, taking its max bound; every
                        // other case uses skew 0.
                        if (scanLimitation != null && (scanLimitation.getType() == EnumScanLimitationType.SEQUENCE)) {
                            skewId = scanLimitation.getMax();
                        }

                        final ScanSelectedNode scanSelectedNode = new ScanSelectedNode( view, numRafale, gateId);
                        // The view must be set on the pane before any service is added, since the
                        // services are built from the pane.
                        pane.setScanView(view, getIdFromView(view), scanSelectedNode);

                        ScanAScanNode scanAScanNode = scanNode.getScanAScanNode();
                        ScanSScanNode scanSScanNode = scanNode.getScanSScanNode();
                        BalayageNode<Balayage> balayageNode = scanNode.getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

                        if (scanSScanNode.getValue() != null) {
                            pane.addServices(ScanServicesFactory.createGraphicVisibilityService(pane, graphicVisibilityNode));
                            // FTP and ATFM models get no extra S-scan views.
                            if (!isFTP && !isAtfm) {
                                List<IView> additionnalViews = getViewScanProvider().buildAdditionnalViewsForSScan(view, graphicVisibilityNode, getRecordStartedNode(), numRafale, gateId, skewId, getModelImpact(numRafale), balayageNode, portesNode, this );
                                // If the same scan also has an A-scan, the A-scan list stored
                                // further down replaces this one.
                                additionnalGraphicViews.put(view, additionnalViews);
                            }
                        }
                        // Reflection display needs an S-scan or D-scan view, and either no FTP
                        // setting or an FTP mode of LL or TT.
                        if ((scanSScanNode.getValue() != null || view.getViewEssentials().getViewType().getScanType() == EnumScanType.D_SCAN) &&
                                ( balayageNode.getFTPNode().getValue() == null || balayageNode.getFTPNode().getModeNode().getValue() == EnumFTPMode.LL
                                        || balayageNode.getFTPNode().getModeNode().getValue() == EnumFTPMode.TT) ) {
                            pane.addServices(ScanServicesFactory.createReflectionDisplayService(pane, notRecordingBeamNode, balayageNode, true));
                        }

                        // Sectorial, FTP and E-scans always get isometry. Other views get it only
                        // when they carry an orthogonal-view service and are not one of the C-scan
                        // variants.
                        if ((viewType.getScanType() == EnumScanType.S_SCAN) || (viewType.getScanType() == EnumScanType.FTP_SCAN) || (viewType.getScanType() == EnumScanType.E_SCAN)) {
                            pane.addServices(ScanServicesFactory.createIsometryScanService( pane, scanNode.getIsometryNode(), accessNode ));
                        } else if (view.getServiceComponent(AVueOrthoService.class)  != null && !EnumSet.of(EnumScanType.C_SCAN, EnumScanType.C_SCAN_TIR_FIXE, EnumScanType.C_SCAN_CUMUL, EnumScanType.C_SCAN_PROFILE).contains(viewType.getScanType())) {
                            pane.addServices(ScanServicesFactory.createIsometryScanService( pane, scanNode.getIsometryNode(), accessNode));
                        }

                        // TOFD timing applies to A-scans and to the mechanical-time B-scan view
                        // only.
                        if (( isTOFD && (scanAScanNode.getValue() != null || viewType == ViewType.BScanBalMecTps)) ) {
                            pane.addServices(ScanServicesFactory.createTimeTofdService(pane, rafaleNode, 0, false));
                        }
                        ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
                        if ( scanCScanNode.getValue() != null ) {
                            boolean amp = true;
                            // Time of flight is not offered for FTP or ATFM; depth is not offered
                            // for nozzle models or imported CIVA laws.
                            boolean tof = !isFTP && !isAtfm;
                            boolean depth = !isNozzle && !isImportCivaLaw;
                            // For ATFM, amplitude is withdrawn on profile C-scans and on gate 30.
                            if((scanNode.getScanTypeNode().getValue() == EnumScanType.C_SCAN_PROFILE || scanNode.getNumPorteNode().getValue() == 30) && isAtfm) amp = false;
                            // The top view offers at most amplitude: time of flight and depth are
                            // forced off whatever the model allows.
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

                            // Runs after the data type service exists. On a delta gate an
                            // amplitude selection is switched to depth.
                            if ( ImpactTools.isDeltaGateId(gateId) && (scanCScanNode.getDataTypeNode().getValue() == EnumDataType.AMPLITUDE)) {
                                scanCScanNode.getDataTypeNode().setValue(EnumDataType.DEPTH);
                            }
                        }
                        pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanNode.getScanTransformNode(), this ));
                        ScanMecaNode scanMecaNode = scanNode.getScanMecaNode();
                        // Data loss display only applies to mechanical scans that are not
                        // time-based scanning.
                        if (scanMecaNode.getValue() != null &&
                                !ImpactTools.isTimeScanning(getContext().getImpactNode().getValue())
                        ) {
                            INode<Boolean> dataLossEnabledNode = DefaultContext.getGlobalContext().getImpactNode().
                                    getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDataLossDisplayNode();
                            pane.addServices(ScanServicesFactory.createDataLossEnableService( pane, dataLossEnabledNode ));
                        }

                        // The palette follows the C-scan data type; views without a C-scan get a
                        // fixed amplitude palette.
                        if ( scanCScanNode.getValue() != null ) {
                            pane.addServices(ScanServicesFactory.create2DPaletteService( pane, scanCScanNode.getDataTypeNode(), notRecordingNode ));

                        } else {
                            pane.addServices(ScanServicesFactory.create2DPaletteService( pane, NodeFactory.getInstance().createExternalNode(EnumDataType.AMPLITUDE), notRecordingNode ));
                        }
                        INode<EnumUnit> ampUnitNode = DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode();
                        pane.addServices(ScanServicesFactory.createAmpUnitService(pane, ampUnitNode, accessNode));

                        // FFT info visibility is a per-salvo layout setting, read at the same
                        // salvo index.
                        if(viewType.getScanType() == EnumScanType.FFT_SCAN){
                            IRONode<Boolean> visibleFftInfoNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getFftInfoDisplayNode().getNodeAt( Boolean.class,numRafale);
                            view.addGrObj(new FFTGrObj(scanNode.getFFtAccessorNode(), visibleFftInfoNode));
                        }

                        if (scanAScanNode.getValue() != null) {
                            // ATFM on gate 30 takes its signal form from the zone profile of the
                            // current salvo, not from the salvo at numRafale.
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

                            // Same model rule as for S-scans: FTP and ATFM get no extra A-scan
                            // views or visibility service.
                            if ( !isFTP && !isAtfm )  {
                                pane.addServices(ScanServicesFactory.createGraphicVisibilityService(pane, graphicVisibilityNode));
                                List<IView> additionnalViews = getViewScanProvider().buildAdditionnalViewsForAScan(view, graphicVisibilityNode, getRecordStartedNode(), numRafale, gateId, skewId, getModelImpact(numRafale), portesNode, this );
                                additionnalGraphicViews.put( view, additionnalViews );
                            }
                            if ( !isFTP && !isAtfm ) {
                                pane.addServices(ScanServicesFactory.createPersistenceServices( pane, scanAScanNode.getPersistentNode(), accessNode ));
                            }

                            // Adds nothing unless the salvo's amplitude calibration has a DAC.
                            addDacTcgService( (IIbstViewContext) view.getViewEssentials().getViewContext(), pane, rafaleNode, numRafale, gateId, skewId );
                            if ( ! isFTP ) {
                                AVGNode avgNode = getRafaleNodeAt(numRafale).getCalibrationAmplitudeNode().getAVGNode();
                                // AVG needs a multi-element model, AVG switched on and a reference
                                // curve set; otherwise no AVG service.
                                if (getModelImpact(numRafale).isMultiElem() && (avgNode.getValue() != null) && avgNode.getOnNode().getValue() && avgNode.getCalibrationAVGRefNode().getValue() != null) {
                                    AvgScanService avgService = createAvgService(pane, rafaleNode, numRafale, (IIbstViewContextImpact) view.getViewEssentials().getViewContext());
                                    pane.addServices(avgService);
                                }
                            }
                        }
                        // Default services are added last, after all type-specific ones.
                        pane.addServices(ScanServicesFactory.createDefaultServices( pane));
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
            // Only called when at least one pane exists.
            enableCurrentViews();
        }
        // Runs even with no panes; with no D-scan pane it changes nothing.
        patchShotIndicator();
    }

    /**
     * Signal form setting for one salvo, taken from the acquisition layout list at that index.
     */
    private APropertyNode<EnumSignalForm> getEnumSignalFormNode(int savloIdx) {
       return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, savloIdx);
    }

    /**
     * Assumes every scan node in the pane map holds a value; a null one throws here.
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
     * Same filter as getScanViews but returns the panes, in the map's iteration order.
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
     * Binds each D-scan pane's shot angle indicator to cursor 3 of a matching E-scan or S-scan
     * view context. When both exist, the S-scan binding is set second and is the one kept.
     */
    private void patchShotIndicator(){
        List<IView> escanViews = getScanViews(EnumScanType.E_SCAN);
        List<IView> sscanViews = getScanViews(EnumScanType.S_SCAN);
        List<IScanLayeredPane> dscanPanes = getScanPanes(EnumScanType.D_SCAN);

        for(IScanLayeredPane pane : dscanPanes){
            // Needs the pane to be a ScanLayeredPane; any other pane type fails the cast.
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
     * Attaches the DAC/TCG display to an A-scan pane when the salvo's calibration has a DAC.
     */
    private void addDacTcgService(final IIbstViewContext viewCtx, IScanLayeredPane pane, RafaleNode rafaleNode, int salvoIndex, int gateId, int skewIndex) {
        if ( ImpactCalibrationTools.hasDac( (CalibrationAmplitude) rafaleNode.getCalibrationAmplitudeNode().getValue() ) ) {
            // Per-salvo toggle that switches the DAC/TCG drawing on or off.
            final INode<Boolean> activationNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDacDisplayNode().getNodeAt(Boolean.class, salvoIndex);


            // The support is built in TCG display mode whatever the salvo's own display setting
            // is.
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
            // Registered so it is released along with this presenter.
            releaseableResources.add(support);

            // The start and range come from the support so the drawing follows the depart and
            // depth settings.
            final IRONode<Double> startNode = support.getTcgStartPointNode();
            final IRONode<Double> rangeNode = support.getRangeNode();

            // Activation dessin dac/tcg
            if(ImpactTools.isMono(rafaleNode.getValue()) && rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC)
            {
                // Mono salvos set to DAC get the curve drawn directly on the view, with no
                // displayer service.
                pane.getScanView().addGrObj(new ImpactDacCurveGrObj(viewCtx, rafaleNode, startNode, rangeNode, UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormRONode(), activationNode));
            }
            else {
                pane.addServices(ScanServicesFactory.createDacGrObjDisplayerScanService(pane,
                        DefaultContext.getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode().getEnabledNode(), rafaleNode,
                        activationNode, support, startNode, rangeNode, support.getSynchronizingTimeNode(), this));
            }
        }
    }
}
