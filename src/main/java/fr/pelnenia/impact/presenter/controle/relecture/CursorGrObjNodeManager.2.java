package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.fft.FFTUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.acquisition.CursorGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.AmplitudeCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.AxisPositionCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.DataDepthCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.DataDistanceCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.DepthCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.DistanceCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.FrequencyCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.TimeCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.tools.LocalCoordSystemNode;
import fr.pelnenia.impact.presenter.converter.node.UnitConverterNode;
import fr.pelnenia.impact.presenter.tools.graphic.node.CoordSystemRaypathProjectorNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Owns the cursor nodes of every installed salvo, gate and skew, keyed by CursorKey, and the
 * switched nodes that expose the selected cursor.
 */
public class CursorGrObjNodeManager
{
    private final INode<ModelMode> modelModeNode;
    private final RefNode<Integer> selectedCursorSalvoIdRefNode;
    private final RefNode<Integer> selectedCursorGateIdRefNode;
    private final RefNode<EnumDimension> selectedCursorTypeRefNode;
    private final RefNode<Integer> selectedCursorIndexRefNode;
    private final RefNode<Integer> selectedCursorSkewIdRefNode;
    private final RefRONode<Set<EnumDimension>> cursorTypeAvailableSetRefNode;
    private final RefNode<Integer> visibleCursorCountRefNode;
    private final RefNode<Integer> visibleCursorCountRefTOFDNode;
    private final Map<CursorKey, IRONode<Integer>> raypathInputNodeMap;
    private final Map<CursorKey, IRONode<RayPath3D>> raypathNodeMap;
    private final Map<CursorKey, IRONode<RayPath3D>> raypathDirectNodeMap;
    private final Map<CursorKey, ICursorConverterNode<Double>> cursorConverterNodeMap;
    private final Map<MapKey2<EnumDimension, Integer>, IPropertyValueNode<Double>> cursorRefNodeMap;
    private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;
    private final Map<CursorKey, IImpactUnitNode> cursorUnitNodeMap;
    private final Map<CursorKey, ConvertedCursorNode<Double, Double>> convertedCursorNodeMap;
    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startMap;
    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> stopMap;
    private final Map<MapKey2<Integer, Integer>, IRONode<Double>> stepMap;
    private final Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;
    private final Map<Integer, IRONode<EnumAscanUnit>> mapDepthModeNode;
    private final Map<MapKey4<Integer, Integer, Integer, Integer>, CursorBehaviourUtil.ICursorBehaviour> mapCursorBehaviour;
    private final Map<MapKey4<Integer, Integer, Integer, Integer>, ProjectedRaypathListNode> mapProjectedRayPath;
    private final Map<Integer, IRONode<CaptureGateUtil.EGateRangeType>> mapRangeGateNode;
    private final SwitchedCursorNode<CursorKey, Double> selectedCursorNode;
    private final SwitchedCursorNode<CursorKey, Double> selectedFirstCursorNode;
    private final SwitchedCursorNode<CursorKey, Double> selectedSecondCursorNode;
    private final SwitchedCursorNode<CursorKey, Double> selectedThirdCursorNode;
    private final SwitchedRONode<CursorKey, EnumUnit> selectedCursorUnitTypeNode;
    private final ICursorGrObjNodeContext context;

