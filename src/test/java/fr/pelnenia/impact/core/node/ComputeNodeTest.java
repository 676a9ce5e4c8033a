/*
 * External nodes feed AComputeNode and BooleanNotNode, and computations and listener calls are
 * counted. The Screen stub discards the updates it is given, so a node is refreshed only when the
 * test calls update itself.
 */
package fr.pelnenia.impact.core.node;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;

/**
 * Compute nodes as the screens build them: cached, invalidated by any dependency, computed again
 * once and only when read; with an activity, silent while it is inactive and refreshed on update.
 */
class ComputeNodeTest {

	/** Activity switched by the test, like a presenter entering and leaving its screen. */
	private static final class Screen implements IActivity {
		/**
		 * Switched directly by the test.
		 */
		boolean active;

		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public void addActivityUpdate(IActivityUpdate update) {
		}
	}

	@Test
	void recomputesOnceAfterADependencyChangeAndNotBefore() {
		INode<Integer> a = NodeFactory.getInstance().createExternalNode(2);
		AtomicInteger computations = new AtomicInteger();
		IRONode<Integer> twice = new AComputeNode<Integer>(Integer.class, a) {
			@Override
			protected Integer computePropertyValue() {
				// Counts each real computation, to tell cached reads from recomputations.
				computations.incrementAndGet();
				return a.getValue() * 2;
			}
		};
		assertEquals(4, twice.getValue());
		assertEquals(4, twice.getValue());
		// Two reads cost one computation.
		assertEquals(1, computations.get());

		a.setValue(5);
		assertEquals(1, computations.get(), "not computed before it is read");
		assertEquals(10, twice.getValue());
		twice.getValue();
		// 5 × 2 = 10 is computed once; the second read uses the cached value, making 2.
		assertEquals(2, computations.get());
	}

	@Test
	void invalidationGoesThroughChainsOfNodesAndEverySetNotifies() {
		INode<Boolean> flag = NodeFactory.getInstance().createExternalNode(false);
		IRONode<Boolean> not = new BooleanNotNode(flag);
		AtomicInteger notified = new AtomicInteger();
		not.addListener(o -> notified.incrementAndGet());

		flag.setValue(true);
		flag.setValue(true);
		// Both sets notify, even though the second one keeps the value true.
		assertEquals(2, notified.get(), "each set invalidates, even with the same value");
		assertEquals(false, not.getValue());
	}

	@Test
	void nodeOfAnInactiveActivityIsSilentAndRefreshedOnActivation() {
		Screen screen = new Screen();
		INode<Integer> a = NodeFactory.getInstance().createExternalNode(1);
		// The activity is passed before the dependency, so the node stays silent while the screen
		// is inactive.
		AComputeNode<Integer> node = new AComputeNode<Integer>(Integer.class, screen, a) {
			@Override
			protected Integer computePropertyValue() {
				return a.getValue() + 1;
			}
		};
		AtomicInteger notified = new AtomicInteger();
		node.addListener(o -> notified.incrementAndGet());

		a.setValue(41);
		assertEquals(0, notified.get());
		// No listener was told, yet a read computes 41 + 1 = 42.
		assertEquals(42, node.getValue(), "the value itself is never stale");

		node.update(screen);
		assertEquals(0, notified.get(), "update of an inactive activity does nothing");
		screen.active = true;
		node.update(screen);
		// Only an update made while the screen is active tells the listeners, once.
		assertEquals(1, notified.get());
	}
}
