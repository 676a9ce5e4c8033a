/*
 * Builds a PatchWorkAccessorRelecture for one frame, with nodes passed in for the frame id,
 * reflexion mode, skip count and color map. The constructor wraps the view's dynamics and gain
 * nodes and sorts its nodes into two lists. The pre-build list holds nodes that change which rays
 * and data are used; the build list holds nodes that only change coloring. create() reads every
 * node once, computes the amplitude reference, palette, thresholds, filter and skip count, and
 * passes these fixed values to a new accessor.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatchWorkAccessorRelectureFactory implements IPatchWorkAccessorFactory {
    private final IRONode<Double>                   dynamiqueNode;
    private final IRONode<Double>                   gainNode;
    private final ColorMapNode                      colorMapNode;
    private final List<INodeBinding<?>>             preBuildDependingNodes = new ArrayList<>();
    private final List<INodeBinding<?>>             buildDependingNodes = new ArrayList<>();
    private final IRaypathProvider                  raypathProvider;
    private final int                               skewIndex;
    private final int                               skewCount;
    private final IDataAccess                       dataAccess;
    private final IRONode<Integer>                  frameIdNode;
    private final EmbeddedControlUS.ResetDataNode   resetDataNode;
    private final IRONode<EnumReflexionDisplay>     reflexionDisplayNode;
    private final IRONode<Integer>                  skipCountNode;

    public PatchWorkAccessorRelectureFactory(ViewType viewType, IIbstViewContext viewContext, int salvoId, int gateId, int skewIndex, int skewCount, final IRaypathProvider raypathProvider, IDataAccess dataAccess, IRONode<Integer> frameIdNode, EmbeddedControlUS.ResetDataNode resetDataNode, IRONode<EnumReflexionDisplay> reflexionDisplayNode, IRONode<Integer> skipCountNode, ColorMapNode colorMapNode, RafaleNode rafaleNode, AnalysisOffsetNode analysisOffsetNode){
        this.skewIndex = skewIndex;
        this.skewCount = skewCount;
        this.raypathProvider = raypathProvider;
        this.dataAccess = dataAccess;
        this.frameIdNode = frameIdNode;
        this.resetDataNode = resetDataNode;
        this.reflexionDisplayNode = reflexionDisplayNode;
        this.skipCountNode = skipCountNode;
        dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
        // For gate id 30 the gain is a constant external node of 1, so ampRef equals the dynamics;
        // other gates use the view's gain node.
        if (gateId == 30) {
            gainNode = NodeFactory.getInstance().createExternalNode(1.);
        } else {
            gainNode = new XToolsValueNode<>((IROValueNode<?>) viewContext.getGainNode(), Double.class);
        }

        this.colorMapNode = colorMapNode;
        // Build dependencies cover only the color mapping inputs; getBuildDependencies returns
        // them.
        buildDependingNodes.add(dynamiqueNode);
        buildDependingNodes.add(colorMapNode.getKeyNode());
        buildDependingNodes.add(colorMapNode.getMinNode());
        buildDependingNodes.add(colorMapNode.getMaxNode());
        buildDependingNodes.add(gainNode);

        // Analysis offset dependencies of the salvo come first, followed by the nodes that pick
        // reflexion mode, skip count, frame and reset.
        preBuildDependingNodes.addAll(DependenciesTools.getAnalysisOffsetDependencies(rafaleNode, analysisOffsetNode));
        preBuildDependingNodes.add(reflexionDisplayNode);
        preBuildDependingNodes.add(skipCountNode);
        preBuildDependingNodes.add(frameIdNode);
        preBuildDependingNodes.add(resetDataNode);
    }


    @Override
    public IPatchWorkAccessor create() {
        // resetDataNode is notified before the frame id and display values are read.
        resetDataNode.dataUpdated();
        final double dynamique = dynamiqueNode.getValue();
        final double gain = gainNode.getValue();
        final int frameId = (Integer)frameIdNode.getValue();
        // For example, dynamique 60 with the fixed gain 1 of gate 30 gives ampRef 60; a gain of 0
        // gives an infinite or NaN double.
        final double ampRef = dynamique / gain;
        Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
        IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
        final float minColorThreshold = (float)colorMapNode.getMinNode().getValue().floatValue();
        final float maxColorThreshold = (float)colorMapNode.getMaxNode().getValue().floatValue();

        final MagFilter magFilter;
        // NONE selects nearest-neighbour and LINEAR linear magnification; any other smooth mode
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

        // The skip count node is used only in RAYPATH_REFLEXION mode; any other mode passes 0 to
        // the accessor.
        int skipCount;
        if (reflexionDisplayNode.getValue() == EnumReflexionDisplay.RAYPATH_REFLEXION)
            skipCount = skipCountNode.getValue();
        else
            skipCount = 0;

        // The same raypath provider and data access are shared by every accessor this factory
        // creates; only the snapshotted values differ.
        return new PatchWorkAccessorRelecture(raypathProvider, dataAccess, skewIndex, skewCount, skipCount, frameId, ampRef, colorModel, minColorThreshold, maxColorThreshold, magFilter);
    }


	/**
	 * Both getters return unmodifiable views over the lists filled in the constructor.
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
