package fr.pelnenia.impact.segmentation;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumProcessingSignalType;
import fr.pelnenia.impact.uimodel.SegmentConsign;

/**
 * The segmentation consign in use (thresholds, tempo, reference amplitude) and the type of
 * signal the segmentation runs on.
 */
public final class CaptureSegmentationConsignManager {

    private static final CaptureSegmentationConsignManager INSTANCE = new CaptureSegmentationConsignManager();

    public static CaptureSegmentationConsignManager getInstance() {
        return INSTANCE;
    }

    private final INode<SegmentConsign> segmentationNode = NodeFactory.getInstance().createExternalNode(new SegmentConsign());
    private EnumProcessingSignalType signalType;

    private CaptureSegmentationConsignManager() {
    }

    public INode<SegmentConsign> getSegmentationNode() {
        return segmentationNode;
    }

    public void setSegmentConsignSignalType(EnumProcessingSignalType signalType) {
        this.signalType = signalType;
    }

    public EnumProcessingSignalType getSegmentConsignSignalType() {
        return signalType;
    }
}
