/*
 * Supplies soft-gate review data to the base gate context as lazily built nodes, cached per salvo
 * and gate: raypath lists, peak lists, frame ids, data access and unit formatters. The base nodes
 * are external or reference nodes that are created empty and kept in maps keyed by MapKey2(salvo,
 * gate). setControls later fills or binds them from the embedded controls, and resetControls
 * clears or unbinds them. Because derived nodes hold those same node objects, a raypath or peak
 * list built before setControls still picks up the values set later, and it recomputes when they
 * are cleared.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.DataIndexer;
import fr.pelnenia.impact.access.indexer.IDataIndexer;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.controle.RaypathInputNode;
import fr.pelnenia.impact.presenter.controle.SoftRaypathListNode;
import fr.pelnenia.impact.presenter.controle.SynchronizedRaypathListNode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Gate context for soft gates, where salvo ids index the rafale list and gate ids come from the
 * scan type of each salvo.
 */
public class SoftGateNodeContext extends AGateNodeContext<SoftGate> {

    // ==================================================================================================================
    // Members

    private final PieceParametriqueNode pieceNode;
    /**
     * Gives the salvo count, the rafale nodes and the per-salvo navigation parameters.
     */
    private final RafalesNode rafalesNode;
    /**
     * Gives the soft specimen, reflection display, skip count, soft gain list, soft gate map and
     * trajectory used by the derived nodes.
     */
    private final LayoutAcquisitionNode layoutAcquisitionNode;
    private final CursorGrObjNodeManager cursorNodeManager;
    private final INode<AcquisitionInfoProperties> acqPropertiesNode;
    private final INode<HardwareInfoProperties> hwPropertiesNode;
    private final INode<Integer> selectedSalvoIdNode;
    private final INode<Integer> selectedGateIdNode;
    private final IRONode<IAxisPositionAccessor> scanPositionAccessorNode;
    /**
     * Holds external nodes whose values setControls sets and resetControls sets to null; entries
     * are never removed.
     */
    private final Map<MapKey2<Integer, Integer>, INode<IRaypathProvider>> raypathProviderNodeMap = new HashMap<>();
    private final Map<MapKey2<Integer, Integer>, INode<IDataAccess>> dataAccessNodeMap = new HashMap<>();
    /**
     * Reference nodes that setControls binds to a FrameIdNode; resetControls unbinds them and
     * closes the returned binding.
     */
    private final Map<MapKey2<Integer, Integer>, RefRONode<Integer>> frameIdNodeMap = new HashMap<>();
    private final Map<MapKey2<Integer, Integer>, RefRONode<Object>> resetDataNodeMap = new HashMap<>();
    /**
     * Holds derived raypath lists that are built once per key and kept for the life of this
     * context.
     */
    private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> raypathListNodeMap = new HashMap<>();
    /**
     * Keyed by salvo alone, so each salvo has one synchronized list whatever gate is asked for.
     */
    private final Map<Integer, IListRONode<RayPath3D>> synchronizedRaypathListNodeMap = new HashMap<>();
    private final Map<MapKey2<Integer, Integer>, IListRONode<IPeak>> peakListNodeMap = new HashMap<>();

    // ==================================================================================================================
    // Construction

    public SoftGateNodeContext(PieceParametriqueNode pieceNode, RafalesNode rafalesNode, LayoutAcquisitionNode layoutAcquisitionNode, CursorGrObjNodeManager cursorNodeManager) {
        this.pieceNode = pieceNode;
        this.rafalesNode = rafalesNode;
        this.layoutAcquisitionNode = layoutAcquisitionNode;
        this.cursorNodeManager = cursorNodeManager;

        // Reuses the global context's current rafale index node instead of creating a private one,
        // so the selected salvo follows that global property.
        this.selectedSalvoIdNode = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
        this.selectedGateIdNode = NodeFactory.getInstance().createExternalNode(Integer.class);
        this.acqPropertiesNode = NodeFactory.getInstance().createExternalNode(AcquisitionInfoProperties.class);
        this.hwPropertiesNode = NodeFactory.getInstance().createExternalNode(HardwareInfoProperties.class);
        // Built once from the trajectory node and handed out for every salvo and gate.
        this.scanPositionAccessorNode = new ScanningPositionAccessorNode(layoutAcquisitionNode.getOffsetNode().getTrajectoryNode());
    }

    // ==================================================================================================================
    // Raypath provider nodes

