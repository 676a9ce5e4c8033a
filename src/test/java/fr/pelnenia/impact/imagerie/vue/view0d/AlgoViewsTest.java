/*
 * Feeds ViewPeak and ViewLabel from FeedAlgo, which keeps the last result and calls its listeners
 * on the publishing thread. The views turn those calls into changes of Swing state, so each check
 * first drains the event queue with flushEdt. One test holds the event thread while three results
 * arrive, to show that only the latest pending one is applied. The others check the label text for
 * numbers and for null, and check that releasing a view removes its listener and releases its
 * algorithm.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.mutable.MutableDouble;
import org.junit.jupiter.api.Test;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.IPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

/** The views of algorithms without image (peak, value label) show the results their algorithm publishes. */
class AlgoViewsTest {

	/** Algorithm publishing the results it is given, as the engine does after each update. */
	static class FeedAlgo<R> implements IAlgoImpact<IAccessor, R> {
		/**
		 * Iteration works on a snapshot, so a listener added or removed while publish runs does
		 * not disturb the loop.
		 */
		final List<Consumer<? super R>> listeners = new CopyOnWriteArrayList<>();
		R result;
		boolean released;

		void publish(R r) {
			result = r;
			listeners.forEach(l -> l.accept(r));
		}

		@Override
		public void updateAlgo(CoordContext ctx, IAccessor accessor) {
			publish(result);
		}

		@Override
		public R getResult() {
			return result;
		}

		@Override
		public void addResultListener(Consumer<? super R> listener) {
			listeners.add(listener);
		}

		@Override
		public void removeResultListener(Consumer<? super R> listener) {
			listeners.remove(listener);
		}

		@Override
		public void releaseResources() {
			// Only records the call; emptying the listener list is left to the view, which the
			// release test checks.
			released = true;
		}
	}

	private static void flushEdt() throws Exception {
		// Each invokeAndWait returns once every event queued before it has run; three rounds also
		// let events posted by those events run.
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(() -> {
			});
		}
	}

	@Test
	void peakViewShowsEachResultAndOnlyTheLastOfThoseArrivingDuringARepaint() throws Exception {
		FeedAlgo<Peak> algo = new FeedAlgo<>();
		ViewPeak view = new ViewPeak("peak", null, algo);
		List<Object> shown = new ArrayList<>();
		view.getPeakResult().addPropertyChangeListener(e -> shown.add(e.getNewValue()));

		Peak p1 = new Peak(50, 12.5);
		Peak p2 = new Peak(60, 13.0);
		Peak p3 = new Peak(70, 13.5);
		// the event thread is busy while the three results arrive: p1 is being shown, p2 then p3 wait
		CountDownLatch busy = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		// Holds the event thread until release is counted down or 5 s pass; busy tells the test
		// that the task has started.
		SwingUtilities.invokeLater(() -> {
			busy.countDown();
			try {
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		// Publishing starts only once the event thread is known to be held.
		assertTrue(busy.await(5, TimeUnit.SECONDS));
		algo.publish(p1);
		algo.publish(p2);
		algo.publish(p3);
		release.countDown();
		flushEdt();

		IPeakResult result = view.getPeakResult();
		assertSame(p3, result.getPeak());
		// p2 never reached the listener: p3 replaced it while it waited.
		assertEquals(List.of(p1, p3), shown);

		// a result arriving when nothing is pending is shown at once
		Peak p4 = new Peak(20, 11.0);
		algo.publish(p4);
		flushEdt();
		assertSame(p4, result.getPeak());
	}

	@Test
	void labelViewWritesTheValueWithTwoDecimalsAndNothingWithoutValue() throws Exception {
		FeedAlgo<MutableDouble> algo = new FeedAlgo<>();
		JLabel label = new JLabel("?");
		new ViewLabel("label", null, algo, label);

		algo.publish(new MutableDouble(3.14159));
		flushEdt();
		// 3.14159 is rounded to two decimals; -0.5 below gives -0.50.
		assertEquals("3.14", label.getText());

		algo.publish(new MutableDouble(-0.5));
		flushEdt();
		assertEquals("-0.50", label.getText());

		algo.publish(null);
		flushEdt();
		// A null result empties the label.
		assertEquals("", label.getText());
	}

	@Test
	void releasedViewLeavesItsAlgorithmAndShowsNothingMore() throws Exception {
		FeedAlgo<MutableDouble> algo = new FeedAlgo<>();
		JLabel label = new JLabel("?");
		ViewLabel view = new ViewLabel("label", null, algo, label);
		algo.publish(new MutableDouble(1));
		flushEdt();
		assertEquals("1.00", label.getText());

		view.releaseResources();
		assertTrue(algo.released);
		assertTrue(algo.listeners.isEmpty());
		algo.publish(new MutableDouble(2));
		flushEdt();
		// Unchanged: the listener list is empty, so publishing 2 reaches no view.
		assertEquals("1.00", label.getText());
	}
}
