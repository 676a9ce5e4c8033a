package fr.pelnenia.impact.presenter.controle.acquisition.remote;

import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;

/**
 * Grid of the remote display: one cell keeping the last frame received during the acquisition
 * (frame, shot, value, time), for the remote server's clients; nothing is kept while the server is
 * not started.
 */
public class RemoteFrameGrid implements IFrameGrid {

	private final IRemoteServerTask remoteServerTask;
	private int frameId = -1;
	private int shotIndex;
	private double value;
	private double time;

	public RemoteFrameGrid(IRemoteServerTask remoteServerTask) {
		this.remoteServerTask = remoteServerTask;
	}

	public IRemoteServerTask getRemoteServerTask() {
		return remoteServerTask;
	}

	@Override
	public int getXSize() {
		return 1;
	}

	@Override
	public int getYSize() {
		return 1;
	}

	@Override
	public synchronized int getFrameIdAt(int x, int y) {
		return x == 0 && y == 0 ? frameId : -1;
	}

	@Override
	public synchronized void putFrameData(int x, int y, int frameId, int shotIndex, double value, double time) {
		if (remoteServerTask == null || !remoteServerTask.isStarted()) {
			return;
		}
		this.frameId = frameId;
		this.shotIndex = shotIndex;
		this.value = value;
		this.time = time;
	}

	/** Shot, value and time of the last frame kept. */
	public synchronized int getLastShotIndex() {
		return shotIndex;
	}

	public synchronized double getLastValue() {
		return value;
	}

	public synchronized double getLastTime() {
		return time;
	}

	@Override
	public synchronized double getCoverageRate() {
		return frameId < 0 ? 0 : 1;
	}

	@Override
	public double getDataLossRate() {
		return 0;
	}

	@Override
	public synchronized void reset() {
		frameId = -1;
		shotIndex = 0;
		value = 0;
		time = 0;
	}
}
