package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.m2m.capture.review.platform.EProductType;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Facts about recorded inspections.
 */
public final class ImpactUtilities {

	private ImpactUtilities() {
	}

	/**
	 * @return the product that recorded the inspection (its platform info file), the default
	 *         product when the file does not exist
	 */
	public static EProductType getPlateformProductType(InspectionImpactDataFile inspectionFile) {
		PlateformProperties properties = new PlateformProperties();
		if (inspectionFile.getPlateformInfoFile().exists()) {
			try {
				properties.load(inspectionFile.getPlateformInfoFile());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return properties.getProductType();
	}
}
