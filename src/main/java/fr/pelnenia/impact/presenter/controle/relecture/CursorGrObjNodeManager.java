/*
 * Builds and owns the reactive cursor nodes of every installed salvo, gate and skew, and hands out
 * the node providers and graphic objects that draw those cursors in views. install creates, for
 * each of three cursor indices, a converter node, a PropertyCursorNode, a unit node and a
 * unit-converted node per dimension, all keyed by CursorKey, and registers the converted ones in
 * switched nodes that follow the selected key. It then binds cursors across gates, shots, skews
 * and mechanical reference nodes, while setCursorGrObj picks one pair of dimensions per view type
 * and adds graphic objects built from providers cached per key. Provider lookups, linking and
 * setCursorGrObj read the maps that install fills, so install must run first. uninstall undoes the
 * bindings, closes every node and empties the maps, and install calls it before it rebuilds.
 */
package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.acquisition.CursorGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ITofdCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.fft.FFTUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.AmplitudeCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.AxisPositionCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.DataDepthCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.DataDistanceCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.DepthCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.DistanceCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.FrequencyCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.TimeCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.tools.LocalCoordSystemNode;
import fr.pelnenia.impact.presenter.converter.node.UnitConverterNode;
import fr.pelnenia.impact.presenter.tools.graphic.node.CoordSystemRaypathProjectorNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import java.awt.Color;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.impact.core.node.ScanningTransducerOffsetNode;
import fr.pelnenia.impact.core.node.model.MapAnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;
import java.util.EnumSet;
import java.util.Iterator;
import org.jdesktop.beansbinding.Converter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.DepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdSpecimenSpeedNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdToolsDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.frequency.FrequencyImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.ChannelUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.node.ScanningUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.node.AtfmProfileShotUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.node.ShotUnitNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.BasicCursorConverterNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.utils.AtfmProfileShotCountNode;
import fr.pelnenia.impact.utils.ChannelCountNode;
import fr.pelnenia.impact.utils.ShotCountNode;
import java.util.logging.Logger;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.tools.graphic.node.LimitedRaypathListNode;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorDeltaBoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.RaypathCursorGrObj2;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.SpecimenCursorGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.TofdCursorGrObj;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.presenter.controle.relecture.converter.ACursorConverter;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.XYRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.YRRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.YThetaRaypathProjector;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.m2m.hal.settings.data.interfaces.base.IGate;
import java.util.Optional;

/**
 * Cursor graphic object node manager: it holds the cursor nodes, their raw
 * units and the selection state of the cursors.
 * <p>
 * Owns the cursor nodes of every installed salvo, gate and skew, keyed by CursorKey, and the
 * switched nodes that expose the selected cursor.
 * <p>
 * La classe CursorGrObjNodeManager gère les noeuds des curseurs et de leurs
 * objets graphiques.
 * <p>
 * Builds cursor graphic node providers on first request and caches them per CursorKey. Later
 * requests with the same key return the same provider.
 * <p>
 * Keeps the bindings between the video cursors of each salvo and external or reference nodes, and
 * records which mechanical link mode is currently applied.
 * <p>
 * Controler of Curors lecture node
 * <p>
 * Cursor manager: links and unlinks shot, depth and distance cursors across salvos,
 * gates and skews, and binds view contexts to their cursor nodes.
 * <p>
 * Création des différents noeuds du composant RéglageCurseurs
 * <p>
 * Builds and wires the cursor graphic objects of a view for a given salvo, gate and skew,
 * depending on the selected model mode.
 * <p>
 * Builds the cursor graphic objects of a view. There are three cursors, each tied to a pair of
 * dimensions, and outside specimen views a box showing the deltas between them.
 * <p>
 * Holds the cursor unit nodes and the view contexts for each salvo and channel pair. Also builds
 * raypath projectors and converts times between synchronisation types.
 * <p>
 * Classe qui contient la totalité des cursorBehaviour pour un GrObj.
 */
public class CursorGrObjNodeManager {

	/**
	 * @uml.property  name="modelModeNode"
	 * @uml.associationEnd  
	 */
	private final INode<ModelMode> modelModeNode;

    /** Indique si le rechargement d'un préchargement est en cours.		*/
	private final RefRONode<Boolean> disableNode;
	/**
	 * the selected salvo id :
	 */
	private final RefNode<Integer> selectedCursorSalvoIdRefNode;
	/**
	 * the selected gate id :
	 */
	private final RefNode<Integer> selectedCursorGateIdRefNode;
	/**
	 * the selected type (amplitude, distance, depth or time of flight) :
	 */
	private final RefNode<EnumDimension> selectedCursorTypeRefNode;
	/**
	 * the selected index for multicursors
	 */
	private final RefNode<Integer> selectedCursorIndexRefNode;
	/**
	 * the selected skew id :
	 */
	private final RefNode<Integer> selectedCursorSkewIdRefNode;
	/**
	 * the cursor type available set :
	 */
	private final RefRONode<Set<EnumDimension>> cursorTypeAvailableSetRefNode;
	/**
	 * the visible cursor count ref node :
	 */
	private final RefNode<Integer> visibleCursorCountRefNode;
	/**
	 * the visible TOFD count ref node :
	 */
	private final RefNode<Integer> visibleCursorCountRefTOFDNode;
	/**
	 * a node computing a CursorKey (selectedCursorSalvoIdRefNode, selectedCursorGateIdRefNode, selectedCursorIndexRefNode, selectedCursorTypeRefNode) :
	 */
	private final INode<CursorKey> selectedCursorKeyNode;
	/**
	 * a node computing a CursorKey (selectedCursorSalvoIdRefNode, selectedCursorGateIdRefNode, selectedCursorIndexRefNode, selectedCursorTypeRefNode) :
	 */
	private final IRONode<CursorKey> selectedFirstCursorKeyNode;
	/**
	 * a node computing a CursorKey (selectedCursorSalvoIdRefNode, selectedCursorGateIdRefNode, selectedCursorIndexRefNode, selectedCursorTypeRefNode) :
	 */
	private final IRONode<CursorKey> selectedSecondCursorKeyNode;

	/**
	 * a node computing a CursorKey (selectedCursorSalvoIdRefNode, selectedCursorGateIdRefNode, selectedCursorIndexRefNode, selectedCursorTypeRefNode) :
	 */
	private final IRONode<CursorKey> selectedThirdCursorKeyNode;

	/** kind of raypath cursors : input node */
	private final Map<CursorKey, IRONode<Integer>> raypathInputNodeMap;
	/**
	 * Maps each Shot key to one element of the gate's shot raypath list, the one requested with
	 * the boolean argument false. The element is picked by the skew-adjusted shot index of cursor
	 * 0. raypathDirectNodeMap, below, holds the same element taken from the list requested with
	 * true. Both maps are closed and cleared by uninstall.
	 */
	private final Map<CursorKey, IRONode<RayPath3D>> raypathNodeMap;
	private final Map<CursorKey, IRONode<RayPath3D>> raypathDirectNodeMap;

	/** link offsets between the different cursor types */
	private final Map<CursorKey, IRONode<Double>> cursorLinkOffsetNodeMap;

	/**
	 * Converter between cursor index and value for each installed key. The Shot and ShotAngle keys
	 * of the same salvo, gate, skew and index map to one shared converter instance.
	 */
	private final Map<CursorKey, ICursorConverterNode<Double>> cursorConverterNodeMap;
	/**
	 * Reference value nodes for the Increment and Scan cursors, keyed only by dimension and cursor
	 * index. Each install call replaces the entries, so the ones left come from the last installed
	 * salvo and gate. Each node starts at the midpoint of its cursor's range. The mechanical link
	 * methods bind the reference gate's cursor index nodes to these nodes.
	 */
	private final Map<MapKey2<EnumDimension, Integer>, IPropertyValueNode<Double>> cursorRefNodeMap;

  /**
   * Hash map to index each PropertyCursorNode according to its cursor key
   */
	private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;
    /** Map contenant les unit nodes correspondant aux curseurs */
	private final Map<CursorKey, IImpactUnitNode> cursorUnitNodeMap;
	/**
	 * Raw unit of each dimension. installRawUnit fills it once in the constructor, and uninstall
	 * does not clear it.
	 */
	private final Map<EnumDimension, EnumUnit> cursorRawUnitNodeMap;
	/**
	 * Cursor nodes wrapped with a UnitConverterNode built on the key's unit node. These, not the
	 * raw cursors, are what the four switched selected-cursor nodes and the unit-type switch
	 * expose.
	 */
	private final Map<CursorKey, ConvertedCursorNode<Double, Double>> convertedCursorNodeMap;

	/** priority nodes of the first, second and third cursors */
	private final IRONode<Integer> firstCursorPriorityNode;
	/**
	 * Priority node of the raypath follower object of cursor 0. It gives 1 while the selected key
	 * has index 0 and 2 otherwise, so its value stays one above firstCursorPriorityNode in both
	 * states.
	 */
	private final IRONode<Integer> firstRaypathCursorPriorityNode;

	/**
	 * Priority node of cursor 1's graphic objects: 0 while the selected key has index 1, 1
	 * otherwise.
	 */
	private final IRONode<Integer> secondCursorPriorityNode;

	/**
	 * Same rule as the second cursor, applied to cursor index 2.
	 */
	private final IRONode<Integer> thirdCursorPriorityNode;

	/** start values (an RONode value) */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startMap;
	/** stop values (an RONode value) */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> stopMap;
	/** step values (an RONode value) */
	private final Map<MapKey2<Integer, Integer>, IRONode<Double>> stepMap;

    /**
     * Map qui à chaque couple indice de rafale, index de voie associe son context de vue
     */
	private final Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;

	/**
	 * Ascan unit node per salvo. buildDepthModeNode builds it on the first install of that salvo,
	 * and it is then shared by all gates, skews and cursor indices of the salvo; uninstall closes
	 * and clears it.
	 */
	private final Map<Integer, IRONode<EnumAscanUnit>> mapDepthModeNode;
	/** cursor behaviour calculation */
	private final Map<MapKey4<Integer, Integer, Integer, Integer>, CursorBehaviourUtil.ICursorBehaviour> mapCursorBehaviour;

	/** Node calculating the projected ray path */
	private final Map<MapKey4<Integer, Integer, Integer, Integer>, ProjectedRaypathListNode> mapProjectedRayPath;

	/** mapping for each rafale the way to calculate range gate */
	private final Map<Integer, IRONode<CaptureGateUtil.EGateRangeType>> mapRangeGateNode;

	/** the selected cursor node :
	 */
	private final SwitchedCursorNode<CursorKey, Double> selectedCursorNode;

	/** the selected first cursor node : */
	private final SwitchedCursorNode<CursorKey, Double> selectedFirstCursorNode;

	/** the selected second cursor node : */
	private final SwitchedCursorNode<CursorKey, Double> selectedSecondCursorNode;

	/** the selected third cursor node : */
	private final SwitchedCursorNode<CursorKey, Double> selectedThirdCursorNode;

	/** the selected Unit type node (Length or time of flight) : */
	private final SwitchedRONode<CursorKey, EnumUnit> selectedCursorUnitTypeNode;

	/** kind of raypath cursors : node builders */
	private final Map<CursorKey, ICursorGrObjNodeProvider> cursorNodeProviderMap;
	/**
	 * TOFD cursor providers, built on first request by getTofdCursorNodeProvider and kept until
	 * uninstall releases them.
	 */
	private final Map<CursorKey, ITofdCursorGrObjNodeProvider> tofdCursorNodeProviderMap;
	/**
	 * Raypath cursor providers, built on first request by getRaypathCursorNodeProvider. install
	 * itself requests the Shot provider of index 0 for every salvo, gate and skew whose Depth or
	 * Distance cursors are available.
	 */
	private final Map<CursorKey, IRaypathCursorGrObjNodeProvider> raypathCursorNodeProviderMap;

	/**
	 * Scan-case raypath lists keyed by salvo and gate only. They are computed on the first Scan
	 * provider request, and later requests for other cursor indices or skews of the same pair
	 * reuse that first list through computeIfAbsent.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> scanRaypathListNodeMap = new HashMap<>();
	/**
	 * Same cache as the list above, built from the shot raypath elements of raypathDirectNodeMap
	 * instead of raypathNodeMap.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> scanRaypathDirectListNodeMap = new HashMap<>();

	/**
	 * View contexts whose probe cursors addViewContext has bound. Registering the same context
	 * again does nothing until releaseAllViewContext clears the set.
	 */
	private final Set<IIbstViewContext> viewContextSet;

	/**
	 * Mechanical binding style currently applied. It starts as WITH_OFFSET, but install begins
	 * with uninstall, whose unlinkMecanicalCursors sets it to NONE when the context has salvos.
	 * The linkMecanicalCursorsWithOffset call at the end of install then performs the binding.
	 */
	private EnumMecaLinkType mecanicalCursorLinkType = EnumMecaLinkType.WITH_OFFSET;
	/**
	 * Guard flags: each link method runs once, and each unlink method acts only after its link.
	 * The flag is set or cleared at the end of the matching method even when nothing was bound.
	 */
	private boolean gateCursorLinked;
	private boolean shotCursorLinked;
	private boolean depthCursorLinked;

	/**
	 * Calls invalidated whenever the available cursor type set changes, and also when resetCursor
	 * forces it.
	 */
	private final AMultiInvalidationTrigger cursorTypeTrigger;

	/**
	 * External links made by the linkFirst, linkSecond and linkThirdCursor methods, at most one
	 * per key. uninstall unlinks and clears all of them.
	 */
	private final Map<CursorKey, NodeLink<Double>> nodeLinkMap;

	/**
	 * Contexte d'accès aux noeuds
	 */
	private final ICursorGrObjNodeContext context;

	/**
	 * Only creates empty maps, unbound reference nodes and derived key and priority nodes. Nothing
	 * points at model data until install binds the reference nodes to the context's selection
	 * nodes.
	 */
	public CursorGrObjNodeManager() {
		// The context returned here supplies the model, selection, time list and raypath nodes
		// used by every later method.
		this.context = CursorGrObjNodeContext.get();

		this.selectedCursorSalvoIdRefNode = new RefNode<Integer>(Integer.class);
		this.selectedCursorGateIdRefNode = new RefNode<Integer>(Integer.class);
		this.selectedCursorSkewIdRefNode = new RefNode<Integer>(Integer.class);
		this.selectedCursorTypeRefNode = new RefNode<EnumDimension>(EnumDimension.class);
		this.selectedCursorIndexRefNode = new RefNode<Integer>(Integer.class);
		this.cursorTypeAvailableSetRefNode = new RefRONode<>(null);
		this.visibleCursorCountRefNode = new RefNode<Integer>(Integer.class);
		this.visibleCursorCountRefTOFDNode = new RefNode<Integer>(Integer.class);

		this.mapDepthModeNode = new HashMap();
		this.mapCursorBehaviour = new HashMap();
		this.mapProjectedRayPath = new HashMap();
		this.mapRangeGateNode = new HashMap();

		// keeps the selected cursor type within the available cursor types
		this.cursorTypeTrigger = new AMultiInvalidationTrigger() {
			@Override
			protected void invalidated() {
				// A null or empty set leaves the selection unchanged. Otherwise an unavailable
				// selected type is replaced by the first type the set's iterator returns.
				final Set<EnumDimension> cursorTypeSet = cursorTypeAvailableSetRefNode.getValue();
				if (cursorTypeSet != null && !cursorTypeSet.isEmpty() && !cursorTypeSet.contains(selectedCursorTypeRefNode
						.getValue())) {
					selectedCursorTypeRefNode.setValue(cursorTypeSet.iterator().next());
				}
			}
		};
		// The trigger depends only on the available set, so changing the selected type alone does
		// not fire it.
		cursorTypeTrigger.addDependencies(new INodeBinding[]{cursorTypeAvailableSetRefNode});

		// Follows the five selection ref nodes, including the selected cursor index, and yields
		// null while any of them is null.
		this.selectedCursorKeyNode = new SelectedCursorKeyNode(this.selectedCursorSalvoIdRefNode,
				this.selectedCursorGateIdRefNode, this.selectedCursorSkewIdRefNode, this.selectedCursorTypeRefNode,
				this.selectedCursorIndexRefNode);

		// The first, second and third key nodes share the selected salvo, gate, skew and type but
		// use constant index nodes 0, 1 and 2. Each switched node built on them therefore always
		// shows the cursor of its own index in the selected dimension.
		this.selectedFirstCursorKeyNode = new SelectedCursorKeyNode(this.selectedCursorSalvoIdRefNode,
				this.selectedCursorGateIdRefNode, this.selectedCursorSkewIdRefNode, this.selectedCursorTypeRefNode,
				NodeFactory.getInstance().createExternalNode(0));

		this.selectedSecondCursorKeyNode = new SelectedCursorKeyNode(this.selectedCursorSalvoIdRefNode,
				this.selectedCursorGateIdRefNode, this.selectedCursorSkewIdRefNode, this.selectedCursorTypeRefNode,
				NodeFactory.getInstance().createExternalNode(1));

		this.selectedThirdCursorKeyNode = new SelectedCursorKeyNode(this.selectedCursorSalvoIdRefNode,
				this.selectedCursorGateIdRefNode, this.selectedCursorSkewIdRefNode, this.selectedCursorTypeRefNode,
				NodeFactory.getInstance().createExternalNode(2));

		this.raypathInputNodeMap = new HashMap<>();
		this.raypathNodeMap = new HashMap<>();
		this.raypathDirectNodeMap = new HashMap<>();

		this.cursorLinkOffsetNodeMap = new HashMap<>();

		this.cursorConverterNodeMap = new HashMap<>();
		this.cursorRefNodeMap = new HashMap<>();

		this.cursorNodeMap = new HashMap<>();
		this.cursorUnitNodeMap = new HashMap<>();

		this.cursorRawUnitNodeMap = new HashMap<EnumDimension, EnumUnit>();

		this.convertedCursorNodeMap = new HashMap<>();

		// Each priority node compares its cursor index with the selected key's index. For example,
		// with cursor 1 selected the first node gives 1, the second 0 and the third 1. With no
		// selected key all of them give 1.
		this.firstCursorPriorityNode = createPriorityNode(this.selectedCursorKeyNode, 0, 0, 1);
		this.firstRaypathCursorPriorityNode = createPriorityNode(this.selectedCursorKeyNode, 0, 1, 2);

		this.secondCursorPriorityNode = createPriorityNode(this.selectedCursorKeyNode, 1, 0, 1);
		this.thirdCursorPriorityNode = createPriorityNode(this.selectedCursorKeyNode, 2, 0, 1);

		this.startMap = new HashMap<>();
		this.stopMap = new HashMap<>();
		this.stepMap = new HashMap<>();

		this.viewContextMap = new HashMap<>();

		// These switched nodes start with no entries. install adds every converted cursor under
		// its key, and uninstall removes them again.
		this.selectedCursorNode = new SwitchedCursorNode<>(Double.class, this.selectedCursorKeyNode);
		this.selectedFirstCursorNode = new SwitchedCursorNode<>(Double.class, this.selectedFirstCursorKeyNode);
		this.selectedSecondCursorNode = new SwitchedCursorNode<>(Double.class, this.selectedSecondCursorKeyNode);
		this.selectedThirdCursorNode = new SwitchedCursorNode<>(Double.class, this.selectedThirdCursorKeyNode);

		// Switches between the unit-type nodes of the installed keys, following the full selected
		// key including its index.
		this.selectedCursorUnitTypeNode = new SwitchedRONode<>(EnumUnit.class, this.selectedCursorKeyNode);

		this.cursorNodeProviderMap = new HashMap<>();
		this.tofdCursorNodeProviderMap = new HashMap<>();
		this.raypathCursorNodeProviderMap = new HashMap<>();

		this.viewContextSet = new HashSet<>();

		this.nodeLinkMap = new HashMap<>();

		// Local model mode, Relecture until setModelMode is called. It decides the depth mode, the
		// shot and channel counts, the range gate kind, the transducer reference source and the
		// cursor-object branch in setCursorGrObj.
		modelModeNode = NodeFactory.getInstance().createExternalNode(ModelMode.Relecture);

		// Has no target until install points it at the constant false node or setDisableNode
		// supplies one. The EditableNode of every provider negates it.
		disableNode = new RefRONode<>(Boolean.class);

		installRawUnit(cursorRawUnitNodeMap);
	}

	/**
	 * Assigns the raw unit of every EnumDimension constant: microseconds for Soundpath,
	 * millimetres for Distance and Depth, megahertz for Frequency, and no unit for the rest. The
	 * default branch throws, so adding a constant without a case makes the constructor fail.
	 */
	private static void installRawUnit(Map<EnumDimension, EnumUnit> cursorRawUnitNodeMap) {
		for (EnumDimension ct : EnumDimension.values()) {
			switch (ct) {
				case Amplitude:
					cursorRawUnitNodeMap.put(ct, EnumUnit.NONE);
					break;
				case Channel:
					cursorRawUnitNodeMap.put(ct, EnumUnit.NONE);
					break;
				case Soundpath:
					cursorRawUnitNodeMap.put(ct, EnumUnit.MICROSECONDS);
					break;
				case Increment:
					cursorRawUnitNodeMap.put(ct, EnumUnit.NONE);
					break;
				case Scan:
					cursorRawUnitNodeMap.put(ct, EnumUnit.NONE);
					break;
				case Shot:
					cursorRawUnitNodeMap.put(ct, EnumUnit.NONE);
					break;
				case ShotAngle:
					cursorRawUnitNodeMap.put(ct, EnumUnit.NONE);
					break;
				case Distance:
					cursorRawUnitNodeMap.put(ct, EnumUnit.MILIMETER);
					break;
				case Depth:
					cursorRawUnitNodeMap.put(ct, EnumUnit.MILIMETER);
					break;
				case X:
				case Y:
				case Z:
					cursorRawUnitNodeMap.put(ct, EnumUnit.NONE);
					break;
				case Frequency:
					cursorRawUnitNodeMap.put(ct, EnumUnit.MEGAHERZ);
					break;
				default:
					throw new RuntimeException();
			}
		}
	}

	/**
	 * Checks the selected cursor type again against the available cursor types.
	 */
	public void resetCursor() {
		// Fires the available-type trigger now, so an unavailable selected type is replaced even
		// when the available set itself has not changed.
		cursorTypeTrigger.invalidate();
	}

	public ICursorGrObjNodeContext getContext() {
		return context;
	}

	public INode<EditionMode> getEditionModeNode() {
		return getContext().getEditionModeNode();
	}

	/**
	 * Updates both the local mode node read while nodes are built and the context's mode.
	 * Converters that read the mode only once keep the counts chosen at their creation until the
	 * next install.
	 */
	public void setModelMode(final ModelMode modelMode) {
		this.modelModeNode.setValue(modelMode);
		this.context.setModelMode(modelMode);
	}

	/**
	 * Redirects the disable reference node. Every provider's selectable and editable nodes
	 * recompute from the new target.
	 */
	public void setDisableNode(IRONode<Boolean> disableNode) {
		this.disableNode.setRefNode(disableNode);
	}

	public RefRONode<Boolean> getDisableNode() {
		return this.disableNode;
	}

	/**
	 * Rebuilds everything for one skew. It first calls uninstall, then enables the cursors and
	 * installs each gate of each salvo the context knows. It then sets the selected skew and runs
	 * the four link steps. Those steps read cursorNodeMap and the behaviours, so they must come
	 * after all installs. Their guard flags were cleared by uninstall, so each step runs.
	 */
	public void install(IIbstViewContext viewContext, int numPlan) {
		uninstall();
		// Installed cursors start enabled; setDisableNode can later point this node elsewhere.
		this.disableNode.setRefNode(NodeFactory.getInstance().getFalseConstNode());
		for (final int salvoId : this.context.getSalvoIdSet()) {
			for (final int gateId : this.context.getGateIdSet(salvoId)) {
				install(viewContext, salvoId, gateId, numPlan);
			}
		}
		// The selection ref nodes follow the context's skew node, so this makes numPlan the
		// selected skew.
		this.context.getSelectedSkewIdNode().setValue(numPlan);

		linkMecanicalCursorsWithOffset();

		linkGateCursors();

		linkShotCursors();

		linkDepthDistanceCursors();
	}

	/**
	 * Skews installed per salvo, in first-seen order and without duplicates. Every lookup through
	 * getInstallSkew uses the first one. For example, installing skews 2 then 0 for salvo 1 makes
	 * skew 2 the one used by linking and the unit getters. uninstall clears the map.
	 */
	final HashMap<Integer, List<Integer>> skews = new HashMap<>();

	private void setInstallSkew(int salvo, int skew) {
		if (!skews.containsKey(salvo)) {
			List<Integer> listSkews = new ArrayList<>();
			listSkews.add(skew);
			skews.put(salvo, listSkews);
		}
		else {
			List<Integer> listSkews = skews.get(salvo);
			if (!listSkews.contains(skew)) {
				listSkews.add(skew);
			}
		}
	}

	/**
	 * Returns 0 for a salvo that was never installed.
	 */
	private int getInstallSkew(int salvo) {
		List<Integer> listSkews = skews.get(salvo);
		return listSkews != null ? listSkews.get(0) : 0;
	}

