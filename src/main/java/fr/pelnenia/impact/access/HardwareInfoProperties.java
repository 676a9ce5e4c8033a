/*
 * All values live in one Properties table under keys of the form kind + "Amplitude" + Min/Max/Ref
 * + "Value". A getter falls back to its default when its key is absent. load replaces the whole
 * table and then requires every value to parse as a float, so the getters' parsing cannot fail on
 * a loaded file. Setters write through Float.toString, and save writes the current table, which
 * includes loaded and set entries alike.
 */
package fr.pelnenia.impact.access;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Amplitude scales of the recording device, saved beside an inspection's data file: for each kind
 * of data (conventional, phased-array sum, phased-array element, TFM image) the raw values that
 * stand for the minimum, the maximum and the reference (100 %) amplitude. Unset scales are 0 to
 * 100 with 100 as reference.
 */
public class HardwareInfoProperties {

	/**
	 * These are the key prefixes, one for each kind of data.
	 */
	private static final String CONV = "conv", PA_SUM = "paSum", PA_ELEM = "paElem", TFM = "tfm";

	private final Properties properties = new Properties();

	public void load(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			// Clearing first means keys from a previously loaded file do not survive into the new
			// contents.
			properties.clear();
			properties.load(in);
		}
		// Every key is checked, not only amplitude keys. A value that does not parse ends the load
		// with an IOException that names the key and the file.
		for (String key : properties.stringPropertyNames()) {
			try {
				Float.parseFloat(properties.getProperty(key));
			} catch (NumberFormatException e) {
				throw new IOException("Invalid value of " + key + " in " + file, e);
			}
		}
	}

	public void save(File file) throws IOException {
		// Resolving to an absolute path gives a bare file name its working-directory parent, so
		// missing directories are created before the stream opens.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) parent.mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, "Hardware info");
		}
	}

	private float get(String kind, String what, float defaultValue) {
		// For example, get(TFM, "Ref", 100f) reads the key "tfmAmplitudeRefValue".
		String v = properties.getProperty(kind + "Amplitude" + what + "Value");
		return v == null ? defaultValue : Float.parseFloat(v);
	}

	private void set(String kind, String what, float value) {
		properties.setProperty(kind + "Amplitude" + what + "Value", Float.toString(value));
	}

	/**
	 * Unset scales default to a minimum of 0, a maximum of 100 and a reference of 100.
	 */
	public float getConvAmplitudeMinValue() { return get(CONV, "Min", 0f); }
	public float getConvAmplitudeMaxValue() { return get(CONV, "Max", 100f); }
	public float getConvAmplitudeRefValue() { return get(CONV, "Ref", 100f); }
	public void setConvAmplitudeMinValue(float value) { set(CONV, "Min", value); }
	public void setConvAmplitudeMaxValue(float value) { set(CONV, "Max", value); }
	/**
	 * Reference setters take a double and narrow it to float before storing, so precision beyond
	 * float is lost.
	 */
	public void setConvAmplitudeRefValue(double value) { set(CONV, "Ref", (float) value); }

	public float getPASumAmplitudeMinValue() { return get(PA_SUM, "Min", 0f); }
	public float getPASumAmplitudeMaxValue() { return get(PA_SUM, "Max", 100f); }
	public float getPASumAmplitudeRefValue() { return get(PA_SUM, "Ref", 100f); }
	public void setPASumAmplitudeMinValue(float value) { set(PA_SUM, "Min", value); }
	public void setPASumAmplitudeMaxValue(float value) { set(PA_SUM, "Max", value); }
	public void setPASumAmplitudeRefValue(double value) { set(PA_SUM, "Ref", (float) value); }

	public float getPAElemAmplitudeMinValue() { return get(PA_ELEM, "Min", 0f); }
	public float getPAElemAmplitudeMaxValue() { return get(PA_ELEM, "Max", 100f); }
	public float getPAElemAmplitudeRefValue() { return get(PA_ELEM, "Ref", 100f); }
	public void setPAElemAmplitudeMinValue(float value) { set(PA_ELEM, "Min", value); }
	public void setPAElemAmplitudeMaxValue(float value) { set(PA_ELEM, "Max", value); }
	public void setPAElemAmplitudeRefValue(double value) { set(PA_ELEM, "Ref", (float) value); }

	public float getTFMAmplitudeMinValue() { return get(TFM, "Min", 0f); }
	public float getTFMAmplitudeMaxValue() { return get(TFM, "Max", 100f); }
	public float getTFMAmplitudeRefValue() { return get(TFM, "Ref", 100f); }
	public void setTFMAmplitudeMinValue(float value) { set(TFM, "Min", value); }
	public void setTFMAmplitudeMaxValue(float value) { set(TFM, "Max", value); }
	public void setTFMAmplitudeRefValue(double value) { set(TFM, "Ref", (float) value); }
}
