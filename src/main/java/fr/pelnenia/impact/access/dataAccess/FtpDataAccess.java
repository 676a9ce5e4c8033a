package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * TFM images of a salvo, read from the recorded frames: the data id holds, per frame, the pixels
 * of the image area row by row (rows from the start depth, columns from the start distance). A
 * frame has one peak, its brightest pixel, timed at its depth over half the specimen speed
 * (depth mm / (speed m/s / 2000) = µs). The depth echo of a frame is, row by row, the brightest
 * pixel of the row (vertical coordinate: the row's depth; horizontal: its column's distance from
 * the start distance); the distance echo is, column by column, the brightest pixel of the column
 * (horizontal coordinate: the column's distance; vertical: its row's depth below the start depth).
 */
public class FtpDataAccess implements IDataAccess {

	private final IFrameAccess frameAccess;
	private final TriggerCacheAccess triggerAccess;
	private final int salvoId;
	private final int dataId;
	private final float startDistance;
	private final float startDepth;
	private final float endDepth;
	private final int columnCount;
	private final int rowCount;
	private final float distanceStep;
	private final float depthStep;
	protected final float halfSpeed;
	private final boolean stored;
	private final float minValue;
	private final float maxValue;
	private final float refValue;
	private final IntList frameIds;

	public FtpDataAccess(IFrameAccess frameAccess, TriggerCacheAccess triggerAccess, HardwareInfoProperties hwProperties, int salvoId, int dataId,
			float startDistance, float endDistance, float startDepth, float endDepth, int columnCount, int rowCount,
			float specimenSpeed, float ampRef) {
		this.frameAccess = frameAccess;
		this.triggerAccess = triggerAccess;
		this.salvoId = salvoId;
		this.dataId = dataId;
		this.startDistance = startDistance;
		this.startDepth = startDepth;
		this.endDepth = endDepth;
		this.columnCount = Math.max(1, columnCount);
		this.rowCount = Math.max(1, rowCount);
		this.distanceStep = (endDistance - startDistance) / this.columnCount;
		this.depthStep = (endDepth - startDepth) / this.rowCount;
		this.halfSpeed = specimenSpeed / 2000f;
		this.stored = salvoId < frameAccess.getFrameInfo().getSalvoCount() && frameAccess.getFrameInfo().hasSignalData(salvoId, dataId);
		this.minValue = hwProperties.getTFMAmplitudeMinValue();
		this.maxValue = hwProperties.getTFMAmplitudeMaxValue();
		// A reference given by the caller (PCI) replaces the device's one.
		this.refValue = ampRef != Float.MAX_VALUE ? ampRef : hwProperties.getTFMAmplitudeRefValue();
		this.frameIds = GateDataAccess.range(triggerAccess.getFrameCount());
	}

	/** @return the pixels of a frame, row by row (missing pixels are 0), null when none */
	protected float[] getImage(int frameId) {
		if (!stored || frameId < 0 || frameId >= frameIds.size()) return null;
		float[] samples = frameAccess.getSignal(frameId, salvoId, dataId, 0, 1);
		float[] image = new float[columnCount * rowCount];
		System.arraycopy(samples, 0, image, 0, Math.min(samples.length, image.length));
		return image;
	}

	private static IPixelData pixel(final float horizontal, final float vertical, final float value) {
		return new IPixelData() {
			@Override public float getHorizontalCoord() { return horizontal; }
			@Override public float getVerticalCoord() { return vertical; }
			@Override public float getValue() { return value; }
		};
	}

	@Override public IntList getFrameIds() { return frameIds; }
	@Override public int getShotCount() { return 1; }
	@Override public boolean isSignalDataStored() { return false; }
	@Override public boolean isPeakDataStored() { return stored; }
	@Override public boolean isDepthEchoDataStored() { return stored; }
	@Override public boolean isDistanceEchoDataStored() { return stored; }

	/** @return the frame's image as the signal of its one shot: its pixels row by row, null when none */
	@Override
	public ISignalData getSignalData(int frameId, int shotIndex) {
		final float[] image = getImage(frameId);
		return image == null ? null : new ARegularSignalData(startDepth / halfSpeed, depthStep / halfSpeed / columnCount, image.length) {
			@Override protected float getSampleValue(int sampleIndex) { return image[sampleIndex]; }
		};
	}