	/**
	 * Chooses the Ascan unit of a salvo's Soundpath cursor. The checks run in this order: TFM
	 * salvos give TOF or SOUNDPATH in preparation modes, following the preference, and TRUEDEPTH
	 * otherwise; the ImpactTools balayage-import test gives TOF; TOFD salvos give TOF when the
	 * preference is TOF and SOUNDPATH for any other preference. The node recomputes when the
	 * preference, the local mode or the salvo's balayage node changes.
	 */
	private IRONode<EnumAscanUnit> buildDepthModeNode(RafaleNode rafaleNode) {
		return new AComputeNode<EnumAscanUnit>(EnumAscanUnit.class,
			DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode(), modelModeNode, rafaleNode.getCalibrationTirsNode().
			getCalibrationBalayageNode().getBalayageNode()) {
			@Override
			protected EnumAscanUnit computePropertyValue() {
				final ModelMode mode = (ModelMode) modelModeNode.getValue();
				if ((Boolean) rafaleNode.getIsTfmNode().getValue()) {
					if (mode.isPrepVerif()) {
						if (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF) {
							return EnumAscanUnit.TOF;
						}
						else {
							return EnumAscanUnit.SOUNDPATH;
						}
					}
					else {
						return EnumAscanUnit.TRUEDEPTH;
					}

				}

				// Checked only for salvos that are not TFM.
				if (ImpactTools.isBalayageImportCivaLaws((Rafale) rafaleNode.getValue())) {
					return EnumAscanUnit.TOF;
				}

				// For TOFD salvos any preference other than TOF, including TRUEDEPTH, becomes
				// SOUNDPATH.
				final boolean tofd = ImpactTools.isTOFDMode((Rafale) rafaleNode.getValue());
				if (tofd) {
					if (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF) {
						return EnumAscanUnit.TOF;
					}
					else {
						return EnumAscanUnit.SOUNDPATH;
					}

				}

				// Reached only for salvos that are not TFM, not matched by the import test and not
				// TOFD. Bart calibration modes force TOF. Preparation and amplitude calibration
				// modes allow only TOF or SOUNDPATH. Zero calibration maps TRUEDEPTH to SOUNDPATH,
				// and every other mode returns the preference unchanged.
				switch (mode) {
					case Calibration_Bart_Conv:
					case Calibration_Bart_ExRy:
					case Calibration_Bart_IO:
					case Calibration_Bart_PA:
						return EnumAscanUnit.TOF;
					case PrepVerif_Equilibrage:
					case PrepVerif_VerificationCaleVitesse:
					case PrepVerif_VerificationSabotVitesse:
					case PrepVerif_VerificationSabotAngleHauteur:
					case Calibration_BeamBalancing:
					case Calibration_AmplitudeManual:
					case Calibration_AmplitudeMultiTCG:
					case Calibration_AmplitudeMultiAVG:
						if (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF) {
							return EnumAscanUnit.TOF;
						}
						else {
							return EnumAscanUnit.SOUNDPATH;
						}
					case PrepVerif_ZeroCalibration:
						// true depth is replaced by sound path in this mode
						if (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TRUEDEPTH) {
							return EnumAscanUnit.SOUNDPATH;
						}
						else {
							return DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
						}

					default:
						return DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
				}

			}
		};
	}

	/**
	 * Review mode reads the transducer reference from the analysis offset map, and the other modes
	 * read it from the motion references. Both maps are keyed by the salvo's emission transducer
	 * node, and the mode is read when this method is called.
	 */
	private ATransducerReferenceNode<? extends TransducerReference> getTransducerReferenceNode(final int salvoId) {
		final RafaleNode rafaleNode = context.getRafaleNode(salvoId);

		if (modelModeNode.getValue().isRelecture()) {
			return context.getAnalysisOffsetNode().getMapTransducerReferenceNode().getElementNode(
				rafaleNode.getTransducerEmissionNode());
		}
		else {
			final MotionNode motionNode = context.getMotionNode();
			return motionNode.getReferencesNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
		}
	}

	/**
	 * Same as the four-argument install, with skew 0.
	 */
	public void install(final IIbstViewContext viewContext, final int salvoId, final int gateId) {
		install(viewContext, salvoId, gateId, 0);
	}


    /**
     * Builds all cursors of one salvo, gate and skew for indices 0, 1 and 2, then registers the
     * view context and connects cursor 0's behaviour to those of cursors 1 and 2. Within one index
     * the blocks must run in order because later blocks reuse earlier nodes. Soundpath and
     * Frequency need the time nodes driven by the shot index. Depth and Distance need the shot
     * raypath and the Soundpath cursor. The final loop wraps whatever has been put into
     * cursorNodeMap.
     */
    public void install(IIbstViewContext viewContext, int salvoId, int gateId, int skewId)
    {
        // Records the skew first, so getInstallSkew already answers for this salvo during the rest
        // of the call.
        setInstallSkew(salvoId, skewId);
        // These calls repeat on every install with the same targets, so binding again changes
        // nothing. They make the manager's selection follow the context's selection nodes.
        selectedCursorSalvoIdRefNode.setRefNode(context.getSelectedSalvoIdNode());
        selectedCursorGateIdRefNode.setRefNode(context.getSelectedGateIdNode());
        selectedCursorTypeRefNode.setRefNode(context.getSelectedCursorTypeNode());
        selectedCursorIndexRefNode.setRefNode(context.getSelectedCursorIndexNode());
        selectedCursorSkewIdRefNode.setRefNode(context.getSelectedSkewIdNode());
        cursorTypeAvailableSetRefNode.setRefNode(context.getSelectedSalvoCursorTypeAvailableSetNode());
        // Forces the available set to recompute, which fires cursorTypeTrigger and keeps the
        // selected type within the available ones.
        context.getSelectedSalvoCursorTypeAvailableSetNode().invalidate();
        visibleCursorCountRefNode.setRefNode(context.getVisibleCursorCountNode());
        visibleCursorCountRefTOFDNode.setRefNode(context.getVisibleCursorCountTOFDNode());

        MotionNode motionNode = context.getMotionNode();
        PieceParametriqueNode pieceNode = context.getPieceNode();
        PreferencesNode preferencesNode = context.getPreferencesNode();
        RafaleNode rafaleNode = context.getRafaleNode(salvoId);
        IRONode<Boolean> linearizeNode = rafaleNode.getPortesNode().getLinearizeNode();
        ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode = getTransducerReferenceNode(salvoId);
        // The snapshot flag reaches the axis position converters and the shot count choice.
        boolean isSnaphot = context.isSnapshot();
        IRONode<Double> ampRefNode = context.getAmpRefNode(salvoId);
        IRONode<Double> dynamicNode = context.getDynamicNode(salvoId);
        IRONode<IAxisPositionAccessor> incrementPositionAccessorNode = context.getIncrementPositionAccessorNode(salvoId, gateId);
        IRONode<IAxisPositionAccessor> scanPositionAccessorNode = context.getScanningPositionAccessorNode(salvoId, gateId);
        // Shot start and end time lists of this gate, built with the argument true and the salvo's
        // linearize node, plus the period node. They feed the Soundpath, Frequency, Depth and
        // Distance converters and are also stored for gate linking.
        IListRONode<Double> startTimeListNode = context.createShotStartTimeListNode(salvoId, gateId, true, linearizeNode);
        IListRONode<Double> endTimeListNode = context.createShotEndTimeListNode(salvoId, gateId, true, linearizeNode);
        IRONode<Double> periodNode = context.createPeriodNode(salvoId, gateId);
        // Reads the piece geometry of the global preparation model, not the piece supplied by the
        // context.
        boolean isNozzle = ImpactTools
                .isNozzle(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue());

        // These three maps are keyed by salvo and gate without the skew, so installing a second
        // skew of the same pair replaces the entries. linkGateCursors reads them to build
        // Soundpath converters between gates.
        startMap.put(new MapKey2<>(salvoId, gateId), startTimeListNode);
        stopMap.put(new MapKey2<>(salvoId, gateId), endTimeListNode);
        stepMap.put(new MapKey2<>(salvoId, gateId), periodNode);
        IRONode<CaptureGateUtil.EGateRangeType> rangeGateNode;
        // One range gate node per salvo, built on first install. Review mode picks the analysis
        // variant. computeIfAbsent keeps the first node until uninstall clears the map.
        if (modelModeNode.getValue() == ModelMode.Relecture)
        {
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
        // Here linear angled scans count as angled as well. setCursorGrObj uses a narrower test
        // and handles linear angled scans separately.
        boolean isAngled = ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageCompound(rafale) || ImpactTools.isBalayageLinearAngled(rafale);
        // The skew count divides the shot raypath list into equal slices, one per skew.
        int skewCount = ImpactTools.getSkewCount(rafale);

        // Builds three cursors per dimension. Index 0 gets delegates on Shot and ShotAngle, the
        // data converters for Depth and Distance, and a CursorBehaviourData. Indices 1 and 2 get
        // plain shot cursors, plain converters and a CursorBehaviourMesRef.
        for (int i : MathUtil.count(3))
        {
            final int cursorIndex = i;
            // Collects every delegate created for this index, in creation order. The list is
            // handed to this index's behaviour object.
            final List<CursorBehaviourUtil.CursorDelegate> delegates = new ArrayList<>();

            // Axis Increment Position
            {
                ICursorConverterNode<Double> converterNode = new AxisPositionCursorConverterNode(incrementPositionAccessorNode, isSnaphot);
                CursorKey key = new CursorKey(salvoId, gateId, skewId, EnumDimension.Increment, cursorIndex);
                cursorConverterNodeMap.put(key, converterNode);

                PropertyCursorNode<Double> cursorNode = createCursorNode(converterNode);
                cursorNodeMap.put(key, cursorNode);

                // Midpoint of the cursor's value range; for example, a range of -20 to 80 gives
                // 30. The reference node that mechanical linking binds to starts there.
                double initValue = (cursorNode.getMaxValueNode().getValue() + cursorNode.getMinValueNode().getValue()) / 2.0;
                cursorRefNodeMap.put(new MapKey2<>(EnumDimension.Increment, cursorIndex), new PropertyValueNode<>(initValue));

                // The increment unit node uses the trajectory's second axis; the Scan unit node
                // below uses the first axis.
                cursorUnitNodeMap.put(key, createIncrementCursorUnitNode(context.getPreferencesNode(), motionNode.getTrajectoryNode(), transducerReferenceNode,
                        rafaleNode));
            }

            // Axis Scanning Position
            {
                // Same construction as the increment cursor, using the scanning position accessor.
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
                // The shot count depends on the gate id, the mode and the snapshot flag; see
                // createShotCursorConverterNode.
                shotConverterNode = createShotCursorConverterNode(modelModeNode, motionNode, rafaleNode, gateId, isSnaphot);
                IImpactUnitNode unitNode = createShotCursorUnitNode(motionNode.getTrajectoryNode(), transducerReferenceNode, rafaleNode, gateId);
                CursorKey key = new CursorKey(salvoId, gateId, skewId, EnumDimension.Shot, cursorIndex);
                cursorConverterNodeMap.put(key, shotConverterNode);
                // Only cursor 0 gets a delegate. Its increments and decrements therefore notify
                // its behaviour, while cursors 1 and 2 stay plain.
                if (cursorIndex == 0)
                {
                    cursorNodeMap.put(key, createCursorNodeWithDelegate(shotConverterNode, new CursorBehaviourUtil.CursorDelegate(EnumDimension.Shot)
                    {
                        {
                            // The instance initializer adds the delegate to this index's list
                            // while it is being constructed.
                            delegates.add(this);
                        }
                    }));
                }
                else
                {
                    cursorNodeMap.put(key, createCursorNode(shotConverterNode));
                }
                cursorUnitNodeMap.put(key, unitNode);
                // ShotAngle cursors exist only for multi-shot salvos outside equipment modes. They
                // reuse the Shot converter and unit node, and linkShotCursors binds their index
                // nodes to the Shot cursors.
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

                // Stored per key so that uninstall can close it.
                raypathInputNode = context.getRaypathInputNode(salvoId, gateId);

                raypathInputNodeMap.put(key, raypathInputNode);

                // Two shot raypath lists of the gate that differ only in the boolean argument:
                // false here, true on the next line. They give raypathNode and raypathDirectNode.
                IListRONode<RayPath3D> raypathListNode = context.getShotRaypathListNode(salvoId, gateId, false, linearizeNode);
                IListRONode<RayPath3D> raypathDirectListNode = context.getShotRaypathListNode(salvoId, gateId, true, linearizeNode);

                // The shot index always comes from cursor 0, so the raypath and time window of all
                // three indices follow the shot chosen by cursor 0. For index 0 the node was put
                // into cursorNodeMap just above.
                CursorKey dataShotKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Shot, 0);
                shotIndexNode = cursorNodeMap.get(dataShotKey).getIndexNode();

                // Picks the current shot's raypath inside this skew's slice of the list. For
                // example, with 120 raypaths, 3 skews, skew 2 and shot 5, the index is 2*(120/3)+5
                // = 85. skewCount must be positive because it divides the list size.
                IRONode<Integer> raypathIndexNode = new AComputeNode<Integer>(Integer.class, shotIndexNode, raypathListNode.getSizeNode())
                {
                    @Override
                    protected Integer computePropertyValue()
                    {
                        int size = raypathListNode.getSizeNode().getValue();
                        int shotIndex = shotIndexNode.getValue();
                        return (skewId * (size / skewCount)) + shotIndex;
                    }
                };
                // Both element nodes use the same skew-adjusted index, so the two lists must be
                // laid out alike.
                raypathNode = new ListElementRONode<>(RayPath3D.class, raypathListNode, raypathIndexNode);
                IRONode<RayPath3D> raypathDirectNode = new ListElementRONode<>(RayPath3D.class, raypathDirectListNode, raypathIndexNode);
                raypathNodeMap.put(key, raypathNode);
                raypathDirectNodeMap.put(key, raypathDirectNode);
            }

            // Channel
            {
                // The channel count depends on the mode; see createChannelCursorConverterNode.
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
                // Start time of the current shot, taken from the time list at cursor 0's shot
                // index. The end time node below works the same way, and both drive the Soundpath
                // and Frequency converters.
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

                // Converts between sample index and time within the current shot's window,
                // stepping by the period node.
                ICursorConverterNode<Double> converterNode = new TimeCursorConverterNode(startTimeNode, endTimeNode, periodNode);

                CursorBehaviourUtil.CursorDelegate delegate = new CursorBehaviourUtil.CursorDelegate(EnumDimension.Soundpath)
                {
                    {
                        delegates.add(this);
                    }
                };

                // One depth-mode node per salvo, shared by all of that salvo's gates, skews and
                // indices.
                IRONode<EnumAscanUnit> modeDepthNode;
                modeDepthNode = mapDepthModeNode.computeIfAbsent(salvoId, (k) ->
                {
                    return buildDepthModeNode(rafaleNode);
                });

                CursorKey key = new CursorKey(salvoId, gateId, skewId, EnumDimension.Soundpath, cursorIndex);
                cursorConverterNodeMap.put(key, converterNode);
                cursorNodeMap.put(key, createCursorNodeWithDelegate(converterNode, delegate));
                // The unit node of the Soundpath cursor follows the salvo's Ascan unit node and,
                // outside TOFD, the current raypath; see createDepthUnitNode.
                cursorUnitNodeMap.put(key,
                        createDepthUnitNode(rafaleNode, gateId, modeDepthNode, context.getPreferencesNode().getDistanceUnitNode(), pieceNode,
                                raypathNode, raypathInputNode, modelModeNode));
            }

            // Depth & Distance
            Set<EnumDimension> availables = CursorGrObjNodeContext.getCursorTypeAvailableList(getContext().getModelModeNode().getValue(),
                    DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId,
                    DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue(),
                    getContext().getCurrentDisplayedTypeViewNode().getValue());
            // Depth and Distance cursors, their behaviours and their projected raypaths are built
            // only when the available types for this mode, model, salvo, Ascan unit and displayed
            // views include either dimension. Otherwise no behaviour exists for this index, and
            // the final cross-index step of install is skipped.
            if ((availables.contains(EnumDimension.Distance)) || availables.contains(EnumDimension.Depth))
            {
                SpecimenReferenceNode specimenReferenceNode = motionNode.getReferencesNode().getSpecimenReferenceNode();
                MotionTrajectoryNode trajectoryNode = motionNode.getTrajectoryNode();
                GroupReferenceNode groupReferenceNode;
                // Group reference from the analysis offsets in review mode, and from the motion
                // references otherwise.
                if (isRelecture())
                {
                    groupReferenceNode = getContext().getAnalysisOffsetNode().getGroupReferenceNode();
                }
                else
                {
                    groupReferenceNode = getContext().getMotionNode().getReferencesNode().getGroupReferenceNode();
                }

                // Requests, and caches, the raypath provider of Shot cursor 0. Its limited raypath
                // list is what all three indices project.
                IRaypathCursorGrObjNodeProvider firstRaypathProvider = getFirstRaypathCursorNodeProvider(salvoId, gateId, skewId, EnumDimension.Shot);
                IRONode<Integer> skewIdNode = NodeFactory.getInstance().createExternalNode(skewId);
                IRONode<Integer> skewCountNode = NodeFactory.getInstance().createExternalNode(skewCount);
                ICoordSystemNode coordSystemNode;
                // The last LocalCoordSystemNode argument is 3 for sectorial, FTP or ATFM scans
                // that are neither compound nor linear angled, and 2 for every other scan. The
                // nozzle test adds no case of its own, because compound scans already give 2.
                if (isAngled || ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale))
                {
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
                // Projects the current shot's limited raypaths into the local coordinate system.
                // The result feeds the Depth and Distance converters and this index's behaviour.
                CoordSystemRaypathProjectorNode projectorNode = new CoordSystemRaypathProjectorNode(coordSystemNode);

                ProjectedRaypathListNode projectedRaypathListNode = new ProjectedRaypathListNode(firstRaypathProvider.getLimitedRaypathListNode(), projectorNode);

                ICursorConverterNode<Double> converterNode;
                // Cursor 0 uses the data converter, which also reads the shot index and the skew
                // position. Cursors 1 and 2 convert against the projected raypaths and the time
                // windows only.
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
                // Depth and Distance units both follow the preference distance unit.
                cursorUnitNodeMap.put(key, new DistanceImpactUnitNode(context.getPreferencesNode()));

                // FTP, L0 and ATFM scans share one distance rule, passed as the flag below.
                boolean bL0 = ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageL0(rafale) || ImpactTools.isBalayageATFM(rafale);
                // For cursor 0, DataDistanceCursorConverterNode is used unless the scan is FTP, L0
                // or ATFM. In those cases cursor 0, like cursors 1 and 2, gets
                // DistanceCursorConverterNode with that flag.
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

                // Gathers the linked cursor nodes of this index. The Soundpath cursor was put into
                // the map earlier in the same iteration.
                CursorKey keySoundPath = new CursorKey(salvoId, gateId, skewId, EnumDimension.Soundpath, cursorIndex);
                PropertyCursorNode<Double> soundpathNode = cursorNodeMap.get(keySoundPath);
                CursorKey keyDepth = new CursorKey(salvoId, gateId, skewId, EnumDimension.Depth, cursorIndex);
                PropertyCursorNode<Double> depthNode = cursorNodeMap.get(keyDepth);
                CursorKey keyDistance = new CursorKey(salvoId, gateId, skewId, EnumDimension.Distance, cursorIndex);
                PropertyCursorNode<Double> distanceNode = cursorNodeMap.get(keyDistance);

                MapKey4<Integer, Integer, Integer, Integer> mapKey = new MapKey4<>(salvoId, gateId, skewId, cursorIndex);
                // Every index's behaviour is built on Shot cursor 0, the same cursor that drives
                // the raypath and time window.
                CursorKey keyShot = new CursorKey(salvoId, gateId, skewId, EnumDimension.Shot, 0);
                PropertyCursorNode<Double> tofdShotNode = cursorNodeMap.get(keyShot);
                // Cursor 0 gets CursorBehaviourData, which also receives the angled flag, and
                // cursors 1 and 2 get CursorBehaviourMesRef. Both kinds receive this index's
                // delegates, the skew count, the skew and the salvo's range gate node.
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
                // Stored so getProjectedRayPathListNode can return it; uninstall closes it.
                mapProjectedRayPath.put(mapKey, projectedRaypathListNode);
            }

            // Amplitude
            {
                // The amplitude converter follows the salvo's amplitude reference, dynamic range,
                // signal form and the context's mode.
                ICursorConverterNode<Double> converterNode = new AmplitudeCursorConverterNode(rafaleNode, ampRefNode, dynamicNode,
                        context.getEnumSignalFormNode(salvoId), context.getModelModeNode());
                CursorKey key = new CursorKey(salvoId, gateId, skewId, EnumDimension.Amplitude, cursorIndex);
                cursorConverterNodeMap.put(key, converterNode);
                cursorNodeMap.put(key, createCursorNode(converterNode));
                cursorUnitNodeMap.put(key, createAmplitudeUnitNode(preferencesNode, rafaleNode, ampRefNode));
            }

            // Frequency
            {
                // Uses the same shot time window as Soundpath, plus the sampling frequency and
                // compression factor nodes computed by FFTUtil.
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
                // Wraps every cursor this iteration created. Dimensions without a cursor are
                // skipped: X, Y and Z always, ShotAngle on mono salvos or in equipment modes, and
                // Depth and Distance when they are unavailable. The same converted node is added
                // to all four switched nodes, and each of them shows it only while its own key
                // node equals this key.
                CursorKey key = new CursorKey(salvoId, gateId, skewId, cursorType, cursorIndex);
                PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(key);

                if (cursorNode == null)
                {
                    continue;
                }

                UnitConverterNode cursorUnitConverterNode = new UnitConverterNode(cursorUnitNodeMap.get(key));
                ConvertedCursorNode<Double, Double> convertedCursorNode = new ConvertedCursorNode<>(Double.class, cursorNode, cursorUnitConverterNode);
                convertedCursorNodeMap.put(key, convertedCursorNode);

                selectedCursorNode.addRefNode(key, convertedCursorNode);
                selectedFirstCursorNode.addRefNode(key, convertedCursorNode);
                selectedSecondCursorNode.addRefNode(key, convertedCursorNode);
                selectedThirdCursorNode.addRefNode(key, convertedCursorNode);
                selectedCursorUnitTypeNode.addRefNode(key, cursorUnitNodeMap.get(key).getUnitTypeNode());
            }
        }
        // A null view context skips the probe bindings. The map entry keyed by salvo and gate is
        // what the review-mode synchronisation converters built by linkGateCursors look up.
        if (viewContext != null)
        {
            viewContextMap.put(new MapKey2<>(salvoId, gateId), viewContext);
            addViewContext(viewContext, salvoId, gateId, skewId);
        }
        // Runs after all three indices are built. When all three behaviours exist, cursor 0's
        // behaviour receives the Shot and ShotAngle links created by the behaviours of cursors 1
        // and 2. Without Depth or Distance no behaviours exist and this step is skipped.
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

    /**
     * Tears down in dependency order. The four link groups go first, because they still need
     * cursorNodeMap and the context's salvo and gate sets. Probe bindings, reference nodes and the
     * context follow, then the nodes from the outside in: links, units, cursors, converted
     * cursors, converters, raypaths, providers, behaviours and time lists. With nothing installed,
     * every step finds empty maps or cleared flags and does nothing.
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
        mapDepthModeNode.values().forEach(n -> n.close());
        mapDepthModeNode.clear();
        mapRangeGateNode.values().forEach(n -> n.close());
        mapRangeGateNode.clear();

        // Detaches the selection ref nodes from the context nodes that install bound.
        selectedCursorSalvoIdRefNode.resetRefNode();
        selectedCursorGateIdRefNode.resetRefNode();
        selectedCursorTypeRefNode.resetRefNode();
        selectedCursorIndexRefNode.resetRefNode();
        selectedCursorSkewIdRefNode.resetRefNode();
        cursorTypeAvailableSetRefNode.resetRefNode();
        visibleCursorCountRefNode.resetRefNode();
        visibleCursorCountRefTOFDNode.resetRefNode();
        // Released only after the unlink steps, because those query the context's salvo, gate and
        // skew sets.
        context.release();

        // Remove all node links
        for (final NodeLink<Double> nodeLink : nodeLinkMap.values()) {
            // Removes the external links made by linkFirstCursor and its siblings before their
            // target cursors are closed.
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
            // An index node may still be bound to other cursors, reference nodes or probe slots.
            // Every remaining bidirectional binding of it is dropped before the cursor is closed.
            cursorNode.getPropertyIndexNode().unbindBidirectionalSiblings();
            cursorNode.close();
        }
        cursorNodeMap.clear();

        // Remove all converted cursors
        for (Map.Entry<CursorKey, ConvertedCursorNode<Double, Double>> entry : convertedCursorNodeMap.entrySet()) {
            CursorKey cursorKey = entry.getKey();
            ConvertedCursorNode<Double, Double> convertedCursorNode = entry.getValue();
            // Each key is removed from the switched nodes before its converted node is closed, so
            // no switched node keeps a closed entry.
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
            // Releases the nodes that each provider created for itself. The cursor, unit and
            // raypath nodes a provider holds are closed through the maps above.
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

        disableNode.resetRefNode();

        for (final IRONode<Double> node : cursorLinkOffsetNodeMap.values()) {
            node.close();
        }
        cursorLinkOffsetNodeMap.clear();

        // Each behaviour releases its own resources before the map is cleared.
        for (CursorBehaviourUtil.ICursorBehaviour behaviour : mapCursorBehaviour.values()) {
            behaviour.release();
        }

        mapCursorBehaviour.clear();

        for (ProjectedRaypathListNode rayPathListNode : mapProjectedRayPath.values()) {
            rayPathListNode.close();
        }
        mapProjectedRayPath.clear();

        // The time lists stored per salvo and gate are closed here, after everything built on
        // them, and the skew record is reset.
        viewContextMap.clear();
        startMap.values().forEach(n -> n.close());
        startMap.clear();
        stopMap.values().forEach(n -> n.close());
        stopMap.clear();
        stepMap.values().forEach(n -> n.close());
        stepMap.clear();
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
     * Unconverted PropertyCursorNode of cursor 0 for the key. The second and third variants below
     * use indices 1 and 2. The result is null when install did not create that key.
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
     * Unit-converted cursor of index 0, or 1 and 2 in the next two methods. The result is null
     * when the key was not installed.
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
     * Reads cursor 0's unit node and returns null when the key was not installed.
     */
    public IRONode<EnumUnit> getCursorUnitTypeNode(int salvoId, int gateId, int skewId, EnumDimension cursorType) {
        CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 0);
        if (cursorUnitNodeMap.get(cursorKey) != null) {
            return cursorUnitNodeMap.get(cursorKey).getUnitTypeNode();
        }
        return null;
    }

