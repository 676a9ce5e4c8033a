// Stand-in for the i18n library (fr.m2m.resources): the texts of one language, read from a bundle file.
package fr.m2m.resources;

public interface IResourceBundle {

	/** @return the text of the key; throws java.util.MissingResourceException when the bundle has no text for it */
	String getString(IResourceBundleKey key);

	ILangManager.ILocale getLocale();

	/** @return the folder holding the bundle files and the per-language documents */
	String getAbsolutePath();

	/** @return the path of the language's flag image */
	String getFlagPath();
}