	@Override
	public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		float[] image = getImage(frameId);
		if (image == null) return ARegularSignalData.Sample.INVALID;
		int best = 0;
		for (int i = 1; i < image.length; i++)
			if (image[i] > image[best]) best = i;
		return new ARegularSignalData.Sample(depthOfRow(best / columnCount) / halfSpeed, image[best]);
	}

	/**
	 * @return the brightest pixel of a frame inside the distance and depth window, not valid when
	 *         the window holds no pixel
	 */
	ISampleData getPeakIn(int frameId, double fromDistance, double toDistance, double fromDepth, double toDepth) {
		float[] image = getImage(frameId);
		if (image == null) return ARegularSignalData.Sample.INVALID;
		int best = -1;
		for (int row = 0; row < rowCount; row++) {
			float depth = depthOfRow(row);
			if (depth < fromDepth || depth > toDepth) continue;
			for (int col = 0; col < columnCount; col++) {
				float distance = startDistance + (col + 0.5f) * distanceStep;
				if (distance < fromDistance || distance > toDistance) continue;
				if (best < 0 || image[row * columnCount + col] > image[best]) best = row * columnCount + col;
			}
		}
		return best < 0 ? ARegularSignalData.Sample.INVALID : new ARegularSignalData.Sample(depthOfRow(best / columnCount) / halfSpeed, image[best]);
	}

	private float depthOfRow(int row) {
		return startDepth + (row + 0.5f) * depthStep;
	}

	@Override
	public IEchoData getDepthEchoData(int frameId) throws IOException {
		final float[] image = getImage(frameId);
		return image == null ? null : depthEcho(image, columnCount, rowCount, distanceStep, startDepth, depthStep);
	}

	/** The depth echo of an image of pixels row by row (see the class comment), also of the live frames. */
	public static IEchoData depthEcho(float[] image, int columnCount, int rowCount, float distanceStep, float startDepth, float depthStep) {
		final List<IPixelData> pixels = new ArrayList<>(rowCount);
		for (int row = 0; row < rowCount; row++) {
			int best = 0;
			for (int col = 1; col < columnCount; col++)
				if (image[row * columnCount + col] > image[row * columnCount + best]) best = col;
			pixels.add(pixel((best + 0.5f) * distanceStep, startDepth + (row + 0.5f) * depthStep, image[row * columnCount + best]));
		}
		return () -> pixels;
	}

	@Override
	public IEchoData getDistanceEchoData(int frameId) throws IOException {
		final float[] image = getImage(frameId);
		if (image == null) return null;
		final List<IPixelData> pixels = new ArrayList<>(columnCount);
		for (int col = 0; col < columnCount; col++) {
			int best = 0;
			for (int row = 1; row < rowCount; row++)
				if (image[row * columnCount + col] > image[best * columnCount + col]) best = row;
			pixels.add(pixel(startDistance + (col + 0.5f) * distanceStep, (best + 0.5f) * depthStep, image[best * columnCount + col]));
		}
		return () -> pixels;
	}

	@Override public float getTimer(int frameId) { return frameId; }
	@Override public IntList getCoders(int frameId) { return GateDataAccess.coders(triggerAccess, frameAccess, frameId); }

	@Override public float getTimeStep() { return depthStep / halfSpeed; }
	@Override public float getStartTime(int shotIndex) { return startDepth / halfSpeed; }
	@Override public float getEndTime(int shotIndex) { return endDepth / halfSpeed; }
	@Override public double getMinStartTime() { return startDepth / halfSpeed; }
	@Override public double getMaxTimeEnd() { return endDepth / halfSpeed; }
	@Override public double getMinValue() { return minValue; }
	@Override public double getMaxValue() { return maxValue; }
	@Override public float getRefValue() { return refValue; }
	@Override public float getDistanceStep() { return distanceStep; }
	@Override public float getStartDepth() { return startDepth; }
	@Override public int getHorizontalPixelCount() { return columnCount; }
	@Override public int getVerticalPixelCount() { return rowCount; }
}