    /**
     * Builds, for one salvo, gate and skew, the converter, cursor, unit and converted nodes of
     * every dimension for the three cursors. It then registers the view and links the cursors.
     */
    public void install(IIbstViewContext viewContext, int salvoId, int gateId, int skewId)
    {
        setInstallSkew(salvoId, skewId);
        selectedCursorSalvoIdRefNode.setRefNode(context.getSelectedSalvoIdNode());
        selectedCursorGateIdRefNode.setRefNode(context.getSelectedGateIdNode());
        selectedCursorTypeRefNode.setRefNode(context.getSelectedCursorTypeNode());
        selectedCursorIndexRefNode.setRefNode(context.getSelectedCursorIndexNode());
        selectedCursorSkewIdRefNode.setRefNode(context.getSelectedSkewIdNode());
        cursorTypeAvailableSetRefNode.setRefNode(context.getSelectedSalvoCursorTypeAvailableSetNode());
        // The available set is invalidated right after rebinding so it is recomputed for the newly
        // referenced salvo.
        context.getSelectedSalvoCursorTypeAvailableSetNode().invalidate();
        visibleCursorCountRefNode.setRefNode(context.getVisibleCursorCountNode());
        visibleCursorCountRefTOFDNode.setRefNode(context.getVisibleCursorCountTOFDNode());

        MotionNode motionNode = context.getMotionNode();
        PieceParametriqueNode pieceNode = context.getPieceNode();
        PreferencesNode preferencesNode = context.getPreferencesNode();
        RafaleNode rafaleNode = context.getRafaleNode(salvoId);
        IRONode<Boolean> linearizeNode = rafaleNode.getPortesNode().getLinearizeNode();
        ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode = getTransducerReferenceNode(salvoId);
        boolean isSnaphot = context.isSnapshot();
        IRONode<Double> ampRefNode = context.getAmpRefNode(salvoId);
        IRONode<Double> dynamicNode = context.getDynamicNode(salvoId);
        IRONode<IAxisPositionAccessor> incrementPositionAccessorNode = context.getIncrementPositionAccessorNode(salvoId, gateId);
        IRONode<IAxisPositionAccessor> scanPositionAccessorNode = context.getScanningPositionAccessorNode(salvoId, gateId);
        IListRONode<Double> startTimeListNode = context.createShotStartTimeListNode(salvoId, gateId, true, linearizeNode);
        IListRONode<Double> endTimeListNode = context.createShotEndTimeListNode(salvoId, gateId, true, linearizeNode);
        IRONode<Double> periodNode = context.createPeriodNode(salvoId, gateId);
        boolean isNozzle = ImpactTools
                .isNozzle(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue());

        // These maps are keyed by salvo and gate only. Installing another skew of the same salvo
        // and gate replaces the entries.
        startMap.put(new MapKey2<>(salvoId, gateId), startTimeListNode);
        stopMap.put(new MapKey2<>(salvoId, gateId), endTimeListNode);
        stepMap.put(new MapKey2<>(salvoId, gateId), periodNode);
        IRONode<CaptureGateUtil.EGateRangeType> rangeGateNode;
        if (modelModeNode.getValue() == ModelMode.Relecture)
        {
            // The range gate node is cached per salvo. The model mode at the first install of a
            // salvo decides whether the analysis or the acquisition range gate is kept, and later
            // installs reuse it whatever the mode.
            rangeGateNode = mapRangeGateNode.computeIfAbsent(salvoId, (k) ->
            {
                return CaptureIndicationTools.getAnalysisRangeGateNode(salvoId);
            });
        }
        else
        {
            rangeGateNode = mapRangeGateNode.computeIfAbsent(salvoId, (k) ->
            {
                return CaptureIndicationTools.getRangeGateNode(salvoId);
            });
        }

        Rafale rafale = context.getRafaleNode(salvoId).getValue();
        boolean isAngled = ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageCompound(rafale) || ImpactTools.isBalayageLinearAngled(rafale);
        int skewCount = ImpactTools.getSkewCount(rafale);

        // Three cursors are built per install. Index 0 is the data cursor, and 1 and 2 are linked
        // to it at the end.
        for (int i : MathUtil.count(3))
        {
            final int cursorIndex = i;
            // The delegate list is new for each cursor index. It collects the Shot, ShotAngle,
            // Soundpath, Depth and Distance delegates of this cursor only.
            final List<CursorBehaviourUtil.CursorDelegate> delegates = new ArrayList<>();

            // Axis Increment Position
            {
                ICursorConverterNode<Double> converterNode = new AxisPositionCursorConverterNode(incrementPositionAccessorNode, isSnaphot);
                CursorKey key = new CursorKey(salvoId, gateId, skewId, EnumDimension.Increment, cursorIndex);
                cursorConverterNodeMap.put(key, converterNode);

                PropertyCursorNode<Double> cursorNode = createCursorNode(converterNode);
                cursorNodeMap.put(key, cursorNode);

                // The reference starts in the middle of the cursor range. Example: min 0 and max
                // 200 give 100.
                double initValue = (cursorNode.getMaxValueNode().getValue() + cursorNode.getMinValueNode().getValue()) / 2.0;
                // This reference map is keyed by dimension and cursor index only. Each install
                // replaces the value left by the previous salvo, gate or skew.
                cursorRefNodeMap.put(new MapKey2<>(EnumDimension.Increment, cursorIndex), new PropertyValueNode<>(initValue));

                cursorUnitNodeMap.put(key, createIncrementCursorUnitNode(context.getPreferencesNode(), motionNode.getTrajectoryNode(), transducerReferenceNode,
                        rafaleNode));
            }

            // Axis Scanning Position
            {
                ICursorConverterNode<Double> converterNode = new AxisPositionCursorConverterNode(scanPositionAccessorNode, isSnaphot);
                CursorKey key = new CursorKey(salvoId, gateId, skewId, EnumDimension.Scan, cursorIndex);
                cursorConverterNodeMap.put(key, converterNode);

                PropertyCursorNode<Double> cursorNode = createCursorNode(converterNode);
                cursorNodeMap.put(key, cursorNode);

                double initValue = (cursorNode.getMaxValueNode().getValue() + cursorNode.getMinValueNode().getValue()) / 2.0;
                cursorRefNodeMap.put(new MapKey2<>(EnumDimension.Scan, cursorIndex), new PropertyValueNode<>(initValue));

                cursorUnitNodeMap.put(key, createScanCursorUnitNode(preferencesNode, motionNode.getTrajectoryNode(), transducerReferenceNode, rafaleNode));
            }

            // Shot Position
            ICursorConverterNode<Double> shotConverterNode;
            IRONode<Integer> raypathInputNode;
            IRONode<Integer> shotIndexNode;
            IRONode<RayPath3D> raypathNode;
            {
                shotConverterNode = createShotCursorConverterNode(modelModeNode, motionNode, rafaleNode, gateId, isSnaphot);
                IImpactUnitNode unitNode = createShotCursorUnitNode(motionNode.getTrajectoryNode(), transducerReferenceNode, rafaleNode, gateId);
                CursorKey key = new CursorKey(salvoId, gateId, skewId, EnumDimension.Shot, cursorIndex);
                cursorConverterNodeMap.put(key, shotConverterNode);
                // Only cursor 0 gets a behaviour delegate for Shot (and ShotAngle below). Cursors
                // 1 and 2 get plain cursor nodes.
                if (cursorIndex == 0)
                {
                    cursorNodeMap.put(key, createCursorNodeWithDelegate(shotConverterNode, new CursorBehaviourUtil.CursorDelegate(EnumDimension.Shot)
                    {
                        {
                            // The instance initializer adds the delegate to this cursor's list as
                            // soon as it is built. The list is handed to the cursor behaviour
                            // further down, so the order the blocks run in decides the order of
                            // the delegates.
                            delegates.add(this);
                        }
                    }));
                }
                else
                {
                    cursorNodeMap.put(key, createCursorNode(shotConverterNode));
                }
                cursorUnitNodeMap.put(key, unitNode);
                // ShotAngle exists only for salvos that are not mono and outside equipment mode.
                // It shares the Shot converter and unit node, so both views read the same shot.
                if (!ImpactTools.isMono(rafaleNode.getValue()) && !isEquipment())
                {
                    CursorKey angleKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.ShotAngle, cursorIndex);
                    cursorConverterNodeMap.put(angleKey, shotConverterNode);
                    if (cursorIndex == 0)
                    {
                        cursorNodeMap.put(angleKey, createCursorNodeWithDelegate(shotConverterNode, new CursorBehaviourUtil.CursorDelegate(EnumDimension.ShotAngle)
                        {
                            {
                                delegates.add(this);
                            }
                        }));
                    }
                    else
                    {
                        cursorNodeMap.put(angleKey, createCursorNode(shotConverterNode));
                    }
                    cursorUnitNodeMap.put(angleKey, unitNode);
                }

                raypathInputNode = context.getRaypathInputNode(salvoId, gateId);

                raypathInputNodeMap.put(key, raypathInputNode);

                // The plain raypath list is requested with false and the direct one with true.
                // Both are indexed by the same skew-aware index.
                IListRONode<RayPath3D> raypathListNode = context.getShotRaypathListNode(salvoId, gateId, false, linearizeNode);
                IListRONode<RayPath3D> raypathDirectListNode = context.getShotRaypathListNode(salvoId, gateId, true, linearizeNode);

                // The shot index always comes from cursor 0, even on the passes for cursors 1 and
                // 2. So every cursor's raypath and time window follow the shot chosen on cursor 0.
                // Cursor 0 is stored just above on the first pass, so this lookup is never empty.
                CursorKey dataShotKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Shot, 0);
                shotIndexNode = cursorNodeMap.get(dataShotKey).getIndexNode();

                IRONode<Integer> raypathIndexNode = new AComputeNode<Integer>(Integer.class, shotIndexNode, raypathListNode.getSizeNode())
                {
                    @Override
                    protected Integer computePropertyValue()
                    {
                        int size = raypathListNode.getSizeNode().getValue();
                        int shotIndex = shotIndexNode.getValue();
                        // Raypaths are stored skew by skew in equal blocks, so the index is the
                        // block start plus the shot. Example: 120 raypaths, skewCount 3, skewId 1,
                        // shotIndex 5 gives 1 * 40 + 5 = 45. The division is on integers, so
                        // skewCount must be non-zero and the size should be a multiple of it.
                        return (skewId * (size / skewCount)) + shotIndex;
                    }
                };
                raypathNode = new ListElementRONode<>(RayPath3D.class, raypathListNode, raypathIndexNode);
                IRONode<RayPath3D> raypathDirectNode = new ListElementRONode<>(RayPath3D.class, raypathDirectListNode, raypathIndexNode);
                raypathNodeMap.put(key, raypathNode);
                raypathDirectNodeMap.put(key, raypathDirectNode);
            }

