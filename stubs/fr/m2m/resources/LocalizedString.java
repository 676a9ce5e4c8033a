// Stand-in for the i18n library (fr.m2m.resources): text of a bundle key, read from the bundle each time.
package fr.m2m.resources;

public class LocalizedString implements ILocalizedString {

	private final IResourceBundle bundle;
	private final IResourceBundleKey key;

	public LocalizedString(IResourceBundle bundle, IResourceBundleKey key) {
		this.bundle = bundle;
		this.key = key;
	}

	public IResourceBundleKey getKey() {
		return key;
	}

	@Override
	public String getValue() {
		if (key == null) {
			return "";
		}
		if (bundle == null) {
			return key.getKey();
		}
		try {
			return bundle.getString(key);
		} catch (java.util.MissingResourceException e) {
			return key.getKey();
		}
	}

	@Override
	public String toString() {
		return getValue();
	}
}
