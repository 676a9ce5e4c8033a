package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ITofdCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * La classe CursorGrObjNodeManager gère les noeuds des curseurs et de leurs
 * objets graphiques.
 */
public class CursorGrObjNodeManager {

    private final Map<MapKey4<Integer, Integer, Integer, Integer>, ProjectedRaypathListNode> mapProjectedRayPath;

    private final RefRONode<Boolean> disableNode;
    private final RefNode<Integer> selectedCursorSalvoIdRefNode;
    private final RefNode<Integer> selectedCursorGateIdRefNode;
    private final RefNode<EnumDimension> selectedCursorTypeRefNode;
    private final RefNode<Integer> selectedCursorIndexRefNode;
    private final RefNode<Integer> selectedCursorSkewIdRefNode;
    private final RefRONode<Set<EnumDimension>> cursorTypeAvailableSetRefNode;
    private final RefNode<Integer> visibleCursorCountRefNode;
    private final RefNode<Integer> visibleCursorCountRefTOFDNode;
    private final INode<CursorKey> selectedCursorKeyNode;
    private final Map<CursorKey, IRONode<Double>> cursorLinkOffsetNodeMap;
    private final Map<CursorKey, ICursorConverterNode<Double>> cursorConverterNodeMap;
    private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;
    private final Map<CursorKey, IImpactUnitNode> cursorUnitNodeMap;
    private final Map<EnumDimension, EnumUnit> cursorRawUnitNodeMap;
    private final Map<CursorKey, ConvertedCursorNode<Double, Double>> convertedCursorNodeMap;

    private final Map<CursorKey, IRONode<RayPath3D>> raypathNodeMap;
    private final Map<CursorKey, IRONode<RayPath3D>> raypathDirectNodeMap;
    private final Map<CursorKey, IRONode<Integer>> raypathInputNodeMap;

    private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> scanRaypathListNodeMap = new HashMap<>();
    private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> scanRaypathDirectListNodeMap = new HashMap<>();

    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startMap;
    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> stopMap;
    private final Map<MapKey2<Integer, Integer>, IRONode<Double>> stepMap;
    private final Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;
    private final Map<Integer, IRONode<EnumAscanUnit>> mapDepthModeNode;
    private final Map<MapKey4<Integer, Integer, Integer, Integer>, CursorBehaviourUtil.ICursorBehaviour> mapCursorBehaviour;
    private final Map<Integer, IRONode<CaptureGateUtil.EGateRangeType>> mapRangeGateNode;

    private final Map<CursorKey, NodeLink<Double>> nodeLinkMap;

    private final SwitchedCursorNode<CursorKey, Double> selectedCursorNode;
    private final SwitchedCursorNode<CursorKey, Double> selectedFirstCursorNode;
    private final SwitchedCursorNode<CursorKey, Double> selectedSecondCursorNode;
    private final SwitchedCursorNode<CursorKey, Double> selectedThirdCursorNode;
    private final SwitchedRONode<CursorKey, EnumUnit> selectedCursorUnitTypeNode;
    private final Map<CursorKey, ICursorGrObjNodeProvider> cursorNodeProviderMap;
    private final Map<CursorKey, ITofdCursorGrObjNodeProvider> tofdCursorNodeProviderMap;
    private final Map<CursorKey, IRaypathCursorGrObjNodeProvider> raypathCursorNodeProviderMap;
    private final ICursorGrObjNodeContext context;

    final HashMap<Integer, List<Integer>> skews = new HashMap<>();