            // Channel
            {
                ICursorConverterNode<Double> converterNode = createChannelCursorConverterNode(modelModeNode, rafaleNode);
                CursorKey key = new CursorKey(salvoId, gateId, skewId, EnumDimension.Channel, cursorIndex);
                cursorConverterNodeMap.put(key, converterNode);
                cursorNodeMap.put(key, createCursorNode(converterNode));
                cursorUnitNodeMap.put(key, createChannelCursorUnitNode());
            }

            // Soundpath (time window of the selected shot)
            IRONode<Double> startTimeNode;
            IRONode<Double> endTimeNode;
            {
                // The list is added as an internal node so the element follows changes in the list
                // as well as in the shot index.
                startTimeNode = new ListElementRONode<Double>(Double.class, startTimeListNode, shotIndexNode)
                {
                    {
                        addToInternal(startTimeListNode);
                    }
                };

                endTimeNode = new ListElementRONode<Double>(Double.class, endTimeListNode, shotIndexNode)
                {
                    {
                        addToInternal(endTimeListNode);
                    }
                };

                ICursorConverterNode<Double> converterNode = new TimeCursorConverterNode(startTimeNode, endTimeNode, periodNode);

                CursorBehaviourUtil.CursorDelegate delegate = new CursorBehaviourUtil.CursorDelegate(EnumDimension.Soundpath)
                {
                    {
                        delegates.add(this);
                    }
                };

                IRONode<EnumAscanUnit> modeDepthNode;
                // Cached per salvo like the range gate, so the first install of a salvo fixes the
                // depth mode node.
                modeDepthNode = mapDepthModeNode.computeIfAbsent(salvoId, (k) ->
                {
                    return buildDepthModeNode(rafaleNode);
                });

                CursorKey key = new CursorKey(salvoId, gateId, skewId, EnumDimension.Soundpath, cursorIndex);
                cursorConverterNodeMap.put(key, converterNode);
                cursorNodeMap.put(key, createCursorNodeWithDelegate(converterNode, delegate));
                cursorUnitNodeMap.put(key,
                        createDepthUnitNode(rafaleNode, gateId, modeDepthNode, context.getPreferencesNode().getDistanceUnitNode(), pieceNode,
                                raypathNode, raypathInputNode, modelModeNode));
            }

