/*
 * Supplies the review-mode zoom view with its data nodes by mapping each request from the base
 * context to a place in the impact node tree, and builds derived lists for each (salvo, gate) pair
 * on demand. Raypath providers come from outside the tree: setControls copies them into external
 * nodes keyed by salvo and gate, and resetControls blanks them while keeping the nodes, so lists
 * built on them stay attached. Raypath, start-time and end-time lists are created once per key and
 * cached in maps. The time lists merge the raw gate window from the superclass with a soft gate
 * window whose range may be given as sound path, as depth, or as distance and depth.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.ConvertedListRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedListRONode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.DistanceAndDepthRangeNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.presenter.AZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.SoftRaypathListNode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.util.HashMap;
import java.util.Map;

import org.jdesktop.beansbinding.Converter;

public class RelectureZoomNodeContext extends AZoomNodeContext implements IZoomNodeContext {
    /**
     * Every tree lookup starts from this node, which is fixed at construction.
     */
    private final ImpactNode impactNode;
    /**
     * One external node per (salvo, gate) pair, created lazily and never removed, so every
     * consumer of a pair reads the same node.
     */
    private final Map<MapKey2<Integer, Integer>, INode<IRaypathProvider>> raypathProviderNodeMap = new HashMap<>();

    public RelectureZoomNodeContext(ImpactNode impactNode) {
        this.impactNode = impactNode;
    }

    @Override
    protected ImpactNode getImpactNode() {
        return impactNode;
    }

    /**
     * For example, the first call with (1, 3) creates and stores an empty external node, and every
     * later call with (1, 3) returns that same instance, whether it comes from setControls or from
     * getRaypathListNode.
     */
    private INode<IRaypathProvider> getRaypathProviderNode(int salvoId, int gateId) {
        return raypathProviderNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key ->
                NodeFactory.getInstance().createExternalNode(IRaypathProvider.class));
    }

    /**
     * The array position is used as the salvo id, and for each gate the control reports, that
     * gate's application provider is written into the shared node. Pairs that are absent from the
     * array keep their earlier value, because nothing is cleared here.
     */
    public void setControls(final EmbeddedControlUS controls[]) {
        for (int salvoId : MathUtil.count(controls.length)) {
            EmbeddedControlUS control = controls[salvoId];
            for (int gateId : control.getGateIds()) {
                INode<IRaypathProvider> raypathProviderNode = getRaypathProviderNode(salvoId, gateId);
                CaptureIbstApplication application = control.getApplication(gateId);
                raypathProviderNode.setValue(application.getRaypathProvider());
            }
        }
    }

    /**
     * Values are set to null instead of clearing the map, so the nodes already handed to raypath
     * lists remain the ones that later setControls calls write to.
     */
    public void resetControls() {
        raypathProviderNodeMap.forEach(
                (key, raypathProviderNode) -> raypathProviderNode.setValue(null)
        );
    }

    @Override
    protected PieceParametriqueNode getPieceNode() {
        return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }

    @Override
    protected CodeurNode getCodeurNode() {
        return getImpactNode().getPrepVerifNode().getCodeurNode();
    }

    @Override
    protected RafaleNode getRafaleNode(int salvoId) {
        // The salvo id is a position in the calibration's salvo list, and the cast requires the
        // node stored there to be a RafaleNode.
        return (RafaleNode) getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
    }

    private LayoutAcquisitionNode getLayoutAcquisitionNode() {
        return getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
    }
    @Override
    protected MotionTrajectoryNode getTrajectoryNode() {
        // The trajectory is taken from the layout acquisition offset, not from the calibration
        // branch used for salvos.
        return getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode();
    }

    @Override
    public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
        // Signal form and dynamic are read per salvo from layout acquisition lists, with the salvo
        // id as the list position.
        return getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, salvoId);
    }

    @Override
    public IRONode<Double> getAmpRefNode(int salvoId) {
        // Every salvo gets the shared constant-one node, so the reference amplitude never depends
        // on a salvo setting.
        return NodeFactory.getInstance().getOneConstNode();
    }

    @Override
    public IRONode<Double> getDynamicNode(int salvoId) {
        return getLayoutAcquisitionNode().getDynamicListNode().getNodeAt(Double.class, salvoId);
    }

    /**
     * Caches soft raypath lists per (salvo, gate), filled on first request.
     */
    private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> raypathListNodeMap = new HashMap<>();
    @Override
    public IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId) {
        // The list wraps the shared provider node, so it can be requested before setControls runs,
        // and it reads whatever provider was last stored for its pair.
        return raypathListNodeMap.computeIfAbsent(
                new MapKey2<>(salvoId, gateId),
                key -> {
                    IRONode<IRaypathProvider> raypathProviderNode = getRaypathProviderNode(salvoId, gateId);
                    // The soft raypaths use the soft specimen geometry from layout acquisition,
                    // not the prep-verif piece returned by getPieceNode.
                    PieceParametriqueNode softSpecimenNode = getLayoutAcquisitionNode().getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();
                    IRONode<EnumReflexionDisplay> reflexionDisplayNode = getLayoutAcquisitionNode().getEnumReflexionDisplayNode();
                    IRONode<Integer> skipCountNode = getLayoutAcquisitionNode().getNbSkipsNode();
                    return new SoftRaypathListNode(
                            raypathProviderNode,
                            softSpecimenNode,
                            reflexionDisplayNode,
                            skipCountNode
                    );
                }
        );
    }

    /**
     * Caches merged start-time lists per (salvo, gate), and each entry builds its helper nodes
     * only once.
     */
    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();

    @Override
    public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
        return startTimeListNodeMap.computeIfAbsent(
                new MapKey2<>(salvoId, gateId),
                key -> {
                    // Raw gate start times from the base context, used wherever the soft gate
                    // gives null.
                    IListRONode<Double> startTimeListNode = super.getStartTimeListNode(salvoId, gateId);
                    IListRONode<RayPath3D> raypathListNode = getDirectRaypathListNode(salvoId, gateId);
                    SoftGateNode softGateNode = getLayoutAcquisitionNode().getSoftGateMapNode().getElementNodeAt(salvoId, gateId);

                    // Holds one converter per direct raypath and is sized by the raypath list
                    // rather than the shot count. Forward maps a depth to a time along that
                    // raypath, and reverse maps a time back to a depth.
                    IListRONode<Converter<Double, Double>> timeDepthConverterListNode = new AListRONode<Converter<Double, Double>>(raypathListNode.getSizeNode()) {
                        {
                            // Registering the raypath list makes the converters follow changes in
                            // the raypaths.
                            addDependencies(new INodeBinding[]{raypathListNode});
                            //TODO add user model node dependencies or maybe listRONode with specific node update policy
                        }
                        @Override
                        protected Converter<Double, Double> computeValueAt(int index) {
                            RayPath3D raypath = raypathListNode.getValueAt(index);
                            return new Converter<Double, Double>() {
                                @Override
                                public Double convertForward(Double depth) {
                                    return UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth);
                                }

                                @Override
                                public Double convertReverse(Double time) {
                                    return UVGateAlgo.computeCartesianDepth(raypath, time);
                                }
                            };
                        }
                    };

                    IRONode<Integer> shotCountNode = getShotCountNode(salvoId, gateId);
                    // Selects which of the three branches below supplies the soft start times.
                    IRONode<RangeNode.RangeType> softRangeTypeNode = softGateNode.getRangeNode().getTypeNode();

                    // The sound-path range start is already a time, so one value is repeated for
                    // every shot.
                    IListRONode<Double> softSoundpathStartListNode = new NCopyListRONode<>(
                            softGateNode.getRangeNode().getSoundpathRangeNode().getStartNode(), //time
                            shotCountNode
                    );
                    // The depth start is also repeated per shot, but it must become a time per
                    // raypath before use.
                    IListRONode<Double> softDepthStartListNode = new NCopyListRONode<>(
                            softGateNode.getRangeNode().getDepthRangeNode().getStartNode(), //depth
                            shotCountNode
                    );

                    IListRONode<Double> softStartTimeListNode = new SwitchedListRONode<RangeNode.RangeType, Double>(softRangeTypeNode) {
                        {
                            // In sound-path mode the repeated times are used as they are.
                            addRefNode(RangeNode.RangeType.Soundpath, addToInternal(softSoundpathStartListNode));
                            // In depth mode each repeated depth is paired with the converter list,
                            // so shots with different raypaths get different start times from the
                            // same depth.
                            addRefNode(
                                    RangeNode.RangeType.Depth,
                                    addToInternal(new ConvertedListRONode<>(addToInternal(softDepthStartListNode), addToInternal(timeDepthConverterListNode)))
                            );
                            // In distance-and-depth mode, each shot's start is the lower end of
                            // the time interval in which its raypath lies in the area bounded by
                            // the two distances and the two depths.
                            addRefNode(
                                    RangeNode.RangeType.DistanceAndDepth,
                                    addToInternal(new AListRONode<Double>(shotCountNode) {
                                        final DistanceAndDepthRangeNode distanceAndDepthRangeNode = softGateNode.getRangeNode().getDistanceAndDepthRangeNode();
                                        {
                                            // Every node read in computeValueAt is registered
                                            // here, so a change to the raypaths or to any of the
                                            // four bounds reaches this list.
                                            addDependency(raypathListNode);
                                            addDependency(distanceAndDepthRangeNode.getStartDistanceNode());
                                            addDependency(distanceAndDepthRangeNode.getEndDistanceNode());
                                            addDependency(distanceAndDepthRangeNode.getStartDepthNode());
                                            addDependency(distanceAndDepthRangeNode.getEndDepthNode());
                                        }
                                        @Override
                                        protected Double computeValueAt(int index) {
                                            RayPath3D raypath = raypathListNode.getValueAt(index);
                                            // Unboxing with doubleValue means that a null bound
                                            // throws a NullPointerException.
                                            double startDistance = distanceAndDepthRangeNode.getStartDistanceNode().getValue().doubleValue();
                                            double endDistance = distanceAndDepthRangeNode.getEndDistanceNode().getValue().doubleValue();
                                            double startDepth = distanceAndDepthRangeNode.getStartDepthNode().getValue().doubleValue();
                                            double endDepth = distanceAndDepthRangeNode.getEndDepthNode().getValue().doubleValue();
                                            Interval interval = UVGateAlgo.computeTimeIntervalFromUVArea(
                                                    raypath,
                                                    startDistance,
                                                    endDistance,
                                                    startDepth,
                                                    endDepth
                                            );
                                            // When no interval is found, +infinity is returned
                                            // instead of null, so the merge below keeps it and
                                            // does not fall back to the raw gate. For example, an
                                            // interval of [4.2, 7.8] gives a start of 4.2.
                                            return interval != null ? interval.getMin() : Double.POSITIVE_INFINITY;
                                        }
                                    })
                            );
                        }
                    };

                    // The final list is sized by the shot count and merges soft and raw start
                    // times index by index. For example, soft [null, 12.5] and raw [10.0, 11.0]
                    // give [10.0, 12.5].
                    return new AListRONode<Double>(getShotCountNode(salvoId, gateId)) {
                        {
                            addDependency(addToInternal(startTimeListNode));
                            addDependency(addToInternal(softStartTimeListNode));
                        }
                        @Override
                        protected Double computeValueAt(int index) {
                            //prefer the soft gate value, fall back to the raw gate value
                            if (softStartTimeListNode.getValueAt(index) != null) {
                                return softStartTimeListNode.getValueAt(index);
                            }
                            return startTimeListNode.getValueAt(index);
                        }
                    };
                }
        );
    }

    /**
     * Caches merged end-time lists, which are built the same way as start times but from the range
     * ends.
     */
    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();
    @Override
    public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId) {
        return endTimeListNodeMap.computeIfAbsent(
                new MapKey2<>(salvoId, gateId),
                key -> {
                    // Raw gate end times, the fallback wherever the soft value is null.
                    IListRONode<Double> endTimeListNode = super.getEndTimeListNode(salvoId, gateId);
                    IListRONode<RayPath3D> raypathListNode = getDirectRaypathListNode(salvoId, gateId);
                    SoftGateNode softGateNode = getLayoutAcquisitionNode().getSoftGateMapNode().getElementNodeAt(salvoId, gateId);

                    // These are the same per-raypath depth/time converters as on the start side,
                    // but they are built anew for this entry rather than shared.
                    IListRONode<Converter<Double, Double>> timeDepthConverterListNode = new AListRONode<Converter<Double, Double>>(raypathListNode.getSizeNode()) {
                        {
                            addDependencies(new INodeBinding[]{raypathListNode});
                            //TODO add user model node dependencies or maybe listRONode with specific node update policy
                        }
                        @Override
                        protected Converter<Double, Double> computeValueAt(int index) {
                            RayPath3D raypath = raypathListNode.getValueAt(index);
                            return new Converter<Double, Double>() {
                                @Override
                                public Double convertForward(Double depth) {
                                    return UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth);
                                }

                                @Override
                                public Double convertReverse(Double time) {
                                    return UVGateAlgo.computeCartesianDepth(raypath, time);
                                }
                            };
                        }
                    };

                    IRONode<Integer> shotCountNode = getShotCountNode(salvoId, gateId);
                    IRONode<RangeNode.RangeType> softRangeTypeNode = softGateNode.getRangeNode().getTypeNode();

                    // The sound-path end is already a time and is repeated for every shot.
                    IListRONode<Double> softSoundpathEndListNode = new NCopyListRONode<>(
                            softGateNode.getRangeNode().getSoundpathRangeNode().getEndNode(), //time
                            shotCountNode
                    );
                    // The depth end is repeated per shot and then converted per raypath in the
                    // depth branch.
                    IListRONode<Double> softDepthEndListNode = new NCopyListRONode<>(
                            softGateNode.getRangeNode().getDepthRangeNode().getEndNode(), //depth
                            shotCountNode
                    );

                    IListRONode<Double> softEndTimeListNode = new SwitchedListRONode<RangeNode.RangeType, Double>(softRangeTypeNode) {
                        {
                            addRefNode(RangeNode.RangeType.Soundpath, addToInternal(softSoundpathEndListNode));
                            addRefNode(
                                    RangeNode.RangeType.Depth,
                                    addToInternal(new ConvertedListRONode<>(addToInternal(softDepthEndListNode), addToInternal(timeDepthConverterListNode)))
                            );
                            // In distance-and-depth mode, each shot's end is the upper end of the
                            // time interval in which its raypath lies in the area.
                            addRefNode(
                                    RangeNode.RangeType.DistanceAndDepth,
                                    addToInternal(new AListRONode<Double>(shotCountNode) {
                                        final DistanceAndDepthRangeNode distanceAndDepthRangeNode = softGateNode.getRangeNode().getDistanceAndDepthRangeNode();
                                        {
                                            addDependency(raypathListNode);
                                            addDependency(distanceAndDepthRangeNode.getStartDistanceNode());
                                            addDependency(distanceAndDepthRangeNode.getEndDistanceNode());
                                            addDependency(distanceAndDepthRangeNode.getStartDepthNode());
                                            addDependency(distanceAndDepthRangeNode.getEndDepthNode());
                                        }
                                        @Override
                                        protected Double computeValueAt(int index) {
                                            RayPath3D raypath = raypathListNode.getValueAt(index);
                                            double startDistance = distanceAndDepthRangeNode.getStartDistanceNode().getValue().doubleValue();
                                            double endDistance = distanceAndDepthRangeNode.getEndDistanceNode().getValue().doubleValue();
                                            double startDepth = distanceAndDepthRangeNode.getStartDepthNode().getValue().doubleValue();
                                            double endDepth = distanceAndDepthRangeNode.getEndDepthNode().getValue().doubleValue();
                                            Interval interval = UVGateAlgo.computeTimeIntervalFromUVArea(raypath, startDistance, endDistance, startDepth, endDepth);
                                            // When no interval is found, -infinity mirrors the
                                            // +infinity on the start side, so the window comes out
                                            // with its start after its end instead of falling back
                                            // to the raw gate. For example, [4.2, 7.8] gives an
                                            // end of 7.8.
                                            return interval != null ? interval.getMax() : Double.NEGATIVE_INFINITY;
                                        }
                                    })
                            );
                        }
                    };

                    // For each index, a non-null soft end time wins, and otherwise the raw end
                    // time is used.
                    return new AListRONode<Double>(getShotCountNode(salvoId, gateId)) {
                        {
                            addDependency(addToInternal(endTimeListNode));
                            addDependency(addToInternal(softEndTimeListNode));
                        }
                        @Override
                        protected Double computeValueAt(int index) {
                            //prefer the soft gate value, fall back to the raw gate value
                            if (softEndTimeListNode.getValueAt(index) != null) {
                                return softEndTimeListNode.getValueAt(index);
                            }
                            return endTimeListNode.getValueAt(index);
                        }
                    };
                }
        );
    }
}
