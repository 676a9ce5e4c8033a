/*
 * Supplies the 3D views with nodes taken from the global context and caches the nodes it builds
 * itself. Reference nodes come from the subclass on first request, once per transducer node or per
 * transducer node and beam index, and are kept in maps. The salvo list of each transducer and the
 * seven visibility nodes are also built once and recorded in builtNodes. releaseResources closes
 * and forgets all of these, after which the next getter builds fresh nodes; palette and opacity
 * getters only return existing or constant nodes.
 */
package fr.pelnenia.impact.v3d.context.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;

/**
 * Base of the 3D contexts of the program over the global context: specimen, encoder, salvos of each
 * transducer, references (built once per transducer by the subclass), palettes, and the visibility
 * nodes (built once by the subclass). releaseResources closes what was built.
 */
public abstract class AV3DImpactBasicContext implements IV3DImpactContext {

	private final IActivity activity;
	private final IGlobalContext context;
	/**
	 * One origin reference per transducer node, built by buildTransducerOriginReferenceNode on
	 * first request.
	 */
	private final Map<TransducerNode, IV3DReferenceNode> originReferenceNodes = new HashMap<>();
	/**
	 * One beam reference per pair of transducer node and index.
	 */
	private final Map<MapKey2<TransducerNode, Integer>, IV3DReferenceNode> beamReferenceNodes = new HashMap<>();
	/**
	 * Salvo list of each transducer node; the same nodes sit in builtNodes, which is where they
	 * are closed.
	 */
	private final Map<TransducerNode, IListPropertyNode<Rafale>> transducerRafaleListNodes = new HashMap<>();
	/**
	 * Every node created here that releaseResources must close.
	 */
	private final List<INodeBinding<?>> builtNodes = new ArrayList<>();
	private IRONode<Boolean> signalVisibilityNode;
	private IRONode<Boolean> seeVisibilityNode;
	private IRONode<Boolean> dataProjectionVisibilityNode;
	private IRONode<Boolean> areaVisibilityNode;
	private IRONode<Boolean> profileAreaVisibilityNode;
	private IRONode<Boolean> focusingVisibilityNode;
	private IRONode<Boolean> trajectoryVisibilityNode;

