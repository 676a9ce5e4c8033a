package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture;

import java.awt.image.IndexColorModel;
import java.io.IOException;

import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.NotTruePatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.APatchWorkAccessor;

/**
 * B-scan drawn shot by time (no ray path) of one sequence (skew plane) of one recorded frame.
 * Shots are numbered in the sequence (0 .. getShotCount() - 1); the frame holds the sequences one
 * after the other, so shot s of sequence q is shot q x shotCount + s of the frame; with one shot a
 * sequence (a linear scan) its shots are the frame's sequences. A frame not recorded gives no signal
 * and zero times. Its shots are the trajets of its trajet accessor, side by side.
 */
public class NotTruePatchWorkAccessorRelecture extends APatchWorkAccessor {

	private final int numRafale;
	private final IIbstDataIndexer dataIndexer;
	private final IDataAccess dataAccess;
	private final int sequence;
	private final int frameId;

	public NotTruePatchWorkAccessorRelecture(int numRafale, IIbstDataIndexer dataIndexer, IDataAccess dataAccess, int sequence, int frameId,
			double ampRef, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold, MagFilter magFilter) {
		super(new NotTruePatchWorkAccessorFactory.ShotsTrajetAccessor(getShotCount(dataIndexer, dataAccess)), ampRef, colorModel, minColorThreshold, maxColorThreshold,
				magFilter);
		this.numRafale = numRafale;
		this.dataIndexer = dataIndexer;
		this.dataAccess = dataAccess;
		this.sequence = sequence;
		this.frameId = frameId;
	}

	public int getNumRafale() {
		return numRafale;
	}

	/** Shots of one sequence; all the frame's with one shot a sequence (its sequences side by side). */
	public int getShotCount() {
		return getShotCount(dataIndexer, dataAccess);
	}

	private static int getShotCount(IIbstDataIndexer dataIndexer, IDataAccess dataAccess) {
		return dataIndexer.getShotMaxCount() == 1 ? dataAccess.getShotCount() : dataAccess.getShotCount() / Math.max(1, dataIndexer.getSequenceMaxCount());
	}

	private int frameShot(int shotId) {
		return dataIndexer.getShotMaxCount() == 1 ? shotId : sequence * getShotCount() + shotId;
	}

	private boolean hasFrame() {
		return dataAccess.getFrameIds().contains(frameId);
	}

	@Override
	public double getStartTime(int shotId) {
		return hasFrame() ? dataAccess.getStartTime(frameShot(shotId)) : 0.;
	}

	@Override
	public double getEndTime(int shotId) {
		return hasFrame() ? dataAccess.getEndTime(frameShot(shotId)) : 0.;
	}

	@Override
	public ISignalData getSignal(int shotId) {
		if (!hasFrame()) {
			return null;
		}
		try {
			return dataAccess.getSignalData(frameId, frameShot(shotId));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
