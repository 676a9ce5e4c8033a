package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;

/**
 * Surface profile images of an adaptive TFM salvo (data id 30), read like the TFM images of the
 * profile zone, with the height of the coupling water over the specimen.
 */
public class AtfmProfilDataAccess extends FtpDataAccess {

	private final float waterHeight;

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
}