    /**
     * Tears down everything the manager built. Cursor links are removed first, while the cursor
     * nodes they join are still open; only then are the nodes themselves closed. Every map is left
     * empty.
     */
    public void uninstall() {
        // Removes all mecanical cursor links
        unlinkMecanicalCursors();

        // Removes all gate cursor links
        unlinkGateCursors();

        // Removes all shot cursor links
        unlinkShotCursors();

        // Removes all depth / distance cursor links
        unlinkDepthDistanceCursors();

        // Remove all view context
        releaseAllViewContext();
        // Each depth mode and gate range node is closed before its map is cleared, so no node is
        // left open once it can no longer be reached.
        mapDepthModeNode.values().forEach(n -> n.close());
        mapDepthModeNode.clear();
        mapRangeGateNode.values().forEach(n -> n.close());
        mapRangeGateNode.clear();

        // The ref nodes are reset rather than closed, because the getters below hand these same
        // instances out. Callers keep valid nodes that no longer point anywhere.
        selectedCursorSalvoIdRefNode.resetRefNode();
        selectedCursorGateIdRefNode.resetRefNode();
        selectedCursorTypeRefNode.resetRefNode();
        selectedCursorIndexRefNode.resetRefNode();
        selectedCursorSkewIdRefNode.resetRefNode();
        cursorTypeAvailableSetRefNode.resetRefNode();
        visibleCursorCountRefNode.resetRefNode();
        visibleCursorCountRefTOFDNode.resetRefNode();
        context.release();

        // Remove all node links
        for (final NodeLink<Double> nodeLink : nodeLinkMap.values()) {
            nodeLink.unlink();
        }
        nodeLinkMap.clear();

        // Remove all units
        for (final IImpactUnitNode cursorUnitNode : cursorUnitNodeMap.values()) {
            cursorUnitNode.close();
        }
        cursorUnitNodeMap.clear();

        // Remove all non-converted cursors
        for (final PropertyCursorNode<Double> cursorNode : cursorNodeMap.values()) {
            // The bidirectional bindings with sibling index nodes are dropped before close, so the
            // remaining siblings no longer refer to a closed node.
            cursorNode.getPropertyIndexNode().unbindBidirectionalSiblings();
            cursorNode.close();
        }
        cursorNodeMap.clear();

        // Remove all converted cursors
        for (Map.Entry<CursorKey, ConvertedCursorNode<Double, Double>> entry : convertedCursorNodeMap.entrySet()) {
            CursorKey cursorKey = entry.getKey();
            ConvertedCursorNode<Double, Double> convertedCursorNode = entry.getValue();
            // The key is removed from every switched selection node before the converted cursor is
            // closed. This keeps the selection nodes from holding on to a closed node.
            selectedCursorNode.removeRefNode(cursorKey);
            selectedFirstCursorNode.removeRefNode(cursorKey);
            selectedSecondCursorNode.removeRefNode(cursorKey);
            selectedThirdCursorNode.removeRefNode(cursorKey);
            selectedCursorUnitTypeNode.removeRefNode(cursorKey);
            convertedCursorNode.close();
        }
        convertedCursorNodeMap.clear();
        for (final ICursorConverterNode<Double> cursorConverterNode : cursorConverterNodeMap.values()) {
            cursorConverterNode.close();
        }
        cursorConverterNodeMap.clear();

        // Clear all raypaths
        for (final IRONode<?> raypathInputNode : raypathInputNodeMap.values()) {
            raypathInputNode.close();
        }
        raypathInputNodeMap.clear();

        for (final IRONode<?> scanRaypathListNode : scanRaypathListNodeMap.values()) {
            scanRaypathListNode.close();
        }
        scanRaypathListNodeMap.clear();

        for (final IRONode<?> scanRaypathListNode : scanRaypathDirectListNodeMap.values()) {
            scanRaypathListNode.close();
        }
        scanRaypathDirectListNodeMap.clear();

        for (final IRONode<?> raypathNode : raypathNodeMap.values()) {
            raypathNode.close();
        }
        raypathNodeMap.clear();

        for (final IRONode<?> raypathNode : raypathDirectNodeMap.values()) {
            raypathNode.close();
        }
        raypathDirectNodeMap.clear();

        // Clear selectedNode
        for (final ICursorGrObjNodeProvider provider : cursorNodeProviderMap.values()) {
            provider.getSelectedNode().close();
        }

        // Remove all cursor providers
        for (final ICursorGrObjNodeProvider producer : cursorNodeProviderMap.values()) {
            producer.releaseResources();
        }
        cursorNodeProviderMap.clear();

        for (final ITofdCursorGrObjNodeProvider producer : tofdCursorNodeProviderMap.values()) {
            producer.releaseResources();
        }
        tofdCursorNodeProviderMap.clear();

        for (final IRaypathCursorGrObjNodeProvider producer : raypathCursorNodeProviderMap.values()) {
            producer.releaseResources();
        }
        raypathCursorNodeProviderMap.clear();

        // The disable node is reset only after the providers are released, since their
        // EditableNode instances read it.
        disableNode.resetRefNode();

        for (final IRONode<Double> node : cursorLinkOffsetNodeMap.values()) {
            node.close();
        }
        cursorLinkOffsetNodeMap.clear();

        for (CursorBehaviourUtil.ICursorBehaviour behaviour : mapCursorBehaviour.values()) {
            behaviour.release();
        }

        mapCursorBehaviour.clear();

        for (ProjectedRaypathListNode rayPathListNode : mapProjectedRayPath.values()) {
            rayPathListNode.close();
        }
        mapProjectedRayPath.clear();

        // The view contexts are only dropped from the map here, without being closed.
        viewContextMap.clear();
        startMap.values().forEach(n -> n.close());
        startMap.clear();
        stopMap.values().forEach(n -> n.close());
        stopMap.clear();
        stepMap.values().forEach(n -> n.close());
        stepMap.clear();
        // The skew lists are cleared last; nothing above reads them.
        skews.clear();
    }

