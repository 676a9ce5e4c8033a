/*
 * Checks how GateGrObjNodeManager turns one soft gate of the model into graphic objects for an
 * A-scan. The constructor fills a shared SoftGateNode (range 12 to 18, threshold 40, green) and a
 * list of two peaks. The anonymous context in context() exposes them as salvo 0, gate 0. Each test
 * first installs that context on a new manager, then asks it for a provider of that gate, and then
 * builds AScanGateGrObj or AScanPeakGrObj on the provider. Changes made afterwards to model or
 * input nodes must show up in the objects without rebuilding them, and uninstall empties them.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;

/**
 * Soft gates of the review drawn over an A-scan: the gate graphic objects follow the gate of the
 * model (start, end, threshold, colour), its peak at the shot shown, and can be edited only while
 * the manager is not disabled.
 */
class GateGrObjNodeManagerTest {

	/**
	 * One gate node is shared by the context and the tests, so a value set through its sub-nodes
	 * reaches every provider built on it.
	 */
	private final SoftGateNode gateNode = (SoftGateNode) NodeFactory.getInstance().createPropertyNode(null, null, SoftGate.class);
	/**
	 * Peaks are indexed by shot. The peak test reads Peak(55.0, 14.0) back as x 14.0 and y 55.0,
	 * so the first argument ends on the vertical axis.
	 */
	private final List<IPeak> peaks = new ArrayList<>();
	/**
	 * Dependency of every peak list node made in getPeakListNode: a new value would make those
	 * nodes recompute from peaks.
	 */
	private final INode<Integer> peakListVersion = NodeFactory.getInstance().createExternalNode(0);

	GateGrObjNodeManagerTest() {
		SoftGate gate = new SoftGate();
		SoundpathRange range = new SoundpathRange();
		range.setStart(12.0);
		range.setEnd(18.0);
		gate.setRange(range);
		Threshold threshold = new Threshold();
		threshold.setLevel(40.0);
		gate.setThreshold(threshold);
		gate.setColor(Color.GREEN.getRGB());
		// The value is set only once the gate is complete, so the node starts from range,
		// threshold and colour together.
		gateNode.setValue(gate);
		peaks.add(new Peak(55.0, 14.0));
		peaks.add(new Peak(75.0, 15.5));
	}

	/** Context of one salvo with one soft gate, and its peaks for two shots. */
	private IGateGrObjNodeContext<SoftGate> context() {
		// Only salvo 0, gate 0 exists: getGateNode answers null for any other pair, and the
		// accessors the tests do not reach answer null.
		return new IGateGrObjNodeContext<SoftGate>() {
			@Override
			public Set<Integer> getAllSalvoIds() {
				return Collections.singleton(0);
			}

			@Override
			public Set<Integer> getAllGateIds(int salvoId) {
				return Collections.singleton(0);
			}

			@Override
			public INode<Integer> getSelectedSalvoIdNode() {
				// Each call creates a new node at 0, so a selection changed through one returned
				// node is not seen by the next call.
				return NodeFactory.getInstance().createExternalNode(0);
			}

			@Override
			public INode<Integer> getSelectedGateIdNode() {
				return NodeFactory.getInstance().createExternalNode(0);
			}

			@Override
			public IGateNode<SoftGate> getGateNode(int salvoId, int gateId) {
				return salvoId == 0 && gateId == 0 ? gateNode : null;
			}

			@Override
			public PieceParametriqueNode getPieceNode() {
				return null;
			}

			@Override
			public IRONode<Double> getAmpRefNode(int salvoId) {
				return NodeFactory.getInstance().getOneConstNode();
			}

			@Override
			public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
				return null;
			}

			@Override
			public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
				// Each call makes a new computed list node, which copies peaks into a fresh
				// observable list when it computes.
				return new fr.pelnenia.impact.core.node.AComputeListNode<IPeak>() {
					{
						addDependency(peakListVersion);
					}

					@Override
					protected ObservableListCore<IPeak> computePropertyValue() {
						ObservableListCore<IPeak> list = new ObservableListCore<>();
						list.addAll(peaks);
						return list;
					}
				};
			}