            // Depth & Distance
            Set<EnumDimension> availables = CursorGrObjNodeContext.getCursorTypeAvailableList(getContext().getModelModeNode().getValue(),
                    DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId,
                    DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue(),
                    getContext().getCurrentDisplayedTypeViewNode().getValue());
            // Depth and Distance cursors, their behaviours and projected raypaths exist only when
            // one of these two types is available for the current mode, salvo, A-scan unit and
            // displayed view. Otherwise nothing is stored for them under these keys.
            if ((availables.contains(EnumDimension.Distance)) || availables.contains(EnumDimension.Depth))
            {
                SpecimenReferenceNode specimenReferenceNode = motionNode.getReferencesNode().getSpecimenReferenceNode();
                MotionTrajectoryNode trajectoryNode = motionNode.getTrajectoryNode();
                GroupReferenceNode groupReferenceNode;
                if (isRelecture())
                {
                    groupReferenceNode = getContext().getAnalysisOffsetNode().getGroupReferenceNode();
                }
                else
                {
                    groupReferenceNode = getContext().getMotionNode().getReferencesNode().getGroupReferenceNode();
                }

                IRaypathCursorGrObjNodeProvider firstRaypathProvider = getFirstRaypathCursorNodeProvider(salvoId, gateId, skewId, EnumDimension.Shot);
                IRONode<Integer> skewIdNode = NodeFactory.getInstance().createExternalNode(skewId);
                IRONode<Integer> skewCountNode = NodeFactory.getInstance().createExternalNode(skewCount);
                ICoordSystemNode coordSystemNode;
                if (isAngled || ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale))
                {
                    // Compound and linear angled scans build the local system with 2. Other angled
                    // scans, FTP and ATFM use 3, and every remaining scan type uses 2.
                    if ((isNozzle && ImpactTools.isBalayageCompound(rafale)) || (ImpactTools.isBalayageCompound(rafale)) || (ImpactTools.isBalayageLinearAngled(rafale)))
                        coordSystemNode = new LocalCoordSystemNode(viewContext, getTransducerReferenceNode(salvoId), specimenReferenceNode, groupReferenceNode,
                                trajectoryNode, 2);
                    else
                        coordSystemNode = new LocalCoordSystemNode(viewContext, getTransducerReferenceNode(salvoId), specimenReferenceNode, groupReferenceNode,
                                trajectoryNode, 3);
                }
                else
                {
                    coordSystemNode = new LocalCoordSystemNode(viewContext, getTransducerReferenceNode(salvoId), specimenReferenceNode, groupReferenceNode,
                            trajectoryNode, 2);
                }
                CoordSystemRaypathProjectorNode projectorNode = new CoordSystemRaypathProjectorNode(coordSystemNode);