    /**
     * Uses the salvo's first installed skew, or 0 if none was installed.
     */
    public IRONode<EnumUnit> getCursorUnitTypeNode(int salvoId, int gateId,  EnumDimension cursorType) {
        return getCursorUnitTypeNode(salvoId,  gateId,  getInstallSkew(salvoId) , cursorType);
    }

    /**
     * Raw unit from the table that installRawUnit filled.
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
     * Builds the provider of one cursor on first request and caches it by key until uninstall.
     * Value and unit nodes come from the maps, so they are null when install did not create this
     * key. Selectable and editable both negate the disable node, selection follows
     * CursorSelectedNode, and visibility follows the count of visible cursors. An index other than
     * 0, 1 or 2 throws UnsupportedOperationException.
     */
    private ICursorGrObjNodeProvider getCursorNodeProvider(int salvoId, int gateId, int numPlan,
        EnumDimension cursorType, int cursorIndex) {
        CursorKey cursorKey = new CursorKey(salvoId, gateId, numPlan, cursorType, cursorIndex);
        ICursorGrObjNodeProvider cursorNodeProvider = cursorNodeProviderMap.get(cursorKey);
        if (cursorNodeProvider == null) {
            IAdjustableNode<Double> valueNode = cursorNodeMap.get(cursorKey);
            IRONode<EnumDimension> cursorTypeNode = NodeFactory.getInstance().createExternalNode(cursorType);
            IImpactUnitNode unitNode = cursorUnitNodeMap.get(cursorKey);
            // Reading this node compares this key with the selected key; writing true makes this
            // key the selected one.
            INode<Boolean> selectedNode = new CursorSelectedNode(selectedCursorKeyNode, cursorKey,
                context.getEditionModeNode());
            IRONode<Boolean> selectableNode = new EditableNode(disableNode);
            IRONode<Boolean> editableNode = new EditableNode(disableNode);
            IRONode<Color> colorNode;
            IRONode<Color> colorBisNode;
            // Each index has a main colour and a shadow colour.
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
            // The TOFD test runs once here. A later change of the salvo's mode does not switch
            // which count the visibility node reads.
            boolean isTofd = ImpactTools.isTOFDMode(context.getRafaleNode(salvoId).getValue());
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
            super(Boolean.class, disableNode);
            this.disableNode = disableNode;
        }

        @Override
        protected Boolean computePropertyValue() {
            return !disableNode.getValue();
        }
    }

    /**
     * Builds, on first request, the nodes a TOFD cursor object needs: curve displayed flag,
     * orientation, spacing, offset, wave speed and colour. Calibration values come from the gate's
     * TOFD tools node when it has a value and is calibrated, and from the salvo's conventional
     * TOFD calibration otherwise. The transducer reference is always read from the analysis
     * offsets, whatever the mode.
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

            // The curve is displayed only on an encoded first axis with calibration done. When the
            // tools node has a value, its calibrated flag decides even if it is false; otherwise
            // the conventional calibration flag decides.
            IRONode<Boolean> trackedNode = new AComputeNode<Boolean>(Boolean.class) {
                {
                    addDependency(tofdToolsNode);
                    addDependency(tofdToolsNode.getCalibrationNode().getCalibratedNode());
                    addDependency(calibrationTofdNode.getCalibratedNode());
                    addDependency(extractedAxis.getTypeNode());
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (tofdToolsNode.getValue() != null) {
                        return (extractedAxis.getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Encoded && tofdToolsNode.getCalibrationNode().getCalibratedNode().getValue());
                    } else {
                        return (extractedAxis.getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Encoded && calibrationTofdNode.getCalibratedNode().getValue());
                    }
                }
            };

            IRONode<Double> orientationNode = transducerNode.getOrientationNode();
            // Speed chosen by the emission transducer's wave type node. L waves and an unset type
            // both give the material's L-wave speed, and T waves give the T-wave speed.
            IRONode<Double> speedNode = new SwitchedRONode<EnumTypeOnde, Double>(Double.class, waveTypeNode) {
                {
                    addRefNode(null, materiauNode.getVitesseOndeLNode());
                    addRefNode(EnumTypeOnde.ONDE_L, materiauNode.getVitesseOndeLNode());
                    addRefNode(EnumTypeOnde.ONDE_T, materiauNode.getVitesseOndeTNode());
                }
            };
            // Uses the tools PCS value when the tools node has a value and is calibrated, and the
            // conventional calibration's computed PCS otherwise. spacingNode below applies the
            // same rule to TD.
            IRONode<Double> offsetNode = new AComputeNode<Double>(Double.class) {
                {
                    addDependency(tofdToolsNode);
                    addDependency(tofdToolsNode.getCalibrationNode().getPCSNode());
                    addDependency(calibrationTofdNode.getComputedPCSNode());
                }

                @Override
                protected Double computePropertyValue() {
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
                    if (tofdToolsNode.getValue() != null && tofdToolsNode.getCalibrationNode().getCalibratedNode().getValue()) {
                        return tofdToolsNode.getCalibrationNode().getTDNode().getValue();
                    } else {
                        return calibrationTofdNode.getComputedTDNode().getValue();
                    }
                }
            };

            // Only a main colour per index, with no shadow colour. Any other index throws.
            IRONode<Color> colorNode;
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
            tofdCursorNodeProviderMap.put(genericCursorKey, cursorProvider);
        }

        return cursorProvider;
    }

    /**
     * Builds, on first request, the raypath lists, time windows and display nodes of a raypath
     * cursor. For Shot the lists come straight from the context for this gate. For Scan, the
     * current shot's raypath is moved into the transducer frame of every scan position, and the
     * shot's start and end times are repeated once per position. Other dimensions throw, and the
     * key's own cursor must already be installed because its index node is read.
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
            // Index node of the requested cursor itself; the provider receives it as its raypath
            // index.
            INode<Integer> cursorIndexNode = cursorNodeMap.get(genericCursorKey).getIndexNode();
            IListRONode<RayPath3D> linearizedRaypathListNode;
            IListRONode<RayPath3D> directRaypathListNode;
            IListRONode<Double> startTimeListNode;
            IListRONode<Double> endTimeListNode;

            // Shot providers use the gate's shot raypath lists, requested with false and true, and
            // time lists built with true and the salvo's linearize node.
            if (cursorType == EnumDimension.Shot) {
                linearizedRaypathListNode = context.getShotRaypathListNode(rafaleIndex, calibrationIndex, false, linearizeTOFDNode);
                directRaypathListNode = context.getShotRaypathListNode(rafaleIndex, calibrationIndex, true, linearizeTOFDNode);
                startTimeListNode = context.createShotStartTimeListNode(rafaleIndex, calibrationIndex, true, linearizeTOFDNode);
                endTimeListNode = context.createShotEndTimeListNode(rafaleIndex, calibrationIndex, true, linearizeTOFDNode);
            } else if (cursorType == EnumDimension.Scan) {
                // Scan providers depend on the Shot and Increment cursors of the same index, which
                // must be installed.
                CursorKey shotCursorKey = new CursorKey(rafaleIndex, calibrationIndex, skewIndex, EnumDimension.Shot, cursorIndex);
                CursorKey indexCursorKey = new CursorKey(rafaleIndex, calibrationIndex, skewIndex, EnumDimension.Increment, cursorIndex);
                IRONode<Integer> incrementIndexNode = cursorNodeMap.get(indexCursorKey).getIndexNode();
                // Review mode uses the analysis-offset trajectory, transducer reference and group
                // reference, and other modes use the motion ones. The specimen reference always
                // comes from the motion references.
                if (modelModeNode.getValue().isRelecture()) {
                    MotionTrajectoryNode trajectoryNode = analysisOffsetNode.getTrajectoryNode();
                    ATransducerReferenceNode<? extends TransducerReference> transducerNode = analysisOffsetNode.getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());

                    MapKey2<Integer, Integer> key = new MapKey2<>(rafaleIndex, calibrationIndex);
                    // Cached per salvo and gate only. The shot raypath node captured by the first
                    // request is the one every later Scan provider of that pair reuses.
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
                // Start time of this cursor's own shot, not cursor 0's, read from a newly created
                // shot start list.
                IListRONode<Double> shotStartListNode = context.createShotStartTimeListNode(rafaleIndex, calibrationIndex, true, linearizeTOFDNode);
                IRONode<Double> shotStartNode = new ListElementRONode<Double>(Double.class, shotStartListNode, shotIndexNode) {{
                    addToInternal(shotStartListNode);
                }};
                // Holds one copy per raypath. With 50 scan positions, the list contains 50 copies
                // of the shot's start time, matching the raypath list element by element.
                startTimeListNode = new NCopyListRONode<Double>(shotStartNode, linearizedRaypathListNode.getSizeNode()) {{
                    addToInternal(shotStartNode);
                }};

                IListRONode<Double> shotEndListNode = context.createShotEndTimeListNode(rafaleIndex, calibrationIndex, true, linearizeTOFDNode);
                IRONode<Double> shotEndNode = new ListElementRONode<Double>(Double.class, shotEndListNode, shotIndexNode) {{
                    addToInternal(shotEndListNode);
                }};
                endTimeListNode = new NCopyListRONode<Double>(shotEndNode, linearizedRaypathListNode.getSizeNode()) {{
                    addToInternal(shotEndNode);
                }};
            } else {
                throw new UnsupportedOperationException();
            }

            IRONode<Color> colorNode;
            IRONode<Color> colorBackNode;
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
            // The TOFD test runs once, as in getCursorNodeProvider.
            boolean isTofd = ImpactTools.isTOFDMode(context.getRafaleNode(rafaleIndex).getValue());
            INode<Boolean> visibleNode = new VisibleNode(cursorIndex, visibleCursorCountRefNode, visibleCursorCountRefTOFDNode, isTofd);
            IRONode<EnumUnit> preferenceUnitNode = context.getPreferencesNode().getDistanceUnitNode();
            // The context's raypath input node is given to the provider for its true-depth unit.
            // The cursor's own index node was passed earlier as the raypath index.
            IRONode<Integer> raypathIndexNode = context.getRaypathInputNode(rafaleIndex, calibrationIndex);
            cursorProvider = new RaypathCursorNodeProvider(linearizedRaypathListNode, directRaypathListNode, cursorIndexNode, startTimeListNode, endTimeListNode, colorNode, colorBackNode, visibleNode, pieceNode, preferenceUnitNode, raypathIndexNode);
            raypathCursorNodeProviderMap.put(genericCursorKey, cursorProvider);
        }

        return cursorProvider;
    }

    /**
     * Chains two computed list nodes. The first holds one transducer origin frame per position
     * from the scanning position accessor. The second holds the local raypath moved into each of
     * those frames. The frames recompute when the piece, encoder, specimen, axis bounds, offsets,
     * inspection face, emission transducer, scan positions or transducer count change.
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
                addDependency(addToInternal(scanningPositionAccessor));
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
                // One frame per scan position, in the accessor's order.
                for (int i : MathUtil.count(scanningPositionAccessorValue.getPositionCount())) {
                    double scanPosition = scanningPositionAccessorValue.getPosition(i);

                    // Encoded positions are made relative to the axis start and the scan offsets
                    TrajectoryAxis firstAxis = motionTrajectory.getFirstAxis();
                    // On an encoded first axis, the position is made relative to the axis start
                    // plus the combined scan offset; for example, position 25 with start 10 and
                    // offset 2 gives 13. Other axis kinds use the raw position.
                    if (firstAxis instanceof TrajectoryEncodedAxis) {
                        TrajectoryEncodedAxis axis = (TrajectoryEncodedAxis) firstAxis;
                        scanPosition -= axis.getStart() + ImpactReferenceTools.computeOffset(listTransducer, groupReference.getScanOffset(), transducerReference.getScanOffset());
                    }

                    // The two trailing arguments are passed as 0 for every position.
                    Repere3D reference = ImpactReferenceTools.computeTransducerOriginReference(piece, codeur, specimenReference, groupReference, motionTrajectory, transducerReference, listTransducer, inspectionFace, scanPosition, 0, 0);
                    list.add(reference);
                }
                return list;
            }
        };

        IListRONode<RayPath3D> result = new AComputeListNode<RayPath3D>() {
            {
                addDependency(addToInternal(referencesNode));
                addDependency(localRaypathNode);
            }

            @Override
            protected ObservableListCore<RayPath3D> computePropertyValue() {
                ObservableListCore<RayPath3D> list = new ObservableListCore<>();
                RayPath3D localRaypath = localRaypathNode.getValue();
                List<Repere3D> references = referencesNode.getValue();
                for (final Repere3D transducerOriginReference : references) {
                    // Working on copies leaves the shared local raypath unchanged. applyOnPoints
                    // is given the copied trajectory array, which then becomes the new raypath's
                    // trajectory, while the times are only copied.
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

	/**
	 * Builds once per key a ScanningTransducerOffsetNode from a trajectory axis and the
	 * analysis-offset reference of the salvo's emission transducer. Scan uses the first axis,
	 * Increment the second, and other dimensions throw. The node is cached until uninstall.
	 */
	private IRONode<Double> getCursorLinkOffsetNode(final CursorKey cursorKey)
	{
		IRONode<Double> cursorLinkOffsetNode = cursorLinkOffsetNodeMap.get(cursorKey);
		if (cursorLinkOffsetNode == null)
		{		
			MapAnalysisTransducerReferenceNode mapTransducerReferenceNode = getContext().getAnalysisOffsetNode().getMapTransducerReferenceNode();
			TransducerNode transduceNode = getContext().getRafaleNode(cursorKey.getSalvoId()).getTransducerEmissionNode();
			AnalysisTransducerReferenceNode referenceNode = mapTransducerReferenceNode.getElementNode(transduceNode);
			switch (cursorKey.cursorType)
			{
				case Scan:
				{
					TrajectoryAxisNode scanAxisNode = getContext().getMotionNode().getTrajectoryNode().getFirstAxisNode();
					cursorLinkOffsetNode = new ScanningTransducerOffsetNode(scanAxisNode, referenceNode);
					break;
				}

				case Increment:
				{
					TrajectoryAxisNode incrementAxisNode = getContext().getMotionNode().getTrajectoryNode().getSecondAxisNode();
					cursorLinkOffsetNode = new ScanningTransducerOffsetNode(incrementAxisNode, referenceNode);
					break;
				}

				default:
					throw new UnsupportedOperationException();
			}
			cursorLinkOffsetNodeMap.put(cursorKey, cursorLinkOffsetNode);
		}
		return cursorLinkOffsetNode;
	}