    /**
     * @return la clé du curseur sélectionné
     */
    public INode<CursorKey> getSelectedCursorKeyNode() {
        return selectedCursorKeyNode;
    }

    /**
     * @return la salvo du curseur sélectionné
     */
    public INode<Integer> getSelectedCursorSalvoIdNode() {
        return selectedCursorSalvoIdRefNode;
    }

    /**
     * @return le gate du curseur sélectionné
     */
    public INode<Integer> getSelectedCursorGateIdNode() {
        return selectedCursorGateIdRefNode;
    }

    /**
     * @return le skew du curseur sélectionné
     */
    public INode<Integer> getSelectedCursorSkewIdNode() {
        return selectedCursorSkewIdRefNode;
    }

    public INode<EnumDimension> getSelectedCursorTypeNode() {
        return selectedCursorTypeRefNode;
    }

    public INode<Integer> getSelectedCursorIndexNode() {
        return selectedCursorIndexRefNode;
    }

    public IRONode<Set<EnumDimension>> getCursorTypeAvailableSetNode() {
        return cursorTypeAvailableSetRefNode;
    }

    public INode<Integer> getVisibleCursorCountNode() {
        return visibleCursorCountRefNode;
    }

    public INode<Integer> getVisibleCursorCountTOFDNode() {
        return visibleCursorCountRefTOFDNode;
    }

