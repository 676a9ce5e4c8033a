package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanSelectedNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.IViewContextManager;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerTools;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.implementations.base.Coder;
import fr.m2m.hal.settings.data.implementations.base.CoderInput;
import fr.m2m.hal.settings.data.implementations.base.Trigger;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.interfaces.base.ECoderInput;
import fr.m2m.hal.settings.data.interfaces.base.ECoderTopDetectionMode;
import fr.m2m.hal.settings.data.interfaces.base.ETriggerType;
import fr.m2m.hal.settings.data.interfaces.base.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JComponent;

/**
 * Presenter for the acquisition start screen. It places scan views in the layout, supplies the
 * gate node context, and switches the hardware trigger between snapshot and normal acquisition.
 */
public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData>
        implements IAutoStop {

    private final IViewContextManager viewContextManager;
    private ViewScanProvider viewScanProvider;

    private final List<INodeBinding<?>> layoutCloseableNodes = new ArrayList<>();

    private IScanLayeredPane addScanToLayout(LayoutNode<Layout> layoutNode, ScanNode scanNode, EnumScanType scanType,
                                             IView scanView) {
        IScanLayeredPane pnlScan = null;
        // add selection observer
        ScanSelectedNode scanSelectedNode;
        // The scan's own gate number is used for these scan types, or when the salvo's gate
        // recording flag is set. The null check keeps the Boolean unboxing from throwing; every
        // other case selects gate index 32.
        if (scanType == EnumScanType.A_SCAN
                || scanType == EnumScanType.FFT_SCAN
                || scanType == EnumScanType.C_SCAN
                || scanType == EnumScanType.C_SCAN_CUMUL
                || scanType == EnumScanType.ECHO_H
                || scanType == EnumScanType.ECHO_V
                || scanType == EnumScanType.C_SCAN_TIR_FIXE
                || scanNode.getRafaleNode().getPortesNode().getEnregistrementPorteNumNode().getValue() != null && scanNode.getRafaleNode().getPortesNode().getEnregistrementPorteNumNode().getValue()) {
            scanSelectedNode = new ScanSelectedNode(scanView,
                    scanNode.getNumRafaleNode().getValue(),
                    scanNode.getNumPorteNode().getValue());
        } else {
            scanSelectedNode = new ScanSelectedNode(scanView,
                    scanNode.getNumRafaleNode().getValue(),
                    32);
        }

        // The selection node is kept with the other bindings created for the layout.
        layoutCloseableNodes.add(scanSelectedNode);

        if (scanView.getViewEssentials().getViewType().getScanType() == EnumScanType.VIEW_3_D) {

            pnlScan = UiPanelFactory.createEmptyScanPane3D(scanSelectedNode);
        } else {
            // 2D views get a scan pane without the show button.
            boolean needShowButton = !(scanView instanceof ImpactView2D); // no show button for 2D views
            pnlScan = UiPanelFactory.createEmptyScanPane(scanSelectedNode, needShowButton);
        }
        RafaleNode rafaleNode = scanNode.getRafaleNode();
        pnlScan.setRafaleNode(rafaleNode);
        ((JComponent) pnlScan).setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
        // set up viewer context in the scan ui object (store backward properties)

        ScanEssentials se = new ScanEssentials(scanNode, pnlScan, scanNode.getNumRafaleNode().getValue(), null, rafaleNode);
        // The pane is registered in both maps before it is added to the layout, then marked as
        // loading.
        getPaneViewsMap().put(se, scanView);
        getScanLayerMap().put(scanNode.getValue(), pnlScan);
        getComponent().addScan(layoutNode.getValue(), (JComponent) pnlScan);
        pnlScan.setLoading(true);
        // 3D views are never made the globally selected view; every other type becomes the
        // selected view.
        if (scanType != EnumScanType.VIEW_3_D) {
            DefaultContext.getGlobalContext().getSelectedViewNode().setValue(scanView);
        }
        return pnlScan;
    }

    public ViewScanProvider getViewScanProvider() {
        // instanciation paresseuse
        if (viewScanProvider == null) {
            viewScanProvider = new ViewScanProvider(getFrameReaderManager(), viewContextManager);
        }
        return viewScanProvider;
    }

    private IGateGrObjNodeContext<Porte> gateNodeContext;

    /**
     * @return the gateNodeContext
     */
    private IGateGrObjNodeContext<Porte> getGateNodeContext() {
        // Built once on first use. The selected gate node starts at null, and one position
        // accessor node on the trajectory is shared by every salvo and gate.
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
                    // Ids run from 0 to max - 1, so a maximum of 4 gives {0, 1, 2, 3}, and a
                    // maximum of 0 gives an empty set.
                    return IntStream.range(0, maxSalvoCount).boxed().collect(Collectors.toSet());
                }

                @Override
                public Set<Integer> getAllGateIds(int salvoId) {
                    // Gate ids are always {31, 0, 1, 2, 3}, whatever the salvo id; the set does
                    // not keep that order.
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
                    // The same accessor node is returned for any salvo and gate pair.
                    return scanPositionAccessorNode;
                }

                @Override
                public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
                    return UiAcquisitionDepartPr.this.getViewScanProvider().getEchoPeakResult(salvoId, gateId).getPeakListNode();
                }

                @Override
                public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
                    // The formatter always reads the unit node for gate 32, whatever gateId is
                    // asked for.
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
     * One node is cached per salvo id and reused on later calls. It recomputes when the salvo's
     * calibration node or the current firmware properties node changes.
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

    private Map<String, Double> oldValidSamplingFrequencies;
    private AMultiInvalidationTrigger checkFrequencyTrigger;



    @Override
    protected void validateModel() {
        // The indicator manager is validated before its indicators are checked against the context
        // and factory model.
        CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().validateManager();

        checkIndicators(getContext(), getFacade().getFactoryModel(), CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager());

    }

    @Override
    protected void preInitModel() {
    }

    public void setSnapshotMode() {
        // FMC acquisition without FTP rejects snapshot mode. The exception is thrown before any
        // settings task is queued, so the hardware configuration stays as it was.
        if (getModelImpact().hasFMC()&&!getModelImpact().isFTP()) {
            // FMC without FTP: snapshot not supported
            throw new UnsupportedOperationException();

        }

        PartialSettingsAcquisitionTrigger acquisitionTrigger = new PartialSettingsAcquisitionTrigger();

        Trigger trigger = new Trigger();
        // Snapshot acquisitions fire on a timer at frequency 10 instead of on coder steps, so
        // coderStep is zeroed.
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


        // Only the trigger and coder part of the settings is sent. configurePartial leaves the
        // rest of the acquisition settings as they are.
        List<IPartialSettingsGeneratorData> partialSettingsGeneratorDataList = new ArrayList<>();
        partialSettingsGeneratorDataList.add(acquisitionTrigger);

        // The HAL calls run in the queued settings task, not on the calling thread. After
        // configuring, the full current settings are exported under the log directory in a "HAL"
        // subfolder.
        GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable() {
            @Override
            public void run() {
                APresenter.getApplication().getHAL().configurePartial(partialSettingsGeneratorDataList);
                APresenter.getApplication().getHAL().exportCurrentSettings(GekkoUtil.getApplication().getAppProperties().getLogDirPath() + "/HAL/");
            }
        });


        // The snapshot flag is set as soon as the task is queued, not when the HAL has applied it,
        // so it can be true before the timer trigger is active.
        getAcquisitionInfoProperties().setSnapshot(true);


    }

    public void setNormalMode() {
        final IImmutableModelImpact[] models = getCurrentImmutableImpactModels();
        // Only the first immutable model is used to rebuild the trigger and coder. An empty array
        // throws ArrayIndexOutOfBoundsException here.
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


}
