package fr.pelnenia.impact.application;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What is sent with a support package: who sends it, its key ("SP" + a generated key), the user's
 * agreement and the version of the software that made it.
 */
public class SupportPackageMetaData {

	private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public SupportPackageMetaData(String name, String company, String phone, String email, String country, String key,
			String description, String agreement, String softwareVersion) {
		values.put("name", name);
		values.put("company", company);
		values.put("phone", phone);
		values.put("email", email);
		values.put("country", country);
		values.put("key", key);
		values.put("description", description);
		values.put("agreement", agreement);
		values.put("softwareVersion", softwareVersion);
	}

	/** A random key of the given length, of capital letters and digits. */
	public static String GenerateAlphaNumericKey(short length) {
		StringBuilder key = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			key.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
		}
		return key.toString();
	}

	public String getKey() {
		return values.get("key");
	}

	/** Every value by name, in the constructor's order (null values left out of what is sent). */
	public Map<String, String> getValues() {
		return values;
	}
}
