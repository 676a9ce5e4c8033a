// Stand-in for the toolkit messages (fr.pelnenia.xtools.util): texts of a resource bundle placed beside a class
// (package of the class + bundle name); a missing bundle or key gives the key itself.
package fr.pelnenia.xtools.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private final ResourceBundle bundle;

	public Messages(Class<?> owner, String bundleName) {
		ResourceBundle b = null;
		try {
			b = ResourceBundle.getBundle(owner.getPackage().getName() + "." + bundleName, java.util.Locale.getDefault(), owner.getClassLoader());
		} catch (MissingResourceException e) {
			b = null;
		}
		this.bundle = b;
	}

	public String getString(String key) {
		try {
			return bundle == null ? key : bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
