package fr.pelnenia.impact.access;

import fr.m2m.capture.review.platform.EProductType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;

/**
 * What recorded an inspection, saved beside its data file: the product type, revision, serial
 * number and calibration date of the device, and the name of the software that imported it (when
 * imported). The calibration date is saved in milliseconds since 1970.
 */
public class PlateformProperties {

	private static final String PRODUCT_TYPE = "productType", SN = "serialNumber", SW_IMPORT = "swImportName", REVISION = "productRevision",
			CALIBRATION_DATE = "calibrationDate";

	private final Properties properties = new Properties();

	public void load(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			properties.clear();
			properties.load(in);
		} catch (IllegalArgumentException e) {
			throw new fr.pelnenia.impact.core.DataFileCorruptedException("Corrupted platform info in " + file, e);
		}
		try {
			String type = properties.getProperty(PRODUCT_TYPE);
			if (type != null) EProductType.valueOf(type);
			getCalibrationDate();
		} catch (IllegalArgumentException e) {
			throw new fr.pelnenia.impact.core.DataFileCorruptedException("Invalid platform info in " + file, e);
		}
	}

	public void save(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) parent.mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, "Platform info");
		}
	}

	/**
	 * Product recorded when none is saved: the 64x128 device family the emulated platform
	 * (SALAMANDER) belongs to.
	 */
	public static final EProductType DEFAULT_PRODUCT_TYPE = EProductType.GEKKO_64x128;

	/** @return the product type, DEFAULT_PRODUCT_TYPE when none is saved */
	public EProductType getProductType() {
		String type = properties.getProperty(PRODUCT_TYPE);
		return type == null ? DEFAULT_PRODUCT_TYPE : EProductType.valueOf(type);
	}

	public void setProductType(EProductType productType) {
		if (productType == null) properties.remove(PRODUCT_TYPE);
		else properties.setProperty(PRODUCT_TYPE, productType.name());
	}

	public String getSN() {
		return properties.getProperty(SN);
	}

	public void setSN(String serialNumber) {
		if (serialNumber == null) properties.remove(SN);
		else properties.setProperty(SN, serialNumber);
	}

	/** @return the importing software's name, null for a file recorded by this program */
	public String getSwImportName() {
		return properties.getProperty(SW_IMPORT);
	}

	public void setSWImportName(String name) {
		if (name == null) properties.remove(SW_IMPORT);
		else properties.setProperty(SW_IMPORT, name);
	}

	public String getProductRevision() {
		return properties.getProperty(REVISION);
	}

	public void setProductRevision(String revision) {
		if (revision == null) properties.remove(REVISION);
		else properties.setProperty(REVISION, revision);
	}

	/** @return the date the device was last calibrated, null when unknown */
	public Date getCalibrationDate() {
		String date = properties.getProperty(CALIBRATION_DATE);
		return date == null ? null : new Date(Long.parseLong(date));
	}

	public void setCalibrationDate(Date date) {
		if (date == null) properties.remove(CALIBRATION_DATE);
		else properties.setProperty(CALIBRATION_DATE, Long.toString(date.getTime()));
	}
}
