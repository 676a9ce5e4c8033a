/*
 * Checks that the soft-gate map node finds a gate by its salvo and gate ids rather than by list
 * position. It also checks that switching a gate's range kind through its range node replaces the
 * model's range object, whose fields can then be edited through the matching typed range node.
 */
package fr.pelnenia.impact.core.node.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.uimodel.SoundpathRange;

/**
 * Soft gates of the analysis are found by salvo and gate; the kind of range of a gate can be
 * switched through its range node.
 */
class GateNodesTest {

	@Test
	void softGateIsFoundByItsSalvoAndGateAndItsRangeKindCanBeChanged() {
		SoftGateMap map = new SoftGateMap();
		// The gates are added out of order so that list position and ids differ: the pair {1, 0}
		// ends up at index 2.
		for (int[] ids : new int[][] { { 1, 1 }, { 0, 0 }, { 1, 0 }, { 0, 1 } }) {
			SoftGate gate = new SoftGate();
			gate.setSalvoId(ids[0]);
			gate.setGateId(ids[1]);
			gate.setRange(new SoundpathRange());
			map.getSoftGate().add(gate);
		}
		SoftGateMapNode mapNode = (SoftGateMapNode) NodeFactory.getInstance().createPropertyNode(null, null, SoftGateMap.class);
		mapNode.setValue(map);

		SoftGateNode gateNode = mapNode.getElementNodeAt(1, 0);
		assertSame(map.getSoftGate().get(2), gateNode.getValue());
		// No gate has salvo 2, so the lookup still returns a node, but one whose value is null.
		assertNull(mapNode.getElementNodeAt(2, 0).getValue());
		assertEquals(RangeNode.RangeType.Soundpath, gateNode.getRangeNode().getTypeNode().getValue());

		gateNode.getRangeNode().getTypeNode().setValue(RangeNode.RangeType.Depth);
		gateNode.getRangeNode().getDepthRangeNode().getEndNode().setValue(40.0);

		assertTrue(map.getSoftGate().get(2).getRange() instanceof DepthRange);
		assertEquals(40.0, ((DepthRange) map.getSoftGate().get(2).getRange()).getEnd(), 0.0);
	}
}
