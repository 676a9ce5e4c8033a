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

/**
 * Cursor graphic object node manager: it holds the cursor nodes, their raw
 * units and the selection state of the cursors.
 */
public class CursorGrObjNodeManager {

	private final INode<ModelMode> modelModeNode;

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
	private final Map<CursorKey, IRONode<RayPath3D>> raypathNodeMap;
	private final Map<CursorKey, IRONode<RayPath3D>> raypathDirectNodeMap;

	/** link offsets between the different cursor types */
	private final Map<CursorKey, IRONode<Double>> cursorLinkOffsetNodeMap;

	private final Map<CursorKey, ICursorConverterNode<Double>> cursorConverterNodeMap;
	private final Map<MapKey2<EnumDimension, Integer>, IPropertyValueNode<Double>> cursorRefNodeMap;

	private final Map<CursorKey, PropertyCursorNode<Double>> cursorNodeMap;
	private final Map<CursorKey, IImpactUnitNode> cursorUnitNodeMap;
	private final Map<EnumDimension, EnumUnit> cursorRawUnitNodeMap;
	private final Map<CursorKey, ConvertedCursorNode<Double, Double>> convertedCursorNodeMap;

	/** priority nodes of the first, second and third cursors */
	private final IRONode<Integer> firstCursorPriorityNode;
	private final IRONode<Integer> firstRaypathCursorPriorityNode;

	private final IRONode<Integer> secondCursorPriorityNode;

	private final IRONode<Integer> thirdCursorPriorityNode;

	/** start values (an RONode value) */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startMap;
	/** stop values (an RONode value) */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> stopMap;
	/** step values (an RONode value) */
	private final Map<MapKey2<Integer, Integer>, IRONode<Double>> stepMap;

	private final Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;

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
	private final Map<CursorKey, ITofdCursorGrObjNodeProvider> tofdCursorNodeProviderMap;
	private final Map<CursorKey, IRaypathCursorGrObjNodeProvider> raypathCursorNodeProviderMap;

	private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> scanRaypathListNodeMap = new HashMap<>();
	private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> scanRaypathDirectListNodeMap = new HashMap<>();

	private final Set<IIbstViewContext> viewContextSet;

	/**
	 * Mechanical cursors are linked with offset unless this field is changed.
	 */
	private EnumMecaLinkType mecanicalCursorLinkType = EnumMecaLinkType.WITH_OFFSET;
	private boolean gateCursorLinked;
	private boolean shotCursorLinked;
	private boolean depthCursorLinked;

	private final AMultiInvalidationTrigger cursorTypeTrigger;

	private final Map<CursorKey, NodeLink<Double>> nodeLinkMap;

	private final ICursorGrObjNodeContext context;

