package fr.pelnenia.impact.presenter.controle.acquisition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the clean-ups of inspections one after the other on a thread of its own.
 */
public class CaptureCleanUpManager {

	private static final CaptureCleanUpManager INSTANCE = new CaptureCleanUpManager();

	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "CaptureCleanUpManager");
		t.setDaemon(true);
		return t;
	});

	public static CaptureCleanUpManager getInstance() {
		return INSTANCE;
	}

	private CaptureCleanUpManager() {
	}

	/** Same as launch(List, start, end) for one inspection. */
	public Future<?> launch(CaptureCleanUp cleanUp, Runnable start, Runnable end) {
		return launch(java.util.Collections.singletonList(cleanUp), start, end);
	}

	/**
	 * On the clean-up thread: start (if not null), every clean-up in order, then end (if not null, also after a
	 * failure). The callbacks run on that thread.
	 * @return completes after end
	 */
	public Future<?> launch(List<CaptureCleanUp> cleanUps, final Runnable start, final Runnable end) {
		final List<CaptureCleanUp> list = new ArrayList<>(cleanUps);
		return executor.submit(() -> {
			try {
				if (start != null) start.run();
				for (CaptureCleanUp cleanUp : list) {
					cleanUp.run();
				}
			} finally {
				if (end != null) end.run();
			}
		});
	}
}
