/*
 * NodeFactory builds the GainNode for Gain.class, and a compute node is hung on two of its child
 * nodes. The test checks that child writes reach the bean, notify the parent node and refresh the
 * sum.
 */
package fr.pelnenia.impact.core.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.uimodel.Gain;

/**
 * The node tree over the model, through GainNode: NodeFactory builds the node class of the model
 * class, and its child nodes write the Gain bean.
 */
class GainNodeTest {

	@Test
	void factoryBuildsTheNodeClassOfTheModelClassAndChildWritesReachTheBean() {
		INode<Gain> node = NodeFactory.getInstance().createPropertyNode(null, null, Gain.class);
		// assertInstanceOf also returns the node already cast to GainNode.
		GainNode gainNode = assertInstanceOf(GainNode.class, node);
		Gain gain = new Gain();
		gainNode.setValue(gain);
		AtomicInteger notified = new AtomicInteger();
		gainNode.addListener(o -> notified.incrementAndGet());
		IRONode<Double> total = new AComputeNode<Double>(Double.class, gainNode.getGainAnaElementaireNode(), gainNode.getGainNumSommeNode()) {
			@Override
			protected Double computePropertyValue() {
				return gainNode.getGainAnaElementaireNode().getValue() + gainNode.getGainNumSommeNode().getValue();
			}
		};
		// Both fields of a new Gain read 0, so the sum starts at 0.
		assertEquals(0., total.getValue());

		gainNode.getGainNumSommeNode().setValue(6.);
		gainNode.getGainAnaElementaireNode().setValue(20.);
		assertEquals(6., gain.getGainNumSomme());
		assertEquals(20., gain.getGainAnaElementaire());
		// Two child writes give two notifications on the parent node.
		assertEquals(2, notified.get(), "each child write invalidates the gain node");
		// 20 + 6 = 26, computed again after the writes.
		assertEquals(26., total.getValue());
	}
}