                ProjectedRaypathListNode projectedRaypathListNode = new ProjectedRaypathListNode(firstRaypathProvider.getLimitedRaypathListNode(), projectorNode);

                ICursorConverterNode<Double> converterNode;
                // Cursor 0 uses the Data converter, which also follows the shot index and skew.
                // The other cursors convert against the projected raypaths and time windows alone.
                if (cursorIndex == 0)
                {
                    converterNode = new DataDepthCursorConverterNode(projectedRaypathListNode, startTimeListNode, endTimeListNode, shotIndexNode, skewIdNode,
                            skewCountNode);
                }
                else
                {
                    converterNode = new DepthCursorConverterNode(projectedRaypathListNode, startTimeListNode, endTimeListNode);
                }

                CursorBehaviourUtil.CursorDelegate delegate = new CursorBehaviourUtil.CursorDelegate(EnumDimension.Depth)
                {
                    {
                        delegates.add(this);
                    }
                };

                CursorKey key = new CursorKey(salvoId, gateId, skewId, EnumDimension.Depth, cursorIndex);
                cursorConverterNodeMap.put(key, converterNode);
                cursorNodeMap.put(key, createCursorNodeWithDelegate(converterNode, delegate));
                cursorUnitNodeMap.put(key, new DistanceImpactUnitNode(context.getPreferencesNode()));