	/**
	 * Lie le curseur 0 au noeud externe.
	 * @param salvoId
	 * @param gateId
	 * @param skewId
	 * @param cursorType
	 * @param externalNode
	 */
	public void linkFirstCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType, IRONode<Double> externalNode)
	{
		// Binds cursor 0 of the key to an external node through NodeLink and remembers the link. A
		// second link on the same key throws until unlinkFirstCursor removes the first. The target
		// is looked up in cursorNodeMap, so it is null for a key that was not installed.
		final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 0);
		if (nodeLinkMap.containsKey(cursorKey))
		{
			throw new UnsupportedOperationException();
		}
		NodeLink<Double> nodeLink = NodeLink.link(externalNode, cursorNodeMap.get(cursorKey));
		nodeLinkMap.put(cursorKey, nodeLink);
	}
	/**
	 * Removing a link that does not exist does nothing.
	 */
	public void unlinkFirstCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType)
	{
		final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 0);
		NodeLink<Double> nodeLink = nodeLinkMap.get(cursorKey);
		if (nodeLink != null)
		{
			nodeLink.unlink();
			nodeLinkMap.remove(cursorKey);
		}
	}
	
	/**
	 * Lie le curseur 1 au noeud externe.
	 * @param salvoId
	 * @param gateId
	 * @param skewId
	 * @param cursorType
	 * @param externalNode
	 */
	public void linkSecondCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType, IRONode<Double> externalNode)
	{
		// Same rule as linkFirstCursor, applied to cursor 1.
		final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 1);
		if (nodeLinkMap.containsKey(cursorKey))
		{
			throw new UnsupportedOperationException();
		}
		NodeLink<Double> nodeLink = NodeLink.link(externalNode, cursorNodeMap.get(cursorKey));
		nodeLinkMap.put(cursorKey, nodeLink);
	}
	/**
	 * Unlinks cursor 1; a missing link is ignored.
	 */
	public void unlinkSecondCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType)
	{
		final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 1);
		NodeLink<Double> nodeLink = nodeLinkMap.get(cursorKey);
		if (nodeLink != null)
		{
			nodeLink.unlink();
			nodeLinkMap.remove(cursorKey);
		}
	}

	/**
	 * Lie le curseur 2 au noeud externe.
	 * @param salvoId
	 * @param gateId
	 * @param skewId
	 * @param cursorType
	 * @param externalNode
	 */
	public void linkThirdCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType, IRONode<Double> externalNode)
	{
		// Same rule as linkFirstCursor, applied to cursor 2.
		final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 2);
		if (nodeLinkMap.containsKey(cursorKey))
		{
			throw new UnsupportedOperationException();
		}
		NodeLink<Double> nodeLink = NodeLink.link(externalNode, cursorNodeMap.get(cursorKey));
		nodeLinkMap.put(cursorKey, nodeLink);
	}
	/**
	 * Unlinks cursor 2; a missing link is ignored.
	 */
	public void unlinkThirdCursor(int salvoId, int gateId, int skewId, EnumDimension cursorType)
	{
		final CursorKey cursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, 2);
		NodeLink<Double> nodeLink = nodeLinkMap.get(cursorKey);
		if (nodeLink != null)
		{
			nodeLink.unlink();
			nodeLinkMap.remove(cursorKey);
		}
	}

	/**
	 * NONE removes the mechanical bindings; the other two modes switch to that binding style; none (a model that
	 * never chose) keeps the current binding.
	 */
	public void linkMecanicalCursors(EnumMecaLinkType mecanicalCursorLinkType)
	{
		// A null argument re-applies the stored type. Each link method returns at once when its
		// own type is already applied, so that call changes nothing.
		switch(mecanicalCursorLinkType == null ? this.mecanicalCursorLinkType : mecanicalCursorLinkType)
		{
			case NONE:
				unlinkMecanicalCursors();
				break;

			case WITH_OFFSET:
				linkMecanicalCursorsWithOffset();
				break;

			case WITHOUT_OFFSET:
				linkMecanicalCursorsWithoutOffset();
				break;
		
			default:
				throw new UnsupportedOperationException();
		}
	}
	/**
	 * Lie les curseurs mecaniques aux curseurs videos de la premiere porte de chaque salve.
	 * La liaison ne prend pas en compte les offset utilises entre les differentes portes.
	 */
	public void linkMecanicalCursorsWithoutOffset()
	{
		// When WITH_OFFSET is applied, the bindings are removed first and control falls through
		// into the NONE case, which binds afresh. The binding covers the first gate of each salvo
		// at the salvo's first installed skew. There, the index node of each Scan and Increment
		// cursor 0, 1 and 2 is bound to the shared reference node of that dimension and index.
		switch(mecanicalCursorLinkType)
		{
			case WITH_OFFSET:
				unlinkMecanicalCursors();
				
			case NONE:
				final Set<Integer> salvoIdSet = context.getSalvoIdSet();
				// With no salvos nothing is bound and the stored type is left unchanged.
				if (salvoIdSet.isEmpty())
				{
					return;
				}

				// Boucle sur les salves
				for (Iterator<Integer> salvoIterator = salvoIdSet.iterator(); salvoIterator.hasNext(); )
				{
					final int salvoId = salvoIterator.next();
					final Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
					if (gateIdSet.isEmpty())
					{
						continue;
					}

					// Première porte
					Iterator<Integer> gateIterator = gateIdSet.iterator();
					// The first gate in the set's iteration order is the reference gate. Other
					// gates follow it through linkGateCursors.
					final int gateIdRef = gateIterator.next();

					final EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Scan, EnumDimension.Increment);
					for (EnumDimension cursorType : cursorTypeSet)
					{
						// Curseur 0 - 1 - 2
						for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
						{
							final CursorKey cursorKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
							final PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

							final MapKey2<EnumDimension, Integer> cursorRefKey = new MapKey2<EnumDimension, Integer>(cursorType, cursorIndex);
							final IPropertyValueNode<Double> cursorRefNode = cursorRefNodeMap.get(cursorRefKey);

							if (cursorNode != null && cursorRefNode != null)
							{
								// From reference value to index: the value is clamped into the
								// cursor's range, whichever bound is larger, then turned into an
								// index by the index converter's reverse, or truncated when there
								// is no converter. For example, a range of 0 to 100 and a value of
								// 130 give 100, then the index of 100.
								cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode, new IBidirectionalDataConverter<Double, Integer>()
								{
									@Override
									public Integer getConvertedValue(Double sourceValue)
									{
										final Integer resultValue;
										if (sourceValue != null)
										{
											final double minValue = (Double) cursorNode.getMinValueNode().getValue();
											final double maxValue = (Double) cursorNode.getMaxValueNode().getValue();
											final double boundValue;
											if (minValue <= maxValue)
											{
												boundValue = MathUtil.clamp(sourceValue.doubleValue(), minValue, maxValue);
											}
											else
											{
												boundValue = MathUtil.clamp(sourceValue.doubleValue(), maxValue, minValue);
											}
											
											Converter<Integer, Double> indexConverter = (Converter<Integer, Double>) cursorNode.getIndexConverterNode().getValue();
											resultValue = (int) ((indexConverter != null) ? indexConverter.convertReverse(boundValue) : boundValue);
										}
										else
										{
											resultValue = null;
										}
										return resultValue;
									}

									// From index back to value: the forward conversion, or the
									// index itself when there is no converter.
									@Override
									public Double getRawValue(Integer targetValue)
									{
										final Double resultValue;
										if (targetValue != null)
										{
											Converter<Integer, Double> indexConverter = (Converter<Integer, Double>) cursorNode.getIndexConverterNode().getValue();
											resultValue = (indexConverter != null) ? indexConverter.convertForward(targetValue) : Double.valueOf(targetValue.doubleValue());
										}
										else
										{
											resultValue = null;
										}
										return resultValue;
									}
								});
							}
						}
					}
				}
				// Recorded only after the bindings are in place.
				mecanicalCursorLinkType = EnumMecaLinkType.WITHOUT_OFFSET;
				break;
				
			// Already applied, so nothing is rebound.
			case WITHOUT_OFFSET:
				break;
		
			default:
				break;
		}
	}
	/**
	 * Lie les curseurs mecaniques aux curseurs videos de la premiere porte de chaque salve.
	 * La liaison prend en compte les offset utilises entre les differentes portes.
	 */
	public void linkMecanicalCursorsWithOffset()
	{
		// Works like linkMecanicalCursorsWithoutOffset, except that the key's link offset is added
		// to the reference value before clamping and subtracted after the forward conversion.
		// Offset nodes are created for every reference key, installed or not.
		switch(mecanicalCursorLinkType)
		{
			case WITHOUT_OFFSET:
				unlinkMecanicalCursors();
				
			case NONE:
				final Set<Integer> salvoIdSet = context.getSalvoIdSet();
				if (salvoIdSet.isEmpty())
				{
					return;
				}

				// Boucle sur les salves
				for (Iterator<Integer> salvoIterator = salvoIdSet.iterator(); salvoIterator.hasNext(); )
				{
					final int salvoId = salvoIterator.next();
					final Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
					if (gateIdSet.isEmpty())
					{
						continue;
					}

					// Gate de reference
					Iterator<Integer> gateIterator = gateIdSet.iterator();
					final int gateIdRef = gateIterator.next();
					
					final EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Scan, EnumDimension.Increment);
					for (EnumDimension cursorType : cursorTypeSet)
					{
						// Boucle sur les curseurs 0 - 1 - 2
						for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
						{
							final CursorKey cursorKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
							final PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

							final IRONode<Double> cursorOffsetNode = getCursorLinkOffsetNode(cursorKey);

							final MapKey2<EnumDimension, Integer> cursorRefKey = new MapKey2<EnumDimension, Integer>(cursorType, cursorIndex);
							final IPropertyValueNode<Double> cursorRefNode = cursorRefNodeMap.get(cursorRefKey);

							if (cursorNode != null && cursorRefNode != null)
							{
								cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode, new IBidirectionalDataConverter<Double, Integer>()
								{
									@Override
									public Integer getConvertedValue(Double sourceValue)
									{
										final Integer resultValue;
										if (sourceValue != null)
										{
											// A null offset counts as zero. For example, offset 5
											// and reference 20 give 25, which is clamped to a 0 to
											// 100 range and converted to an index; reading back,
											// that index gives 25 and the reference receives 20.
											Double offset = (Double) cursorOffsetNode.getValue();
											double offsetedValue = (offset != null) ? sourceValue.doubleValue() + offset.doubleValue() : sourceValue.doubleValue();
											
											final double minValue = (Double) cursorNode.getMinValueNode().getValue();
											final double maxValue = (Double) cursorNode.getMaxValueNode().getValue();
											final double boundValue;
											if (minValue <= maxValue)
											{
												boundValue = MathUtil.clamp(offsetedValue, minValue, maxValue);
											}
											else
											{
												boundValue = MathUtil.clamp(offsetedValue, maxValue, minValue);
											}
											Converter<Integer, Double> indexConverter = (Converter<Integer, Double>) cursorNode.getIndexConverterNode().getValue();
											resultValue = (int) ((indexConverter != null) ? indexConverter.convertReverse(boundValue) : boundValue);
										}
										else
										{
											resultValue = null;
										}
										return resultValue;
									}

									@Override
									public Double getRawValue(Integer targetValue)
									{
										final Double resultValue;
										if (targetValue != null)
										{
											Converter<Integer, Double> indexConverter = (Converter<Integer, Double>) cursorNode.getIndexConverterNode().getValue();
											double forwardValue = (indexConverter != null) ? indexConverter.convertForward(targetValue).doubleValue() : targetValue.doubleValue();
												
											Double offset = (Double) cursorOffsetNode.getValue();
											resultValue = (offset != null) ? forwardValue - offset.doubleValue() : forwardValue;
										}
										else
										{
											resultValue = null;
										}
										return resultValue;
									}
								});
							}
						}
					}
				}
				mecanicalCursorLinkType = EnumMecaLinkType.WITH_OFFSET;
				break;
				
			case WITH_OFFSET:
				break;
		
			default:
				break;
		}
	}
	
	/**
	 * Unbinds the reference nodes from the first gate's Scan and Increment cursors at the first
	 * installed skew, then records NONE. It returns early, leaving the stored type unchanged, when
	 * nothing is applied or when the context has no salvos.
	 */
	public void unlinkMecanicalCursors()
	{
		if (mecanicalCursorLinkType == EnumMecaLinkType.NONE)
		{
			return;
		}
		
		final Set<Integer> salvoIdSet = context.getSalvoIdSet();
		if (salvoIdSet.isEmpty())
		{
			return;
		}

		// Boucle sur les salves
		for (Iterator<Integer> salvoIterator = salvoIdSet.iterator(); salvoIterator.hasNext(); )
		{
			final int salvoId = salvoIterator.next();
			final Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
			if (gateIdSet.isEmpty())
			{
				continue;
			}

			// Première porte
			Iterator<Integer> gateIterator = gateIdSet.iterator();
			final int gateIdRef = gateIterator.next();

			final EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Scan, EnumDimension.Increment);
			for (EnumDimension cursorType : cursorTypeSet)
			{
				// Curseur 0 - 1 - 2
				for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
				{
					final CursorKey cursorKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
					final PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

					final MapKey2<EnumDimension, Integer> cursorRefKey = new MapKey2<EnumDimension, Integer>(cursorType, cursorIndex);
					final IPropertyValueNode<Double> cursorRefNode = cursorRefNodeMap.get(cursorRefKey);

					if (cursorNode != null && cursorRefNode != null)
					{
						cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode);
					}
				}
			}
		}
		mecanicalCursorLinkType = EnumMecaLinkType.NONE;
	}

  /**
   * Review-mode synchronisation context of one gate. It holds the view contexts keyed by salvo and
   * gate, plus the increment, scan and shot index nodes whose values select the data read for the
   * synchronisation time.
   */
  public static class SourceContextRel extends ASource {

    Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;
    IRONode<Integer> incrementNode;
    IRONode<Integer> balayageNode;
    IRONode<Integer> shotNode;

    public SourceContextRel(IRONode<Boolean> linearizeNode, IRONode<EnumTypeSynchronisation> synchroNode, Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap, IRONode<Integer> incrementNode, IRONode<Integer> balayageNode,
        IRONode<Integer> shotNode) {
      super(synchroNode, linearizeNode);
      this.viewContextMap = viewContextMap;
      this.incrementNode = incrementNode;
      this.balayageNode = balayageNode;
      this.shotNode = shotNode;
    }
  }

  /**
   * Acquisition counterpart of the review context. It holds the frame gate data accessor, the
   * sampling period and the shot index node used to locate the synchronising peak.
   */
  public static class SourceContextAcq extends ASource {

    GateDataAccessor gateDataAccessor;
    double sampling;
    IRONode<Integer> shotNode;

    public SourceContextAcq(IRONode<Boolean> linearizeNode, IRONode<EnumTypeSynchronisation> synchroNode,//
        GateDataAccessor gateDataAccessor, double sampling, IRONode<Integer> shotNode) {
      super(synchroNode, linearizeNode);
      this.gateDataAccessor = gateDataAccessor;
      this.sampling = sampling;
      this.shotNode = shotNode;
    }

  }

  /**
   * Binds cursors across the gates of each salvo, once until unlinkGateCursors. ATFM salvos bind
   * the gate id 29 cursors, called specimen cursors in the code, to the gate id 30 cursors, called
   * profile cursors, and to gate 0. Other salvos bind every later gate to the first gate of the
   * set. Index-like dimensions are bound directly and Soundpath through a time converter.
   */
  public void linkGateCursors() {
    if (this.gateCursorLinked) {
      return;
    }

    // Get all salvo ids
    Set<Integer> salvoIdSet = context.getSalvoIdSet();

    // Bind all cursors together for each depth
    for (int salvoId : salvoIdSet) {

      Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
      if (gateIdSet.isEmpty()) {
        continue;
      }

      // ATFM salvos use fixed gate ids rather than the context's gate order.
      if (ImpactTools.isBalayageATFM(getContext().getRafaleNode(salvoId).getValue())) {
        /*
         * Link specimen and profile cursors
         */
        for (int cursorIndex : MathUtil.count(3)) {
          // SPECIMEN
          CursorKey specimenCursorKey = new CursorKey(salvoId, 29, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);// les curseur GATE SPEC des coupes verticale Tir + angle tir
          final PropertyCursorNode<Double> specimenCursorNode = cursorNodeMap.get(specimenCursorKey);
          // PROFILE
          CursorKey profileCursorKey = new CursorKey(salvoId, 30, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);// les curseur GATE PROF des coupes verticale Tir + angle tir
          final PropertyCursorNode<Double> profileCursorNode = cursorNodeMap.get(profileCursorKey);

          if (specimenCursorNode != null && profileCursorNode != null) {

            // Column counts, zone widths and offsets are read once here, so later changes to the
            // ATFM model do not reach this converter.
            final ATFMNode atfm = getContext().getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();

            // specimen model
            final int specimenColumnCount = atfm.getZoneInspectionFtpInfoNode().getCountOfPixelXNode().getValue();//
            final double specimenAreaWidth = atfm.getZoneInspectionWidthNode().getValue();
            final double specimenAreaOffset = atfm.getZoneInspectionXOffsetNode().getValue();

            // profile model
            final int profileColumnCount = atfm.getZoneProfileFtpInfoNode().getCountOfPixelXNode().getValue();
            final double profileAreaWidth = atfm.getZoneProfileWidthNode().getValue();
            final double profileAreaOffset = atfm.getZoneProfileXOffsetNode().getValue();

            /*
             * Build converter between specimen and profile curve lengths
             */
            IBidirectionalDataConverter<Integer, Integer> bidirectionnalConverter = new IBidirectionalDataConverter<Integer, Integer>() {
              @Override
              public Integer getConvertedValue(Integer value) {
                // Maps a profile column to the specimen column at the same lateral position. The
                // column becomes a fraction, then a position within the profile zone, then a
                // fraction of the specimen zone, then a column, and the result is truncated.
                // Example: 101 profile columns of width 50 and offset 0, and 201 specimen columns
                // of width 100 and offset 0; column 100 gives 0.5, then 25, then 0.75, then 150.
                return (int) ((double) ((((double) value / (double) (profileColumnCount - 1) - 0.5) * profileAreaWidth + profileAreaOffset - specimenAreaOffset) / specimenAreaWidth + 0.5) * (double) (specimenColumnCount - 1));
              }

              @Override
              public Integer getRawValue(Integer value) {
                // Inverse mapping. With the same numbers, specimen column 150 gives 0.25, then 25,
                // then 1.0, then profile column 100.
                return (int) ((double) ((((double) value / (double) (specimenColumnCount - 1) - 0.5) * specimenAreaWidth + specimenAreaOffset - profileAreaOffset) / profileAreaWidth + 0.5) * (double) (profileColumnCount - 1));
              }
            };

            specimenCursorNode.getPropertyIndexNode().bindBidirectional(profileCursorNode.getPropertyIndexNode(), bidirectionnalConverter);
          }

          /*
           * Link specimen & gate cursors
           */
          // retrieve Tir Gate cursor node
          CursorKey gateCursorKey = new CursorKey(salvoId, 0, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
          // Gate 0's shot cursor is bound to the specimen cursor without conversion, whether or
          // not the profile cursor exists.
          PropertyCursorNode<Double> gateCursorNode = cursorNodeMap.get(gateCursorKey);
          if (specimenCursorNode != null && gateCursorNode != null) {
            specimenCursorNode.getPropertyIndexNode().bindBidirectional(gateCursorNode.getPropertyIndexNode());
          }

        }
        /*
         * Link specimen cursors
         */
        EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Increment, EnumDimension.Scan);
        // Increment and Scan index nodes of the specimen, profile and gate 0 cursors are bound to
        // each other without conversion.
        for (EnumDimension cursorType : cursorTypeSet) {
          for (int cursorIndex : MathUtil.count(3)) {
            CursorKey specimenCursorKey = new CursorKey(salvoId, 29, getInstallSkew(salvoId), cursorType, cursorIndex);
            final PropertyCursorNode<Double> specimenCursorNode = cursorNodeMap.get(specimenCursorKey);// les curseur GATE SPEC

            CursorKey profileCursorKey = new CursorKey(salvoId, 30, getInstallSkew(salvoId), cursorType, cursorIndex);// les curseur GATE PROF
            final PropertyCursorNode<Double> profileCursorNode = cursorNodeMap.get(profileCursorKey);

            if (specimenCursorNode != null && profileCursorNode != null) {
              specimenCursorNode.getPropertyIndexNode().bindBidirectional(profileCursorNode.getPropertyIndexNode());
            }

            CursorKey gateCursorKey = new CursorKey(salvoId, 0, getInstallSkew(salvoId), cursorType, cursorIndex);
            PropertyCursorNode<Double> gateCursorNode = cursorNodeMap.get(gateCursorKey);
            if (specimenCursorNode != null && gateCursorNode != null) {
              specimenCursorNode.getPropertyIndexNode().bindBidirectional(gateCursorNode.getPropertyIndexNode());
            }
          }
        }
      }
      else {
        // Sub channel loop
        final Iterator<Integer> gateIterator = gateIdSet.iterator();
        final int gateIdRef = gateIterator.next();
        while (gateIterator.hasNext()) {
          final int gateId = gateIterator.next();
          // Bind all cursors together for each depth
          EnumSet<EnumDimension> cursorTypeSet = EnumSet.of( //
              EnumDimension.Increment, EnumDimension.Scan, EnumDimension.Shot, EnumDimension.ShotAngle, EnumDimension.Amplitude);
          // These dimensions are bound index to index, with no conversion.
          for (EnumDimension cursorType : cursorTypeSet) {
            for (int cursorIndex : MathUtil.count(3)) {
              CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
              PropertyCursorNode<Double> cursorNode = this.cursorNodeMap.get(cursorKey);
              CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
              PropertyCursorNode<Double> cursorRefNode = this.cursorNodeMap.get(cursorRefKey);
              if (cursorNode != null && cursorRefNode != null) {
                cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode());
              }
            }
          }

          // Soundpath : it is necessary to recalculate the cursor position
          // bind ref gate With All Gates
          // To compute Soundpath cursor depending on other cursor we need to build Converter between two gate
          for (int cursorIndex : MathUtil.count(3)) {

            CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Soundpath, cursorIndex);
            PropertyCursorNode<Double> cursorNode = this.cursorNodeMap.get(cursorKey);
            CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), EnumDimension.Soundpath, cursorIndex);
            PropertyCursorNode<Double> cursorRefNode = this.cursorNodeMap.get(cursorRefKey);

            if (cursorNode != null && cursorRefNode != null) {

              MapKey2<Integer, Integer> keyRef = new MapKey2<Integer, Integer>(salvoId, gateIdRef);
              MapKey2<Integer, Integer> key = new MapKey2<Integer, Integer>(salvoId, gateId);
              // Built from the start, stop and step nodes that install stored for the reference
              // gate and for this gate. Each side reads the shot index of its own gate's shot
              // cursor of this index.
              IBidirectionalDataConverter<Integer, Integer> depthDataConverter = buildDataConverter(salvoId, gateId, gateIdRef, getInstallSkew(salvoId), this.cursorNodeMap, this.viewContextMap, cursorIndex, startMap.get(keyRef), stopMap.get(keyRef),
                  stepMap.get(keyRef), startMap.get(key), stopMap.get(key), stepMap.get(key));

              /* Add converter between two depth Cursor nodes */

              cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode(), depthDataConverter);
            }
          }
        }
      }
    }
    // Set even when no binding was made, so a second call does nothing.
    this.gateCursorLinked = true;
  }

  /**
   * build depth converter function between 2 gates
   */
  public static IBidirectionalDataConverter<Integer, Integer> buildDataConverter(int salvoId, int gateIdSrc, int gateIdRef, int skewId, // rafale + gate source and reference
      Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap, Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap, // context for Application
      int cursorIndex, IListRONode<Double> startTimeListNodeRef, IListRONode<Double> endTimeListNodeRef, IRONode<Double> periodNodeRef, IListRONode<Double> startTimeListNode, IListRONode<Double> endTimeListNode, IRONode<Double> periodNode) {

    // Returns an index-to-index converter between the Soundpath cursors of two gates. An index
    // goes to time through one gate's time converter, then through the synchronisation algorithm,
    // then back to an index through the other gate's converter. The branch follows the global
    // model mode, not this manager's mode. The Increment, Scan and Shot cursors of both gates at
    // this index must be installed.
    INode<Integer> incrementIndexNodeRef = getIndexNode(salvoId, gateIdRef, skewId, EnumDimension.Increment, cursorIndex, cursorNodeMap);
    INode<Integer> scanIndexNodeRef = getIndexNode(salvoId, gateIdRef, skewId, EnumDimension.Scan, cursorIndex, cursorNodeMap);
    INode<Integer> shotIndexNodeRef = getIndexNode(salvoId, gateIdRef, skewId, EnumDimension.Shot, cursorIndex, cursorNodeMap);

    INode<Integer> incrementIndexNode = getIndexNode(salvoId, gateIdSrc, skewId, EnumDimension.Increment, cursorIndex, cursorNodeMap);
    INode<Integer> scanIndexNode = getIndexNode(salvoId, gateIdSrc, skewId, EnumDimension.Scan, cursorIndex, cursorNodeMap);
    INode<Integer> shotIndexNode = getIndexNode(salvoId, gateIdSrc, skewId, EnumDimension.Shot, cursorIndex, cursorNodeMap);

    // Each time converter reads its gate's shot start and end times at that gate's own shot cursor
    // index.
    final ICursorConverterNode<Double> depthCursorConverterNodeRef = buildCursorConverterNode(startTimeListNodeRef, endTimeListNodeRef, periodNodeRef, shotIndexNodeRef);
    final ICursorConverterNode<Double> depthCursorConverterNode = buildCursorConverterNode(startTimeListNode, endTimeListNode, periodNode, shotIndexNode);

    if (((ModelMode) DefaultContext.getGlobalContext().getModelModeNode().getValue()).isRelecture()) {
      // On vise :
      // - la primitive cas(R_.) appelée pour renvoyer le temps « tps real » associé à une colonne
      // POURQUOI
      // - la primitive cas(S.) appelée pour renvoyer la colonne correspondante
      // On remarque que S.= cas(R_.)inv.
      // OBJECTIF
      // On connaît c0s et pour obtenir c1s. il faut :
      // - calculer le temps « tps real » associé à la colonne c0s.: cor = cas(R0.).(c0s.)
      // - calculer la colonne correspondante : c1s. = cas(S1.).(cor) Or on a vu que S1.=((R1.)inv).)
      final SourceContextRel sourceRef = new SourceContextRel(CaptureIndicationTools.getLinearizeNode(salvoId), CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateIdRef), viewContextMap,
          incrementIndexNodeRef, scanIndexNodeRef, shotIndexNodeRef);

      final SourceContextRel sourceRaw = new SourceContextRel(CaptureIndicationTools.getLinearizeNode(salvoId), CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateIdSrc), viewContextMap, incrementIndexNode,
          scanIndexNode, shotIndexNode);

      // Both algorithms carry the source gate's id, so synchronisation times are always taken from
      // the source gate's chain. Example, with equal synchronising times on both sides: the
      // reference gate is not synchronised and the source gate's synchronising time is 12 µs.
      // algoRef maps reference time 40 to 28, and algoRaw maps 28 back to 40.
      AlgoSourceContextRel algoRef = new AlgoSourceContextRel(salvoId, gateIdSrc, sourceRef.synchroNode, sourceRaw);
      AlgoSourceContextRel algoRaw = new AlgoSourceContextRel(salvoId, gateIdSrc, sourceRaw.synchroNode, sourceRef);

      IBidirectionalDataConverter<Integer, Integer> depthDataConverter = new IBidirectionalDataConverter<Integer, Integer>() {

        @Override
        public Integer getConvertedValue(Integer tpsSource) {
          // Conversion to time axis
          double tpsSource2 = depthCursorConverterNodeRef.getValue().convertForward(tpsSource);

          // compute algo
          double tpsDest = algoRef.compute(tpsSource2);

          // Conversion to index axis
          return depthCursorConverterNode.getValue().convertReverse(tpsDest);
        }

        @Override
        public Integer getRawValue(Integer tpsSource) {
          // Conversion to time axis
          double tpsSource2 = depthCursorConverterNode.getValue().convertForward(tpsSource);

          // compute algo
          double tpsDest = algoRaw.compute(tpsSource2);

          // Conversion to index axis
          return depthCursorConverterNodeRef.getValue().convertReverse(tpsDest);
        }
      };

      return depthDataConverter;
    } else if (((ModelMode) DefaultContext.getGlobalContext().getModelModeNode().getValue()).isAcquisition()) {

      // The recording model's sampling period for this salvo and the application's gate data
      // accessor are read once, when the converter is built.
      IModelImpact model = GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, salvoId);
      double sampling = model.getSamplingPeriod();
      GateDataAccessor gateDataAccessor = GekkoUtil.getApplication().getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor();

      final SourceContextAcq sourceRef = new SourceContextAcq(CaptureIndicationTools.getLinearizeNode(salvoId), CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateIdRef), gateDataAccessor, sampling,
          shotIndexNodeRef);

      final SourceContextAcq sourceRaw = new SourceContextAcq(CaptureIndicationTools.getLinearizeNode(salvoId), CaptureIndicationTools.getSynchronisationGateNode(salvoId, gateIdSrc), gateDataAccessor, sampling,
          shotIndexNode);

      AlgoSourceContextAcq algoRef = new AlgoSourceContextAcq(salvoId, gateIdSrc, sourceRef.synchroNode, sourceRaw);
      AlgoSourceContextAcq algoRaw = new AlgoSourceContextAcq(salvoId, gateIdSrc, sourceRaw.synchroNode, sourceRef);

      IBidirectionalDataConverter<Integer, Integer> depthDataConverter = new IBidirectionalDataConverter<Integer, Integer>() {

        @Override
        public Integer getConvertedValue(Integer tpsSource) {
          // Conversion to time axis
          double tpsSource2 = depthCursorConverterNodeRef.getValue().convertForward(tpsSource);

          // compute algo
          double tpsDest = algoRef.compute(tpsSource2);

          // Conversion to index axis
          return depthCursorConverterNode.getValue().convertReverse(tpsDest);
        }

        @Override
        public Integer getRawValue(Integer tpsSource) {
          // Conversion to time axis
          double tpsSource2 = depthCursorConverterNode.getValue().convertForward(tpsSource);

          // compute algo
          double tpsDest = algoRaw.compute(tpsSource2);

          // Conversion to index axis
          return depthCursorConverterNodeRef.getValue().convertReverse(tpsDest);
        }
      };

      return depthDataConverter;

    }
    else { // Neither acquisition nor review : identity conversion
      // In any other mode the Soundpath indices of the two gates stay equal.
      return new IBidirectionalDataConverter<Integer, Integer>() {

        @Override
        public Integer getConvertedValue(Integer value) {
          return value;
        }

        @Override
        public Integer getRawValue(Integer value) {
          return value;
        }
      };
    }
  }

  /*
   * Index node of the cursor identified by the given key parts
   */
  public static INode<Integer> getIndexNode(int salvoId, int gateId, int skewId, EnumDimension cursorType, int cursorIndex, Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap) {

    // Index node of the installed cursor with these key parts. A key that was not installed throws
    // NullPointerException here.
    CursorKey scanCursorKey = new CursorKey(salvoId, gateId, skewId, cursorType, cursorIndex);
    return cursorNodeMap.get(scanCursorKey).getIndexNode();
  }

  /*
   * Time converter built from the start and end times of the current shot
   */
  public static ICursorConverterNode<Double> buildCursorConverterNode(IListRONode<Double> startTimeListNode, IListRONode<Double> endTimeListNode, IRONode<Double> periodNode, INode<Integer> shotIndexNode) {
    // Builds the start and end time nodes of the shot given by shotIndexNode and a
    // TimeCursorConverterNode over them. The nodes are not stored in any of the manager's maps.
    IRONode<Double> startTimeNode = new ListElementRONode<Double>(Double.class, startTimeListNode, shotIndexNode) {
      {
        this.addToInternal(startTimeListNode);
      }
    };
    IRONode<Double> endTimeNode = new ListElementRONode<Double>(Double.class, endTimeListNode, shotIndexNode) {
      {
        this.addToInternal(endTimeListNode);
      }
    };
    final ICursorConverterNode<Double> depthCursorConverterNode = new TimeCursorConverterNode(startTimeNode, endTimeNode, periodNode);

    return depthCursorConverterNode;

  }

  /**
   * Unbinds, for every later gate, the Increment, Scan, Shot, ShotAngle, Amplitude and Soundpath
   * index nodes from the first gate's. It walks the same gate pairs whatever the scan kind, and
   * clears the flag even when nothing was bound.
   */
  public void unlinkGateCursors() {
    if (!this.gateCursorLinked) {
      return;
    }

    // Get all salvo ids
    Set<Integer> salvoIdSet = context.getSalvoIdSet();

    for (int salvoId : salvoIdSet) {

      Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
      if (gateIdSet.isEmpty()) {
        continue;
      }

      // Sub channel loop
      Iterator<Integer> gateIterator = gateIdSet.iterator();
      int gateIdRef = gateIterator.next();
      while (gateIterator.hasNext()) {
        int gateId = gateIterator.next();

        // Unbind all cursors from each other for each depth
        EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Increment, EnumDimension.Scan, EnumDimension.Shot, EnumDimension.ShotAngle, EnumDimension.Amplitude, EnumDimension.Soundpath);
        for (EnumDimension cursorType : cursorTypeSet) {
          for (int cursorIndex : MathUtil.count(3)) {
            CursorKey cursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), cursorType, cursorIndex);
            PropertyCursorNode<Double> cursorNode = this.cursorNodeMap.get(cursorKey);
            CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, getInstallSkew(salvoId), cursorType, cursorIndex);
            PropertyCursorNode<Double> cursorRefNode = this.cursorNodeMap.get(cursorRefKey);
            if (cursorNode != null && cursorRefNode != null) {
              cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode.getPropertyIndexNode());
            }
          }
        }
      }
    }
    this.gateCursorLinked = false;
  }

  /**
   * Binds each Shot cursor's index node to its ShotAngle cursor for every gate of every salvo,
   * once until unlinkShotCursors. Skewed scans in acquisition or review bind every skew the
   * context lists, and other cases use the salvo's first installed skew only. Mono salvos have no
   * ShotAngle cursors and are skipped by the null test.
   */
  public void linkShotCursors() {

    if (this.shotCursorLinked) {
      return;
    }

    ModelMode mode = (ModelMode) context.getModelModeNode().getValue();
    // Get all salvo ids
    Set<Integer> salvoIdSet = context.getSalvoIdSet();

    for (int salvoId : salvoIdSet) {

      // Sub channel loop
      Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
      for (int gateId : gateIdSet) {

        // Bind shot cursors with shot angle cursors
        if (ImpactTools.isBalayageSkewed(context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture())) {
          Set<Integer> skewIdSet = context.getSkewsIdSet(salvoId, gateId);
          for (int skew : skewIdSet) {
            for (int cursorIndex : MathUtil.count(3)) {
              CursorKey shotCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.Shot, cursorIndex);
              PropertyCursorNode<Double> shotCursorNode = this.cursorNodeMap.get(shotCursorKey);
              CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.ShotAngle, cursorIndex);
              PropertyCursorNode<Double> angleShotCursorNode = this.cursorNodeMap.get(shotAngleCursorKey);
              if (shotCursorNode != null && angleShotCursorNode != null) {
                shotCursorNode.getPropertyIndexNode().bindBidirectional(angleShotCursorNode.getPropertyIndexNode());
              }
            }
          }
        }
        else {
          for (int cursorIndex : MathUtil.count(3)) {
            CursorKey shotCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
            PropertyCursorNode<Double> shotCursorNode = this.cursorNodeMap.get(shotCursorKey);
            CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.ShotAngle, cursorIndex);
            PropertyCursorNode<Double> angleShotCursorNode = this.cursorNodeMap.get(shotAngleCursorKey);
            if (shotCursorNode != null && angleShotCursorNode != null) {
              shotCursorNode.getPropertyIndexNode().bindBidirectional(angleShotCursorNode.getPropertyIndexNode());
            }
          }
        }
      }
    }
    this.shotCursorLinked = true;
  }

	/**
	 * Removes the same Shot and ShotAngle bindings, walking the same skews that linkShotCursors
	 * would choose under the current mode.
	 */
	public void unlinkShotCursors()
	{
		if ( !shotCursorLinked )
			return;

		ModelMode mode = (ModelMode) context.getModelModeNode().getValue();
		Set<Integer> salvoIdSet = context.getSalvoIdSet();

		for (int salvoId : salvoIdSet)
		{
			Set<Integer> gateIdSet = context.getGateIdSet(salvoId);

			for (int gateId : gateIdSet)
			{
				if ( ImpactTools.isBalayageSkewed(context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture()) )
				{
					Set<Integer> skewIdSet = context.getSkewsIdSet(salvoId, gateId);
					for (int skew : skewIdSet)
					{
						for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
						{
							CursorKey shotCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.Shot, cursorIndex);
							PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(shotCursorKey);

							CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, skew, EnumDimension.ShotAngle, cursorIndex);
							PropertyCursorNode<Double> angleShotCursorNode = cursorNodeMap.get(shotAngleCursorKey);

							if ( shotCursorNode != null && angleShotCursorNode != null )
								shotCursorNode.getPropertyIndexNode().unbindBidirectional(angleShotCursorNode.getPropertyIndexNode());
						}
					}
				}
				else
				{
					for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
					{
						CursorKey shotCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.Shot, cursorIndex);
						PropertyCursorNode<Double> shotCursorNode = cursorNodeMap.get(shotCursorKey);

						CursorKey shotAngleCursorKey = new CursorKey(salvoId, gateId, getInstallSkew(salvoId), EnumDimension.ShotAngle, cursorIndex);
						PropertyCursorNode<Double> angleShotCursorNode = cursorNodeMap.get(shotAngleCursorKey);

						if ( shotCursorNode != null && angleShotCursorNode != null )
							shotCursorNode.getPropertyIndexNode().unbindBidirectional(angleShotCursorNode.getPropertyIndexNode());
					}
				}
			}
		}

		shotCursorLinked = false;
	}

	/**
	 * Links Depth and Distance cursors of skewed scans in acquisition or review, once until
	 * unlinkDepthDistanceCursors. Salvos without Depth or Distance, and other scans, get nothing
	 * here. Three steps run: sampling callbacks between the cursor-0 behaviours of all skews of
	 * each gate; bindings of later gates to the first gate, per skew; and bindings of Distance
	 * cursors 1 and 2 of later skews to the first skew's.
	 */
	public void linkDepthDistanceCursors()
	{
		if ( depthCursorLinked )
			return;

		Set<Integer> salvoIdSet = context.getSalvoIdSet();

		for (final int salvoId : salvoIdSet)
		{
			ModelMode mode = (ModelMode) context.getModelModeNode().getValue();
			Set<EnumDimension> availables = CursorGrObjNodeContext.getCursorTypeAvailableList(mode, DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue(), (List) getContext().getCurrentDisplayedTypeViewNode().getValue());
			if ( !availables.contains(EnumDimension.Depth) && !availables.contains(EnumDimension.Distance) )
				continue;

			if ( ImpactTools.isBalayageSkewed(context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture()) )
			{
				Set<Integer> gateIdSet = context.getGateIdSet(salvoId);
				for (final int gateId : gateIdSet)
				{
					Set<Integer> skewIdSet = context.getSkewsIdSet(salvoId, gateId);
					if ( !skewIdSet.isEmpty() )
					{
						final int countSkews = skewIdSet.size();

						// Skew ids are taken here as 0 to count−1, so each of them needs an
						// installed cursor-0 behaviour for this gate.
						for (int i = 0; i < countSkews; i++)
						{
							final int firstSkew = i;
							final CursorBehaviourUtil.ICursorBehaviour behaviourDataRef = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, firstSkew, 0));
							// When invoked, the added sample object calls sample on the cursor-0
							// callback of every other skew of the same gate. acceptSample limits
							// it to Distance, Depth, Soundpath, Shot and ShotAngle.
							behaviourDataRef.addCursorSample(new CursorBehaviourUtil.ICursorSample()
							{
								@Override
								public void sample()
								{
									for (int j = 0; j < countSkews; j++)
									{
										if ( firstSkew != j )
										{
											CursorBehaviourUtil.ICursorBehaviour behaviour = mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, j, 0));
											behaviour.getCursorCallBack().sample();
										}
									}
								}

								@Override
								public boolean acceptSample(EnumDimension cursorType)
								{
									return cursorType == EnumDimension.Distance || cursorType == EnumDimension.Depth || cursorType == EnumDimension.Soundpath || cursorType == EnumDimension.Shot || cursorType == EnumDimension.ShotAngle;
								}
							});
						}
					}
				}

				// The first gate and its skew set serve as the reference for the next two steps,
				// so the gate set must not be empty here.
				Iterator<Integer> gateIterator = gateIdSet.iterator();
				int gateIdRef = gateIterator.next();

				Set<Integer> skewIdSet = context.getSkewsIdSet(salvoId, gateIdRef);
				for (int skew : skewIdSet)
				{
					// The gate iterator restarts for each skew so that every later gate is bound
					// again at that skew.
					gateIterator = gateIdSet.iterator();
					gateIdRef = gateIterator.next();

					while (gateIterator.hasNext())
					{
						int gateId = gateIterator.next();

						EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);

						for (EnumDimension cursorType : cursorTypeSet)
						{
							for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
							{
								CursorKey cursorKey = new CursorKey(salvoId, gateId, skew, cursorType, cursorIndex);
								PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

								CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, skew, cursorType, cursorIndex);
								PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);

								if ( cursorNode != null && cursorRefNode != null )
									cursorNode.getPropertyIndexNode().bindBidirectional(cursorRefNode.getPropertyIndexNode());
							}
						}
					}
				}

				for (int gateId : gateIdSet)
				{
					Iterator<Integer> skewIterator = skewIdSet.iterator();
					int skewIdRef = skewIterator.next();

					while (skewIterator.hasNext())
					{
						int skewId = skewIterator.next();

						// Only cursors 1 and 2 are bound across skews. Cursor 0 is connected
						// between skews only through the sampling callbacks added above.
						for (int i = 1; i < 3; i++)
						{
							CursorKey distanceCursorKeyRef = new CursorKey(salvoId, gateId, skewIdRef, EnumDimension.Distance, i);
							PropertyCursorNode<Double> distanceCursorNodeRef = cursorNodeMap.get(distanceCursorKeyRef);

							CursorKey distanceCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Distance, i);
							PropertyCursorNode<Double> distanceCursorNode = cursorNodeMap.get(distanceCursorKey);

							if ( distanceCursorNodeRef != null && distanceCursorNode != null )
							{
								distanceCursorNodeRef.getPropertyIndexNode().bindBidirectional(distanceCursorNode.getPropertyIndexNode());
							}
						}
					}
				}
			}
			// Otherwise the gates' depth and distance are not linked: those of each gate follow its
			// shot and soundpath (linked between gates, in time) on its own ray path and time window.
		}

		depthCursorLinked = true;
	}

	/**
	 * Removes the gate and skew bindings made by linkDepthDistanceCursors, using the same
	 * availability and scan tests. The sampling callbacks remain in the behaviours until uninstall
	 * releases them.
	 */
	public void unlinkDepthDistanceCursors()
	{
		if ( !depthCursorLinked )
			return;

		Set<Integer> salvoIdSet = context.getSalvoIdSet();

		for (int salvoId : salvoIdSet)
		{
			ModelMode mode = (ModelMode) context.getModelModeNode().getValue();
			Set<EnumDimension> availables = CursorGrObjNodeContext.getCursorTypeAvailableList(mode, DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue(), (List) getContext().getCurrentDisplayedTypeViewNode().getValue());
			if ( !availables.contains(EnumDimension.Depth) && !availables.contains(EnumDimension.Distance) )
				continue;

			if ( ImpactTools.isBalayageSkewed(context.getRafaleNode(salvoId).getValue()) && (mode.isAcquisition() || mode.isRelecture()) )
			{
				Set<Integer> gateIdSet = context.getGateIdSet(salvoId);

				Iterator<Integer> gateIterator = gateIdSet.iterator();
				int gateIdRef = gateIterator.next();

				Set<Integer> skewIdSet = context.getSkewsIdSet(salvoId, gateIdRef);
				for (int skew : skewIdSet)
				{
					gateIterator = gateIdSet.iterator();
					gateIdRef = gateIterator.next();

					while (gateIterator.hasNext())
					{
						int gateId = gateIterator.next();

						EnumSet<EnumDimension> cursorTypeSet = EnumSet.of(EnumDimension.Depth, EnumDimension.Distance);

						for (EnumDimension cursorType : cursorTypeSet)
						{
							for (int cursorIndex : (Iterable<Integer>) (Iterable) MathUtil.count(3))
							{
								CursorKey cursorKey = new CursorKey(salvoId, gateId, skew, cursorType, cursorIndex);
								PropertyCursorNode<Double> cursorNode = cursorNodeMap.get(cursorKey);

								CursorKey cursorRefKey = new CursorKey(salvoId, gateIdRef, skew, cursorType, cursorIndex);
								PropertyCursorNode<Double> cursorRefNode = cursorNodeMap.get(cursorRefKey);

								if ( cursorNode != null && cursorRefNode != null )
									cursorNode.getPropertyIndexNode().unbindBidirectional(cursorRefNode.getPropertyIndexNode());
							}
						}
					}
				}

				for (int gateId : gateIdSet)
				{
					Iterator<Integer> skewIterator = skewIdSet.iterator();
					int skewIdRef = skewIterator.next();

					while (skewIterator.hasNext())
					{
						int skewId = skewIterator.next();

						for (int i = 1; i < 3; i++)
						{
							CursorKey distanceCursorKeyRef = new CursorKey(salvoId, gateId, skewIdRef, EnumDimension.Distance, i);
							PropertyCursorNode<Double> distanceCursorNodeRef = cursorNodeMap.get(distanceCursorKeyRef);

							CursorKey distanceCursorKey = new CursorKey(salvoId, gateId, skewId, EnumDimension.Distance, i);
							PropertyCursorNode<Double> distanceCursorNode = cursorNodeMap.get(distanceCursorKey);

							if ( distanceCursorNodeRef != null && distanceCursorNode != null )
							{
								distanceCursorNodeRef.getPropertyIndexNode().unbindBidirectional(distanceCursorNode.getPropertyIndexNode());
							}
						}
					}
				}
			}
		}

		depthCursorLinked = false;
	}

	/**
	 * Binds the probe cursor slots of a view context to the index nodes of the key's cursors, each
	 * through an index-value converter. Slot 6 takes Increment cursor 0 and slot 7 Scan cursor 0.
	 * Slots 4, 10 and 12 take the Channel, Soundpath and Amplitude cursors, with cursor 0 on the
	 * first probe and cursor 1 on the second. A context already registered keeps its first
	 * bindings, whatever salvo, gate or skew is passed now.
	 */
	private void addViewContext(IIbstViewContext viewContext, int salvoId, int gateId, int numPlan)
	{
		if ( !viewContextSet.add(viewContext) )
			return;

		CursorKey increment1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Increment, 0);
		IBidirectionalDataConverter<Integer, Double> increment1DataConverter = createDataConverter(cursorConverterNodeMap.get(increment1CursorKey));
		viewContext.getProbeQteCurseur(6).bindBidirectional(cursorNodeMap.get(increment1CursorKey).getPropertyIndexNode(), increment1DataConverter);

		CursorKey scan1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Scan, 0);
		IBidirectionalDataConverter<Integer, Double> scan1DataConverter = createDataConverter(cursorConverterNodeMap.get(scan1CursorKey));
		viewContext.getProbeQteCurseur(7).bindBidirectional(cursorNodeMap.get(scan1CursorKey).getPropertyIndexNode(), scan1DataConverter);

		Rafale rafale = getContext().getRafaleNode(salvoId).getValue();
		// Shot is bound only outside equipment modes and for multi-shot salvos. Review with more
		// than one sequence uses slot 2, and every other case uses slot 3.
		if ( !isEquipment() && !ImpactTools.isMono(rafale) )
		{
			if ( isRelecture() && ImpactTools.getSequenceCount(rafale) > 1 )
			{
				CursorKey shot1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Shot, 0);
				IBidirectionalDataConverter<Integer, Double> shot1DataConverter = createDataConverter(cursorConverterNodeMap.get(shot1CursorKey));
				viewContext.getProbeQteCurseur(2).bindBidirectional(cursorNodeMap.get(shot1CursorKey).getPropertyIndexNode(), shot1DataConverter);
			}
			else
			{
				CursorKey shot1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Shot, 0);
				IBidirectionalDataConverter<Integer, Double> shot1DataConverter = createDataConverter(cursorConverterNodeMap.get(shot1CursorKey));
				viewContext.getProbeQteCurseur(3).bindBidirectional(cursorNodeMap.get(shot1CursorKey).getPropertyIndexNode(), shot1DataConverter);
			}
		}

		CursorKey channel1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Channel, 0);
		IBidirectionalDataConverter<Integer, Double> channel1DataConverter = createDataConverter(cursorConverterNodeMap.get(channel1CursorKey));
		viewContext.getProbeQteCurseur(4).bindBidirectional(cursorNodeMap.get(channel1CursorKey).getPropertyIndexNode(), channel1DataConverter);

		CursorKey channel2CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Channel, 1);
		IBidirectionalDataConverter<Integer, Double> channel2DataConverter = createDataConverter(cursorConverterNodeMap.get(channel2CursorKey));
		viewContext.getProbe2QteCurseur(4).bindBidirectional(cursorNodeMap.get(channel2CursorKey).getPropertyIndexNode(), channel2DataConverter);

		CursorKey depth1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Soundpath, 0);
		IBidirectionalDataConverter<Integer, Double> depth1DataConverter = createDataConverter(cursorConverterNodeMap.get(depth1CursorKey));
		viewContext.getProbeQteCurseur(10).bindBidirectional(cursorNodeMap.get(depth1CursorKey).getPropertyIndexNode(), depth1DataConverter);

		CursorKey depth2CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Soundpath, 1);
		IBidirectionalDataConverter<Integer, Double> depth2DataConverter = createDataConverter(cursorConverterNodeMap.get(depth1CursorKey));
		viewContext.getProbe2QteCurseur(10).bindBidirectional(cursorNodeMap.get(depth2CursorKey).getPropertyIndexNode(), depth2DataConverter);

		CursorKey amplitude1CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Amplitude, 0);
		IBidirectionalDataConverter<Integer, Double> amplitude1DataConverter = createDataConverter(cursorConverterNodeMap.get(amplitude1CursorKey));
		viewContext.getProbeQteCurseur(12).bindBidirectional(cursorNodeMap.get(amplitude1CursorKey).getPropertyIndexNode(), amplitude1DataConverter);

		CursorKey amplitude2CursorKey = new CursorKey(salvoId, gateId, numPlan, EnumDimension.Amplitude, 1);
		IBidirectionalDataConverter<Integer, Double> amplitude2DataConverter = createDataConverter(cursorConverterNodeMap.get(amplitude2CursorKey));
		viewContext.getProbe2QteCurseur(12).bindBidirectional(cursorNodeMap.get(amplitude2CursorKey).getPropertyIndexNode(), amplitude2DataConverter);
	}

	/**
	 * Unbinds every slot that addViewContext may have used, on both probes, including slots never
	 * bound. It then forgets all contexts so they can be registered again.
	 */
	private void releaseAllViewContext()
	{
		for (IIbstViewContext viewContext : viewContextSet)
		{
			viewContext.getProbeQteCurseur(6).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(6).unbindBidirectionalSiblings();
			viewContext.getProbeQteCurseur(7).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(7).unbindBidirectionalSiblings();

			viewContext.getProbeQteCurseur(3).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(3).unbindBidirectionalSiblings();

			viewContext.getProbeQteCurseur(2).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(2).unbindBidirectionalSiblings();

			viewContext.getProbeQteCurseur(4).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(4).unbindBidirectionalSiblings();

			viewContext.getProbeQteCurseur(10).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(10).unbindBidirectionalSiblings();

			viewContext.getProbeQteCurseur(12).unbindBidirectionalSiblings();
			viewContext.getProbe2QteCurseur(12).unbindBidirectionalSiblings();
		}
		viewContextSet.clear();
	}

	/**
	 * Creation du cursor node
	 * 
	 * @param converterNode
	 *            le converter node
	 * @return le noeud
	 */
	static private PropertyCursorNode<Double> createCursorNode(ICursorConverterNode<Double> converterNode)
	{
		return new PropertyCursorNode<>(Double.class, converterNode);
	}

	
	/**
	 * Crée une instance de PropertyCursorNode contenant la définition d'un curseur
	 * @param converterNode Correspond à sa dimension en valeur (ascan avec profil fm), index (amplitude, cif)
	 * @param cursorDelegate delegate qui integre les comportements spécifiques du curseurs (comportements de dessin)
	 * @return Une instance de PropertyCursorNode
	 */
	private static PropertyCursorNode<Double> createCursorNodeWithDelegate(final ICursorConverterNode<Double> converterNode, final CursorBehaviourUtil.ICursorDelegate cursorDelegate){
		// Overrides increment and decrement so that, after the index moves, the new value (the
		// index converted forward) is passed to the delegate. Setting the index by other means
		// does not go through these overrides.
		return new PropertyCursorNode<Double>(Double.class, converterNode) {
			@Override
			public CursorBehaviourUtil.ICursorDelegate getDelegate() {
				return cursorDelegate;
			}
			@Override
			public int increment(final int step) {
				final int val = super.increment(step);
				cursorDelegate.changeValue((Number) this.getIndexConverterNode().getValue().convertForward(getIndexNode().getValue()));
				return val;
			}
			@Override
			public int decrement(final int step) {
				final int val = super.decrement(step);
				cursorDelegate.changeValue((Number) this.getIndexConverterNode().getValue().convertForward(getIndexNode().getValue()));
				return val;
			}
		};
	}
	
	/**
	 * Crée un noeud unité du curseur d'incrément
	 * @param preferencesNode Préférences de l'application, contient les unités du projet
	 * @param trajectoryNode Une trajectoire
	 * @param transducerReferenceNode Référence du capteur utilisé
	 * @return Une instance, nouvellement créée, de ScanningUnitNode
	 */
	private static IImpactUnitNode createIncrementCursorUnitNode(final PreferencesNode preferencesNode, final MotionTrajectoryNode trajectoryNode, final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, final RafaleNode rafaleNode){
		// The increment unit uses the trajectory's second axis with last argument 1. The scan unit
		// below uses the first axis with 0. Both read the piece of the global preparation model.
		return new ScanningUnitNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(), trajectoryNode.getSecondAxisNode(), transducerReferenceNode, preferencesNode, trajectoryNode.getOrientationNode(), 1);
	}
	
	/**
	 * Crée un noeud unité du curseur de scan
	 * @param preferencesNode Préférences de l'application, contient les unités du projet
	 * @param trajectoryNode Une trajectoire
	 * @param transducerReferenceNode Référence du capteur utilisé
	 * @return Une instance, nouvellement créée, de ScanningUnitNode
	 */
	private static IImpactUnitNode createScanCursorUnitNode(final PreferencesNode preferencesNode, final MotionTrajectoryNode trajectoryNode, final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, final RafaleNode rafaleNode){
		return new ScanningUnitNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(), trajectoryNode.getFirstAxisNode(), transducerReferenceNode, preferencesNode, trajectoryNode.getOrientationNode(), 0);
	}
	
	/**
	 * Crée un noeud unité du curseur de tir
	 * @param trajectoryNode Une trajectoire
	 * @param transducerReferenceNode Référence du capteur utilisé
	 * @return Une instance, nouvellement créée, de AtfmProfileShotUnitNode ou de ShotUnitNode
	 */
	private static IImpactUnitNode createShotCursorUnitNode(final MotionTrajectoryNode trajectoryNode, final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, final RafaleNode rafaleNode, final int gateId){
		final TrajectoryAxisNode rasterAxisNode = trajectoryNode.getFirstAxisNode();

		// Gate id 30 uses the ATFM profile shot unit built on the salvo's balayage node, and every
		// other gate uses ShotUnitNode.
		if(gateId == 30) {
			final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
			return new AtfmProfileShotUnitNode(balayageNode, rasterAxisNode, transducerReferenceNode);
		}
		
		return new ShotUnitNode(rafaleNode, rasterAxisNode, transducerReferenceNode);
	}
	
	/**
	 * Crée un noeud unité du curseur de voie
	 * @return Une instance, nouvellement créée, de ChannelUnitNode
	 */
	private static IImpactUnitNode createChannelCursorUnitNode(){
		return new ChannelUnitNode();
	}
	
	/**
	 * Crée un noeud unité du curseur de profondeur
	 * @param rafaleNode Une rafale
	 * @param gateId L'identifiant d'une porte en cours (Image ou porte)
	 * @param amplitudeModeNode Unité de l'A-scan
	 * @param depthUnitNode Profondeur
	 * @param raypathNode Chemin acoustique à comporter
	 * @param pieceNode Contient les caractéristiques de la pièce
	 * @return Une instance de DepthImpactUnitNode
	 */
	private static IImpactUnitNode createDepthUnitNode(final RafaleNode rafaleNode, final int gateId, final IRONode<EnumAscanUnit> amplitudeModeNode, final IRONode<EnumUnit> depthUnitNode, final PieceParametriqueNode pieceNode, final IRONode<RayPath3D> raypathNode, final IRONode<Integer> channelIndexNode, final IRONode<ModelMode> modelModeNode){
		// TOFD salvos outside preparation modes get a TOFD depth unit using the salvo's wave
		// speed. Modes other than review use the salvo's conventional TOFD calibration. Review
		// uses the TOFD tools node found under a GateKey of this salvo index and gate, with last
		// part 0. Other salvos get DepthImpactUnitNode, whose channel index is fixed at 0 in
		// preparation modes.
		if(ImpactTools.isTOFDMode(rafaleNode.getValue()) && !modelModeNode.getValue().isPrepVerif()){
			final SwitchedNumberNode<EnumTypeOnde, Double> speedNode = new TofdSpecimenSpeedNode(pieceNode, rafaleNode.getTransducerEmissionNode());
			if(!modelModeNode.getValue().isRelecture()){
				final CalibrationTofdConvNode calibTofdNode = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode();
				return new TofdDepthImpactUnitNode(GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode(), calibTofdNode, speedNode);
			}
			final TofdToolsMapNode toolsMapNode = GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode();
			final TofdToolsNode toolsNode = toolsMapNode.getElementNode(NodeFactory.getInstance().createExternalNode(new GateKey(rafaleNode.getPropertyIndexNode().getValue(), gateId, 0)));
			return new TofdToolsDepthImpactUnitNode(GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode(), toolsNode, speedNode);
		}
		if(modelModeNode.getValue().isPrepVerif()){
			return new DepthImpactUnitNode(pieceNode, amplitudeModeNode, depthUnitNode, raypathNode, NodeFactory.getInstance().createExternalNode(0));
		}
		return new DepthImpactUnitNode(pieceNode, amplitudeModeNode, depthUnitNode, raypathNode, channelIndexNode);
	}
	
	/**
	 * Crée un noeud unité du curseur d'amplitude
	 * @param preferencesNode Préférences de l'application, contient les unités du projet
	 * @param rafaleNode Une rafale
	 * @param amplitudeRefNode Acquisition : Réference d'amplitude en Db
	 * @return Une nouvelle instance de AmplitudeImpactUnitNode
	 */
	private static IImpactUnitNode createAmplitudeUnitNode(final PreferencesNode preferencesNode, final RafaleNode rafaleNode, final IRONode<Double> amplitudeRefNode){
		// TOFD salvos use the layout's TOFD amplitude unit and others the normal amplitude unit,
		// both relative to the salvo's amplitude reference.
		if(rafaleNode.getIsTofdNode().getValue()){
			return new AmplitudeImpactUnitNode(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitTOFDNode(), amplitudeRefNode);
		}
		return new AmplitudeImpactUnitNode(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitNode(), amplitudeRefNode);
	}
	
	/**
	 * Crée un noeud unité du curseur de fréquence
	 * @param preferencesNode Préférences de l'application, contient les unités du projet
	 * @return Une nouvelle instance de FrequencyImpactUnitNode
	 */
	private static IImpactUnitNode createFrequencyUnitNode(final PreferencesNode preferencesNode){
		// Always megahertz; the preferences argument is not consulted.
		return new FrequencyImpactUnitNode(NodeFactory.getInstance().createExternalNode(EnumUnit.MEGAHERZ));
	}
	
	/**
	 * Crée le noeud convertisseur de valeur et index pour le noeud du curseur des tirs
	 * @param gateId L'identifiant d'une porte en cours (Image ou porte)
	 * @param motionNode Paramètre de trajectoire
	 * @param rafaleNode Une rafale
	 * @return Une nouvelle instance de BasicCursorConverterNode, dont le nombre de tirs dépend du mode courant
	 */
	private static ICursorConverterNode<Double> createShotCursorConverterNode(final IRONode<ModelMode> modelMode, final MotionNode motionNode, final RafaleNode rafaleNode, final int gateId, final boolean isSnaphot){
		// Shot count rules: gate id 30 counts ATFM profile shots. Preparation modes, Bart modes
		// and review of a carto salvo that is not a snapshot all count one shot. Every other case
		// counts the salvo's shots. The mode is read only once, when the converter is built.
		IRONode<Integer> shotCountNode;
		
		if(gateId == 30) {
			shotCountNode = new AtfmProfileShotCountNode(rafaleNode);
		} else{ 
			if(modelMode.getValue().isPrepVerif() || modelMode.getValue().isBart() || (modelMode.getValue() == ModelMode.Relecture && ImpactTools.isCarto(rafaleNode.getTransducerEmissionNode().getValue(), motionNode.getTrajectoryNode().getValue(), rafaleNode.getValue()) && !isSnaphot)){
				shotCountNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(1));
			}else{
				shotCountNode = new ShotCountNode(rafaleNode);
			}
		} 
		return new BasicCursorConverterNode(shotCountNode);
	}
	
	/**
	 * Crée le noeud convertisseur de valeur et index pour le noeud du curseur de voies
	 * @param modelModeNode Mode modéle courant
	 * @param rafaleNode Une rafale
	 * @return Une nouvelle instance de BasicCursorConverterNode, dont le nombre de voies dépend du mode courant
	 */
	private static ICursorConverterNode<Double> createChannelCursorConverterNode(final INode<ModelMode> modelModeNode, final RafaleNode rafaleNode){
		// Preparation and Bart modes count the elements of the globally current transducer,
		// doubled for TRL and pitch-catch transducers, so 32 elements give 64. Other modes follow
		// ChannelCountNode on the emission transducer.
		IRONode<Integer> channelCountNode;
		if(modelModeNode.getValue().isPrepVerif() || modelModeNode.getValue().isBart()){
			final Transducer transducer = DefaultContext.getGlobalContext().getCurrentTransducerNode().getValue();
			if(ImpactTools.isTRL(transducer) || ImpactTools.isPitchCatch(transducer)){
				channelCountNode = NodeFactory.getInstance().createExternalNode(2*ImpactTools.computeNbElements(transducer));
			}else{
				channelCountNode = NodeFactory.getInstance().createExternalNode(ImpactTools.computeNbElements(transducer));
			}
		}else{
			channelCountNode = new ChannelCountNode(rafaleNode.getTransducerEmissionNode());
		}
		return new BasicCursorConverterNode(channelCountNode);
	}
	
	/**
	 * Crée le convertisseur de données entre index et valeur
	 * @param cursorConverterNode contient les convertisseur entre index et valeurs
	 * @return Une nouvelle instance de IBidirectionalDataConverter<Integer, Double>
	 */
	private IBidirectionalDataConverter<Integer, Double> createDataConverter(final ICursorConverterNode<Double> cursorConverterNode){
		// getRawValue goes from value to index and getConvertedValue from index to value. Each
		// call reads the converter node's current value, so the converter tracks later changes of
		// that node.
		return new IBidirectionalDataConverter<Integer, Double>() {		
			@Override
			public Integer getRawValue(final Double value) {
				return (Integer) cursorConverterNode.getValue().convertReverse(value);
			}	
			@Override
			public Double getConvertedValue(final Integer index) {
				return (Double) cursorConverterNode.getValue().convertForward(index);
			}
		};
	}
	
	/**
	 * Crée un noeud de priorité servant à discriminer les priorité des curseurs pour l'afficheur
	 * @param selectedKeyNode Clé du curseur sélectionné
	 * @param cursorIndex Indice d'un curseur.
	 * @return Une nouvelle instance de AComputeNode<Integer>
	 */
	private static IRONode<Integer> createPriorityNode(final IRONode<CursorKey> selectedKeyNode, final int cursorIndex, final int selectedPriority, final int unSelectedPriority){
		// Gives selectedPriority when the selected key's index equals cursorIndex and
		// unSelectedPriority otherwise; with no selected key it gives 1.
		return new AComputeNode<Integer>(Integer.class) {
			{
				addDependency(selectedKeyNode);
			}
			@Override
			protected Integer computePropertyValue() {
				if(selectedKeyNode.getValue() == null){
					return 1;
				}
				return cursorIndex == selectedKeyNode.getValue().getCursorIndex() ? selectedPriority : unSelectedPriority;
			}
		};
	}
	
	/**
	 * Noeud de sélection d'un curseur dans l'écorché
	 * @uml.dependency   supplier="fr.pelnenia.impact.presenter.controle.relecture.PropertyCursorNode"
	 */
	private static class CursorSelectedNode extends ANode<Boolean> {

		/**
		 * Noeud de clé du curseur sélectionné
		 */
		private final INode<CursorKey> selectedCursorKeyNode;
		
		/**
		 * Clé du curseur à controller (sélectionné ou non)
		 */
		private final CursorKey cursorKey;
		
		/**
		 * Mode d'édition
		 * @uml.property  name="editionModeNode"
		 * @uml.associationEnd  
		 */
		private final INode<EditionMode> editionModeNode;
		
		/**
		 * Recomputes when the selected key changes. The Ascan preference and the current salvo are
		 * read at each computation.
		 */
		public CursorSelectedNode(final INode<CursorKey> selectedCursorKeyNode, final CursorKey cursoKey, final INode<EditionMode> editionModeNode) {
			super(Boolean.class);
			this.selectedCursorKeyNode = selectedCursorKeyNode;
			this.cursorKey = cursoKey;
			this.editionModeNode = editionModeNode;
			addDependency(selectedCursorKeyNode);
		}

		@Override
		protected IPropertyManager<Boolean> createPropertyManager() {
			return new IPropertyManager<Boolean>() {
				@Override
				public Boolean getPropertyValue() {
					
					if(selectedCursorKeyNode.getValue() == null){
						return false;
					}
					
					final EnumAscanUnit ascanUnit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
					Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
					boolean isBalayageATFM = ImpactTools.isBalayageATFM(rafale);
					boolean isBalayageFtp = ImpactTools.isBalayageFTP(rafale);
					
					// The cursor index must always match. Amplitude and Frequency then compare
					// salvo, gate and type; Channel compares salvo and type; Shot and ShotAngle
					// compare the salvo and accept either shot type. Scan and Increment compare
					// only the type, for any salvo or gate, and Distance compares salvo, gate,
					// skew and type. Depth and Soundpath also accept each other under true depth
					// or on ATFM or FTP salvos, with Soundpath ignoring the skew.
					boolean selected = cursorKey.getCursorIndex() == selectedCursorKeyNode.getValue().getCursorIndex();
					
					switch (cursorKey.getCursorType()) {
						case Amplitude:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
							break;
						case Channel:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
							break;
						case Shot:
						case ShotAngle:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							selected &= (selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.Shot || selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.ShotAngle);
							break;
						case Scan:
						case Increment:
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
							break;
						case Depth:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
							selected &= cursorKey.getSkewId() == selectedCursorKeyNode.getValue().getSkewId();
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType() || ((ascanUnit == EnumAscanUnit.TRUEDEPTH || isBalayageATFM || isBalayageFtp) && (selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.Soundpath));
							break;
						case Distance:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
							selected &= cursorKey.getSkewId() == selectedCursorKeyNode.getValue().getSkewId();
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
							break;
						case Soundpath:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType() || ((ascanUnit == EnumAscanUnit.TRUEDEPTH || isBalayageATFM || isBalayageFtp) && (selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.Depth));
							break;
						case Frequency:
							selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
							selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
							selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
							break;
						default:
							break;
					}
					return selected;
				}
				@Override
				public void setPropertyValue(final Boolean value) {
					// Under true depth, or when the current salvo is ATFM or FTP, selecting a
					// Depth cursor selects the Soundpath cursor of the same key instead, matching
					// the reading rule above. Every selection is logged; writing false is ignored.
					if(value){
						CursorKey cursorKeyLocal ;
						final Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
						if((cursorKey.getCursorType() == EnumDimension.Depth) && ((DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TRUEDEPTH) || (ImpactTools.isBalayageATFM(rafale) || ImpactTools.isBalayageFTP(rafale)))){
							cursorKeyLocal = new CursorKey(cursorKey.getSalvoId(), cursorKey.getGateId(), cursorKey.getSkewId(), EnumDimension.Soundpath, cursorKey.getCursorIndex());
						} else {
							cursorKeyLocal = cursorKey;
						}
						selectedCursorKeyNode.setValue(cursorKeyLocal);
						generateLogSelectedCursorKey(cursorKeyLocal, "Analysis_Service_Cursor_Selected");
					}
				}

				
			};
		}
		
		@Override
		public void close() {
			super.close();
		}
		
		/**
		 * Logs at info on the root logger: COMMAND, the command name, the String class name, the
		 * key as salvo;gate;type;index;skew; and then TIME with the current milliseconds.
		 */
		private void generateLogSelectedCursorKey(CursorKey selectedCursorKey, String commandName) {
			Logger logger = Logger.getLogger("");
			logger.info("COMMAND "+ commandName + " " + String.class.getName() + " " + this.generateStringFromCursorKey(selectedCursorKey) + " " + "TIME " + System.currentTimeMillis());
		}
		
		private String generateStringFromCursorKey(CursorKey cursorKey) {
			StringBuilder  cursorKeySb = new StringBuilder();
			
			cursorKeySb.append(cursorKey.salvoId).append(";");
			cursorKeySb.append(cursorKey.gateId).append(";");
			cursorKeySb.append(cursorKey.cursorType).append(";");
			cursorKeySb.append(cursorKey.cursorIndex).append(";");
			cursorKeySb.append(cursorKey.skewId).append(";");
			
			return cursorKeySb.toString();
		}
		
	}

    /**
     * Shows a cursor when its index is below the visible count. With a count of 2, cursors 0 and 1
     * are shown and cursor 2 is hidden. TOFD salvos compare against the TOFD count, and a null
     * normal count hides every cursor.
     */
    private static class VisibleNode
                    extends
                    AComputeNode< Boolean >
    {
        private final int							cursorIndex;
        private final IRONode< Integer >			cursorCountNode, cursorCountTOFDNode;
        private final boolean						isTofd;

        /**
         * Constructeur
         * 
         * @param cursorIndex  Index du curseur visible ou non
         * @param cursorCountNode  Noeud d'information du nombre de curseurs visibles
         * @param cursorCountTOFDNode  Noeud d'information du nombre de curseurs TOFD visibles
         * @param isTofd  true si le nombre de curseurs TOFD est utilisé
         */
        public VisibleNode(	int cursorIndex,
                            IRONode< Integer > cursorCountNode,
                            IRONode< Integer > cursorCountTOFDNode,
                            boolean isTofd ) {
            super( Boolean.class, cursorCountNode, cursorCountTOFDNode );
            this.cursorIndex = cursorIndex;
            this.cursorCountNode = cursorCountNode;
            this.cursorCountTOFDNode = cursorCountTOFDNode;
            this.isTofd = isTofd;
        }

        @Override
        protected Boolean computePropertyValue() {
            if ( cursorCountNode.getValue() != null ) {
                if ( isTofd ) {
                    return cursorIndex < cursorCountTOFDNode.getValue();
                } else {
                    return cursorIndex < cursorCountNode.getValue();
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Holds the nodes of one cursor object. releaseResources closes the selected, selectable,
     * editable and visible nodes, while the value and unit nodes are closed through the manager's
     * maps.
     */
    private static class CursorNodeProvider
                    implements
                    ICursorGrObjNodeProvider
    {
        private final IAdjustableNode< Double >	valueNode;
        private final IRONode< EnumDimension >	cursorTypeNode;
        private final IImpactUnitNode			unitNode;
        private final INode< Boolean >			selectedNode;
        private final IRONode< Boolean >		selectableNode;
        private final IRONode< Boolean >		editableNode;
        private final IRONode< Color >			colorNode;
        private final INode< Boolean >			visibleNode;
        private final IRONode< Color >			colorBisNode;

        public CursorNodeProvider(	IAdjustableNode< Double > valueNode,
                                    IRONode< EnumDimension > cursorTypeNode,
                                    IImpactUnitNode unitNode,
                                    INode< Boolean > selectedNode,
                                    IRONode< Boolean > selectableNode,
                                    IRONode< Boolean > editableNode,
                                    IRONode< Color > color,
                                    IRONode< Color > colorBis,
                                    INode< Boolean > visibleNode ) {
            super();
            this.valueNode = valueNode;
            this.cursorTypeNode = cursorTypeNode;
            this.unitNode = unitNode;
            this.selectedNode = selectedNode;
            this.selectableNode = selectableNode;
            this.editableNode = editableNode;
            this.colorNode = color;
            this.colorBisNode = colorBis;
            this.visibleNode = visibleNode;
        }

        @Override
        public IAdjustableNode< Double > getValueNode() {
            return valueNode;
        }

        @Override
        public IRONode< EnumDimension > getCursorTypeNode() {
            return cursorTypeNode;
        }

        @Override
        public IImpactUnitNode getUnitNode() {
            return unitNode;
        }

        @Override
        public INode< Boolean > getSelectedNode() {
            return selectedNode;
        }

        @Override
        public IRONode< Boolean > getSelectableNode() {
            return selectableNode;
        }

        @Override
        public IRONode< Boolean > getEditableNode() {
            return editableNode;
        }

        @Override
        public IRONode< Color > getColorNode() {
            return colorNode;
        }

        @Override
        public IRONode< Color > getColorBisNode() {
            return colorBisNode;
        }

        @Override
        public INode< Boolean > getVisibleNode() {
            return visibleNode;
        }

        @Override
        public void releaseResources() {
            selectedNode.close();
            selectableNode.close();
            editableNode.close();
            visibleNode.close();
        }
    }

    /**
     * Holds the curve nodes of one TOFD cursor built by getTofdCursorNodeProvider; the getters
     * return them as given.
     */
    private static class TofdCursorNodeProvider
                    implements
                    ITofdCursorGrObjNodeProvider
    {
        private final IRONode< Boolean >	curveDisplayedNode;
        private final IRONode< Double >		orientationNode;
        private final IRONode< Double >		tdNode;
      private final IRONode< Double >		pcsNode;
      private final IRONode< Double >		speedNode;
        private final IRONode< Color >		colorNode;

        public TofdCursorNodeProvider(	IRONode< Boolean > curveDisplayedNode,
                                        IRONode< Double > orientationNode ,
                                        IRONode< Double > tdNode ,
                                        IRONode< Double > pcsNode,
                                        IRONode< Double > speedNode,
                                        IRONode< Color > colorNode ) {
            super();
            this.curveDisplayedNode = curveDisplayedNode;
            this.orientationNode = orientationNode;
            this.tdNode = tdNode;
            this.pcsNode = pcsNode;
            this.speedNode = speedNode;
            this.colorNode = colorNode;
        }

        @Override
        public IRONode< Boolean > getCurveDisplayedNode() {
            return curveDisplayedNode;
        }

        @Override
        public IRONode< Double > getOrientationNode() {
            return orientationNode;
        }

        @Override
        public IRONode< Double > getTDNode() {
            return tdNode;
        }

        @Override
        public IRONode< Double > getPCSNode() {
            return pcsNode;
        }

        @Override
        public IRONode< Double > getSpeedNode() {
            return speedNode;
        }

        @Override
        public IRONode< Color > getColorNode() {
            return colorNode;
        }

        /**
         * Closes the speed, curve, TD and PCS nodes. The orientation and colour nodes are left
         * open.
         */
        @Override
        public void releaseResources() {
            speedNode.close();
            curveDisplayedNode.close();
            tdNode.close();
            pcsNode.close();
        }
    }

    /**
     * Holds the raypath lists and time windows of a raypath cursor, and builds on first use the
     * limited lists, the current raypath element and a true-depth unit node. releaseResources
     * closes the start and end lists and whatever the provider built itself, but not the raypath
     * lists it was given.
     */
    private static class RaypathCursorNodeProvider
                    implements
                    IRaypathCursorGrObjNodeProvider
    {
        private final IListRONode< RayPath3D >	raypathListNode;
        private final IListRONode< RayPath3D >	raypathDirectListNode;
        private IListRONode< RayPath3D >		limitedRaypathListNode;
        private IListRONode< RayPath3D >		limitedRaypathDirectListNode;
        private final INode< Integer >			raypathIndexNode;
        private final IListRONode< Double >		startListNode, endListNode;
        private final IRONode< Color >			colorNode;
        private final IRONode< Color >			colorBisNode;
        private final INode< Boolean >			visibleNode;
        private IRONode< RayPath3D >			raypathNode;
        private IImpactUnitNode					trueDepthUnitNode;
        private final PieceParametriqueNode		pieceNode;
        private final IRONode< EnumUnit >		distanceUnitNode;
        private final IRONode< Integer >		inputIndexNode;

        public RaypathCursorNodeProvider(	IListRONode< RayPath3D > raypathListNode,
                                            IListRONode< RayPath3D > raypathDirectListNode,
                                            INode< Integer > raypathIndexNode,
                                            IListRONode< Double > startListNode,
                                            IListRONode< Double > endListNode,
                                            IRONode< Color > colorNode,
                                            IRONode< Color > colorBisNode,
                                            INode< Boolean > visibleNode,
                                            PieceParametriqueNode pieceNode,
                                            IRONode< EnumUnit > distanceUnitNode,
                                            IRONode< Integer > inputIndexNode ) {
            super();
            this.raypathListNode = raypathListNode;
            this.raypathDirectListNode = raypathDirectListNode;
            this.raypathIndexNode = raypathIndexNode;
            this.startListNode = startListNode;
            this.endListNode = endListNode;
            this.colorNode = colorNode;
            this.colorBisNode = colorBisNode;
            this.visibleNode = visibleNode;
            this.pieceNode = pieceNode;
            this.distanceUnitNode = distanceUnitNode;
            this.inputIndexNode = inputIndexNode;
        }

        @Override
        public IListRONode< RayPath3D > getRaypathListNode() {
            return raypathListNode;
        }

        @Override
        public IListRONode< RayPath3D > getRaypathDirectListNode() {
            return raypathDirectListNode;
        }

        @Override
        public IListRONode< RayPath3D > getLimitedRaypathListNode() {
            // Built on first call from the raypath list and the start and end time lists; later
            // calls return the same node.
            if ( limitedRaypathListNode == null ) {
                limitedRaypathListNode = new LimitedRaypathListNode( raypathListNode, startListNode, endListNode );
            }
            return limitedRaypathListNode;
        }

        @Override
        public IListRONode< RayPath3D > getLimitedRaypathDirectListNode() {
            if ( limitedRaypathDirectListNode == null ) {
                limitedRaypathDirectListNode = new LimitedRaypathListNode( raypathDirectListNode,
                                                                           startListNode,
                                                                           endListNode );
            }
            return limitedRaypathDirectListNode;
        }

        @Override
        public INode< Integer > getRaypathIndexNode() {
            return raypathIndexNode;
        }

        private IRONode< RayPath3D > getRaypathNode() {
            if ( raypathNode == null ) {
                raypathNode = new ListElementRONode< RayPath3D >( RayPath3D.class,
                                                                  raypathListNode,
                                                                  raypathIndexNode );
            }
            return raypathNode;
        }

        @Override
        public IImpactUnitNode getTrueDepthUnitNode() {
            // Always uses true depth, whatever the preference, in the preference distance unit, on
            // the raypath at the cursor's index together with the input index node.
            if ( trueDepthUnitNode == null ) {
                trueDepthUnitNode = new DepthImpactUnitNode( pieceNode,
                                                             NodeFactory.getInstance()
                                                                        .< EnumAscanUnit > createExternalNode( EnumAscanUnit.TRUEDEPTH ),
                                                             distanceUnitNode,
                                                             getRaypathNode(),
                                                             inputIndexNode );
            }
            return trueDepthUnitNode;
        }

        @Override
        public IListRONode< Double > getStartListNode() {
            return startListNode;
        }

        @Override
        public IListRONode< Double > getEndListNode() {
            return endListNode;
        }

        @Override
        public IRONode< Color > getColorNode() {
            return colorNode;
        }

        @Override
        public IRONode< Color > getColorBisNode() {
            return colorBisNode;
        }

        @Override
        public INode< Boolean > getVisibleNode() {
            return visibleNode;
        }

        @Override
        public void releaseResources() {
            if ( startListNode != null ) {
                startListNode.close();
            }
            if ( endListNode != null ) {
                endListNode.close();
            }
            if ( limitedRaypathListNode != null ) {
                limitedRaypathListNode.close();
            }
            if ( limitedRaypathDirectListNode != null ) {
                limitedRaypathDirectListNode.close();
            }
            if ( raypathNode != null ) {
                raypathNode.close();
            }
            if ( trueDepthUnitNode != null ) {
                trueDepthUnitNode.close();
            }
        }
    }

    /**
     * Value that identifies one cursor by salvo, gate, skew, dimension and index. equals and
     * hashCode use all five fields, so a newly built key finds the entry stored under an equal
     * one. The constructor takes the skew before the dimension.
     */
    public static class CursorKey
    {
        private final int				salvoId;
        private final int				gateId;
        private final EnumDimension		cursorType;
        private final int				cursorIndex;
        private final int				skewId;

        public CursorKey( int salvoId, int gateId, int skewId, EnumDimension cursorType, int cursorIndex ) {
            super();
            this.salvoId = salvoId;
            this.gateId = gateId;
            this.cursorType = cursorType;
            this.cursorIndex = cursorIndex;
            this.skewId = skewId;
        }

        public int getSalvoId() {
            return salvoId;
        }

        public int getGateId() {
            return gateId;
        }

        public int getSkewId() {
            return skewId;
        }

        public EnumDimension getCursorType() {
            return cursorType;
        }

        public int getCursorIndex() {
            return cursorIndex;
        }

        /**
         * Combines all five fields with the usual multiply-by-31 scheme, consistent with equals.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + cursorIndex;
            result = prime * result + ( ( cursorType == null ) ? 0 : cursorType.hashCode() );
            result = prime * result + gateId;
            result = prime * result + salvoId;
            result = prime * result + skewId;
            return result;
        }

        @Override
        public boolean equals( Object obj ) {
            if ( this == obj ) {
                return true;
            }
            if ( obj == null ) {
                return false;
            }
            if ( getClass() != obj.getClass() ) {
                return false;
            }
			CursorKey other = (CursorKey) obj;
            if ( cursorIndex != other.cursorIndex ) {
                return false;
            }
            if ( cursorType != other.cursorType ) {
                return false;
            }
            if ( gateId != other.gateId ) {
                return false;
            }
            if ( skewId != other.skewId ) {
                return false;
            }
            if ( salvoId != other.salvoId ) {
                return false;
            }
            return true;
        }
    }

    /**
     * Combines five nodes into a CursorKey and yields null while any part is null. Setting a key
     * writes its parts back to the five nodes, and setting null clears only the index node. For
     * the first, second and third key nodes the index node is a constant external node, so an
     * index write goes to that node.
     */
    private static class SelectedCursorKeyNode
                    extends
                    ANode< CursorKey >
    {
        private final INode< Integer >			salvoIdNode;
        private final INode< Integer >			gateIdNode;
        private final INode< EnumDimension >	cursorTypeNode;
        private final INode< Integer >			cursorIndexNode;
        private final INode< Integer >			skewIdNode;

        protected SelectedCursorKeyNode(INode< Integer > salvoIdNode,
                INode< Integer > gateIdNode, INode< Integer > skewIdNode,
                                        INode< EnumDimension > cursorTypeNode,
                                        INode< Integer > cursorIndexNode ) {
            super( CursorKey.class );
            this.salvoIdNode = salvoIdNode;
            this.gateIdNode = gateIdNode;
            this.cursorTypeNode = cursorTypeNode;
            this.cursorIndexNode = cursorIndexNode;
            this.skewIdNode = skewIdNode;
            addDependency( salvoIdNode );
            addDependency( gateIdNode );
            addDependency( cursorTypeNode );
            addDependency( cursorIndexNode );
            addDependency( skewIdNode );
        }

        @Override
        protected IPropertyManager< CursorKey > createPropertyManager() {
            return new IPropertyManager< CursorKey >()
                {
                    @Override
                    public CursorKey getPropertyValue() {
                        Integer salvoId = salvoIdNode.getValue();
                        Integer gateId = gateIdNode.getValue();
                        EnumDimension cursorType = cursorTypeNode.getValue();
                        Integer cursorIndex = cursorIndexNode.getValue();
                        Integer skewIndex = skewIdNode.getValue();
                        if ( salvoId == null || gateId == null || cursorType == null || cursorIndex == null
                                        || skewIndex == null ) {
                            return null;
                        } else {
                            return new CursorKey( salvoId, gateId, skewIndex, cursorType, cursorIndex );
                        }
                    }

                    @Override
                    public void setPropertyValue( CursorKey cursorKey ) {
                        if ( cursorKey != null ) {
                            salvoIdNode.setValue( cursorKey.getSalvoId() );
                            gateIdNode.setValue( cursorKey.getGateId() );
                            cursorTypeNode.setValue( cursorKey.getCursorType() );
                            cursorIndexNode.setValue( cursorKey.getCursorIndex() );
                            skewIdNode.setValue( cursorKey.getSkewId() );
                        } else {
                            cursorIndexNode.setValue( null );
                        }
                    }
                };
        }

        @Override
        public void close() {
            super.close();
        }
    }

    /**
     * True only for the five preparation verification modes listed. install and addViewContext use
     * it to drop shot cursors, and setCursorGrObj uses it to pick Soundpath and Channel on true
     * B-scans and to skip the raypath branch.
     */
    private boolean isEquipment() {
        switch ( modelModeNode.getValue() ) {
            case PrepVerif_Equilibrage:
            case PrepVerif_VerificationCaleVitesse:
            case PrepVerif_VerificationSabotVitesse:
            case PrepVerif_VerificationSabotAngleHauteur:
            case PrepVerif_ZeroCalibration:
                return true;
            default:
                return false;
        }
    }

    private boolean isRelecture() {
        return ( modelModeNode.getValue() == ModelMode.Relecture );
    }

    /**
     * Uses the context's current salvo and the first gate of salvo 0's gate set, with skew 0 of 1.
     * Cursors are always visible, and the global delta-box and label display nodes apply.
     */
    public void setAssistantCursorGrObj( IView view, ViewType viewType, ScanTransformNode scanTransformNode ) {
        int salvoId = ((CursorGrObjNodeContext)context).getCurrentRafaleIndex();
        setCursorGrObj( view, viewType, salvoId, context.getGateIdSet( 0 ).iterator().next(), 0, 1,
        		NodeFactory.getInstance().getTrueConstNode(), DefaultContext.getGlobalContext().getCursorInfoDisplayNode(), scanTransformNode,
        		DefaultContext.getGlobalContext().getCursorLabelDisplayNode() );
    }

    /**
     * Same as the shorter overload, with the given skew index and skew count.
     */
    public void setAssistantCursorGrObj( IView view, ViewType viewType, int skewIndex, int skewCount, ScanTransformNode scanTransformNode ) {
        int salvoId = ((CursorGrObjNodeContext)context).getCurrentRafaleIndex();
        setCursorGrObj( view, viewType, salvoId, context.getGateIdSet( 0 ).iterator().next(), skewIndex, skewCount,
        		NodeFactory.getInstance().getTrueConstNode(), DefaultContext.getGlobalContext().getCursorInfoDisplayNode(), scanTransformNode,
        		DefaultContext.getGlobalContext().getCursorLabelDisplayNode() );
    }

    /**
     * The delta box visibility comes from this salvo's entry of the layout's cursor info display
     * list; cursors are always visible.
     */
    public void setCursorGrObj( IView view, ViewType viewType, int salvoId, int gateId, int skewIndex,
                                int skewCount, ScanTransformNode scanTransformNode ) {
        IRONode< Boolean > deltaBoxVisibleNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorInfoDisplayNode().getNodeAt( Boolean.class, salvoId );

        setCursorGrObj( view, viewType, salvoId, gateId, skewIndex, skewCount,
        		NodeFactory.getInstance().getTrueConstNode(), deltaBoxVisibleNode, scanTransformNode );
    }

    /**
     * The label visibility comes from this salvo's entry of the layout's label display list.
     */
    public void setCursorGrObj( IView view, ViewType viewType, int salvoId, int gateId, int skewIndex,
                                int skewCount, IRONode< Boolean > visibleNode, IRONode< Boolean > deltaBoxVisibleNode,
                                ScanTransformNode scanTransformNode ) {

        IRONode< Boolean > cursorLabelVisibleNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorLabelDisplayNode().getNodeAt( Boolean.class, salvoId );

        setCursorGrObj( view, viewType, salvoId, gateId, skewIndex, skewCount, visibleNode, deltaBoxVisibleNode,
                scanTransformNode, cursorLabelVisibleNode );
    }

    /**
     * Adds the cursor objects of one view. Specimen views get three raypath specimen cursors on
     * Scan and Soundpath. Other views get one pair of dimensions per view type, the same for all
     * three cursors. BScanBalMecTps views of TOFD salvos in review then get TOFD cursors, raypath
     * views outside equipment modes get projected cursors, and the rest get plain cursors. View
     * types with no case return before the view context is registered.
     */
    public void setCursorGrObj(IView view, ViewType viewType, int salvoId, int gateId, int skewId, int nbPlan, IRONode<Boolean> visibleNode,
            IRONode<Boolean> deltaBoxVisibleNode, ScanTransformNode groupTransformNode, IRONode<Boolean> cursorLabelPositionYNode)
    {
        EnumDimension firstCursor1Type;
        EnumDimension firstCursor2Type;
        EnumDimension secondCursor1Type;
        EnumDimension secondCursor2Type;
        EnumDimension thirdCursor1Type;
        EnumDimension thirdCursor2Type;

        Impact model = DefaultContext.getGlobalContext().getImpactNode().getValue();

        IIbstViewContext viewContext = (IIbstViewContext) view.getViewEssentials().getViewContext();

        if (isSpecimen(viewType, model, salvoId))
        {
            firstCursor1Type = EnumDimension.Scan;
            firstCursor2Type = EnumDimension.Soundpath;
            secondCursor1Type = EnumDimension.Scan;
            secondCursor2Type = EnumDimension.Soundpath;
            thirdCursor1Type = EnumDimension.Scan;
            thirdCursor2Type = EnumDimension.Soundpath;

            // The Scan raypath provider needs the Shot and Increment cursors of the same index to
            // be installed. Each object gets its own projector node from
            // buildRaypathProjectorNode.
            IRaypathCursorGrObjNodeProvider firstCursorProvider1 = getFirstRaypathCursorNodeProvider(salvoId, gateId, skewId, firstCursor1Type);
            ICursorGrObjNodeProvider firstCursorProvider2 = getFirstCursorNodeProvider(salvoId, gateId, skewId, firstCursor1Type);
            ICursorGrObjNodeProvider firstCursorProvider3 = getFirstCursorNodeProvider(salvoId, gateId, skewId, firstCursor2Type);
            IRaypathCursorGrObjNodeProvider secondCursorProvider1 = getSecondRaypathCursorNodeProvider(salvoId, gateId, skewId, secondCursor1Type);
            ICursorGrObjNodeProvider secondCursorProvider2 = getSecondCursorNodeProvider(salvoId, gateId, skewId, secondCursor1Type);
            ICursorGrObjNodeProvider secondCursorProvider3 = getSecondCursorNodeProvider(salvoId, gateId, skewId, secondCursor2Type);
            IRaypathCursorGrObjNodeProvider thirdCursorProvider1 = getThirdRaypathCursorNodeProvider(salvoId, gateId, skewId, thirdCursor1Type);
            ICursorGrObjNodeProvider thirdCursorProvider2 = getThirdCursorNodeProvider(salvoId, gateId, skewId, thirdCursor1Type);
            ICursorGrObjNodeProvider thirdCursorProvider3 = getThirdCursorNodeProvider(salvoId, gateId, skewId, thirdCursor2Type);

            view.addGrObj(new SpecimenCursorGrObj(firstCursorProvider1, firstCursorProvider2, firstCursorProvider3, buildRaypathProjectorNode(viewType, salvoId,
                    getContext()), visibleNode));
            view.addGrObj(new SpecimenCursorGrObj(secondCursorProvider1, secondCursorProvider2, secondCursorProvider3, buildRaypathProjectorNode(viewType, salvoId,
                    getContext()), visibleNode));
            view.addGrObj(new SpecimenCursorGrObj(thirdCursorProvider1, thirdCursorProvider2, thirdCursorProvider3, buildRaypathProjectorNode(viewType, salvoId,
                    getContext()), visibleNode));
        }
        else
        {
            // The salvo is read from the model's calibration list at position salvoId.
            Rafale rafale = (Rafale) model.getCalibration().getRafales().getRafale().get(salvoId);
            boolean isTOFDMode = ImpactTools.isTOFDMode(rafale);
            boolean isTFM = ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale);
            // Unlike install, this test does not count linear angled scans as angled; they are
            // handled separately in the raypath branch.
            boolean isAngled = ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageCompound(rafale);

            // définition des dimensions des pars de curseurs
            switch (viewType)
            {
            case AScanVoie:
            case AScan:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Soundpath;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Soundpath;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Soundpath;
                break;
            case FFTScan:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Frequency;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Frequency;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Frequency;
                break;
            case EchoHTirs:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Distance;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Distance;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Distance;
                break;
            case EchoVoies:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Channel;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Channel;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Channel;
                break;
            case EchoShot:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Shot;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Shot;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Shot;
                break;
            case EchoProfil:
                firstCursor1Type = EnumDimension.Depth;
                firstCursor2Type = EnumDimension.Distance;
                secondCursor1Type = EnumDimension.Depth;
                secondCursor2Type = EnumDimension.Distance;
                thirdCursor1Type = EnumDimension.Depth;
                thirdCursor2Type = EnumDimension.Distance;
                break;
            case EchoVTirs:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Depth;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Depth;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Depth;
                break;
            case EchoScan:
                firstCursor1Type = EnumDimension.Amplitude;
                firstCursor2Type = EnumDimension.Scan;
                secondCursor1Type = EnumDimension.Amplitude;
                secondCursor2Type = EnumDimension.Scan;
                thirdCursor1Type = EnumDimension.Amplitude;
                thirdCursor2Type = EnumDimension.Scan;
                break;
            case BScan3DShader:
            case BScanVrai_BalElec_Temps:
            case BScanVrai_Tir_Temps:
                // Equipment modes show Soundpath against Channel on these views instead of Depth
                // against Distance.
                if (!isEquipment())
                {
                    firstCursor1Type = EnumDimension.Depth;
                    firstCursor2Type = EnumDimension.Distance;
                    secondCursor1Type = EnumDimension.Depth;
                    secondCursor2Type = EnumDimension.Distance;
                    thirdCursor1Type = EnumDimension.Depth;
                    thirdCursor2Type = EnumDimension.Distance;
                }
                else
                {
                    firstCursor1Type = EnumDimension.Soundpath;
                    firstCursor2Type = EnumDimension.Channel;
                    secondCursor1Type = EnumDimension.Soundpath;
                    secondCursor2Type = EnumDimension.Channel;
                    thirdCursor1Type = EnumDimension.Soundpath;
                    thirdCursor2Type = EnumDimension.Channel;
                }
                break;
            case CScanBalMecNumTir:
            case CScanBalMecBalElecRelecture:
                // Angled scans place the cursor on ShotAngle and other scans on Shot, always
                // paired with Scan.
                if (isAngled)
                {
                    firstCursor1Type = EnumDimension.ShotAngle;
                    secondCursor1Type = EnumDimension.ShotAngle;
                    thirdCursor1Type = EnumDimension.ShotAngle;
                }
                else
                {
                    firstCursor1Type = EnumDimension.Shot;
                    secondCursor1Type = EnumDimension.Shot;
                    thirdCursor1Type = EnumDimension.Shot;
                }
                firstCursor2Type = EnumDimension.Scan;
                secondCursor2Type = EnumDimension.Scan;
                thirdCursor2Type = EnumDimension.Scan;
                break;
            case CScanIncMecBalMec:
            case CScanIncMecBalMecF:
            case CScanIncMecBalMecCumul:
                firstCursor1Type = EnumDimension.Increment;
                firstCursor2Type = EnumDimension.Scan;
                secondCursor1Type = EnumDimension.Increment;
                secondCursor2Type = EnumDimension.Scan;
                thirdCursor1Type = EnumDimension.Increment;
                thirdCursor2Type = EnumDimension.Scan;
                break;
            case DScanBalMecTps:
            case BScanBalMecTps:
                firstCursor1Type = EnumDimension.Soundpath;
                firstCursor2Type = EnumDimension.Scan;
                secondCursor1Type = EnumDimension.Soundpath;
                secondCursor2Type = EnumDimension.Scan;
                thirdCursor1Type = EnumDimension.Soundpath;
                thirdCursor2Type = EnumDimension.Scan;
                break;
            case DScanBalMecTpsCumul:
                firstCursor1Type = EnumDimension.Depth;
                firstCursor2Type = EnumDimension.Scan;
                secondCursor1Type = EnumDimension.Depth;
                secondCursor2Type = EnumDimension.Scan;
                thirdCursor1Type = EnumDimension.Depth;
                thirdCursor2Type = EnumDimension.Scan;
                break;
            case BScanIncMecTps:
                firstCursor1Type = EnumDimension.Soundpath;
                firstCursor2Type = EnumDimension.Increment;
                secondCursor1Type = EnumDimension.Soundpath;
                secondCursor2Type = EnumDimension.Increment;
                thirdCursor1Type = EnumDimension.Soundpath;
                thirdCursor2Type = EnumDimension.Increment;
                break;
            case FTPScan2D:
                firstCursor1Type = EnumDimension.Depth;
                firstCursor2Type = EnumDimension.Distance;
                secondCursor1Type = EnumDimension.Depth;
                secondCursor2Type = EnumDimension.Distance;
                thirdCursor1Type = EnumDimension.Depth;
                thirdCursor2Type = EnumDimension.Distance;
                break;
            case TopView:
            case TopViewCyl:
                firstCursor1Type = EnumDimension.Distance;
                firstCursor2Type = EnumDimension.Scan;
                secondCursor1Type = EnumDimension.Distance;
                secondCursor2Type = EnumDimension.Scan;
                thirdCursor1Type = EnumDimension.Distance;
                thirdCursor2Type = EnumDimension.Scan;
                break;
            case BScan_BalElec_Temps:
            case BScan_Tir_Temps:
                firstCursor1Type = EnumDimension.Soundpath;
                firstCursor2Type = EnumDimension.Shot;
                secondCursor1Type = EnumDimension.Soundpath;
                secondCursor2Type = EnumDimension.Shot;
                thirdCursor1Type = EnumDimension.Soundpath;
                thirdCursor2Type = EnumDimension.Shot;
                break;
            
            default:
                return;
            }
            
            // Ajout des couples de dimensions associés à la vue pour l'affichage des curseurs dans la barre de notation
            getContext().getCurrentCursorTypeSet(view).add(firstCursor1Type);
            // Only the first cursor's pair is added to the view's cursor type set; the three
            // cursors share the same pair in every case.
            getContext().getCurrentCursorTypeSet(view).add(firstCursor2Type);

            ICursorGrObjNodeProvider firstCursorProvider1 = getFirstCursorNodeProvider(salvoId, gateId, skewId, firstCursor1Type);
            ICursorGrObjNodeProvider firstCursorProvider2 = getFirstCursorNodeProvider(salvoId, gateId, skewId, firstCursor2Type);
            ICursorGrObjNodeProvider firstCursorProvider4 = getSecondCursorNodeProvider(salvoId, gateId, skewId, secondCursor1Type);
            ICursorGrObjNodeProvider firstCursorProvider5 = getSecondCursorNodeProvider(salvoId, gateId, skewId, secondCursor2Type);
            ICursorGrObjNodeProvider firstCursorProvider7 = getThirdCursorNodeProvider(salvoId, gateId, skewId, thirdCursor1Type);
            ICursorGrObjNodeProvider firstCursorProvider8 = getThirdCursorNodeProvider(salvoId, gateId, skewId, thirdCursor2Type);
            // Index 0 TOFD provider uses the first dimension of the pair; the next two calls
            // request indices 1 and 2.
            if (modelModeNode.getValue() == ModelMode.Relecture && isTOFDMode && viewType == ViewType.BScanBalMecTps)
            {
                ITofdCursorGrObjNodeProvider firstCursorProvider3 = getTofdCursorNodeProvider(salvoId, gateId, skewId, firstCursor1Type, 0);
                ITofdCursorGrObjNodeProvider firstCursorProvider6 = getTofdCursorNodeProvider(salvoId, gateId, skewId, firstCursor1Type, 1);
                ITofdCursorGrObjNodeProvider firstCursorProvider9 = getTofdCursorNodeProvider(salvoId, gateId, skewId, firstCursor1Type, 2);

                view.addGrObj(
                        new TofdCursorGrObj(firstCursorProvider1, firstCursorProvider2, firstCursorProvider3, visibleNode, groupTransformNode, 1,
                                cursorLabelPositionYNode), firstCursorPriorityNode);
                view.addGrObj(
                        new TofdCursorGrObj(firstCursorProvider4, firstCursorProvider5, firstCursorProvider6, visibleNode, groupTransformNode, 2,
                                cursorLabelPositionYNode), secondCursorPriorityNode);
                view.addGrObj(new TofdCursorGrObj(firstCursorProvider7, firstCursorProvider8, firstCursorProvider9, visibleNode, groupTransformNode, 3,
                        cursorLabelPositionYNode), thirdCursorPriorityNode);

                // A second set of three TOFD objects is shown while cursor 0's TOFD curve is
                // displayed, with a constant priority of 1. This set reuses the providers of the
                // first set.
                IRONode<Boolean> hyberbolicVisibleNode = firstCursorProvider3.getCurveDisplayedNode();

                view.addGrObj(new TofdCursorGrObj(firstCursorProvider1, firstCursorProvider2, firstCursorProvider3, hyberbolicVisibleNode, groupTransformNode,
                        1, cursorLabelPositionYNode), NodeFactory.getInstance().createExternalNode(1));
                view.addGrObj(new TofdCursorGrObj(firstCursorProvider4, firstCursorProvider5, firstCursorProvider6, hyberbolicVisibleNode, groupTransformNode,
                        2, cursorLabelPositionYNode), NodeFactory.getInstance().createExternalNode(1));
                view.addGrObj(new TofdCursorGrObj(firstCursorProvider7, firstCursorProvider8, firstCursorProvider9, hyberbolicVisibleNode, groupTransformNode,
                        3, cursorLabelPositionYNode), NodeFactory.getInstance().createExternalNode(1));
                view.addGrObj(new CursorDeltaBoxGrObj(firstCursorProvider1, firstCursorProvider4, firstCursorProvider7, firstCursorProvider2, firstCursorProvider5,
                        firstCursorProvider8, deltaBoxVisibleNode, isTFM, false));

            }
            else if (!isEquipment() && hasRaypath(viewType))
            {
                // The raypath branch reads the behaviours of all three indices. They exist only if
                // install found Depth or Distance available for this salvo.
                MapKey4<Integer, Integer, Integer, Integer> mapKeyBehaviourCursor1S1 = new MapKey4<Integer, Integer, Integer, Integer>(salvoId, gateId, skewId, 0);
                CursorBehaviourUtil.ICursorBehaviour cursorBehaviourS1 = mapCursorBehaviour.get(mapKeyBehaviourCursor1S1);

                IRONode<Integer> skewIdNode = NodeFactory.getInstance().createExternalNode(skewId);
                IRONode<Integer> nbPlanNode = NodeFactory.getInstance().createExternalNode(nbPlan);

                MotionNode motionNode = getContext().getMotionNode();
                SpecimenReferenceNode specimenReferenceNode = motionNode.getReferencesNode().getSpecimenReferenceNode();
                MotionTrajectoryNode motioTrajectoryNode = motionNode.getTrajectoryNode();

                GroupReferenceNode groupReferenceNode = null;
                if (isRelecture())
                    groupReferenceNode = getContext().getAnalysisOffsetNode().getGroupReferenceNode();
                else
                    groupReferenceNode = getContext().getMotionNode().getReferencesNode().getGroupReferenceNode();

                // repère local utilisé pour projeter les raypaths du curseur
                ICoordSystemNode localCoordSystemNode;
                // These two view types use a local frame with last argument 3; other raypath views
                // use 2.
                if(viewType == ViewType.BScanVrai_Tir_Temps || viewType == ViewType.FTPScan2D )
                	localCoordSystemNode = new LocalCoordSystemNode(viewContext, getTransducerReferenceNode(salvoId), specimenReferenceNode, groupReferenceNode,
                            motioTrajectoryNode, 3);
                else
                	localCoordSystemNode = new LocalCoordSystemNode(viewContext, getTransducerReferenceNode(salvoId), specimenReferenceNode, groupReferenceNode,
                        motioTrajectoryNode, 2);

                CoordSystemRaypathProjectorNode coordSystemRaypathProjectorNode = new CoordSystemRaypathProjectorNode(localCoordSystemNode); 
                // Only cursor 0 receives the projected raypath list, built from the limited
                // raypaths of the index 0 Shot provider.
                IListRONode<RayPath> limitedRayPathListInNode = new ProjectedRaypathListNode(getFirstRaypathCursorNodeProvider(salvoId, gateId, skewId, EnumDimension.Shot)
                        .getLimitedRaypathListNode(), coordSystemRaypathProjectorNode);

                view.addGrObj(
                        new CursorGrObj(firstCursorProvider1, firstCursorProvider2, visibleNode, cursorBehaviourS1.getCursorCallBack(), groupTransformNode, 1, 
                        		limitedRayPathListInNode, skewIdNode, nbPlanNode, cursorLabelPositionYNode), firstCursorPriorityNode);

                // The follower object is added only for scans that are not TFM and are angled or
                // linear angled. It follows cursor 0's ShotAngle cursor on sectorial or compound
                // scans and its Shot cursor on linear angled ones.
                if (!isTFM && (isAngled || ImpactTools.isBalayageLinearAngled(rafale)))
                {
                    ICursorGrObjNodeProvider firsShotCursorProvider = null;
                    if (isAngled)
                        firsShotCursorProvider =  getFirstCursorNodeProvider(salvoId, gateId, skewId, EnumDimension.ShotAngle);
                    else
                        firsShotCursorProvider =  getFirstCursorNodeProvider(salvoId, gateId, skewId, EnumDimension.Shot);

                    view.addGrObj(
                            new RaypathCursorGrObj2(
                            		getFirstRaypathCursorNodeProvider(salvoId, gateId, skewId, EnumDimension.Shot), // curseur modèle
                            		firstCursorProvider4, firstCursorProvider5, // conditions initiales du curseur suiveur
                            		firsShotCursorProvider, // réagit au movement de ce curseur
                                    visibleNode, localCoordSystemNode, skewIdNode, nbPlanNode, cursorBehaviourS1.getCursorCallBack(), isTFM, cursorLabelPositionYNode), 
                            firstRaypathCursorPriorityNode);
                }

                MapKey4<Integer, Integer, Integer, Integer> mapKeyBehaviourCursor1S2 = new MapKey4<Integer, Integer, Integer, Integer>(salvoId, gateId, skewId, 1);
                CursorBehaviourUtil.ICursorBehaviour cursorBehaviourS2 = mapCursorBehaviour.get(mapKeyBehaviourCursor1S2);
                view.addGrObj(
                        new CursorGrObj(firstCursorProvider4, firstCursorProvider5, visibleNode, cursorBehaviourS2.getCursorCallBack(), groupTransformNode, 2,
                                cursorLabelPositionYNode), secondCursorPriorityNode);

                MapKey4<Integer, Integer, Integer, Integer> mapKeyBehaviourCursor1S3 = new MapKey4<Integer, Integer, Integer, Integer>(salvoId, gateId, skewId, 2);
                CursorBehaviourUtil.ICursorBehaviour cursorBehaviourS3 = mapCursorBehaviour.get(mapKeyBehaviourCursor1S3);
                view.addGrObj(
                        new CursorGrObj(firstCursorProvider7, firstCursorProvider8, visibleNode, cursorBehaviourS3.getCursorCallBack(), groupTransformNode, 3, cursorLabelPositionYNode), thirdCursorPriorityNode);
                // The last delta box argument is true only in this branch and false in the other
                // two.
                view.addGrObj(new CursorDeltaBoxGrObj(firstCursorProvider1, firstCursorProvider4, firstCursorProvider7, firstCursorProvider2, firstCursorProvider5, firstCursorProvider8, deltaBoxVisibleNode, isTFM, true));

            }
            else
            {

                // Each cursor gets its behaviour's callback only when that behaviour exists and
                // accepts the cursor's pair of dimensions; otherwise the object is built without a
                // callback.
                MapKey4<Integer, Integer, Integer, Integer> mapKeyBehaviourCursor1S1 = new MapKey4<Integer, Integer, Integer, Integer>(salvoId, gateId, skewId, 0);
                CursorBehaviourUtil.ICursorBehaviour cursorBehaviourS1 = mapCursorBehaviour.get(mapKeyBehaviourCursor1S1);

                if (cursorBehaviourS1 != null && cursorBehaviourS1.isValidFor(firstCursorProvider1.getCursorTypeNode().getValue(), firstCursorProvider2
                        .getCursorTypeNode().getValue()))
                {

                    view.addGrObj(
                            new CursorGrObj(firstCursorProvider1, firstCursorProvider2, visibleNode, cursorBehaviourS1.getCursorCallBack(), groupTransformNode,
                                    1, cursorLabelPositionYNode), firstCursorPriorityNode);
                }
                else
                {

                    view.addGrObj(new CursorGrObj(firstCursorProvider1, firstCursorProvider2, visibleNode, groupTransformNode, 1,
                            cursorLabelPositionYNode), firstCursorPriorityNode);
                }

                MapKey4<Integer, Integer, Integer, Integer> mapKeyBehaviourCursor1S2 = new MapKey4<Integer, Integer, Integer, Integer>(salvoId, gateId, skewId, 1);
                cursorBehaviourS1 = mapCursorBehaviour.get(mapKeyBehaviourCursor1S2);

                if (cursorBehaviourS1 != null && cursorBehaviourS1.isValidFor(firstCursorProvider4.getCursorTypeNode().getValue(), firstCursorProvider5
                        .getCursorTypeNode().getValue()))
                {

                    view.addGrObj(
                            new CursorGrObj(firstCursorProvider4, firstCursorProvider5, visibleNode, cursorBehaviourS1.getCursorCallBack(), groupTransformNode,
                                    2, cursorLabelPositionYNode), secondCursorPriorityNode);
                }
                else
                {

                    view.addGrObj(new CursorGrObj(firstCursorProvider4, firstCursorProvider5, visibleNode, groupTransformNode, 2,
                            cursorLabelPositionYNode), secondCursorPriorityNode);
                }

                MapKey4<Integer, Integer, Integer, Integer> mapKeyBehaviourCursor1S3 = new MapKey4<Integer, Integer, Integer, Integer>(salvoId, gateId, skewId, 2);
                cursorBehaviourS1 = mapCursorBehaviour.get(mapKeyBehaviourCursor1S3);

                if (cursorBehaviourS1 != null && cursorBehaviourS1.isValidFor(firstCursorProvider7.getCursorTypeNode().getValue(), firstCursorProvider8
                        .getCursorTypeNode().getValue()))
                {

                    view.addGrObj(
                            new CursorGrObj(firstCursorProvider7, firstCursorProvider8, visibleNode, cursorBehaviourS1.getCursorCallBack(), groupTransformNode,
                                    3, cursorLabelPositionYNode), thirdCursorPriorityNode);
                }
                else
                {

                    view.addGrObj(new CursorGrObj(firstCursorProvider7, firstCursorProvider8, visibleNode, groupTransformNode, 3,
                            cursorLabelPositionYNode), thirdCursorPriorityNode);
                }

                view.addGrObj(new CursorDeltaBoxGrObj(firstCursorProvider1, firstCursorProvider4, firstCursorProvider7, firstCursorProvider2, firstCursorProvider5,
                        firstCursorProvider8, deltaBoxVisibleNode, isTFM, false));
            }
        }

        // Resets the view's cursor state to NONE, then registers the view context's probe bindings
        // unless the context is already registered.
        viewContext.getCursorStateNode().setValue(CursorState.NONE);

        addViewContext(viewContext, salvoId, gateId, skewId);
    }


    // Construction du Projector dépendant de la vue (des axes de navigation)
    public static IRONode<IRaypathProjector> buildRaypathProjectorNode(ViewType viewType, int salvoIndex, ICursorGrObjNodeContext parentContext) {
        // Builds a constant projector node from the salvo's piece geometry, trajectory and
        // inspection face. Top views choose the frame from the unordered pair of scan and
        // increment axes, while the cumulative D-scan view also uses their order. Every other view
        // type, and any pair without a case, throws UnsupportedOperationException. The axis tests
        // are read once, so later changes need a new node.
        IRONode<IRaypathProjector> raypathProjectorNode;
        final GeometrieNode geometrieNode = parentContext.getPieceNode().getGeometrieNode();
        final MotionTrajectoryNode trajectoryNode = parentContext.getMotionNode().getTrajectoryNode();
        final EnumInspectionFaceNode inspectionFaceNode = parentContext.getPositionningNode(salvoIndex).getEnumInspectionFaceNode();

        // Attention ne pas confondre scanningAlongX/Y/Z (c'est la direction de balayage) et incrementAlongX/Y/Z (c'est la direction d'incrément).
        // Par exemple dans un Bscan balayage selon x et incrément suivant y, on aura scanningAlongY = false et scanningAlongX = true (c'est l'axe du tireur qui défini
        // la notion de balayage), mais incrementAlongY = true et incrementAlongX = false (c'est l'axe du tourne pièce qui défini le déplacement qui provoque
        // les déplacements successifs de tirs).
        boolean scanningAlongX = ImpactTools.isScanningAlongX(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean scanningAlongY = ImpactTools.isScanningAlongY(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean scanningAlongZ = ImpactTools.isScanningAlongZ(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean scanningAlongRadius = ImpactTools.isScanningAlongRadius(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean scanningAlongTheta = ImpactTools.isScanningAlongTheta(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean incrementAlongX = ImpactTools.isIncrementAlongX(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean incrementAlongY = ImpactTools.isIncrementAlongY(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean incrementAlongZ = ImpactTools.isIncrementAlongZ(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean incrementAlongRadius = ImpactTools.isIncrementAlongRadius(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean incrementAlongTheta = ImpactTools.isIncrementAlongTheta(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());

        if (viewType == ViewType.TopView || viewType == ViewType.TopViewCyl) {
            // Vue de dessus : le repère ne dépend que du couple d'axes, quel que soit l'ordre balayage / incrément
            if ((scanningAlongX && incrementAlongY) || (scanningAlongY && incrementAlongX)) {
                final Repere3D rep = Repere3D.ABSOLU;
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if ((scanningAlongY && incrementAlongZ) || (scanningAlongZ && incrementAlongY)) {
                // This frame's orientation takes DY, DZ and DX as its directions. The other cases
                // permute or invert axes in the same way, and the theta cases use Y-theta or Y-R
                // projectors.
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DY, Direction3D.DZ, Direction3D.DX));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if ((scanningAlongTheta && incrementAlongRadius) || (scanningAlongRadius && incrementAlongTheta)) {
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if ((scanningAlongTheta && incrementAlongY) || (scanningAlongY && incrementAlongTheta)) {
                final Repere3D rep = Repere3D.ABSOLU;
                IRaypathProjector raypathProjector = new YThetaRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else {
                throw new UnsupportedOperationException();
            }
        }
        else if (viewType == ViewType.DScanBalMecTpsCumul) {
            // DScan : le repère dépend de l'axe de balayage et de l'axe d'incrément
            if (scanningAlongX && incrementAlongY) {
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if (scanningAlongY && incrementAlongX) {
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DY, Direction3D.DZ, Direction3D.DX));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if (scanningAlongY && incrementAlongZ) {
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DX, Direction3D.DY, Direction3D.DZ));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if (scanningAlongZ && incrementAlongY) {
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DZ, Direction3D.DX, Direction3D.DY));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if (scanningAlongTheta && incrementAlongY) {
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if (scanningAlongY && incrementAlongTheta) {
                final Repere3D rep = Repere3D.ABSOLU;
                IRaypathProjector raypathProjector = new YRRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);

            }
            else if (scanningAlongTheta && incrementAlongRadius) {
                final Repere3D rep = Repere3D.ABSOLU;
                IRaypathProjector raypathProjector = new YThetaRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if (scanningAlongRadius && incrementAlongTheta) {
                final Repere3D rep = Repere3D.ABSOLU;
                IRaypathProjector raypathProjector = new YRRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else {
                throw new UnsupportedOperationException();
            }
        }
        else {
            throw new UnsupportedOperationException();
        }
        return raypathProjectorNode;
    }

    /**
     * Source of a gate's current synchronisation type, read by AAlgo.compute for the destination
     * side.
     */
    public interface ITypeSynchroSrc {
        EnumTypeSynchronisation getSynchronisation();
    }

    /**
     * Only top views and the cumulative D-scan can be specimen views. Among those, two-axes models
     * always are, and other models are only when the salvo is neither FTP nor ATFM.
     */
    public static boolean isSpecimen(final ViewType viewType, final Impact model, int salvoIndex) {
        if (viewType != ViewType.TopView && viewType != ViewType.TopViewCyl && viewType != ViewType.DScanBalMecTpsCumul) {
            return false;
        }
        final Rafale rafale = model.getCalibration().getRafales().getRafale().get(salvoIndex);
        return ImpactTools.isTwoAxes(model) || !(ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale));
    }

    /**
     * True B-scan views and the FTP 2D view take the raypath-projected cursor branch in
     * setCursorGrObj.
     */
    private boolean hasRaypath(ViewType viewType) {
        return viewType == ViewType.BScanVrai_Tir_Temps || viewType == ViewType.BScanVrai_BalElec_Temps || viewType == ViewType.FTPScan2D;
    }



    /**
     * Each of these getters reads cursor 0 of the given salvo and gate, the gate being named voie
     * here, at the salvo's first installed skew. The result is null when that key was not
     * installed.
     */
    public IImpactUnitNode getSoundpathUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Soundpath, 0));
    }

    public IImpactUnitNode getFrequencyUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Frequency, 0));
    }

    public IImpactUnitNode getAmpUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Amplitude, 0));
    }

    public IImpactUnitNode getScanningUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Scan, 0));
    }

    public IImpactUnitNode getIncrementUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Increment, 0));
    }

    public IImpactUnitNode getShotUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Shot, 0));
    }

    public IImpactUnitNode getShotAngleUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.ShotAngle, 0));
    }

    public IImpactUnitNode getChannelUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Channel, 0));
    }

    public IImpactUnitNode getDistanceUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Distance, 0));
    }

    public IImpactUnitNode getDepthUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Depth, 0));
    }


    /**
     * Step of the selected cursor, from its current index converter and its unit type.
     */
    public Double getStepSelectedCursor() {
        Converter<Integer, Double> converter = (Converter<Integer, Double>) getSelectedCursorNode().getIndexConverterNode().getValue();
        EnumUnit typeUnit = getSelectedCursorUnitTypeNode().getValue();
        return getStepSelectedCursor(converter, typeUnit);
    }

    /**
     * Step of cursor 0 at the salvo's first installed skew, or 1 when that cursor or its unit node
     * is missing.
     */
    public Double getStepCursor(int salvoIndex, int gateIndex, EnumDimension cursorType) {
        if (getFirstCursorNode(salvoIndex, gateIndex, getInstallSkew(salvoIndex), cursorType) != null && getCursorUnitTypeNode(salvoIndex, gateIndex, cursorType) != null) {
            Converter<Integer, Double> converter = (Converter<Integer, Double>) getFirstCursorNode(salvoIndex, gateIndex, getInstallSkew(salvoIndex), cursorType).getIndexConverterNode().getValue();
            EnumUnit typeUnit = getCursorUnitTypeNode(salvoIndex, gateIndex, cursorType).getValue();
            return getStepSelectedCursor(converter, typeUnit);
        }
        else {
            return 1d;
        }
    }

    /**
     * Decibel units step by 0.01. An ACursorConverter gives the value gap between its first two
     * indices when min+1 is strictly below max, and 1 otherwise. For example, values 10+0.5i over
     * indices 0 to 200 give 0.5. Other converters use the gap between indices 0 and 1, and no
     * converter gives 1.
     */
    private Double getStepSelectedCursor(Converter<Integer, Double> converter, EnumUnit typeUnit) {
        if (typeUnit == EnumUnit.DECIBEL) {
            return 0.01;
        }
        if (converter instanceof ACursorConverter) {
            ACursorConverter  cursorConverter = (ACursorConverter) converter;
            int indexMin = cursorConverter.getMinIndex();
            int indexMax = cursorConverter.getMaxIndex();
            int indexNext = indexMin+1;
            if (indexNext < indexMax ) {
                return Math.abs(converter.convertForward(indexNext) - converter.convertForward(indexMin ));
            }
            else {
                return 1d;
            }
        }
        else if (converter != null) {
            return Math.abs(converter.convertForward(1) - converter.convertForward(0 ));
        }
        else {
            return 1d;
        }
    }


    //region Converter

    public static abstract class ASource implements ITypeSynchroSrc {
        /**
         * Synchronisation type and linearize nodes of one gate. getSynchronisation reads the
         * current type at every call.
         */
        final IRONode<EnumTypeSynchronisation> synchroNode;
        final IRONode<Boolean> linearizeNode;

        public ASource(IRONode<EnumTypeSynchronisation> synchroNode, IRONode<Boolean> linearizeNode) {
            this.synchroNode = synchroNode;
            this.linearizeNode = linearizeNode;
        }

        public IRONode<Boolean> getLinearizeNode() {
            return linearizeNode;
        }

        @Override
        public final EnumTypeSynchronisation getSynchronisation() {
            return synchroNode.getValue();
        }
    }

    /**
     * Acquisition variant of AAlgo. Its synchronisation times come from live frame data through
     * the destination context's gate data accessor.
     */
    public static class AlgoSourceContextAcq extends AAlgo<SourceContextAcq> {

        public AlgoSourceContextAcq(int salvoIndex, int voie, IRONode<EnumTypeSynchronisation> typeSynchroNode, SourceContextAcq contextDest) {
            super(salvoIndex, voie, typeSynchroNode, contextDest);
        }

        @Override
        protected double computeValueFromNonToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromNonToSynchro(double tpsSourceUs) {
            return (tpsSourceUs-getSynchroTime(salvoId, gateId));
        }

        @Override
        protected double computeValueFromSynchronisanteToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }


        @Override
        protected double computeValueFromSynchronisanteToSynchro(double tpsSourceUs) {
            return (tpsSourceUs-getSynchroTime(salvoId, gateId));
        }

        @Override
        protected double computeValueFromSynchroToNon(double tpsSourceUs) {
            return tpsSourceUs+getSynchroTime(salvoId, gateId);
        }

        @Override
        protected double computeValueFromSynchroToSynchro(double tpsSourceUs) {
            return tpsSourceUs;
        }

        /**
         * Time of the synchronising peak for the destination's shot; a gate that is not
         * synchronised gives 0. Otherwise the result is the synchronising gate's start at that
         * shot plus the sampling period times its peak sample index. For example, start 5 µs,
         * sampling 0.01 µs and peak index 300 give 8 µs. Synchro id 31 ends the chain, giving 0
         * when linearized, and any other synchronising gate adds its own time recursively.
         */
        protected double getSynchroTime(int salvoIndex, int voie) {
            Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(salvoIndex);
            int synchroId= voie;
            if (!GateTools.isSynchronized(rafale, voie)) {
                return 0.0;
            }
            else {
                synchroId = GateTools.getSynchroId(rafale, voie);
                final int shotIndex = contextDest.shotNode.getValue();
                if (synchroId == 31) {
                    if (contextDest.getLinearizeNode().getValue()) {
                        return 0.0;
                    }
                    else {
                        final PeakGateData synchroPeakGateData = contextDest.gateDataAccessor.getPeakGateData(salvoIndex, synchroId);
                        final IGate synchroGate = contextDest.gateDataAccessor.getGate(salvoIndex, synchroId);
                        final int index = synchroPeakGateData.getPeakSampleIndex(shotIndex);
                        return synchroGate.getStart(shotIndex) + contextDest.sampling * index;
                    }
                }
                else {
                    // Le synchronisant peut lui-même être synchronisé : on cumule les temps
                    final PeakGateData synchroPeakGateData = contextDest.gateDataAccessor.getPeakGateData(salvoIndex, synchroId);
                    final IGate synchroGate = contextDest.gateDataAccessor.getGate(salvoIndex, synchroId);
                    final int index = synchroPeakGateData.getPeakSampleIndex(shotIndex);
                    final double synchroTime = synchroGate.getStart(shotIndex) + contextDest.sampling * index;
                    return synchroTime + getSynchroTime(salvoIndex, synchroId);
                }
            }
        }
    }

    /**
     * Review variant of AAlgo. Its synchronisation times come from the IIBSTSrc of the
     * synchronising gate's view context.
     */
    public static class AlgoSourceContextRel extends AAlgo<SourceContextRel> {

        public AlgoSourceContextRel(int salvoIndex, int voie, IRONode<EnumTypeSynchronisation> typeSynchroNode, SourceContextRel contextDest) {
            super(salvoIndex, voie, typeSynchroNode, contextDest);
        }

        @Override
        protected double computeValueFromNonToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromNonToSynchro(double tpsSourceUs) {
            double tpsMin = getSynchroTime(this.gateId);
            return tpsSourceUs-tpsMin;
        }

        /**
         * A gate that is not synchronised gives 0. Otherwise the synchronising gate's source
         * returns getTpsMaxTir for the current increment, scan, sequence and shot, where shot 7
         * with 3 shots per sequence gives sequence 2 and shot 1. Synchro id 31 ends the chain,
         * giving 0 when linearized, and other ids add their own time recursively. The
         * synchronising gate needs a view context in the map, and source failures are rethrown as
         * RuntimeException.
         */
        protected double getSynchroTime(int voie) {
            Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(salvoId);
            int synchroId= voie;
            if (!GateTools.isSynchronized(rafale, voie)) {
                return 0.0;
            }
            else {
                synchroId = GateTools.getSynchroId(rafale, voie);
                try {
                    if (synchroId == 31) {
                        final IIBSTSrc src = contextDest.viewContextMap.get(new MapKey2(salvoId, synchroId)).getSourceNode().getInstance();
                        final int shot = contextDest.shotNode.getValue();
                        int tirIndex = shot%src.getNbTir();
                        int sequenceIndex = shot/src.getNbTir();
                        final double synchroTime;
                        if (contextDest.linearizeNode.getValue()) {
                            synchroTime = 0.0;
                        }
                        else {
                            synchroTime = src.getTpsMaxTir(contextDest.incrementNode.getValue(), contextDest.balayageNode.getValue(), sequenceIndex, tirIndex);
                        }
                        return synchroTime;
                    }
                    else {
                        final IIBSTSrc src = contextDest.viewContextMap.get(new MapKey2(salvoId, synchroId)).getSourceNode().getInstance();
                        final int shot = contextDest.shotNode.getValue();
                        int tirIndex = shot%src.getNbTir();
                        int sequenceIndex = shot/src.getNbTir();
                        final double synchroTime = src.getTpsMaxTir(contextDest.incrementNode.getValue(), contextDest.balayageNode.getValue(), sequenceIndex, tirIndex) + getSynchroTime(synchroId);
                        return synchroTime;
                    }
                }
                catch (UnavailableInstanceException | InterruptedException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
        @Override
        protected double computeValueFromSynchronisanteToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromSynchronisanteToSynchro(double tpsSourceUs) {
            double tpsMin = getSynchroTime(this.gateId);
            return tpsSourceUs-tpsMin;
        }

        @Override
        protected double computeValueFromSynchroToNon(double tpsSourceUs) {
            double tpsMin = getSynchroTime(this.gateId);
            return tpsSourceUs+tpsMin;
        }

        @Override
        protected double computeValueFromSynchroToSynchro(double tpsSourceUs) {
            return tpsSourceUs;
        }


    }
    //endregion

    public abstract static class AAlgo<__Destination__ extends ASource> {
        /**
         * Converts a time from the source gate's synchronisation reference to the destination
         * gate's. A SYNCHRONISANTE destination is handled as NON, so only crossings to or from
         * SYNCHRONISEE change the time. For example, NON to SYNCHRONISEE subtracts the
         * synchronisation time, and SYNCHRONISEE to NON adds it back.
         */
        protected int salvoId;
        protected int gateId;
        protected final IRONode<EnumTypeSynchronisation> typeSynchroNode;
        protected final __Destination__ contextDest;

        public AAlgo(final int salvoId, final int gateId, final IRONode<EnumTypeSynchronisation> typeSynchroNode, final __Destination__ contextDest) {
            this.salvoId = salvoId;
            this.gateId = gateId;
            this.typeSynchroNode = typeSynchroNode;
            this.contextDest = contextDest;
        }

        protected abstract double computeValueFromNonToNon(final double tpsSourceUs);

        protected abstract double computeValueFromNonToSynchro(final double tpsSourceUs);

        protected abstract double computeValueFromSynchronisanteToNon(final double tpsSourceUs);

        protected abstract double computeValueFromSynchronisanteToSynchro(final double tpsSourceUs);

        protected abstract double computeValueFromSynchroToNon(final double tpsSourceUs);

        protected abstract double computeValueFromSynchroToSynchro(final double tpsSourceUs);


        /**
         * The source type comes from this algorithm's node and the destination type from its
         * context. A type outside the three cases throws UnsupportedOperationException.
         */
        public final double compute(double tpsSourceUs) {
            final EnumTypeSynchronisation source = this.typeSynchroNode.getValue();
            final EnumTypeSynchronisation dest = this.contextDest.getSynchronisation();
            switch (source) {
                case NON:
                    switch (dest) {
                        case NON -> {
                            return this.computeValueFromNonToNon(tpsSourceUs);
                        }
                        case SYNCHRONISANTE -> {
                            return this.computeValueFromNonToNon(tpsSourceUs);
                        }
                        case SYNCHRONISEE -> {
                            return this.computeValueFromNonToSynchro(tpsSourceUs);
                        }
                        default -> throw new UnsupportedOperationException();
                    }
                case SYNCHRONISANTE:
                    switch (dest) {
                        case NON -> {
                            return this.computeValueFromSynchronisanteToNon(tpsSourceUs);
                        }
                        case SYNCHRONISANTE -> {
                            return this.computeValueFromSynchronisanteToNon(tpsSourceUs);
                        }
                        case SYNCHRONISEE -> {
                            return this.computeValueFromSynchronisanteToSynchro(tpsSourceUs);
                        }
                        default -> throw new UnsupportedOperationException();
                    }
                case SYNCHRONISEE: {
                    switch (dest) {
                        case NON -> {
                            return this.computeValueFromSynchroToNon(tpsSourceUs);
                        }
                        case SYNCHRONISANTE -> {
                            return this.computeValueFromSynchroToNon(tpsSourceUs);
                        }
                        case SYNCHRONISEE -> {
                            return this.computeValueFromSynchroToSynchro(tpsSourceUs);
                        }
                        default -> throw new UnsupportedOperationException();
                    }
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Callback of cursor 0's behaviour at the salvo's first installed skew; empty when install
     * built no behaviour for that key.
     */
    public final Optional<CursorBehaviourUtil.ICursorCallBack> getCursorDataBehaviour(final int salvoId, final int gateId) {
        return this.getCursorBehaviour(salvoId, gateId, getInstallSkew(salvoId), 0);
    }

    /**
     * Empty when no behaviour exists for the key, which is the case when Depth and Distance were
     * unavailable at install.
     */
    public final Optional<CursorBehaviourUtil.ICursorCallBack> getCursorBehaviour(final int salvoId, final int gateId,
                                                                                  final int skewId, final int cursorIndex) {
        CursorBehaviourUtil.ICursorBehaviour behaviourCursorData = this.mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, skewId, cursorIndex));
        if (behaviourCursorData != null)
            return Optional.of(behaviourCursorData.getCursorCallBack());
        return Optional.empty();
    }

    /**
     * Projected raypath list that install built for the key; empty when Depth and Distance were
     * unavailable.
     */
    public final Optional<ProjectedRaypathListNode> getProjectedRayPathListNode(final int salvoId, final int gateId,
                                                                                final int skewId, final int cursorIndex) {
        ProjectedRaypathListNode projNode = this.mapProjectedRayPath.get(new MapKey4<>(salvoId, gateId, skewId, cursorIndex));
        if (projNode != null)
            return Optional.of(projNode);
        return Optional.empty();
    }
}
