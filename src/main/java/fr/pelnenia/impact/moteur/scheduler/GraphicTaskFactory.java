package fr.pelnenia.impact.moteur.scheduler;

/**
 * Tasks run by the acquisition sequence between two periods: graphic tasks (views, device
 * commands) and data tasks (reading of acquired data, waited with a time limit).
 */
public final class GraphicTaskFactory {

	private GraphicTaskFactory() {
	}

	/** Task emptying the frame grids (the views built on them restart from no data). */
	public static GraphicTask resetFrameGrids(final Iterable<? extends fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid> grids) {
		return new GraphicTask() {
			@Override
			public void run() {
				for (fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid grid : grids) {
					grid.reset();
				}
			}
		};
	}

	/** Task touching the views or the device, run by the sequence in its period. */
	public abstract static class GraphicTask implements Runnable {
		@Override
		public abstract void run();
	}

	/** Task reading acquired data; pushTaskAndWait gives up after the time limit. */
	public abstract static class DataTask implements Runnable {
		private final long timeoutMs;

		protected DataTask() {
			this(5000);
		}

		protected DataTask(long timeoutMs) {
			this.timeoutMs = timeoutMs;
		}

		public long getTimeoutMs() {
			return timeoutMs;
		}

		@Override
		public abstract void run();
	}
}
