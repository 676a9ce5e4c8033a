package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ITofdCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds cursor graphic node providers on first request and caches them per CursorKey. Later
 * requests with the same key return the same provider.
 */
public class CursorGrObjNodeManager {
    private final INode<ModelMode> modelModeNode;
    private final RefNode<Integer> visibleCursorCountRefNode;
    private final RefNode<Integer> visibleCursorCountRefTOFDNode;
    private final Map<CursorKey, IRONode<RayPath3D>> raypathNodeMap;
    private final Map<CursorKey, IRONode<RayPath3D>> raypathDirectNodeMap;
    private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;
    private final Map<CursorKey, ITofdCursorGrObjNodeProvider> tofdCursorNodeProviderMap;
    private final Map<CursorKey, IRaypathCursorGrObjNodeProvider> raypathCursorNodeProviderMap;
    private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> scanRaypathListNodeMap = new HashMap<>();
    private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> scanRaypathDirectListNodeMap = new HashMap<>();
    private final ICursorGrObjNodeContext context;

    /**
     * Returns the cached TOFD cursor provider for this key, building it on the first call. Only
     * cursor indices 0 to 2 are supported. Any other index throws before anything is stored, so a
     * failed call leaves no entry behind.
     */
    public ITofdCursorGrObjNodeProvider getTofdCursorNodeProvider(int rafaleIndex, int calibrationIndex, int skewIndex, EnumDimension cursorType, int cursorIndex) {
        CursorKey genericCursorKey = new CursorKey(rafaleIndex, calibrationIndex, skewIndex, cursorType, cursorIndex);
        ITofdCursorGrObjNodeProvider cursorProvider = tofdCursorNodeProviderMap.get(genericCursorKey);

        if (cursorProvider == null) {
            RafaleNode rafale = context.getRafaleNode(rafaleIndex);
            CalibrationTofdConvNode calibrationTofdNode = rafale.getCalibrationTirsNode().getCalibrationTofdConvNode();
            TrajectoryAxisNode extractedAxis = context.getMotionNode().getTrajectoryNode().getFirstAxisNode();
            AnalysisTransducerReferenceNode transducerNode =  context.getAnalysisOffsetNode().getMapTransducerReferenceNode().getElementNode(rafale.getTransducerEmissionNode());
            IRONode<EnumTypeOnde> waveTypeNode = rafale.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode();
            MateriauNode materiauNode = context.getPieceNode().getMateriauNode();
            TofdToolsNode tofdToolsNode = context.getTofdToolsNode(rafaleIndex, calibrationIndex);

            // Each dependency listed here triggers a recompute. If one is left out, the value goes
            // stale when that node changes.
            IRONode<Boolean> trackedNode = new AComputeNode<Boolean>(Boolean.class) {
                {
                    addDependency(tofdToolsNode);
                    addDependency(tofdToolsNode.getCalibrationNode().getCalibratedNode());
                    addDependency(calibrationTofdNode.getCalibratedNode());
                    addDependency(extractedAxis.getTypeNode());
                }

                @Override
                protected Boolean computePropertyValue() {
                    // When TOFD tools are present, only their calibration flag counts, even if it
                    // is false. The rafale's own TOFD calibration is used only when there are no
                    // tools. In every case the first axis must be Encoded.
                    if (tofdToolsNode.getValue() != null) {
                        return (extractedAxis.getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Encoded && tofdToolsNode.getCalibrationNode().getCalibratedNode().getValue());
                    } else {
                        return (extractedAxis.getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Encoded && calibrationTofdNode.getCalibratedNode().getValue());
                    }
                }
            };

            IRONode<Double> orientationNode = transducerNode.getOrientationNode();
            IRONode<Double> speedNode = new SwitchedRONode<EnumTypeOnde, Double>(Double.class, waveTypeNode) {
                {
                    // A null wave type falls back to the longitudinal speed, just as ONDE_L does.
                    addRefNode(null, materiauNode.getVitesseOndeLNode());
                    addRefNode(EnumTypeOnde.ONDE_L, materiauNode.getVitesseOndeLNode());
                    addRefNode(EnumTypeOnde.ONDE_T, materiauNode.getVitesseOndeTNode());
                }
            };
            IRONode<Double> offsetNode = new AComputeNode<Double>(Double.class) {
                {
                    addDependency(tofdToolsNode);
                    addDependency(tofdToolsNode.getCalibrationNode().getPCSNode());
                    addDependency(calibrationTofdNode.getComputedPCSNode());
                }

                @Override
                protected Double computePropertyValue() {
                    // This differs from trackedNode. An uncalibrated tools calibration falls back
                    // to the rafale's computed PCS instead of being used.
                    if (tofdToolsNode.getValue() != null && tofdToolsNode.getCalibrationNode().getCalibratedNode().getValue()) {
                        return tofdToolsNode.getCalibrationNode().getPCSNode().getValue();
                    } else {
                        return calibrationTofdNode.getComputedPCSNode().getValue();
                    }
                }
            };

            IRONode<Double> spacingNode = new AComputeNode<Double>(Double.class) {
                {
                    addDependency(tofdToolsNode);
                    addDependency(tofdToolsNode.getCalibrationNode().getTDNode());
                    addDependency(calibrationTofdNode.getComputedTDNode());
                }

                @Override
                protected Double computePropertyValue() {
                    // Uses the same rule as the offset: the tools' TD only when the tools are
                    // present and calibrated, otherwise the computed TD.
                    if (tofdToolsNode.getValue() != null && tofdToolsNode.getCalibrationNode().getCalibratedNode().getValue()) {
                        return tofdToolsNode.getCalibrationNode().getTDNode().getValue();
                    } else {
                        return calibrationTofdNode.getComputedTDNode().getValue();
                    }
                }
            };

            IRONode<Color> colorNode;
            // Three cursors are supported, each with its own theme color.
            switch (cursorIndex) {
                case 0:
                    colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_1);
                    break;
                case 1:
                    colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_2);
                    break;
                case 2:
                    colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_3);
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            cursorProvider = new TofdCursorNodeProvider(trackedNode, orientationNode, spacingNode, offsetNode, speedNode, colorNode);
            // Stored only after every node has been built, so a failed build never leaves a
            // partial provider in the map.
            tofdCursorNodeProviderMap.put(genericCursorKey, cursorProvider);
        }

        return cursorProvider;
    }

    /**
     * Same caching scheme as the TOFD provider. Only Shot and Scan cursor types are handled. Other
     * types, or cursor indices outside 0 to 2, throw UnsupportedOperationException.
     */
    private IRaypathCursorGrObjNodeProvider getRaypathCursorNodeProvider(int rafaleIndex, int calibrationIndex, int skewIndex, EnumDimension cursorType, int cursorIndex) {
        CursorKey genericCursorKey = new CursorKey(rafaleIndex, calibrationIndex, skewIndex, cursorType, cursorIndex);
        IRaypathCursorGrObjNodeProvider cursorProvider = raypathCursorNodeProviderMap.get(genericCursorKey);

        if (cursorProvider == null) {
            ListPropertyNode<Transducer> transducerListNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
            PieceParametriqueNode pieceNode = context.getPieceNode();
            CodeurNode codeurNode = context.getCodeurNode();
            MotionNode motionNode = context.getMotionNode();
            AnalysisOffsetNode analysisOffsetNode = context.getAnalysisOffsetNode();
            EnumInspectionFaceNode inspectionFaceNode = context.getPositionningNode(rafaleIndex).getEnumInspectionFaceNode();
            RafaleNode rafaleNode = context.getRafaleNode(rafaleIndex);
            IRONode<Boolean> linearizeTOFDNode = rafaleNode.getPortesNode().getLinearizeNode();
            // Precondition: cursorNodeMap must already hold a cursor node for this exact key.
            // Otherwise get returns null and this line throws a NullPointerException.
            INode<Integer> cursorIndexNode = cursorNodeMap.get(genericCursorKey).getIndexNode();
            IListRONode<RayPath3D> linearizedRaypathListNode;
            IListRONode<RayPath3D> directRaypathListNode;
            IListRONode<Double> startTimeListNode;
            IListRONode<Double> endTimeListNode;

            if (cursorType == EnumDimension.Shot) {
                // For Shot cursors the raypath list comes from the context, with false for
                // linearized and true for direct. The start and end times always use true.
                linearizedRaypathListNode = context.getShotRaypathListNode(rafaleIndex, calibrationIndex, false, linearizeTOFDNode);
                directRaypathListNode = context.getShotRaypathListNode(rafaleIndex, calibrationIndex, true, linearizeTOFDNode);
                startTimeListNode = context.createShotStartTimeListNode(rafaleIndex, calibrationIndex, true, linearizeTOFDNode);
                endTimeListNode = context.createShotEndTimeListNode(rafaleIndex, calibrationIndex, true, linearizeTOFDNode);
            } else if (cursorType == EnumDimension.Scan) {
                CursorKey shotCursorKey = new CursorKey(rafaleIndex, calibrationIndex, skewIndex, EnumDimension.Shot, cursorIndex);
                CursorKey indexCursorKey = new CursorKey(rafaleIndex, calibrationIndex, skewIndex, EnumDimension.Increment, cursorIndex);
                // Scan cursors also need the Increment cursor and the Shot cursor with the same
                // rafale, calibration, skew and cursor index to be registered in the maps
                // beforehand.
                IRONode<Integer> incrementIndexNode = cursorNodeMap.get(indexCursorKey).getIndexNode();
                // In relecture mode the trajectory and transducer reference come from the analysis
                // offsets. Otherwise they come from the motion references.
                if (modelModeNode.getValue().isRelecture()) {
                    MotionTrajectoryNode trajectoryNode = analysisOffsetNode.getTrajectoryNode();
                    ATransducerReferenceNode<? extends TransducerReference> transducerNode = analysisOffsetNode.getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());

                    // This cache is keyed only by rafale and calibration, not by skew, cursor
                    // index or model mode. The first caller's increment index node, shot raypath
                    // node and trajectory source are captured in the list, and every later Scan
                    // cursor with the same pair gets that same list back.
                    MapKey2<Integer, Integer> key = new MapKey2<>(rafaleIndex, calibrationIndex);
                    linearizedRaypathListNode = scanRaypathListNodeMap.computeIfAbsent(key, k -> {
                        return computeScanRaypathListNode(pieceNode, codeurNode, motionNode.getReferencesNode().getSpecimenReferenceNode(), trajectoryNode, analysisOffsetNode.getGroupReferenceNode(), rafaleNode, transducerNode, inspectionFaceNode, incrementIndexNode, raypathNodeMap.get(shotCursorKey), transducerListNode);
                    });
                    directRaypathListNode = scanRaypathDirectListNodeMap.computeIfAbsent(key, k -> {
                        return computeScanRaypathListNode(pieceNode, codeurNode, motionNode.getReferencesNode().getSpecimenReferenceNode(), trajectoryNode, analysisOffsetNode.getGroupReferenceNode(), rafaleNode, transducerNode, inspectionFaceNode, incrementIndexNode, raypathDirectNodeMap.get(shotCursorKey), transducerListNode);
                    });
                } else {
                    MotionTrajectoryNode trajectoryNode = motionNode.getTrajectoryNode();
                    ATransducerReferenceNode<? extends TransducerReference> transducerNode = motionNode.getReferencesNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());

                    MapKey2<Integer, Integer> key = new MapKey2<>(rafaleIndex, calibrationIndex);
                    linearizedRaypathListNode = scanRaypathListNodeMap.computeIfAbsent(key, k -> {
                        return computeScanRaypathListNode(pieceNode, codeurNode, motionNode.getReferencesNode().getSpecimenReferenceNode(), trajectoryNode, motionNode.getReferencesNode().getGroupReferenceNode(), rafaleNode, transducerNode, inspectionFaceNode, incrementIndexNode, raypathNodeMap.get(shotCursorKey), transducerListNode);
                    });
                    directRaypathListNode = scanRaypathDirectListNodeMap.computeIfAbsent(key, k -> {
                        return computeScanRaypathListNode(pieceNode, codeurNode, motionNode.getReferencesNode().getSpecimenReferenceNode(), trajectoryNode, motionNode.getReferencesNode().getGroupReferenceNode(), rafaleNode, transducerNode, inspectionFaceNode, incrementIndexNode, raypathDirectNodeMap.get(shotCursorKey), transducerListNode);
                    });
                }

                // Start and end times of the selected shot, repeated for every scan position
                INode<Integer> shotIndexNode = cursorNodeMap.get(shotCursorKey).getIndexNode();
                IListRONode<Double> shotStartListNode = context.createShotStartTimeListNode(rafaleIndex, calibrationIndex, true, linearizeTOFDNode);
                // Picks the element at the Shot cursor's index. addToInternal makes this node own
                // the list created just above.
                IRONode<Double> shotStartNode = new ListElementRONode<Double>(Double.class, shotStartListNode, shotIndexNode) {{
                    addToInternal(shotStartListNode);
                }};
                // Repeats the selected shot's start time once per scan raypath. For example, 40
                // scan positions give 40 copies of the same value, and the size follows the list
                // when it changes.
                startTimeListNode = new NCopyListRONode<Double>(shotStartNode, linearizedRaypathListNode.getSizeNode()) {{
                    addToInternal(shotStartNode);
                }};

                IListRONode<Double> shotEndListNode = context.createShotEndTimeListNode(rafaleIndex, calibrationIndex, true, linearizeTOFDNode);
                IRONode<Double> shotEndNode = new ListElementRONode<Double>(Double.class, shotEndListNode, shotIndexNode) {{
                    addToInternal(shotEndListNode);
                }};
                // The end times are built the same way, so both lists stay the same length as the
                // linearized scan list.
                endTimeListNode = new NCopyListRONode<Double>(shotEndNode, linearizedRaypathListNode.getSizeNode()) {{
                    addToInternal(shotEndNode);
                }};
            } else {
                throw new UnsupportedOperationException();
            }

            IRONode<Color> colorNode;
            IRONode<Color> colorBackNode;
            // Each cursor gets a main color and a shadow color for the back face.
            switch (cursorIndex) {
                case 0:
                    colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_1);
                    colorBackNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_1_SHADOW);
                    break;
                case 1:
                    colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_2);
                    colorBackNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_2_SHADOW);
                    break;
                case 2:
                    colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_3);
                    colorBackNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_3_SHADOW);
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
            // This is read once, when the provider is built. If the rafale's mode changes later,
            // the cached provider keeps the old flag.
            boolean isTofd = ImpactTools.isTOFDMode(context.getRafaleNode(rafaleIndex).getValue());
            INode<Boolean> visibleNode = new VisibleNode(cursorIndex, visibleCursorCountRefNode, visibleCursorCountRefTOFDNode, isTofd);
            IRONode<EnumUnit> preferenceUnitNode = context.getPreferencesNode().getDistanceUnitNode();
            IRONode<Integer> raypathIndexNode = context.getRaypathInputNode(rafaleIndex, calibrationIndex);
            cursorProvider = new RaypathCursorNodeProvider(linearizedRaypathListNode, directRaypathListNode, cursorIndexNode, startTimeListNode, endTimeListNode, colorNode, colorBackNode, visibleNode, pieceNode, preferenceUnitNode, raypathIndexNode);
            raypathCursorNodeProviderMap.put(genericCursorKey, cursorProvider);
        }

        return cursorProvider;
    }

    /**
     * Works in two stages. The first computes one transducer origin reference per scan position.
     * The second places a copy of the single local raypath in each reference. The result has as
     * many raypaths as there are scan positions.
     */
    private static IListRONode<RayPath3D> computeScanRaypathListNode(PieceParametriqueNode pieceNode, CodeurNode codeurNode, SpecimenReferenceNode specimenReferenceNode, MotionTrajectoryNode trajectoryNode, GroupReferenceNode groupReferenceNode, RafaleNode rafaleNode, ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, EnumInspectionFaceNode inspectionFaceNode, IRONode<Integer> indexNode, IRONode<RayPath3D> localRaypathNode,
            ListPropertyNode<Transducer> listTransducerNode) {
        IRONode<IAxisPositionAccessor> scanningPositionAccessor = new ScanningPositionAccessorNode(trajectoryNode);

        IListRONode<Repere3D> referencesNode = new AComputeListNode<Repere3D>() {
            {
                addDependency(pieceNode);
                addDependency(codeurNode);
                addDependency(specimenReferenceNode);
                addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getStartNode());
                addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getEndNode());
                addDependency(groupReferenceNode.getIndexOffsetNode());
                addDependency(groupReferenceNode.getScanOffsetNode());
                addDependency(transducerReferenceNode.getIndexOffsetNode());
                addDependency(transducerReferenceNode.getScanOffsetNode());
                addDependency(inspectionFaceNode);
                addDependency(rafaleNode.getTransducerEmissionNode());
                // The position accessor is created here and owned by this node, so it is
                // registered as internal as well as being a dependency.
                addDependency(addToInternal(scanningPositionAccessor));
                // Only the transducer list size is watched. Changes to an element's contents do
                // not trigger a recompute through this dependency.
                addDependency(listTransducerNode.getSizeNode());
            }

            @Override
            protected ObservableListCore<Repere3D> computePropertyValue() {
                ObservableListCore<Repere3D> list = new ObservableListCore<>();
                PieceParametrique piece = pieceNode.getValue();
                Codeur codeur = codeurNode.getValue();
                SpecimenReference specimenReference = specimenReferenceNode.getValue();
                GroupReference groupReference = groupReferenceNode.getValue();
                MotionTrajectory motionTrajectory = trajectoryNode.getValue();
                EnumInspectionFace inspectionFace = inspectionFaceNode.getValue();
                TransducerReference transducerReference = transducerReferenceNode.getValue();
                List<Transducer> listTransducer = listTransducerNode.getValue();
                IAxisPositionAccessor scanningPositionAccessorValue = scanningPositionAccessor.getValue();
                // One reference per scan position, in position order. No positions give an empty
                // list.
                for (int i : MathUtil.count(scanningPositionAccessorValue.getPositionCount())) {
                    double scanPosition = scanningPositionAccessorValue.getPosition(i);

                    // Encoded positions are made relative to the axis start and the scan offsets
                    TrajectoryAxis firstAxis = motionTrajectory.getFirstAxis();
                    if (firstAxis instanceof TrajectoryEncodedAxis) {
                        TrajectoryEncodedAxis axis = (TrajectoryEncodedAxis) firstAxis;
                        // Encoded positions are shifted to start at the axis start plus the
                        // combined scan offset. For example, with a start of 20, a combined offset
                        // of 5 and a raw position of 150, the result is 125. Positions on axes
                        // that are not encoded are used as they are.
                        scanPosition -= axis.getStart() + ImpactReferenceTools.computeOffset(listTransducer, groupReference.getScanOffset(), transducerReference.getScanOffset());
                    }

                    Repere3D reference = ImpactReferenceTools.computeTransducerOriginReference(piece, codeur, specimenReference, groupReference, motionTrajectory, transducerReference, listTransducer, inspectionFace, scanPosition, 0, 0);
                    list.add(reference);
                }
                return list;
            }
        };

        IListRONode<RayPath3D> result = new AComputeListNode<RayPath3D>() {
            {
                // The references node is owned internally by the result node. A change to either
                // the references or the local raypath rebuilds the whole list.
                addDependency(addToInternal(referencesNode));
                addDependency(localRaypathNode);
            }

            @Override
            protected ObservableListCore<RayPath3D> computePropertyValue() {
                ObservableListCore<RayPath3D> list = new ObservableListCore<>();
                RayPath3D localRaypath = localRaypathNode.getValue();
                List<Repere3D> references = referencesNode.getValue();
                for (final Repere3D transducerOriginReference : references) {
                    // Both arrays are cloned for every reference because applyOnPoints is called
                    // for its effect on the array, not its return value. Without the copy, each
                    // scan position would move the shared local raypath again and the transforms
                    // would stack up.
                    final double[] trajectoires2 = localRaypath.trajectoires.clone();
                    final double[] tps2 = localRaypath.tps.clone();

                    final double[] trajectoires = trajectoires2;
                    final double[] tps = tps2;
                    final Transformation3D referenceABasis = Transformation3D.repere(transducerOriginReference);
                    referenceABasis.applyOnPoints(trajectoires, 0, 3, 3);
                    final RayPath3D transducerOriginRaypath = new RayPath3D(trajectoires, tps);
                    list.add(transducerOriginRaypath);
                }
                return list;
            }
        };

        return result;
    }

}
