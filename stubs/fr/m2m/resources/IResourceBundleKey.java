// Stand-in for the i18n library (fr.m2m.resources): key of a translated text in a resource bundle.
package fr.m2m.resources;

public interface IResourceBundleKey {

	/** Key that names no text: resolves to an empty string. */
	IResourceBundleKey INVALID_KEY = () -> "";

	/** @return the key path looked up in the bundle file */
	String getKey();
}
