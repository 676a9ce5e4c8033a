/*
 * Builds the 3D-view context for replaying recorded acquisitions over a fixed set of salvo ids,
 * turning the calibration model and recorded frames into reactive nodes. The rafale and transducer
 * list nodes are built lazily from salvoIds, and the selected rafale, visibility flags and
 * reference nodes are derived from them and from scan3DNode. Each transducer gets three cached
 * axis-position nodes: a switch keyed on its rafale's index picks a per-salvo node that reads the
 * current frame's timer and coder values and passes them to a position extractor. releaseResources
 * closes the base context and then every node this class cached.
 */
package fr.pelnenia.impact.v3d.context;

import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ElementIndexNode;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.OptionalRONode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.Scan3DNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.v3d.context.base.AV3DImpactBasicContext;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerBeamFromOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerBeamLandingReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.V3DSwitchedReferenceNode;
import fr.m2m.capture.collection.list.IntList;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class V3DImpactRelectureContext extends AV3DImpactBasicContext {

    /**
     * Keyed by salvo id; each node yields the frame currently shown for that salvo, and a negative
     * frame id makes the axis positions read 0.
     */
    private final Map<Integer, IRONode<Integer>> frameIdNodeMap;
    /**
     * Keyed by salvo id; supplies the data access from which the timer and coder values of a frame
     * are read.
     */
    private final Map<Integer, CaptureIbstApplication> applicationMap;
    /**
     * Each id is used as an index into the calibration rafale list and as a switch key for the
     * axis positions; its iteration order sets the order of the rafale list.
     */
    private final Set<Integer> salvoIds;
    private final Scan3DNode scan3DNode;
    /**
     * Returned unchanged as the cursor time slot.
     */
    private final IRONode<Integer> shotIndexNode;
    /**
     * Built lazily by the getters below and closed in releaseResources.
     */
    private IValidityNode validityNode;
    private IListPropertyNode<Rafale> rafaleListNode;
    private IListPropertyNode<Transducer> transducerListNode;
    /**
     * Caches per transducer node, so each transducer's first-axis switch is built once and reused
     * by the origin and beam reference nodes.
     */
    private final Map<TransducerNode, IRONode<Double>> firstAxisPositionNodeMap = new HashMap<>();
    private final Map<TransducerNode, IRONode<Double>> secondAxisPositionNodeMap = new HashMap<>();
    private final Map<TransducerNode, IRONode<Double>> thirdAxisPositionNodeMap = new HashMap<>();
    /**
     * Passed to the scan and increment extractors only; the third axis uses the codeur's skew
     * extractor, which does not receive it.
     */
    private final boolean hardwareAxisInversion;

    public V3DImpactRelectureContext(IActivity activity,
                                     IGlobalContext context,
                                     Map<Integer, IRONode<Integer>> frameIdNodeMap,
                                     Map<Integer, CaptureIbstApplication> applicationMap,
                                     Set<Integer> salvoIds,
                                     Scan3DNode scan3DNode,
                                     IRONode<Integer> shotIndexNode,
                                     boolean hardwareAxisInversion) {
        super(activity, context);
        this.frameIdNodeMap = frameIdNodeMap;
        this.applicationMap = applicationMap;
        this.salvoIds = salvoIds;
        this.scan3DNode=scan3DNode;
        this.shotIndexNode = shotIndexNode;
        this.hardwareAxisInversion = hardwareAxisInversion;
    }

    @Override
    public IValidityNode getValidityNode() {
        // Created on first call; later calls return the same node, and releaseResources goes
        // through this getter.
        if (validityNode==null)
            validityNode = NodeFactory.getInstance().createMultiValidatorNode();
        return validityNode;
    }

    @Override
    public IRONode<Boolean> buildTrajectoryVisibilityNode() {
        return NodeFactory.getInstance().getTrueConstNode();
    }

    @Override
    public TransducerNode getSelectedTransducerNode() {
        // Resolved on each call from whichever rafale getSelectedRafaleNode returns at that
        // moment.
        return getSelectedRafaleNode().getTransducerEmissionNode();
    }

    /**
     * Reading the size here builds the rafale list node if it was not built yet.
     */
    @Override
    public RafaleNode getSelectedRafaleNode() {
        // plusieurs salvos : on s'appuie sur la sélection du contexte de base
        if (getRafaleListNode().getSizeNode().getValue()>1)
            return super.getSelectedRafaleNode();
        // dans l'ute il n'y a qu'un salvo, donc le salvo selec du contexte n'était pas déterminé
        else
            return getRafaleListNode().getNodeAt(Rafale.class,0);
    }

    @Override
    public IRONode<Integer> getCursorTimeSlotNode() {
        return shotIndexNode;
    }

    @Override
    public IListPropertyNode<Rafale> getRafaleListNode() {
        if (rafaleListNode==null) {
            // Read once: later calls return the same node even if salvoIds or the calibration
            // rafales change.
            ObservableListCore<Rafale> rafaleList = new ObservableListCore<>();
            RafalesNode rafalesNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode();
            // Each salvo id is an index into the calibration rafale list, e.g. salvoIds {2, 5}
            // give [rafale at 2, rafale at 5]; a Set cannot hold the same id twice.
            for (int salvoId : salvoIds) {
                rafaleList.add(rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId).getValue());
            }
            rafaleListNode = NodeFactory.getInstance().createListNode(rafaleList, Rafale.class);
        }
        return rafaleListNode;
    }

    @Override
    public IListPropertyNode<Transducer> getTransducerListNode() {
        if (transducerListNode==null) {
            // liste des transducteurs d'émission des salvos, sans doublon d'identifiant
            ObservableListCore<Transducer> transducerList = new ObservableListCore<>();
            // Goes through getRafaleListNode, so the rafale list is built first if needed.
            List<Rafale> rafaleList = getRafaleListNode().getValue();
            for (Rafale rafale : rafaleList) {
                Transducer transducer = rafale.getTransducerEmission();
                // Keeps the first transducer seen for each id: emission transducers with ids 3, 3,
                // 7 give [3, 7].
                if (!transducerList.stream().map(Transducer::getTransducerID)
                        .anyMatch(Predicate.isEqual(transducer.getTransducerID())))
                    transducerList.add(transducer);
            }
            transducerListNode = NodeFactory.getInstance().createListNode(transducerList, Transducer.class);
        }
        return transducerListNode;
    }

    @Override
    public IRONode<Boolean> buildAreaVisibilityNode() {
        // The FTP node is taken from the rafale selected at build time; the returned node keeps
        // following that FTP node and reports true while its value is not null.
        FTPNode ftpNode = getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
        return new AComputeNode<Boolean>(Boolean.class,
                ftpNode) {
            @Override
            protected Boolean computePropertyValue() {
                return ftpNode.getValue()!=null;
            }
        };
    }

    @Override
    public IRONode<Boolean> buildProfileAreaVisibilityNode() {
        return NodeFactory.getInstance().getTrueConstNode();
    }

    @Override
    protected IV3DReferenceNode buildTransducerOriginReferenceNode(TransducerNode transducerNode) {
        // The origin reference takes the piece, codeur, group and transducer references together
        // with this transducer's three cached axis-position nodes.
        return new V3DTransducerOriginReferenceNode(
                getActivity(),
                getPieceNode().getPieceParametriqueNode(),
                getCodeurNode(),
                getSpecimenReferenceNode(),
                getGroupReferenceNode(),
                getTrajectoryNode(),
                getTransducerReferenceNode(transducerNode),
                getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode(),
                getTransducerPositionningNode(transducerNode),
                getFirstAxisPositionNode(transducerNode),
                getSecondAxisPositionNode(transducerNode),
                getThirdAxisPositionNode(transducerNode)
        );
    }

    @Override
    protected IV3DReferenceNode buildTransducerBeamReferenceNode(TransducerNode transducerNode, int index) {
        // vrai si la géométrie est une Nozzle ou une Cao2D5 : référence d'atterrissage du faisceau
        AComputeNode<Boolean> keyNode = new AComputeNode<Boolean>(Boolean.class, getActivity()) {
            {
                addDependency(getPieceNode().getGeometrieNode());
                // Registers the node with the activity for updates and computes it once, so the
                // switch has a key value from the start.
                getActivity().addActivityUpdate(this);
                update(getActivity());
            }

            @Override
            protected Boolean computePropertyValue() {
                Geometrie geometrie = getPieceNode().getGeometrieNode().getValue();
                return geometrie instanceof Nozzle || geometrie instanceof Cao2D5;
            }
        };

        // Exposed when the key is false, i.e. geometry is neither Nozzle nor Cao2D5; it starts
        // from this transducer's origin reference.
        V3DTransducerBeamFromOriginReferenceNode beamReferenceNode = new V3DTransducerBeamFromOriginReferenceNode(
                getActivity(),
                getTransducerOriginReferenceNode(transducerNode),
                transducerNode,
                getPieceNode().getGeometrieNode(),
                getTransducerPositionningNode(transducerNode),
                index
        );

        // Exposed when the key is true; it takes the specimen reference from the motion node's
        // references and the same axis-position nodes as the origin reference.
        V3DTransducerBeamLandingReferenceNode beamLandingReferenceNode = new V3DTransducerBeamLandingReferenceNode(
                getActivity(),
                getPieceNode(),
                getCodeurNode(),
                getMotionNode().getReferencesNode().getSpecimenReferenceNode(),
                getGroupReferenceNode(),
                getTrajectoryNode(),
                getTransducerReferenceNode(transducerNode),
                getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode(),
                getTransducerPositionningNode(transducerNode),
                transducerNode,
                getFirstAxisPositionNode(transducerNode),
                getSecondAxisPositionNode(transducerNode),
                getThirdAxisPositionNode(transducerNode),
                index
        );

        // The key and both candidate nodes are registered as internal nodes of the switch.
        V3DSwitchedReferenceNode<Boolean> switchedReferenceNode = new V3DSwitchedReferenceNode<Boolean>(keyNode) {
            {
                addToInternal(keyNode);
                addToInternal(beamReferenceNode);
                addToInternal(beamLandingReferenceNode);
            }
        };

        // Maps key false to the beam from the origin and key true to the beam landing.
        switchedReferenceNode.addRefNode(false, beamReferenceNode);
        switchedReferenceNode.addRefNode(true, beamLandingReferenceNode);

        return switchedReferenceNode;
    }


    /**
     * Built once per transducer node. The transducer's first rafale is located in the calibration
     * rafale list, and that index keys the switch, so it selects the per-salvo node whose salvo id
     * equals it: first rafale at index 4 with salvoIds {1, 4} selects salvo 4's node.
     */
    private IRONode<Double> getFirstAxisPositionNode(TransducerNode transducerNode) {
        return firstAxisPositionNodeMap.computeIfAbsent(transducerNode, key -> {
            RafaleNode rafaleNode = getTransducerRafaleListNode(transducerNode).getNodeAt(Rafale.class, 0);
            IRONode<Integer> transducerRafaleIndexNode = new ElementIndexNode<>(
                    rafaleNode,
                    ((IGlobalContext) getContext()).getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()
            );
            return new SwitchedRONode<Integer, Double>(Double.class, transducerRafaleIndexNode) {
                {
                    addToInternal(transducerRafaleIndexNode);
                    // One position node per salvo, each reading its own frame id and data access.
                    for (int salvoId : salvoIds) {
                        IRONode<Integer> frameIdNode = frameIdNodeMap.get(salvoId);

                        IDataAccess dataAccess = applicationMap.get(salvoId).getDataAccess();

                        // l'extracteur est décalé du début du balayage
                        Impact impact = getContext().getImpactNode().getValue();
                        // Re-read for each salvo but computed from the same impact trajectory, so
                        // every salvo gets the same scan start; its negation is passed to the
                        // extractor, e.g. start 12.5 gives -12.5.
                        double start = ImpactReferenceTools.computeScanStart(impact.getReglage().getMotion().getTrajectory());
                        // Wraps a fixed scanning extractor as a node, so buildAxisPositionNode can
                        // treat it the same way as the codeur's skew extractor node.
                        IRONode<IPositionExtractor> scanningPositionExtractorNode = NodeFactory.getInstance().createExternalNode(GekkoPosUtil.getScanningPositionExtractor(impact, -start, hardwareAxisInversion));

                        // Registered under the salvo id, which matches the index key of
                        // transducerRafaleIndexNode.
                        addRefNode(salvoId, addToInternal(buildAxisPositionNode(getActivity(), frameIdNode, dataAccess, scanningPositionExtractorNode)));
                    }
                }
            };
        });
    }

    /**
     * Same switch layout as the first axis, built once per transducer, but uses the increment
     * extractor.
     */
    private IRONode<Double> getSecondAxisPositionNode(TransducerNode transducerNode) {
        return secondAxisPositionNodeMap.computeIfAbsent(transducerNode, key -> {
            RafaleNode rafaleNode = getTransducerRafaleListNode(transducerNode).getNodeAt(Rafale.class, 0);
            IRONode<Integer> transducerRafaleIndexNode = new ElementIndexNode<>(
                    rafaleNode,
                    ((IGlobalContext) getContext()).getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()
            );
            return new SwitchedRONode<Integer, Double>(Double.class, transducerRafaleIndexNode) {
                {
                    addToInternal(transducerRafaleIndexNode);
                    for (int salvoId : salvoIds) {
                        IRONode<Integer> frameIdNode = frameIdNodeMap.get(salvoId);

                        IDataAccess dataAccess = applicationMap.get(salvoId).getDataAccess();

                        // l'extracteur est décalé du début de l'incrément
                        Impact impact = getContext().getImpactNode().getValue();
                        // Index start of the same trajectory; its negation is the extractor
                        // offset, the same for every salvo.
                        double start = ImpactReferenceTools.computeIndexStart(impact.getReglage().getMotion().getTrajectory());
                        IRONode<IPositionExtractor> incrementPositionExtractorNode = NodeFactory.getInstance().createExternalNode(GekkoPosUtil.getIncrementPositionExtractor(impact, -start, hardwareAxisInversion));

                        // One increment position node per salvo id, registered as the switch case
                        // for that id.
                        addRefNode(salvoId, addToInternal(buildAxisPositionNode(getActivity(), frameIdNode, dataAccess, incrementPositionExtractorNode)));
                    }
                }
            };
        });
    }

    /**
     * Same switch layout again, built once per transducer, for the third axis.
     */
    private IRONode<Double> getThirdAxisPositionNode(TransducerNode transducerNode) {
        return thirdAxisPositionNodeMap.computeIfAbsent(transducerNode, key -> {
            RafaleNode rafaleNode = getTransducerRafaleListNode(transducerNode).getNodeAt(Rafale.class, 0);
            IRONode<Integer> transducerRafaleIndexNode = new ElementIndexNode<>(
                    rafaleNode,
                    ((IGlobalContext) getContext()).getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()
            );
            return new SwitchedRONode<Integer, Double>(Double.class, transducerRafaleIndexNode) {
                {
                    addToInternal(transducerRafaleIndexNode);
                    for (int salvoId : salvoIds) {
                        IRONode<Integer> frameIdNode = frameIdNodeMap.get(salvoId);

                        IDataAccess dataAccess = applicationMap.get(salvoId).getDataAccess();

                        // Shared by all salvos: the codeur's skew extractor node, with no start
                        // offset and no axis inversion applied here.
                        IRONode<IPositionExtractor> skewPositionExtractorNode = getCodeurNode().getCodeurMecaNode().getSkewPositionExtractorNode();

                        addRefNode(salvoId, addToInternal(buildAxisPositionNode(getActivity(), frameIdNode, dataAccess, skewPositionExtractorNode)));
                    }
                }
            };
        });
    }

    /**
     * Used for all three axes despite the parameter name: recomputes when the frame id or the
     * extractor changes and turns the frame's timer and coder values into a position.
     */
    private static IRONode<Double> buildAxisPositionNode(IActivity activity, IRONode<Integer> frameIdNode, IDataAccess dataAccess, IRONode<IPositionExtractor> skewPositionExtractorNode) {
        return new AComputeNode<Double>(Double.class, activity) {
            {
                addDependencies(frameIdNode);
                addDependencies(skewPositionExtractorNode);
            }

            @Override
            protected Double computePropertyValue() {
                int frameId = frameIdNode.getValue();
                IPositionExtractor skewPositionExtractor = skewPositionExtractorNode.getValue();
                // A negative frame id means no frame is shown, e.g. -1 yields 0.0 without reading
                // the data access.
                if (frameId >= 0) {
                    float timer;
                    IntList coders;
                    // Read errors on the timer or coder values are rethrown unchecked, because
                    // computePropertyValue declares no checked exceptions.
                    try {
                        timer = dataAccess.getTimer(frameId);
                        coders = dataAccess.getCoders(frameId);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }

                    return skewPositionExtractor.getPosition(timer, coders);
                }
                return 0.;
            }
        };
    }

    @Override
    protected GroupReferenceNode getGroupReferenceNode() {
        // The group reference comes from the same analysis offset node that
        // getTransducerReferenceNode and getTrajectoryNode use.
        return getAnalysisOffsetNode().getGroupReferenceNode();
    }

    @Override
    protected AnalysisTransducerReferenceNode getTransducerReferenceNode(TransducerNode transducerNode) {
        // Looks the transducer up in the offset node's map of per-transducer references.
        return getAnalysisOffsetNode().getMapTransducerReferenceNode().getElementNode(transducerNode);
    }

    @Override
    public AnalysisOffsetNode getAnalysisOffsetNode() {
        // Follows the application family's layout acquisition to reach the analysis offset node.
        return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
    }

    @Override
    public MotionNode getMotionNode() {
        // Motion settings are read from the impact's reglage node.
        return getContext().getImpactNode().getReglageNode().getMotionNode();
    }

    @Override
    public MotionTrajectoryNode getTrajectoryNode() {
        // Same offset node as getAnalysisOffsetNode, so the trajectory and the references share
        // one source.
        return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode();
    }

    @Override
    public IRONode<Boolean> buildFocusingVisibilityNode() {
        // Dependencies are tied to the rafale selected at build time, but the value re-reads the
        // current selection on each computation.
        return new AComputeNode<Boolean>(Boolean.class) {
            {
                addDependency(scan3DNode.getDisplayBeamsNode());
                addDependency(getSelectedRafaleNode().getIsMonoNode());
                addDependency(getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getEmissionSweepNode());
            }

            @Override
            protected Boolean computePropertyValue() {
                // Looked up on each computation, so the mono flag comes from the rafale selected
                // at that moment.
                RafaleNode selectedRafaleNode = getSelectedRafaleNode();

                // on affiche si affichage des faisceaux actif, ou si balayage mono
                boolean displayBeam = scan3DNode.getDisplayBeamsNode()==null ?false: (boolean) scan3DNode.getDisplayBeamsNode().getValue();

                // True when beam display is on or the selected rafale is mono: display off and
                // mono true gives true; a missing display node counts as off.
                return displayBeam || (boolean) selectedRafaleNode.getIsMonoNode().getValue();
            }
        };
    }

    @Override
    public IRONode<Boolean> buildSignalVisibilityNode() {
        // Follows the scan's display-signals node and falls back to false when it is absent.
        return new OptionalRONode<>(Boolean.class, scan3DNode.getDisplaySignalsNode(), false);
    }

    @Override
    public IRONode<Boolean> buildSEEVisibilityNode() {
        // Uses the same display-signals node as signal visibility, so both are shown or hidden
        // together.
        return new OptionalRONode<>(Boolean.class, scan3DNode.getDisplaySignalsNode(), false);
    }

    @Override
    public IRONode<Boolean> buildDataProjectionVisibilityNode() {
        // Follows the display-data-projection node and falls back to false when it is absent.
        return new OptionalRONode<>(Boolean.class, scan3DNode.getDisplayDataProjectionNode(), false);
    }

    /**
     * Caches one dynamic node per salvo id; closed in releaseResources.
     */
    private final Map<Integer,IRONode<Double>> dynamicNodeMap=new HashMap<>();

    @Override
    public IRONode<Double> getDynamicNode(int salvoId) {
        // The salvo id indexes both the soft gain list and the dynamic list of the layout
        // acquisition.
        return dynamicNodeMap.computeIfAbsent(salvoId, key-> {
            LayoutAcquisitionNode layoutAcquisitionNode = ((IGlobalContext) getContext()).getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
            IRONode<Double> gainNode = layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId);
            IRONode<Double> dynNode =layoutAcquisitionNode.getDynamicListNode().getNodeAt(Double.class,salvoId);
            return new AComputeNode<Double>(Double.class,gainNode,dynNode) {
                @Override
                protected Double computePropertyValue() {
                    // If either value is missing, the result is a neutral factor of 1.
                    if (gainNode.getValue()==null || dynNode.getValue()==null)
                        return 1.;
                    double gain = gainNode.getValue();
                    double dyn =  dynNode.getValue();
                    // The gain is in decibels and becomes an amplitude factor 10^(gain/20): gain
                    // 20 and dynamic 50 give 50 / 10 = 5; gain 0 returns the dynamic unchanged.
                    return dyn / Math.pow(10., gain/20.);
                }
            };
        });
    }

    @Override
    public IRONode<Double> getDepartNode() {
        // Resolved at call time from the currently selected rafale's acquisition parameters.
        return getSelectedRafaleNode().getRafaleParamAcqNode().getDepartNode();
    }

    @Override
    public IRONode<Double> getProfondeurNode() {
        // Same source as getDepartNode: the selected rafale's acquisition parameters at call time.
        return getSelectedRafaleNode().getRafaleParamAcqNode().getProfondeurNode();
    }

    @Override
    public void releaseResources() {
        // Closes the base context first, then the nodes cached here; getValidityNode creates a
        // validity node if none exists yet, and the cache maps keep their entries after closing.
        super.releaseResources();
        getValidityNode().close();
        rafaleListNode.close();
        transducerListNode.close();
        firstAxisPositionNodeMap.values().forEach(INodeBinding::close);
        secondAxisPositionNodeMap.values().forEach(INodeBinding::close);
        thirdAxisPositionNodeMap.values().forEach(INodeBinding::close);
        dynamicNodeMap.values().forEach(INodeBinding::close);
    }

    /**
     * Supplies a frame-id node for a salvo id and an index.
     */
    public interface IFrameIdNodeProvider {
        IRONode<Integer> getFrameIdNode(int salvoId, int index);
    }
}
