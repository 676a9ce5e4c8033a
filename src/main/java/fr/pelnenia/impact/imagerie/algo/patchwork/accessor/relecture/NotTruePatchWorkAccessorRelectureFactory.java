/*
 * Builds a patchwork accessor for one salvo from the node values current when create() is called.
 * The constructor wraps view-context nodes, finds the salvo's amplitude color map, gets the
 * increment and scan cursor index nodes, and records which nodes the accessor depends on. create()
 * combines the increment, scan, sequence and shot cursor values into a global index. It maps that
 * index to a frame index, computes the amplitude reference, palette, thresholds and filter, and
 * passes them all to NotTruePatchWorkAccessorRelecture.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValuedInstanceNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotTruePatchWorkAccessorRelectureFactory implements IPatchWorkAccessorFactory {
    private final int numRafale;
    private final IRONode<CoordSystemImm> coordSystemNode;
    private final IRONode<Integer>        curseurSequenceNode;
    private final IRONode<Double>         dynamiqueNode;
    private final IRONode<Double>         gainNode;
    private final ColorMapNode            colorMapNode;
    private final IRONode<Integer>        incrementNode;
    private final IRONode<Integer>        scanningNode;
    private final IRONode<Integer>        shotNode;
    /**
     * Nodes that select which data is read (acquisition offsets, coordinate system, cursors,
     * reset, skip count, reflexion display); getPreBuildDependencies returns these.
     */
    private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
    /**
     * Nodes that only affect how amplitudes are turned into colors (dynamics, palette key, min,
     * max, gain); getBuildDependencies returns these.
     */
    private final List<INodeBinding<?>> buildDependingNodes    = new ArrayList<>();
    private final IIbstDataIndexer dataIndexer;
    private final IDataAccess      dataAccess;
    private final IIndexMapProvider indexMapProvider;
    private final EmbeddedControlUS.ResetDataNode resetDataNode;
    /**
     * Overwritten on every create() call with the frame resolved from the cursors at that moment.
     */
    private       int                             frameIndex;

    public NotTruePatchWorkAccessorRelectureFactory(ViewType viewType, IIbstViewContextImpact viewContext, CursorGrObjNodeManager cursorNodeManager, int numRafale, int numGate, int numPlan, IIbstDataIndexer dataIndexer, IDataAccess dataAccess, IIndexMapProvider indexMapProvider, EmbeddedControlUS.ResetDataNode resetDataNode){
        this.numRafale = numRafale;
        this.indexMapProvider = indexMapProvider;
        this.resetDataNode = resetDataNode;
        this.dataIndexer = dataIndexer;
        this.dataAccess = dataAccess;
        // Entries 2 and 3 of the view's cursor array are wrapped as Integer nodes; entry 3 becomes
        // shotNode below.
        curseurSequenceNode = new XToolsValueNode<>((IROValueNode<?>) viewContext.getCurseurs()[2], Integer.class);
        dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
        gainNode = new XToolsValueNode<>((IROValueNode<?>)viewContext.getGainNode(), Double.class);
        // The palette is looked up in the global salvo palette map by numRafale, so it is the
        // color map of this salvo, not of the view.
        colorMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
        buildDependingNodes.add(dynamiqueNode);
        buildDependingNodes.add(colorMapNode.getKeyNode());
        buildDependingNodes.add(colorMapNode.getMinNode());
        buildDependingNodes.add(colorMapNode.getMaxNode());
        buildDependingNodes.add(gainNode);
        // Uses the coordinate-system node for the first axis quantity of the view type.
        coordSystemNode = new XToolsValuedInstanceNode<>((IInstanceNode)viewContext.getCoordSystemNode(viewType.toCivaType().getAxisQuantities()[0]), CoordSystemImm.class);
        // Index nodes of the first increment and scan cursors for this salvo, gate and plane; they
        // feed the global index in create().
        incrementNode = cursorNodeManager.getFirstCursorNode(numRafale, numGate, numPlan, EnumDimension.Increment).getIndexNode();
        scanningNode = cursorNodeManager.getFirstCursorNode(numRafale, numGate, numPlan, EnumDimension.Scan).getIndexNode();
        shotNode = new XToolsValueNode<>((IROValueNode<?>) viewContext.getCurseurs()[3], Integer.class);

        RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRafale);
        MotionNode motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
        // Acquisition offset dependencies come from the salvo node and the motion node, so changes
        // there also force a pre-build.
        preBuildDependingNodes.addAll(DependenciesTools.getAcquisitionOffsetDependencies(rafaleNode, motionNode));
        preBuildDependingNodes.add(coordSystemNode);
        preBuildDependingNodes.add(curseurSequenceNode);
        preBuildDependingNodes.add(incrementNode);
        preBuildDependingNodes.add(scanningNode);
        preBuildDependingNodes.add(shotNode);
        preBuildDependingNodes.add(this.resetDataNode);
        preBuildDependingNodes.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode());
        preBuildDependingNodes.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
    }


    @Override
    public IPatchWorkAccessor create() {
        // resetDataNode is notified before any node value is read for the new accessor.
        resetDataNode.dataUpdated();
        final double dynamique = dynamiqueNode.getValue();
        final double gain = gainNode.getValue();
        final int curseurSequence = (Integer) curseurSequenceNode.getValue();
        // Each part of the global index is read straight from its node here, so one value that
        // changes between calls changes the frame selected.
        int globalIndex = dataIndexer.getGlobalIndex(incrementNode.getValue(), scanningNode.getValue(), curseurSequenceNode.getValue(), shotNode.getValue());
        // Correspondance index global / index de trame
        int[] frameIndexMap = indexMapProvider.getFrameIdMap();
        // The map is indexed by global index; a global index outside the map throws
        // ArrayIndexOutOfBoundsException.
        frameIndex = frameIndexMap[globalIndex];
        // Amplitude reference is dynamics divided by gain, e.g. dynamique 80 and gain 2 give 40; a
        // gain of 0 gives an infinite or NaN double, not an exception.
        final double ampRef = dynamique / gain;
        Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
        IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
        // The color map's min and max bounds are passed on as float thresholds for the color
        // scale.
        final float minColorThreshold = (float) colorMapNode.getMinNode().getValue().floatValue();
        final float maxColorThreshold = (float) colorMapNode.getMaxNode().getValue().floatValue();

        final MagFilter magFilter;
        // NONE maps to nearest-neighbour and LINEAR to linear magnification; any other smooth mode
        // throws UnsupportedOperationException.
        switch (DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue()) {
            case NONE:
                magFilter = MagFilter.Nearest;
                break;
            case LINEAR:
                magFilter = MagFilter.Linear;
                break;
            default:
                throw new UnsupportedOperationException();
        }

        // The accessor gets fixed snapshots of every value, so later node changes take effect only
        // through a new create() call.
        return new NotTruePatchWorkAccessorRelecture(numRafale, dataIndexer, dataAccess, curseurSequence, frameIndex, ampRef, colorModel, minColorThreshold, maxColorThreshold, magFilter);

    }


	/**
	 * Both getters return unmodifiable views, so callers cannot add to the lists.
	 */
	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		return Collections.unmodifiableList(preBuildDependingNodes);
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.unmodifiableList(buildDependingNodes);
	}

}