			@Override
			public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
				return null;
			}

			@Override
			public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
				return null;
			}

			@Override
			public IRONode<Double> getMinRangeNode(int salvoId, int gateId) {
				return null;
			}

			@Override
			public IRONode<Double> getMaxRangeNode(int salvoId, int gateId) {
				return null;
			}

			@Override
			public IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId) {
				return null;
			}

			@Override
			public IListRONode<RayPath3D> getSynchronizedRaypathListNode(int salvoId, int gateId) {
				return null;
			}
		};
	}

	@Test
	void gateDrawnAtItsThresholdBetweenItsStartAndEndAndMirroredForRfSignals() {
		List<MapKey2<Integer, Integer>> edited = new ArrayList<>();
		// The callback only collects the keys the manager reports; this test does not assert on
		// them.
		GateGrObjNodeManager<SoftGate> manager = new GateGrObjNodeManager<>(edited::add);
		manager.install(context());
		IAScanGateGrObjNodeProvider provider = manager.createGateNodeProvider(0, 0, NodeFactory.getInstance().createExternalNode(0),
				NodeFactory.getInstance().createExternalNode(0), NodeFactory.getInstance().getTrueConstNode());
		INode<EnumSignalForm> signalForm = NodeFactory.getInstance().createExternalNode(EnumSignalForm.RECTIFIED);
		AScanGateGrObj gate = new AScanGateGrObj(provider, signalForm, NodeFactory.getInstance().getTrueConstNode());

		Line2D[] segments = gate.getSegments();
		assertEquals(1, segments.length);
		// Line2D does not define value equality, so the segment is compared by its bounds: x from
		// 12 to 18 at height 40.
		assertEquals(new Line2D.Double(12.0, 40.0, 18.0, 40.0).getBounds2D(), segments[0].getBounds2D());
		assertEquals(Color.GREEN.getRGB(), provider.getColorNode().getValue().getRGB());

		// the gate follows the model
		gateNode.getRangeNode().getSoundpathRangeNode().getEndNode().setValue(20.0);
		assertEquals(20.0, gate.getSegments()[0].getX2(), 1e-9);

		// a radio-frequency signal has its negative half below the axis
		signalForm.setValue(EnumSignalForm.WAVE);
		segments = gate.getSegments();
		assertEquals(2, segments.length);
		assertEquals(-40.0, segments[1].getY1(), 1e-9);

		// not drawn once the gate context is gone
		manager.uninstall();
		assertEquals(0, gate.getSegments().length);
		assertNull(provider.getStartNode().getValue());
	}

	@Test
	void gateEditableOnlyWhileTheManagerIsNotDisabled() {
		GateGrObjNodeManager<SoftGate> manager = new GateGrObjNodeManager<>(key -> {
		});
		manager.install(context());
		IAScanGateGrObjNodeProvider provider = manager.createGateNodeProvider(0, 0, NodeFactory.getInstance().createExternalNode(0),
				NodeFactory.getInstance().createExternalNode(0), NodeFactory.getInstance().getTrueConstNode());
		// Without a disable node, the gate is editable.
		assertTrue(provider.getEditableNode().getValue());
		INode<Boolean> disable = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
		manager.setDisableNode(disable);
		assertFalse(provider.getEditableNode().getValue());
		// Editability follows the disable node live: flipping it back to FALSE makes the gate
		// editable again, with no new call to setDisableNode.
		disable.setValue(Boolean.FALSE);
		assertTrue(provider.getEditableNode().getValue());
	}

	@Test
	void peakMarkIsThePeakOfTheGateAtTheShotShown() {
		GateGrObjNodeManager<SoftGate> manager = new GateGrObjNodeManager<>(key -> {
		});
		manager.install(context());
		INode<Integer> shot = NodeFactory.getInstance().createExternalNode(0);
		// The shot node is the third argument, and the peak mark reads peaks at that index.
		IAScanGateGrObjNodeProvider provider = manager.createGateNodeProvider(0, 0, shot, NodeFactory.getInstance().createExternalNode(0),
				NodeFactory.getInstance().getTrueConstNode());
		AScanPeakGrObj peak = new AScanPeakGrObj(provider, NodeFactory.getInstance().createExternalNode(EnumSignalForm.RECTIFIED),
				NodeFactory.getInstance().getTrueConstNode());
		assertEquals(14.0, peak.getPeakPoint().getX(), 1e-9);
		assertEquals(55.0, peak.getPeakPoint().getY(), 1e-9);
		shot.setValue(1);
		assertEquals(15.5, peak.getPeakPoint().getX(), 1e-9);
		// Shot 5 is past the two-element list, so no point is placed.
		shot.setValue(5);
		assertNull(peak.getPeakPoint(), "no peak for a shot out of the list");
		// This passes only when the label is an empty string: a null label would throw on isEmpty.
		assertSame(null, peak.getLabel().isEmpty() ? null : peak.getLabel());
	}
}