    private INode<IRaypathProvider> getRaypathProviderNode(int salvoId, int gateId) {
        // The first request creates an empty node, so callers may hold it before setControls runs;
        // later setValue calls reach them because the same instance is returned.
        return raypathProviderNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> NodeFactory.getInstance().createExternalNode(IRaypathProvider.class));
    }

    // ==================================================================================================================
    // Data access nodes

    private INode<IDataAccess> getDataAccessNode(int salvoId, int gateId) {
        return dataAccessNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> NodeFactory.getInstance().createExternalNode(IDataAccess.class));
    }

    // ==================================================================================================================
    // FrameId indexes nodes

    private RefRONode<Integer> getFrameIdNode(int salvoId, int gateId) {
        // Starts unbound; the peak list reads it through getFrameIdNode, so binding it later in
        // setControls still reaches the cached peak list.
        return frameIdNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> new RefRONode<>(Integer.class));
    }

    /**
     * Forwards the control's reset-data node once bound; the peak list depends on it only to be
     * told to recompute.
     */
    private RefRONode<Object> getResetDataNode(int salvoId, int gateId) {
        return resetDataNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> new RefRONode<>(Object.class));
    }

    // ==================================================================================================================
    // Others

    public void setControls(EmbeddedControlUS[] controls, AcquisitionInfoProperties acqProperties, HardwareInfoProperties hwProperties) {
        // The array index is the salvo id: controls[0] feeds salvo 0, controls[1] feeds salvo 1,
        // and so on.
        acqPropertiesNode.setValue(acqProperties);
        hwPropertiesNode.setValue(hwProperties);
        for (int salvoId : MathUtil.count(controls.length)) {
            EmbeddedControlUS control = controls[salvoId];
            for (int gateId : control.getGateIds()) {
                CaptureIbstApplication application = control.getApplication(gateId);
                getRaypathProviderNode(salvoId, gateId).setValue(application.getRaypathProvider());
                getDataAccessNode(salvoId, gateId).setValue(application.getDataAccess());
                getResetDataNode(salvoId, gateId).setRefNode(control.getResetDataNode(gateId));
                // Reads the counts from the application only when asked, not here. The shot count
                // is tirs times sequences, so 4 tirs and 3 sequences give 12 shots. The scan count
                // comes from rafale 0 of the application, and an InterruptedException surfaces as
                // a RuntimeException.
                IDataIndexerProvider dataIndexProvider = new IDataIndexerProvider() {

                    @Override
                    public IDataIndexer buildDataIndexer() {
                        try {
                            int scanCount;
                            int incrementCount;
                            int shotCount;
                            scanCount = application.getNbRafale(0);
                            incrementCount = application.getNbLigne();
                            shotCount = application.getNbTir() * application.getNbSequence();
                            return new DataIndexer(incrementCount, scanCount, shotCount);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                };

                IRONode<Integer> incrementIndexNode;
                IRONode<Integer> scanIndexNode;
                IRONode<Integer> shotIndexNode;
                // In snapshot mode, increment and scan are fixed to constant zero nodes and only
                // the shot cursor moves. Otherwise all three indices follow the first cursor
                // (index 0) of this salvo and gate.
                if (acqProperties.isSnapshot()) {
                    incrementIndexNode = NodeFactory.getInstance().createExternalNode(0);
                    scanIndexNode = NodeFactory.getInstance().createExternalNode(0);
                    shotIndexNode = cursorNodeManager.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Shot).getIndexNode();
                } else {
                    incrementIndexNode = cursorNodeManager.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Increment).getIndexNode();
                    scanIndexNode = cursorNodeManager.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Scan).getIndexNode();
                    shotIndexNode = cursorNodeManager.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Shot).getIndexNode();
                }

                // FrameIdNode turns the application, the lazy indexer and the three cursor indices
                // into a frame id for the peak list.
                getFrameIdNode(salvoId, gateId).setRefNode(new FrameIdNode(application, dataIndexProvider, incrementIndexNode, scanIndexNode, shotIndexNode));
            }
        }
    }

    public void resetControls() {
        // Keeps the nodes in their maps so cached derived nodes stay valid; with a null data
        // access, peak lists compute to an empty list.
        raypathProviderNodeMap.forEach((key, raypathProviderNode) -> raypathProviderNode.setValue(null));
        dataAccessNodeMap.forEach((key, dataAccessNode) -> dataAccessNode.setValue(null));
        // resetRefNode returns the previous binding, if any, which is closed here after unbinding.
        frameIdNodeMap.forEach((key, frameIdNode) -> frameIdNode.resetRefNode().ifPresent(INodeBinding::close));
        resetDataNodeMap.forEach((key, resetDataNode) -> resetDataNode.resetRefNode());
    }


    @Override
    public IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId) {
        // This cache is keyed by salvo and gate. Gates below 16 read the raypath provider
        // registered under gate 32.
        return raypathListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
            IRONode<IRaypathProvider> raypathProviderNode;
            // Asking for gate 3 of salvo 1 therefore reads the node at key (1, 32). That node is
            // created empty if setControls never registered gate 32 for that salvo.
            if (gateId < 16) {
                raypathProviderNode = getRaypathProviderNode(salvoId, 32);
            } else {
                raypathProviderNode = getRaypathProviderNode(salvoId, gateId);
            }
            // Specimen, reflection display and skip count are shared by every salvo and gate; only
            // the raypath provider differs per key.
            PieceParametriqueNode softSpecimenNode = layoutAcquisitionNode.getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();
            IRONode<EnumReflexionDisplay> reflexionDisplayNode = layoutAcquisitionNode.getEnumReflexionDisplayNode();
            IRONode<Integer> skipCountNode = layoutAcquisitionNode.getNbSkipsNode();
            return new SoftRaypathListNode(raypathProviderNode, softSpecimenNode, reflexionDisplayNode, skipCountNode);
        });
    }

    @Override
    public IListRONode<RayPath3D> getSynchronizedRaypathListNode(int salvoId, int gateId) {
        // Cached per salvo, and wraps the cached raypath list node of the gate first asked for.
        return synchronizedRaypathListNodeMap.computeIfAbsent(salvoId, key -> {
            // Gives the synchronized list its input from this salvo's rafale node.
            IRONode<Integer> raypathInputNode = new RaypathInputNode(getRafaleNode(salvoId));
            // This may also create and cache the raypath list entry for (salvoId, gateId).
            IListRONode<RayPath3D> raypathListNode = getRaypathListNode(salvoId, gateId);
            return new SynchronizedRaypathListNode(raypathListNode, raypathInputNode) {

                {
                    // Runs in the anonymous subclass's instance initializer, that is, after the
                    // SynchronizedRaypathListNode constructor has finished.
                    addToInternal(raypathInputNode);
                }
            };
        });
    }

    @Override
    public Set<Integer> getAllSalvoIds() {
        // Reads the current size once, so the set does not track later changes: a size of 3 gives
        // {0, 1, 2}, and a size of 0 gives an empty set.
        int salvoCount = rafalesNode.getListRafaleNode().getSizeNode().getValue();
        return IntStream.range(0, salvoCount).boxed().collect(Collectors.toSet());
    }

    @Override
    public Set<Integer> getAllGateIds(int salvoId) {
        // The gate ids depend on the scan type of the rafale: FTP gives {0, 32}, ATFM gives {0,
        // 29, 30}, and any other gives {31, 0, 1, 2, 3}. The result is an unordered set.
        RafaleNode rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId);
        if (ImpactTools.isBalayageFTP(rafaleNode.getValue()))
            return IntStream.of(0, 32).boxed().collect(Collectors.toSet());
        else if (ImpactTools.isBalayageATFM(rafaleNode.getValue()))
            return IntStream.of(0, 29, 30).boxed().collect(Collectors.toSet());
        else {
            Stream<Integer> gateIdStream = IntStream.concat(IntStream.of(31), IntStream.range(0, 4)).boxed();
            return gateIdStream.collect(Collectors.toSet());
        }
    }

    @Override
    public INode<Integer> getSelectedSalvoIdNode() {
        return selectedSalvoIdNode;
    }

    @Override
    public INode<Integer> getSelectedGateIdNode() {
        return selectedGateIdNode;
    }

    @Override
    public PieceParametriqueNode getPieceNode() {
        return pieceNode;
    }

    @Override
    protected RafaleNode getRafaleNode(int salvoId) {
        // Cast to RafaleNode because the list returns a generic node; salvoId must be a valid
        // index in the rafale list.
        return (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId);
    }

    @Override
    protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
        return getRafaleNode(salvoId).getRafaleParamAcqNode();
    }

    @Override
    public SoftGateNode getGateNode(int salvoId, int gateId) {
        // Looks up the soft gate in the layout's two-key gate map, so both ids must exist there.
        return layoutAcquisitionNode.getSoftGateMapNode().getElementNodeAt(salvoId, gateId);
    }

    @Override
    public IRONode<Double> getAmpRefNode(int salvoId) {
        // Every salvo uses the same shared constant node as amplitude reference.
        return NodeFactory.getInstance().getOneConstNode();
    }

    @Override
    public IRONode<Double> getMinRangeNode(int salvoId, int gateId) {
        return NodeFactory.getInstance().getZeroZeroOneConstNode();
    }

    @Override
    public IRONode<Double> getMaxRangeNode(int salvoId, int gateId) {
        // Builds a new external node on each call instead of caching one, so callers do not share
        // it.
        return NodeFactory.getInstance().createExternalNode(Double.POSITIVE_INFINITY);
    }

    @Override
    public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
        return scanPositionAccessorNode;
    }

    @Override
    public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
        return peakListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
            // Taken per salvo only, so all gates of a salvo share one soft gain.
            IRONode<Double> gainSoftNode = layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId);
            IRONode<Integer> frameIdNode = getFrameIdNode(salvoId, gateId);
            IRONode<IDataAccess> dataAccessNode = getDataAccessNode(salvoId, gateId);
            IRONode<Object> resetDataNode = getResetDataNode(salvoId, gateId);
            // Recomputes whenever the frame id, data access, reset signal or soft gain changes.
            return new AComputeListNode<>() {

                {
                    addDependencies(frameIdNode);
                    addDependencies(dataAccessNode);
                    addDependencies(resetDataNode);
                    addDependencies(gainSoftNode);
                }

                @Override
                protected ObservableListCore<IPeak> computePropertyValue() {
                    ObservableListCore<IPeak> peakList = new ObservableListCore<>();
                    IDataAccess dataAccess = dataAccessNode.getValue();
                    // With no data access the list stays empty, rather than being filled with
                    // placeholders.
                    if (dataAccess != null) {
                        int shotCount = dataAccess.getShotCount();
                        // A null frame id, or one absent from the data's frame ids, leads to the
                        // else branch below, which fills every shot with NOT_DATA_PEAK.
                        if (frameIdNode.getValue() != null && dataAccess.getFrameIds().contains(frameIdNode.getValue())) {
                            for (int shotIndex : MathUtil.count(shotCount)) {
                                try {
                                    ISampleData peakData = dataAccess.getPeakData(frameIdNode.getValue(), shotIndex);
                                    if (peakData.isValid()) {
                                        double gainSoft = gainSoftNode.getValue();
                                        // Converts decibels to a linear factor: 20 dB gives 10.0,
                                        // 6 dB gives about 1.995, and 0 dB gives 1. Only the
                                        // amplitude is scaled; the time is kept.
                                        float gain = (float) Math.pow(10.0, gainSoft / 20.0);
                                        peakList.add(new Peak(peakData.getValue() * gain, peakData.getTime()));
                                    } else {
                                        // An invalid sample with a NaN time marks a
                                        // synchronization loss, and any other invalid sample is
                                        // treated as not detected. Each branch adds exactly one
                                        // entry per shot, so list index equals shot index.
                                        if (Float.isNaN(peakData.getTime()))
                                            peakList.add(Peak.SYNCHRO_LOSS_PEAK);
                                        else
                                            peakList.add(Peak.NOT_DETECTED_PEAK);
                                    }
                                } catch (IOException e) {
                                    // One failed read aborts the whole computation instead of
                                    // skipping that shot.
                                    throw new RuntimeException(e);
                                }
                            }
                        } else {
                            for (int shotIndex : MathUtil.count(shotCount)) {
                                peakList.add(Peak.NOT_DATA_PEAK);
                            }
                        }
                    }
                    return peakList;
                }
            };
        });
    }

    @Override
    public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
        // Formats amplitudes with the unit the cursor manager holds for this salvo and gate.
        return UnitFormatterBuilder.build(cursorNodeManager.getAmpUnitNode(salvoId, gateId));
    }

    @Override
    public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
        // Gates 0 to 3 use gate 32's sound-path unit; gates 4 and above, such as 29, 30, 31 and
        // 32, use their own.
        if (gateId < 4)
            return UnitFormatterBuilder.build(cursorNodeManager.getSoundpathUnitNode(salvoId, 32));
        else
            return UnitFormatterBuilder.build(cursorNodeManager.getSoundpathUnitNode(salvoId, gateId));
    }
}
