// Stand-in for the capture properties library (fr.m2m.capture.properties): reads a properties file whose keys
// are the names of an enum's constants; a missing key takes the constant's getDefaultValue() when it has one.
package fr.m2m.capture.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesHelper {

	private final Properties properties = new Properties();

	public void load(InputStream in) throws IOException {
		try (InputStream i = in) {
			properties.load(i);
		}
	}

	public void load(File file) throws IOException {
		load(new FileInputStream(file));
	}

	private static String defaultOf(Enum<?> key) {
		try {
			Object v = key.getClass().getMethod("getDefaultValue").invoke(key);
			return v == null ? null : v.toString();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	public String getStr(Enum<?> key) {
		return getStr(key, defaultOf(key));
	}

	public String getStr(Enum<?> key, String defaultValue) {
		String v = properties.getProperty(key.name());
		return v == null ? defaultValue : v.trim();
	}

	public boolean getBool(Enum<?> key) {
		return Boolean.parseBoolean(getStr(key));
	}

	public boolean getBool(Enum<?> key, boolean defaultValue) {
		String v = getStr(key, null);
		return v == null ? defaultValue : Boolean.parseBoolean(v);
	}

	/** @throws NumberFormatException when the value is not a number */
	public int getInt(Enum<?> key) {
		return Integer.parseInt(getStr(key));
	}

	/** @throws NumberFormatException when the value is not a number */
	public double getDouble(Enum<?> key) {
		return Double.parseDouble(getStr(key));
	}

	/** @return "auto" as auto mode, else the boolean given */
	public IAutoProperty<Boolean> getAutoBool(Enum<?> key) {
		String v = getStr(key);
		boolean auto = v == null || v.equalsIgnoreCase("auto");
		boolean value = !auto && Boolean.parseBoolean(v);
		return new IAutoProperty<Boolean>() {
			@Override
			public boolean isAutoMode() {
				return auto;
			}

			@Override
			public Boolean getValue() {
				return value;
			}
		};
	}
}
