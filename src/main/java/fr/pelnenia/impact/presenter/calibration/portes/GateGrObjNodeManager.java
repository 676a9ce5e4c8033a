/*
 * Builds, for each gate graphic object of a screen, a set of read-only nodes (start, end,
 * threshold, colour, editable flag, peak of the shot) computed from whatever gate context is
 * installed at the time. The context sits in one external node that every provider's gate node and
 * peak node depend on, so install and uninstall recompute all the providers at once. Each gate
 * node rebinds its dependency to the gate node the context returns for its (salvo, gate) pair, and
 * the other nodes derive from it. Providers are kept in a list until released, and edits made
 * through a graphic object reach the owner only through gateEdited.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDepthEchoGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDistanceEchoGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISideViewGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ITopViewGateGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.SoftGate;

/**
 * Gives the gate graphic objects of a screen their nodes, read from the gate context installed
 * (install/uninstall follow the screen): start and end of the gate (sound path), threshold,
 * colour, the peak of the shot shown, the ray paths. A gate can be edited through its graphic
 * object when its editable node is true and the manager is not disabled (setDisableNode); the
 * edit callback is told the (salvo, gate) key of a gate edited.
 *
 * @param <G> type of the gates
 */
public class GateGrObjNodeManager<G> {

	/**
	 * Used when there is no gate, or when the gate value is not a SoftGate and so carries no
	 * colour of its own.
	 */
	private static final Color DEFAULT_COLOR = Color.RED;

	private final Consumer<MapKey2<Integer, Integer>> editCallback;
	private final INode<IGateGrObjNodeContext<G>> contextNode;
	/**
	 * The reference node keeps the same identity while setDisableNode swaps its source, so every
	 * editable node built earlier depends on it once and still follows the new source.
	 */
	private final RefRONode<Boolean> disableNode = new RefRONode<>(Boolean.class);
	/**
	 * Providers created and not yet released; each provider removes itself in its own
	 * releaseResources.
	 */
	private final List<GateNodeProvider> providers = new ArrayList<>();

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public GateGrObjNodeManager(Consumer<MapKey2<Integer, Integer>> editCallback) {
		this.editCallback = editCallback;
		// The raw cast is needed because a class literal cannot carry G; the external node starts
		// empty, so all provider nodes read as "no gate" until install.
		this.contextNode = (INode) NodeFactory.getInstance().createExternalNode(IGateGrObjNodeContext.class);
	}

	public void install(IGateGrObjNodeContext<G> context) {
		contextNode.setValue(context);
	}

	public void uninstall() {
		// With no context, every provider's start, end, threshold and peak become null, its colour
		// becomes DEFAULT_COLOR and its editable flag becomes false.
		contextNode.setValue(null);
	}

	public IGateGrObjNodeContext<G> getContext() {
		return contextNode.getValue();
	}

	/** While the node is true, no gate can be edited through its graphic object. */
	public void setDisableNode(IRONode<Boolean> disableNode) {
		this.disableNode.setRefNode(disableNode);
	}

	public boolean isDisabled() {
		// Only Boolean.TRUE disables editing; false, null or any other value leaves gates
		// editable.
		return Boolean.TRUE.equals(disableNode.getValue());
	}

	/** Tells the edit callback that the gate has been edited through its graphic object. */
	public void gateEdited(int salvoId, int gateId) {
		// A null callback is allowed; in that case edits are simply not reported.
		if (editCallback != null) {
			editCallback.accept(new MapKey2<>(salvoId, gateId));
		}
	}

	/**
	 * Nodes of a gate for its graphic objects (any kind of gate view: the provider returned fits
	 * them all). shotIndexNode and skewIndexNode select the peak of the shot shown.
	 */
	@SuppressWarnings("unchecked")
	public <P> P createGateNodeProvider(int salvoId, int gateId, IRONode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode,
			IRONode<Boolean> editableNode) {
		GateNodeProvider provider = new GateNodeProvider(salvoId, gateId, shotIndexNode, skewIndexNode, editableNode);
		// Registered so that releaseResources on the manager can close the provider's nodes.
		providers.add(provider);
		return (P) provider;
	}

