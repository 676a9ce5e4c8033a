/*
 * Builds read-only gate providers and visibility flags for the TOFD tools of a salvo and gate
 * pair, and caches each one so repeated requests for a pair return the same object. The
 * straightening provider derives its start, end and threshold from the straightening value through
 * compute nodes; the calibration providers reuse existing gate nodes. The rafales, trajectory, id
 * and presenter references are only stored and returned by getters.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDScanGateGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.TofdStraightening;
import fr.pelnenia.impact.core.MapKey2;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Gates drawn for the TOFD tools of a salvo / gate: the straightening gate (its range and threshold)
 * and the two calibration gates (lateral wave and backwall). Visibility nodes start hidden.
 */
public class TofdToolsGrObjNodeManager {

	/**
	 * Every straightening provider is drawn in this colour; both calibration gates share the
	 * second one.
	 */
	static final Color STRAIGHTENING_COLOR = new Color(255, 160, 0);
	static final Color CALIBRATION_COLOR = new Color(0, 190, 220);

	private final RafalesNode rafalesNode;
	private final MotionTrajectoryNode trajectoryNode;
	private final IRONode<Integer> salvoIdNode;
	private final IRONode<Integer> gateIdNode;
	private final TofdToolsMapNode tofdToolsMapNode;
	private final UiRelecturePr relecturePr;
	/**
	 * Keys are a kind name joined to the string form of a MapKey2 of the two ids, giving one entry
	 * per kind and pair; values are of whatever type that kind's builder returns.
	 */
	private final Map<String, Object> cache = new HashMap<>();

	public TofdToolsGrObjNodeManager(RafalesNode rafalesNode, MotionTrajectoryNode trajectoryNode, IRONode<Integer> salvoIdNode, IRONode<Integer> gateIdNode,
			TofdToolsMapNode tofdToolsMapNode, UiRelecturePr relecturePr) {
		this.rafalesNode = rafalesNode;
		this.trajectoryNode = trajectoryNode;
		this.salvoIdNode = salvoIdNode;
		this.gateIdNode = gateIdNode;
		this.tofdToolsMapNode = tofdToolsMapNode;
		this.relecturePr = relecturePr;
	}

	private TofdToolsNode tools(int salvoId, int gateId) {
		return tofdToolsMapNode.getElementNodeAt(salvoId, gateId);
	}

	@SuppressWarnings("unchecked")
	private <T> T cached(String kind, int salvoId, int gateId, Function<TofdToolsNode, T> builder) {
		// computeIfAbsent runs the builder, and the tools lookup, only on the first request for a
		// key; later calls return the stored object even if the map node's element has changed.
		// The unchecked cast holds because each kind name is used by one method with one result
		// type.
		return (T) cache.computeIfAbsent(kind + new MapKey2<>(salvoId, gateId), k -> builder.apply(tools(salvoId, gateId)));
	}

	/**
	 * Each call makes a new node, and cached calls it once per kind and pair, so the flags of
	 * different pairs or gates never share state.
	 */
	private static INode<Boolean> hidden() {
		final INode<Boolean> node = new ANode<Boolean>(Boolean.class) {
		};
		node.setValue(false);
		return node;
	}

	public INode<Boolean> getTofdStraighteningGateVisibleNode(int salvoId, int gateId) {
		// The builder ignores the tools node, though cached still looks it up on the first
		// request.
		return cached("straighteningVisible", salvoId, gateId, t -> hidden());
	}

	public INode<Boolean> getTofdCalibrationGate1VisibleNode(int salvoId, int gateId) {
		return cached("calibration1Visible", salvoId, gateId, t -> hidden());
	}

	public INode<Boolean> getTofdCalibrationGate2VisibleNode(int salvoId, int gateId) {
		return cached("calibration2Visible", salvoId, gateId, t -> hidden());
	}

