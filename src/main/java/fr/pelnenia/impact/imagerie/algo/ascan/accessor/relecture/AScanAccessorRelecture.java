package fr.pelnenia.impact.imagerie.algo.ascan.accessor.relecture;

import java.io.IOException;

import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;

/**
 * A-scan of one shot of one recorded frame, amplitudes shown multiplied by the gain. A frame that is
 * not recorded (or the Integer.MIN_VALUE ids of an index outside the grid) gives no signal.
 * The signal is read once, on first use.
 */
public class AScanAccessorRelecture implements IAScanAccessor {

	private final int frameId;
	private final int shotIndex;
	private final IDataAccess dataAccess;
	private final float gain;
	private ISignalData signal;
	private boolean read;

	public AScanAccessorRelecture(int frameId, int shotIndex, IDataAccess dataAccess, float gain) {
		this.frameId = frameId;
		this.shotIndex = shotIndex;
		this.dataAccess = dataAccess;
		this.gain = gain;
	}

	public int getFrameId() {
		return frameId;
	}

	public int getShotIndex() {
		return shotIndex;
	}

	@Override
	public synchronized ISignalData getSignal() {
		if (!read) {
			read = true;
			if (shotIndex >= 0 && shotIndex < dataAccess.getShotCount() && dataAccess.getFrameIds().contains(frameId)) {
				try {
					signal = dataAccess.getSignalData(frameId, shotIndex);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return signal;
	}

	@Override
	public float getGain() {
		return gain;
	}

	@Override
	public boolean isRectified() {
		return false;
	}
}