                boolean bL0 = ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageL0(rafale) || ImpactTools.isBalayageATFM(rafale);
                // For FTP, L0 and ATFM scans the data cursor also uses the plain distance
                // converter, with the bL0 flag set. Only other scan types use the Data variant.
                if (cursorIndex == 0)
                    if (bL0)
                        converterNode = new DistanceCursorConverterNode(projectedRaypathListNode, startTimeListNode, endTimeListNode, bL0);
                    else
                        converterNode = new DataDistanceCursorConverterNode(projectedRaypathListNode, startTimeListNode, endTimeListNode, shotIndexNode,
                                skewIdNode, skewCountNode);
                else
                    converterNode = new DistanceCursorConverterNode(projectedRaypathListNode, startTimeListNode, endTimeListNode, bL0);

                delegate = new CursorBehaviourUtil.CursorDelegate(EnumDimension.Distance)
                {
                    {
                        delegates.add(this);
                    }
                };

                key = new CursorKey(salvoId, gateId, skewId, EnumDimension.Distance, cursorIndex);
                cursorConverterNodeMap.put(key, converterNode);
                cursorNodeMap.put(key, createCursorNodeWithDelegate(converterNode, delegate));
                cursorUnitNodeMap.put(key, new DistanceImpactUnitNode(context.getPreferencesNode()));

                CursorKey keySoundPath = new CursorKey(salvoId, gateId, skewId, EnumDimension.Soundpath, cursorIndex);
                PropertyCursorNode<Double> soundpathNode = cursorNodeMap.get(keySoundPath);
                CursorKey keyDepth = new CursorKey(salvoId, gateId, skewId, EnumDimension.Depth, cursorIndex);
                PropertyCursorNode<Double> depthNode = cursorNodeMap.get(keyDepth);
                CursorKey keyDistance = new CursorKey(salvoId, gateId, skewId, EnumDimension.Distance, cursorIndex);
                PropertyCursorNode<Double> distanceNode = cursorNodeMap.get(keyDistance);

