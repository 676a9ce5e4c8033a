/*
 * The triggers and presenter listeners are driven by external nodes and compute nodes, and their
 * runs are counted in AtomicIntegers or lists. The Screen stub stands in for a presenter: it
 * stores the activity updates and calls them only when enter is called, so catching up depends on
 * registering the trigger or listener with addActivityUpdate first.
 */
package fr.pelnenia.impact.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.beans.Observable;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.presenter.tools.PresenterInvalidationListener;

/**
 * Triggers and presenter listeners react to node changes only while their presenter is active,
 * and catch up when it becomes active; an invalidation reaches each node once and runs a trigger
 * once.
 */
class AMultiInvalidationTriggerTest {

	/** Presenter-like activity telling its updates when it is entered. */
	private static final class Screen implements IActivity {
		/**
		 * Starts false, so everything registered begins inactive.
		 */
		boolean active;
		final List<IActivityUpdate> updates = new ArrayList<>();

		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public void addActivityUpdate(IActivityUpdate update) {
			updates.add(update);
		}

		void enter() {
			active = true;
			// active is set before the updates are called, so each update finds the screen active
			// when it checks.
			updates.forEach(u -> u.update(this));
		}
	}

	@Test
	void triggerIsSilentWhileInactiveAndRunsAgainOnActivation() {
		Screen screen = new Screen();
		INode<Double> depth = NodeFactory.getInstance().createExternalNode(10.);
		INode<Integer> count = NodeFactory.getInstance().createExternalNode(1);
		AtomicInteger runs = new AtomicInteger();
		AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger(screen) {
			{
				// The initializer block of the anonymous subclass registers the dependencies while
				// the trigger is constructed.
				addDependencies(depth, count);
			}

			@Override
			protected void invalidated() {
				runs.incrementAndGet();
			}
		};
		// Without this registration, enter would never reach the trigger.
		screen.addActivityUpdate(trigger);

		depth.setValue(20.);
		assertEquals(0, runs.get());
		screen.enter();
		// Entering runs the trigger once, making up for the change missed while inactive.
		assertEquals(1, runs.get());
		count.setValue(2);
		depth.setValue(30.);
		// 1 catch-up run, plus 1 for count, plus 1 for depth, makes 3.
		assertEquals(3, runs.get(), "one run per invalidation of any dependency");

		trigger.removeDependencies(depth);
		depth.setValue(40.);
		// A removed dependency no longer runs the trigger.
		assertEquals(3, runs.get());
	}

	@Test
	void oneInvalidationReachingSeveralDependenciesRunsTheTriggerOnceAndItsOwnChangesDoNotRunItAgain() {
		INode<Double> depth = NodeFactory.getInstance().createExternalNode(10.);
		INode<Double> half = new AComputeNode<Double>(Double.class, depth) {
			@Override
			protected Double computePropertyValue() {
				return depth.getValue() / 2;
			}
		};
		INode<Double> quarter = new AComputeNode<Double>(Double.class, half) {
			@Override
			protected Double computePropertyValue() {
				return half.getValue() / 2;
			}
		};
		// sum depends on half directly and again through quarter, so one change of depth reaches
		// it by two paths.
		INode<Double> sum = new AComputeNode<Double>(Double.class, half, quarter) {
			@Override
			protected Double computePropertyValue() {
				return half.getValue() + quarter.getValue();
			}
		};
		AtomicInteger sumNotices = new AtomicInteger();
		sum.addListener((Observable o) -> sumNotices.incrementAndGet());
		List<Double> seen = new ArrayList<>();
		new AMultiInvalidationTrigger() {
			{
				// Setting depth to 20 reaches all four dependencies, yet the trigger runs once and
				// reads sum = 10 + 5 = 15.
				addDependencies(depth, half, quarter, sum);
			}

			@Override
			protected void invalidated() {
				seen.add(sum.getValue());
				// The trigger's own write of 21 does not run it again, which is why seen holds one
				// value and depth stops at 21.
				depth.setValue(depth.getValue() + 1);
			}
		};
		depth.setValue(20.);
		assertEquals(List.of(15.), seen, "one run, once every node was reached, and none for its own change");
		// The first notice comes from setting depth to 20, even though sum is reached by two
		// paths; the second comes from the trigger's write of 21.
		assertEquals(2, sumNotices.get(), "a node reached twice by one invalidation is told once: once by each setValue");
		assertEquals(21., depth.getValue());
	}

	@Test
	void vetoSuspendsTheTrigger() {
		// loading starts true, so the veto holds at first; loading is not a dependency, so
		// changing it runs nothing by itself.
		INode<Boolean> loading = NodeFactory.getInstance().createExternalNode(true);
		INode<Integer> count = NodeFactory.getInstance().createExternalNode(1);
		AtomicInteger runs = new AtomicInteger();
		new AMultiInvalidationTrigger() {
			{
				addDependencies(count);
			}

			@Override
			public boolean vetoOnInvalidation() {
				return loading.getValue();
			}

			@Override
			protected void invalidated() {
				runs.incrementAndGet();
			}
		};
		count.setValue(2);
		loading.setValue(false);
		count.setValue(3);
		// The change to 2 is vetoed; only the change to 3, made after loading turned false, runs
		// the trigger.
		assertEquals(1, runs.get());
	}

	@Test
	void presenterListenerOnANodeDropsChangesWhileInactive() {
		Screen screen = new Screen();
		INode<String> name = NodeFactory.getInstance().createExternalNode("a");
		List<Observable> seen = new ArrayList<>();
		AtomicInteger entries = new AtomicInteger();
		PresenterInvalidationListener listener = new PresenterInvalidationListener(screen) {
			@Override
			protected void invalidatedRoutine(Observable observable) {
				seen.add(observable);
			}

			@Override
			protected void entryRoutine() {
				entries.incrementAndGet();
			}
		};
		// The same listener is both a listener on the node and an activity update of the screen.
		name.addListener(listener);
		screen.addActivityUpdate(listener);

		name.setValue("b");
		assertEquals(0, seen.size());
		screen.enter();
		assertEquals(1, entries.get());
		name.setValue("c");
		// Only the change to c arrives; the change to b made while inactive is dropped, not
		// replayed on entry.
		assertEquals(List.of(name), seen);
	}
}