	protected AV3DImpactBasicContext(IActivity activity, IGlobalContext context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public IActivity getActivity() {
		return activity;
	}

	protected IGlobalContext getContext() {
		return context;
	}

	@Override
	public PieceNode<Piece> getPieceNode() {
		return context.getImpactNode().getPrepVerifNode().getPieceNode();
	}

	protected CodeurNode getCodeurNode() {
		return context.getImpactNode().getPrepVerifNode().getCodeurNode();
	}

	protected SpecimenReferenceNode getSpecimenReferenceNode() {
		return getMotionNode().getReferencesNode().getSpecimenReferenceNode();
	}

	/** Position along the third axis of the scene (none: 0). */
	protected IRONode<Double> getThirdAxisPositionNode() {
		// A constant zero here; a subclass with a third axis may override this.
		return NodeFactory.getInstance().getZeroConstNode();
	}

	protected TransducerPositionningNode getTransducerPositionningNode(TransducerNode transducerNode) {
		return transducerNode.getTransducerPositionningNode();
	}

	/** The salvos of the context emitting with the transducer (same transducer id). */
	protected IListPropertyNode<Rafale> getTransducerRafaleListNode(TransducerNode transducerNode) {
		// The list is filled once, from the salvos present at the first call for this transducer
		// node; later calls return the same node until releaseResources.
		return transducerRafaleListNodes.computeIfAbsent(transducerNode, key -> {
			ObservableListCore<Rafale> list = new ObservableListCore<>();
			Transducer transducer = transducerNode.getValue();
			for (Rafale rafale : getRafaleListNode().getValue()) {
				Transducer emission = rafale == null ? null : rafale.getTransducerEmission();
				// A salvo matches when its emitting transducer is the same object or has an equal
				// non-null id; a null salvo matches only when the transducer node's value is null
				// too.
				if (emission == transducer || (emission != null && transducer != null && emission.getTransducerID() != null
						&& emission.getTransducerID().equals(transducer.getTransducerID()))) {
					list.add(rafale);
				}
			}
			IListPropertyNode<Rafale> node = NodeFactory.getInstance().createListNode(list, Rafale.class);
			// Recorded so releaseResources closes it.
			builtNodes.add(node);
			return node;
		});
	}

	@Override
	public RafaleNode getSelectedRafaleNode() {
		return context.getCurrentRafaleNode();
	}

	@Override
	public TransducerNode getSelectedTransducerNode() {
		// Follows the current salvo: the emitting transducer node of the salvo selected in the
		// global context.
		return getSelectedRafaleNode().getTransducerEmissionNode();
	}

	@Override
	public IListPropertyNode<Rafale> getRafaleListNode() {
		return context.getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
	}

	@Override
	public IListPropertyNode<Transducer> getTransducerListNode() {
		return context.getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
	}

	/** Amplitude palette of the salvo in the layout (-1: that of the first salvo). */
	@Override
	public ColorMapNode getColorMapNode(int salvoId) {
		// Negative ids such as -1 are clamped to 0, giving the palette node of the first salvo.
		return context.getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode()
				.getElementNodeAt(Math.max(0, salvoId)).getAmpColorMapNode();
	}

	@Override
	public IRONode<Double> getMinOpacityNode() {
		// Constant 0, with the maximum at constant 1: in V3DColorMapNode.getRGBA the opacity then
		// rises from 0 at the palette minimum to 1 at its maximum.
		return NodeFactory.getInstance().getZeroConstNode();
	}

	@Override
	public IRONode<Double> getMaxOpacityNode() {
		return NodeFactory.getInstance().getOneConstNode();
	}

	@Override
	public IV3DReferenceNode getTransducerOriginReferenceNode(TransducerNode transducerNode) {
		return originReferenceNodes.computeIfAbsent(transducerNode, this::buildTransducerOriginReferenceNode);
	}

	@Override
	public IV3DReferenceNode getTransducerBeamReferenceNode(TransducerNode transducerNode, int index) {
		// Builds only on the first request for this pair; the lambda uses the arguments directly
		// rather than reading them back from the key.
		return beamReferenceNodes.computeIfAbsent(new MapKey2<>(transducerNode, index), key -> buildTransducerBeamReferenceNode(transducerNode, index));
	}

	@Override
	public IV3DReferenceNode getScanOriginReferenceNode(RafaleNode rafaleNode) {
		// The scan origin is beam 0 of the salvo's emitting transducer, so it shares its cache
		// entry with getTransducerBeamReferenceNode(transducer, 0).
		return getTransducerBeamReferenceNode(rafaleNode.getTransducerEmissionNode(), 0);
	}

	protected abstract IV3DReferenceNode buildTransducerOriginReferenceNode(TransducerNode transducerNode);

	protected abstract IV3DReferenceNode buildTransducerBeamReferenceNode(TransducerNode transducerNode, int index);

	protected abstract GroupReferenceNode getGroupReferenceNode();

	protected abstract AnalysisTransducerReferenceNode getTransducerReferenceNode(TransducerNode transducerNode);

	public abstract IRONode<Boolean> buildSignalVisibilityNode();

	public abstract IRONode<Boolean> buildSEEVisibilityNode();

	public abstract IRONode<Boolean> buildDataProjectionVisibilityNode();

	public abstract IRONode<Boolean> buildAreaVisibilityNode();

	public abstract IRONode<Boolean> buildProfileAreaVisibilityNode();

	public abstract IRONode<Boolean> buildFocusingVisibilityNode();

	public abstract IRONode<Boolean> buildTrajectoryVisibilityNode();

	/**
	 * Records a freshly built visibility node for closing and returns it unchanged.
	 */
	private IRONode<Boolean> built(IRONode<Boolean> node) {
		builtNodes.add(node);
		return node;
	}

	@Override
	public IRONode<Boolean> getSignalVisibilityNode() {
		// Built on the first call and cached; releaseResources resets the field, so the next call
		// builds again.
		if (signalVisibilityNode == null) {
			signalVisibilityNode = built(buildSignalVisibilityNode());
		}
		return signalVisibilityNode;
	}

	@Override
	public IRONode<Boolean> getSEEVisibilityNode() {
		if (seeVisibilityNode == null) {
			seeVisibilityNode = built(buildSEEVisibilityNode());
		}
		return seeVisibilityNode;
	}

	@Override
	public IRONode<Boolean> getDataProjectionVisibilityNode() {
		if (dataProjectionVisibilityNode == null) {
			dataProjectionVisibilityNode = built(buildDataProjectionVisibilityNode());
		}
		return dataProjectionVisibilityNode;
	}

	@Override
	public IRONode<Boolean> getAreaVisibilityNode() {
		if (areaVisibilityNode == null) {
			areaVisibilityNode = built(buildAreaVisibilityNode());
		}
		return areaVisibilityNode;
	}

	@Override
	public IRONode<Boolean> getProfileAreaVisibilityNode() {
		if (profileAreaVisibilityNode == null) {
			profileAreaVisibilityNode = built(buildProfileAreaVisibilityNode());
		}
		return profileAreaVisibilityNode;
	}

	@Override
	public IRONode<Boolean> getFocusingVisibilityNode() {
		if (focusingVisibilityNode == null) {
			focusingVisibilityNode = built(buildFocusingVisibilityNode());
		}
		return focusingVisibilityNode;
	}

	@Override
	public IRONode<Boolean> getTrajectoryVisibilityNode() {
		if (trajectoryVisibilityNode == null) {
			trajectoryVisibilityNode = built(buildTrajectoryVisibilityNode());
		}
		return trajectoryVisibilityNode;
	}

	@Override
	public void releaseResources() {
		// Reference nodes are closed before their maps are cleared; the salvo list map is only
		// cleared because its nodes are closed through builtNodes below.
		originReferenceNodes.values().forEach(INodeBinding::close);
		originReferenceNodes.clear();
		beamReferenceNodes.values().forEach(INodeBinding::close);
		beamReferenceNodes.clear();
		transducerRafaleListNodes.clear();
		for (INodeBinding<?> node : builtNodes) {
			// The shared true and false constants from NodeFactory may be returned by the build
			// methods; they belong to the factory, not to this context, so they are left open.
			if (node != null && !(node == NodeFactory.getInstance().getTrueConstNode() || node == NodeFactory.getInstance().getFalseConstNode())) {
				node.close();
			}
		}
		builtNodes.clear();
		// Cleared so each visibility getter builds a new node after release.
		signalVisibilityNode = null;
		seeVisibilityNode = null;
		dataProjectionVisibilityNode = null;
		areaVisibilityNode = null;
		profileAreaVisibilityNode = null;
		focusingVisibilityNode = null;
		trajectoryVisibilityNode = null;
	}
}