	/** Straightening gate: range and threshold of the straightening settings. */
	public IDScanGateGrObjNodeProvider getTofdStraighteningGateNodeProvider(int salvoId, int gateId) {
		// Each value is a compute node over the straightening node; a null straightening, range or
		// threshold yields null rather than an exception. For example, a straightening with a
		// range but no threshold gives start and end from the range and a null threshold.
		return cached("straightening", salvoId, gateId, t -> {
			final INode<TofdStraightening> s = t.getStraighteningNode();
			return new Provider(STRAIGHTENING_COLOR, value(s, v -> v.getRange() == null ? null : v.getRange().getStart()),
					value(s, v -> v.getRange() == null ? null : v.getRange().getEnd()),
					value(s, v -> v.getThreshold() == null ? null : v.getThreshold().getLevel()));
		});
	}

	public IDScanGateGrObjNodeProvider getTofdCalibrationGate1NodeProvider(int salvoId, int gateId) {
		// Gate 1 reads the lateral gate and gate 2 the backwall gate of the same calibration node.
		return cached("calibration1", salvoId, gateId, t -> gateProvider(t.getCalibrationNode().getGateLateralNode()));
	}

	public IDScanGateGrObjNodeProvider getTofdCalibrationGate2NodeProvider(int salvoId, int gateId) {
		return cached("calibration2", salvoId, gateId, t -> gateProvider(t.getCalibrationNode().getGateBackwallNode()));
	}

	private static Provider gateProvider(PorteNode gate) {
		// The gate's own start, end and level nodes are passed through rather than copied, so the
		// provider shows their current values.
		return new Provider(CALIBRATION_COLOR, gate.getRangeNode().getSoundpathRangeNode().getStartNode(),
				gate.getRangeNode().getSoundpathRangeNode().getEndNode(), gate.getThresholdNode().getLevelNode());
	}

	private static <S> IRONode<Double> value(final IRONode<S> source, final Function<S, Double> reader) {
		return new AComputeNode<Double>(Double.class, source) {
			@Override
			protected Double computePropertyValue() {
				final S v = source.getValue();
				// The null check keeps the reader from ever being given a null source value.
				return v == null ? null : reader.apply(v);
			}
		};
	}

	public UiRelecturePr getRelecturePr() {
		return relecturePr;
	}

	public RafalesNode getRafalesNode() {
		return rafalesNode;
	}

	public MotionTrajectoryNode getTrajectoryNode() {
		return trajectoryNode;
	}

	public IRONode<Integer> getSalvoIdNode() {
		return salvoIdNode;
	}

	public IRONode<Integer> getGateIdNode() {
		return gateIdNode;
	}

	/** Read-only gate drawn with a fixed colour. */
	private static final class Provider implements IDScanGateGrObjNodeProvider {
		private final IRONode<Double> start;
		private final IRONode<Double> end;
		private final IRONode<Double> threshold;
		private final INode<Color> color = new ANode<Color>(Color.class) {
		};
		private final INode<Boolean> editable = new ANode<Boolean>(Boolean.class) {
		};
		private final INode<IPeak> peak = new ANode<IPeak>(IPeak.class) {
		};

		/**
		 * The colour and the false editable flag are set once here; nothing in the provider
		 * changes them later.
		 */
		Provider(Color c, IRONode<Double> start, IRONode<Double> end, IRONode<Double> threshold) {
			this.start = start;
			this.end = end;
			this.threshold = threshold;
			color.setValue(c);
			editable.setValue(false);
		}

		@Override
		public IRONode<Double> getStartNode() {
			return start;
		}

		@Override
		public IRONode<Double> getEndNode() {
			return end;
		}

		@Override
		public IRONode<Double> getThresholdNode() {
			return threshold;
		}

		@Override
		public IRONode<Color> getColorNode() {
			return color;
		}

		@Override
		public IRONode<Boolean> getEditableNode() {
			return editable;
		}

		@Override
		public IRONode<IPeak> getPeakNode() {
			return peak;
		}

		@Override
		public IUnitFormatter getTofUnitFormatter() {
			return null;
		}

		@Override
		public IUnitFormatter getAmpUnitFormatter() {
			return null;
		}

		@Override
		public void releaseResources() {
		}
	}
}