	/** Closes the nodes of every provider created. */
	public void releaseResources() {
		// Iterates over a copy because each provider's releaseResources removes itself from
		// providers, which would break an iteration over the live list.
		for (GateNodeProvider provider : new ArrayList<>(providers)) {
			provider.releaseResources();
		}
	}

	/**
	 * A single class implements all seven view provider interfaces, so the unchecked cast to P in
	 * createGateNodeProvider succeeds for any of them.
	 */
	private class GateNodeProvider implements IAScanGateGrObjNodeProvider, IDScanGateGrObjNodeProvider, ISScanGateGrObjNodeProvider,
			ITopViewGateGrObjNodeProvider, ISideViewGateGrObjNodeProvider, IDepthEchoGateGrObjNodeProvider, IDistanceEchoGateGrObjNodeProvider {

		private final int salvoId;
		private final int gateId;
		private final IRONode<Integer> shotIndexNode;
		private final IRONode<Integer> skewIndexNode;
		/** The gate node of the context installed (follows install/uninstall). */
		private final AComputeNode<IGateNode<G>> gateNode;
		private final AComputeNode<Double> startNode;
		private final AComputeNode<Double> endNode;
		private final AComputeNode<Double> thresholdNode;
		private final AComputeNode<Color> colorNode;
		private final AComputeNode<Boolean> editableNode;
		private final AComputeNode<IPeak> peakNode;

		@SuppressWarnings({ "unchecked", "rawtypes" })
		GateNodeProvider(int salvoId, int gateId, IRONode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode, IRONode<Boolean> editable) {
			this.salvoId = salvoId;
			this.gateId = gateId;
			this.shotIndexNode = shotIndexNode;
			this.skewIndexNode = skewIndexNode;
			// The node depends on contextNode to pick the gate, and also on the picked gate node
			// itself, so edits inside that gate (range, threshold, value) refresh every node
			// derived from this one.
			this.gateNode = new AComputeNode<IGateNode<G>>((Class) IGateNode.class, contextNode) {
				private IGateNode<G> bound;

				@Override
				protected IGateNode<G> computePropertyValue() {
					IGateGrObjNodeContext<G> context = contextNode.getValue();
					IGateNode<G> node = context == null ? null : context.getGateNode(GateNodeProvider.this.salvoId, GateNodeProvider.this.gateId);
					// The comparison is by reference: when the context returns another gate node
					// (for example after a new install), the old dependency is dropped before the
					// new one is added, so stale gates stop triggering recomputation.
					if (node != bound) {
						if (bound != null) {
							removeDependencies(bound);
						}
						if (node != null) {
							addDependency(node);
						}
						bound = node;
					}
					return node;
				}
			};
			this.startNode = new AComputeNode<Double>(Double.class, gateNode) {
				@Override
				protected Double computePropertyValue() {
					IGateNode<G> gate = gateNode.getValue();
					// Null when there is no gate node or the gate node has no value; otherwise the
					// start of the gate's sound-path range.
					return gate == null || gate.getValue() == null ? null : gate.getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
				}
			};
			this.endNode = new AComputeNode<Double>(Double.class, gateNode) {
				@Override
				protected Double computePropertyValue() {
					IGateNode<G> gate = gateNode.getValue();
					return gate == null || gate.getValue() == null ? null : gate.getRangeNode().getSoundpathRangeNode().getEndNode().getValue();
				}
			};
			this.thresholdNode = new AComputeNode<Double>(Double.class, gateNode) {
				@Override
				protected Double computePropertyValue() {
					IGateNode<G> gate = gateNode.getValue();
					// Null is driven by the threshold node's value, not the gate value, so a gate
					// without a threshold gives no level.
					return gate == null || gate.getThresholdNode().getValue() == null ? null : gate.getThresholdNode().getValue().getLevel();
				}
			};
			this.colorNode = new AComputeNode<Color>(Color.class, gateNode) {
				@Override
				protected Color computePropertyValue() {
					IGateNode<G> gate = gateNode.getValue();
					Object value = gate == null ? null : gate.getValue();
					// The int colour of a SoftGate is read as RGB through new Color(int), which
					// gives an opaque colour.
					return value instanceof SoftGate ? new Color(((SoftGate) value).getColor()) : DEFAULT_COLOR;
				}
			};
			// Without an editable source the false constant is used, so the gate can never be
			// edited.
			IRONode<Boolean> editableSource = editable != null ? editable : NodeFactory.getInstance().getFalseConstNode();
			// Recomputes on a change of the editable source, of the disable source or of the gate,
			// so editing is allowed only while there is a gate, the source is TRUE and the manager
			// is not disabled.
			this.editableNode = new AComputeNode<Boolean>(Boolean.class, editableSource, disableNode, gateNode) {
				@Override
				protected Boolean computePropertyValue() {
					return gateNode.getValue() != null && Boolean.TRUE.equals(editableSource.getValue()) && !isDisabled();
				}
			};
			this.peakNode = new AComputeNode<IPeak>(IPeak.class, contextNode) {
				private IListRONode<IPeak> bound;
				{
					// The shot index dependency is added once at construction; the peak list
					// dependency is rebound in computePropertyValue because it changes with the
					// context.
					if (shotIndexNode != null) {
						addDependency(shotIndexNode);
					}
				}

				@Override
				protected IPeak computePropertyValue() {
					IGateGrObjNodeContext<G> context = contextNode.getValue();
					IListRONode<IPeak> peaks = context == null ? null : context.getPeakListNode(GateNodeProvider.this.salvoId, GateNodeProvider.this.gateId);
					if (peaks != bound) {
						if (bound != null) {
							removeDependencies(bound);
						}
						if (peaks != null) {
							addDependency(peaks);
						}
						bound = peaks;
					}
					Integer shot = shotIndexNode == null ? null : shotIndexNode.getValue();
					// Out-of-range shots give null. For example, with 4 peaks, shot 4 or -1 gives
					// null and shot 2 gives the third peak.
					if (peaks == null || peaks.getValue() == null || shot == null || shot < 0 || shot >= peaks.getValue().size()) {
						return null;
					}
					return peaks.getValue().get(shot);
				}
			};
		}

		@Override
		public IRONode<Double> getStartNode() {
			return startNode;
		}

		@Override
		public IRONode<Double> getEndNode() {
			return endNode;
		}

		@Override
		public IRONode<Double> getThresholdNode() {
			return thresholdNode;
		}

		@Override
		public IRONode<Color> getColorNode() {
			return colorNode;
		}

		@Override
		public IRONode<Boolean> getEditableNode() {
			return editableNode;
		}

		@Override
		public IRONode<IPeak> getPeakNode() {
			return peakNode;
		}

		@Override
		public IUnitFormatter getTofUnitFormatter() {
			IGateGrObjNodeContext<G> context = contextNode.getValue();
			// Formatters are looked up in the current context on each call, not cached, so they
			// follow install and uninstall.
			return context == null ? null : context.getTofUnitFormatter(salvoId, gateId);
		}

		@Override
		public IUnitFormatter getAmpUnitFormatter() {
			IGateGrObjNodeContext<G> context = contextNode.getValue();
			return context == null ? null : context.getAmpUnitFormatter(salvoId, gateId);
		}

		@Override
		public IListRONode<RayPath3D> getRaypathListNode() {
			IGateGrObjNodeContext<G> context = contextNode.getValue();
			// This returns the context's node at the time of the call; a reference kept by the
			// caller does not change on a later install.
			return context == null ? null : context.getRaypathListNode(salvoId, gateId);
		}

		@Override
		public IRONode<Integer> getShotIndexNode() {
			return shotIndexNode;
		}

		@Override
		public IRONode<Integer> getSkewIndexNode() {
			return skewIndexNode;
		}

		@Override
		public void releaseResources() {
			// Derived nodes are closed before the gate node they depend on; the order is the
			// reverse of their creation.
			providers.remove(this);
			peakNode.close();
			editableNode.close();
			colorNode.close();
			thresholdNode.close();
			endNode.close();
			startNode.close();
			gateNode.close();
		}
	}
}
