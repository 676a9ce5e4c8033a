package fr.pelnenia.impact.presenter.controle.acquisition.remote;

/**
 * Remote display grid that also counts the frames it receives and their rate (debug display).
 */
public class RemoteFrameGridWithStat extends RemoteFrameGrid {

	private long frameCount;
	private long firstNanos;
	private long lastNanos;

	public RemoteFrameGridWithStat(IRemoteServerTask remoteServerTask) {
		super(remoteServerTask);
	}

	@Override
	public synchronized void putFrameData(int x, int y, int frameId, int shotIndex, double value, double time) {
		super.putFrameData(x, y, frameId, shotIndex, value, time);
		if (getRemoteServerTask() == null || !getRemoteServerTask().isStarted()) {
			return;
		}
		long now = System.nanoTime();
		if (frameCount == 0) {
			firstNanos = now;
		}
		lastNanos = now;
		frameCount++;
	}

	/** Frames received since the last reset. */
	public synchronized long getFrameCount() {
		return frameCount;
	}

	/** Frames received per second since the first one (0 before two frames). */
	public synchronized double getFrameRate() {
		return frameCount < 2 || lastNanos == firstNanos ? 0 : (frameCount - 1) * 1e9 / (lastNanos - firstNanos);
	}

	@Override
	public synchronized void reset() {
		super.reset();
		frameCount = 0;
	}
}
