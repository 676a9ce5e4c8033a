package fr.pelnenia.impact.access.dataAccess.base;

import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;

import java.io.IOException;

/**
 * Read access to the data of one gate (or data id) of one salvo of a recorded acquisition: per
 * frame and shot, the signal and/or the peak; per frame, the timer and coder values. Times are in
 * microseconds.
 */
public interface IDataAccess {

	/** @return the ids of the recorded frames, in recording order */
	IntList getFrameIds();

	/** @return the shot count of each frame */
	int getShotCount();

	boolean isSignalDataStored();

	boolean isPeakDataStored();

	boolean isDepthEchoDataStored();

	boolean isDistanceEchoDataStored();

	/** @return the signal of a shot of a frame, null when the shot has none */
	ISignalData getSignalData(int frameId, int shotIndex) throws IOException;

	/** @return the peak (time and amplitude) of a shot of a frame; not valid when none was found */
	ISampleData getPeakData(int frameId, int shotIndex) throws IOException;

	/** @return the vertical (depth) echo profile of a frame, null when none */
	IEchoData getDepthEchoData(int frameId) throws IOException;

	/** @return the horizontal (distance) echo profile of a frame, null when none */
	IEchoData getDistanceEchoData(int frameId) throws IOException;

	/** @return the frame time (trigger timer) */
	float getTimer(int frameId) throws IOException;

	/** @return the coder values of a frame */
	IntList getCoders(int frameId) throws IOException;

	/** @return the time between two samples */
	float getTimeStep();

	/** @return the start time of the signals of a shot */
	float getStartTime(int shotIndex);

	/** @return the end time of the signals of a shot */
	float getEndTime(int shotIndex);

	/** @return the smallest start time of all shots */
	double getMinStartTime();

	/** @return the largest end time of all shots */
	double getMaxTimeEnd();

	double getMinValue();

	double getMaxValue();

	/** @return the amplitude that stands for 100 % */
	float getRefValue();

	/** Pixel grids (TFM images): distance between two columns. */
	float getDistanceStep();

	/** Pixel grids (TFM images): depth of the first row. */
	float getStartDepth();

	int getHorizontalPixelCount();

	int getVerticalPixelCount();

	/**
	 * Base of the data accesses that wrap another one: everything is read from the wrapped access.
	 */
	abstract class ADelegate implements IDataAccess {

		protected final IDataAccess source;

		protected ADelegate(IDataAccess source) {
			this.source = source;
		}

		@Override public IntList getFrameIds() { return source.getFrameIds(); }
		@Override public int getShotCount() { return source.getShotCount(); }
		@Override public boolean isSignalDataStored() { return source.isSignalDataStored(); }
		@Override public boolean isPeakDataStored() { return source.isPeakDataStored(); }
		@Override public boolean isDepthEchoDataStored() { return source.isDepthEchoDataStored(); }
		@Override public boolean isDistanceEchoDataStored() { return source.isDistanceEchoDataStored(); }
		@Override public ISignalData getSignalData(int frameId, int shotIndex) throws IOException { return source.getSignalData(frameId, shotIndex); }
		@Override public ISampleData getPeakData(int frameId, int shotIndex) throws IOException { return source.getPeakData(frameId, shotIndex); }
		@Override public IEchoData getDepthEchoData(int frameId) throws IOException { return source.getDepthEchoData(frameId); }
		@Override public IEchoData getDistanceEchoData(int frameId) throws IOException { return source.getDistanceEchoData(frameId); }
		@Override public float getTimer(int frameId) throws IOException { return source.getTimer(frameId); }
		@Override public IntList getCoders(int frameId) throws IOException { return source.getCoders(frameId); }
		@Override public float getTimeStep() { return source.getTimeStep(); }
		@Override public float getStartTime(int shotIndex) { return source.getStartTime(shotIndex); }
		@Override public float getEndTime(int shotIndex) { return source.getEndTime(shotIndex); }
		@Override public double getMinStartTime() { return source.getMinStartTime(); }
		@Override public double getMaxTimeEnd() { return source.getMaxTimeEnd(); }
		@Override public double getMinValue() { return source.getMinValue(); }
		@Override public double getMaxValue() { return source.getMaxValue(); }
		@Override public float getRefValue() { return source.getRefValue(); }
		@Override public float getDistanceStep() { return source.getDistanceStep(); }
		@Override public float getStartDepth() { return source.getStartDepth(); }
		@Override public int getHorizontalPixelCount() { return source.getHorizontalPixelCount(); }
		@Override public int getVerticalPixelCount() { return source.getVerticalPixelCount(); }
	}
}
