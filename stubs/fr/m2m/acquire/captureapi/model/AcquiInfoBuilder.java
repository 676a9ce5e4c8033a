// Stand-in for the acquisition import library (fr.m2m.acquire): builds the acquisition summary of an import.
package fr.m2m.acquire.captureapi.model;

import fr.m2m.hal.access.EmuDataFile;
import fr.m2m.hal.platform.access.acquimodel.AcquiInfo;

public final class AcquiInfoBuilder {

	private AcquiInfoBuilder() {
	}

	/** @param acquireModel the model of an opened acquisition (AcquireAcquisition.getAcquireModel()) */
	public static AcquiInfo buildAcquiInfo(Object acquireModel) {
		AcquiInfo info = new AcquiInfo();
		if (acquireModel instanceof EmuDataFile) {
			EmuDataFile data = (EmuDataFile) acquireModel;
			info.salvoCount = data.getSalvoCount();
			info.frameCount = data.getFrameCount();
		}
		return info;
	}
}
