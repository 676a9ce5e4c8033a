package fr.pelnenia.impact.model.data.frame;

import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.access.IFrameAccess;
import fr.pelnenia.impact.app.IFrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.CScanGrid;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;

/**
 * Reads the frames the device sends during acquisition and keeps what the displays need in its
 * data accessor provider (the one of the settings sent, given by the screen). At each acquisition
 * period the frames delivered since the previous one are read (readFrames) and placed in the
 * grids of the provider; the last one is the frame the live views show (getLastFrameSignal).
 */
public class FrameReaderManager implements IFrameReaderManager {

	private volatile DataAccessorProvider dataAccessorProvider = new DataAccessorProvider();
	private IFrameAccess frames;
	private int readCount;
	private int lastFrameIdx = -1;

	@Override
	public DataAccessorProvider getDataAccessorProvider() {
		return dataAccessorProvider;
	}

	/** The provider of the settings sent: its grids take the frames read from now on. */
	public void setDataAccessorProvider(DataAccessorProvider dataAccessorProvider) {
		this.dataAccessorProvider = dataAccessorProvider;
	}

	/** Empties every grid of the provider; the frames of the acquisition are read again from its first one. */
	@Override
	public synchronized void resetFrameGrid() {
		for (IFrameGrid grid : dataAccessorProvider.getAllGrids()) grid.reset();
		readCount = 0;
	}

	/**
	 * Reads the frames the engine delivered since the previous call and places them in the grids;
	 * the last one becomes the frame shown. A new acquisition of the engine (new frames object) starts the reading again.
	 * @return the count of frames read
	 */
	public synchronized int readFrames(IAcquisitionEngine engine) {
		IFrameAccess access = engine.getAcquisitionFrameAccess();
		if (access != frames) {
			frames = access;
			readCount = 0;
			lastFrameIdx = -1;
		}
		if (access == null) return 0;
		int count = access.getFrameCount();
		int read = count - readCount;
		if (read <= 0) return 0;
		for (IFrameGrid grid : dataAccessorProvider.getAllGrids())
			if (grid instanceof CScanGrid)
				for (int i = readCount; i < count; i++) ((CScanGrid) grid).putFrame(access, i);
		readCount = count;
		lastFrameIdx = count - 1;
		return read;
	}

	/** @return the rank of the last frame read in the acquisition, -1 before the first one */
	public synchronized int getLastFrameId() {
		return lastFrameIdx;
	}

	/** @return the coder values (steps, one per coder input) of the last frame read, null before the first one */
	public synchronized int[] getLastFrameCoders() {
		return frames == null || lastFrameIdx < 0 ? null : frames.getCoderValues(lastFrameIdx);
	}

	/**
	 * @return the samples of a shot of a data (gate id, 32 the digitization) of a salvo in the last
	 *         frame read, null before the first frame or when the frame holds no such signal
	 */
	public synchronized float[] getLastFrameSignal(int salvoId, int dataId, int shot) {
		if (frames == null || lastFrameIdx < 0) return null;
		IFrameAccess.IFrameInfo info = frames.getFrameInfo();
		if (salvoId < 0 || salvoId >= info.getSalvoCount() || !info.hasSignalData(salvoId, dataId) || shot < 0 || shot >= info.getShotCount(salvoId))
			return null;
		return frames.getSignal(lastFrameIdx, salvoId, dataId, shot, 1);
	}
}