	public CursorGrObjNodeManager() {
		this.context = CursorGrObjNodeContext.get();

		this.selectedCursorSalvoIdRefNode = new RefNode<Integer>(Integer.class);
		this.selectedCursorGateIdRefNode = new RefNode<Integer>(Integer.class);
		this.selectedCursorSkewIdRefNode = new RefNode<Integer>(Integer.class);
		this.selectedCursorTypeRefNode = new RefNode<EnumDimension>(EnumDimension.class);
		this.selectedCursorIndexRefNode = new RefNode<Integer>(Integer.class);
		// Starts with no reference. The trigger treats a null set as no constraint and leaves the
		// selected type alone.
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
				final Set<EnumDimension> cursorTypeSet = cursorTypeAvailableSetRefNode.getValue();
				// The selected type is replaced only when the available set is non-null, non-empty
				// and lacks the current type. The replacement is whichever element the set's
				// iterator yields first, so with more than one type the choice depends on the
				// set's iteration order.
				if (cursorTypeSet != null && !cursorTypeSet.isEmpty() && !cursorTypeSet.contains(selectedCursorTypeRefNode
						.getValue())) {
					selectedCursorTypeRefNode.setValue(cursorTypeSet.iterator().next());
				}
			}
		};
		// The trigger depends only on the available set. Setting the selected type by hand does
		// not re-run the check; resetCursor forces it.
		cursorTypeTrigger.addDependencies(new INodeBinding[]{cursorTypeAvailableSetRefNode});

		this.selectedCursorKeyNode = new SelectedCursorKeyNode(this.selectedCursorSalvoIdRefNode,
				this.selectedCursorGateIdRefNode, this.selectedCursorSkewIdRefNode, this.selectedCursorTypeRefNode,
				this.selectedCursorIndexRefNode);

		// The first, second and third key nodes share salvo, gate, skew and type with the selected
		// key. Their index is fixed at 0, 1 and 2 by constant nodes, so they ignore
		// selectedCursorIndexRefNode.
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

		this.firstCursorPriorityNode = createPriorityNode(this.selectedCursorKeyNode, 0, 0, 1);
		this.firstRaypathCursorPriorityNode = createPriorityNode(this.selectedCursorKeyNode, 0, 1, 2);

		this.secondCursorPriorityNode = createPriorityNode(this.selectedCursorKeyNode, 1, 0, 1);
		this.thirdCursorPriorityNode = createPriorityNode(this.selectedCursorKeyNode, 2, 0, 1);

		this.startMap = new HashMap<>();
		this.stopMap = new HashMap<>();
		this.stepMap = new HashMap<>();

		this.viewContextMap = new HashMap<>();

		// Each switched node follows its key node, so changing salvo, gate, skew or type moves all
		// four cursors together.
		this.selectedCursorNode = new SwitchedCursorNode<>(Double.class, this.selectedCursorKeyNode);
		this.selectedFirstCursorNode = new SwitchedCursorNode<>(Double.class, this.selectedFirstCursorKeyNode);
		this.selectedSecondCursorNode = new SwitchedCursorNode<>(Double.class, this.selectedSecondCursorKeyNode);
		this.selectedThirdCursorNode = new SwitchedCursorNode<>(Double.class, this.selectedThirdCursorKeyNode);

		this.selectedCursorUnitTypeNode = new SwitchedRONode<>(EnumUnit.class, this.selectedCursorKeyNode);

		this.cursorNodeProviderMap = new HashMap<>();
		this.tofdCursorNodeProviderMap = new HashMap<>();
		this.raypathCursorNodeProviderMap = new HashMap<>();

		this.viewContextSet = new HashSet<>();

		this.nodeLinkMap = new HashMap<>();

		// Relecture until setModelMode is called.
		modelModeNode = NodeFactory.getInstance().createExternalNode(ModelMode.Relecture);

		disableNode = new RefRONode<>(Boolean.class);

		// Runs last and fills the raw unit map once for every EnumDimension value; the map is not
		// changed afterwards in this class.
		installRawUnit(cursorRawUnitNodeMap);
	}

	/**
	 * Every EnumDimension constant must have a case. A constant without one reaches the default
	 * and throws, which makes every constructor call fail.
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
		cursorTypeTrigger.invalidate();
	}

	public ICursorGrObjNodeContext getContext() {
		return context;
	}

	public INode<EditionMode> getEditionModeNode() {
		return getContext().getEditionModeNode();
	}

	/**
	 * Keeps the local mode node and the context in step. The local node drives the depth mode
	 * nodes and the transducer reference lookup.
	 */
	public void setModelMode(final ModelMode modelMode) {
		this.modelModeNode.setValue(modelMode);
		this.context.setModelMode(modelMode);
	}

	/**
	 * Only the reference is replaced. A later install() re-points it to the constant false.
	 */
	public void setDisableNode(IRONode<Boolean> disableNode) {
		this.disableNode.setRefNode(disableNode);
	}

	public RefRONode<Boolean> getDisableNode() {
		return this.disableNode;
	}

	public void install(IIbstViewContext viewContext, int numPlan) {
		// A repeated install first tears down the previous one. After that the disable node is
		// re-pointed to the constant false, which overrides any node given to setDisableNode.
		uninstall();
		this.disableNode.setRefNode(NodeFactory.getInstance().getFalseConstNode());
		for (final int salvoId : this.context.getSalvoIdSet()) {
			for (final int gateId : this.context.getGateIdSet(salvoId)) {
				install(viewContext, salvoId, gateId, numPlan);
			}
		}
		// The selected skew is set only after every salvo/gate pair is installed with numPlan.
		this.context.getSelectedSkewIdNode().setValue(numPlan);

		// The cursor links are set up only after all salvo/gate pairs and the skew are in place.
		// The order is mechanical with offset, then gate, shot and depth/distance.
		linkMecanicalCursorsWithOffset();

		linkGateCursors();

		linkShotCursors();

		linkDepthDistanceCursors();
	}

	/**
	 * Maps a salvo to its skews in first-registration order, without duplicates.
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
	 * Returns the first skew registered for the salvo, or 0 if none was. Example: after
	 * setInstallSkew(3, 2), setInstallSkew(3, 5) and setInstallSkew(3, 2), the list is [2, 5],
	 * getInstallSkew(3) is 2 and getInstallSkew(4) is 0.
	 */
	private int getInstallSkew(int salvo) {
		List<Integer> listSkews = skews.get(salvo);
		return listSkews != null ? listSkews.get(0) : 0;
	}

	/**
	 * Picks the A-scan unit for a salvo. Checks run in this order: TFM, imported laws, TOFD, then
	 * the model mode. The first match wins.
	 */
	private IRONode<EnumAscanUnit> buildDepthModeNode(RafaleNode rafaleNode) {
		return new AComputeNode<EnumAscanUnit>(EnumAscanUnit.class,
			DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode(), modelModeNode, rafaleNode.getCalibrationTirsNode().
			getCalibrationBalayageNode().getBalayageNode()) {
			@Override
			protected EnumAscanUnit computePropertyValue() {
				final ModelMode mode = (ModelMode) modelModeNode.getValue();
				// For TFM, prep/verif modes follow the preference but yield only TOF or SOUNDPATH.
				// Every other mode gives TRUEDEPTH whatever the preference.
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

				// Checked before TOFD, so imported laws give TOF even when the salvo is also in
				// TOFD mode.
				if (ImpactTools.isBalayageImportCivaLaws((Rafale) rafaleNode.getValue())) {
					return EnumAscanUnit.TOF;
				}

				// TOFD never yields TRUEDEPTH. Any preference other than TOF becomes SOUNDPATH.
				final boolean tofd = ImpactTools.isTOFDMode((Rafale) rafaleNode.getValue());
				if (tofd) {
					if (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF) {
						return EnumAscanUnit.TOF;
					}
					else {
						return EnumAscanUnit.SOUNDPATH;
					}

				}

				switch (mode) {
					// Bart calibration modes give TOF whatever the preference.
					case Calibration_Bart_Conv:
					case Calibration_Bart_ExRy:
					case Calibration_Bart_IO:
					case Calibration_Bart_PA:
						return EnumAscanUnit.TOF;
					// These modes allow only TOF or SOUNDPATH. A TRUEDEPTH preference becomes
					// SOUNDPATH.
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

					// All remaining modes return the preference unchanged.
					default:
						return DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
				}

			}
		};
	}

	/**
	 * In relecture mode the reference comes from the analysis offset node; in every other mode it
	 * comes from the motion node. Both lookups are keyed by the salvo's emission transducer node.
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
	 * Same as installing with skew/plan 0.
	 */
	public void install(final IIbstViewContext viewContext, final int salvoId, final int gateId) {
		install(viewContext, salvoId, gateId, 0);
	}

}
