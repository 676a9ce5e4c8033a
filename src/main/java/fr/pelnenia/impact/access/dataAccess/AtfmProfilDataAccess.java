package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;

import java.io.IOException;

/**
 * Surface profile images of an adaptive TFM salvo (data id 30), read like the TFM images of the
 * profile zone, with the height of the coupling water over the specimen.
 */
public class AtfmProfilDataAccess extends FtpDataAccess {

	private final float waterHeight;
	private int profileFrameId = -1;
	private IEchoData profile;

	public AtfmProfilDataAccess(IFrameAccess frameAccess, TriggerCacheAccess triggerAccess, HardwareInfoProperties hwProperties, int salvoId, int dataId,
			float startDistance, float endDistance, float startDepth, float endDepth, int columnCount, int rowCount,
			float waterHeight, float specimenSpeed) {
		super(frameAccess, triggerAccess, hwProperties, salvoId, dataId, startDistance, endDistance, startDepth, endDepth, columnCount, rowCount,
				specimenSpeed, Float.MAX_VALUE);
		this.waterHeight = waterHeight;
	}

	public float getWaterHeight() {
		return waterHeight;
	}

	/** A shot a column of the profile zone. */
	@Override public int getShotCount() { return getHorizontalPixelCount(); }

	/**
	 * The peak of a column: the depth of the frame's profile there (its brightest pixel's), as the live C-scan on gate 30 takes it, at its time.
	 * The grids read a frame's columns in turn: its profile is read once for them all.
	 */
	@Override
	public synchronized ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		if (frameId != profileFrameId || profile == null) {
			profile = getDistanceEchoData(frameId);
			profileFrameId = frameId;
		}
		if (profile == null) return ARegularSignalData.Sample.INVALID;
		float depth = getStartDepth() + profile.getPixels().get(shotIndex).getVerticalCoord();
		return new ARegularSignalData.Sample(depth / halfSpeed, depth);
	}
}