                MapKey4<Integer, Integer, Integer, Integer> mapKey = new MapKey4<>(salvoId, gateId, skewId, cursorIndex);
                // The Shot node passed to every behaviour is the one of cursor 0, matching the
                // shot index used for the raypaths.
                CursorKey keyShot = new CursorKey(salvoId, gateId, skewId, EnumDimension.Shot, 0);
                PropertyCursorNode<Double> tofdShotNode = cursorNodeMap.get(keyShot);
                // Cursor 0 gets the data behaviour, which alone is told whether the scan is
                // angled. Cursors 1 and 2 get the measurement/reference behaviour.
                if (cursorIndex == 0)
                {
                    mapCursorBehaviour.put(mapKey,
                            new CursorBehaviourUtil.CursorBehaviourData(tofdShotNode, soundpathNode, depthNode, distanceNode, projectedRaypathListNode, delegates,
                                    skewCount, skewId, rangeGateNode, isAngled));
                }
                else
                {
                    mapCursorBehaviour.put(mapKey,
                            new CursorBehaviourUtil.CursorBehaviourMesRef(tofdShotNode, soundpathNode, depthNode, distanceNode, projectedRaypathListNode,
                                    delegates, skewCount, skewId, rangeGateNode));
                }
                mapProjectedRayPath.put(mapKey, projectedRaypathListNode);
            }

            // Amplitude
            {
                ICursorConverterNode<Double> converterNode = new AmplitudeCursorConverterNode(rafaleNode, ampRefNode, dynamicNode,
                        context.getEnumSignalFormNode(salvoId), context.getModelModeNode());
                CursorKey key = new CursorKey(salvoId, gateId, skewId, EnumDimension.Amplitude, cursorIndex);
                cursorConverterNodeMap.put(key, converterNode);
                cursorNodeMap.put(key, createCursorNode(converterNode));
                cursorUnitNodeMap.put(key, createAmplitudeUnitNode(preferencesNode, rafaleNode, ampRefNode));
            }

            // Frequency
            {
                ICursorConverterNode<Double> converterNode = new FrequencyCursorConverterNode(startTimeNode, endTimeNode,
                        FFTUtil.computeFechNode(rafaleNode, salvoId, gateId), FFTUtil.computeFactorCompressionNode(rafaleNode));
                CursorKey key = new CursorKey(salvoId, gateId, skewId, EnumDimension.Frequency, cursorIndex);
                cursorConverterNodeMap.put(key, converterNode);
                cursorNodeMap.put(key, createCursorNode(converterNode));
                cursorUnitNodeMap.put(key, createFrequencyUnitNode(preferencesNode));
            }

            // Converted nodes
            for (EnumDimension cursorType : EnumDimension.values())
            {
                CursorKey key = new CursorKey(salvoId, gateId, skewId, cursorType, cursorIndex);
                PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(key);

                if (cursorNode == null)
                {
                    continue;
                }

                UnitConverterNode cursorUnitConverterNode = new UnitConverterNode(cursorUnitNodeMap.get(key));
                ConvertedCursorNode<Double, Double> convertedCursorNode = new ConvertedCursorNode<>(Double.class, cursorNode, cursorUnitConverterNode);
                convertedCursorNodeMap.put(key, convertedCursorNode);

                // All four switched nodes get the same converted node for each key. Which one they
                // show depends only on the key each switches to.
                selectedCursorNode.addRefNode(key, convertedCursorNode);
                selectedFirstCursorNode.addRefNode(key, convertedCursorNode);
                selectedSecondCursorNode.addRefNode(key, convertedCursorNode);
                selectedThirdCursorNode.addRefNode(key, convertedCursorNode);
                selectedCursorUnitTypeNode.addRefNode(key, cursorUnitNodeMap.get(key).getUnitTypeNode());
            }
        }
        // A null view context still installs all cursors, but no view is registered for this salvo
        // and gate.
        if (viewContext != null)
        {
            viewContextMap.put(new MapKey2<>(salvoId, gateId), viewContext);
            addViewContext(viewContext, salvoId, gateId, skewId);
        }
        // The data cursor (0) receives Shot and ShotAngle links built from cursors 1 and 2.
        // Behaviours exist only when the Depth/Distance block ran, so without it no links are
        // made.
        CursorBehaviourUtil.ICursorBehaviour behaviourCursorData = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, skewId, 0));
        CursorBehaviourUtil.ICursorBehaviour behaviourCursorMes = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, skewId, 1));
        CursorBehaviourUtil.ICursorBehaviour behaviourCursorRef = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, skewId, 2));
        if (behaviourCursorData != null && behaviourCursorMes != null && behaviourCursorRef != null)
        {
            behaviourCursorData.addCursorLink(behaviourCursorMes.createCursorLink(EnumDimension.Shot));
            behaviourCursorData.addCursorLink(behaviourCursorMes.createCursorLink(EnumDimension.ShotAngle));
            behaviourCursorData.addCursorLink(behaviourCursorRef.createCursorLink(EnumDimension.Shot));
            behaviourCursorData.addCursorLink(behaviourCursorRef.createCursorLink(EnumDimension.ShotAngle));
        }
    }
}
