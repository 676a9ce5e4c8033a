package fr.pelnenia.impact.presenter.controle.acquisition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javafx.beans.InvalidationListener;

import fr.m2m.hal.settings.data.interfaces.base.IGate;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.NativeTrajetFTP;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.RegularAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorGrObjNodeContext;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.NativeRaypathTools;

/**
 * What the cursors read of the inspection shown (live acquisition or recorded analysis, after the model mode):
 * salvoes, gates and skews, the model nodes of the global context, and the values of the inspection model of
 * each salvo (raypaths, gate times, sampling period, scanning positions). One context for the application.
 */
public class CursorGrObjNodeContext implements ICursorGrObjNodeContext {

	/** Pseudo gate of the whole signal. */
	public static final int FULL_SIGNAL_GATE_ID = 32;

	private static CursorGrObjNodeContext instance;

	public static synchronized CursorGrObjNodeContext get() {
		if (instance == null) instance = new CursorGrObjNodeContext();
		return instance;
	}

	private final INode<ModelMode> modelModeNode = NodeFactory.getInstance().createExternalNode(ModelMode.Relecture);
	private final INode<Integer> selectedGateIdNode = NodeFactory.getInstance().createExternalNode(0);
	private IRONode<Integer> currentGateIdNode;
	private final INode<Integer> selectedSkewIdNode = NodeFactory.getInstance().createExternalNode(0);
	private final INode<EnumDimension> selectedCursorTypeNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Scan);
	private final INode<Integer> selectedCursorIndexNode = NodeFactory.getInstance().createExternalNode(0);
	private final INode<List<ViewType>> currentDisplayedTypeViewNode = NodeFactory.getInstance().createExternalNode(new ArrayList<ViewType>());
	private final INode<Integer> visibleCursorCountNode = NodeFactory.getInstance().createExternalNode(2);
	private final INode<Integer> visibleCursorCountTOFDNode = NodeFactory.getInstance().createExternalNode(3);
	private final Map<Long, IRONode<Integer>> raypathInputNodes = new HashMap<>();
	private IRONode<Set<EnumDimension>> selectedSalvoCursorTypeAvailableSetNode;
	/** Kinds of the cursors drawn on the views since the cursors were installed. */
	private final Set<EnumDimension> drawnCursorTypes = EnumSet.noneOf(EnumDimension.class);
	private boolean snapshot;

	protected CursorGrObjNodeContext() {
	}

	private static IGlobalContext global() {
		return DefaultContext.getGlobalContext();
	}

	private static long key(int a, int b) {
		return ((long) a << 32) | (b & 0xffffffffL);
	}

	@Override
	public void install(AcquisitionInfoProperties acqProperties) {
		snapshot = acqProperties != null && acqProperties.isSnapshot();
	}

	@Override
	public void setModelMode(ModelMode modelMode) {
		modelModeNode.setValue(modelMode);
	}

	@Override
	public IRONode<ModelMode> getModelModeNode() {
		return modelModeNode;
	}

	@Override
	public INode<EditionMode> getEditionModeNode() {
		return global().getEditionModeNode();
	}

	/** The salvo selected in the screens (global context). */
	public int getCurrentRafaleIndex() {
		Integer i = global().getCurrentRafaleIndexProperty().getValue();
		return i == null ? 0 : i;
	}

	@Override
	public Set<Integer> getSalvoIdSet() {
		Set<Integer> ids = new TreeSet<>();
		Integer n = (Integer) global().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode().getValue();
		for (int i = 0; i < (n == null ? 0 : n); i++) ids.add(i);
		return ids;
	}

	/**
	 * The whole-signal gate, then the gates of the salvo (a TFM salvo's soft gate 0; an ATFM salvo's inspection zone,
	 * 0 and 29, and its profile zone, 30) and the delta gates between them.
	 */
	@Override
	public Set<Integer> getGateIdSet(int salvoId) {
		Set<Integer> ids = new LinkedHashSet<>();
		ids.add(FULL_SIGNAL_GATE_ID);
		Rafale rafale = getRafaleNode(salvoId).getValue();
		int n = rafale == null || rafale.getPortes() == null ? 0 : rafale.getPortes().getPorte().size();
		for (int i = 0; i < n; i++) ids.add(i);
		if (ImpactTools.isBalayageFTP(rafale)) ids.add(0); // a TFM image's soft gate 0 (EmbeddedControlUS), gate or not
		if (ImpactTools.isBalayageATFM(rafale)) ids.addAll(Arrays.asList(0, 29, 30)); // an ATFM salvo's zones, its inspection zone also as gate 0 (EmbeddedControlUS)
		for (int id : ImpactTools.getDeltaGateIds(n)) ids.add(id);
		return ids;
	}

	/** One skew per sequence of the salvo's model (one when unknown). */
	@Override
	public Set<Integer> getSkewsIdSet(int salvoId, int gateId) {
		Set<Integer> ids = new TreeSet<>();
		int n = 1;
		IImmutableModelImpact model = model(salvoId).getValue();
		if (model != null) {
			try {
				n = Math.max(1, model.getNbSequences());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		for (int i = 0; i < n; i++) ids.add(i);
		return ids;
	}

	@Override
	public RafaleNode getRafaleNode(int salvoId) {
		return (RafaleNode) global().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
	}

	@Override
	public MotionNode getMotionNode() {
		return global().getImpactNode().getReglageNode().getMotionNode();
	}

	@Override
	public AnalysisOffsetNode getAnalysisOffsetNode() {
		return global().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
	}

	@Override
	public PieceParametriqueNode getPieceNode() {
		return global().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	@Override
	public CodeurNode getCodeurNode() {
		return global().getImpactNode().getPrepVerifNode().getCodeurNode();
	}

	@Override
	public PreferencesNode getPreferencesNode() {
		return global().getPreferencesNode();
	}

	/** Positioning of the emitting transducer of the salvo. */
	@Override
	public TransducerPositionningNode getPositionningNode(int salvoId) {
		return global().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode()
				.getElementNode(getRafaleNode(salvoId).getTransducerEmissionNode());
	}

	@Override
	public TofdToolsNode getTofdToolsNode(int salvoId, int gateId) {
		return global().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode().getElementNodeAt(salvoId, gateId);
	}

	/** Point of the salvo's ray paths ending their wedge (1 with a wedge, 0 without), where the cursors' sound paths start. */
	@Override
	public synchronized IRONode<Integer> getRaypathInputNode(int salvoId, int gateId) {
		return raypathInputNodes.computeIfAbsent(key(salvoId, gateId), k -> {
			final SabotNode sabotNode = getRafaleNode(salvoId).getTransducerEmissionNode().getSabotNode();
			return new AComputeNode<Integer>(Integer.class, sabotNode) {
				@Override
				protected Integer computePropertyValue() {
					return sabotNode.getValue() == null ? 0 : NativeRaypathTools.SPECIMEN_INPUT;
				}
			};
		});
	}

	/**
	 * The inspection model of the salvo in the current mode (null value when none); in review, the model of the
	 * recording made of the inspection loaded (ModelImpact refuses the review mode).
	 */
	IRONode<IImmutableModelImpact> model(int salvoId) {
		try {
			if (modelModeNode.getValue() == ModelMode.Relecture)
				return NodeFactory.getInstance().createExternalNode(
						GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, salvoId).createImmutableModelImpact());
			return GekkoUtil.getApplication().getModelImpact(modelModeNode.getValue(), salvoId).getImmutableModelImpactNode();
		} catch (RuntimeException e) {
			return NodeFactory.getInstance().createExternalNode((IImmutableModelImpact) null);
		}
	}

	@Override
	public IListRONode<RayPath3D> getShotRaypathListNode(int salvoId, int gateId, boolean direct, IRONode<Boolean> linearizeNode) {
		final IRONode<IImmutableModelImpact> model = model(salvoId);
		return new ModelListNode<RayPath3D>(model, linearizeNode, gateId) {
			@Override
			RayPath3D at(IImmutableModelImpact m, int shot) {
				if (isAtfmProfileZone(m, gateId)) // the profile zone's (the echo profile's) column's ray, as the inspection zone's
					return ImpactRaypathTools.convertTrajetToRayPath3D(NativeTrajetFTP.getFTPTrajet(m.getATFM().getZoneProfileWidth(), shot,
							m.getATFM().getZoneProfileFtpInfo(), getPieceNode().getValue().getGeometrie(), m.getMateriau(), null, m.getATFM().getZoneProfileXOffset(), 0));
				if (isAtfmInspectionZone(m, gateId)) // no law's ray path: the zone's column's ray, as a TFM zone's (NativeTrajetFTP)
					return ImpactRaypathTools.convertTrajetToRayPath3D(NativeTrajetFTP.getFTPTrajet(m.getATFM().getZoneInspectionWidth(), shot,
							m.getATFM().getZoneInspectionFtpInfo(), getPieceNode().getValue().getGeometrie(), m.getMateriau(), null, m.getATFM().getZoneInspectionXOffset(), 0));
				// none for the balancing's and the wedge angle/height check's shots, the probe's elements one by one (no law's ray path)
				RayPath3D path = m.getMode() == ModelMode.PrepVerif_Equilibrage || m.getMode() == ModelMode.PrepVerif_VerificationSabotAngleHauteur ? null : m.getRayPath3D(shot);
				if (path != null && path.tps.length > 2) // straight, as the views of the data draw the shot (not folded at the back wall)
					path = m.getRayPath3DDirect(shot);
				return path == null || path.tps.length == 0 ? null : path; // none without the trajectories of the settings
			}
		};
	}

	@Override
	public synchronized IRONode<Double> getAmpRefNode(int salvoId) {
		final IRONode<IImmutableModelImpact> model = model(salvoId);
		return new AComputeNode<Double>(Double.class, model) {
			@Override
			protected Double computePropertyValue() {
				IImmutableModelImpact m = model.getValue();
				return m == null ? 100.0 : m.getAmplitudeRefValue();
			}
		};
	}

	/** The salvo's amplitude dynamic of the layout (in percent), as a factor of the reference amplitude. */
	@Override
	public IRONode<Double> getDynamicNode(int salvoId) {
		final IRONode<Double> percent = global().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDynamicListNode().getNodeAt(Double.class, salvoId);
		return new AComputeNode<Double>(Double.class, percent) {
			@Override
			protected Double computePropertyValue() {
				return percent.getValue() / 100.0;
			}
		};
	}

	@Override
	public IRONode<EnumSignalForm> getEnumSignalFormNode(int salvoId) {
		return getRafaleNode(salvoId).getEnumSignalFormNode();
	}

	/** One increment position (a one-axis scan). */
	@Override
	public IRONode<IAxisPositionAccessor> getIncrementPositionAccessorNode(int salvoId, int gateId) {
		return NodeFactory.getInstance().createExternalNode((IAxisPositionAccessor) new RegularAxisPositionAccessor(0, 0, 1));
	}

	/** Scanning positions of the salvo's model. */
	@Override
	public IRONode<IAxisPositionAccessor> getScanningPositionAccessorNode(int salvoId, int gateId) {
		final IRONode<IImmutableModelImpact> model = model(salvoId);
		return new AComputeNode<IAxisPositionAccessor>(IAxisPositionAccessor.class, model) {
			@Override
			protected IAxisPositionAccessor computePropertyValue() {
				IImmutableModelImpact m = model.getValue();
				return m == null ? null : m.getFirstAxisPositionAccessor();
			}
		};
	}

	/** The current salvo, that of the view selected. */
	@Override
	public INode<Integer> getSelectedSalvoIdNode() {
		return global().getCurrentRafaleIndexProperty();
	}

	/**
	 * The gate of the cursors: the current gate, that of the view selected, each time it is set; a gate given to the
	 * cursors alone (the front panel's Mode gives the whole signal's 32) does not become the current gate of the titles.
	 */
	@Override
	public synchronized INode<Integer> getSelectedGateIdNode() {
		final IRONode<Integer> current = global().getCurrentPorteIndexProperty();
		if (current != currentGateIdNode) {
			currentGateIdNode = current;
			current.addListener((InvalidationListener) o -> selectedGateIdNode.setValue(current.getValue()));
			selectedGateIdNode.setValue(current.getValue());
		}
		return selectedGateIdNode;
	}

	@Override
	public INode<Integer> getSelectedSkewIdNode() {
		return selectedSkewIdNode;
	}

	@Override
	public INode<EnumDimension> getSelectedCursorTypeNode() {
		return selectedCursorTypeNode;
	}

	@Override
	public INode<Integer> getSelectedCursorIndexNode() {
		return selectedCursorIndexNode;
	}

	@Override
	public synchronized IRONode<Set<EnumDimension>> getSelectedSalvoCursorTypeAvailableSetNode() {
		if (selectedSalvoCursorTypeAvailableSetNode == null) {
			selectedSalvoCursorTypeAvailableSetNode = new AComputeNode<Set<EnumDimension>>(null, modelModeNode, getSelectedSalvoIdNode(), currentDisplayedTypeViewNode, global().getModelModeNode()) {
				@Override
				protected Set<EnumDimension> computePropertyValue() {
					// on a Settings page or a check of the equipment (neither the inspection's nor the review's screen): the kinds of the cursors drawn on its views
					ModelMode screen = global().getModelModeNode().getValue();
					if (!screen.isAcquisition() && !screen.isRelecture() && !drawnCursorTypes.isEmpty()) return EnumSet.copyOf(drawnCursorTypes);
					Integer salvo = getSelectedSalvoIdNode().getValue();
					return getCursorTypeAvailableList(modelModeNode.getValue(), global().getImpactNode().getValue(), salvo == null ? 0 : salvo,
							getPreferencesNode().getEnumAScanUnitNode().getValue(), currentDisplayedTypeViewNode.getValue());
				}
			};
		}
		return selectedSalvoCursorTypeAvailableSetNode;
	}

	@Override
	public IRONode<Integer> getVisibleCursorCountNode() {
		return visibleCursorCountNode;
	}

	@Override
	public IRONode<Integer> getVisibleCursorCountTOFDNode() {
		return visibleCursorCountTOFDNode;
	}

	/** The types of the views displayed (set by the screen showing them). */
	@Override
	public INode<List<ViewType>> getCurrentDisplayedTypeViewNode() {
		return currentDisplayedTypeViewNode;
	}

	@Override
	public boolean isSnapshot() {
		return snapshot;
	}

	@Override
	public IListRONode<Double> createShotStartTimeListNode(int salvoId, final int gateId, boolean direct, IRONode<Boolean> linearizeNode) {
		return new ModelListNode<Double>(model(salvoId), linearizeNode, gateId) {
			@Override
			Double at(IImmutableModelImpact m, int shot) {
				if (isAtfmInspectionZone(m, gateId) || isAtfmProfileZone(m, gateId)) return atfmZoneTime(m, gateId, -1);
				if (m.isFTP()) return FTPTools.getT0(m.getMateriau(), m.getFTP()); // a TFM salvo's image and A-scans: its zone's times (AScanAccessorFactory), no gate of the model
				IGate gate = m.getGateForId(gateId);
				return gate == null ? 0.0 : gate.getStart(shot);
			}
		};
	}

	/** Start of the gate in the shot plus the gate's widest extent. */
	@Override
	public IListRONode<Double> createShotEndTimeListNode(int salvoId, final int gateId, boolean direct, IRONode<Boolean> linearizeNode) {
		return new ModelListNode<Double>(model(salvoId), linearizeNode, gateId) {
			@Override
			Double at(IImmutableModelImpact m, int shot) {
				if (isAtfmInspectionZone(m, gateId) || isAtfmProfileZone(m, gateId)) return atfmZoneTime(m, gateId, 1);
				if (m.isFTP()) return FTPTools.getT0(m.getMateriau(), m.getFTP()) + FTPTools.getRange(m.getMateriau(), m.getFTP());
				IGate gate = m.getGateForId(gateId);
				return gate == null ? 0.0 : gate.getStart(shot) + (gate.getMaxEnd() - gate.getMinStart());
			}
		};
	}

	/** An ATFM salvo's inspection zone (its image, gates 29 and 0, as SideViewAccessor reads them): no gate of the model. */
	private static boolean isAtfmInspectionZone(IImmutableModelImpact m, int gateId) {
		return m.isATFM() && (gateId == 29 || gateId == 0);
	}

	/** An ATFM salvo's profile zone (its echo profile, gate 30, as SideViewAccessor reads it): no gate of the model. */
	private static boolean isAtfmProfileZone(IImmutableModelImpact m, int gateId) {
		return m.isATFM() && gateId == 30;
	}

	/** Top (-1) or bottom (1) time of an ATFM salvo's inspection zone, or of its profile zone (gate 30, the echo profile's), centred on its depth (t0) as the zone is. */
	public static double atfmZoneTime(IImmutableModelImpact m, int gateId, int side) {
		ATFM atfm = m.getATFM();
		if (gateId == 30) return FTPTools.getProfileT0(m.getMateriau(), atfm) + side * (atfm.getZoneProfileFtpInfo().getCountOfPixelY() - 1) * FTPTools.getProfileDt(m.getMateriau(), atfm) / 2;
		return FTPTools.getT0(m.getMateriau(), atfm) + side * (atfm.getZoneInspectionFtpInfo().getCountOfPixelY() - 1) * FTPTools.getDt(m.getMateriau(), atfm) / 2;
	}

	@Override
	public IRONode<Double> createPeriodNode(int salvoId, int gateId) {
		final IRONode<IImmutableModelImpact> model = model(salvoId);
		return new AComputeNode<Double>(Double.class, model) {
			@Override
			protected Double computePropertyValue() {
				IImmutableModelImpact m = model.getValue();
				return m == null ? null : m.getSamplingPeriod();
			}
		};
	}

	@Override
	public synchronized void release() {
		raypathInputNodes.clear();
		drawnCursorTypes.clear();
	}

	/** The kinds of the cursors drawn on the views (the cursors' manager adds those of each view it draws them on). */
	@Override
	public Set<EnumDimension> getCurrentCursorTypeSet(IView view) {
		return drawnCursorTypes;
	}

	/**
	 * Cursor types offered: scan, increment, shot and amplitude always; the soundpath cursor when the A-scans
	 * are in time of flight or soundpath, depth and distance when they are in true depth and in review (its B-scans
	 * and S-scans place their cursors by them). A TFM or ATFM salvo's A-scans are in true depth outside Equipment, as
	 * CursorGrObjNodeManager.buildDepthModeNode gives them.
	 * @param displayedViewTypes the list of the view types displayed (List of ViewType), null when unknown
	 */
	public static Set<EnumDimension> getCursorTypeAvailableList(ModelMode mode, Impact impact, int salvoId, EnumAscanUnit aScanUnit, Object displayedViewTypes) {
		Set<EnumDimension> set = EnumSet.of(EnumDimension.Scan, EnumDimension.Increment, EnumDimension.Shot, EnumDimension.Amplitude);
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
		if ((ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale)) && !mode.isPrepVerif()) {
			aScanUnit = EnumAscanUnit.TRUEDEPTH;
		}
		if (aScanUnit != EnumAscanUnit.TRUEDEPTH) {
			set.add(EnumDimension.Soundpath);
		}
		if (aScanUnit == EnumAscanUnit.TRUEDEPTH || mode == ModelMode.Relecture) {
			set.add(EnumDimension.Depth);
			set.add(EnumDimension.Distance);
		}
		return set;
	}

	/** A list with one value per shot of the salvo's model. */
	abstract static class ModelListNode<T> extends AComputeListNode<T> {
		private final IRONode<IImmutableModelImpact> model;
		private final int gateId;

		ModelListNode(IRONode<IImmutableModelImpact> model, IRONode<Boolean> linearizeNode) {
			this(model, linearizeNode, 0);
		}

		/** @param gateId an ATFM salvo's profile (30) has a value per column of its zone, its shots (AtfmProfileShotCountNode), and its inspection zone (29, 0) one per column of its image */
		ModelListNode(IRONode<IImmutableModelImpact> model, IRONode<Boolean> linearizeNode, int gateId) {
			this.model = model;
			this.gateId = gateId;
			addDependency(model);
			if (linearizeNode != null) addDependency(linearizeNode);
		}

		abstract T at(IImmutableModelImpact m, int shot);

		@Override
		protected ObservableListCore<T> computePropertyValue() {
			List<T> values = new ArrayList<>();
			IImmutableModelImpact m = model.getValue();
			if (m != null) {
				// no more than the model's timeslots (those of its gates): a check fires one element at a time, or a single one
				int count = isAtfmProfileZone(m, gateId) ? m.getATFM().getZoneProfileFtpInfo().getCountOfPixelX()
						: isAtfmInspectionZone(m, gateId) ? m.getATFM().getZoneInspectionFtpInfo().getCountOfPixelX() : Math.min(m.getNbTirs(), m.getTimeslotCount());
				for (int shot = 0; shot < count; shot++) values.add(at(m, shot));
			}
			return new ObservableListCore<>(values, false);
		}
	}
}
