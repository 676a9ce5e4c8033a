/*
 * Element and Probe are small beans, so NodeFactory builds generic property nodes found by
 * property name: count, element, and each element's gain. probe builds the fixtures and root casts
 * the factory result. The tests cover writes below the root, replacing the root value, and an
 * element node chosen by an index node.
 */
package fr.pelnenia.impact.core.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * Property nodes over a model tree: a root node created by NodeFactory, child nodes reading and
 * writing the bean properties, list element nodes selected by a key node.
 */
class PropertyNodeTest {

	/**
	 * Public getter and setter let the nodes reach gain by its bean property name.
	 */
	public static class Element {
		private double gain;

		public double getGain() {
			return gain;
		}

		public void setGain(double gain) {
			this.gain = gain;
		}
	}

	public static class Probe {
		private Integer count;
		/**
		 * Only a getter exposes the list; the list node is reached by the name element.
		 */
		private final List<Element> element = new ArrayList<>();

		public Integer getCount() {
			return count;
		}

		public void setCount(Integer count) {
			this.count = count;
		}

		public List<Element> getElement() {
			return element;
		}
	}

	/**
	 * Each gain becomes one element, in the order given.
	 */
	private static Probe probe(int count, double... gains) {
		Probe p = new Probe();
		p.setCount(count);
		for (double g : gains) {
			Element e = new Element();
			e.setGain(g);
			p.getElement().add(e);
		}
		return p;
	}

	@SuppressWarnings("unchecked")
	private static APropertyNode<Probe> root() {
		// A null parent and a null key make a root node.
		return (APropertyNode<Probe>) NodeFactory.getInstance().createPropertyNode(null, null, Probe.class);
	}

	@Test
	void childWriteReachesTheBeanAndInvalidatesUpToTheRoot() {
		APropertyNode<Probe> root = root();
		Probe probe = probe(4, 1.);
		root.setValue(probe);
		IntegerPropertyNode count = root.getIntegerNode("count");
		// Repeated calls return the same child node.
		assertSame(count, root.getIntegerNode("count"), "child nodes are built once");
		@SuppressWarnings("unchecked")
		DoublePropertyNode gain = ((APropertyNode<Element>) root.getChildListNode("element", Element.class).getNodeAt(Element.class, 0)).getDoubleNode("gain");
		AtomicInteger rootNotified = new AtomicInteger();
		root.addListener(o -> rootNotified.incrementAndGet());
		// total depends only on the root, but child writes invalidate the root, so total is
		// recomputed.
		IRONode<Double> total = new AComputeNode<Double>(Double.class, root) {
			@Override
			protected Double computePropertyValue() {
				return root.getValue().getCount() * root.getValue().getElement().get(0).getGain();
			}
		};
		// 4 × 1 = 4.
		assertEquals(4., total.getValue());

		count.setValue(12);
		assertEquals(12, probe.getCount());
		gain.setValue(0.5);
		assertEquals(0.5, probe.getElement().get(0).getGain());
		assertEquals(2, rootNotified.get(), "writes two levels below still notify the root");
		// 12 × 0.5 = 6 after both writes.
		assertEquals(6., total.getValue());
	}

	@Test
	void replacingTheParentValueInvalidatesTheSubtree() {
		APropertyNode<Probe> root = root();
		root.setValue(probe(1, 3.));
		ListPropertyNode<Element> elements = root.getChildListNode("element", Element.class);
		// The element node is taken before the root value is replaced.
		INode<Element> first = elements.getNodeAt(Element.class, 0);
		@SuppressWarnings("unchecked")
		DoublePropertyNode gain = ((APropertyNode<Element>) first).getDoubleNode("gain");
		AtomicInteger notified = new AtomicInteger();
		gain.addListener(o -> notified.incrementAndGet());
		assertEquals(3., gain.getValue());

		// The new probe reaches the existing gain node: it is notified once and reads 7 from the
		// new element.
		root.setValue(probe(1, 7.));
		assertEquals(1, notified.get());
		assertEquals(7., gain.getValue());
		// A null root gives a null gain and an empty list node.
		root.setValue(null);
		assertNull(gain.getValue());
		assertEquals(0, elements.size());
	}

	@Test
	void elementNodeFollowsItsKeyNode() {
		APropertyNode<Probe> root = root();
		Probe probe = probe(2, 1., 2.);
		root.setValue(probe);
		INode<Integer> selected = NodeFactory.getInstance().createExternalNode(0);
		// The element node takes the list node as parent and selected as its key, so its value
		// follows the index.
		INode<Element> element = NodeFactory.getInstance().createPropertyNode(root.getChildListNode("element", Element.class), selected, Element.class);
		assertSame(probe.getElement().get(0), element.getValue());

		selected.setValue(1);
		assertSame(probe.getElement().get(1), element.getValue());
		selected.setValue(5);
		// Index 5 lies past the two elements, so the value is null.
		assertNull(element.getValue(), "no element at that index");
	}
}