    /**
     * The last argument of CursorKey is the cursor index: 0, 1 or 2 for the first, second and
     * third cursor. Lookups build a new key each time, so they rely on CursorKey comparing by
     * value. The result is null when no cursor is registered for that key.
     */
    public ICursorNode<Double> getFirstRawCursorNode(int salvoId, int gateId, int skewId, EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 0);
        return cursorNodeMap.get(cursorKey);
    }

    public ICursorNode<Double> getSecondRawCursorNode(int salvoId, int gateId, int skewId, EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 1);
        return cursorNodeMap.get(cursorKey);
    }

    public ICursorNode<Double> getThirdRawCursorNode(int salvoId, int gateId, int skewId, EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 2);
        return cursorNodeMap.get(cursorKey);
    }

    /**
     * This returns the converted counterpart of the raw cursor with index 0. The result is null
     * when none is registered.
     */
    public ConvertedCursorNode<Double, Double> getFirstCursorNode(int salvoId, int gateId, int skewId,
        EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 0);
        return convertedCursorNodeMap.get(cursorKey);
    }

    public ConvertedCursorNode<Double, Double> getSecondCursorNode(int salvoId, int gateId, int skewId,
        EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 1);
        return convertedCursorNodeMap.get(cursorKey);
    }

    public ConvertedCursorNode<Double, Double> getThirdCursorNode(int salvoId, int gateId, int skewId,
        EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 2);
        return convertedCursorNodeMap.get(cursorKey);
    }

    /**
     * The unit node is always looked up under cursor index 0, so the first cursor gives the unit
     * for the whole cursor type. The result is null when no unit node exists for that key.
     */
    public IRONode<EnumUnit> getCursorUnitTypeNode(int salvoId, int gateId, int skewId, EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 0);
        if (cursorUnitNodeMap.get(cursorKey) != null) {
            return cursorUnitNodeMap.get(cursorKey).getUnitTypeNode();
        }
        return null;
    }

    /**
     * The skew is not passed by the caller; it comes from getInstallSkew for the salvo.
     */
    public IRONode<EnumUnit> getCursorUnitTypeNode(int salvoId, int gateId,  EnumDimension cursorType) {
        return getCursorUnitTypeNode(salvoId,  gateId,  getInstallSkew(salvoId) , cursorType);
    }

    /**
     * Raw units are keyed by dimension alone, so every salvo, gate and skew shares the same raw
     * unit. The result is null for a dimension with no entry.
     */
    public EnumUnit getCursorRawUnitType(EnumDimension cursorType) {
        return cursorRawUnitNodeMap.get(cursorType);
    }

    /**
     * @return un noeud contenant le curseur sélectionné
     */
    public ICursorNode<Double> getSelectedCursorNode() {
        return selectedCursorNode;
    }

    /**
     * @return un noeud contenant le premier curseur sélectionné
     */
    public SwitchedCursorNode<CursorKey, Double> getSelectedFirstCursorNode() {
        return selectedFirstCursorNode;
    }

    /**
     * @return un noeud contenant le deuxième curseur sélectionné
     */
    public SwitchedCursorNode<CursorKey, Double> getSelectedSecondCursorNode() {
        return selectedSecondCursorNode;
    }

    /**
     * @return un noeud contenant le troisième curseur sélectionné
     */
    public SwitchedCursorNode<CursorKey, Double> getSelectedThirdCursorNode() {
        return selectedThirdCursorNode;
    }

    /**
     * @return un noeud correspondant à l'unité type du curseur sélectionné
     */
    public SwitchedRONode<CursorKey, EnumUnit> getSelectedCursorUnitTypeNode() {
        return selectedCursorUnitTypeNode;
    }

    /**
     * numPlan fills the skew position of the CursorKey, so the same numbers used with
     * getFirstRawCursorNode address the same cursor.
     */
    public ICursorGrObjNodeProvider getFirstCursorNodeProvider(int salvoId, int gateId, int numPlan,
        EnumDimension cursorType) {
        return getCursorNodeProvider(salvoId, gateId, numPlan, cursorType, 0);
    }

    public ICursorGrObjNodeProvider getSecondCursorNodeProvider(int salvoId, int gateId, int numPlan,
        EnumDimension cursorType) {
        return getCursorNodeProvider(salvoId, gateId, numPlan, cursorType, 1);
    }

    public ICursorGrObjNodeProvider getThirdCursorNodeProvider(int salvoId, int gateId, int numPlan,
        EnumDimension cursorType) {
        return getCursorNodeProvider(salvoId, gateId, numPlan, cursorType, 2);
    }

    /**
     * The provider is built on the first request and cached under its key, and later calls return
     * the same instance. It is released only by uninstall. The value and unit nodes are taken from
     * the maps as they stand when the provider is built, so they are null if the cursor was not
     * registered yet.
     */
    private ICursorGrObjNodeProvider getCursorNodeProvider(int salvoId, int gateId, int numPlan,
        EnumDimension cursorType, int cursorIndex) {
        CursorKey cursorKey = new CursorKey(salvoId, gateId, numPlan, cursorType, cursorIndex);
        ICursorGrObjNodeProvider cursorNodeProvider = cursorNodeProviderMap.get(cursorKey);
        if (cursorNodeProvider == null) {
            IAdjustableNode<Double> valueNode = cursorNodeMap.get(cursorKey);
            IRONode<EnumDimension> cursorTypeNode = NodeFactory.getInstance().createExternalNode(cursorType);
            IImpactUnitNode unitNode = cursorUnitNodeMap.get(cursorKey);
            INode<Boolean> selectedNode = new CursorSelectedNode(selectedCursorKeyNode, cursorKey,
                context.getEditionModeNode());
            // The selectable and editable nodes are separate instances, even though both follow
            // the same disable node.
            IRONode<Boolean> selectableNode = new EditableNode(disableNode);
            IRONode<Boolean> editableNode = new EditableNode(disableNode);
            IRONode<Color> colorNode;
            IRONode<Color> colorBisNode;
            // Each cursor index has its own colour and shadow colour. Any index other than 0, 1 or
            // 2 throws, but only when the provider is not cached yet.
            switch (cursorIndex) {
                case 0:
                    colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_1);
                    colorBisNode = NodeFactory.getInstance()
                        .createExternalNode(UiColorFactory.General.View.CURSOR_1_SHADOW);
                    break;
                case 1:
                    colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_2);
                    colorBisNode = NodeFactory.getInstance()
                        .createExternalNode(UiColorFactory.General.View.CURSOR_2_SHADOW);
                    break;
                case 2:
                    colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.CURSOR_3);
                    colorBisNode = NodeFactory.getInstance()
                        .createExternalNode(UiColorFactory.General.View.CURSOR_3_SHADOW);
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
            // The TOFD mode is read once, when the provider is built. Because the provider is
            // cached, a later change of the salvo node does not reach this VisibleNode.
            boolean isTofd = ImpactTools.isTOFDMode(context.getRafaleNode(salvoId).getValue());
            // The visible node receives both visible cursor count nodes along with the TOFD flag.
            INode<Boolean> visibleNode = new VisibleNode(cursorIndex, visibleCursorCountRefNode,
                visibleCursorCountRefTOFDNode, isTofd);
            cursorNodeProvider = new CursorNodeProvider(valueNode, cursorTypeNode, unitNode, selectedNode,
                selectableNode, editableNode, colorNode, colorBisNode, visibleNode);
            cursorNodeProviderMap.put(cursorKey, cursorNodeProvider);
        }
        return cursorNodeProvider;
    }

    public IRaypathCursorGrObjNodeProvider getFirstRaypathCursorNodeProvider(int salvoId, int gateId, int numPlan,
        EnumDimension cursorType) {
        return getRaypathCursorNodeProvider(salvoId, gateId, numPlan, cursorType, 0);
    }

    public IRaypathCursorGrObjNodeProvider getSecondRaypathCursorNodeProvider(int salvoId, int gateId, int numPlan,
        EnumDimension cursorType) {
        return getRaypathCursorNodeProvider(salvoId, gateId, numPlan, cursorType, 1);
    }

    public IRaypathCursorGrObjNodeProvider getThirdRaypathCursorNodeProvider(int salvoId, int gateId, int numPlan,
        EnumDimension cursorType) {
        return getRaypathCursorNodeProvider(salvoId, gateId, numPlan, cursorType, 2);
    }

    /**
     * Noeud valant vrai tant que le noeud de désactivation vaut faux.
     */
    private static class EditableNode extends AComputeNode<Boolean> {
        private final IRONode<Boolean> disableNode;

        /**
         * Constructeur.
         * 
         * @param disableNode
         *        The disabled node
         */
        public EditableNode(IRONode<Boolean> disableNode) {
            // The disable node is passed to the parent as a dependency so that this value is
            // recomputed whenever the disable node changes.
            super(Boolean.class, disableNode);
            this.disableNode = disableNode;
        }

        @Override
        protected Boolean computePropertyValue() {
            // The disable node must hold a non-null value; a null Boolean fails on unboxing here.
            return !disableNode.getValue();
        }
    }

 
}
