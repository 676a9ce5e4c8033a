package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;

import java.io.IOException;

/**
 * The properties saved beside a recorded inspection: what recorded it (platform info) and the
 * amplitude scales of the device (hardware info). A missing file gives default properties.
 */
public class CaptureInspectionPropertyManager {

	private final PlateformProperties plateformInfoProperties = new PlateformProperties();
	private final HardwareInfoProperties hardwareInfoProperties = new HardwareInfoProperties();

	/** @throws IOException when a properties file of the inspection cannot be read */
	public CaptureInspectionPropertyManager(InspectionImpactDataFile inspectionFile) throws IOException {
		if (inspectionFile.getPlateformInfoFile().exists()) plateformInfoProperties.load(inspectionFile.getPlateformInfoFile());
		if (inspectionFile.getHardwareInfoFile().exists()) hardwareInfoProperties.load(inspectionFile.getHardwareInfoFile());
	}

	public PlateformProperties getPlateformInfoProperties() {
		return plateformInfoProperties;
	}

	public HardwareInfoProperties getHardwareInfoProperties() {
		return hardwareInfoProperties;
	}
}
